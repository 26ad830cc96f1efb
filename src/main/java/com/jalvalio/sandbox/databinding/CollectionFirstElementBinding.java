/*
 * Binds the collection_first_element layout with the same three child IDs and view types as
 * CollectionElementBinding, but inflates its own layout resource. The two classes share field
 * names, yet each one binds a different layout. Inflation goes through bind, which checks the
 * children in order and reports the first missing one by resource name.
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

public final class CollectionFirstElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCollectionName;

  @NonNull
  public final RelativeLayout idContainer;

  @NonNull
  public final ImageView idImage;

  private CollectionFirstElementBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idCollectionName, @NonNull RelativeLayout idContainer,
      @NonNull ImageView idImage) {
    this.rootView = rootView;
    this.idCollectionName = idCollectionName;
    this.idContainer = idContainer;
    this.idImage = idImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionFirstElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses attachToRoot false, so the returned view is this layout's root; attaching is
   * then done by addView, which needs a non-null parent.
   */
  @NonNull
  public static CollectionFirstElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collection_first_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionFirstElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // Checks go name, container, image; if all three are missing, only id_collection_name is
    // reported, because the first failed lookup ends the block.
    missingId: {
      id = R.id.id_collection_name;
      TextView idCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (idCollectionName == null) {
        break missingId;
      }

      id = R.id.id_container;
      RelativeLayout idContainer = ViewBindings.findChildViewById(rootView, id);
      if (idContainer == null) {
        break missingId;
      }

      id = R.id.id_image;
      ImageView idImage = ViewBindings.findChildViewById(rootView, id);
      if (idImage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CollectionFirstElementBinding((RelativeLayout) rootView, idCollectionName,
          idContainer, idImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
