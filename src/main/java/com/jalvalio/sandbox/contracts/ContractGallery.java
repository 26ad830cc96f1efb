package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "original", the gallery pictures. Version 1: _id, filename, file_path, modified_on,
 * is_asset, is_favourite, is_new, is_locked, is_finished, message.
 */
public class ContractGallery {

    /** Secret pictures, whose original is hidden until they are finished. */
    public static void UpdateScriptDB2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE original ADD COLUMN is_secret INTEGER DEFAULT 0");
    }

    /** Points paid once per picture, and pictures that open only after an ad. */
    public static void updateScriptDB6(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE original ADD COLUMN points_awarded INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE original ADD COLUMN is_ad_only INTEGER DEFAULT 0");
    }

    /** The collection a picture belongs to. */
    public static void updateScriptDB7(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE original ADD COLUMN collection_id INTEGER DEFAULT 0");
    }
}
