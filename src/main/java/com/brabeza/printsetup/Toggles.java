package com.brabeza.printsetup;

/** Switch read by the page setup code; false selects the normal paths. */
public class Toggles {
    public static boolean enabled = false;
}
