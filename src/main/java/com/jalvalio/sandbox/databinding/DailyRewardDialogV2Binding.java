/*
 * Wraps the layout daily_reward_dialog_v2, a LinearLayout root holding one TextView found by ID.
 * inflate reads the layout and calls bind. bind either returns a binding whose field is non-null
 * or throws a NullPointerException naming the ID it could not find.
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

public final class DailyRewardDialogV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idDailyRewardMessage;

  private DailyRewardDialogV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView idDailyRewardMessage) {
    this.rootView = rootView;
    this.idDailyRewardMessage = idDailyRewardMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyRewardDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyRewardDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout parameters. When attachToParent is true, the root
    // is added to parent after inflation, so parent must then be non-null.
    View root = inflater.inflate(R.layout.daily_reward_dialog_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyRewardDialogV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the single required view. When it is absent the exception names its ID, e.g.
      // "com.jalvalio.sandbox:id/id_daily_reward_message".
      id = R.id.id_daily_reward_message;
      TextView idDailyRewardMessage = ViewBindings.findChildViewById(rootView, id);
      if (idDailyRewardMessage == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new DailyRewardDialogV2Binding((LinearLayout) rootView, idDailyRewardMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
