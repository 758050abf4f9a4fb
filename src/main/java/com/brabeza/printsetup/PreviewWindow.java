package com.brabeza.printsetup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the host program's print preview: a window that draws the main view on a
 * default page (the way PrintJob prints it), scaled to the window, with the page number in its title.
 */
public class PreviewWindow extends JFrame {
    private int page = 0;

    public PreviewWindow() {
        super();
        setContentPane(new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                PageFormat format = new PageFormat();
                Graphics2D g2 = (Graphics2D) g.create();
                double scale = Math.min(getWidth() / format.getWidth(), getHeight() / format.getHeight());
                g2.scale(scale, scale);
                g2.setColor(Color.WHITE);
                g2.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
                new PrintJob(AppContext.mainFrame.getContentPane()).print(g2, format, page);
                g2.dispose();
            }
        });
        setSize(306, 396);
        refresh();
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void refresh() {
        setTitle("Preview: page " + (page + 1));
    }

    public void redraw() {
        repaint();
    }
}
