package com.brabeza.printsetup;

/**
 * Stand-in for the program's message texts: it hands back what it is given
 * and decodes nothing.
 */
public class Messages {
    public static String decode(String text) {
        return text;
    }

    public static String getString(String key) {
        return key;
    }
}
