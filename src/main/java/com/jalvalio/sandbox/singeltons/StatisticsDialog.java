/*
 * Shows a dialog with the time spent on an item, chosen by a type code. Each path loads the item's
 * record by id from SQLite and reads a time in milliseconds; a missing record shows zero. The
 * picasso and uploaded paths reuse one time-only dialog. The colored-gallery path uses a larger
 * layout that also shows progress and accuracy, found by comparing the original and colored
 * bitmaps pixel by pixel.
 */
package com.jalvalio.sandbox.singeltons;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.PicassoModel;

import java.io.File;

public class StatisticsDialog {
    /**
     * Converts milliseconds to two-digit hours, minutes and seconds; e.g. 3,725,000 ms becomes
     * 3725 s, which shows as 01:02:05.
     */
    private static void showDialog(long time, Activity activity) {
        Dialog dialog = new Dialog(activity);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.statistic_time_only);

        TextView tvHours = dialog.findViewById(R.id.id_hours);
        TextView tvMinutes = dialog.findViewById(R.id.id_minutes);
        TextView tvSeconds = dialog.findViewById(R.id.id_seconds);

        // Integer division drops the leftover milliseconds, so 1,999 ms shows as one second.
        time /= 1000;

        // Hours are not wrapped at 24, so long sessions can show three or more digits.
        tvHours.setText(formatTime(String.valueOf(time / 3600)));
        tvMinutes.setText(formatTime(String.valueOf((time % 3600) / 60)));
        tvSeconds.setText(formatTime(String.valueOf(time % 60)));

        dialog.show();
    }

    /**
     * Looks up the colored record by pixel id rather than by gallery id.
     */
    private static void showUploaded(long pixelId, Activity activity) {
        SQLiteHelper dbHelper = SQLiteHelper.getInstance(activity);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ColorModel color = SQLiteHelper.readColoredByPixelId(db, pixelId);

        showDialog(color != null ? color.getTime() : 0, activity);
    }

    private static void showPicasso(long picassoId, Activity activity) {
        SQLiteHelper dbHelper = SQLiteHelper.getInstance(activity);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        PicassoModel model = SQLiteHelper.readPicassoById(db, picassoId);

        showDialog(model != null ? model.getTime() : 0, activity);
    }

    private static void showColored(long galleryId, Activity activity) {
        SQLiteHelper dbHelper = SQLiteHelper.getInstance(activity);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        GalleryModel gallery = SQLiteHelper.readGalleryById(db, galleryId);
        ColorModel color = SQLiteHelper.readColoredByGalleryId(db, galleryId);

        // Like the other types, a missing record shows as 00:00:00 instead of failing.
        if (color == null) {
            showDialog(0, activity);
            return;
        }

        Dialog dialog = new Dialog(activity);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.statistics);

        TextView tvHours = dialog.findViewById(R.id.id_hours);
        TextView tvMinutes = dialog.findViewById(R.id.id_minutes);
        TextView tvSeconds = dialog.findViewById(R.id.id_seconds);

        // Same conversion as showDialog, but into the statistics layout, which also holds the
        // progress and accuracy views.
        long time = color.getTime();

        time /= 1000;

        tvHours.setText(formatTime(String.valueOf(time / 3600)));
        tvMinutes.setText(formatTime(String.valueOf((time % 3600) / 60)));
        tvSeconds.setText(formatTime(String.valueOf(time % 60)));

        Bitmap imageOriginal = AppHelper.readBitmapFromFile(gallery, activity);
        Bitmap imageColored = FileHelper.readBitmapFromFile(new File(color.getPath()));

        ProgressBar pbProgress = dialog.findViewById(R.id.id_progress);
        TextView tvProgress = dialog.findViewById(R.id.id_progress_text);

        ProgressBar pbAccuracy = dialog.findViewById(R.id.id_accuracy);
        TextView tvAccuracy = dialog.findViewById(R.id.id_accuracy_text);

        // The loop bound comes from the original image, and the pixel at the same index in each
        // array is compared.
        int size = imageOriginal.getWidth() * imageOriginal.getHeight();

        int arrayOriginal[] = new int[size];
        imageOriginal.getPixels(arrayOriginal, 0, imageOriginal.getWidth(), 0, 0, imageOriginal.getWidth(), imageOriginal.getHeight());

        int arrayColored[] = new int[imageColored.getWidth() * imageColored.getHeight()];
        imageColored.getPixels(arrayColored, 0, imageColored.getWidth(), 0, 0, imageColored.getWidth(), imageColored.getHeight());

        double originalPixels = 0;
        double coloredPixels = 0;
        double correct = 0;

        // White and transparent pixels are not counted as paintable/painted
        for (int index = 0; index < size; index++) {
            int pixel = arrayOriginal[index];

            if (pixel != Color.WHITE && pixel != Color.TRANSPARENT) {
                originalPixels++;
            }

            pixel = arrayColored[index];

            if (pixel != Color.WHITE && pixel != Color.TRANSPARENT) {
                coloredPixels++;

                // A pixel counts as correct only when its full ARGB value exactly equals the
                // original pixel.
                if (arrayOriginal[index] == pixel) {
                    correct++;
                }
            }
        }

        // Progress is the painted share of paintable pixels and accuracy is the correct share of
        // painted ones; e.g. with 200 paintable, 150 painted and 120 correct, progress is 75 and
        // accuracy is 80.
        int progress = Math.round((float) ((100 / originalPixels) * coloredPixels));
        int accuracy = Math.round((float) ((100 / coloredPixels) * correct));

        pbProgress.setProgress(progress);
        pbAccuracy.setProgress(accuracy);

        // Shown as a plain integer with no percent sign.
        tvProgress.setText(String.format("%s", progress));
        tvAccuracy.setText(String.format("%s", accuracy));

        dialog.show();
    }

    /**
     * Type 0 is a picasso id, 1 a gallery id and 2 a pixel id; any other value shows no dialog.
     */
    public static void show(long id, int type, Activity activity) {
        switch (type) {
            case 0:
                showPicasso(id, activity);
                break;
            case 1:
                showColored(id, activity);
                break;
            case 2:
                showUploaded(id, activity);
                break;
        }
    }

    /**
     * Pads a single digit to two, so "5" becomes "05", while "12" and "125" are returned
     * unchanged.
     */
    private static String formatTime(String time) {
        return time != null && time.length() == 1 ? "0" + time : time;
    }
}
