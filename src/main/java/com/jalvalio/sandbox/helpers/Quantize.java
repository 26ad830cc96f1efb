/*
 * Reduces an image's colours by median cut. quantizeImage counts each distinct ARGB value and puts
 * all of them in one Box. It then repeatedly splits the box whose red, green or blue values spread
 * widest, at the median of its pixel counts, until there are maxColors boxes or no box holds more
 * than one colour. Each box's count-weighted average becomes a palette entry, and the pixel grid
 * is rewritten in place with palette indexes.
 */
package com.jalvalio.sandbox.helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Median cut colour quantizer.
 */
public class Quantize {

    private static class Box {
        final int[][] colors; // {argb, count} of each distinct colour in the box
        int channel;          // bit shift of the channel with the widest range: 16, 8 or 0
        int range;

        Box(int[][] colors) {
            this.colors = colors;
            range = -1;
            // Only red (16), green (8) and blue (0) are measured, so alpha never decides a split.
            // The strict > keeps the earlier channel on a tie, so equal red and green ranges split
            // on red.
            for (int shift = 16; shift >= 0; shift -= 8) {
                int min = 255, max = 0;
                for (int[] c : colors) {
                    int v = (c[0] >> shift) & 0xFF;
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
                if (max - min > range) {
                    range = max - min;
                    channel = shift;
                }
            }
        }

        int average() {
            long a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int[] c : colors) {
                a += (long) ((c[0] >>> 24) & 0xFF) * c[1];
                r += (long) ((c[0] >> 16) & 0xFF) * c[1];
                g += (long) ((c[0] >> 8) & 0xFF) * c[1];
                b += (long) (c[0] & 0xFF) * c[1];
                n += c[1];
            }
            // Integer division truncates each channel: blue values 0 (count 3) and 255 (count 1)
            // average to 255 / 4 = 63.
            return (int) ((a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n));
        }
    }

    /**
     * Reduces the colours of pixels to at most maxColors. Returns the palette and replaces every
     * entry of pixels with the index of its palette colour.
     */
    public static int[] quantizeImage(int[][] pixels, int maxColors) {
        HashMap<Integer, Integer> counts = new HashMap<>();
        for (int[] column : pixels)
            for (int pixel : column) {
                Integer count = counts.get(pixel);
                counts.put(pixel, count == null ? 1 : count + 1);
            }

        int[][] distinct = new int[counts.size()][];
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet())
            distinct[i++] = new int[]{entry.getKey(), entry.getValue()};

        List<Box> boxes = new ArrayList<>();
        boxes.add(new Box(distinct));
        while (boxes.size() < maxColors) {
            // The box with the widest channel range is split at the median pixel of that channel.
            Box widest = null;
            for (Box box : boxes)
                if (box.colors.length > 1 && (widest == null || box.range > widest.range))
                    widest = box;
            if (widest == null)
                break;
            final int shift = widest.channel;
            Arrays.sort(widest.colors, new Comparator<int[]>() {
                @Override
                public int compare(int[] c1, int[] c2) {
                    return ((c1[0] >> shift) & 0xFF) - ((c2[0] >> shift) & 0xFF);
                }
            });
            long total = 0;
            for (int[] c : widest.colors)
                total += c[1];
            int split = 0;
            // Advances while the colours before split hold at most half the pixels. Counts 1,1,1,1
            // (half 2) stop at split 2, while counts 5,1,1,1 (half 4) stop at 0.
            for (long seen = 0; split < widest.colors.length - 1 && seen + widest.colors[split][1] <= total / 2; split++)
                seen += widest.colors[split][1];
            // Keeping split within 1..length-1 leaves both halves non-empty, so every pass adds
            // exactly one box.
            split = Math.max(split, 1);
            boxes.remove(widest);
            boxes.add(new Box(Arrays.copyOfRange(widest.colors, 0, split)));
            boxes.add(new Box(Arrays.copyOfRange(widest.colors, split, widest.colors.length)));
        }

        int[] palette = new int[boxes.size()];
        HashMap<Integer, Integer> indexOf = new HashMap<>();
        for (int b = 0; b < boxes.size(); b++) {
            Box box = boxes.get(b);
            // A box with a single colour keeps it exactly.
            palette[b] = box.colors.length == 1 ? box.colors[0][0] : box.average();
            // Each distinct colour lies in exactly one box, so every pixel value gets one palette
            // index.
            for (int[] c : box.colors)
                indexOf.put(c[0], b);
        }

        for (int[] column : pixels)
            for (int y = 0; y < column.length; y++)
                column[y] = indexOf.get(column[y]);
        return palette;
    }
}
