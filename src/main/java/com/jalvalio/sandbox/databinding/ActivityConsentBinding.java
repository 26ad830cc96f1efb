/*
 * Gives typed access to the consent screen. inflate builds activity_consent and passes the root to
 * bind, which resolves a TextView and a MaterialButton by id and wraps them with the root
 * FrameLayout. A missing view ends the lookup at once, and its resource name is thrown in a
 * NullPointerException, so a returned binding always has both fields set.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityConsentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView idAccept;

  @NonNull
  public final MaterialButton idBtnAccept;

  private ActivityConsentBinding(@NonNull FrameLayout rootView, @NonNull TextView idAccept,
      @NonNull MaterialButton idBtnAccept) {
    this.rootView = rootView;
    this.idAccept = idAccept;
    this.idBtnAccept = idBtnAccept;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here serves only for layout parameters. The view joins it afterwards, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.id_accept;
      TextView idAccept = ViewBindings.findChildViewById(rootView, id);
      if (idAccept == null) {
        break missingId;
      }

      id = R.id.id_btn_accept;
      // The found view is assigned to a MaterialButton without a check, so a view of another type
      // under id_btn_accept fails with ClassCastException rather than the missing-view exception.
      MaterialButton idBtnAccept = ViewBindings.findChildViewById(rootView, id);
      if (idBtnAccept == null) {
        break missingId;
      }

      return new ActivityConsentBinding((FrameLayout) rootView, idAccept, idBtnAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
