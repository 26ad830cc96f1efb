/*
 * Binds the picasso_size_dialog_layout view tree: a RelativeLayout root with a TextView with id
 * id_title and four RelativeLayouts with ids id_small, id_middle, id_large and id_xlarge. inflate
 * produces the tree and defers to bind, which resolves all five ids. bind either returns a holder
 * whose fields are never null or throws, naming the first absent id.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class PicassoSizeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idLarge;

  @NonNull
  public final RelativeLayout idMiddle;

  @NonNull
  public final RelativeLayout idSmall;

  @NonNull
  public final TextView idTitle;

  @NonNull
  public final RelativeLayout idXlarge;

  private PicassoSizeDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout idLarge, @NonNull RelativeLayout idMiddle,
      @NonNull RelativeLayout idSmall, @NonNull TextView idTitle,
      @NonNull RelativeLayout idXlarge) {
    this.rootView = rootView;
    this.idLarge = idLarge;
    this.idMiddle = idMiddle;
    this.idSmall = idSmall;
    this.idTitle = idTitle;
    this.idXlarge = idXlarge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicassoSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller places getRoot() into a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicassoSizeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.picasso_size_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicassoSizeDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in field-name order, not on-screen order: id_large, id_middle, id_small,
      // id_title, id_xlarge. With id_small and id_xlarge both missing, the exception names
      // id_small.
      RelativeLayout idLarge = ViewBindings.findChildViewById(rootView, R.id.id_large);
      if (idLarge == null) {
        id = R.id.id_large;
        break missingId;
      }

      RelativeLayout idMiddle = ViewBindings.findChildViewById(rootView, R.id.id_middle);
      if (idMiddle == null) {
        id = R.id.id_middle;
        break missingId;
      }

      RelativeLayout idSmall = ViewBindings.findChildViewById(rootView, R.id.id_small);
      if (idSmall == null) {
        id = R.id.id_small;
        break missingId;
      }

      TextView idTitle = ViewBindings.findChildViewById(rootView, R.id.id_title);
      if (idTitle == null) {
        id = R.id.id_title;
        break missingId;
      }

      RelativeLayout idXlarge = ViewBindings.findChildViewById(rootView, R.id.id_xlarge);
      if (idXlarge == null) {
        id = R.id.id_xlarge;
        break missingId;
      }

      return new PicassoSizeDialogLayoutBinding((RelativeLayout) rootView, idLarge, idMiddle,
          idSmall, idTitle, idXlarge);
    }
    // getResourceName turns the numeric id into its package-qualified type/entry name, so the
    // message ends with something like id/id_small rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
