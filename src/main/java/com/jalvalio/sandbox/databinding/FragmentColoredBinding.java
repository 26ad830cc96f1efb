/*
 * Wraps the fragment_colored layout in an object that holds its root RelativeLayout and seven
 * child views, among them a BottomNavigationView from the Material Components library. The inflate
 * overloads create the view tree, and every path ends in bind, which checks the children by ID one
 * after another. The first absent ID becomes a NullPointerException that names it. Otherwise bind
 * returns a binding whose fields are all set and final. Callers that already hold the inflated
 * view can call bind directly instead of inflate.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentColoredBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete RelativeLayout type, narrowing the View that ViewBinding
   * declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idAdd;

  @NonNull
  public final Button idColorYourFirstImage;

  @NonNull
  public final BottomNavigationView idColoredNavigation;

  @NonNull
  public final TextView idMsgUpload;

  @NonNull
  public final LinearLayout idNoData;

  @NonNull
  public final TextView idNoDataMessage;

  @NonNull
  public final ProgressBar idProgress;

  private FragmentColoredBinding(@NonNull RelativeLayout rootView, @NonNull ImageView idAdd,
      @NonNull Button idColorYourFirstImage,
      @NonNull BottomNavigationView idColoredNavigation, @NonNull TextView idMsgUpload,
      @NonNull LinearLayout idNoData, @NonNull TextView idNoDataMessage,
      @NonNull ProgressBar idProgress) {
    this.rootView = rootView;
    this.idAdd = idAdd;
    this.idColorYourFirstImage = idColorYourFirstImage;
    this.idColoredNavigation = idColoredNavigation;
    this.idMsgUpload = idMsgUpload;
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
  public static FragmentColoredBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML attributes; whoever adds it later
    // supplies them or relies on the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps inflation and attachment apart;
    // parent may be null only when attachToParent is false, since addView on null throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_colored, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already in parent here and stays there even if bind
    // then throws.
    return bind(root);
  }

  @NonNull
  public static FragmentColoredBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Each break leaves id at the constant just tried, which the code after the block turns into
    // the message; with both id_msg_upload and id_progress missing, only id_msg_upload is reported
    // because it is checked earlier.
    missingId: {
      id = R.id.id_add;
      ImageView idAdd = ViewBindings.findChildViewById(rootView, id);
      if (idAdd == null) {
        break missingId;
      }

      id = R.id.id_color_your_first_image;
      Button idColorYourFirstImage = ViewBindings.findChildViewById(rootView, id);
      if (idColorYourFirstImage == null) {
        break missingId;
      }

      id = R.id.id_colored_navigation;
      // The generic lookup takes this local's type, so a view found under this ID that is not a
      // BottomNavigationView raises ClassCastException instead of the missing-view error.
      BottomNavigationView idColoredNavigation = ViewBindings.findChildViewById(rootView, id);
      if (idColoredNavigation == null) {
        break missingId;
      }

      id = R.id.id_msg_upload;
      TextView idMsgUpload = ViewBindings.findChildViewById(rootView, id);
      if (idMsgUpload == null) {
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

      return new FragmentColoredBinding((RelativeLayout) rootView, idAdd, idColorYourFirstImage,
          idColoredNavigation, idMsgUpload, idNoData, idNoDataMessage, idProgress);
    }
    // For example, a missing id_no_data produces "Missing required view with ID:
    // com.jalvalio.sandbox:id/id_no_data".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
