/*
 * Wraps the private "app" preferences file in typed getters and setters, plus a separate file for
 * coloring times. One instance is made lazily by getInstance, and the application context stored
 * there is shared through a static field; the instance methods and static setDailyRewardDay all
 * use that field, so getInstance must run first. Every write uses commit, so it is done before the
 * setter returns. It also keeps an hourly usage histogram that decides the app's most used hour.
 */
package com.jalvalio.sandbox.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvalio.sandbox.BuildConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ConstantConditions")
@SuppressLint("StaticFieldLeak")
public class StorageHelper {

    /**
     * These public setting keys are stored as booleans in the "app" file through setSetting and
     * read through getSetting.
     */
    public static String settingFillOtherColorSquares = "settingFillOtherColorSquares";
    public static String settingHideColoredImages = "settingHideColoredImages";
    public static String settingHighlightSquares = "settingHighlightSquares";
    public static String settingSwitchToNextColor = "settingSwitchToNextColor";
    public static String settingShowBackground = "settingShowBackground";
    public static String settingVibrate = "settingVibrate";

    public static String KeyImageNotificationsIsOn = "imageNotificationsIsOn";

    public static String KeyAppFirstStartupDay = "appFirstStartupDay";

    public static String KeyHideFinishedImages = "hideFinishedImages";

    public static String KeyDailyImageQuestionIsShown = "dailyImageQuestionIsShown";
    //#region fields
    private static final String bookmarked = "favourite";
    private static final String review = "review";
    private static final String unlocked = "unlocked";
    private static final String added = "new";
    private static final String saved_id = "saved_id";
    /**
     * This names a separate preferences file, not a key; getTimes returns its whole contents.
     */
    private static final String coloringTime = "com.jalvalio.sandbox.time";
    /**
     * The file name that nearly every method here reads or writes.
     */
    private static final String appData = "app";
    private static final String app_launch_times = "app_launch_times";
    private static final String user_notification_about_new_images = "user_notification_about_new_images";
    private static final String keyLatestLimit = "key_latest_limit";
    private static final String isGDRPAccepted = "isGDRPAccepted";

    private static final String byNotificationAppLastStartTime = "byNotificationAppLastStartTime";
    private static final String keyLatestNotificationLimit = "latestNotificationLimit";

    private static final String applicationAvailableVersion = "applicationAvailableVersion";
    private static final String currentApplicationVersion = "currentApplicationVersion";

    private static final String applicationStartTime = "applicationStartTime";
    private static final String applicationUsingFrequency = "applicationUsingFrequency";

    private static final String key_magic_wand = "magic_wand";
    private static final String key_daily_reward_day = "daily_reward_day";

    private static final String lastDownloadedDay = "lastDownloadedDay";

    private static final String simple_review_dialog_opened = "simple_review_dialog_opened";

    private static final String temporary_collections = "temporary_collections";


    //#endregion

    //#region magicStick

    public void setLong(String key, long value) {
        // Generic long accessors; getLong returns 0 for a missing key.
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }
    public long getLong(String key) {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    public void setBoolean(String key, boolean value) {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }


    public int getLatestNotificationLimit() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getInt(keyLatestNotificationLimit, 0);
    }

    public void setLatestNotificationLimit(int limit) {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putInt(keyLatestNotificationLimit, limit).commit();
    }


