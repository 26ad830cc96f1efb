/*
 * Wraps the layout component_picasso_color_combination_selector: a RelativeLayout root with an
 * ImageView and two LinearLayouts bound by ID. inflate reads the layout resource and passes its
 * root to bind. bind looks up the three children in a fixed order and either builds the binding
 * with all of them or throws a NullPointerException naming the first ID not found. The fields are
 * final and set once, so the binding holds the views present at bind time.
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

public final class ComponentPicassoColorCombinationSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idClosePaletteChooser;

  @NonNull
  public final LinearLayout idPaletteChooserContainer;

  @NonNull
  public final LinearLayout idPaletteChooserHeader;

  private ComponentPicassoColorCombinationSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView idClosePaletteChooser,
      @NonNull LinearLayout idPaletteChooserContainer,
      @NonNull LinearLayout idPaletteChooserHeader) {
    this.rootView = rootView;
    this.idClosePaletteChooser = idClosePaletteChooser;
    this.idPaletteChooserContainer = idPaletteChooserContainer;
    this.idPaletteChooserHeader = idPaletteChooserHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPicassoColorCombinationSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPicassoColorCombinationSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.component_picasso_color_combination_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPicassoColorCombinationSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call while id
    // still holds that lookup's ID. For example, if the container is absent, id is
    // R.id.id_palette_chooser_container when the block exits.
    missingId: {
      id = R.id.id_close_palette_chooser;
      ImageView idClosePaletteChooser = ViewBindings.findChildViewById(rootView, id);
      if (idClosePaletteChooser == null) {
        break missingId;
      }

      id = R.id.id_palette_chooser_container;
      // A view found with this ID but of another class fails the implied cast with
      // ClassCastException rather than giving null.
      LinearLayout idPaletteChooserContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPaletteChooserContainer == null) {
        break missingId;
      }

      id = R.id.id_palette_chooser_header;
      LinearLayout idPaletteChooserHeader = ViewBindings.findChildViewById(rootView, id);
      if (idPaletteChooserHeader == null) {
        break missingId;
      }

      return new ComponentPicassoColorCombinationSelectorBinding((RelativeLayout) rootView,
          idClosePaletteChooser, idPaletteChooserContainer, idPaletteChooserHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
