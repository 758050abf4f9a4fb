package com.brabeza.printsetup;

/**
 * One paper size of the paper-size file; width and height in points (1/72 inch).
 */
public class PaperSize {
    private final String name;
    private final String model;
    private final int width;
    private final int height;

    public PaperSize(String name, String model, int width, int height) {
        this.name = name;
        this.model = model;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
