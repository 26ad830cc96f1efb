/*
 * Wraps the layout dialog_congratulation_on_complete, a LinearLayout root with five views found by
 * ID: four TextViews and one LinearLayout. Both inflate methods lead into bind, which looks the
 * IDs up one by one and stops at the first miss. A returned binding therefore has all five fields
 * non-null. Otherwise a NullPointerException names the missing ID and no binding is made.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class DialogCongratulationOnCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idHeader;

  @NonNull
  public final TextView idNoButton;

  @NonNull
  public final TextView idPoints;

  @NonNull
  public final LinearLayout idPointsContainer;

  @NonNull
  public final TextView idYesButton;

  private DialogCongratulationOnCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView idHeader, @NonNull TextView idNoButton, @NonNull TextView idPoints,
      @NonNull LinearLayout idPointsContainer, @NonNull TextView idYesButton) {
    this.rootView = rootView;
    this.idHeader = idHeader;
    this.idNoButton = idNoButton;
    this.idPoints = idPoints;
    this.idPointsContainer = idPointsContainer;
    this.idYesButton = idYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCongratulationOnCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, which leaves the caller to place getRoot() in
    // a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCongratulationOnCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching. Attachment, if requested, happens
    // through addView, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.dialog_congratulation_on_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCongratulationOnCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so at any break it names the lookup that failed. For
    // example, with id_no_button absent, idHeader has been found, id is R.id.id_no_button, and the
    // lookups from id_points onward never run.
    missingId: {
      id = R.id.id_header;
      TextView idHeader = ViewBindings.findChildViewById(rootView, id);
      if (idHeader == null) {
        break missingId;
      }

      id = R.id.id_no_button;
      TextView idNoButton = ViewBindings.findChildViewById(rootView, id);
      if (idNoButton == null) {
        break missingId;
      }

      id = R.id.id_points;
      TextView idPoints = ViewBindings.findChildViewById(rootView, id);
      if (idPoints == null) {
        break missingId;
      }

      id = R.id.id_points_container;
      LinearLayout idPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPointsContainer == null) {
        break missingId;
      }

      id = R.id.id_yes_button;
      TextView idYesButton = ViewBindings.findChildViewById(rootView, id);
      if (idYesButton == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new DialogCongratulationOnCompleteBinding((LinearLayout) rootView, idHeader, idNoButton,
          idPoints, idPointsContainer, idYesButton);
    }
    // The ID is resolved to a name such as "com.jalvalio.sandbox:id/id_points". An ID with no
    // resource entry throws Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
