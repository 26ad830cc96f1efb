/*
 * Wraps the layout component_share and exposes only its RelativeLayout root. There are no child
 * fields, so bind does no lookups and cannot fail on a missing view.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvalio.sandbox.R;

public final class ComponentShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ComponentShareBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentShareBinding bind(@NonNull View rootView) {
    // bind only checks for null and the root type. A null view gives a NullPointerException with
    // message "rootView", and a root that is not a RelativeLayout gives a ClassCastException from
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentShareBinding((RelativeLayout) rootView);
  }
}
