package com.brabeza.printsetup;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for the program's hidden-string helper: it hands back what it is given
 * and decodes nothing.
 */
public class StringDecoder {
    /** the zone names that the date page of the print options dialog offers */
    public static final Vector options = new Vector(Arrays.asList(java.util.TimeZone.getAvailableIDs()));

    public static String decode(String text) {
        return text;
    }

    public static String getString(String key) {
        return key;
    }
}
