package com.brabeza.printsetup;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of a CopyTable: dates in the configured date format, numbers to the right.
 */
public class CellRenderer extends DefaultTableCellRenderer {
    private final ResultModel model;

    public CellRenderer(ResultModel model) {
        this.model = model;
    }

    protected void setValue(Object value) {
        setHorizontalAlignment((value instanceof Number) ? RIGHT : LEFT);
        if (value instanceof Date) {
            value = DateFormats.formatDate((Date) value);
        }
        super.setValue(value);
    }
}
