/*
 * Binds the picasso_color_circle layout, exposing two ImageViews with ids id_check_dark and
 * id_check_light and a LinearLayout with id id_color under a RelativeLayout root. Callers go
 * through inflate or bind, and the private constructor is reached only after all three views are
 * found. Every field is final, so the holder keeps the same references for its lifetime.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class PicassoColorCircleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idCheckDark;

  @NonNull
  public final ImageView idCheckLight;

  @NonNull
  public final LinearLayout idColor;

  private PicassoColorCircleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView idCheckDark, @NonNull ImageView idCheckLight,
      @NonNull LinearLayout idColor) {
    this.rootView = rootView;
    this.idCheckDark = idCheckDark;
    this.idCheckLight = idCheckLight;
    this.idColor = idColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicassoColorCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicassoColorCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching the view. With a null parent, the root's layout
    // attributes are not resolved against any container.
    View root = inflater.inflate(R.layout.picasso_color_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicassoColorCircleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup is checked before the next, so id holds exactly one id when control leaves the
      // block. That id is the first missing one of id_check_dark, id_check_light and id_color, in
      // that order.
      ImageView idCheckDark = ViewBindings.findChildViewById(rootView, R.id.id_check_dark);
      if (idCheckDark == null) {
        id = R.id.id_check_dark;
        break missingId;
      }

      ImageView idCheckLight = ViewBindings.findChildViewById(rootView, R.id.id_check_light);
      if (idCheckLight == null) {
        id = R.id.id_check_light;
        break missingId;
      }

      LinearLayout idColor = ViewBindings.findChildViewById(rootView, R.id.id_color);
      if (idColor == null) {
        id = R.id.id_color;
        break missingId;
      }

      return new PicassoColorCircleBinding((RelativeLayout) rootView, idCheckDark, idCheckLight,
          idColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
