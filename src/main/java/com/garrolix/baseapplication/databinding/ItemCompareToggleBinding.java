/*
 * Binds the item_compare_toggle layout, a LinearLayout root, to typed fields for its two child
 * views. inflate builds the tree and hands its root to bind. bind checks both IDs in turn and
 * builds the binding only when neither is missing.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ItemCompareToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toggleBox;

  @NonNull
  public final ImageView toggleIcon;

  /**
   * Private. bind calls it only after both lookups returned a view.
   */
  private ItemCompareToggleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toggleBox, @NonNull ImageView toggleIcon) {
    this.rootView = rootView;
    this.toggleBox = toggleBox;
    this.toggleIcon = toggleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompareToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompareToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_compare_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompareToggleBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // If toggle_box is found but toggle_icon is not, id is R.id.toggle_icon when the break
      // leaves the block, and that is the ID reported.
      id = R.id.toggle_box;
      LinearLayout toggleBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleBox == null) {
        break missingId;
      }

      id = R.id.toggle_icon;
      ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      return new ItemCompareToggleBinding((LinearLayout) rootView, toggleBox, toggleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
