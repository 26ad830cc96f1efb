// Replacement for com.zomato.photofilters, which no registry serves here: named filters whose pixel work runs in libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.brightness(pixels, brightness);
    }
}
