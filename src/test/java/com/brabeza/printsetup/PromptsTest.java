/*
 * Tests the date and paste prompts, which stop with an IllegalArgumentException while adding to
 * their layout. Also tests the number and date input verifiers on empty, well-formed and malformed
 * text.
 */
package com.brabeza.printsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.JTextField;

import org.junit.Test;

public class PromptsTest {

    /**
     * Runs the prompt and expects it to throw. It then checks that the first program frame in the
     * stack trace is the named method, which pins the failure to where that dialog adds its field
     * panel.
     */
    private static void assertStopsAddingTo(Runnable show, String method) {
        try {
            show.run();
            fail("the layout constraint is blank");
        } catch (IllegalArgumentException e) {
            StackTraceElement[] trace = e.getStackTrace();
            int i = 0;
            while (!trace[i].getClassName().startsWith("com.brabeza")) i++;
            assertEquals(method, trace[i].getMethodName());
        }
    }

    /** Both prompts build their fields and buttons, then stop on the blank place of the field panel in the dialog. */
    @Test
    public void promptsStopOnBlankLayoutPlace() {
        final MainFrame frame = new MainFrame("test");
        assertStopsAddingTo(new Runnable() {
            public void run() { DateInputDialog.show(frame, DateMode.DATE); }
        }, "rebuild");
        assertStopsAddingTo(new Runnable() {
            public void run() { DateInputDialog.show(frame, DateMode.NUMERIC); }
        }, "rebuild");
        assertStopsAddingTo(new Runnable() {
            public void run() { PasteDialog.show(frame, true, false); }
        }, "buildUi");
    }

    @Test
    public void verifiersTakeEmptyOrWellFormedInputOnly() {
        NumberInputVerifier numbers = new NumberInputVerifier();
        // 12.5 is written in the program's own number format. Adding a trailing x must make the
        // same text fail.
        String amount = AppContext.getInstance().getNumberFormat().format(12.5);
        // Empty text passes both verifiers.
        assertTrue(numbers.verify(new JTextField("")));
        assertTrue(numbers.verify(new JTextField(amount)));
        assertFalse(numbers.verify(new JTextField(amount + "x")));
        assertFalse(numbers.verify(new JTextField("x")));

        DateInputVerifier dates = new DateInputVerifier();
        assertTrue(dates.verify(new JTextField("")));
        assertFalse(dates.verify(new JTextField("no date")));
    }
}
