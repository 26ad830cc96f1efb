/*
 * Seeds the local database from bundled assets and converts named collections between JSON and
 * maps. updateAssets runs the gallery step and then the shop step. Each step reads an asset
 * manifest, drops names the database already holds, and saves only the rest, so running it on
 * every start adds only new items. The gallery step reads metadata.json through getAssetsMetadata.
 * Collections are stored as a JSON array of objects, each with a "name" and a "data" string array.
 */
package com.jalvalio.sandbox.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.ShopModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupHelper {

    public static String ASSET_IMAGE_DIR = "data";
    public static String ASSET_SHOP_ITEMS = "shop/items.txt";

    public static String ASSET_METADATA = "metadata.json";
    public static String APP_DATA_IMAGES = "images";
    private static final String APP_DATA_LOCKED = "locked";
    private static final String APP_DATA_SECRET = "secret";

    /**
     * Each line is appended with no separator, so line breaks in the asset are dropped rather than
     * kept. The reader is closed only when every line has been read without an exception.
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Reads the collections JSON kept in the app preferences and parses it; an unset value comes
     * back as null, which gives an empty map.
     */
    public static LinkedHashMap<String, String[]> getCollectionsFromTemp(Context context) throws Exception {
        String json = StorageHelper.getInstance(context).getTemporaryCollections();
        return getCollectionFromString(json);
    }

    /**
     * Each name is lowercased before it becomes a key, so "Animals" and "animals" share one entry
     * and the later one wins. The LinkedHashMap keeps the array's order, and a null input returns
     * an empty map instead of throwing.
     */
    public static LinkedHashMap<String, String[]> getCollectionFromString(String json) throws Exception {
        LinkedHashMap<String, String []> collections = new LinkedHashMap<>();
        if (json != null) {
            JSONArray collectionArray = new JSONArray(json);
            for (int i = 0; i < collectionArray.length(); i++) {
                JSONObject collection= collectionArray.getJSONObject(i);
                String key = collection.getString("name").toLowerCase(); // as a key
                String[] data = JsonHelper.getStringArray(collection.getJSONArray("data"));
                collections.put(key, data);
            }
        }

        return collections;
    }

    /**
     * This does the reverse of getCollectionFromString, but names are written exactly as given and
     * are not lowercased. Each entry's value is cast to an ArrayList of strings.
     */
    public static String translateCollectionsToJson(LinkedHashMap<String, ArrayList<String>> collections) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry entry : collections.entrySet()) {
            JSONObject collection = new JSONObject();
            collection.put("name", entry.getKey());
            JSONArray dataArray = new JSONArray();
            ArrayList<String> items = (ArrayList<String>) entry.getValue();
            for (int k = 0; k < items.size(); k++) {
                dataArray.put(items.get(k));
            }
            collection.put("data", dataArray);
            jsonArray.put(collection);
        }

        return jsonArray.toString();
    }

    /**
     * Throws if metadata.json is missing or is not a JSON object; updateGalleryAssets relies on it
     * holding the "images", "locked" and "secret" arrays.
     */
    public static JSONObject getAssetsMetadata(Context context) throws Exception {
        String manifest = convertStreamToString(context.getAssets().open(ASSET_METADATA));
        return new JSONObject(manifest);
    }

    /**
     * A failure in the gallery step is recorded and also skips the shop step, because both calls
     * share this one try block.
     */
    public static void updateAssets(Context context, SQLiteDatabase db) {
        try {
            updateGalleryAssets(context, db);
            updateShopAssets(context, db);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private static void updateShopAssets(Context context, SQLiteDatabase db) {
        try {
            String manifest = convertStreamToString(context.getAssets().open(ASSET_SHOP_ITEMS));
            // The manifest is one comma-separated list; the pieces are not trimmed.
            ArrayList<String> images = new ArrayList<>(Arrays.asList(manifest.split(",")));
            List<ShopModel> existed = SQLiteHelper.readShop(db, -1);
            // List.remove drops only the first match, so a name listed twice in the manifest is
            // still saved once more.
            for (int i = 0; i < existed.size(); i++)
                images.remove(existed.get(i).name);
            for (int i = 0; i < images.size(); i++)
                SQLiteHelper.saveShopModel(images.get(i), db);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private static void updateGalleryAssets(Context context, SQLiteDatabase db) throws Exception{
        JSONObject jsonObject = getAssetsMetadata(context);
        JSONArray locked = jsonObject.getJSONArray(APP_DATA_LOCKED);
        JSONArray secret = jsonObject.getJSONArray(APP_DATA_SECRET);
        ArrayList<String> images = JsonHelper.getStringListArray(jsonObject.getJSONArray(APP_DATA_IMAGES));
        HashSet<String> lockedHash = JsonHelper.getStringHashSet(locked);
        HashSet<String> secretHash = JsonHelper.getStringHashSet(secret);
        ArrayList<String> existed = SQLiteHelper.readExisted(db);
        // removeAll drops every occurrence of a stored name, so only images new to the database go
        // on to be saved.
        images.removeAll(existed);

        db.beginTransaction();
        try {
            for (String name : images) {
                // For a name of "cat", the path is "data/cat.webp".
                String path = ASSET_IMAGE_DIR + "/" + name + ".webp";
                boolean isLocked = lockedHash.contains(name);
                boolean isSecret = secretHash.contains(name);
                GalleryModel model = new GalleryModel();
                model.setFileName(name);
                model.setPath(path);
                model.setIsLocked(isLocked);
                model.isSecret = isSecret;
                model.setIsAsset(true);
                SQLiteHelper.saveOriginal(model, db);
            }
            // The inserts are committed only if every save succeeds; any exception in the loop
            // rolls all of them back.
            db.setTransactionSuccessful();
        } finally {
            // Ended on a failure too, so the database is not left in an open transaction.
            db.endTransaction();
        }
    }
}
