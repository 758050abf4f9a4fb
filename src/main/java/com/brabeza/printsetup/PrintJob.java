package com.brabeza.printsetup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the main view on one page, with the page settings the page setup dialog stored.
 */
public class PrintJob implements Printable {
    private final Component view;

    PrintJob(Component view) {
        this.view = view;
    }

    /** draws the view into the printable area, made smaller where it does not fit */
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) graphics;
        g2.translate(format.getImageableX(), format.getImageableY());
        double scale = Math.min(1.0, Math.min(format.getImageableWidth() / view.getWidth(),
                                              format.getImageableHeight() / view.getHeight()));
        g2.scale(scale, scale);
        view.printAll(g2);
        return PAGE_EXISTS;
    }

    /**
     * The page of the stored settings: paper size and margins in points, landscape where the
     * dialog stored orientation 0 (it then stored the paper's width and height swapped).
     */
    static PageFormat pageFormat(PageSetupDialog setup) {
        PageFormat format = new PageFormat();
        double width = setup.getPaperWidth();
        double height = setup.getPaperHeight();
        if (width <= 0 || height <= 0) {
            return format;
        }
        double left = setup.getLeftMargin();
        double top = setup.getTopMargin();
        double printableWidth = setup.getPrintableWidth();
        double printableHeight = setup.getPrintableHeight();
        Paper paper = new Paper();
        if (setup.getSelectedIndex() == 0) {
            paper.setSize(height, width);
            paper.setImageableArea(top, width - left - printableWidth, printableHeight, printableWidth);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(width, height);
            paper.setImageableArea(left, top, printableWidth, printableHeight);
            format.setOrientation(PageFormat.PORTRAIT);
        }
        format.setPaper(paper);
        return format;
    }

    public static void print() {
        PageSetupDialog setup = new PageSetupDialog();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new PrintJob(AppContext.mainFrame.getContentPane()), pageFormat(setup));
        try {
            job.print();
        } catch (PrinterException e) {
            AppContext.report("Printing failed: " + e.getMessage());
        }
    }
}
