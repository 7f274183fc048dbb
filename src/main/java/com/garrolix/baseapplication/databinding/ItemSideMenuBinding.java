/*
 * Binds the item_side_menu layout: a LinearLayout root holding a header text, an icon, a
 * RelativeLayout and an auto-resizing title. Both inflate overloads end in bind. bind checks the
 * four ids in field order and stops at the first one it cannot find, so a binding exists only when
 * all four views are present.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemSideMenuBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return it without a cast; bind performs that cast once.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView headerTitle;

  @NonNull
  public final ImageView icon;

  /**
   * A nested layout inside the item, found by id like the other views rather than being the root.
   */
  @NonNull
  public final RelativeLayout menuItemLayout;

  @NonNull
  public final AutoResizeTextView menuTitle;

  private ItemSideMenuBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView headerTitle, @NonNull ImageView icon,
      @NonNull RelativeLayout menuItemLayout, @NonNull AutoResizeTextView menuTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.icon = icon;
    this.menuItemLayout = menuItemLayout;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_side_menu, parent, false);
    if (attachToParent) {
      // Added by hand after inflating with attach set to false. This way the view passed to bind
      // is the item's own root whether or not it was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSideMenuBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.headerTitle;
      CustomFontTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.menuItemLayout;
      RelativeLayout menuItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLayout == null) {
        break missingId;
      }

      id = R.id.menu_title;
      AutoResizeTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      return new ItemSideMenuBinding((LinearLayout) rootView, headerTitle, icon, menuItemLayout,
          menuTitle);
    }
    // For example, if headerTitle, icon and menuItemLayout are found but menu_title is not, id
    // holds R.id.menu_title and the message ends with the resource name id/menu_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
