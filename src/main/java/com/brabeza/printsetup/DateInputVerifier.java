package com.brabeza.printsetup;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Keeps the focus in the field until it is empty or holds a whole date in the configured pattern.
 */
public class DateInputVerifier extends InputVerifier {
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        if (text.length() == 0) {
            return true;
        }
        SimpleDateFormat format = DateFormats.getDateFormat();
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }
}
