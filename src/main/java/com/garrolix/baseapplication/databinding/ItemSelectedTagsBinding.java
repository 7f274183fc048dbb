/*
 * Binds the item_selected_tags layout, whose only required view is an ImageView, to a
 * RelativeLayout root. Both inflate overloads build the layout and finish in bind, which either
 * returns the filled binding or throws naming the missing id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ItemSelectedTagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelectedTag;

  private ItemSelectedTagsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSelectedTag) {
    this.rootView = rootView;
    this.ivSelectedTag = ivSelectedTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selected_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedTagsBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_selected_tag;
      ImageView ivSelectedTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedTag == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. If bind is given another view type, it throws
      // ClassCastException here.
      return new ItemSelectedTagsBinding((RelativeLayout) rootView, ivSelectedTag);
    }
    // Reached only by the break, with id still set to R.id.iv_selected_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
