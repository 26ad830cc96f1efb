// Replacement for com.zomato.photofilters, which no registry serves here: named filters whose pixel work runs in libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

/** JNI entry points of libNativeImageProcessor (stubs/native); the app loads the library. */
public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    /** Adds value (-255..255) to red, green and blue. */
    public static native void brightness(int[] pixels, int value);

    /** Scales each channel's distance from mid-grey by contrast (1 keeps it). */
    public static native void contrast(int[] pixels, float contrast);

    /** Scales each channel's distance from the pixel's luminance by level (0 gives grey, 1 keeps it). */
    public static native void saturation(int[] pixels, float level);

    /** Blends the colour (red, green, blue 0..255) over the pixels with depth 0..255. */
    public static native void colorOverlay(int[] pixels, int depth, int red, int green, int blue);
}
