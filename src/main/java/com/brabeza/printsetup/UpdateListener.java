package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Update: stores the fields and refreshes the preview or the main view.
 */
public class UpdateListener implements ActionListener {
    private final PageSetupDialog pgd;

    public UpdateListener(PageSetupDialog pgd) {
        this.pgd = pgd;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndUpdate(pgd);
    }
}
