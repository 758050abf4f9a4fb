package com.brabeza.printsetup;

/**
 * One column: title is the place of its value in each row (the model column), key its
 * name, which identifies the column and heads it.
 */
public class ColumnInfo {
    public final int title;
    public final String key;

    public ColumnInfo(int title, String key) {
        this.title = title;
        this.key = key;
    }
}
