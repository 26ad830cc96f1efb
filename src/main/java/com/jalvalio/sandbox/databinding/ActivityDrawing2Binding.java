/*
 * Collects the drawing screen's controls into one object. inflate builds activity_drawing2, and
 * bind resolves twenty children of the root RelativeLayout by id: most as plain widgets or custom
 * views, and two as nested bindings for included layouts. Lookups run top to bottom in one labeled
 * block, and the first absent id breaks out with its resource name put into a
 * NullPointerException. The private constructor is called only when every lookup succeeds, so each
 * public field of a returned instance is non-null and, being final, never changes.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.components.ComponentColors;
import com.jalvalio.sandbox.components.ComponentLeftEar;
import com.jalvalio.sandbox.components.ComponentShortColoringModes;

public final class ActivityDrawing2Binding implements ViewBinding {
  /**
   * The root returned by getRoot. bind casts the given view to RelativeLayout, so a layout with
   * another root type fails with ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idActionContainer;

  @NonNull
  public final FrameLayout idAdViewContainer;

  @NonNull
  public final LinearLayout idCanvas;

  @NonNull
  public final ImageView idChangeColor;

  /**
   * A binding object, not a view: it wraps the included layout found under id_component_back.
   */
  @NonNull
  public final ComponentBackBinding idComponentBack;

  /**
   * Typed as the custom view class itself, so the layout must declare that class under
   * id_component_coloring_modes, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ComponentShortColoringModes idComponentColoringModes;

  @NonNull
  public final ComponentColors idComponentColors;

  @NonNull
  public final ComponentLeftEar idComponentLeftEar;

  /**
   * Like idComponentBack, this stores the binding for an included layout rather than the raw view.
   */
  @NonNull
  public final ComponentShareBinding idComponentShare;

  @NonNull
  public final ImageView idMagicWandColor;

  @NonNull
  public final ImageView idMagicWandGrayscale;

  @NonNull
  public final ImageView idMagicWandMode;

  @NonNull
  public final ImageView idMagicWandNumber;

  @NonNull
  public final ImageView idPreviewZoomIn;

  @NonNull
  public final ImageView idPreviewZoomOut;

  @NonNull
  public final ProgressBar idProgress;

  @NonNull
  public final ImageView idRestoreAllColor;

  @NonNull
  public final ImageView idReturnColor;

  @NonNull
  public final RelativeLayout idWandContainer;

  /**
   * A second ProgressBar, separate from idProgress: it comes from id loading_progress and is
   * looked up on its own.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Parameter order must match the argument list in bind. Many neighbours share a type (eight
   * ImageViews, two ProgressBars), so a swapped pair would still compile and silently wire the
   * wrong view.
   */
  private ActivityDrawing2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout idActionContainer, @NonNull FrameLayout idAdViewContainer,
      @NonNull LinearLayout idCanvas, @NonNull ImageView idChangeColor,
      @NonNull ComponentBackBinding idComponentBack,
      @NonNull ComponentShortColoringModes idComponentColoringModes,
      @NonNull ComponentColors idComponentColors, @NonNull ComponentLeftEar idComponentLeftEar,
      @NonNull ComponentShareBinding idComponentShare, @NonNull ImageView idMagicWandColor,
      @NonNull ImageView idMagicWandGrayscale, @NonNull ImageView idMagicWandMode,
      @NonNull ImageView idMagicWandNumber, @NonNull ImageView idPreviewZoomIn,
      @NonNull ImageView idPreviewZoomOut, @NonNull ProgressBar idProgress,
      @NonNull ImageView idRestoreAllColor, @NonNull ImageView idReturnColor,
      @NonNull RelativeLayout idWandContainer, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.idActionContainer = idActionContainer;
    this.idAdViewContainer = idAdViewContainer;
    this.idCanvas = idCanvas;
    this.idChangeColor = idChangeColor;
    this.idComponentBack = idComponentBack;
    this.idComponentColoringModes = idComponentColoringModes;
    this.idComponentColors = idComponentColors;
    this.idComponentLeftEar = idComponentLeftEar;
    this.idComponentShare = idComponentShare;
    this.idMagicWandColor = idMagicWandColor;
    this.idMagicWandGrayscale = idMagicWandGrayscale;
    this.idMagicWandMode = idMagicWandMode;
    this.idMagicWandNumber = idMagicWandNumber;
    this.idPreviewZoomIn = idPreviewZoomIn;
    this.idPreviewZoomOut = idPreviewZoomOut;
    this.idProgress = idProgress;
    this.idRestoreAllColor = idRestoreAllColor;
    this.idReturnColor = idReturnColor;
    this.idWandContainer = idWandContainer;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawing2Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root has no parent, and the caller is responsible for attaching
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawing2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is what bind receives.
    // addView runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_drawing2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawing2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The first lookup. If id_action_container is missing, the break leaves id set to it, so the
      // message names that id.
      id = R.id.id_action_container;
      RelativeLayout idActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (idActionContainer == null) {
        break missingId;
      }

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

      id = R.id.id_change_color;
      ImageView idChangeColor = ViewBindings.findChildViewById(rootView, id);
      if (idChangeColor == null) {
        break missingId;
      }

      id = R.id.id_component_back;
      // Fetched as a plain View because it is an included layout. The nested bind on the next line
      // runs only after this null check has passed, so a missing include is reported under its own
      // id.
      View idComponentBack = ViewBindings.findChildViewById(rootView, id);
      if (idComponentBack == null) {
        break missingId;
      }
      // The field will hold this binding object, not the raw view found above.
      ComponentBackBinding binding_idComponentBack = ComponentBackBinding.bind(idComponentBack);

      id = R.id.id_component_coloring_modes;
      // Custom view types are assigned directly from the generic lookup; a view of the wrong class
      // throws ClassCastException here instead of breaking out.
      ComponentShortColoringModes idComponentColoringModes = ViewBindings.findChildViewById(rootView, id);
      if (idComponentColoringModes == null) {
        break missingId;
      }

      id = R.id.id_component_colors;
      ComponentColors idComponentColors = ViewBindings.findChildViewById(rootView, id);
      if (idComponentColors == null) {
        break missingId;
      }

      id = R.id.id_component_left_ear;
      ComponentLeftEar idComponentLeftEar = ViewBindings.findChildViewById(rootView, id);
      if (idComponentLeftEar == null) {
        break missingId;
      }

      id = R.id.id_component_share;
      View idComponentShare = ViewBindings.findChildViewById(rootView, id);
      if (idComponentShare == null) {
        break missingId;
      }
      // Same include handling as the back component: null-checked first, then wrapped by
      // ComponentShareBinding.bind.
      ComponentShareBinding binding_idComponentShare = ComponentShareBinding.bind(idComponentShare);

      id = R.id.id_magic_wand_color;
      ImageView idMagicWandColor = ViewBindings.findChildViewById(rootView, id);
      if (idMagicWandColor == null) {
        break missingId;
      }

      id = R.id.id_magic_wand_grayscale;
      ImageView idMagicWandGrayscale = ViewBindings.findChildViewById(rootView, id);
      if (idMagicWandGrayscale == null) {
        break missingId;
      }

      id = R.id.id_magic_wand_mode;
      ImageView idMagicWandMode = ViewBindings.findChildViewById(rootView, id);
      if (idMagicWandMode == null) {
        break missingId;
      }

      id = R.id.id_magic_wand_number;
      ImageView idMagicWandNumber = ViewBindings.findChildViewById(rootView, id);
      if (idMagicWandNumber == null) {
        break missingId;
      }

      id = R.id.id_preview_zoom_in;
      ImageView idPreviewZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (idPreviewZoomIn == null) {
        break missingId;
      }

      id = R.id.id_preview_zoom_out;
      ImageView idPreviewZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (idPreviewZoomOut == null) {
        break missingId;
      }

      id = R.id.id_progress;
      ProgressBar idProgress = ViewBindings.findChildViewById(rootView, id);
      if (idProgress == null) {
        break missingId;
      }

      id = R.id.id_restore_all_color;
      ImageView idRestoreAllColor = ViewBindings.findChildViewById(rootView, id);
      if (idRestoreAllColor == null) {
        break missingId;
      }

      id = R.id.id_return_color;
      ImageView idReturnColor = ViewBindings.findChildViewById(rootView, id);
      if (idReturnColor == null) {
        break missingId;
      }

      id = R.id.id_wand_container;
      RelativeLayout idWandContainer = ViewBindings.findChildViewById(rootView, id);
      if (idWandContainer == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all twenty ids resolved.
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The two include slots take the binding
      // objects built above, not the raw views.
      return new ActivityDrawing2Binding((RelativeLayout) rootView, idActionContainer,
          idAdViewContainer, idCanvas, idChangeColor, binding_idComponentBack,
          idComponentColoringModes, idComponentColors, idComponentLeftEar,
          binding_idComponentShare, idMagicWandColor, idMagicWandGrayscale, idMagicWandMode,
          idMagicWandNumber, idPreviewZoomIn, idPreviewZoomOut, idProgress, idRestoreAllColor,
          idReturnColor, idWandContainer, loadingProgress);
    }
    // Example: if the first eighteen lookups succeed and id_wand_container is absent, id holds
    // R.id.id_wand_container. getResourceName then returns its full package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
