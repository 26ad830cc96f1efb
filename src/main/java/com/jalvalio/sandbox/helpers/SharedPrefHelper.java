/*
 * Reads and writes strings in the private "local_prefs" preferences file; commit writes to disk
 * before the setter returns.
 */
package com.jalvalio.sandbox.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

    private static final String PREFS_NAME = "local_prefs";

    public static void setString(String key, String value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, Context context, String defVal) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString(key, defVal);
    }

    /**
     * Falls back to an empty string when the key has never been set.
     */
    public static String getString(String key, Context context) {
        return getString(key, context, "");
    }

    public static final String KEY_CAN_SHOW_ADS = "canShowAds";
    public static final String KEY_IS_FIRST_LOAD = "isFirstLoad";
}
