/*
 * Binds the activity_sightings layout: a CoordinatorLayout root plus a FragmentContainerView and
 * two LinearLayouts, the main and right boxes. inflate creates the tree and hands its root to
 * bind. bind looks up each view by id in a fixed order and either returns a full binding or throws
 * naming the first id it could not find.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ActivitySightingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final LinearLayout fragmentMainBox;

  @NonNull
  public final LinearLayout fragmentRightBox;

  private ActivitySightingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragment, @NonNull LinearLayout fragmentMainBox,
      @NonNull LinearLayout fragmentRightBox) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.fragmentMainBox = fragmentMainBox;
    this.fragmentRightBox = fragmentRightBox;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySightingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySightingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root reaches bind; attachment, when asked for, is a
    // separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sightings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySightingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. The lookups run fragment, fragment_main_box,
    // fragment_right_box. If both boxes are absent, the block breaks at fragment_main_box, and
    // only that name is reported.
    int id;
    missingId: {
      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fragment_main_box;
      LinearLayout fragmentMainBox = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMainBox == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fragment_right_box;
      LinearLayout fragmentRightBox = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRightBox == null) {
        break missingId;
      }

      // The root is cast last, after all three children were found; a non-CoordinatorLayout root
      // throws ClassCastException here.
      return new ActivitySightingsBinding((CoordinatorLayout) rootView, fragment, fragmentMainBox,
          fragmentRightBox);
    }
    // The message is the fixed prefix plus getResourceName's package:type/entry string. If the
    // Resources do not know the id, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
