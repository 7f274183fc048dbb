/*
 * Binds the item_sighting_child layout, a LinearLayout root holding six required views: a nested
 * LinearLayout, two image buttons, an image and two custom-font texts. Callers either inflate the
 * layout, optionally attaching it to a parent, or pass an existing root to bind. bind looks up the
 * six ids in a fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemSightingChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSightingChildView;

  @NonNull
  public final ImageButton btnSightingChildViewDelete;

  @NonNull
  public final ImageButton btnSightingChildViewMap;

  @NonNull
  public final ImageView imgSightingChild;

  @NonNull
  public final CustomFontTextView textSightingChild;

  @NonNull
  public final CustomFontTextView textSightingChild2;

  private ItemSightingChildBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnSightingChildView,
      @NonNull ImageButton btnSightingChildViewDelete,
      @NonNull ImageButton btnSightingChildViewMap, @NonNull ImageView imgSightingChild,
      @NonNull CustomFontTextView textSightingChild,
      @NonNull CustomFontTextView textSightingChild2) {
    this.rootView = rootView;
    this.btnSightingChildView = btnSightingChildView;
    this.btnSightingChildViewDelete = btnSightingChildViewDelete;
    this.btnSightingChildViewMap = btnSightingChildViewMap;
    this.imgSightingChild = imgSightingChild;
    this.textSightingChild = textSightingChild;
    this.textSightingChild2 = textSightingChild2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSightingChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent layout params. The caller must add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSightingChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching makes the inflater return the layout's own root,
    // which is what bind needs. Letting the inflater attach would return parent instead.
    View root = inflater.inflate(R.layout.item_sighting_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSightingChildBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_sighting_child_view;
      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException.
      LinearLayout btnSightingChildView = ViewBindings.findChildViewById(rootView, id);
      if (btnSightingChildView == null) {
        break missingId;
      }

      id = R.id.btn_sighting_child_view_delete;
      ImageButton btnSightingChildViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSightingChildViewDelete == null) {
        break missingId;
      }

      id = R.id.btn_sighting_child_view_map;
      ImageButton btnSightingChildViewMap = ViewBindings.findChildViewById(rootView, id);
      if (btnSightingChildViewMap == null) {
        break missingId;
      }

      id = R.id.img_sighting_child;
      ImageView imgSightingChild = ViewBindings.findChildViewById(rootView, id);
      if (imgSightingChild == null) {
        break missingId;
      }

      id = R.id.text_sighting_child;
      CustomFontTextView textSightingChild = ViewBindings.findChildViewById(rootView, id);
      if (textSightingChild == null) {
        break missingId;
      }

      id = R.id.text_sighting_child2;
      CustomFontTextView textSightingChild2 = ViewBindings.findChildViewById(rootView, id);
      if (textSightingChild2 == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded, so every field of the binding is
      // non-null, as its annotation states.
      return new ItemSightingChildBinding((LinearLayout) rootView, btnSightingChildView,
          btnSightingChildViewDelete, btnSightingChildViewMap, imgSightingChild, textSightingChild,
          textSightingChild2);
    }
    // id still holds the failed lookup. If only text_sighting_child2 is absent, the five earlier
    // checks pass and the message names id/text_sighting_child2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
