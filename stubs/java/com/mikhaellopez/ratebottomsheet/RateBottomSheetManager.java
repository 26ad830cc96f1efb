// Replacement for com.mikhaellopez:ratebottomsheet, which no registry serves here: counts launches and install days and prompts for a store rating.
package com.mikhaellopez.ratebottomsheet;

import android.content.Context;
import android.content.SharedPreferences;

/** Holds the thresholds and, in SharedPreferences, the install time, launch count and prompt history. */
public final class RateBottomSheetManager {
    private static final String PREFS = "ratebottomsheet_prefs";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_LAST_SHOWN = "last_shown_time";
    private static final String KEY_RATED = "rated";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    static int installDays = 10;
    static int launchTimes = 10;
    static int remindInterval = 2;
    static boolean showAskBottomSheet = true;
    static boolean showLaterButton = true;
    static boolean showCloseButtonIcon = true;

    private final Context context;

    public RateBottomSheetManager(Context context) {
        this.context = context;
    }

    public RateBottomSheetManager setInstallDays(int days) {
        installDays = days;
        return this;
    }

    public RateBottomSheetManager setLaunchTimes(int times) {
        launchTimes = times;
        return this;
    }

    public RateBottomSheetManager setRemindInterval(int days) {
        remindInterval = days;
        return this;
    }

    public RateBottomSheetManager setShowAskBottomSheet(boolean show) {
        showAskBottomSheet = show;
        return this;
    }

    public RateBottomSheetManager setShowLaterButton(boolean show) {
        showLaterButton = show;
        return this;
    }

    public RateBottomSheetManager setShowCloseButtonIcon(boolean show) {
        showCloseButtonIcon = show;
        return this;
    }

    /** Counts one launch; the first call records the install time. */
    public void monitor() {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_TIME)) {
            editor.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    /** Not rated yet, enough launches and install days, and the remind interval passed since the last prompt. */
    static boolean meetsConditions(Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        return !prefs.getBoolean(KEY_RATED, false)
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes
                && now - prefs.getLong(KEY_INSTALL_TIME, now) >= installDays * DAY_MILLIS
                && (!prefs.contains(KEY_LAST_SHOWN)
                    || now - prefs.getLong(KEY_LAST_SHOWN, now) >= remindInterval * DAY_MILLIS);
    }

    static void setShown(Context context) {
        prefs(context).edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
