/*
 * Bitmap utilities for coloring data: resizing, building a bitmap from a pixel array, collecting
 * the distinct colors of an image, checking whether a pixel array is all zero, and drawing a
 * grayscale copy.
 */
package com.jalvalio.sandbox.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.HashSet;
import java.util.Iterator;

public class BitmapHelper {

    /**
     * A linear search that treats the first 0 entry as the end of the used part of the array. A
     * color placed after a 0 is therefore never found, and an absent color returns -1.
     */
    private static int colorIndex(int[] colors, int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == 0) return -1;
            if (colors[i] == color) return i;
        }
        return -1;
    }

    public static Bitmap resize(Bitmap bitmap, int size) {
        return resize(bitmap, size, true);
    }

    /**
     * Scales the image so its longer side equals size, keeping the aspect ratio. For example,
     * 800x600 with size 400 gives a scale of 0.5 and a 400x300 result. Both sides are truncated to
     * int. A non-positive size returns the input itself and never recycles it.
     */
    public static Bitmap resize(Bitmap bitmap, int size, boolean doRecycle) {
        if (size > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = ((float) size) / Math.max(width, height);
            int newWidth = (int) (width * scale);
            int newHeight = (int) (height * scale);
            Bitmap b = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            // Once the source is recycled, the caller must not use the bitmap it passed in again.
            if (doRecycle) BitmapHelper.recycle(bitmap);
            return b;
        } else {
            return bitmap;
        }
    }

    public static int[] extractColors(Bitmap bitmap) {
        int[] colored = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(colored, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return extractColors(colored);
    }

    public static int[] extractColors(int[] pixels) {
        // The set removes duplicates, so each valid color appears once in the result, in no
        // defined order.
        HashSet<Integer> colors = new HashSet<>();
        for (int pixel : pixels) {
            if (isValidColor(pixel))
                colors.add(pixel);
        }

        int[] notColored = new int[colors.size()];
        int i = 0;
        for (Iterator<Integer> it = colors.iterator(); it.hasNext(); i++) {
            notColored[i] =  it.next();
        }
        return notColored;
    }

    /**
     * True when every pixel value is 0. An empty array counts as finished.
     */
    public static boolean isBitmapFinished(int[] bitmap) {
        int sum = 0;
        if (bitmap.length != 0) {
            for (int pixel : bitmap)  {
                // OR-ing all the values gives 0 only when every pixel is 0.
                sum |= pixel;
            }
        }
        return sum == 0;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap createBitmap(int width, int height, int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width, so pixels must hold at least width * height values in row
        // order.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap createGrayImage(Bitmap bitmap, int alpha) {
        int height = bitmap.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);

        // The alpha applies to the whole draw, so a value below 255 makes the gray copy
        // translucent.
        if (alpha != 255) paint.setAlpha(alpha);

        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every color to a gray of matching luminance and keeps the source
        // alpha.
        cm.setSaturation(0F);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmpGrayscale;
    }

    public static boolean isValidColor(int color) {
        // Excludes 0, which is fully transparent black, and -1, which is 0xFFFFFFFF, opaque white.
        return color != 0 && color != -1;
    }
}
