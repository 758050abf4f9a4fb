package com.brabeza.printsetup;

import javax.swing.JTable;

/**
 * What owns a CopyTable: the data it shows, and the table whose selection a click clears.
 */
public interface TableHolder {
    ResultData getResultData();

    JTable getTable();
}
