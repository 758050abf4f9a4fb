package com.brabeza.printsetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Zone combo of the print options dialog: keeps the zone chosen last and logs each change.
 */
public class ZoneItemListener implements ItemListener {
    private final Screens screens;
    private String zone;

    public ZoneItemListener(Screens screens, String zone) {
        this.screens = screens;
        this.zone = zone;
    }

    public void itemStateChanged(ItemEvent e) {
        String chosen = (String) Screens.getZoneCombo().getSelectedItem();
        if (e.getStateChange() == ItemEvent.SELECTED && chosen != null && !chosen.equals(zone)) {
            Logger.log(20, "Time zone " + zone + " changed to " + chosen);
            zone = chosen;
        }
    }
}
