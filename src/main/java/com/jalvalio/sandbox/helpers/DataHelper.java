/*
 * Loads the images the coloring screen needs for one picture and picks the source by a type code:
 * 0 reads a PicassoModel, 1 a GalleryModel with its saved colored state, and 2 an UploadedModel.
 * getUserColoredImage returns the user's progress layer, and getBackgroundBitmap returns the
 * picture underneath it. Both open the shared SQLite database and pass it to private readers. When
 * nothing has been saved for types 1 and 2, the progress reader falls back to a blank layer sized
 * from the background. Any other type code yields null.
 */
package com.jalvalio.sandbox.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.MetadataBitmap;
import com.jalvalio.sandbox.models.PicassoModel;
import com.jalvalio.sandbox.models.UploadedModel;
import com.jalvalio.sandbox.models.UserColoredImage;

import java.io.File;
import java.util.HashMap;

public class DataHelper {

    /**
     * overrideColors is filled in place with the saved color overrides for types 1 and 2. The type
     * 0 path leaves it untouched, so callers pass in a map of their own.
     */
    public static UserColoredImage getUserColoredImage(Context context, long id, int type, HashMap<Integer, Integer> overrideColors) {
        SQLiteDatabase db = SQLiteHelper.getInstance(context).getReadableDatabase();

        switch(type) {
            case 0:
                return getPicassoColoredBitmap(context, db, id);
            case 1:
                return getGalleryColoredBitmap(db, context, id, overrideColors);
            case 2:
                return getUploadedColoredBitmap(db, id, overrideColors);
        }

        return null;
    }
    public static UserColoredImage getBackgroundBitmap(Context context, long id, int type) {
        SQLiteDatabase db = SQLiteHelper.getInstance(context).getReadableDatabase();

        switch(type) {
            case 0:
                return getPicassoBackgroundBitmap(db, id);
            case 1:
                return getGalleryBackgroundBitmap(db, context, id);
            case 2:
                return getUploadBackgroundBitmap(db, id);
        }

        return null;
    }


    private static UserColoredImage getPicassoColoredBitmap(Context context, SQLiteDatabase sqLiteDatabase, long picassoId) {
        PicassoModel picassoModel = SQLiteHelper.readPicassoById(sqLiteDatabase, picassoId);
        UserColoredImage coloredBitmap = new UserColoredImage(new File(picassoModel.getPath()), 0, picassoId);
        coloredBitmap.fileName = picassoModel.getFileName();

        // The initial image is optional, and a null or empty name leaves initial unset.
        if (picassoModel.initialImage != null
                && !picassoModel.initialImage.isEmpty()) {
            coloredBitmap.initial = FileHelper.getPicassoInitialImage(context, picassoModel.initialImage);
        }

        return coloredBitmap;
    }

    private static UserColoredImage getGalleryColoredBitmap(SQLiteDatabase sqLiteDatabase, Context context, long galleryId, HashMap<Integer, Integer> overrideColors) {
        ColorModel model = SQLiteHelper.readColoredByGalleryId(sqLiteDatabase, galleryId);
        // No progress is saved, so the background image is decoded only to read its width and
        // height. An empty layer of that size is returned with id 0.
        if (null == model) {
            MetadataBitmap metadataBitmap = getGalleryBackgroundBitmap(sqLiteDatabase, context, galleryId).getMetadataBitmap();
            return new UserColoredImage(metadataBitmap.getWidth(), metadataBitmap.getHeight(), 1, 0L);
        }

        // This adds to the caller's map, so any entries already there under the same keys are
        // replaced.
        overrideColors.putAll(model.getOverrideColors());
        // The id here is the saved ColorModel's id, not the gallery id used for the lookup.
        UserColoredImage coloredBitmap = new UserColoredImage(new File(model.getPath()), 1, model.getId());
        coloredBitmap.fileName = model.getFileName();
        return coloredBitmap;
    }

    private static UserColoredImage getUploadedColoredBitmap(SQLiteDatabase sqLiteDatabase, long uploadedId, HashMap<Integer, Integer> overrideColors) {
        // Uploaded images are looked up by pixel id and then follow the same fallback as the
        // gallery path.
        ColorModel model = SQLiteHelper.readColoredByPixelId(sqLiteDatabase, uploadedId);
        if (null == model) {
            MetadataBitmap metadataBitmap = getUploadBackgroundBitmap(sqLiteDatabase, uploadedId).getMetadataBitmap();
            return new UserColoredImage(metadataBitmap.getWidth(), metadataBitmap.getHeight(), 2, 0L);
        }

        overrideColors.putAll(model.getOverrideColors());
        UserColoredImage coloredBitmap = new UserColoredImage(new File(model.getPath()), 2, model.getId());
        coloredBitmap.fileName = model.getFileName();
        return coloredBitmap;
    }

    private static UserColoredImage getPicassoBackgroundBitmap(SQLiteDatabase sqLiteDatabase, long picassoId) {
        PicassoModel picassoModel = SQLiteHelper.readPicassoById(sqLiteDatabase, picassoId);
        Bitmap originBitmap = FileHelper.readBitmapFromFile(new File(picassoModel.getPath()));
        // Only the source file's dimensions are used, and the returned bitmap is all zero pixels,
        // that is, fully transparent. For example, a 64x48 file yields a 64x48 bitmap built from
        // 3072 zeros.
        Bitmap origin = BitmapHelper.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(),
                new int[originBitmap.getWidth() * originBitmap.getHeight()]);
        return new UserColoredImage(origin, 0, picassoId);
    }

    private static UserColoredImage getGalleryBackgroundBitmap(SQLiteDatabase sqLiteDatabase, Context context, long galleryId) {
        GalleryModel galleryModel = SQLiteHelper.readGalleryById(sqLiteDatabase, galleryId);
        Bitmap origin = AppHelper.readBitmapFromFile(galleryModel, context);
        return new UserColoredImage(origin, 1, galleryId);
    }

    private static UserColoredImage getUploadBackgroundBitmap(SQLiteDatabase sqLiteDatabase, long pixelId) {
        UploadedModel uploadedModel = SQLiteHelper.readUploadedById(sqLiteDatabase, pixelId);
        // Unlike the gallery branch, this passes the file to UserColoredImage without reading it
        // here.
        return new UserColoredImage(new File(uploadedModel.getPath()), 2, pixelId);
    }
}
