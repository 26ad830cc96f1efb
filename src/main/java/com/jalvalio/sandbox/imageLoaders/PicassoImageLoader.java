/*
 * Background task that loads a saved free drawing. doInBackground asks DataHelper for the image
 * with the model's id, type 0 and no override map, and onPostExecute puts the bitmap into the view
 * on the UI thread.
 */
package com.jalvalio.sandbox.imageLoaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalvalio.sandbox.helpers.DataHelper;
import com.jalvalio.sandbox.models.PicassoModel;

/**
 * Loads a saved free drawing into an ImageView in the background.
 */
public class PicassoImageLoader extends AsyncTask<Void, Void, Bitmap> {

    private final ImageView imageView;
    private final PicassoModel model;
    private final Context context;

    public PicassoImageLoader(ImageView imageView, PicassoModel model, Context context) {
        this.imageView = imageView;
        this.model = model;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // getBitmap decodes the file here, off the UI thread.
        return DataHelper.getUserColoredImage(context, model.getId(), 0, null).getBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
