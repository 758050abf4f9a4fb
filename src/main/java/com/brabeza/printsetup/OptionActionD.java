package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Option radio of the print options dialog: the fourth option shows the third label text.
 */
public class OptionActionD implements ActionListener {
    private final Screens screens;

    public OptionActionD(Screens screens) {
        this.screens = screens;
    }

    public void actionPerformed(ActionEvent e) {
        Screens.getIconLabel().setText(Screens.getLabelTextC());
    }
}
