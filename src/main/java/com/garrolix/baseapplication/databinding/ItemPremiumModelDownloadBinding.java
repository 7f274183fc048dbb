/*
 * Looks up the views of the item_premium_model_download layout. inflate builds a RelativeLayout
 * tree, bind finds the download button and the two resizing text views by ID, and the private
 * constructor keeps them as final fields for a caller to fill.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ItemPremiumModelDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final AutoResizeTextView tvModelName;

  @NonNull
  public final AutoResizeTextView tvModelSize;

  /**
   * Private; bind reaches it only after all three views are found.
   */
  private ItemPremiumModelDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDownload, @NonNull AutoResizeTextView tvModelName,
      @NonNull AutoResizeTextView tvModelSize) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.tvModelName = tvModelName;
    this.tvModelSize = tvModelSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumModelDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumModelDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_premium_model_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumModelDownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the absent view.
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.tv_model_name;
      AutoResizeTextView tvModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tv_model_size;
      AutoResizeTextView tvModelSize = ViewBindings.findChildViewById(rootView, id);
      if (tvModelSize == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws ClassCastException.
      return new ItemPremiumModelDownloadBinding((RelativeLayout) rootView, btnDownload,
          tvModelName, tvModelSize);
    }
    // For example, if tv_model_size is absent, the first two checks pass and the message carries
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
