package com.brabeza.printsetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry panel's toggle button: each press flips its state, which the button's label shows.
 */
public class ToggleAction extends AbstractAction {
    private final EntryDialog panel;
    private boolean state = false;

    public ToggleAction(EntryDialog panel, String label) {
        super(label);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        state = !state;
        EntryDialog.setToggleLabel(state);
    }
}
