/*
 * Creates the pixel table for uploaded pictures, whose is_finished flag version 6 later copies
 * onto matching colorings.
 */
package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "pixel", uploaded pictures, added in version 2.
 */
public class ContractUpload {

    public static void UpdateScriptDB2(SQLiteDatabase db) {
        // IF NOT EXISTS lets the script run again on a database that already holds the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS pixel (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " filename TEXT, file_path TEXT, modified_on INTEGER, time INTEGER DEFAULT 0,"
                + " is_finished INTEGER DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
    }
}