    public int getLatestLimit() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getInt(keyLatestLimit, 0);
    }

    /**
     * Also copies the limit into the notification limit, so the two match until
     * setLatestNotificationLimit is called on its own.
     */
    public void setLatestLimit(int limit) {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putInt(keyLatestLimit, limit).commit();

        setLatestNotificationLimit(limit);
    }

    public long getDailyRewardDay() {
        Calendar calendar = Calendar.getInstance();
        // Days since the epoch in UTC, since toDays divides plain epoch milliseconds. If today is
        // day 19000 and nothing is stored, the method returns 18999, so an unset reward day reads
        // as yesterday.
        long today = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis());
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getLong(key_daily_reward_day, today - 1);
    }

    /**
     * Static but still uses mContext, so it fails if getInstance has not yet run.
     */
    public static void setDailyRewardDay(long day) {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putLong(key_daily_reward_day, day).commit();
    }

    public int getMagicWand() {
        // Reads as 3 until a value is first stored.
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getInt(key_magic_wand, 3);
    }

    //#endregion
    public void setMagicWand(int magic) {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putInt(key_magic_wand, magic).commit();
    }

    //#region singleton
    private static Context mContext;
    /**
     * A preference key counted up by setRatingNotNowByOne.
     */
    private final String rating_not_now = "rating_not_now";
    private static StorageHelper mInstance;

    /**
     * Only the first call uses its context; later calls ignore the argument and return the same
     * instance.
     */
    public static StorageHelper getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept so that the static field holds no activity.
            mContext = context.getApplicationContext();
            mInstance = new StorageHelper();
        }
        return mInstance;
    }
    //#endregion

    public void setApplicationLastOpenTime() {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit()
                .putLong(applicationStartTime, Calendar.getInstance().getTimeInMillis())
                .commit();
    }

    public void setByNotificationAppLastStartTime() {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit()
                .putLong(byNotificationAppLastStartTime, Calendar.getInstance().getTimeInMillis())
                .commit();
    }

    public long getAppLaunchTimes() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .getLong(app_launch_times, 0);
    }

    public void resetAppLaunchTimes() {
        mContext.getSharedPreferences(appData, Context.MODE_PRIVATE)
                .edit().putLong(app_launch_times, 0).commit();
    }

    public void setAppLaunchTimes() {
        SharedPreferences pref = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE);
        long times = pref.getLong(app_launch_times, 0);
        // Read, then increment, then write; the first call stores 1.
        pref.edit().putLong(app_launch_times, ++times).commit();
    }

    public void setSimpleReviewDialogOpened() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putLong(simple_review_dialog_opened, Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }

    public long getSimpleReviewDialogOpened() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getLong(simple_review_dialog_opened, 0);
    }

    public void setUserNewImagesNotification(String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putString(user_notification_about_new_images, value);
        editor.commit();
    }

    public String getUserNewImagesNotification() {
        // Returns null, not an empty string, when the key has never been set.
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getString(user_notification_about_new_images, null);
    }

    public void setTemporaryCollections(String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putString(temporary_collections, value);
        editor.commit();
    }

    public String getTemporaryCollections() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getString(temporary_collections, null);
    }

    public boolean getIsGDRPAccepted() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getBoolean(isGDRPAccepted, false);
    }

    /**
     * Only ever stores true; nothing in this class clears the flag.
     */
    public void setIsGDRPAccepted() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putBoolean(isGDRPAccepted, true);
        editor.commit();
    }

    public void setCurrentApplicationVersion(int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putInt(currentApplicationVersion, value);
        editor.commit();
    }

    public String getLastDownloadedDay() {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getString(lastDownloadedDay, null);
    }

    public void setLastDownloadedDay(String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putString(lastDownloadedDay, value);
        editor.commit();
    }

    public int getApplicationAvailableVersion() {
        // Falls back to this build's version code until a value is stored.
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getInt(applicationAvailableVersion, BuildConfig.VERSION_CODE);
    }

    public void setApplicationAvailableVersion(int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putInt(applicationAvailableVersion, value);
        editor.commit();
    }

    /**
     * Holds one launch count per hour of the day, stored as a JSON array string; when nothing is
     * stored, all 24 counts are zero.
     */
    public int[] getApplicationUsingFrequency() {
        int[] result = new int[24];
        SharedPreferences pref = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE);
        if (pref.contains(applicationUsingFrequency)) {
            result = JsonHelper.getIntArray(pref.getString(applicationUsingFrequency, ""));
        }

        return result;
    }

    public int getMostUsedAppTimeHour() {
        return getMostUsedAppTimeHour(getApplicationUsingFrequency());
    }

    public void setApplicationStartTime() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        int[] data = getApplicationUsingFrequency();
        // Calendar.HOUR_OF_DAY runs 0 to 23 and indexes the histogram directly.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int mostUsedHour = getMostUsedAppTimeHour(data);
        // The hour that already leads is not counted again. With counts of 5 at hour 20 and 2 at
        // hour 9, a launch at 20 leaves everything unchanged, while a launch at 9 raises hour 9 to
        // 3. While every count is zero the leading hour is -1, so the current hour is always
        // counted.
        if (currentHour != mostUsedHour) {
            data[currentHour] = data[currentHour] + 1;
        }
        editor.putString(applicationUsingFrequency, JsonHelper.getJsonArrayString(data));
        editor.commit();
    }

    /**
     * Returns the earliest hour with the highest non-zero count, so for counts of 0, 2, 5, 5 it
     * returns hour 2. It returns -1 when every count is zero.
     */
    private int getMostUsedAppTimeHour(int[] data) {
        int mostUsedHour = -1;
        int max = -1;

        for(int i = 0; i < data.length; i++) {
            if (data[i] > max && data[i] != 0) {
                max = data[i];
                mostUsedHour = i;
            }
        }

        return mostUsedHour;
    }

    public void setSetting(String name, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value);
        editor.commit();
    }
    /**
     * Settings read through this overload default to true; vibrate and hide-colored default to
     * false instead.
     */
    public boolean getSetting(String name) {
        return getSetting(name, true);
    }

    public boolean getSettingVibrate() {
        return getSetting(settingVibrate, false);
    }
    public boolean getSettingHideColored() {
        return getSetting(settingHideColoredImages, false);
    }

    private boolean getSetting(String name, boolean defValue) {
        return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getBoolean(name, defValue);
    }

    public Map<String, ?> getTimes() {
        return mContext.getSharedPreferences(coloringTime, Context.MODE_PRIVATE).getAll();
    }
    public ArrayList<String> getAdded() {
        return getCollection(added);
    }
    public ArrayList<String> getBookmarks() {
        return getCollection(bookmarked);
    }
    public ArrayList<String> getUnlocked() {
        return getCollection(unlocked);
    }
    /**
     * Copies the stored string set into a new list; the order follows the set and is not defined,
     * and a missing key gives an empty list.
     */
    private ArrayList<String> getCollection(String collection) {
        ArrayList<String>result = new ArrayList<>();
        SharedPreferences pref = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE);
        if (pref.contains(collection)) {
            result.addAll(pref.getStringSet(collection, new HashSet<>()));
        }

        return result;
    }

    public int getRatingNotNow() { return mContext.getSharedPreferences(appData, Context.MODE_PRIVATE).getInt(rating_not_now, 0); }
    public void setRatingNotNowByOne() {
        SharedPreferences pref = mContext.getSharedPreferences(appData, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Read, then add one, then write; the first call stores 1.
        editor.putInt(rating_not_now, pref.getInt(rating_not_now, 0) + 1);
        editor.commit();
    }


}
