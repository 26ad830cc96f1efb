/*
 * Static app-level utilities: image count constants, a fixed release day, launching
 * ColoringActivity2 for an image id and type, reading a gallery image from a file or from assets,
 * and counting days since the epoch.
 */
package com.jalvalio.sandbox.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jalvalio.sandbox.ColoringActivity2;
import com.jalvalio.sandbox.models.GalleryModel;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AppHelper {

    public static int INITIAL_IMAGE_LIMIT = 1500;
    public static int PACK_IMAGE_COUNT = 5;

    public static Calendar getPixelKittenReleaseDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the year, month and day are set, so the hour, minute and second keep the current
        // time taken by getInstance().
        calendar.set(2019, Calendar.DECEMBER, 18);
        return calendar;
    }

    public static void startColoringActivity(Activity activity, long id, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("PARAM_ID", id);
        bundle.putInt("PARAM_TYPE", type);

        Intent intent = new Intent(activity, ColoringActivity2.class);
        intent.putExtras(bundle);
        // The result comes back to the caller's onActivityResult under request code 3000.
        activity.startActivityForResult(intent, 3000);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static Bitmap readBitmapFromFile(GalleryModel galleryModel, Context context) {
        // A gallery entry points either to a packaged asset or to a file path, and isAsset picks
        // the matching loader.
        if (!galleryModel.isAsset()) {
            return FileHelper.readBitmapFromFile(galleryModel.getPath());
        } else {
            return FileHelper.readBitmapFromAsset(context, galleryModel.getPath());
        }
    }

    public static long getCalendarDays() {
        Calendar now = Calendar.getInstance();
        // Returns whole days since the Unix epoch, truncated. For example, 2 * 86400000 + 5 ms
        // gives 2. The day changes at midnight UTC, not at local midnight.
        return TimeUnit.MILLISECONDS.toDays(now.getTimeInMillis());
    }
}
