/*
 * Binds the statistic_time_only layout: a LinearLayout root with three TextViews for hours,
 * minutes and seconds. Both inflate paths end in bind, which looks the three ids up in that order
 * and builds the holder only when all are present.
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

public final class StatisticTimeOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idHours;

  @NonNull
  public final TextView idMinutes;

  @NonNull
  public final TextView idSeconds;

  /**
   * The constructor is private, so instances exist only through bind, which has already checked
   * each argument for null.
   */
  private StatisticTimeOnlyBinding(@NonNull LinearLayout rootView, @NonNull TextView idHours,
      @NonNull TextView idMinutes, @NonNull TextView idSeconds) {
    this.rootView = rootView;
    this.idHours = idHours;
    this.idMinutes = idMinutes;
    this.idSeconds = idSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticTimeOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticTimeOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.statistic_time_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticTimeOnlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids id_hours, id_minutes and id_seconds are also used by the statistics layout. Each
      // binding resolves them only within the rootView it is given.
      TextView idHours = ViewBindings.findChildViewById(rootView, R.id.id_hours);
      if (idHours == null) {
        id = R.id.id_hours;
        break missingId;
      }

      TextView idMinutes = ViewBindings.findChildViewById(rootView, R.id.id_minutes);
      if (idMinutes == null) {
        id = R.id.id_minutes;
        break missingId;
      }

      TextView idSeconds = ViewBindings.findChildViewById(rootView, R.id.id_seconds);
      if (idSeconds == null) {
        id = R.id.id_seconds;
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the RelativeLayout roots of most other bindings
      // here, and getRoot returns that narrower type.
      return new StatisticTimeOnlyBinding((LinearLayout) rootView, idHours, idMinutes, idSeconds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
