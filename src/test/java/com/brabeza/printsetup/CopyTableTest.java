/*
 * Tests CopyTable's clipboard copy over three fixed rows and two result sets. The test class
 * itself is the TableHolder, so getResultData gives the table the data built in setUp. Each test
 * first picks a result set with rebuildColumns, then selects cells and copies. The expected texts
 * show the cells of a row joined by tabs, with each row ending in a newline.
 */
package com.brabeza.printsetup;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class CopyTableTest implements TableHolder {
    private ResultData data;
    private CopyTable table;

    public ResultData getResultData() {
        return data;
    }

    public JTable getTable() {
        return table;
    }

    @Before
    public void setUp() {
        Vector sets = new Vector();
        // Set 0 shows row places 0, 1 and 2 in order. Set 1 shows place 2 (Count) and then place 1
        // (What), so its first view column is Count.
        sets.add(new ColumnInfo[] { new ColumnInfo(0, "When"), new ColumnInfo(1, "What"), new ColumnInfo(2, "Count") });
        sets.add(new ColumnInfo[] { new ColumnInfo(2, "Count"), new ColumnInfo(1, "What") });
        Vector rows = new Vector();
        rows.add(new Object[] { new Date(), "paper", Integer.valueOf(3) });
        // The null count is why the second copied line ends in a tab with nothing after it.
        rows.add(new Object[] { new Date(), "toner", null });
        rows.add(new Object[] { new Date(), "ink", Integer.valueOf(1) });
        data = new ResultData(sets, rows);
        table = new CopyTable(this);
    }

    private static String clipboardText() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** A block of cells goes to the clipboard as tab-separated lines, dates and empty cells blank. */
    @Test
    public void copiesSelectedBlockAsTabSeparatedLines() throws Exception {
        table.rebuildColumns(0);
        table.setRowSelectionInterval(0, 1);
        table.setColumnSelectionInterval(0, 2);
        table.copySelectionToClipboard();
        // Rows 0 and 1 across all three columns are copied. The Date cells come out empty, so each
        // line starts with a tab.
        assertEquals("\tpaper\t3\n\ttoner\t\n", clipboardText());
    }

    @Test
    public void rebuildColumnsReplacesTheColumnsOfTheOtherResultSet() throws Exception {
        table.rebuildColumns(0);
        // Switching from set 0 to set 1 must leave only set 1's two columns, not all five added so
        // far.
        table.rebuildColumns(1);
        assertEquals(2, table.getColumnCount());
        assertEquals("Count", table.getColumnName(0));
        table.setRowSelectionInterval(2, 2);
        table.setColumnSelectionInterval(0, 1);
        table.copySelectionToClipboard();
        // Row 2 in set 1's order gives Count 1, then What ink.
        assertEquals("1\tink\n", clipboardText());
    }

    @Test
    public void selectionThatIsNotOneBlockCopiesNothing() throws Exception {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection before = new StringSelection("before");
        clipboard.setContents(before, before);
        table.rebuildColumns(0);
        // No cells are selected yet, so this copy must leave "before" on the clipboard.
        table.copySelectionToClipboard();
        table.setRowSelectionInterval(0, 0);
        // Rows 0 and 2 with row 1 left out do not form one block, so this second copy must change
        // nothing either.
        table.addRowSelectionInterval(2, 2);
        table.setColumnSelectionInterval(1, 1);
        table.copySelectionToClipboard();
        assertEquals("before", clipboardText());
    }
}
