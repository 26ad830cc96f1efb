/*
 * Provides the app's single SQLite access point. The first construction copies a prebuilt database
 * file from the app assets into the database directory, and onUpgrade brings older stored versions
 * up to version 7 by running contract update scripts in order. The public static read methods run
 * a query and pass each row to a per-table cursor mapper, with readBaseFields and
 * readBaseWithTimeFields shared by the color and picasso mappers. They then close the cursor and
 * return the models, or null or an empty list when nothing matches. The save, update and delete
 * methods build ContentValues and write them on the SQLiteDatabase that each caller passes in. The
 * user_settings and shop tables hold a coin balance, which setPointsAwarded raises.
 */
package com.jalvalio.sandbox.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvalio.sandbox.contracts.ContractColored;
import com.jalvalio.sandbox.contracts.ContractGallery;
import com.jalvalio.sandbox.contracts.ContractPicasso;
import com.jalvalio.sandbox.contracts.ContractShop;
import com.jalvalio.sandbox.contracts.ContractUpload;
import com.jalvalio.sandbox.contracts.ContractUserSettings;
import com.jalvalio.sandbox.contracts.UpdateScripts;
import com.jalvalio.sandbox.enums.ActionButtonEventEnum;
import com.jalvalio.sandbox.models.BaseModel;
import com.jalvalio.sandbox.models.BaseWithTimeModel;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.PicassoModel;
import com.jalvalio.sandbox.models.ShopModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.jalvalio.sandbox.models.UserSettingsModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Singleton open helper whose on-disk file comes from an asset copy rather than from onCreate. The
 * instance methods handle creation and versioning, while the static methods do all table access
 * against a database the caller supplies.
 */
public class SQLiteHelper extends SQLiteOpenHelper {


    /**
     * Used both as the asset file name to copy and as the file name under the app's database
     * directory, so the two must match.
     */
    private static final String DATABASE_NAME = "PixelUnicornDb16.db";
    /**
     * Schema version handed to SQLiteOpenHelper. When the stored version is lower, onUpgrade runs
     * with this as newVersion.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Application context from getInstance, used to resolve the database path and to open the
     * asset.
     */
    Context context;
    /**
     * Absolute path of the database file. It must be set before createDb runs, because
     * checkDbExist and copyDatabase both read it.
     */
    String DATABASE_PATH = null;
	

    /**
     * Lazily created shared instance. Every later getInstance call returns it, whatever context is
     * passed.
     */
    private static SQLiteHelper mInstance = null;

    /**
     * Projection for readColoredByShopId. It must include every column readColoredFromCursor looks
     * up, or getColumnIndexOrThrow throws.
     */
    private static final String[] allColoredTableColumns = { "_id",
            "file_path", "pixel_id",
            "deleted", "modified_on", "filename",
            "gallery_id", "override_colors",
            "time", "shop_id", "is_finished" };

    /**
     * Projection for the picasso readers. It covers _id, filename, file_path, time and col_image,
     * which readPicassoFromCursor requires.
     */
    private static final String[] allPicassoColumns = { "_id",
            "file_path", "filename",
            "modified_on", "deleted",
            "time", "override_colors",
            "col_image" };

    /**
     * The copy runs inside the constructor because SQLiteOpenHelper opens the file lazily, on the
     * first getReadableDatabase or getWritableDatabase call. By then the prebuilt file is already
     * in place, so onCreate never has to build tables.
     */
    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getPath();

