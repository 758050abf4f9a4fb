package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply: stores the fields and hides the page setup frame.
 */
public class ApplyListener implements ActionListener {
    private final PageSetupDialog pgd;

    public ApplyListener(PageSetupDialog pgd) {
        this.pgd = pgd;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyChanges(pgd);
    }
}
