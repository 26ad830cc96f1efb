/*
 * Wraps the layout dialod_unlock_question: a LinearLayout root with one TextView and two
 * LinearLayouts bound by ID. Callers get a binding from inflate, which inflates the layout and
 * delegates to bind, or call bind on an existing view. bind checks idUnlockPoints, idUsePoints and
 * idWatchAd in that order and throws a NullPointerException naming the first ID it cannot find.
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

public final class DialodUnlockQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idUnlockPoints;

  @NonNull
  public final LinearLayout idUsePoints;

  @NonNull
  public final LinearLayout idWatchAd;

  private DialodUnlockQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView idUnlockPoints, @NonNull LinearLayout idUsePoints,
      @NonNull LinearLayout idWatchAd) {
    this.rootView = rootView;
    this.idUnlockPoints = idUnlockPoints;
    this.idUsePoints = idUsePoints;
    this.idWatchAd = idWatchAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialodUnlockQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout parameters and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialodUnlockQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialod_unlock_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialodUnlockQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.id_unlock_points;
      TextView idUnlockPoints = ViewBindings.findChildViewById(rootView, id);
      if (idUnlockPoints == null) {
        break missingId;
      }

      id = R.id.id_use_points;
      LinearLayout idUsePoints = ViewBindings.findChildViewById(rootView, id);
      if (idUsePoints == null) {
        break missingId;
      }

      id = R.id.id_watch_ad;
      // If only id_watch_ad is absent, the two earlier lookups still run and succeed, and id is
      // R.id.id_watch_ad when the block is left.
      LinearLayout idWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (idWatchAd == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new DialodUnlockQuestionBinding((LinearLayout) rootView, idUnlockPoints, idUsePoints,
          idWatchAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
