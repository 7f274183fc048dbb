/*
 * Binds the fragment_sightings_map layout, whose root is a RelativeLayout, exposing six required
 * child views as final typed fields. Both inflate overloads delegate to bind. bind looks up each
 * id beneath the root and builds the binding only when all are present; otherwise it throws,
 * naming the first absent id. The map field is a FragmentContainerView that the binding only
 * references.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class FragmentSightingsMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView editLocationMarker;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final Button save;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked.
   */
  private FragmentSightingsMapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back,
      @NonNull ImageView editLocationMarker, @NonNull FragmentContainerView map,
      @NonNull Button save, @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.editLocationMarker = editLocationMarker;
    this.map = map;
    this.save = save;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the RelativeLayout that was given to bind, typed narrowly so no cast is needed.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSightingsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent; a parent alone, with attachToParent
   * false, only supplies layout params.
   */
  @NonNull
  public static FragmentSightingsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_sightings_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout for the cast at the end to succeed.
   */
  @NonNull
  public static FragmentSightingsMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that after a break it names the first missing view;
    // checks run in the order action_bar, back, editLocationMarker, map, save, toolbarTitle.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.editLocationMarker;
      ImageView editLocationMarker = ViewBindings.findChildViewById(rootView, id);
      if (editLocationMarker == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new FragmentSightingsMapBinding((RelativeLayout) rootView, actionBar, back,
          editLocationMarker, map, save, toolbarTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
