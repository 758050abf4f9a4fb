/*
 * Every insert or replace goes through a document filter that builds the text it would produce and
 * accepts it only if the result is empty or a number no larger than max. The minimum is checked
 * only when the field tries to give up focus. The constructor stores min and max before it
 * installs the filter and verifier, because both read them. setText runs last and goes through the
 * filter, so starting text that is not a number within max is dropped.
 */
package com.brabeza.printsetup;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes a number only: typing that would make anything else,
 * or a value over the maximum, is refused, and a value under the minimum keeps the focus.
 */
public class NumberField extends JTextField {
    private final double min;
    private final double max;

    public NumberField(String text, int columns) {
        // Without limits: any value from -MAX_VALUE up to MAX_VALUE.
        this(text, columns, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public NumberField(String text, int columns, double min, double max) {
        super(columns);
        this.min = min;
        this.max = max;
        // Caps the width at the preferred width from columns, so box layouts do not stretch the
        // field.
        setMaximumSize(getPreferredSize());
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
                // An insert is handled as a replace of length zero.
                replace(fb, offset, 0, string, attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs) throws BadLocationException {
                String now = fb.getDocument().getText(0, fb.getDocument().getLength());
                String next = now.substring(0, offset) + (string == null ? "" : string) + now.substring(offset + length);
                // With max 100, typing "5" after "10" gives "105", which is refused. isNumber
                // accepts no minus sign, so negative values cannot be typed.
                if (next.length() == 0 || (isNumber(next) && Double.parseDouble(next) <= NumberField.this.max)) {
                    fb.replace(offset, length, string, attrs);
                }
            }
        });
        setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                String value = getText();
                // With min 5, the text "3" keeps the focus; empty text always lets it go.
                return value.length() == 0 || Double.parseDouble(value) >= NumberField.this.min;
            }
        });
        setText(text);
    }

    /** digits with at most one decimal point */
    private static boolean isNumber(String text) {
        // Accepts "", "12", "1." and ".5", but not a lone ".".
        return text.matches("[0-9]*\\.?[0-9]*") && !text.equals(".");
    }
}
