/*
 * Binds the notification popup layout, a LinearLayout root holding an image, a title text and a
 * message text, to typed fields. Inflating goes through bind, which resolves the three children in
 * a fixed order and throws for the first one it cannot find. After that, callers use the fields
 * directly with no further lookups.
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
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class PopupFromNoticiationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final CustomFontTextView tvPopupMessage;

  @NonNull
  public final CustomFontTextView tvPopupTitle;

  private PopupFromNoticiationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPopup,
      @NonNull CustomFontTextView tvPopupMessage, @NonNull CustomFontTextView tvPopupTitle) {
    this.rootView = rootView;
    this.ivPopup = ivPopup;
    this.tvPopupMessage = tvPopupMessage;
    this.tvPopupTitle = tvPopupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFromNoticiationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFromNoticiationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and any attaching is done by addView below.
    View root = inflater.inflate(R.layout.popup_from_noticiation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFromNoticiationBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The checks run image, then message, then title. The reported id follows that order, not
      // the order of the fields.
      id = R.id.iv_popup;
      ImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivPopup == null) {
        break missingId;
      }

      id = R.id.tv_popup_message;
      CustomFontTextView tvPopupMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupMessage == null) {
        break missingId;
      }

      id = R.id.tv_popup_title;
      CustomFontTextView tvPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException even when all three ids are present.
      return new PopupFromNoticiationBinding((LinearLayout) rootView, ivPopup, tvPopupMessage,
          tvPopupTitle);
    }
    // id still holds the value from the failed check, because every check assigns id before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
