/*
 * Binds the item_segment_controls_extra_content layout, whose views are inflated straight into a
 * caller-supplied parent instead of under a root of their own. inflate adds the layout to parent
 * and then binds parent itself. As a result, getRoot returns that parent and both buttons are
 * looked up among its descendants.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ItemSegmentControlsExtraContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton extra;

  @NonNull
  public final AppCompatButton main;

  private ItemSegmentControlsExtraContentBinding(@NonNull View rootView,
      @NonNull AppCompatButton extra, @NonNull AppCompatButton main) {
    this.rootView = rootView;
    this.extra = extra;
    this.main = main;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSegmentControlsExtraContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here before
    // anything is inflated, with an exception naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the layout's views to parent.
    inflater.inflate(R.layout.item_segment_controls_extra_content, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemSegmentControlsExtraContentBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.extra;
      AppCompatButton extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      id = R.id.main;
      AppCompatButton main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      return new ItemSegmentControlsExtraContentBinding(rootView, extra, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
