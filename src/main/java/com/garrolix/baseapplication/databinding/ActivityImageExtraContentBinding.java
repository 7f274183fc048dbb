/*
 * Binds the activity_image_extra_content layout: a zoomable image, a segment control, a back
 * button and a purchase prompt. The inflate overloads create the tree and call bind. bind looks up
 * six children by id and reuses the LinearLayout root as the background field before the private
 * constructor stores them all. getRoot and background therefore return the same object, so
 * changing the background view changes the root the caller placed on screen.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jsibbold.zoomage.ZoomageView;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.ui.imagezoom.CustomSegement;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityImageExtraContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionRequiredLayout;

  @NonNull
  public final ImageButton back;

  /**
   * The same view as rootView, not a separate child; bind takes it from the root without any
   * lookup.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final ZoomageView imageZoom;

  @NonNull
  public final CustomSegement segmentedView;

  @NonNull
  public final CustomFontTextView tvRequiresPurchase;

  private ActivityImageExtraContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionRequiredLayout, @NonNull ImageButton back,
      @NonNull LinearLayout background, @NonNull Button btnPurchase, @NonNull ZoomageView imageZoom,
      @NonNull CustomSegement segmentedView, @NonNull CustomFontTextView tvRequiresPurchase) {
    this.rootView = rootView;
    this.actionRequiredLayout = actionRequiredLayout;
    this.back = back;
    this.background = background;
    this.btnPurchase = btnPurchase;
    this.imageZoom = imageZoom;
    this.segmentedView = segmentedView;
    this.tvRequiresPurchase = tvRequiresPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageExtraContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attaching off gives the root that parent's layout params. The
   * explicit addView runs only when asked and then requires a non-null parent.
   */
  @NonNull
  public static ActivityImageExtraContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_extra_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout twice, once for background and once for the constructor. A
   * tree with another root type fails at the first cast, before the later lookups run.
   */
  @NonNull
  public static ActivityImageExtraContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and each assigns id first, so a break leaves id naming the first
    // missing view.
    missingId: {
      id = R.id.action_required_layout;
      LinearLayout actionRequiredLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionRequiredLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // This step sets no id and cannot break. A later failure still reports the id set by the
      // lookup that failed.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.btn_purchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.imageZoom;
      ZoomageView imageZoom = ViewBindings.findChildViewById(rootView, id);
      if (imageZoom == null) {
        break missingId;
      }

      id = R.id.segmented_view;
      CustomSegement segmentedView = ViewBindings.findChildViewById(rootView, id);
      if (segmentedView == null) {
        break missingId;
      }

      id = R.id.tv_requires_purchase;
      CustomFontTextView tvRequiresPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvRequiresPurchase == null) {
        break missingId;
      }

      return new ActivityImageExtraContentBinding((LinearLayout) rootView, actionRequiredLayout,
          back, background, btnPurchase, imageZoom, segmentedView, tvRequiresPurchase);
    }
    // Example: if segmented_view is absent, the first four lookups succeed, id holds
    // R.id.segmented_view, and the message ends in id/segmented_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
