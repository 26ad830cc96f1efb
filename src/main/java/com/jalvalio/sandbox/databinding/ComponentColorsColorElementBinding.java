/*
 * Binds the component_colors_color_element layout: a LinearLayout root with four children, the
 * ImageViews id_color, id_done and id_locked and the TextView id_color_number. Inflation and
 * binding follow one path. inflate calls bind, and bind checks each ID in order and builds the
 * instance only when all four exist. Otherwise it throws NullPointerException naming the first
 * missing ID.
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

public final class ComponentColorsColorElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like idDone and idLocked, this is located by its own ID below the root, never taken from the
   * root itself.
   */
  @NonNull
  public final ImageView idColor;

  @NonNull
  public final TextView idColorNumber;

  @NonNull
  public final ImageView idDone;

  @NonNull
  public final ImageView idLocked;

  private ComponentColorsColorElementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView idColor, @NonNull TextView idColorNumber, @NonNull ImageView idDone,
      @NonNull ImageView idLocked) {
    this.rootView = rootView;
    this.idColor = idColor;
    this.idColorNumber = idColorNumber;
    this.idDone = idDone;
    this.idLocked = idLocked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentColorsColorElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached so the returned view is the element's own root; addView then attaches it
   * when asked, which requires a non-null parent.
   */
  @NonNull
  public static ComponentColorsColorElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_colors_color_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentColorsColorElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // Lookups run color, number, done, locked; the first null ends the block with id still set to
    // that view's ID.
    missingId: {
      id = R.id.id_color;
      ImageView idColor = ViewBindings.findChildViewById(rootView, id);
      if (idColor == null) {
        break missingId;
      }

      id = R.id.id_color_number;
      TextView idColorNumber = ViewBindings.findChildViewById(rootView, id);
      if (idColorNumber == null) {
        break missingId;
      }

      id = R.id.id_done;
      ImageView idDone = ViewBindings.findChildViewById(rootView, id);
      if (idDone == null) {
        break missingId;
      }

      id = R.id.id_locked;
      ImageView idLocked = ViewBindings.findChildViewById(rootView, id);
      if (idLocked == null) {
        break missingId;
      }

      // Every field is set from a found view, so none of the public fields is null after bind
      // returns; a root that is not a LinearLayout throws ClassCastException here.
      return new ComponentColorsColorElementBinding((LinearLayout) rootView, idColor, idColorNumber,
          idDone, idLocked);
    }
    // Example: a layout missing id_done reports "Missing required view with ID:
    // com.jalvalio.sandbox:id/id_done".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
