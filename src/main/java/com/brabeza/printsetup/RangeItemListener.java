package com.brabeza.printsetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Page range combo of the print options dialog: its first choice puts the first page of
 * the range into the range field, the other the last page.
 */
public class RangeItemListener implements ItemListener {
    private final Screens screens;

    public RangeItemListener(Screens screens) {
        this.screens = screens;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
        int page = first ? Screens.getRangeStart() : Screens.getRangeEnd();
        Screens.getPageRangeField().setText(Integer.toString(page));
    }
}
