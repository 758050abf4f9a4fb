/*
 * Tests how the page setup dialog starts up, the 1 to 100 range of its percent field, and how
 * PrintJob prints one page and scales a view that is too wide.
 */
package com.brabeza.printsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class PageSetupDialogTest {

    /** The frame reads the paper-size file, reports that it is missing (its name is blank), then stops on the blank stored width. */
    @Test
    public void showReadsPaperSizesThenStopsOnBlankStoredSetting() {
        AppContext.mainFrame = new MainFrame("test");
        StatusBar.setMessage("");
        try {
            new PageSetupDialog().show(AppContext.mainFrame);
            fail("the stored paper width is blank");
        } catch (NumberFormatException e) {
            StackTraceElement[] trace = e.getStackTrace();
            int i = 0;
            while (!trace[i].getClassName().equals(PageSetupDialog.class.getName())) i++;
            assertEquals("loadSettings", trace[i].getMethodName());
        }
        // The paper-size list comes back empty, and the status line holds the exception text.
        assertTrue(PageSetupDialog.loadPaperSizes().isEmpty());
        assertTrue(StatusBar.current().contains("Exception"));
    }

    @Test
    public void percentFieldTakesOneToHundredOnly() {
        RangeVerifier verifier = new RangeVerifier(1, 100);
        // Both ends of the range, 1 and 100, are accepted. Zero, 101 and text that is not a number
        // are refused.
        assertFalse(verifier.verify(new JTextField("0")));
        assertTrue(verifier.verify(new JTextField("1")));
        assertTrue(verifier.verify(new JTextField("100")));
        assertFalse(verifier.verify(new JTextField("101")));
        assertFalse(verifier.verify(new JTextField("ten")));
    }

    @Test
    public void printJobDrawsOnePageAndShrinksAViewThatDoesNotFit() {
        JPanel view = new JPanel();
        view.setSize(1000, 200);
        PrintJob job = new PrintJob(view);
        PageFormat format = new PageFormat();
        Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        assertEquals(Printable.PAGE_EXISTS, job.print(g, format, 0));
        // The 1000-wide view is scaled to the imageable width. With the default Paper's 468-point
        // imageable width, the x scale is 468 / 1000 = 0.468.
        assertEquals(format.getImageableWidth() / 1000, g.getTransform().getScaleX(), 1e-9);
        // Page index 1 does not exist, since the job prints one page only.
        assertEquals(Printable.NO_SUCH_PAGE, job.print(g, format, 1));
    }
}
