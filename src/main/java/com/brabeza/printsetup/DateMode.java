package com.brabeza.printsetup;

/** What the date or number prompt asks for. */
public enum DateMode {
    DATE,
    NUMERIC
}
