/*
 * Binds the refil_magic_wand_dialog layout: a RelativeLayout root holding a LinearLayout with id
 * id_body, two LinearLayouts with ids id_spend_points and id_watch_ad, and a TextView with id
 * id_spend_points_text. bind resolves each view in turn and fails on the first absent one. Code
 * holding an instance can therefore use every field without null checks.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class RefilMagicWandDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout idBody;

  @NonNull
  public final LinearLayout idSpendPoints;

  @NonNull
  public final TextView idSpendPointsText;

  @NonNull
  public final LinearLayout idWatchAd;

  private RefilMagicWandDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout idBody, @NonNull LinearLayout idSpendPoints,
      @NonNull TextView idSpendPointsText, @NonNull LinearLayout idWatchAd) {
    this.rootView = rootView;
    this.idBody = idBody;
    this.idSpendPoints = idSpendPoints;
    this.idSpendPointsText = idSpendPointsText;
    this.idWatchAd = idWatchAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefilMagicWandDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form gives no parent and never attaches, so the returned root has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefilMagicWandDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given and attachToParent is true, the root is added after inflation. A null
    // parent with attachToParent true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.refil_magic_wand_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefilMagicWandDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout idBody = ViewBindings.findChildViewById(rootView, R.id.id_body);
      if (idBody == null) {
        id = R.id.id_body;
        break missingId;
      }

      LinearLayout idSpendPoints = ViewBindings.findChildViewById(rootView, R.id.id_spend_points);
      if (idSpendPoints == null) {
        id = R.id.id_spend_points;
        break missingId;
      }

      // id_spend_points_text is looked up from rootView, not from inside idSpendPoints, so the
      // lookup does not depend on which of the root's descendants contains the text.
      TextView idSpendPointsText = ViewBindings.findChildViewById(rootView, R.id.id_spend_points_text);
      if (idSpendPointsText == null) {
        id = R.id.id_spend_points_text;
        break missingId;
      }

      LinearLayout idWatchAd = ViewBindings.findChildViewById(rootView, R.id.id_watch_ad);
      if (idWatchAd == null) {
        id = R.id.id_watch_ad;
        break missingId;
      }

      // Casting the root to RelativeLayout holds only while the layout's top element is a
      // RelativeLayout.
      return new RefilMagicWandDialogBinding((RelativeLayout) rootView, idBody, idSpendPoints,
          idSpendPointsText, idWatchAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
