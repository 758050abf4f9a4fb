/*
 * Builds a sample result set of two column lists over three rows and serves it, with the copy
 * table, through TableHolder, logging each entry handed back through entryAdded. main schedules
 * start on the Swing event thread. start fills AppContext's static frame, window, preview and
 * session before it builds the entry panel, table and Print menu, because the menu actions and the
 * preview's painting read those statics rather than local variables. The page setup dialog is made
 * on its first use and then kept.
 */
package com.brabeza;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.brabeza.printsetup.AppContext;
import com.brabeza.printsetup.ColumnInfo;
import com.brabeza.printsetup.CopyTable;
import com.brabeza.printsetup.DateInputDialog;
import com.brabeza.printsetup.DateMode;
import com.brabeza.printsetup.EntryBuilder;
import com.brabeza.printsetup.EntryDialog;
import com.brabeza.printsetup.Logger;
import com.brabeza.printsetup.MainFrame;
import com.brabeza.printsetup.PageSetupDialog;
import com.brabeza.printsetup.PasteDialog;
import com.brabeza.printsetup.PreviewWindow;
import com.brabeza.printsetup.ResultData;
import com.brabeza.printsetup.Screens;
import com.brabeza.printsetup.TableHolder;

/**
 * Example start: does the part of the program this package was made for, and no more.
 * It hands in the main frame, the preview and the active session, puts an entry panel and
 * a copy table in the frame, runs the launch check, and opens each dialog from the Print menu.
 */
public class Example implements TableHolder, EntryListener {
    private final ResultData data;
    private CopyTable table;
    private PageSetupDialog pageSetup;

    Example() {
        // Each ColumnInfo's first argument is a position in the row arrays below: the full list
        // uses positions 0 to 2, and the second list leaves out Date and reuses positions 1 and 2.
        Vector resultSets = new Vector();
        resultSets.add(new ColumnInfo[] { new ColumnInfo(0, "Date"), new ColumnInfo(1, "Item"), new ColumnInfo(2, "Amount") });
        resultSets.add(new ColumnInfo[] { new ColumnInfo(1, "Item"), new ColumnInfo(2, "Amount") });
        Vector rows = new Vector();
        // Each row array is ordered date, item, amount, so that index 0, 1 and 2 match the
        // ColumnInfo positions above.
        rows.add(new Object[] { new Date(), "Paper", Double.valueOf(12.5) });
        rows.add(new Object[] { new Date(), "Toner", Double.valueOf(48.0) });
        rows.add(new Object[] { new Date(), "Labels", Double.valueOf(7.25) });
        data = new ResultData(resultSets, rows);
    }

    public ResultData getResultData() {
        return data;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Logs the entry at level 20 with describe's text, for example "amount 12.50 (unit 1), status
     * ok".
     */
    public void entryAdded(EntryBuilder entry) {
        Logger.log("Entry added: " + entry.describe());
    }

    /** builds and shows the main frame, then runs the launch check */
    MainFrame start() {
        MainFrame frame = new MainFrame("Print setup example");
        // These must be set before any menu action or preview paint runs, since those read
        // AppContext and not the local frame.
        AppContext.mainFrame = frame;
        AppContext.mainWindow = frame;
        AppContext.previewWindow = new PreviewWindow();
        // The session has no custom separator, date format index 1 and the default time zone's id.
        AppContext.session = new PrintSession("Example session", new SessionSettings(false, 1, TimeZone.getDefault().getID()));

        EntryDialog entryPanel = new EntryDialog(new Dimension(680, 200), BoxLayout.Y_AXIS, 5);
        EntryDialog.setCallback(this);
        // getTable returns null until this assignment.
        table = new CopyTable(this);
        table.rebuildColumns(0);

        JMenu menu = new JMenu("Print");
        addItem(menu, "Page setup...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Made on the first click and reused afterwards, so each later click shows the
                // same dialog instance with what it last held.
                if (pageSetup == null) pageSetup = new PageSetupDialog();
                pageSetup.show(AppContext.mainFrame);
            }
        });
        addItem(menu, "Print options...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { Screens.open(AppContext.mainWindow); }
        });
        addItem(menu, "Ask for a date...", new ActionListener() {
            // The same prompt is opened in DATE mode here and in NUMERIC mode by the next item.
            public void actionPerformed(ActionEvent e) { DateInputDialog.show(AppContext.mainFrame, DateMode.DATE); }
        });
        addItem(menu, "Ask for a number...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { DateInputDialog.show(AppContext.mainFrame, DateMode.NUMERIC); }
        });
        addItem(menu, "Paste...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { PasteDialog.show(AppContext.mainFrame, true, false); }
        });
        addItem(menu, "Copy selection", new ActionListener() {
            // table is already assigned when any menu item can be clicked, because start sets it
            // before the menu is built.
            public void actionPerformed(ActionEvent e) { table.copySelectionToClipboard(); }
        });
        addItem(menu, "Preview", new ActionListener() {
            public void actionPerformed(ActionEvent e) { AppContext.previewWindow.setVisible(true); }
        });
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        frame.setJMenuBar(bar);

        frame.getContentPane().add(entryPanel, BorderLayout.NORTH);
        frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        // Closing the frame ends the whole program.
        frame.setDefaultCloseOperation(MainFrame.EXIT_ON_CLOSE);
        frame.setSize(720, 420);
        frame.setVisible(true);

        // The launch check runs only after the frame has been shown.
        EntryDialog.checkExpiry();
        return frame;
    }

    private static void addItem(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        menu.add(item);
    }

    public static void main(String[] args) {
        // All Swing construction happens on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Example().start();
            }
        });
    }
}
