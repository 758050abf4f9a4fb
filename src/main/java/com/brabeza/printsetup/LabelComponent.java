package com.brabeza.printsetup;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size and font.
 */
public class LabelComponent extends JLabel {
    public LabelComponent(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
