package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Option radio of the print options dialog: the second option shows the first label text.
 */
public class OptionActionB implements ActionListener {
    private final Screens screens;

    public OptionActionB(Screens screens) {
        this.screens = screens;
    }

    public void actionPerformed(ActionEvent e) {
        Screens.getIconLabel().setText(Screens.getLabelTextA());
    }
}
