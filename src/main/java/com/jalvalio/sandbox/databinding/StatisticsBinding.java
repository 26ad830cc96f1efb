/*
 * Binds the statistics layout: a LinearLayout root holding two ProgressBars with ids id_accuracy
 * and id_progress, a TextView for each one's text, and three TextViews for hours, minutes and
 * seconds. inflate creates the tree and passes it to bind, which checks seven ids one after
 * another and constructs the holder only when all of them resolve. The resulting fields are final
 * and non-null, so callers can use them directly after binding.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class StatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding holds references only. It sets no progress, text or other state on any view,
   * leaving that to callers.
   */
  @NonNull
  public final ProgressBar idAccuracy;

  @NonNull
  public final TextView idAccuracyText;

  @NonNull
  public final TextView idHours;

  @NonNull
  public final TextView idMinutes;

  @NonNull
  public final ProgressBar idProgress;

  @NonNull
  public final TextView idProgressText;

  @NonNull
  public final TextView idSeconds;

  private StatisticsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar idAccuracy,
      @NonNull TextView idAccuracyText, @NonNull TextView idHours, @NonNull TextView idMinutes,
      @NonNull ProgressBar idProgress, @NonNull TextView idProgressText,
      @NonNull TextView idSeconds) {
    this.rootView = rootView;
    this.idAccuracy = idAccuracy;
    this.idAccuracyText = idAccuracyText;
    this.idHours = idHours;
    this.idMinutes = idMinutes;
    this.idProgress = idProgress;
    this.idProgressText = idProgressText;
    this.idSeconds = idSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params at inflation time. Attaching is a
    // separate step, so attachToParent alone decides it.
    View root = inflater.inflate(R.layout.statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups run in field-name order: id_accuracy, id_accuracy_text, id_hours,
      // id_minutes, id_progress, id_progress_text, id_seconds. Only the first missing id is
      // reported, so a tree lacking both id_hours and id_progress yields a message naming
      // id_hours.
      ProgressBar idAccuracy = ViewBindings.findChildViewById(rootView, R.id.id_accuracy);
      if (idAccuracy == null) {
        id = R.id.id_accuracy;
        break missingId;
      }

      TextView idAccuracyText = ViewBindings.findChildViewById(rootView, R.id.id_accuracy_text);
      if (idAccuracyText == null) {
        id = R.id.id_accuracy_text;
        break missingId;
      }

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

      ProgressBar idProgress = ViewBindings.findChildViewById(rootView, R.id.id_progress);
      if (idProgress == null) {
        id = R.id.id_progress;
        break missingId;
      }

      TextView idProgressText = ViewBindings.findChildViewById(rootView, R.id.id_progress_text);
      if (idProgressText == null) {
        id = R.id.id_progress_text;
        break missingId;
      }

      TextView idSeconds = ViewBindings.findChildViewById(rootView, R.id.id_seconds);
      if (idSeconds == null) {
        id = R.id.id_seconds;
        break missingId;
      }

      return new StatisticsBinding((LinearLayout) rootView, idAccuracy, idAccuracyText, idHours,
          idMinutes, idProgress, idProgressText, idSeconds);
    }
    // This line is reached only through a break, which always sets id first. That meets Java's
    // definite-assignment rule, and the message always names a real id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
