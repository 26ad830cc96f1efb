/*
 * Gathers the Picasso screen's views. inflate builds activity_picasso, and bind walks nine ids
 * under the root RelativeLayout. Three of them are included layouts, found as plain views and
 * wrapped by their own binding classes' bind methods; the others are stored as the widgets or
 * custom views found. The first id that cannot be found stops the walk and is named in a
 * NullPointerException, so a returned binding has every field set.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.components.ComponentColoringModes;
import com.jalvalio.sandbox.components.ComponentPicassoColors;

public final class ActivityPicassoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to RelativeLayout, so another root type fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout idAdViewContainer;

  @NonNull
  public final LinearLayout idCanvas;

  @NonNull
  public final ComponentBackBinding idComponentBack;

  /**
   * Typed as ComponentColoringModes, while ActivityDrawing2Binding binds the same id to
   * ComponentShortColoringModes. Each layout must declare the class its own binding expects.
   */
  @NonNull
  public final ComponentColoringModes idComponentColoringModes;

  /**
   * Holds the binding for the included selector layout, built in bind from the view under
   * id_component_picasso_color_combination_selector.
   */
  @NonNull
  public final ComponentPicassoColorCombinationSelectorBinding idComponentPicassoColorCombinationSelector;

  @NonNull
  public final ComponentPicassoColors idComponentPicassoColors;

  @NonNull
  public final ComponentShareBinding idComponentShare;

  @NonNull
  public final ImageView idPreviewZoomIn;

  @NonNull
  public final ImageView idPreviewZoomOut;

  /**
   * Parameter order must match the argument list in bind. The three include slots take binding
   * objects, and the two zoom ImageViews could be swapped without a compile error.
   */
  private ActivityPicassoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout idAdViewContainer, @NonNull LinearLayout idCanvas,
      @NonNull ComponentBackBinding idComponentBack,
      @NonNull ComponentColoringModes idComponentColoringModes,
      @NonNull ComponentPicassoColorCombinationSelectorBinding idComponentPicassoColorCombinationSelector,
      @NonNull ComponentPicassoColors idComponentPicassoColors,
      @NonNull ComponentShareBinding idComponentShare, @NonNull ImageView idPreviewZoomIn,
      @NonNull ImageView idPreviewZoomOut) {
    this.rootView = rootView;
    this.idAdViewContainer = idAdViewContainer;
    this.idCanvas = idCanvas;
    this.idComponentBack = idComponentBack;
    this.idComponentColoringModes = idComponentColoringModes;
    this.idComponentPicassoColorCombinationSelector = idComponentPicassoColorCombinationSelector;
    this.idComponentPicassoColors = idComponentPicassoColors;
    this.idComponentShare = idComponentShare;
    this.idPreviewZoomIn = idPreviewZoomIn;
    this.idPreviewZoomOut = idPreviewZoomOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicassoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent, no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicassoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind receives the layout root. A true attachToParent then
    // calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_picasso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicassoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.id_ad_view_container;
      FrameLayout idAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (idAdViewContainer == null) {
        break missingId;
      }

      id = R.id.id_canvas;
      LinearLayout idCanvas = ViewBindings.findChildViewById(rootView, id);
      if (idCanvas == null) {
        break missingId;
      }

      id = R.id.id_component_back;
      // Found as a plain View because it is an include, then wrapped only once the null check has
      // passed.
      View idComponentBack = ViewBindings.findChildViewById(rootView, id);
      if (idComponentBack == null) {
        break missingId;
      }
      ComponentBackBinding binding_idComponentBack = ComponentBackBinding.bind(idComponentBack);

      id = R.id.id_component_coloring_modes;
      ComponentColoringModes idComponentColoringModes = ViewBindings.findChildViewById(rootView, id);
      if (idComponentColoringModes == null) {
        break missingId;
      }

      id = R.id.id_component_picasso_color_combination_selector;
      View idComponentPicassoColorCombinationSelector = ViewBindings.findChildViewById(rootView, id);
      if (idComponentPicassoColorCombinationSelector == null) {
        break missingId;
      }
      // Created only after the null check, so a missing include is reported here by its own id
      // rather than reaching the nested bind with null.
      ComponentPicassoColorCombinationSelectorBinding binding_idComponentPicassoColorCombinationSelector = ComponentPicassoColorCombinationSelectorBinding.bind(idComponentPicassoColorCombinationSelector);

      id = R.id.id_component_picasso_colors;
      ComponentPicassoColors idComponentPicassoColors = ViewBindings.findChildViewById(rootView, id);
      if (idComponentPicassoColors == null) {
        break missingId;
      }

      id = R.id.id_component_share;
      View idComponentShare = ViewBindings.findChildViewById(rootView, id);
      if (idComponentShare == null) {
        break missingId;
      }
      // The field stores this binding, not the raw include view.
      ComponentShareBinding binding_idComponentShare = ComponentShareBinding.bind(idComponentShare);

      id = R.id.id_preview_zoom_in;
      ImageView idPreviewZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (idPreviewZoomIn == null) {
        break missingId;
      }

      // The last lookup; success here means all nine ids resolved and the constructor runs.
      id = R.id.id_preview_zoom_out;
      ImageView idPreviewZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (idPreviewZoomOut == null) {
        break missingId;
      }

      return new ActivityPicassoBinding((RelativeLayout) rootView, idAdViewContainer, idCanvas,
          binding_idComponentBack, idComponentColoringModes,
          binding_idComponentPicassoColorCombinationSelector, idComponentPicassoColors,
          binding_idComponentShare, idPreviewZoomIn, idPreviewZoomOut);
    }
    // Example: if everything but id_preview_zoom_out is present, id still holds
    // R.id.id_preview_zoom_out after the last break, and the exception message ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
