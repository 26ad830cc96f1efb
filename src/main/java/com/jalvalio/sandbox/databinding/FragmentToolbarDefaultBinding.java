/*
 * Wraps the fragment_toolbar_default layout, whose RelativeLayout root holds a single GifImageView
 * with id id_image. Both inflate overloads end in bind, so the lookup and its failure rule live in
 * one place.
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

import pl.droidsonroids.gif.GifImageView;

public final class FragmentToolbarDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView idImage;

  private FragmentToolbarDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView idImage) {
    this.rootView = rootView;
    this.idImage = idImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_toolbar_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolbarDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block with break skips the constructor. id then holds the missing
    // view's id, which is turned into its full resource name for the exception message.
    missingId: {
      GifImageView idImage = ViewBindings.findChildViewById(rootView, R.id.id_image);
      if (idImage == null) {
        id = R.id.id_image;
        break missingId;
      }

      return new FragmentToolbarDefaultBinding((RelativeLayout) rootView, idImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
