/*
 * Reports full-screen mode as on only when the stored user setting is exactly the string "1".
 */
package com.jalvalio.sandbox.helpers;

import android.content.Context;

import com.jalvalio.sandbox.models.UserSettingsModel;

public class UserSettingsHelper {

    public static boolean IsFullScreenModeEnabled(Context context) {
        String v = SQLiteHelper.readUserSetting(SQLiteHelper.getInstance(context).getReadableDatabase(), UserSettingsModel.SETTING_FULLSCREEN);
        return (v != null && v.equals("1"));
    }
}
