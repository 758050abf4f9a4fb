package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Option radio of the print options dialog: the third option shows the second label text.
 */
public class OptionActionC implements ActionListener {
    private final Screens screens;

    public OptionActionC(Screens screens) {
        this.screens = screens;
    }

    public void actionPerformed(ActionEvent e) {
        Screens.getIconLabel().setText(Screens.getLabelTextB());
    }
}
