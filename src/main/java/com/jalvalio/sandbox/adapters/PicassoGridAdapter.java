/*
 * Binds each saved free drawing to a tile whose image is filled by a PicassoImageLoader.
 */
package com.jalvalio.sandbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.imageLoaders.PicassoImageLoader;
import com.jalvalio.sandbox.models.PicassoModel;

import java.util.ArrayList;

/**
 * Tiles of the saved free drawings, newest first.
 */
public class PicassoGridAdapter extends BaseGridAdapter<PicassoModel> {

    public PicassoGridAdapter(ArrayList<PicassoModel> models, Context context) {
        super(models, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_picasso_tile, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.id_simple_image);
        // A loader is started on every bind, recycled tiles included, with the model at this
        // position.
        new PicassoImageLoader(image, models.get(position), context).execute();
        return convertView;
    }
}
