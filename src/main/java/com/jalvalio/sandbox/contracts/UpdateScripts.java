package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Data moves between tables, after the contracts' schema changes of the same version.
 */
public class UpdateScripts {

    /**
     * Version 6 keeps the finished flag per coloring: each existing coloring takes it from its
     * gallery or uploaded picture.
     */
    public static void updateScriptDB6(SQLiteDatabase db) {
        db.execSQL("UPDATE color SET is_finished = 1 WHERE gallery_id IN"
                + " (SELECT _id FROM original WHERE is_finished = 1)"
                + " OR pixel_id IN (SELECT _id FROM pixel WHERE is_finished = 1)");
    }
}
