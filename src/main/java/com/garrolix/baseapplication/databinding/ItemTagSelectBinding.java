/*
 * Binds the item_tag_select layout, a RelativeLayout root containing two ImageViews, a nested
 * RelativeLayout and a TextView. Both inflate overloads inflate the resource and then call bind,
 * and bind can also wrap a root inflated by other means. bind resolves the four children in a
 * fixed order and either builds the holder or throws on the first one it cannot find.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ItemTagSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRemoveTag;

  @NonNull
  public final ImageView ivSelectItem;

  /**
   * Looked up by its own id among the views under the root, so it is a separate view from rootView
   * even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlSelectItem;

  @NonNull
  public final TextView tvTagName;

  private ItemTagSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRemoveTag, @NonNull ImageView ivSelectItem,
      @NonNull RelativeLayout rlSelectItem, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.ivRemoveTag = ivRemoveTag;
    this.ivSelectItem = ivSelectItem;
    this.rlSelectItem = rlSelectItem;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives all failures a single exit: any null lookup breaks out to the code
    // that formats the error, while success returns from inside the block. For example, if
    // iv_select_item is absent, id equals R.id.iv_select_item at the break, and the message names
    // that resource.
    missingId: {
      id = R.id.iv_remove_tag;
      ImageView ivRemoveTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveTag == null) {
        break missingId;
      }

      id = R.id.iv_select_item;
      ImageView ivSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectItem == null) {
        break missingId;
      }

      id = R.id.rl_select_item;
      RelativeLayout rlSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectItem == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      return new ItemTagSelectBinding((RelativeLayout) rootView, ivRemoveTag, ivSelectItem,
          rlSelectItem, tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
