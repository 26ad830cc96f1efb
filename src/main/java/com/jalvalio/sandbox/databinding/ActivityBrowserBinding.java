/*
 * Holds typed references to the browser screen's views. inflate builds the activity_browser layout
 * and passes its root to bind. bind looks up four required children by id, in a fixed order, and
 * stores them with the root FrameLayout. The first absent view stops the search, and its resource
 * name goes into a NullPointerException. Only a complete set reaches the private constructor.
 */
package com.jalvalio.sandbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvalio.sandbox.R;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView idAccept;

  @NonNull
  public final WebView idBrowser;

  @NonNull
  public final LinearLayout idChecking;

  @NonNull
  public final LinearLayout idNoInternet;

  private ActivityBrowserBinding(@NonNull FrameLayout rootView, @NonNull TextView idAccept,
      @NonNull WebView idBrowser, @NonNull LinearLayout idChecking,
      @NonNull LinearLayout idNoInternet) {
    this.rootView = rootView;
    this.idAccept = idAccept;
    this.idBrowser = idBrowser;
    this.idChecking = idChecking;
    this.idNoInternet = idNoInternet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the parent is null and attachToParent is false, so the caller must add
    // getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards, so the return value
    // stays the layout root rather than the parent. A true attachToParent needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.id_accept;
      TextView idAccept = ViewBindings.findChildViewById(rootView, id);
      if (idAccept == null) {
        break missingId;
      }

      id = R.id.id_browser;
      WebView idBrowser = ViewBindings.findChildViewById(rootView, id);
      if (idBrowser == null) {
        break missingId;
      }

      id = R.id.id_checking;
      LinearLayout idChecking = ViewBindings.findChildViewById(rootView, id);
      if (idChecking == null) {
        break missingId;
      }

      id = R.id.id_no_internet;
      LinearLayout idNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (idNoInternet == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; binding a view of any other type throws
      // ClassCastException here.
      return new ActivityBrowserBinding((FrameLayout) rootView, idAccept, idBrowser, idChecking,
          idNoInternet);
    }
    // This line is reached only after a break, so id holds the first lookup that failed. For
    // example, if id_accept exists but id_browser does not, the message names id_browser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
