/*
 * Binds the sightings export popup layout, a LinearLayout root with one ImageView, to typed
 * fields. bind has a single required lookup, so a root that lacks that image fails at once with
 * its resource name.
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

public final class PopupSightingsExportExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivExportPopup;

  private PopupSightingsExportExtraBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivExportPopup) {
    this.rootView = rootView;
    this.ivExportPopup = ivExportPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSightingsExportExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout params, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSightingsExportExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_sightings_export_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSightingsExportExtraBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // This is the only required child, so it is the only id that can appear in the error
      // message.
      id = R.id.iv_export_popup;
      ImageView ivExportPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivExportPopup == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new PopupSightingsExportExtraBinding((LinearLayout) rootView, ivExportPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
