/*
 * Wraps the layout custom_toolbar, a RelativeLayout root with one androidx ViewPager child found
 * by ID. Both inflate methods end in bind, which fails with a NullPointerException if that child
 * is absent.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalvalio.sandbox.R;

public final class CustomToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager idPager;

  private CustomToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager idPager) {
    this.rootView = rootView;
    this.idPager = idPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, the inflater never attaches. The root joins parent only through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.id_pager;
      // The ViewPager lookup is the only one, so a failure always names id_pager. A view with that
      // ID that is not a ViewPager throws ClassCastException instead.
      ViewPager idPager = ViewBindings.findChildViewById(rootView, id);
      if (idPager == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout and throws ClassCastException otherwise.
      return new CustomToolbarBinding((RelativeLayout) rootView, idPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
