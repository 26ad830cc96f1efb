/*
 * Wraps the layout component_left_right, holding its RelativeLayout root, one ImageView and one
 * TextView as fields. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an existing view to bind directly. bind looks up the two
 * children in order and throws on the first one it cannot find.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class ComponentLeftRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idImage;

  @NonNull
  public final TextView idText;

  private ComponentLeftRightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView idImage,
      @NonNull TextView idText) {
    this.rootView = rootView;
    this.idImage = idImage;
    this.idText = idText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLeftRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLeftRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.component_left_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLeftRightBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a failure names the first missing view, e.g.
    // "com.jalvalio.sandbox:id/id_text".
    missingId: {
      id = R.id.id_image;
      ImageView idImage = ViewBindings.findChildViewById(rootView, id);
      if (idImage == null) {
        break missingId;
      }

      id = R.id.id_text;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a RelativeLayout, even when
      // both children were found.
      return new ComponentLeftRightBinding((RelativeLayout) rootView, idImage, idText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
