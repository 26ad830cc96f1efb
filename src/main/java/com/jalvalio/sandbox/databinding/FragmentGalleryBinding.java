/*
 * Gives typed access to the fragment_gallery layout: its root RelativeLayout plus seven children,
 * among them a HorizontalScrollView, several LinearLayouts and TextViews, and a ProgressBar. The
 * static inflate overloads create the view tree and pass it to bind, the only caller of the
 * private constructor. bind checks the children by ID in a fixed order and raises a
 * NullPointerException for the first one it cannot find, so a constructed binding never has a null
 * field.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idCoins;

  @NonNull
  public final LinearLayout idCollectionNamesContainer;

  @NonNull
  public final HorizontalScrollView idCollections;

  @NonNull
  public final LinearLayout idNoData;

  @NonNull
  public final TextView idNoDataMessage;

  @NonNull
  public final LinearLayout idPointsContainer;

  @NonNull
  public final ProgressBar idProgress;

  private FragmentGalleryBinding(@NonNull RelativeLayout rootView, @NonNull TextView idCoins,
      @NonNull LinearLayout idCollectionNamesContainer,
      @NonNull HorizontalScrollView idCollections, @NonNull LinearLayout idNoData,
      @NonNull TextView idNoDataMessage, @NonNull LinearLayout idPointsContainer,
      @NonNull ProgressBar idProgress) {
    this.rootView = rootView;
    this.idCoins = idCoins;
    this.idCollectionNamesContainer = idCollectionNamesContainer;
    this.idCollections = idCollections;
    this.idNoData = idNoData;
    this.idNoDataMessage = idNoDataMessage;
    this.idPointsContainer = idPointsContainer;
    this.idProgress = idProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving placement and LayoutParams of the root to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for LayoutParams;
    // attaching is done by the addView below, which throws a NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Leaving the block by a break means the return inside it was never reached, so the code after
    // the block always throws, with id naming the failed lookup.
    missingId: {
      id = R.id.id_coins;
      // id_coins also appears in the other tile and gallery bindings; since the lookup is limited
      // to rootView's tree, each binding gets its own view.
      TextView idCoins = ViewBindings.findChildViewById(rootView, id);
      if (idCoins == null) {
        break missingId;
      }

      id = R.id.id_collection_names_container;
      LinearLayout idCollectionNamesContainer = ViewBindings.findChildViewById(rootView, id);
      if (idCollectionNamesContainer == null) {
        break missingId;
      }

      id = R.id.id_collections;
      // A view found under this ID that is not a HorizontalScrollView fails the assignment with
      // ClassCastException rather than producing the missing-view message.
      HorizontalScrollView idCollections = ViewBindings.findChildViewById(rootView, id);
      if (idCollections == null) {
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

      id = R.id.id_points_container;
      LinearLayout idPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (idPointsContainer == null) {
        break missingId;
      }

      id = R.id.id_progress;
      ProgressBar idProgress = ViewBindings.findChildViewById(rootView, id);
      if (idProgress == null) {
        break missingId;
      }

      return new FragmentGalleryBinding((RelativeLayout) rootView, idCoins,
          idCollectionNamesContainer, idCollections, idNoData, idNoDataMessage, idPointsContainer,
          idProgress);
    }
    // If only id_points_container were absent, the message would read "Missing required view with
    // ID: com.jalvalio.sandbox:id/id_points_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
