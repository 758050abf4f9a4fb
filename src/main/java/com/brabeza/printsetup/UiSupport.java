package com.brabeza.printsetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Swing helpers and the program's folders.
 */
public class UiSupport {
    /** the grid colour of tables */
    public static final Color defaultBackground = new Color(0xEE, 0xEE, 0xEE);

    private static final float BASE_FONT_SIZE = 12.0f;
    private static final int GAP = 5;

    /** the size of the look and feel's label font against the 12 point the dialogs were laid out for */
    public static float getFontScale() {
        java.awt.Font font = UIManager.getFont("Label.font");
        return (font == null) ? 1.0f : font.getSize2D() / BASE_FONT_SIZE;
    }

    public static float scale(float size) {
        return size * getFontScale();
    }

    /** true where the texts are not English, which run longer and widen the dialogs */
    public static boolean isSupportedLocale() {
        return !Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public static Component horizontalGap() {
        return Box.createRigidArea(new Dimension(GAP, 0));
    }

    public static Component verticalGap() {
        return Box.createRigidArea(new Dimension(0, GAP));
    }

    public static Component verticalStrut(int height) {
        return Box.createVerticalStrut(height);
    }

    /** a button whose action command is its label */
    public static JButton createButton(String label, ActionListener listener) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(listener);
        return button;
    }

    /** opens a link in the desktop's browser */
    public static void openUrl(String url) {
        try {
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Logger.warn("No browser to open " + url);
                return;
            }
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            Logger.logError("Cannot open " + url + ": " + e.getMessage());
        }
    }

    /** the program's data folder (paper sizes): lib/ in the folder it runs from */
    public static String getLibraryDir() {
        return new File("lib").getAbsolutePath() + File.separator;
    }

    /** where the help pages are: the data folder */
    public static String getHelpPath() {
        return new File(getLibraryDir()).toURI().toString();
    }

    /** the user's own folder, where the program keeps its icons and preferences */
    public static String getPreferencesDir() {
        return System.getProperty("user.home") + File.separator;
    }
}
