/*
 * Binds the activity_sightings_quick_add layout, a CoordinatorLayout root holding one
 * FragmentContainerView, fragment_quick_add. inflate builds the tree and passes its root to bind.
 * bind returns a binding only when that container is found and otherwise throws naming its id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ActivitySightingsQuickAddBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as FragmentContainerView, the type bind's lookup result is cast to. A view with this id
   * of another type throws ClassCastException in bind.
   */
  @NonNull
  public final FragmentContainerView fragmentQuickAdd;

  private ActivitySightingsQuickAddBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentQuickAdd) {
    this.rootView = rootView;
    this.fragmentQuickAdd = fragmentQuickAdd;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySightingsQuickAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySightingsQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the layout root reaches bind. Attaching is a separate addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sightings_quick_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySightingsQuickAddBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only hold fragment_quick_add when the block breaks.
    int id;
    missingId: {
      id = R.id.fragment_quick_add;
      FragmentContainerView fragmentQuickAdd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQuickAdd == null) {
        break missingId;
      }

      // The root cast runs after the container was found. A root that is not a CoordinatorLayout
      // throws ClassCastException rather than the missing-view exception.
      return new ActivitySightingsQuickAddBinding((CoordinatorLayout) rootView, fragmentQuickAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
