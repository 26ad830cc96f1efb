/*
 * Gives typed access to the views of the activity_upload2 layout: eight required children plus the
 * LinearLayout root. Both inflate overloads create the layout and then call bind. bind finds each
 * child by ID in a fixed order, stops at the first absent one, and otherwise hands all of them to
 * the private constructor. The fields are final, so a binding stays tied to the view tree it was
 * made from, and inflating again gives a new, separate binding.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.MyPreviewView;
import com.jalvalio.sandbox.R;

public final class ActivityUpload2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idBack;

  @NonNull
  public final RecyclerView idFilterRecyclerView;

  @NonNull
  public final LinearLayout idRotate;

  @NonNull
  public final LinearLayout idSaveFile;

  @NonNull
  public final SeekBar idSeekBar;

  @NonNull
  public final LinearLayout idShareFile;

  @NonNull
  public final Button idToColor;

  /**
   * Looked up by R.id.pixelView, which does not follow the id_ prefix of the other IDs; the view
   * found under that ID is cast to MyPreviewView.
   */
  @NonNull
  public final MyPreviewView pixelView;

  private ActivityUpload2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout idBack,
      @NonNull RecyclerView idFilterRecyclerView, @NonNull LinearLayout idRotate,
      @NonNull LinearLayout idSaveFile, @NonNull SeekBar idSeekBar,
      @NonNull LinearLayout idShareFile, @NonNull Button idToColor,
      @NonNull MyPreviewView pixelView) {
    this.rootView = rootView;
    this.idBack = idBack;
    this.idFilterRecyclerView = idFilterRecyclerView;
    this.idRotate = idRotate;
    this.idSaveFile = idSaveFile;
    this.idSeekBar = idSeekBar;
    this.idShareFile = idShareFile;
    this.idToColor = idToColor;
    this.pixelView = pixelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpload2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and added by hand afterwards, so bind
   * receives the layout's own root rather than the parent. Passing attachToParent true with a null
   * parent throws NullPointerException from addView.
   */
  @NonNull
  public static ActivityUpload2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpload2Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // Checks run in field order. If both id_seek_bar and id_to_color are absent, id still holds
    // the seek bar ID when the break happens, so only that one is reported.
    missingId: {
      id = R.id.id_back;
      LinearLayout idBack = ViewBindings.findChildViewById(rootView, id);
      if (idBack == null) {
        break missingId;
      }

      id = R.id.id_filter_recycler_view;
      RecyclerView idFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (idFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.id_rotate;
      LinearLayout idRotate = ViewBindings.findChildViewById(rootView, id);
      if (idRotate == null) {
        break missingId;
      }

      id = R.id.id_save_file;
      LinearLayout idSaveFile = ViewBindings.findChildViewById(rootView, id);
      if (idSaveFile == null) {
        break missingId;
      }

      id = R.id.id_seek_bar;
      SeekBar idSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (idSeekBar == null) {
        break missingId;
      }

      id = R.id.id_share_file;
      LinearLayout idShareFile = ViewBindings.findChildViewById(rootView, id);
      if (idShareFile == null) {
        break missingId;
      }

      id = R.id.id_to_color;
      Button idToColor = ViewBindings.findChildViewById(rootView, id);
      if (idToColor == null) {
        break missingId;
      }

      id = R.id.pixelView;
      MyPreviewView pixelView = ViewBindings.findChildViewById(rootView, id);
      if (pixelView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the LinearLayout cast throws
      // ClassCastException if the root is another view type.
      return new ActivityUpload2Binding((LinearLayout) rootView, idBack, idFilterRecyclerView,
          idRotate, idSaveFile, idSeekBar, idShareFile, idToColor, pixelView);
    }
    // getResourceName gives the full "package:id/name" form, for example
    // "com.jalvalio.sandbox:id/pixelView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
