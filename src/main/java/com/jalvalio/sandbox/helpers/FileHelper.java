package com.jalvalio.sandbox.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvalio.sandbox.models.ColoringTrackingModel;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * App-private files under getFilesDir(): "uploaded" (uploaded pictures), "colored" (colored layers
 * of every image type, named by the coloring's file name), "initial" (pictures a picasso started
 * from) and "tracking" (the recorded moves of each coloring). Pictures are stored as PNG.
 * <p>
 * A tracking file is {@code new File(getTrackingDir(context), fileName)}, fileName being the
 * coloring's file name. It holds one line per move, oldest first, "position,color": the cell index
 * (y * width + x) and the ARGB color as decimal ints, color 0 meaning erased.
 */
public class FileHelper {

    /** The file name of a picked picture waiting in the uploaded folder to be processed. */
    public static final String emptyGuid = "00000000-0000-0000-0000-000000000000";

    private static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getUploadedDir(Context context) {
        return getDir(context, "uploaded");
    }

    public static File getColoredDir(Context context) {
        return getDir(context, "colored");
    }

    public static File getTrackingDir(Context context) {
        return getDir(context, "tracking");
    }

    private static File getInitialDir(Context context) {
        return getDir(context, "initial");
    }

    private static File saveBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File saveUploadedBitmap(String fileName, Context context, Bitmap bitmap) {
        return saveBitmap(new File(getUploadedDir(context), fileName), bitmap);
    }

    /**
     * Every image type goes to the colored folder.
     */
    public static File saveColoredBitmap(Context context, String fileName, Bitmap bitmap, int imageType) {
        return saveBitmap(new File(getColoredDir(context), fileName), bitmap);
    }

    /**
     * Saves under a new random name and returns that name.
     */
    public static String savePicassoInitialImage(Context context, Bitmap bitmap) {
        String name = UUID.randomUUID().toString();
        saveBitmap(new File(getInitialDir(context), name), bitmap);
        return name;
    }

    public static Bitmap getPicassoInitialImage(Context context, String name) {
        return readBitmapFromFile(new File(getInitialDir(context), name));
    }

    /**
     * null when the file is missing or not a picture.
     */
    public static Bitmap readBitmapFromFile(File file) {
        return readBitmapFromFile(file.getPath());
    }

    public static Bitmap readBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * null when the asset is missing.
     */
    public static Bitmap readBitmapFromAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts an empty tracking file, replacing an old one.
     */
    public static void trackingFileCreate(Context context, String fileName) {
        writeTracking(context, fileName, new ArrayList<>(), false);
    }

    /**
     * Appends the moves to the tracking file, one "position,color" line each.
     */
    public static void trackingInformationSave(Context context, String fileName, ArrayList<ColoringTrackingModel> tracking) {
        writeTracking(context, fileName, tracking, true);
    }

    private static void writeTracking(Context context, String fileName, ArrayList<ColoringTrackingModel> tracking, boolean append) {
        try (FileWriter writer = new FileWriter(new File(getTrackingDir(context), fileName), append)) {
            StringBuilder lines = new StringBuilder();
            for (ColoringTrackingModel move : tracking)
                lines.append(move.position).append(',').append(move.color).append('\n');
            writer.write(lines.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Overwrites a colored picture with a transparent one of the same size.
     */
    public static void resetImage(String path) throws IOException {
        Bitmap bitmap = readBitmapFromFile(path);
        if (bitmap == null)
            throw new IOException("Cannot read " + path);
        saveBitmap(new File(path), Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /**
     * Names ("name.webp") of gallery pictures to hide: the optional "removed" array of
     * metadata.json. Empty when there is none.
     */
    public static HashSet<String> getRemovedImagesList(Context context) {
        HashSet<String> removed = new HashSet<>();
        try {
            JSONArray names = SetupHelper.getAssetsMetadata(context).optJSONArray("removed");
            for (int i = 0; names != null && i < names.length(); i++)
                removed.add(names.getString(i) + ".webp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removed;
    }
}
