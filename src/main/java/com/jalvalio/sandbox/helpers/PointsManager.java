package com.jalvalio.sandbox.helpers;

import android.content.Context;

import com.jalvalio.sandbox.models.UserSettingsModel;

/**
 * The user's points balance: the user_settings row UserSettingsModel.NAME_COIN, which
 * SQLiteHelper.setPointsAwarded credits.
 */
public class PointsManager {

    private static final int WANDS_PRICE = 30;

    /**
     * A missing or empty balance counts as 0.
     */
    public static int earnedPoints(Context context) {
        String value = SQLiteHelper.readUserSetting(SQLiteHelper.getInstance(context).getReadableDatabase(), UserSettingsModel.NAME_COIN);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public static void setUserPoints(int points, Context context) {
        SQLiteHelper.updateUserSetting(SQLiteHelper.getInstance(context).getWritableDatabase(), UserSettingsModel.NAME_COIN, String.valueOf(points));
    }

    /**
     * The price of a refill of three magic wands.
     */
    public static int pointsForWands(Context context) {
        return WANDS_PRICE;
    }
}
