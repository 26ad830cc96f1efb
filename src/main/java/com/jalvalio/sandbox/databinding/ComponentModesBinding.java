/*
 * Wraps the layout component_modes, whose LinearLayout root is also its only named view. Both
 * inflate methods end in bind, which checks for null and casts the root.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvalio.sandbox.R;

public final class ComponentModesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idModes;

  private ComponentModesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout idModes) {
    this.rootView = rootView;
    this.idModes = idModes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentModesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. addView below does that instead and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_modes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentModesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // idModes is the root itself, not a child, so idModes and getRoot() return the same object. A
    // root of another type throws ClassCastException here.
    LinearLayout idModes = (LinearLayout) rootView;

    return new ComponentModesBinding((LinearLayout) rootView, idModes);
  }
}
