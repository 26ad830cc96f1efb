// Replacement for com.zomato.photofilters, which no registry serves here: named filters whose pixel work runs in libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** A named chain of sub-filters; with none it hands the bitmap back unchanged. */
public class Filter {
    private final String name;
    private final List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
        this(null);
    }

    public Filter(String name) {
        this.name = name;
    }

    public Filter addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
        return this;
    }

    public String getName() {
        return name;
    }

    /** Applies the sub-filters in order; a mutable bitmap is changed in place, another is copied first. */
    public Bitmap processFilter(Bitmap bitmap) {
        if (subFilters.isEmpty()) {
            return bitmap;
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
