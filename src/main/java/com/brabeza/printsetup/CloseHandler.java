package com.brabeza.printsetup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup frame restores what it held when it opened, as Cancel does.
 */
public class CloseHandler extends WindowAdapter {
    private final PageSetupDialog pgd;

    public CloseHandler(PageSetupDialog pgd) {
        this.pgd = pgd;
    }

    public void windowClosing(WindowEvent e) {
        PageSetupDialog.revertChanges(pgd);
    }
}
