package com.brabeza.printsetup;

import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Keeps the focus in the field until it is empty or holds a number written with the
 * program's number format (and so its decimal separator).
 */
public class NumberInputVerifier extends InputVerifier {
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        if (text.length() == 0) {
            return true;
        }
        ParsePosition position = new ParsePosition(0);
        return AppContext.getInstance().getNumberFormat().parse(text, position) != null
                && position.getIndex() == text.length();
    }
}
