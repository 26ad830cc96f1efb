/*
 * Binds the collection_element layout: a RelativeLayout root with a name TextView, an inner
 * RelativeLayout container and an ImageView. The inflate overloads create the layout and pass its
 * root to bind. bind finds the three children by ID in order and throws NullPointerException
 * naming the first absent one; it can also be called directly on a view that is already inflated.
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

public final class CollectionElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCollectionName;

  @NonNull
  public final RelativeLayout idContainer;

  @NonNull
  public final ImageView idImage;

  private CollectionElementBinding(@NonNull RelativeLayout rootView,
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
  public static CollectionElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params unless attachToParent is true; in that case it must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static CollectionElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collection_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.id_collection_name;
      TextView idCollectionName = ViewBindings.findChildViewById(rootView, id);
      if (idCollectionName == null) {
        break missingId;
      }

      // id_container is a child found under the root, not the root itself, unlike the container in
      // ComponentLeftEarBinding.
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

      return new CollectionElementBinding((RelativeLayout) rootView, idCollectionName, idContainer,
          idImage);
    }
    // Reached only after a break. id is then the first of id_collection_name, id_container and
    // id_image that was not found; for example, it is id_container when the name view exists but
    // the container does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
