package com.brabeza;

/**
 * The date settings of a session: whether it uses its own (custom) date separator,
 * the index of its date format and its time zone.
 */
public class SessionSettings {
    private final boolean custom;
    private final int date;
    private final String zone;

    public SessionSettings(boolean custom, int date, String zone) {
        this.custom = custom;
        this.date = date;
        this.zone = zone;
    }

    public boolean isCustom() {
        return custom;
    }

    /** the index of the date format, as the date formats list numbers them */
    public int getDate() {
        return date;
    }

    public String getZone() {
        return zone;
    }
}
