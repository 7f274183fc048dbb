/*
 * Binds the item_region layout to typed fields. Either inflate the layout, or pass an existing
 * root to bind, which finds a CheckBox and a CustomFontTextView inside that root and keeps them
 * with the root cast to RelativeLayout. Every inflate ends in bind, so a layout lacking either id
 * fails at once with an exception naming the id, not later on a null field.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemRegionBinding implements ViewBinding {
  /**
   * Held as RelativeLayout because bind casts the given root to that type, so a root of any other
   * class throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox regionCheckbox;

  @NonNull
  public final CustomFontTextView regionName;

  private ItemRegionBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox regionCheckbox,
      @NonNull CustomFontTextView regionName) {
    this.rootView = rootView;
    this.regionCheckbox = regionCheckbox;
    this.regionName = regionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, and false keeps the view
    // detached. Attaching happens just below, only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.region_checkbox;
      CheckBox regionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (regionCheckbox == null) {
        break missingId;
      }

      id = R.id.region_name;
      CustomFontTextView regionName = ViewBindings.findChildViewById(rootView, id);
      if (regionName == null) {
        break missingId;
      }

      return new ItemRegionBinding((RelativeLayout) rootView, regionCheckbox, regionName);
    }
    // Reached only through a break. For example, if the checkbox is found but the text view is
    // not, id is R.id.region_name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
