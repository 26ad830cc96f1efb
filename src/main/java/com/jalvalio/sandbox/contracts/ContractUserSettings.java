package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "user_settings", name/value pairs such as the points balance, added in version 6.
 */
public class ContractUserSettings {

    public static void updateScriptDB6(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, value TEXT)");
    }
}
