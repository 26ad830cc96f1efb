/*
 * Background task that loads a colouring into its two image views. doInBackground fetches the
 * coloured layer and the original through DataHelper, by the model's parent id and image type, and
 * turns the original grey. onPostExecute, on the UI thread, sets both bitmaps and hides the
 * progress view.
 */
package com.jalvalio.sandbox.imageLoaders;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.DataHelper;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.UserColoredImage;

import java.util.HashMap;

/**
 * Loads a colouring in the background: its coloured layer into colorView and its original, in
 * grey, into backgroundView. The optional progress view is hidden when done.
 */
public class ColoredImageLoader extends AsyncTask<Void, Void, Bitmap[]> {

    private final ImageView colorView;
    private final ImageView backgroundView;
    private final ColorModel model;
    private final Context context;
    private final View progress;

    public ColoredImageLoader(ImageView colorView, ImageView backgroundView, ColorModel model, Context context, View progress, SQLiteDatabase db) {
        this.colorView = colorView;
        this.backgroundView = backgroundView;
        this.model = model;
        // Only the application context is kept, for the DataHelper lookups.
        this.context = context.getApplicationContext();
        this.progress = progress;
    }

    @Override
    protected Bitmap[] doInBackground(Void... voids) {
        UserColoredImage colored = DataHelper.getUserColoredImage(context, model.getParentId(), model.getImageType(), new HashMap<>());
        UserColoredImage background = DataHelper.getBackgroundBitmap(context, model.getParentId(), model.getImageType());
        // Any missing piece yields null, so neither view is changed, though the progress view is
        // still hidden.
        if (colored == null || background == null || background.getBitmap() == null) {
            return null;
        }
        // Both getBitmap calls run here on the worker thread, so a file behind a UserColoredImage
        // is decoded off the UI thread.
        return new Bitmap[]{colored.getBitmap(), BitmapHelper.createGrayImage(background.getBitmap(), 140)};
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmaps) {
        if (bitmaps != null) {
            colorView.setImageBitmap(bitmaps[0]);
            backgroundView.setImageBitmap(bitmaps[1]);
        }
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
