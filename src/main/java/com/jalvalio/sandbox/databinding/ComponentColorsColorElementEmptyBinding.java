/*
 * Binds the component_colors_color_element_empty layout, a LinearLayout root with a single
 * ImageView under R.id.id_color_empty. It matches ComponentColorsColorElementBinding in root type
 * but carries only that one child, so the two classes share no fields besides the root.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class ComponentColorsColorElementEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idColorEmpty;

  private ComponentColorsColorElementEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView idColorEmpty) {
    this.rootView = rootView;
    this.idColorEmpty = idColorEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentColorsColorElementEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and adds the root itself if attachToParent is true; a null parent in
   * that case throws NullPointerException.
   */
  @NonNull
  public static ComponentColorsColorElementEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_colors_color_element_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentColorsColorElementEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.id_color_empty;
      ImageView idColorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (idColorEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ComponentColorsColorElementEmptyBinding((LinearLayout) rootView, idColorEmpty);
    }
    // With only one lookup, a break here always means id_color_empty was not found, and the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
