package com.brabeza;

/**
 * The session the host program has open: its title and its date settings.
 */
public class PrintSession {
    private final String title;
    private final SessionSettings settings;

    public PrintSession(String title, SessionSettings settings) {
        this.title = title;
        this.settings = settings;
    }

    public String getTitle() {
        return title;
    }

    public SessionSettings getSettings() {
        return settings;
    }
}
