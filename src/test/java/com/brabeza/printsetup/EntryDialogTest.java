/*
 * Tests the entry panel and EntryBuilder. The panel test picks the first kind and presses submit
 * to get the date form. It then presses submit again with no date and reads the warning written to
 * System.err. The builder test runs validate with dates out of order, with dates in order, and
 * with a null listener. The shared listener stores any entry it is handed in taken, so taken
 * staying null means nothing was handed on.
 */
package com.brabeza.printsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Test;

import com.brabeza.EntryListener;
import com.brabeza.PrintSession;
import com.brabeza.SessionSettings;

public class EntryDialogTest {
    private EntryBuilder taken;

    private final EntryListener listener = new EntryListener() {
        public void entryAdded(EntryBuilder entry) {
            taken = entry;
        }
    };

    /**
     * Walks the component tree depth first and adds every descendant of the given type, nested
     * ones included.
     */
    private static void collect(Container c, Class type, ArrayList found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(child);
            if (child instanceof Container) collect((Container) child, type, found);
        }
    }

    private static ArrayList find(Container c, Class type) {
        ArrayList found = new ArrayList();
        collect(c, type, found);
        return found;
    }

    /** Choosing a kind shows its form; submitting it with no date warns and hands nothing on. */
    @Test
    public void chooseKindThenSubmitWithoutDateWarns() {
        // A session whose zone is UTC is set before the panel is built.
        AppContext.session = new PrintSession("Session", new SessionSettings(false, 1, "UTC"));
        EntryDialog panel = new EntryDialog(new Dimension(680, 200), BoxLayout.Y_AXIS, 5);
        EntryDialog.setCallback(listener);
        assertTrue(find(panel, DateField.class).isEmpty());

        ((JRadioButton) find(panel, JRadioButton.class).get(0)).setSelected(true);
        ArrayList buttons = find(panel, JButton.class);
        // The last button found in the tree is taken as the submit button.
        JButton submit = (JButton) buttons.get(buttons.size() - 1);
        submit.doClick();
        assertEquals(1, find(panel, DateField.class).size());

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The captured stream flushes on each write, so the warning is in log when it is checked.
        // The finally block puts the real stream back even if the click throws.
        System.setErr(new PrintStream(log, true));
        try {
            submit.doClick();
        } finally {
            System.setErr(err);
        }
        // The logged line starts with its level, 30, in brackets.
        assertTrue(log.toString().startsWith("[30]"));
        assertNull(taken);
        // The date form stays: there is still one date field after the refused submit.
        assertEquals(1, find(panel, DateField.class).size());
    }

    @Test
    public void entryIsHandedOnOnlyWhenItsDatesAreInOrder() {
        EntryBuilder entry = new EntryBuilder();
        entry.setStartDate(new Date(2000));
        entry.setLastDate(new Date(1000));
        // The last date (1000 ms) comes before the start date (2000 ms). That gives one problem,
        // and the listener gets nothing.
        assertEquals(1, entry.validate(listener).size());
        assertNull(taken);

        entry.setLastDate(new Date(3000));
        // With a null listener one problem is still reported, even though the dates are now in
        // order.
        assertEquals(1, entry.validate(null).size());
        assertTrue(entry.validate(listener).isEmpty());
        assertSame(entry, taken);

        EntryBuilder undated = new EntryBuilder();
        // A builder with no dates set gives one problem.
        assertEquals(1, undated.validate(listener).size());
    }
}
