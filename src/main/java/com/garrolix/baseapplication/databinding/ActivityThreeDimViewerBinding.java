/*
 * Binds the 3D viewer layout, whose root is a ConstraintLayout holding one required FrameLayout
 * container. inflate builds the tree and defers to bind, which finds the container under the root
 * and wraps both in an immutable binding object.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ActivityThreeDimViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout modelContainer;

  private ActivityThreeDimViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout modelContainer) {
    this.rootView = rootView;
    this.modelContainer = modelContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreeDimViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreeDimViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below does it only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_three_dim_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreeDimViewerBinding bind(@NonNull View rootView) {
    // If the container is not found, control leaves the labeled block and the NullPointerException
    // names the id through getResourceName. A root that is not a ConstraintLayout fails the cast
    // instead.
    int id;
    missingId: {
      id = R.id.model_container;
      FrameLayout modelContainer = ViewBindings.findChildViewById(rootView, id);
      if (modelContainer == null) {
        break missingId;
      }

      return new ActivityThreeDimViewerBinding((ConstraintLayout) rootView, modelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
