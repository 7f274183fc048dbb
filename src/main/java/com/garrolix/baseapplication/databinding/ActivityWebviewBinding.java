/*
 * Binds the web view layout: a LinearLayout root with a toolbar bar carrying a back button and a
 * title, and a WebView. inflate builds the tree and hands it to bind, which collects each required
 * child under the root. It throws a NullPointerException naming the first one absent. The mView
 * field holds the root itself, so mView and getRoot give the same view.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBack;

  @NonNull
  public final RelativeLayout actionBar;

  /**
   * Not searched for in bind; set from the root cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout mView;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBack, @NonNull RelativeLayout actionBar,
      @NonNull LinearLayout mView, @NonNull AutoResizeTextView toolbarTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionBar = actionBar;
    this.mView = mView;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout parameters; attaching is left to the check
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Lookups go in order: back button, bar, title, web view. id keeps the last id tried, so if
    // the title is absent, the button and bar have already passed and the message names the title
    // id.
    int id;
    missingId: {
      id = com.garrolix.birds_at_gold.R.id.action_back;
      ImageButton actionBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, before the title and web
      // view are searched.
      LinearLayout mView = (LinearLayout) rootView;

      id = com.garrolix.birds_at_gold.R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((LinearLayout) rootView, actionBack, actionBar, mView,
          toolbarTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
