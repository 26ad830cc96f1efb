/*
 * Binds the component_colors layout, a HorizontalScrollView root holding one LinearLayout found by
 * R.id.id_colors. The inflate overloads create the layout and hand its root to bind. bind looks up
 * the row and throws NullPointerException naming id_colors if it is absent.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class ComponentColorsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * The only child reference kept; the scroll view itself is reached through getRoot.
   */
  @NonNull
  public final LinearLayout idColors;

  private ComponentColorsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout idColors) {
    this.rootView = rootView;
    this.idColors = idColors;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentColorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws NullPointerException from addView;
   * otherwise a given parent only informs the layout params.
   */
  @NonNull
  public static ComponentColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_colors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentColorsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.id_colors;
      LinearLayout idColors = ViewBindings.findChildViewById(rootView, id);
      if (idColors == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a HorizontalScrollView.
      return new ComponentColorsBinding((HorizontalScrollView) rootView, idColors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
