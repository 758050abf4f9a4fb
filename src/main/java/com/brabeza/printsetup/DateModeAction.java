package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Date mode radios of the print options dialog: the date format list is shown anew in the chosen mode.
 */
public class DateModeAction implements ActionListener {
    private final Screens screens;

    public DateModeAction(Screens screens) {
        this.screens = screens;
    }

    public void actionPerformed(ActionEvent e) {
        Screens.refreshDateFormatCombo();
    }
}
