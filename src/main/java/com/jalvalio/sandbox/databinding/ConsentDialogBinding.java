/*
 * Wraps the layout consent_dialog: a RelativeLayout root with a LinearLayout and two TextViews
 * found by ID. Inflating and binding follow one path, from inflate to bind. bind checks the three
 * IDs in order and throws a NullPointerException naming the first one not found. Each field is
 * final and holds the view found in the tree.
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

public final class ConsentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout idAcceptAndContinue;

  @NonNull
  public final TextView idBody;

  @NonNull
  public final TextView idSummary;

  private ConsentDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout idAcceptAndContinue, @NonNull TextView idBody,
      @NonNull TextView idSummary) {
    this.rootView = rootView;
    this.idAcceptAndContinue = idAcceptAndContinue;
    this.idBody = idBody;
    this.idSummary = idSummary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The no-parent inflate overload arrives here with parent null and attachToParent false, so
    // addView is skipped. Passing true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.consent_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.id_accept_and_continue;
      LinearLayout idAcceptAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (idAcceptAndContinue == null) {
        break missingId;
      }

      id = R.id.id_body;
      TextView idBody = ViewBindings.findChildViewById(rootView, id);
      if (idBody == null) {
        break missingId;
      }

      id = R.id.id_summary;
      TextView idSummary = ViewBindings.findChildViewById(rootView, id);
      if (idSummary == null) {
        break missingId;
      }

      return new ConsentDialogBinding((RelativeLayout) rootView, idAcceptAndContinue, idBody,
          idSummary);
    }
    // This is reached only after a break, with id still holding the failing lookup's ID. For
    // example, when the body text is absent, id is R.id.id_body, which resolves to a name such as
    // com.jalvalio.sandbox:id/id_body.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
