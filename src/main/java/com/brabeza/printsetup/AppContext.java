package com.brabeza.printsetup;

import java.awt.Cursor;
import java.awt.Frame;
import java.text.NumberFormat;

import com.brabeza.PrintSession;

/**
 * What the host program hands in: its main frame and window, the preview and the
 * active session; and the busy cursor.
 */
public class AppContext {
    public static MainFrame mainFrame = null;
    public static Frame mainWindow = null;
    public static PreviewWindow previewWindow = null;
    public static PrintSession session = null;
    public static boolean countEnabled = false;

    private static final AppContext instance = new AppContext();
    private final NumberFormat numberFormat;

    private AppContext() {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** the format of amounts: two decimals, in the default locale */
    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public static PrintSession getActive() {
        return session;
    }

    public static PrintSession currentSession() {
        return session;
    }

    /** tells the user: the message goes to the log and the status line */
    public static void report(String message) {
        Logger.log(message);
        StatusBar.setMessage(message);
    }

    public static void beginBusy() {
        if (null != mainFrame) mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endBusy() {
        if (null != mainFrame) mainFrame.setCursor(Cursor.getDefaultCursor());
    }
}
