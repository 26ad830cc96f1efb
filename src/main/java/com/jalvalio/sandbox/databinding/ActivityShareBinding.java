/*
 * Holds typed references to the views of the activity_share layout, so callers need no
 * findViewById calls of their own. Either inflate overload creates the layout and passes the new
 * root to bind; bind can also be called on a root that is already inflated. bind looks up each
 * required child by ID in a fixed order and builds the instance through the private constructor
 * only once every child is found. The included back component is bound through
 * ComponentBackBinding.bind, so its root is reached through idComponentBack.getRoot(). Every field
 * is final and set once, so an instance always refers to the views found at bind time.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.ReplayImageView;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to LinearLayout, so the layout
   * root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout idAdViewContainer;

  /**
   * Holds the binding for the included back component rather than a raw view; its RelativeLayout
   * root comes from idComponentBack.getRoot().
   */
  @NonNull
  public final ComponentBackBinding idComponentBack;

  @NonNull
  public final LinearLayout idPlayButtonContainer;

  @NonNull
  public final ReplayImageView idReplayImage;

  @NonNull
  public final ImageView idSave;

  @NonNull
  public final ImageView idShare;

  @NonNull
  public final Switch idShowBackground;

  @NonNull
  public final ImageView idSimpleImage;

  @NonNull
  public final ImageView idToColor;

  private ActivityShareBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout idAdViewContainer, @NonNull ComponentBackBinding idComponentBack,
      @NonNull LinearLayout idPlayButtonContainer, @NonNull ReplayImageView idReplayImage,
      @NonNull ImageView idSave, @NonNull ImageView idShare, @NonNull Switch idShowBackground,
      @NonNull ImageView idSimpleImage, @NonNull ImageView idToColor) {
    this.rootView = rootView;
    this.idAdViewContainer = idAdViewContainer;
    this.idComponentBack = idComponentBack;
    this.idPlayButtonContainer = idPlayButtonContainer;
    this.idReplayImage = idReplayImage;
    this.idSave = idSave;
    this.idShare = idShare;
    this.idShowBackground = idShowBackground;
    this.idSimpleImage = idSimpleImage;
    this.idToColor = idToColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root itself when attachToParent is true, so
   * parent must be non-null in that case or addView throws NullPointerException. When
   * attachToParent is false, a parent may still be passed so the inflater can build layout params
   * from it.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.id_ad_view_container;
      FrameLayout idAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (idAdViewContainer == null) {
        break missingId;
      }

      id = R.id.id_component_back;
      // Looked up as a plain View because the included layout is bound separately on the next
      // line; ComponentBackBinding.bind throws ClassCastException if this view is not a
      // RelativeLayout.
      View idComponentBack = ViewBindings.findChildViewById(rootView, id);
      if (idComponentBack == null) {
        break missingId;
      }
      ComponentBackBinding binding_idComponentBack = ComponentBackBinding.bind(idComponentBack);

      id = R.id.id_play_button_container;
      LinearLayout idPlayButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPlayButtonContainer == null) {
        break missingId;
      }

      id = R.id.id_replay_image;
      ReplayImageView idReplayImage = ViewBindings.findChildViewById(rootView, id);
      if (idReplayImage == null) {
        break missingId;
      }

      id = R.id.id_save;
      ImageView idSave = ViewBindings.findChildViewById(rootView, id);
      if (idSave == null) {
        break missingId;
      }

      id = R.id.id_share;
      ImageView idShare = ViewBindings.findChildViewById(rootView, id);
      if (idShare == null) {
        break missingId;
      }

      id = R.id.id_show_background;
      Switch idShowBackground = ViewBindings.findChildViewById(rootView, id);
      if (idShowBackground == null) {
        break missingId;
      }

      id = R.id.id_simple_image;
      ImageView idSimpleImage = ViewBindings.findChildViewById(rootView, id);
      if (idSimpleImage == null) {
        break missingId;
      }

      id = R.id.id_to_color;
      ImageView idToColor = ViewBindings.findChildViewById(rootView, id);
      if (idToColor == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout, even though every child was found.
      return new ActivityShareBinding((LinearLayout) rootView, idAdViewContainer,
          binding_idComponentBack, idPlayButtonContainer, idReplayImage, idSave, idShare,
          idShowBackground, idSimpleImage, idToColor);
    }
    // Example: a missing save view gives "Missing required view with ID:
    // com.jalvalio.sandbox:id/id_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
