/*
 * Binds the fragment_gallery_tile layout: eight children (a LinearLayout, a RelativeLayout, a
 * TextView, three ImageViews and two SquareImageViews) under a RelativeLayout root. inflate
 * creates the tree and passes it to bind, which resolves the children by ID in field order and
 * stops at the first absent one with a NullPointerException. A successful bind returns an object
 * whose fields are all final and non-null.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.SquareImageView;

public final class FragmentGalleryTileBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, narrowed to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout idAd;

  @NonNull
  public final ImageView idAdIcon;

  @NonNull
  public final SquareImageView idBackgroundImage;

  @NonNull
  public final TextView idCoins;

  @NonNull
  public final SquareImageView idColoredImage;

  @NonNull
  public final RelativeLayout idFavourite;

  @NonNull
  public final ImageView idFavouriteImage;

  @NonNull
  public final ImageView idNew;

  private FragmentGalleryTileBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout idAd,
      @NonNull ImageView idAdIcon, @NonNull SquareImageView idBackgroundImage,
      @NonNull TextView idCoins, @NonNull SquareImageView idColoredImage,
      @NonNull RelativeLayout idFavourite, @NonNull ImageView idFavouriteImage,
      @NonNull ImageView idNew) {
    this.rootView = rootView;
    this.idAd = idAd;
    this.idAdIcon = idAdIcon;
    this.idBackgroundImage = idBackgroundImage;
    this.idCoins = idCoins;
    this.idColoredImage = idColoredImage;
    this.idFavourite = idFavourite;
    this.idFavouriteImage = idFavouriteImage;
    this.idNew = idNew;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached and without
    // LayoutParams taken from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams; since attachToRoot is false, the view is added by
    // the check below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gallery_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // An attached root remains in parent even if bind then throws for a missing child.
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryTileBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // The label makes each failed lookup jump past the constructor; because the checks run in
    // field order, if id_ad_icon and id_new are both missing, only id_ad_icon is reported.
    missingId: {
      id = R.id.id_ad;
      LinearLayout idAd = ViewBindings.findChildViewById(rootView, id);
      if (idAd == null) {
        break missingId;
      }

      id = R.id.id_ad_icon;
      ImageView idAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (idAdIcon == null) {
        break missingId;
      }

      id = R.id.id_background_image;
      // The expected type comes from this local, so a view under id_background_image whose class
      // is not SquareImageView throws ClassCastException.
      SquareImageView idBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (idBackgroundImage == null) {
        break missingId;
      }

      id = R.id.id_coins;
      TextView idCoins = ViewBindings.findChildViewById(rootView, id);
      if (idCoins == null) {
        break missingId;
      }

      id = R.id.id_colored_image;
      SquareImageView idColoredImage = ViewBindings.findChildViewById(rootView, id);
      if (idColoredImage == null) {
        break missingId;
      }

      id = R.id.id_favourite;
      RelativeLayout idFavourite = ViewBindings.findChildViewById(rootView, id);
      if (idFavourite == null) {
        break missingId;
      }

      id = R.id.id_favourite_image;
      ImageView idFavouriteImage = ViewBindings.findChildViewById(rootView, id);
      if (idFavouriteImage == null) {
        break missingId;
      }

      id = R.id.id_new;
      ImageView idNew = ViewBindings.findChildViewById(rootView, id);
      if (idNew == null) {
        break missingId;
      }

      // All eight children are confirmed before the root is cast, so a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new FragmentGalleryTileBinding((RelativeLayout) rootView, idAd, idAdIcon,
          idBackgroundImage, idCoins, idColoredImage, idFavourite, idFavouriteImage, idNew);
    }
    // Builds the message from the resource name, for example
    // "com.jalvalio.sandbox:id/id_new".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
