package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "color", the user's colorings. Version 1: _id, filename, file_path, modified_on, deleted,
 * gallery_id.
 */
public class ContractColored {

    /** Colorings of uploaded pictures: the "pixel" row id. */
    public static void UpdateScriptDB2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE color ADD COLUMN pixel_id INTEGER DEFAULT 0");
    }

    /** Coloring time in milliseconds. */
    public static void UpdateScriptDB3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE color ADD COLUMN time INTEGER DEFAULT 0");
    }

    /** The user's color overrides as JSON. */
    public static void UpdateScriptDB4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE color ADD COLUMN override_colors TEXT");
    }

    /** Colorings of shop pictures, and the finished flag per coloring. */
    public static void updateScriptDB6(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE color ADD COLUMN shop_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE color ADD COLUMN is_finished INTEGER DEFAULT 0");
    }
}
