/*
 * Wraps one colouring picture that comes from one of three sources: a file, a ready bitmap or only
 * a size. getBitmap produces the bitmap on the first call and caches it. getMetadataBitmap gives
 * the size without decoding, using the cached bitmap if there is one, else the file's header, else
 * the stored size.
 */
package com.jalvalio.sandbox.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvalio.sandbox.helpers.FileHelper;

import java.io.File;

/**
 * A picture of a coloring (type 0 picasso, 1 gallery, 2 uploaded), given as a file, a bitmap or
 * just a size (an empty transparent picture). A file is decoded only when asked for.
 */
public class UserColoredImage {
    public String fileName;
    public Bitmap initial;
    public int type;
    public long id;

    private File file;
    private Bitmap bitmap;
    private int width;
    private int height;

    public UserColoredImage(File file, int type, long id) {
        this.file = file;
        this.type = type;
        this.id = id;
    }

    public UserColoredImage(int width, int height, int type, long id) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
    }

    public UserColoredImage(Bitmap bitmap, int type, long id) {
        this.bitmap = bitmap;
        this.type = type;
        this.id = id;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            // Decoded or created once and then kept. A size-only image becomes a new ARGB_8888
            // bitmap, whose pixels start transparent.
            bitmap = file != null ? FileHelper.readBitmapFromFile(file)
                    : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public MetadataBitmap getMetadataBitmap() {
        if (bitmap != null)
            return new MetadataBitmap(bitmap.getWidth(), bitmap.getHeight());
        if (file != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            return new MetadataBitmap(options.outWidth, options.outHeight);
        }
        return new MetadataBitmap(width, height);
    }
}
