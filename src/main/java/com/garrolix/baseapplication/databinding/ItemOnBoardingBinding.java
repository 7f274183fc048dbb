/*
 * Binds the item_on_boarding layout, a ConstraintLayout root with one ImageView. inflate builds
 * the tree, and bind looks the image up before the private constructor stores both.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ItemOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTutorialSlider;

  private ItemOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTutorialSlider) {
    this.rootView = rootView;
    this.ivTutorialSlider = ivTutorialSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. addView attaches the root below and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnBoardingBinding bind(@NonNull View rootView) {
    // Reports the resource name of the view if it is missing.
    int id;
    missingId: {
      id = R.id.iv_tutorial_slider;
      // Assigning the result casts it to ImageView, so a view with this ID but of another class
      // throws ClassCastException.
      ImageView ivTutorialSlider = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialSlider == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemOnBoardingBinding((ConstraintLayout) rootView, ivTutorialSlider);
    }
    // Only reached when the image is absent, so id is always R.id.iv_tutorial_slider here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
