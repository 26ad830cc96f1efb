/*
 * Wraps the layout component_picasso_colors, a LinearLayout root holding seven views found by ID:
 * three TextViews, three LinearLayouts and one ImageView. inflate turns the layout resource into a
 * view tree and hands the root to bind, which resolves the seven IDs in the order declared and
 * stops at the first that finds nothing. On success every public field is non-null and fixed for
 * the binding's life. On failure no binding is made, and the caller gets a NullPointerException
 * naming that ID.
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

public final class ComponentPicassoColorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idColors;

  @NonNull
  public final TextView idName;

  @NonNull
  public final TextView idNameBefore;

  @NonNull
  public final LinearLayout idNameBeforeContainer;

  @NonNull
  public final TextView idNameNext;

  @NonNull
  public final LinearLayout idNameNextContainer;

  @NonNull
  public final ImageView idOpenChooser;

  private ComponentPicassoColorsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout idColors, @NonNull TextView idName, @NonNull TextView idNameBefore,
      @NonNull LinearLayout idNameBeforeContainer, @NonNull TextView idNameNext,
      @NonNull LinearLayout idNameNextContainer, @NonNull ImageView idOpenChooser) {
    this.rootView = rootView;
    this.idColors = idColors;
    this.idName = idName;
    this.idNameBefore = idNameBefore;
    this.idNameBeforeContainer = idNameBeforeContainer;
    this.idNameNext = idNameNext;
    this.idNameNextContainer = idNameNextContainer;
    this.idOpenChooser = idOpenChooser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPicassoColorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPicassoColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only shapes the root's layout parameters here. addView below does
    // the attaching, so letting the inflater attach as well would add the root to the parent a
    // second time.
    View root = inflater.inflate(R.layout.component_picasso_colors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPicassoColorsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so the error reports the earliest missing view. If id_name and
    // id_open_chooser are both absent, id is R.id.id_name when the block is left, and
    // id_open_chooser is never searched.
    missingId: {
      id = R.id.id_colors;
      LinearLayout idColors = ViewBindings.findChildViewById(rootView, id);
      if (idColors == null) {
        break missingId;
      }

      id = R.id.id_name;
      TextView idName = ViewBindings.findChildViewById(rootView, id);
      if (idName == null) {
        break missingId;
      }

      id = R.id.id_name_before;
      TextView idNameBefore = ViewBindings.findChildViewById(rootView, id);
      if (idNameBefore == null) {
        break missingId;
      }

      id = R.id.id_name_before_container;
      LinearLayout idNameBeforeContainer = ViewBindings.findChildViewById(rootView, id);
      if (idNameBeforeContainer == null) {
        break missingId;
      }

      id = R.id.id_name_next;
      TextView idNameNext = ViewBindings.findChildViewById(rootView, id);
      if (idNameNext == null) {
        break missingId;
      }

      id = R.id.id_name_next_container;
      LinearLayout idNameNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (idNameNextContainer == null) {
        break missingId;
      }

      id = R.id.id_open_chooser;
      ImageView idOpenChooser = ViewBindings.findChildViewById(rootView, id);
      if (idOpenChooser == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout. Any other root type throws ClassCastException even
      // when all seven children were found.
      return new ComponentPicassoColorsBinding((LinearLayout) rootView, idColors, idName,
          idNameBefore, idNameBeforeContainer, idNameNext, idNameNextContainer, idOpenChooser);
    }
    // This yields "package:type/entry", e.g. "com.jalvalio.sandbox:id/id_open_chooser". An ID
    // with no resource entry throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
