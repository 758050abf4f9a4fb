package com.brabeza.printsetup;

/**
 * One date format: its pattern with the primary separator, its alternative, and its place in the list.
 */
public class DateFormatEntry {
    private final String primary;
    private final String alternative;
    private final int index;

    public DateFormatEntry(String primary, String alternative, int index) {
        this.primary = primary;
        this.alternative = alternative;
        this.index = index;
    }

    public String pattern(boolean preferPrimary) {
        return preferPrimary ? primary : alternative;
    }

    public int getIndex() {
        return index;
    }
}
