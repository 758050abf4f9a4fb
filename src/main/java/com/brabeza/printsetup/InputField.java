package com.brabeza.printsetup;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A plain text field of the print options dialog's field size.
 */
public class InputField extends JTextField {
    /**
     * @param owner the dialog the field sits in
     * @param text the starting text, or null
     */
    public InputField(Component owner, String text) {
        super(text);
        setPreferredSize(Screens.getFieldSize());
        setMaximumSize(Screens.getFieldSize());
    }
}
