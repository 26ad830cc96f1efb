/*
 * Holds the views of one gallery tile, each looked up once by id from the tile's view so they can
 * be reused without searching again. points is not set here and starts at 0.
 */
package com.jalvalio.sandbox.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.SquareImageView;

/**
 * The views of a gallery tile, and the points of its picture: unlocking costs points + 2.
 */
public class GalleryHolder {
    public final SquareImageView backgroundImage;
    public final SquareImageView coloredImage;
    public final ImageView newImage;
    public final View locked;
    public final TextView coins;
    public final View favourite;
    public final ImageView favouriteImage;
    public int points;

    public GalleryHolder(View view) {
        backgroundImage = view.findViewById(R.id.id_background_image);
        coloredImage = view.findViewById(R.id.id_colored_image);
        newImage = view.findViewById(R.id.id_new);
        // The lock overlay is the view with id id_ad.
        locked = view.findViewById(R.id.id_ad);
        coins = view.findViewById(R.id.id_coins);
        favourite = view.findViewById(R.id.id_favourite);
        favouriteImage = view.findViewById(R.id.id_favourite_image);
    }
}
