package com.jalvalio.sandbox.models;

/**
 * The size of a picture, known without decoding its pixels.
 */
public class MetadataBitmap {
    private final int width;
    private final int height;

    public MetadataBitmap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
