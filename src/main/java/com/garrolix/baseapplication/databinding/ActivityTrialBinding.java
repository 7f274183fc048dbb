/*
 * Binds the trial screen layout: a ConstraintLayout root holding a next button, background and
 * video mask images, a horizontal scroll view, a description text view, a video layout with a
 * video view, and a view pager. inflate builds the tree and passes it to bind, which fetches each
 * child in a fixed order and fails at the first absent one. The container field is not looked up
 * but is the root itself, so it and getRoot return the same object.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityTrialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  /**
   * Same object as the root; bind sets it from rootView rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivVideoMask;

  @NonNull
  public final HorizontalScrollView scrollview;

  @NonNull
  public final CustomFontTextView tvDescription;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTrialBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull ConstraintLayout container, @NonNull ImageView ivBackground,
      @NonNull ImageView ivVideoMask, @NonNull HorizontalScrollView scrollview,
      @NonNull CustomFontTextView tvDescription, @NonNull ConstraintLayout videoLayout,
      @NonNull VideoView videoView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.container = container;
    this.ivBackground = ivBackground;
    this.ivVideoMask = ivVideoMask;
    this.scrollview = scrollview;
    this.tvDescription = tvDescription;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller is left to add getRoot to a view hierarchy, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout parameters here; attaching happens in the addView call, so a parent
    // is never given the tree twice.
    View root = inflater.inflate(R.layout.activity_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that the failure path after the labeled block can
    // report which view was missing.
    int id;
    missingId: {
      id = com.garrolix.birds_at_gold.R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The root doubles as the container, so there is no lookup and id stays at the button's
      // value. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = com.garrolix.birds_at_gold.R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.iv_video_mask;
      ImageView ivVideoMask = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoMask == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.scrollview;
      HorizontalScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.tv_description;
      CustomFontTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.video_layout;
      ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTrialBinding((ConstraintLayout) rootView, btnNext, container, ivBackground,
          ivVideoMask, scrollview, tvDescription, videoLayout, videoView, viewPager);
    }
    // getResourceName turns the integer id into a readable package, type and entry name, so the
    // message points at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
