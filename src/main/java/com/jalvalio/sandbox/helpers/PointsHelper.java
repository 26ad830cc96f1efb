package com.jalvalio.sandbox.helpers;

/**
 * Points for a finished picture: one point for every ten cells to color, at least one.
 */
public class PointsHelper {

    /**
     * The number of cells to color: every pixel that is neither transparent nor white.
     */
    public static int pointsOfPixels(int[] pixels) {
        int count = 0;
        for (int pixel : pixels) {
            if (BitmapHelper.isValidColor(pixel))
                count++;
        }
        return count;
    }

    public static int pointOnFinished(int points) {
        return Math.max(1, points / 10);
    }
}
