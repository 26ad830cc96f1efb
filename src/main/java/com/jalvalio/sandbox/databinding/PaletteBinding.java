/*
 * Binds the palette layout: a RelativeLayout root with a clickable RelativeLayout, a LinearLayout
 * of colors and a TextView for the name. bind checks the three ids in a fixed order and builds the
 * holder only when all of them resolve, so every public field is non-null once an instance exists.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class PaletteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idClickable;

  @NonNull
  public final LinearLayout idColors;

  @NonNull
  public final TextView idName;

  private PaletteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout idClickable,
      @NonNull LinearLayout idColors, @NonNull TextView idName) {
    this.rootView = rootView;
    this.idClickable = idClickable;
    this.idColors = idColors;
    this.idName = idName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here. The addView call below
    // is the one place the root joins the parent.
    View root = inflater.inflate(R.layout.palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaletteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order id_clickable, id_colors, id_name and stop at the first miss. If
      // id_colors and id_name are both absent, the message names id_colors only.
      RelativeLayout idClickable = ViewBindings.findChildViewById(rootView, R.id.id_clickable);
      if (idClickable == null) {
        id = R.id.id_clickable;
        break missingId;
      }

      LinearLayout idColors = ViewBindings.findChildViewById(rootView, R.id.id_colors);
      if (idColors == null) {
        id = R.id.id_colors;
        break missingId;
      }

      TextView idName = ViewBindings.findChildViewById(rootView, R.id.id_name);
      if (idName == null) {
        id = R.id.id_name;
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PaletteBinding((RelativeLayout) rootView, idClickable, idColors, idName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
