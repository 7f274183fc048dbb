/*
 * Binds the views of the activity_premium_model_download layout to typed fields. inflate builds
 * the view tree and hands its root to bind. bind finds an action bar, a back button, a
 * RecyclerView and an AutoResizeTextView by id and stores them beside the ConstraintLayout root. A
 * caller inflates once, or binds a tree that already exists, then reads the public fields. getRoot
 * gives the view to place in a window or parent.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ActivityPremiumModelDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final RecyclerView rvModels;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  private ActivityPremiumModelDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout clView, @NonNull RecyclerView rvModels,
      @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.clView = clView;
    this.rvModels = rvModels;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_* attributes have no parent to apply to, and nothing is
   * attached; the caller must add getRoot() itself.
   */
  @NonNull
  public static ActivityPremiumModelDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumModelDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root, not the
    // parent, which is what bind needs; attaching then happens through addView. Passing true with
    // a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_premium_model_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumModelDownloadBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and breaks out it still holds the id of
    // the first missing view for the message below.
    int id;
    missingId: {
      id = com.airbnb.lottie.R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Casts the root instead of searching for it. A root that is not a ConstraintLayout throws
      // ClassCastException here, and only after action_bar and btn_back were found.
      ConstraintLayout clView = (ConstraintLayout) rootView;

      id = com.garrolix.birds_at_gold.R.id.rv_models;
      RecyclerView rvModels = ViewBindings.findChildViewById(rootView, id);
      if (rvModels == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.toolbar_title;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityPremiumModelDownloadBinding((ConstraintLayout) rootView, actionBar,
          btnBack, clView, rvModels, toolbarTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so a missing rv_models gives a message ending in id/rv_models.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
