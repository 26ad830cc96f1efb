package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "picasso", free drawings, added in version 2.
 */
public class ContractPicasso {

    public static void UpdateScriptDB2(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS picasso (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " filename TEXT, file_path TEXT, modified_on INTEGER,"
                + " deleted INTEGER NOT NULL DEFAULT 0)");
    }

    /** Drawing time in milliseconds. */
    public static void UpdateScriptDB3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE picasso ADD COLUMN time INTEGER DEFAULT 0");
    }

    public static void UpdateScriptDB4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE picasso ADD COLUMN override_colors TEXT");
    }

    /** The file name of the picture a drawing started from. */
    public static void UpdateScriptDB5(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE picasso ADD COLUMN col_image TEXT");
    }
}
