package com.brabeza.printsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ScreensTest {

    /** @return the frame that called Screens.open */
    private static StackTraceElement assertStoppedInLoad(NumberFormatException e) {
        StackTraceElement[] trace = e.getStackTrace();
        int i = 0;
        while (!trace[i].getClassName().equals(Screens.class.getName())) i++;
        assertEquals("load", trace[i].getMethodName());
        assertEquals("open", trace[i + 1].getMethodName());
        return trace[i + 2];
    }

    /** The dialog reads its settings first; the stored count of copies is blank, so it stops there. */
    @Test
    public void openStopsOnBlankStoredCopies() {
        try {
            Screens.open(new MainFrame("test"), 1);
            fail("the stored count of copies is blank");
        } catch (NumberFormatException e) {
            assertStoppedInLoad(e);
        }
    }

    /** The launch check finds the stored value at its default and opens the print options dialog. */
    @Test
    public void launchCheckOpensPrintOptions() {
        AppContext.mainWindow = new MainFrame("test");
        try {
            EntryDialog.checkExpiry();
            fail("the print options dialog stops on its blank settings");
        } catch (NumberFormatException e) {
            assertEquals("checkExpiry", assertStoppedInLoad(e).getMethodName());
        }
    }
}
