/*
 * Binds the video list item layout to typed fields: a card root holding a buy button, description,
 * package name and title texts, a media container, an inner constraint layout, a progress bar and
 * a thumbnail. Both inflate overloads inflate the layout and pass its root to bind, which looks up
 * each required child by id and builds the binding. Callers then reach the views through the
 * public fields and the card through getRoot.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class LayoutVideoListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final CustomFontTextView packageName;

  /**
   * This is a child ConstraintLayout found by id, not the ViewGroup that the inflate method also
   * calls parent.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CustomFontTextView title;

  private LayoutVideoListItemBinding(@NonNull CardView rootView, @NonNull Button buyButton,
      @NonNull CustomFontTextView description, @NonNull FrameLayout mediaContainer,
      @NonNull CustomFontTextView packageName, @NonNull ConstraintLayout parent,
      @NonNull ProgressBar progressBar, @NonNull ImageView thumbnail,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.description = description;
    this.mediaContainer = mediaContainer;
    this.packageName = packageName;
    this.parent = parent;
    this.progressBar = progressBar;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a container, so the caller
    // must supply them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params from it, while the attach itself happens in the next step.
    View root = inflater.inflate(R.layout.layout_video_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so a layout missing any required id fails the same way whichever
    // entry point is used.
    return bind(root);
  }

  @NonNull
  public static LayoutVideoListItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.buy_button;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.package_name;
      CustomFontTextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a CardView; binding any other view that holds all
      // eight ids throws ClassCastException here.
      return new LayoutVideoListItemBinding((CardView) rootView, buyButton, description,
          mediaContainer, packageName, parent, progressBar, thumbnail, title);
    }
    // This runs only after a break, and id then holds the first missing view in check order. If
    // description and title are both absent, the checks stop at description, so only description
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
