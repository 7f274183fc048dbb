/*
 * Binds the item_sighting_list layout, a RelativeLayout root holding four ImageViews and an
 * auto-resizing list name. The inflate overloads create the row view, attach it to a parent only
 * when asked, and hand it to bind. bind resolves delete, dropdown_indicator, edit, iv_checkmark
 * and listName in that order. It returns a binding only when all five exist, and otherwise throws
 * with the resource name of the first missing id.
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
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ItemSightingListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView dropdownIndicator;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final AutoResizeTextView listName;

  private ItemSightingListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView delete,
      @NonNull ImageView dropdownIndicator, @NonNull ImageView edit,
      @NonNull ImageView ivCheckmark, @NonNull AutoResizeTextView listName) {
    this.rootView = rootView;
    this.delete = delete;
    this.dropdownIndicator = dropdownIndicator;
    this.edit = edit;
    this.ivCheckmark = ivCheckmark;
    this.listName = listName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSightingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach: the returned root has no parent and no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSightingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sighting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSightingListBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor. A successful
    // pass returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.dropdown_indicator;
      ImageView dropdownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIndicator == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.iv_checkmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.listName;
      AutoResizeTextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      return new ItemSightingListBinding((RelativeLayout) rootView, delete, dropdownIndicator, edit,
          ivCheckmark, listName);
    }
    // For instance, a row layout lacking iv_checkmark fails after three successful lookups, with
    // id left at R.id.iv_checkmark, and listName is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
