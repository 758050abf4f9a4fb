package com.brabeza.printsetup;

/**
 * The program's log. Each line carries a level: 10 for results reported to the user,
 * 20 for information, 30 for warnings, 40 for errors.
 */
public class Logger {
    public static void log(String message) {
        log(20, message);
    }

    public static void log(int level, String message) {
        System.err.println("[" + level + "] " + message);
    }

    public static void warn(String message) {
        log(30, message);
    }

    public static void error(String message) {
        log(40, message);
    }

    public static void logError(String message) {
        log(40, message);
    }

    public static void report(int level, String message) {
        log(level, message);
    }
}
