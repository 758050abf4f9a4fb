/*
 * Action listener for the print button: each press hands the page setup dialog it was built with
 * to PageSetupDialog.applyAndPrint.
 */
package com.brabeza.printsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Print: stores the fields and prints.
 */
public class PrintListener implements ActionListener {
    private final PageSetupDialog pgd;

    public PrintListener(PageSetupDialog pgd) {
        this.pgd = pgd;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.applyAndPrint(pgd);
    }
}
