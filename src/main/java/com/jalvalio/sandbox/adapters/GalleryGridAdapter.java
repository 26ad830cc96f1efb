/*
 * Fills gallery tiles from GalleryModel rows and keeps their locked, favourite and colored-layer
 * state in step with events from elsewhere. The list starts empty and is supplied later through
 * setModels. unlock, onDelete and onUpdate change the matching models in place and refresh the
 * grid. A tap on the heart writes the favourite flag straight to the database.
 */
package com.jalvalio.sandbox.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.enums.ActionButtonEventEnum;
import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.BitmapHelper;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.PointsHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.holders.GalleryHolder;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;

import java.util.ArrayList;

/**
 * Gallery tiles: the grey original under the user's coloured layer, with marks for new, locked
 * (and its price) and favourite. The heart toggles the favourite in the database. A tile's points
 * are those its picture awards when finished.
 */
public class GalleryGridAdapter extends BaseGridAdapter<GalleryModel> {

    public GalleryGridAdapter(Context context, ActionButtonEventEnum filter) {
        super(new ArrayList<>(), context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_gallery_tile, parent, false);
            // The holder is stored in the tag once, so recycled views skip the view lookups.
            convertView.setTag(new GalleryHolder(convertView));
        }
        GalleryHolder holder = (GalleryHolder) convertView.getTag();
        GalleryModel model = models.get(position);

        // Read synchronously on every bind. The points are computed over all of its pixels, width
        // times height values, e.g. 64 by 64 gives 4096.
        Bitmap original = AppHelper.readBitmapFromFile(model, context);
        int[] pixels = new int[original.getWidth() * original.getHeight()];
        original.getPixels(pixels, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
        holder.points = PointsHelper.pointOnFinished(PointsHelper.pointsOfPixels(pixels));
        holder.backgroundImage.setImageBitmap(BitmapHelper.createGrayImage(original, 140));
        ColorModel colored = model.getColored();
        // A model without a colored layer clears the top image, so a recycled tile shows only the
        // grey original.
        holder.coloredImage.setImageBitmap(colored == null ? null : FileHelper.readBitmapFromFile(colored.getPath()));

        CommonHelper.setVisibility(holder.newImage, model.isNew());
        CommonHelper.setVisibility(holder.locked, model.getIsLocked() == 1);
        // The label adds 2 to the computed points, e.g. 10 points is shown as 12.
        holder.coins.setText(String.valueOf(holder.points + 2));
        holder.favouriteImage.setAlpha(model.isFavourite() ? 1f : 0.3f);
        // Flips the flag between 1 and 0, saves it, and redraws so the heart's alpha follows.
        holder.favourite.setOnClickListener(v -> {
            model.setIsFavourite(model.isFavourite() ? 0 : 1);
            SQLiteHelper.updateIsFavourite(model, SQLiteHelper.getInstance(context).getWritableDatabase());
            notifyDataSetChanged();
        });
        return convertView;
    }

    /**
     * Clears the lock on every loaded model with this gallery id.
     */
    public void unlock(long galleryId) {
        for (GalleryModel model : models) {
            if (model.getId() == galleryId) {
                model.setIsLocked(0);
            }
        }
        notifyDataSetChanged();
    }

    public void onUnlocked(long galleryId) {
        unlock(galleryId);
    }

    /**
     * Matches on the colored row's id, not the gallery id, and drops only the colored layer,
     * leaving the tile in place.
     */
    public void onDelete(long coloredId) {
        for (GalleryModel model : models) {
            if (model.getColored() != null && model.getColored().getId() == coloredId) {
                model.setColored(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Attaches the layer to every loaded model whose id equals its gallery id; other models are
     * left unchanged.
     */
    public void onUpdate(ColorModel colored) {
        for (GalleryModel model : models) {
            if (model.getId() == colored.getGalleryId()) {
                model.setColored(colored);
            }
        }
        notifyDataSetChanged();
    }
}
