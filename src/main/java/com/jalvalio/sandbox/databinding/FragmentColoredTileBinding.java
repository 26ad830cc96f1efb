/*
 * Binds the fragment_colored_tile layout, exposing a TextView and two SquareImageView children
 * under its RelativeLayout root. inflate produces the tree, and bind resolves the three children
 * by ID before constructing the binding with final fields. If a child is missing, bind throws a
 * NullPointerException naming the first ID it cannot find, in the order id_coins, id_hidden_image,
 * id_simple_image.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.SquareImageView;

public final class FragmentColoredTileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCoins;

  @NonNull
  public final SquareImageView idHiddenImage;

  @NonNull
  public final SquareImageView idSimpleImage;

  private FragmentColoredTileBinding(@NonNull RelativeLayout rootView, @NonNull TextView idCoins,
      @NonNull SquareImageView idHiddenImage, @NonNull SquareImageView idSimpleImage) {
    this.rootView = rootView;
    this.idCoins = idCoins;
    this.idHiddenImage = idHiddenImage;
    this.idSimpleImage = idSimpleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColoredTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColoredTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, supplies the root's LayoutParams; the actual attach happens only through
    // the check below, which calls addView on parent and so requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_colored_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColoredTileBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.id_coins;
      TextView idCoins = ViewBindings.findChildViewById(rootView, id);
      if (idCoins == null) {
        break missingId;
      }

      id = R.id.id_hidden_image;
      // The assignment checks the found view against SquareImageView, so a view of another class
      // under id_hidden_image throws ClassCastException rather than the missing-view exception.
      SquareImageView idHiddenImage = ViewBindings.findChildViewById(rootView, id);
      if (idHiddenImage == null) {
        break missingId;
      }

      id = R.id.id_simple_image;
      SquareImageView idSimpleImage = ViewBindings.findChildViewById(rootView, id);
      if (idSimpleImage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found, so a different
      // root type fails here with ClassCastException.
      return new FragmentColoredTileBinding((RelativeLayout) rootView, idCoins, idHiddenImage,
          idSimpleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
