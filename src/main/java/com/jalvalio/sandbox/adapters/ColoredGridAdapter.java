/*
 * Turns each colored model into a grid tile, inflating the tile layout only when there is no view
 * to reuse.
 */
package com.jalvalio.sandbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.imageLoaders.ColoredImageLoader;
import com.jalvalio.sandbox.models.ColorModel;

import java.util.ArrayList;

/**
 * Tiles of the user's colourings: the coloured layer over its grey original, with a mark once the
 * picture's points were awarded.
 */
public class ColoredGridAdapter extends BaseGridAdapter<ColorModel> {

    public ColoredGridAdapter(ArrayList<ColorModel> models, Context context) {
        super(models, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_colored_tile, parent, false);
        }
        ColorModel model = models.get(position);
        // A new loader runs on every bind, recycled views included. It fills the visible image and
        // the hidden one for this model, reading from the database.
        new ColoredImageLoader((ImageView) convertView.findViewById(R.id.id_simple_image),
                (ImageView) convertView.findViewById(R.id.id_hidden_image),
                model,
                context,
                null,
                SQLiteHelper.getInstance(context).getReadableDatabase()).execute();
        // The mark shows only when points_awarded is 1, and is hidden otherwise, so a recycled
        // tile does not keep a previous model's mark.
        CommonHelper.setVisibility(convertView.findViewById(R.id.id_coins), model.points_awarded == 1);
        return convertView;
    }
}
