package com.brabeza.printsetup;

import java.util.Vector;

/**
 * The rows a CopyTable shows, each an Object[] of values, and the result sets:
 * each result set is the array of columns (ColumnInfo[]) it shows of the rows.
 */
public class ResultData {
    /** read by CopyTable; zero selects the normal paths */
    public static int counter = 0;

    final Vector resultSets;
    final Vector rows;

    public ResultData(Vector resultSets, Vector rows) {
        this.resultSets = resultSets;
        this.rows = rows;
    }
}
