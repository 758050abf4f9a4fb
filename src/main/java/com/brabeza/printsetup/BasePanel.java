package com.brabeza.printsetup;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A box-layout row or page of the given size; each add method creates a control,
 * adds it and returns it.
 */
public class BasePanel extends JPanel {

    /**
     * @param size the size of the panel
     * @param axis the BoxLayout axis
     */
    public BasePanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * @param size the size of the panel
     * @param axis the BoxLayout axis
     * @param padding the empty border around the contents
     */
    public BasePanel(Dimension size, int axis, int padding) {
        this(size, axis);
        setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }

    public JLabel addText(String text) {
        return addLabel(text);
    }

    public void addFiller() {
        add(Box.createHorizontalGlue());
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        add(label);
        return label;
    }

    public JLabel addLabel(LabelComponent label) {
        add(label);
        return label;
    }

    public JLabel addLabelWithIcon(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }

    public JRadioButton addRadio(String text, boolean selected) {
        return addRadioButton(text, selected);
    }

    /** a radio button whose action command is its text */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox combo = new JComboBox(items);
        combo.setSelectedItem(selected);
        combo.setMaximumSize(combo.getPreferredSize());
        add(combo);
        return combo;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns, min, max);
        add(field);
        return field;
    }

    public Component addComponent(Component component) {
        return add(component);
    }

    public void addComponents(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            add(components[i]);
        }
    }
}
