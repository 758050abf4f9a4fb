package com.brabeza.printsetup;

/** The program's status line: the message it shows now. */
public class StatusBar {
    private static String message = "";

    public static void setMessage(String text) {
        message = text;
    }

    public static String current() {
        return message;
    }
}
