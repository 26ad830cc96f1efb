// Replacement for com.zomato.photofilters, which no registry serves here: named filters whose pixel work runs in libNativeImageProcessor.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPack {
    private FilterPack() {
    }

    /**
     * The context is unused and the pack is these eight simple filters, whereas the library's pack
     * has other names and builds its filters largely from tone curves.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright").addSubFilter(new BrightnessSubFilter(40)));
        filters.add(new Filter("Vivid").addSubFilter(new SaturationSubFilter(1.6f))
                .addSubFilter(new ContrastSubFilter(1.2f)));
        filters.add(new Filter("Mono").addSubFilter(new SaturationSubFilter(0f)));
        filters.add(new Filter("Sepia").addSubFilter(new SaturationSubFilter(0f))
                .addSubFilter(new ColorOverlaySubFilter(90, 160, 110, 60)));
        filters.add(new Filter("Warm").addSubFilter(new ColorOverlaySubFilter(50, 255, 150, 40)));
        filters.add(new Filter("Cool").addSubFilter(new ColorOverlaySubFilter(50, 40, 120, 255)));
        filters.add(new Filter("Fade").addSubFilter(new ContrastSubFilter(0.7f))
                .addSubFilter(new BrightnessSubFilter(25)));
        filters.add(new Filter("Punch").addSubFilter(new ContrastSubFilter(1.5f))
                .addSubFilter(new SaturationSubFilter(1.3f)));
        return filters;
    }
}
