/*
 * Inflates or wraps the dialog_continue_color layout and exposes its root RelativeLayout and eight
 * named child views as final fields, so callers can reach them without their own findViewById
 * calls. Both inflate overloads end in bind, which looks up each child by ID in a fixed order and
 * builds the object only when every child is present. A missing child stops the lookup and raises
 * a NullPointerException naming that ID, so a built instance never holds a null field. The
 * constructor is private, so instances come only from inflate or bind.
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

public final class DialogContinueColorBinding implements ViewBinding {
  /**
   * Is the same view that was passed to bind, kept under the RelativeLayout type that getRoot
   * returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idClose;

  @NonNull
  public final LinearLayout idContinue;

  @NonNull
  public final LinearLayout idDelete;

  @NonNull
  public final ImageView idImageBackground;

  @NonNull
  public final ImageView idImageColor;

  @NonNull
  public final RelativeLayout idImageContainer;

  @NonNull
  public final LinearLayout idReset;

  @NonNull
  public final LinearLayout idShare;

  private DialogContinueColorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout idClose, @NonNull LinearLayout idContinue,
      @NonNull LinearLayout idDelete, @NonNull ImageView idImageBackground,
      @NonNull ImageView idImageColor, @NonNull RelativeLayout idImageContainer,
      @NonNull LinearLayout idReset, @NonNull LinearLayout idShare) {
    this.rootView = rootView;
    this.idClose = idClose;
    this.idContinue = idContinue;
    this.idDelete = idDelete;
    this.idImageBackground = idImageBackground;
    this.idImageColor = idImageColor;
    this.idImageContainer = idImageContainer;
    this.idReset = idReset;
    this.idShare = idShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContinueColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to turn into LayoutParams,
    // so whoever adds the view later supplies them or gets the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContinueColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attachToParent is true lets parent build the root's LayoutParams
    // while the add is done separately below; a true attachToParent with a null parent fails at
    // parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_continue_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in parent by this point, so if bind throws for a missing child, the
    // inflated tree stays attached.
    return bind(root);
  }

  @NonNull
  public static DialogContinueColorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the constructor and reaches the exception code below
    // with id still holding the lookup that failed; if idContinue and idShare were both absent,
    // idContinue is checked first and is the one reported.
    missingId: {
      id = R.id.id_close;
      // The type of each local sets the expected view class, so a view with this ID but another
      // class fails with a ClassCastException rather than the missing-view exception.
      RelativeLayout idClose = ViewBindings.findChildViewById(rootView, id);
      if (idClose == null) {
        break missingId;
      }

      id = R.id.id_continue;
      LinearLayout idContinue = ViewBindings.findChildViewById(rootView, id);
      if (idContinue == null) {
        break missingId;
      }

      id = R.id.id_delete;
      LinearLayout idDelete = ViewBindings.findChildViewById(rootView, id);
      if (idDelete == null) {
        break missingId;
      }

      id = R.id.id_image_background;
      ImageView idImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (idImageBackground == null) {
        break missingId;
      }

      id = R.id.id_image_color;
      ImageView idImageColor = ViewBindings.findChildViewById(rootView, id);
      if (idImageColor == null) {
        break missingId;
      }

      id = R.id.id_image_container;
      RelativeLayout idImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (idImageContainer == null) {
        break missingId;
      }

      id = R.id.id_reset;
      LinearLayout idReset = ViewBindings.findChildViewById(rootView, id);
      if (idReset == null) {
        break missingId;
      }

      id = R.id.id_share;
      LinearLayout idShare = ViewBindings.findChildViewById(rootView, id);
      if (idShare == null) {
        break missingId;
      }

      // The cast runs only after all eight children are found, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new DialogContinueColorBinding((RelativeLayout) rootView, idClose, idContinue,
          idDelete, idImageBackground, idImageColor, idImageContainer, idReset, idShare);
    }
    // Gives the "package:type/entry" form, for example "com.jalvalio.sandbox:id/id_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
