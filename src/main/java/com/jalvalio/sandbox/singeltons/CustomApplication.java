/*
 * Sets up process-wide state when the app starts. It records the first-start day once, initializes
 * Firebase and seeds the SQLite gallery from assets. It then builds an in-memory map of
 * collections and a parallel list of their names from SetupHelper. Other code reads or replaces
 * these through the getters and setters, and both stay null until onCreate has run.
 */
package com.jalvalio.sandbox.singeltons;

import android.app.Application;

import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.SetupHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CustomApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static CustomApplication singleton;

    /**
     * Maps each collection name to its entries; the HashSet drops an entry repeated in one
     * collection's array.
     */
    private Map<String, HashSet<String>> collections = null;
    /**
     * Holds the same keys as collections, in the order the SetupHelper map iterated them.
     */
    private ArrayList<String> collectionNames = null;

    public CustomApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        setAppFirstStartupDate();
        FirebaseApp.initializeApp(this);
        // Seeds the gallery from the assets, then loads the stored collections (none at first).
        SetupHelper.updateAssets(this, SQLiteHelper.getInstance(this).getWritableDatabase());
        collections = new HashMap<>();
        collectionNames = new ArrayList<>();
        // If reading fails partway, the entries added so far are kept and the fields remain
        // non-null.
        try {
            for (Map.Entry<String, String[]> entry : SetupHelper.getCollectionsFromTemp(this).entrySet()) {
                collections.put(entry.getKey(), new HashSet<>(Arrays.asList(entry.getValue())));
                collectionNames.add(entry.getKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCollections(Map<String, HashSet<String>> collections) {
        this.collections = collections;
    }

    public Map<String, HashSet<String>> getCollections() {
        return collections;
    }

    public void setCollectionNames(ArrayList<String> collectionNames) {
        this.collectionNames = collectionNames;
    }

    public ArrayList<String> getCollectionNames() {
        return collectionNames;
    }

    /**
     * A stored value of zero means no day was saved yet, so the day is written only on the first
     * launch and later starts leave it unchanged.
     */
    private void setAppFirstStartupDate() {
        StorageHelper storageHelper = StorageHelper.getInstance(this);

        if (storageHelper.getLong(StorageHelper.KeyAppFirstStartupDay) == 0) {
            storageHelper.setLong(StorageHelper.KeyAppFirstStartupDay, AppHelper.getCalendarDays());
        }
    }
}
