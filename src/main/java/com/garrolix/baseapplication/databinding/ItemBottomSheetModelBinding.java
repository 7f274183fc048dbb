/*
 * Binds the item_bottom_sheet_model layout, a LinearLayout root with an ImageView and an
 * AutoResizeTextView, to final fields. Both inflate overloads end in bind. bind looks up
 * iv_model_img and then tv_model_title beneath the root, and throws naming the first one missing.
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
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ItemBottomSheetModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivModelImg;

  @NonNull
  public final AutoResizeTextView tvModelTitle;

  /**
   * Private, so a binding exists only once bind has found both views.
   */
  private ItemBottomSheetModelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivModelImg, @NonNull AutoResizeTextView tvModelTitle) {
    this.rootView = rootView;
    this.ivModelImg = ivModelImg;
    this.tvModelTitle = tvModelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView; a parent alone only shapes the
   * root's layout params.
   */
  @NonNull
  public static ItemBottomSheetModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_bottom_sheet_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetModelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup; after a break, id still holds the one that failed.
    missingId: {
      id = R.id.iv_model_img;
      ImageView ivModelImg = ViewBindings.findChildViewById(rootView, id);
      if (ivModelImg == null) {
        break missingId;
      }

      id = R.id.tv_model_title;
      AutoResizeTextView tvModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModelTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemBottomSheetModelBinding((LinearLayout) rootView, ivModelImg, tvModelTitle);
    }
    // Converts the failing id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
