/*
 * Binds the activity_grid layout: a toolbar row with back, compare and title views above a
 * FragmentContainerView. The inflate overloads build the view tree and pass its root to bind. bind
 * resolves the eight required children by id before the private constructor stores them, so every
 * public field is set and non-null on any binding that is returned. getRoot returns the
 * RelativeLayout root for the caller to use as content.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton actionCompareExpand;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageButton compareClear;

  @NonNull
  public final ImageButton compareSwitch;

  /**
   * Found here only as a view; bind checks that the container exists, not what it holds.
   */
  @NonNull
  public final FragmentContainerView fragmentGrid;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  @NonNull
  public final CustomFontTextView toolbarTitleMultipleLines;

  private ActivityGridBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout actionBar,
      @NonNull ImageButton actionCompareExpand, @NonNull ImageButton back,
      @NonNull ImageButton compareClear, @NonNull ImageButton compareSwitch,
      @NonNull FragmentContainerView fragmentGrid, @NonNull AutoResizeTextView toolbarTitle,
      @NonNull CustomFontTextView toolbarTitleMultipleLines) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionCompareExpand = actionCompareExpand;
    this.back = back;
    this.compareClear = compareClear;
    this.compareSwitch = compareSwitch;
    this.fragmentGrid = fragmentGrid;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleMultipleLines = toolbarTitleMultipleLines;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), so the returned root is not yet in any
   * hierarchy.
   */
  @NonNull
  public static ActivityGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is still passed to inflate while attaching is off, so the root gets layout params
   * suited to it. addView follows only on request, and then parent must not be null.
   */
  @NonNull
  public static ActivityGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to RelativeLayout assumes the layout's top element is one; passing the
   * root of some other layout fails at that cast or at the first absent id.
   */
  @NonNull
  public static ActivityGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result from any lookup breaks out of this block and skips the return. id was assigned
    // just before that lookup, so it names the view that was missing.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.actionCompareExpand;
      ImageButton actionCompareExpand = ViewBindings.findChildViewById(rootView, id);
      if (actionCompareExpand == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.compareClear;
      ImageButton compareClear = ViewBindings.findChildViewById(rootView, id);
      if (compareClear == null) {
        break missingId;
      }

      id = R.id.compareSwitch;
      ImageButton compareSwitch = ViewBindings.findChildViewById(rootView, id);
      if (compareSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_grid;
      FragmentContainerView fragmentGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGrid == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitleMultipleLines;
      CustomFontTextView toolbarTitleMultipleLines = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleMultipleLines == null) {
        break missingId;
      }

      return new ActivityGridBinding((RelativeLayout) rootView, actionBar, actionCompareExpand,
          back, compareClear, compareSwitch, fragmentGrid, toolbarTitle, toolbarTitleMultipleLines);
    }
    // Example: if compareSwitch is absent, id still holds R.id.compareSwitch and the message ends
    // in id/compareSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
