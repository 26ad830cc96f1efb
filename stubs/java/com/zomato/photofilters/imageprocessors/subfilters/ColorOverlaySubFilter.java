// Replacement for com.zomato.photofilters, which no registry serves here: named filters whose pixel work runs in libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final int depth;
    private final int red;
    private final int green;
    private final int blue;

    public ColorOverlaySubFilter(int depth, int red, int green, int blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.colorOverlay(pixels, depth, red, green, blue);
    }
}