        createDb();
    }

    /**
     * Copies the asset only when no file exists at DATABASE_PATH, so a database already on the
     * device is kept on later starts.
     */
    public void createDb(){
        if (!checkDbExist()){
            copyDatabase();
        }
    }

    /**
     * Returns whether the database file exists. When it does not, it also creates the missing
     * parent directory, so the FileOutputStream in copyDatabase can create the file.
     */
    private boolean checkDbExist(){
        File df = new File(DATABASE_PATH);

        if (df.exists()) {
            return true;
        } else{
            if (!new File(df.getParent()).exists()) {
                new File(df.getParent()).mkdirs();
            }
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read reports no more bytes. On a failure the partial file is
     * deleted and the exception rethrown, so no incomplete database is opened and the next start
     * copies again.
     */
    private void copyDatabase(){
        try{
            InputStream in = context.getAssets().open(DATABASE_NAME);

            OutputStream os = new FileOutputStream(DATABASE_PATH);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){
                os.write(buf, 0, len);
            }

            os.flush();
            os.close();
            in.close();
        }catch (Exception e){
            e.printStackTrace();
            new File(DATABASE_PATH).delete();
            throw new RuntimeException(e);
        }

    }

    /**
     * Inserts a color row from the base fields plus time and the gallery, pixel and shop ids. It
     * returns the new row id, or -1 when the insert fails; columns not put here take the table
     * defaults.
     */
    static public long saveColored(ColorModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        saveModelBase(values, model);

        values.put("time", model.getTime());
        values.put("gallery_id", model.getGalleryId());
        values.put("pixel_id", model.getUploadedId());
        values.put("shop_id", model.shopId);

        long rowId = db.insert("color", null, values);

        return rowId;
    }

	/**
	 * Returns the single helper, creating it on first use; that first call also triggers the asset
	 * copy.
	 */
	public static SQLiteHelper getInstance(Context ctx) {

		// Use the application context, which will ensure that you 
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			mInstance = new SQLiteHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // nothing to do, as the existing db is copied from assets
	}

    /**
     * Reads _id, filename and file_path, which color and picasso rows share. It throws
     * IllegalArgumentException if the cursor lacks any of them.
     */
    static private void readBaseFields(BaseModel model, Cursor cursor){
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        model.setFileName(cursor.getString(cursor
                .getColumnIndexOrThrow("filename")));
        model.setPath(cursor.getString(cursor
                .getColumnIndexOrThrow("file_path")));
    }

    /**
     * Adds the time column on top of the shared base fields; readColoredFromCursor relies on it.
     */
    static private void readBaseWithTimeFields(BaseWithTimeModel model, Cursor cursor){
        readBaseFields(model, cursor);

        model.setTime(cursor.getLong(cursor
                .getColumnIndexOrThrow("time")));
    }

    /* #region color */

    static public long readFinishedCount(SQLiteDatabase db){
        // Counts rows of the original table whose is_finished is 1. queryNumEntries builds a
        // SELECT COUNT(*) with the bound argument.
        return DatabaseUtils.queryNumEntries(db, "original", "is_finished" + "=?", new String[]{"1"});
    }

    /**
     * Returns non-deleted color rows, most recently modified first, each carrying points_awarded
     * from its gallery row through a left join.
     */
    static public ArrayList<ColorModel> readColored(SQLiteDatabase db, ActionButtonEventEnum aEvent){
        ArrayList<ColorModel> models = new ArrayList<>();
        Cursor cursor;


        // The flag value is picked here but appended only for the two filter events. For example,
        // SHOW_UNDONE_COLORED gives " AND colored.is_finished= 0 ", while any other event leaves
        // just a space, so all non-deleted rows come back.
        String isFinished = " AND colored." + "is_finished" + "= "
                +((aEvent == ActionButtonEventEnum.SHOW_FINISHED_COLORED)?"1 ":"0 ");
        String isFinishedFilter = (aEvent == ActionButtonEventEnum.SHOW_FINISHED_COLORED
                || aEvent == ActionButtonEventEnum.SHOW_UNDONE_COLORED)?isFinished:" ";

        cursor = db.rawQuery("SELECT colored.*, gallery.points_awarded FROM color"
                + " AS colored" + " LEFT JOIN original" + " AS gallery"
                + " ON colored.gallery_id = gallery._id"
                + " WHERE colored.deleted= 0" + isFinishedFilter
                + " ORDER BY colored.modified_on DESC",  new String[]{});

        // readColoredFromCursor maps the colored.* columns. The joined points_awarded is set
        // separately because it comes from the gallery row.
        while (cursor.moveToNext()) {
            ColorModel model = readColoredFromCursor(cursor);
            model.points_awarded = cursor.getInt(cursor
                    .getColumnIndexOrThrow("points_awarded"));
            models.add(model);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return models;
    }

    /**
     * Anti-join that keeps galleries with no matching color row. Because deleted= 0 sits in the ON
     * clause and not in WHERE, a gallery whose only colorings are deleted still counts as never
     * colored. Locked galleries are excluded and the highest ids come first.
     */
    static public ArrayList<GalleryModel> readAllNeverColoredAndUnlocked(SQLiteDatabase db){
        ArrayList<GalleryModel> models = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery(
                "SELECT gallery.* FROM original"
                        + " gallery LEFT JOIN color"
                        + " colored ON gallery._id = colored.gallery_id"
                        + " AND colored.deleted= 0 WHERE colored._id IS NULL"
                        + " AND gallery.is_locked = 0"
                        + " ORDER BY gallery._id DESC",

                new String[] {});

        // Empty cache of column indexes. readGalleryFromCursor fills it on the first row and
        // reuses it for the rest of this cursor.
        ArrayList<Integer> columnIndexes = new ArrayList<>();
        while (cursor.moveToNext()) {
            models.add(readGalleryFromCursor(cursor, columnIndexes));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return models;
    }

    /**
     * Collects the filename of every row in the original table, with no filter on deletion or lock
     * state.
     */
    static public ArrayList<String> readExisted(SQLiteDatabase db){
        ArrayList<String> existed = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery(
                "SELECT filename FROM original", new String[] {});

        while (cursor.moveToNext()) {
            existed.add(cursor.getString(0));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return existed;
    }

    /**
     * Builds the gallery query from two flags with String.format. With favourites false, the first
     * placeholder becomes gallery.is_favourite = gallery.is_favourite, which holds for every row
     * whose flag is not null; with favourites true, only flag 1 passes. allNotColored true keeps
     * galleries that lack a non-deleted color row. Otherwise 1 = 1 keeps all, and a gallery then
     * appears once per matching non-deleted color row.
     */
    static public ArrayList<GalleryModel> readGallery(SQLiteDatabase db, boolean favourites, boolean allNotColored, int limit){
        ArrayList<GalleryModel> models = new ArrayList<>();
        Cursor cursor;
        String queryString = String.format(
                "SELECT gallery.* FROM original"
                        + " gallery LEFT JOIN color"
                        + " colored ON gallery._id = colored.gallery_id AND colored.deleted= 0 WHERE gallery.is_favourite = %s AND %s"
                        + " ORDER BY gallery._id DESC", ((favourites)?"1":"gallery.is_favourite"),
                ((allNotColored)?"colored._id IS NULL":"1 = 1"));

        // A limit of 0 adds no LIMIT clause. For example, limit 20 appends " LIMIT 20" after the
        // ORDER BY.
        if (limit != 0) {
            queryString += " LIMIT " + limit;
        }

        cursor = db.rawQuery(queryString, new String[] {});

        ArrayList<Integer> columnIndexes = new ArrayList<>();
        while (cursor.moveToNext()) {
            models.add(readGalleryFromCursor(cursor, columnIndexes));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return models;
    }

    // Column indexes are looked up once and cached in the given list for later rows.
    static private GalleryModel readGalleryFromCursor(Cursor cursor, ArrayList<Integer> columnIndexes){
        GalleryModel model = new GalleryModel();

        // The list order fixes the meaning of each slot, from 0 for _id to 12 for collection_id,
        // so the reads below must follow the same order. getColumnIndex returns -1 for a missing
        // column instead of throwing, unlike the getColumnIndexOrThrow mappers. A list filled from
        // a cursor with a different column set would give wrong indexes.
        if(columnIndexes.size()==0){
            columnIndexes.add(cursor.getColumnIndex("_id"));
            columnIndexes.add(cursor.getColumnIndex("filename"));
            columnIndexes.add(cursor.getColumnIndex("file_path"));
            columnIndexes.add(cursor.getColumnIndex("is_asset"));
            columnIndexes.add(cursor.getColumnIndex("is_favourite"));
            columnIndexes.add(cursor.getColumnIndex("is_new"));
            columnIndexes.add(cursor.getColumnIndex("is_secret"));
            columnIndexes.add(cursor.getColumnIndex("is_locked"));
            columnIndexes.add(cursor.getColumnIndex("is_finished"));
            columnIndexes.add(cursor.getColumnIndex("message"));
            columnIndexes.add(cursor.getColumnIndex("points_awarded"));
            columnIndexes.add(cursor.getColumnIndex("is_ad_only"));
            columnIndexes.add(cursor.getColumnIndex("collection_id"));
        }

        model.setId(cursor.getLong(columnIndexes.get(0)));
        model.setFileName(cursor.getString(columnIndexes.get(1)));
        model.setPath(cursor.getString(columnIndexes.get(2)));
        model.setIsAsset(cursor.getInt(columnIndexes.get(3)));
        model.setIsFavourite(cursor.getInt(columnIndexes.get(4)));
        model.setIsNew(cursor.getInt(columnIndexes.get(5)));
        // is_secret is stored as an integer and maps to true only for the value 1.
        model.isSecret = cursor.getInt(columnIndexes.get(6)) == 1;
        model.setIsLocked(cursor.getInt(columnIndexes.get(7)));
        model.setIsFinished(cursor.getInt(columnIndexes.get(8)));
        model.setMessage(cursor.getString(columnIndexes.get(9)));
        model.pointsAreAwarded = cursor.getInt(columnIndexes.get(10));
        model.isAdRequired = cursor.getInt(columnIndexes.get(11));
        model.collectionId = cursor.getInt(columnIndexes.get(12));

        return  model;
    }

    /**
     * Looks up a color row by id whatever its deleted flag. Only the first row is read, and null
     * is returned when nothing matches.
     */
    static public ColorModel readColoredById(SQLiteDatabase db, long id) {
        Cursor cursor = db.query("color", null,
                "_id = ?", new String[] { String.valueOf(id) }, null, null, null);

        ColorModel result = null;

        if (cursor.moveToFirst()) {
            result = readColoredFromCursor(cursor);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Reads one gallery row by id with a fresh index cache, or returns null if the id is absent.
     */
    static public GalleryModel readGalleryById(SQLiteDatabase db, long id){
        Cursor cursor = db.query("original", null,
                "_id = ?", new String[] { String.valueOf(id) }, null, null, null);

        GalleryModel result = null;

        ArrayList<Integer> columnIndexes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            result = readGalleryFromCursor(cursor, columnIndexes);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns the first color row linked to the pixel id, deleted ones included, or null.
     */
    static public ColorModel readColoredByPixelId(SQLiteDatabase db, long pixelId) {
        Cursor cursor = db.query("color", null, "pixel_id"
                        + " = ?", new String[] { String.valueOf(pixelId) }, null, null, null);

        ColorModel result = null;

        if (cursor.moveToFirst()) {
            result = readColoredFromCursor(cursor);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns the first non-deleted color row for the shop item, or null. The deleted value is
     * bound as the string "0".
     */
    static public ColorModel readColoredByShopId(SQLiteDatabase db, long shopId){
        Cursor cursor = db.query("color", allColoredTableColumns, "shop_id"
                        + " = ? AND " + "deleted" + " = ?",
                new String[] { String.valueOf(shopId), "0" }, null, null, null);

        ColorModel result = null;

        if (cursor.moveToFirst()) {
            result = readColoredFromCursor(cursor);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns the first non-deleted color row for the gallery, or null. With several such rows,
     * which one comes first is up to SQLite, since no ordering is given.
     */
    static public ColorModel readColoredByGalleryId(SQLiteDatabase db, long galleryId){
        Cursor cursor = db.query("color", null, "gallery_id"
                        + " = ? AND " + "deleted" + " = ?",
                new String[] { String.valueOf(galleryId), "0" }, null, null, null);

        ColorModel result = null;

        if (cursor.moveToFirst()) {
            result = readColoredFromCursor(cursor);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /* #region uploaded */

    static public long saveUploaded(UploadedModel model, SQLiteDatabase db) {
        // Inserts a pixel row with path, modified_on, time and the finished flag only; no filename
        // is written. Returns the new row id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("file_path", model.getPath());
        values.put("modified_on", model.getModifiedOn());
        values.put("time", model.getTime());
        values.put("is_finished", model.getIsFinished());

        long rowId = db.insert("pixel", null, values);

        return rowId;
    }

    /**
     * Reads the pixel row, then fills coloredPath from the first color row with that pixel_id,
     * whether deleted or not. The second query runs even when the pixel is missing, and the result
     * stays null in that case.
     */
    static public UploadedModel readUploadedById(SQLiteDatabase db, long pixelId) {
        Cursor cursor = db.query("pixel", null, "_id"
                + " = ?", new String[] { String.valueOf(pixelId) }, null, null, null);

        UploadedModel result = null;

        if (cursor.moveToFirst()) {
            result = readPixelFromCursor(cursor, false);
        }

        ColorModel coloredModel = readColoredByPixelId(db, pixelId);

        if(result != null && coloredModel != null){
            result.setColoredPath(coloredModel.getPath());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }


    /**
     * Lists non-deleted pixels, newest modified_on first with higher _id breaking ties.
     * colored_path comes from a joined non-deleted color row. A pixel with several such rows
     * appears once per row, and one with none gets a null colored_path.
     */
    static public ArrayList<UploadedModel> readPixel(SQLiteDatabase db){
        ArrayList<UploadedModel> models = new ArrayList<>();
        Cursor cursor;

        cursor = db.rawQuery(
                "SELECT pixel.*, colored.file_path as colored_path FROM pixel pixel" +
                        " LEFT JOIN color colored ON pixel._id = colored.pixel_id"
                        + " AND colored.deleted"
                        + "= 0 WHERE pixel.deleted = 0" + " ORDER BY pixel."
                        + "modified_on DESC, _id DESC",
                new String[] {});

        while (cursor.moveToNext()) {
            UploadedModel model = readPixelFromCursor(cursor, true);
            models.add(model);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return models;
    }

    /**
     * Pass readColoredPath true only for cursors that carry the colored_path alias from
     * readPixel's join. A plain pixel query lacks that column, and getColumnIndexOrThrow would
     * throw.
     */
    static private UploadedModel readPixelFromCursor(Cursor cursor, boolean readColoredPath){
        UploadedModel model = new UploadedModel();

        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        model.setPath(cursor.getString(cursor
                .getColumnIndexOrThrow("file_path")));
        model.setTime(cursor.getLong(cursor
                .getColumnIndexOrThrow("time")));
        model.setIsFinished(cursor.getInt(cursor
                .getColumnIndexOrThrow("is_finished")));

        if(readColoredPath)
            model.setColoredPath(cursor.getString(cursor.getColumnIndexOrThrow("colored_path")));

        return model;
    }

    /**
     * Maps a color row. The cursor must carry the base columns plus time, gallery_id,
     * override_colors, pixel_id, shop_id and is_finished.
     */
    static private ColorModel readColoredFromCursor(Cursor cursor){
        ColorModel model = new ColorModel();

        readBaseWithTimeFields(model, cursor);

        model.setGalleryId(cursor.getInt(cursor
                .getColumnIndexOrThrow("gallery_id")));
        model.setOverrideColors(cursor.getString(cursor
                .getColumnIndexOrThrow("override_colors")));
        model.setUploadedId(cursor.getInt(cursor
                .getColumnIndexOrThrow("pixel_id")));
        model.shopId = cursor.getInt(cursor
                .getColumnIndexOrThrow("shop_id"));
        model.isFinished = cursor.getInt(cursor
                .getColumnIndexOrThrow("is_finished"));

        return model;
    }

    /* #endregion */

    /* #region colors table */

    static public HashMap<Long, ColorModel> readColoredHashMap(SQLiteDatabase db) {

        // Keeps, for each gallery id, its most recently modified non-deleted color row. For
        // example, with rows for gallery 5 at modified_on 300 and 200, the 300 row is stored and
        // the 200 row is skipped.
        HashMap<Long, ColorModel> models = new HashMap<>();
        Cursor cursor = db.query("color", null,
                "deleted" + "=?", new String[] { "0" }, null, null,
                "modified_on" + " DESC," + "_id" + " DESC");

        while (cursor.moveToNext()) {
            ColorModel model = readColoredFromCursor(cursor);

            // Rows come newest first, so the first row of each gallery is the one kept.
            if (!models.containsKey(model.getGalleryId()))
                models.put(model.getGalleryId(), model);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return models;
    }


    /**
     * Returns non-deleted picasso rows, newest modified_on first and higher _id first on ties.
     */
    static public ArrayList<PicassoModel> readPicasso(SQLiteDatabase db) {
        ArrayList<PicassoModel> models = new ArrayList<>();
        Cursor cursor = db.query("picasso", allPicassoColumns,
                "deleted" + "=?", new String[] { "0" }, null, null,
                "modified_on" + " DESC," + "_id" + " DESC");
        while (cursor.moveToNext()) {
            PicassoModel model = readPicassoFromCursor(cursor);
            models.add(model);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return models;
    }

    /**
     * Reads a picasso row by id whatever its deleted flag, or returns null.
     */
    static public PicassoModel readPicassoById(SQLiteDatabase db, long id) {
        Cursor cursor = db.query("picasso", allPicassoColumns,
                "_id" + " = ?", new String[] { String.valueOf(id) }, null, null, null);

        PicassoModel result = null;

        if (cursor.moveToFirst()) {
            result = readPicassoFromCursor(cursor);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return result;
    }

    /**
     * Reads the shared base fields, then time itself, matching what readBaseWithTimeFields does.
     * col_image goes into initialImage.
     */
    static private PicassoModel readPicassoFromCursor(Cursor cursor){
        PicassoModel model = new PicassoModel();

        readBaseFields(model, cursor);

        model.setTime(cursor.getLong(cursor
                .getColumnIndexOrThrow("time")));
        model.initialImage = cursor.getString(cursor
                .getColumnIndexOrThrow("col_image"));

        return model;
    }

    /**
     * Puts the filename, file_path and modified_on shared by the color, picasso and original
     * inserts; callers add their table-specific columns afterwards.
     */
    static private void saveModelBase(ContentValues values, BaseModel model) {
        values.put("filename", model.getFileName());
        values.put("file_path", model.getPath());
        values.put("modified_on", model.getModifiedOn());
    }

    /* #endregion */

    /* #region save */

    static public long savePicasso(PicassoModel model, SQLiteDatabase db) {
        // Inserts a picasso row with the base fields, time and col_image, returning the row id or
        // -1.
        ContentValues values = new ContentValues();

        saveModelBase(values, model);

        values.put("time", model.getTime());
        values.put("col_image", model.initialImage);

        long rowId = db.insert("picasso", null, values);

        return rowId;
    }

    /**
     * Same insert as saveColored but without shop_id, so that column takes its table default.
     */
    static public long saveColor(ColorModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        saveModelBase(values, model);

        values.put("time", model.getTime());
        values.put("gallery_id", model.getGalleryId());
        values.put("pixel_id", model.getUploadedId());

        long rowId = db.insert("color", null, values);

        return rowId;
    }

    /**
     * Inserts a gallery row, writing is_secret through the model's integer form. points_awarded,
     * is_ad_only and collection_id are not written and take their table defaults.
     */
    static public long saveOriginal(GalleryModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        saveModelBase(values, model);

        values.put("is_asset", model.getIsAsset());
        values.put("is_favourite", model.getIsFavourite());
        values.put("is_new", model.getIsNew());
        values.put("is_secret", model.getIsSecretAsInt());
        values.put("is_locked", model.getIsLocked());
        values.put("is_finished", model.getIsFinished());
        values.put("message", model.getMessage());

        long rowId = db.insert("original", null, values);

        return rowId;
    }

    /* #endregion */

    /* #region update */

    static public void updateIsFavourite(GalleryModel model, SQLiteDatabase db) {
        // Writes only is_favourite for the model's id. Unlike update(), it leaves modified_on as
        // it was.
        ContentValues values = new ContentValues();

        values.put("is_favourite", model.getIsFavourite());
        db.update("original", values, "_id" + "=?",
                new String[] { String.valueOf(model.getId()) });
    }

    /* #endregion */

    /* #region delete */

    static public void delete(long id, String table, SQLiteDatabase db) {
        // Removes the row itself, unlike the deleted flag that the read queries filter on. The
        // table name comes from the caller.
        db.delete(table, "_id" + "=?", new String[] { String.valueOf(id) });
    }

    /* #endregion */

    static public void update(long id, String table, SQLiteDatabase db, ContentValues values){

        // Adds the current time in milliseconds as modified_on to the caller's ContentValues. The
        // passed object is changed, and any modified_on already in it is replaced. The
        // newest-first orderings elsewhere sort on this column.
        values.put("modified_on", Calendar.getInstance().getTimeInMillis());
        db.update(table, values, "_id" + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Clears the is_new flag on every gallery row that has it set.
     */
    static public void updateGalleryResetIsNew(SQLiteDatabase db){
        ContentValues values = new ContentValues();

        values.put("is_new", 0);
        db.update("original", values, "is_new" +"=?",
                new String[]{String.valueOf(1)});
    }

    /**
     * Each branch starts at one stored version and runs every later script in order up to version
     * 7, so exactly one branch matches a given old version. For example, a database at version 4
     * runs the picasso version 5 script, then the five version 6 scripts, then the gallery version
     * 7 script. Raising DATABASE_VERSION therefore means extending each branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion == 1){
            ContractColored.UpdateScriptDB2(db);
            ContractGallery.UpdateScriptDB2(db);
            ContractPicasso.UpdateScriptDB2(db);
            ContractUpload.UpdateScriptDB2(db);
            ContractColored.UpdateScriptDB3(db);
            ContractPicasso.UpdateScriptDB3(db);
            ContractColored.UpdateScriptDB4(db);
            ContractPicasso.UpdateScriptDB4(db);
            ContractPicasso.UpdateScriptDB5(db);
            ContractUserSettings.updateScriptDB6(db);
            ContractGallery.updateScriptDB6(db);
            ContractShop.updateScriptDB6(db);
            ContractColored.updateScriptDB6(db);
            UpdateScripts.updateScriptDB6(db);
            ContractGallery.updateScriptDB7(db);
        }
        if(oldVersion == 2){
            ContractColored.UpdateScriptDB3(db);
            ContractPicasso.UpdateScriptDB3(db);
            ContractColored.UpdateScriptDB4(db);
            ContractPicasso.UpdateScriptDB4(db);
            ContractPicasso.UpdateScriptDB5(db);
            ContractUserSettings.updateScriptDB6(db);
            ContractGallery.updateScriptDB6(db);
            ContractShop.updateScriptDB6(db);
            ContractColored.updateScriptDB6(db);
            UpdateScripts.updateScriptDB6(db);
            ContractGallery.updateScriptDB7(db);
        }
        if(oldVersion == 3){
            ContractColored.UpdateScriptDB4(db);
            ContractPicasso.UpdateScriptDB4(db);
            ContractPicasso.UpdateScriptDB5(db);
            ContractUserSettings.updateScriptDB6(db);
            ContractGallery.updateScriptDB6(db);
            ContractShop.updateScriptDB6(db);
            ContractColored.updateScriptDB6(db);
            UpdateScripts.updateScriptDB6(db);
            ContractGallery.updateScriptDB7(db);
        }
        if(oldVersion == 4){
            ContractPicasso.UpdateScriptDB5(db);
            ContractUserSettings.updateScriptDB6(db);
            ContractGallery.updateScriptDB6(db);
            ContractShop.updateScriptDB6(db);
            ContractColored.updateScriptDB6(db);
            UpdateScripts.updateScriptDB6(db);
            ContractGallery.updateScriptDB7(db);
        }

        if(oldVersion == 5){
            ContractUserSettings.updateScriptDB6(db);
            ContractGallery.updateScriptDB6(db);
            ContractShop.updateScriptDB6(db);
            ContractColored.updateScriptDB6(db);
            UpdateScripts.updateScriptDB6(db);
            ContractGallery.updateScriptDB7(db);
        }
        if(oldVersion == 6){
            ContractGallery.updateScriptDB7(db);
        }
    }

	/**
	 * Delegates to SQLiteOpenHelper, whose default throws SQLiteException. Opening a file whose
	 * stored version is above 7 therefore fails.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

    /* #region settings */

    static public ArrayList<UserSettingsModel> updateUserSetting(SQLiteDatabase db, String name, String value){
        // Loads all settings and matches names case-insensitively, setting the new value on every
        // match in the list. If several match, only the last match's row is written to the table.
        // With no match, a new row is inserted and appended, and the returned list reflects the
        // change.
        ArrayList<UserSettingsModel> settings = readUserSettings(db);
        Long id = null;
        for (UserSettingsModel setting: settings){
            if (setting.name.equalsIgnoreCase(name)){
                id = setting.id;
                setting.value = value;
            }
        }

        if (id != null){
            ContentValues values = new ContentValues();
            values.put("value", value);
            db.update("user_settings", values, "_id" + "=?",new String[]{String.valueOf(id)});
        }
        else {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("value", value);

            long rowId = db.insert("user_settings", null, values);
            UserSettingsModel userSettingsModel = new UserSettingsModel();
            userSettingsModel.id = rowId;
            userSettingsModel.name = name;
            userSettingsModel.value = value;
            settings.add(userSettingsModel);
        }
        return settings;
    }

    /**
     * Reads the whole settings table on each call and returns the value of the first
     * case-insensitive name match, or null.
     */
    static public String readUserSetting(SQLiteDatabase db, String name){
        ArrayList<UserSettingsModel> settings = readUserSettings(db);
        for (UserSettingsModel setting: settings){
            if (setting.name.equalsIgnoreCase(name)){
                return setting.value;
            }
        }
        return null;
    }

    /**
     * Returns every settings row in table order, or an empty list.
     */
    static public ArrayList<UserSettingsModel> readUserSettings(SQLiteDatabase db){
        ArrayList<UserSettingsModel> models = new ArrayList<>();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM user_settings", new String[] {});

        while (cursor.moveToNext()) {
            UserSettingsModel model = readUserSettingsModelFromCursor(cursor);
            models.add(model);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return models;
    }

    static private UserSettingsModel readUserSettingsModelFromCursor(Cursor cursor){
        UserSettingsModel model = new UserSettingsModel();

        model.id = cursor.getLong(cursor
                .getColumnIndexOrThrow("_id"));
        model.name = cursor.getString(cursor
                .getColumnIndexOrThrow("name"));
        model.value = cursor.getString(cursor
                .getColumnIndexOrThrow("value"));

        return model;
    }

    /**
     * Awards points once per gallery. When points_awarded is 0, it sets the flag through update(),
     * which also stamps modified_on, then adds points to the coin setting. For example, a stored
     * balance of "15" plus 10 points gives "25". A missing or empty setting counts as 0, and a
     * non-numeric one makes parseInt throw NumberFormatException.
     */
    static public void setPointsAwarded(SQLiteDatabase db, long gallery_id, int points){
        GalleryModel model = readGalleryById(db, gallery_id);
        if(model.pointsAreAwarded == 0){
            ContentValues values = new ContentValues();
            values.put("points_awarded", 1);
            update(gallery_id, "original", db, values);
            String coins = readUserSetting(db, UserSettingsModel.NAME_COIN);
            if(coins == null || coins.isEmpty()) coins = "0";
            int curCoins = Integer.parseInt(coins);
            updateUserSetting(db, UserSettingsModel.NAME_COIN, String.valueOf(curCoins + points));
        }

    }

    /**
     * Marks a shop item as purchased by stamping purchased_date with the current time in
     * milliseconds. readShop tells purchased items apart by this column being non-null.
     */
    static public void purchaseShopItem(long id, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("purchased_date", Calendar.getInstance().getTimeInMillis());
        db.update("shop", values, "_id" + "=?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Maps a shop row; purchased holds purchased_date as a long.
     */
    static private ShopModel readShopModelFromCursor(Cursor cursor){
        ShopModel shopModel = new ShopModel();

        shopModel.id = cursor.getLong(cursor
                .getColumnIndexOrThrow("_id"));
        shopModel.name = cursor.getString(cursor
                .getColumnIndexOrThrow("name"));
        shopModel.purchased = cursor.getLong(cursor
                .getColumnIndexOrThrow("purchased_date"));

        return  shopModel;
    }

    // filter 0 reads items not yet purchased, 1 reads purchased items, anything else reads all
    static public ArrayList<ShopModel> readShop(SQLiteDatabase db, int filter){
        ArrayList<ShopModel> models = new ArrayList<>();
        Cursor cursor;
        String queryString =  "SELECT * FROM shop";
        // Only filter 1 adds an ordering, newest purchase first. The unpurchased and all-item
        // lists come back in table order.
        if(filter == 0){
            queryString += " WHERE purchased_date is null";
        }
        if(filter == 1){
            queryString += " WHERE purchased_date is not null order by purchased_date desc";
        }
        cursor = db.rawQuery(queryString, new String[] {});

        while (cursor.moveToNext()) {
            ShopModel model = readShopModelFromCursor(cursor);
            models.add(model);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return models;
    }

    /**
     * Inserts a shop item with only its name, leaving purchased_date to the table default. Returns
     * the row id, or -1 on failure.
     */
    static public long saveShopModel(String name, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("name", name);

        long rowId = db.insert("shop", null, values);
        return rowId;
    }

    /**
     * Reads a shop item by id, or returns null if absent.
     */
    static public ShopModel readShopModelById(SQLiteDatabase db, long id){
        Cursor cursor = db.query("shop", null,
                "_id" + " = ?", new String[] { String.valueOf(id) }, null, null, null);

        ShopModel shopModel = null;

        if (cursor.moveToFirst()) {
            shopModel = readShopModelFromCursor(cursor);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return shopModel;
    }
    /* #endregion */
}
