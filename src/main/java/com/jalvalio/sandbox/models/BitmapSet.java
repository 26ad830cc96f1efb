package com.jalvalio.sandbox.models;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * What the coloring screen works on: the original picture, the colored layer and the user's color
 * overrides (original color to chosen color). colorOverridesHistory keeps, per original color, the
 * override it had before the latest change, so the view can repaint those pixels.
 */
public class BitmapSet {
    public Bitmap originalImage;
    public Bitmap coloredImage;
    public HashMap<Integer, Integer> colorOverrides = new HashMap<>();
    public HashMap<Integer, Integer> colorOverridesHistory = new HashMap<>();

    public void addColorOverride(int originalColor, int newColor) {
        Integer previous = colorOverrides.get(originalColor);
        if (previous != null)
            colorOverridesHistory.put(originalColor, previous);
        colorOverrides.put(originalColor, newColor);
    }
}
