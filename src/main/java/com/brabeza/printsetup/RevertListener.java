package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel: restores what the page setup frame held when it opened.
 */
public class RevertListener implements ActionListener {
    private final PageSetupDialog pgd;

    public RevertListener(PageSetupDialog pgd) {
        this.pgd = pgd;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.revertChanges(pgd);
    }
}
