/*
 * Binds the activity_image_zoom layout: a ZoomageView and a back button inside a LinearLayout.
 * bind requires both children, and the root itself also serves as the background field. The
 * inflate overloads create the tree and hand its root to bind.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jsibbold.zoomage.ZoomageView;
import com.garrolix.baseapplication.R;

public final class ActivityImageZoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ZoomageView imageZoom;

  private ActivityImageZoomBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull LinearLayout background, @NonNull ZoomageView imageZoom) {
    this.rootView = rootView;
    this.back = back;
    this.background = background;
    this.imageZoom = imageZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflating.
   */
  @NonNull
  public static ActivityImageZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageZoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only back and imageZoom are looked up, so only one of those two names can appear in the
    // exception message.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The root stands in as background, so no lookup is made and this step cannot fail; a root
      // that is not a LinearLayout throws a ClassCastException here.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.imageZoom;
      ZoomageView imageZoom = ViewBindings.findChildViewById(rootView, id);
      if (imageZoom == null) {
        break missingId;
      }

      return new ActivityImageZoomBinding((LinearLayout) rootView, back, background, imageZoom);
    }
    // Example: with imageZoom missing, id was last set to R.id.imageZoom, so the message ends in
    // id/imageZoom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
