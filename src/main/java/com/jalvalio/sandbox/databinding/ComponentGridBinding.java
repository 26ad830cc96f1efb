/*
 * Binds the component_grid layout, whose root is itself the GridView exposed as idGrid, so getRoot
 * and idGrid return the same object.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvalio.sandbox.R;

public final class ComponentGridBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  @NonNull
  public final GridView idGrid;

  private ComponentGridBinding(@NonNull GridView rootView, @NonNull GridView idGrid) {
    this.rootView = rootView;
    this.idGrid = idGrid;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookup happens, so bind fails in only two ways: a null root throws
   * NullPointerException, and a root that is not a GridView throws ClassCastException at the cast.
   */
  @NonNull
  public static ComponentGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as idGrid instead of being searched for by ID.
    GridView idGrid = (GridView) rootView;

    return new ComponentGridBinding((GridView) rootView, idGrid);
  }
}
