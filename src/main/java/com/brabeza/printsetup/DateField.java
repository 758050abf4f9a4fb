package com.brabeza.printsetup;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A text field for a date in the configured pattern, which its tool tip shows.
 */
public class DateField extends JTextField {
    /**
     * @param owner the panel the field sits in
     * @param text the starting text, or null
     */
    public DateField(Component owner, String text) {
        super(text);
        setPreferredSize(EntryDialog.getNarrowSize());
        setMaximumSize(EntryDialog.getNarrowSize());
        setToolTipText(DateFormats.getDateFormat().toPattern());
    }
}
