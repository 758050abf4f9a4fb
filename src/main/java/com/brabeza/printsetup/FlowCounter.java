package com.brabeza.printsetup;

/** Counter read by the paste dialog; zero selects the normal paths. */
public class FlowCounter {
    public static int counter = 0;
}
