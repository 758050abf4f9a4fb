package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Option radio of the print options dialog: the first option has no label text.
 */
public class OptionActionA implements ActionListener {
    private final Screens screens;

    public OptionActionA(Screens screens) {
        this.screens = screens;
    }

    public void actionPerformed(ActionEvent e) {
        Screens.getIconLabel().setText("");
    }
}
