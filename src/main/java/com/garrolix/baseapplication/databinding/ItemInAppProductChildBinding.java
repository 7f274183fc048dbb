/*
 * Holds the views of the item_in_app_product_child layout. inflate builds the RelativeLayout tree,
 * bind finds the four children by ID, and the private constructor keeps them as final fields.
 * Callers set the title and price text and the sales tag with its LinearLayout container through
 * these fields; nothing here sets their content.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemInAppProductChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSalesTag;

  @NonNull
  public final CustomFontTextView tvIapPrice;

  @NonNull
  public final CustomFontTextView tvIapTitle;

  @NonNull
  public final CustomFontTextView tvSalesTag;

  /**
   * Private; bind calls it only after all four lookups succeed.
   */
  private ItemInAppProductChildBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSalesTag, @NonNull CustomFontTextView tvIapPrice,
      @NonNull CustomFontTextView tvIapTitle, @NonNull CustomFontTextView tvSalesTag) {
    this.rootView = rootView;
    this.llSalesTag = llSalesTag;
    this.tvIapPrice = tvIapPrice;
    this.tvIapTitle = tvIapTitle;
    this.tvSalesTag = tvSalesTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInAppProductChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned detached, with no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInAppProductChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attachment happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_in_app_product_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInAppProductChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If any lookup fails, the break leaves id holding that view's ID, so the message below names
    // the first view absent in this order.
    missingId: {
      id = R.id.ll_sales_tag;
      LinearLayout llSalesTag = ViewBindings.findChildViewById(rootView, id);
      if (llSalesTag == null) {
        break missingId;
      }

      id = R.id.tv_iap_price;
      CustomFontTextView tvIapPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvIapPrice == null) {
        break missingId;
      }

      id = R.id.tv_iap_title;
      CustomFontTextView tvIapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIapTitle == null) {
        break missingId;
      }

      id = R.id.tv_sales_tag;
      CustomFontTextView tvSalesTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesTag == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemInAppProductChildBinding((RelativeLayout) rootView, llSalesTag, tvIapPrice,
          tvIapTitle, tvSalesTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
