package com.jalvalio.sandbox.contracts;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "shop", pictures to buy, added in version 6. purchased_date is NULL until bought.
 */
public class ContractShop {

    public static void updateScriptDB6(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS shop (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, purchased_date INTEGER)");
    }
}
