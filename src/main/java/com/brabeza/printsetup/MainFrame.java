package com.brabeza.printsetup;

import javax.swing.JFrame;

/**
 * The host program's main frame, which shows the main view that is printed.
 */
public class MainFrame extends JFrame {
    public MainFrame(String title) {
        super(title);
    }

    /** lays out and repaints the main view after the page settings changed */
    public void refreshView() {
        getContentPane().revalidate();
        getContentPane().repaint();
    }
}
