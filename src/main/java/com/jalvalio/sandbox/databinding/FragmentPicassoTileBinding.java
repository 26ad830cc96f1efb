/*
 * Binds the fragment_picasso_tile layout to a typed holder. inflate turns the layout into a view
 * tree and hands it to bind, which finds the one required SquareImageView by id and wraps it
 * together with the root. Callers can either inflate fresh or call bind on a view already inflated
 * from this layout. Either way, a missing child fails at once with a NullPointerException naming
 * the id.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.SquareImageView;

public final class FragmentPicassoTileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView idSimpleImage;

  private FragmentPicassoTileBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView idSimpleImage) {
    this.rootView = rootView;
    this.idSimpleImage = idSimpleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPicassoTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPicassoTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without
    // attaching the view. Attaching happens below only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_picasso_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPicassoTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      SquareImageView idSimpleImage = ViewBindings.findChildViewById(rootView, R.id.id_simple_image);
      if (idSimpleImage == null) {
        id = R.id.id_simple_image;
        break missingId;
      }

      return new FragmentPicassoTileBinding((RelativeLayout) rootView, idSimpleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
