/*
 * Binds the fragment_picasso layout: its RelativeLayout root and four children, namely an
 * ImageView, a LinearLayout, a TextView and a ProgressBar. inflate builds the tree and hands it to
 * bind. bind looks the children up by ID and either constructs the binding with final fields or
 * throws a NullPointerException naming the first missing ID.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class FragmentPicassoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idAdd;

  @NonNull
  public final LinearLayout idNoData;

  @NonNull
  public final TextView idNoDataMessage;

  @NonNull
  public final ProgressBar idProgress;

  private FragmentPicassoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView idAdd,
      @NonNull LinearLayout idNoData, @NonNull TextView idNoDataMessage,
      @NonNull ProgressBar idProgress) {
    this.rootView = rootView;
    this.idAdd = idAdd;
    this.idNoData = idNoData;
    this.idNoDataMessage = idNoDataMessage;
    this.idProgress = idProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPicassoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPicassoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent contributes LayoutParams only; attachment is done by the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_picasso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPicassoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A break here skips the return, and id keeps the ID whose lookup returned null; with
    // id_no_data and id_progress both missing, id_no_data is reported.
    missingId: {
      id = R.id.id_add;
      ImageView idAdd = ViewBindings.findChildViewById(rootView, id);
      if (idAdd == null) {
        break missingId;
      }

      id = R.id.id_no_data;
      LinearLayout idNoData = ViewBindings.findChildViewById(rootView, id);
      if (idNoData == null) {
        break missingId;
      }

      id = R.id.id_no_data_message;
      TextView idNoDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (idNoDataMessage == null) {
        break missingId;
      }

      id = R.id.id_progress;
      ProgressBar idProgress = ViewBindings.findChildViewById(rootView, id);
      if (idProgress == null) {
        break missingId;
      }

      // The root cast runs after all four lookups succeed, so a root that is not a RelativeLayout
      // fails with ClassCastException.
      return new FragmentPicassoBinding((RelativeLayout) rootView, idAdd, idNoData,
          idNoDataMessage, idProgress);
    }
    // A missing id_add, for example, gives "Missing required view with ID:
    // com.jalvalio.sandbox:id/id_add".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
