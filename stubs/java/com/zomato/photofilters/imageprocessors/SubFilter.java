// Replacement for com.zomato.photofilters, which no registry serves here: named filters whose pixel work runs in libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

/** One step of a filter, working in place on ARGB pixels. */
public interface SubFilter {
    void process(int[] pixels);
}
