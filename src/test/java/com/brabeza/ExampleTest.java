package com.brabeza;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.brabeza.printsetup.AppContext;
import com.brabeza.printsetup.EntryDialog;
import com.brabeza.printsetup.MainFrame;

public class ExampleTest {

    /** The frame opens with the entry panel and the table; the launch check then stops on a blank setting. */
    @Test
    public void startOpensFrameThenRunsLaunchCheck() {
        Example example = new Example();
        try {
            example.start();
            fail("the launch check opens print options, which stop on a blank setting");
        } catch (NumberFormatException e) {
            // Screens.load: the stored count of copies is blank
        }
        MainFrame frame = AppContext.mainFrame;
        assertTrue(frame.isVisible());
        assertSame(frame, AppContext.mainWindow);
        assertSame(frame, example.getTable().getTopLevelAncestor());
        assertTrue(frame.getContentPane().getComponent(0) instanceof EntryDialog);
        frame.dispose();
    }
}
