/*
 * Wraps the activity_compare layout, whose LinearLayout root holds one required
 * FragmentContainerView. Both inflate methods inflate without attaching, optionally add the root
 * to the parent, and pass it to bind. bind looks up compare_fragment below the root and either
 * returns the binding or throws a NullPointerException naming that id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ActivityCompareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container view is referenced; any fragment placed in it is not held by this field.
   */
  @NonNull
  public final FragmentContainerView compareFragment;

  private ActivityCompareBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView compareFragment) {
    this.rootView = rootView;
    this.compareFragment = compareFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is this layout's root; a non-null parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.compare_fragment;
      FragmentContainerView compareFragment = ViewBindings.findChildViewById(rootView, id);
      if (compareFragment == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's outermost element is not a
      // LinearLayout, even when compare_fragment exists.
      return new ActivityCompareBinding((LinearLayout) rootView, compareFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
