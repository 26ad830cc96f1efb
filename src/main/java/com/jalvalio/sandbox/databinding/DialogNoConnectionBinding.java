/*
 * Binds the dialog_no_connection layout, giving typed access to its root RelativeLayout, two text
 * views, an image and a button. inflate builds the tree from R.layout.dialog_no_connection and
 * passes it to bind. bind resolves the four children by ID in field order and stops at the first
 * one that is absent. The resulting object keeps every reference in a final, non-null field.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class DialogNoConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCheckConnection;

  @NonNull
  public final ImageView idImage;

  @NonNull
  public final Button idOk;

  @NonNull
  public final TextView idSlowOrNoInternetConnection;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogNoConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idCheckConnection, @NonNull ImageView idImage, @NonNull Button idOk,
      @NonNull TextView idSlowOrNoInternetConnection) {
    this.rootView = rootView;
    this.idCheckConnection = idCheckConnection;
    this.idImage = idImage;
    this.idOk = idOk;
    this.idSlowOrNoInternetConnection = idSlowOrNoInternetConnection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so that its LayoutParams apply to the root; attaching is done
    // separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_no_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoConnectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.id_check_connection;
      TextView idCheckConnection = ViewBindings.findChildViewById(rootView, id);
      if (idCheckConnection == null) {
        break missingId;
      }

      // R.id.id_image is one app-wide constant that the dialog_info_points binding also uses; the
      // search is confined to rootView's tree, so it resolves to this layout's view.
      id = R.id.id_image;
      ImageView idImage = ViewBindings.findChildViewById(rootView, id);
      if (idImage == null) {
        break missingId;
      }

      id = R.id.id_ok;
      Button idOk = ViewBindings.findChildViewById(rootView, id);
      if (idOk == null) {
        break missingId;
      }

      id = R.id.id_slow_or_no_internet_connection;
      TextView idSlowOrNoInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (idSlowOrNoInternetConnection == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all four lookups succeed; any other root
      // type throws ClassCastException.
      return new DialogNoConnectionBinding((RelativeLayout) rootView, idCheckConnection, idImage,
          idOk, idSlowOrNoInternetConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
