/*
 * Binds the component_left_ear layout: a RelativeLayout root that also serves as idContainer, with
 * an ImageView and a TextView found beneath it by ID. The inflate overloads create the layout and
 * pass the root to bind. bind builds the instance only when both children exist, and otherwise
 * throws NullPointerException naming the first missing one.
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

public final class ComponentLeftEarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idContainer;

  @NonNull
  public final ImageView idImage;

  @NonNull
  public final TextView idText;

  private ComponentLeftEarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout idContainer, @NonNull ImageView idImage, @NonNull TextView idText) {
    this.rootView = rootView;
    this.idContainer = idContainer;
    this.idImage = idImage;
    this.idText = idText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLeftEarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLeftEarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_left_ear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLeftEarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      // The container is the root cast directly, so it is never looked up and can never be
      // reported missing. id is first assigned at the image lookup, and every break follows an
      // assignment.
      RelativeLayout idContainer = (RelativeLayout) rootView;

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

      return new ComponentLeftEarBinding((RelativeLayout) rootView, idContainer, idImage, idText);
    }
    // The only names that can appear here are id_image and id_text; id_image is reported when both
    // are missing, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
