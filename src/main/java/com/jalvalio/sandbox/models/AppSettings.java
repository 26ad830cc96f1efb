/*
 * Builds a new settings object from StorageHelper on each getInstance call. Three flags are read
 * through getSetting and the vibrate flag through getSettingVibrate. A later change in storage is
 * seen only by calling getInstance again.
 */
package com.jalvalio.sandbox.models;

import android.content.Context;

import com.jalvalio.sandbox.helpers.StorageHelper;

/**
 * A snapshot of the user's coloring settings, read from StorageHelper on each call.
 */
public class AppSettings {
    public boolean highlightActiveSquares;
    public boolean allowColorOtherColorSquares;
    public boolean nextColor;
    public boolean vibrate;

    public static AppSettings getInstance(Context context) {
        StorageHelper storage = StorageHelper.getInstance(context);
        AppSettings settings = new AppSettings();
        settings.highlightActiveSquares = storage.getSetting(StorageHelper.settingHighlightSquares);
        settings.allowColorOtherColorSquares = storage.getSetting(StorageHelper.settingFillOtherColorSquares);
        settings.nextColor = storage.getSetting(StorageHelper.settingSwitchToNextColor);
        settings.vibrate = storage.getSettingVibrate();
        return settings;
    }
}
