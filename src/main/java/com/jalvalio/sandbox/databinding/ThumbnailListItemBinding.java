/*
 * Binds the thumbnail_list_item layout: a LinearLayout holding a TextView with id filter_name and
 * an ImageView with id thumbnail. The three-argument inflate takes a parent so the layout's root
 * gets that parent's layout params. bind then resolves both views or throws, naming the first
 * missing id.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class ThumbnailListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final ImageView thumbnail;

  private ThumbnailListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView filterName,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.filterName = filterName;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true; otherwise the caller decides
    // when and where it is attached.
    View root = inflater.inflate(R.layout.thumbnail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the id_-prefixed ids elsewhere, these two ids are used exactly as filter_name and
      // thumbnail. They are checked in that order, so a tree missing both reports filter_name.
      TextView filterName = ViewBindings.findChildViewById(rootView, R.id.filter_name);
      if (filterName == null) {
        id = R.id.filter_name;
        break missingId;
      }

      ImageView thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail);
      if (thumbnail == null) {
        id = R.id.thumbnail;
        break missingId;
      }

      return new ThumbnailListItemBinding((LinearLayout) rootView, filterName, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
