/*
 * Binds the welcome_screen layout: a RelativeLayout root holding one ImageView with id id_ws_logo.
 * inflate builds the tree and bind wraps it, throwing a NullPointerException that names id_ws_logo
 * if that view is absent.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class WelcomeScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idWsLogo;

  /**
   * The constructor is private, so bind is the only way in, and it passes the logo view it has
   * already found.
   */
  private WelcomeScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView idWsLogo) {
    this.rootView = rootView;
    this.idWsLogo = idWsLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welcome_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is a single lookup here. Either it resolves and the holder is returned, or control
      // breaks out with id set to id_ws_logo for the message below.
      ImageView idWsLogo = ViewBindings.findChildViewById(rootView, R.id.id_ws_logo);
      if (idWsLogo == null) {
        id = R.id.id_ws_logo;
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a RelativeLayout.
      return new WelcomeScreenBinding((RelativeLayout) rootView, idWsLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
