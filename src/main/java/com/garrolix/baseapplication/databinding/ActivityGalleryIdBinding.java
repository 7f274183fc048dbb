/*
 * Wraps the activity_gallery_id layout so callers reach its views through typed final fields
 * instead of repeated lookups. Both inflate overloads end in bind, and bind can also take a tree
 * that is already inflated. bind finds each required child by id and hands them all to the private
 * constructor, so a binding exists only once every view has been found. getRoot returns the
 * RelativeLayout at the top of the tree, which the caller attaches to a container or sets as
 * content.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityGalleryIdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton actionCompareExpand;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final RecyclerView rvGalleryId;

  @NonNull
  public final ImageView subcategoryHeaderImg;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  @NonNull
  public final CustomFontTextView toolbarTitleMultipleLines;

  @NonNull
  public final CustomFontTextView tvGalleryIdCount;

  /**
   * Private, so instances come only from bind, which has already checked that each view argument
   * is non-null.
   */
  private ActivityGalleryIdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton actionCompareExpand,
      @NonNull ImageButton back, @NonNull ImageButton home, @NonNull RecyclerView rvGalleryId,
      @NonNull ImageView subcategoryHeaderImg, @NonNull AutoResizeTextView toolbarTitle,
      @NonNull CustomFontTextView toolbarTitleMultipleLines,
      @NonNull CustomFontTextView tvGalleryIdCount) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionCompareExpand = actionCompareExpand;
    this.back = back;
    this.home = home;
    this.rvGalleryId = rvGalleryId;
    this.subcategoryHeaderImg = subcategoryHeaderImg;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleMultipleLines = toolbarTitleMultipleLines;
    this.tvGalleryIdCount = tvGalleryIdCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root gets no layout params from a parent and the
   * caller must place getRoot itself.
   */
  @NonNull
  public static ActivityGalleryIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching switched off and adds the root by hand. On attaching,
   * LayoutInflater.inflate would return the parent, and bind needs the layout's own root. parent
   * must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityGalleryIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gallery_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs all nine children. The root is cast to RelativeLayout, so a tree with another root type
   * fails with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public static ActivityGalleryIdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a null result breaks out with id still naming
    // the absent view; only the first missing view in this order is reported.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.actionCompareExpand;
      ImageButton actionCompareExpand = ViewBindings.findChildViewById(rootView, id);
      if (actionCompareExpand == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.rv_gallery_id;
      RecyclerView rvGalleryId = ViewBindings.findChildViewById(rootView, id);
      if (rvGalleryId == null) {
        break missingId;
      }

      id = R.id.subcategory_header_img;
      ImageView subcategoryHeaderImg = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryHeaderImg == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitleMultipleLines;
      CustomFontTextView toolbarTitleMultipleLines = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleMultipleLines == null) {
        break missingId;
      }

      id = R.id.tv_gallery_id_count;
      CustomFontTextView tvGalleryIdCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryIdCount == null) {
        break missingId;
      }

      return new ActivityGalleryIdBinding((RelativeLayout) rootView, actionBar,
          actionCompareExpand, back, home, rvGalleryId, subcategoryHeaderImg, toolbarTitle,
          toolbarTitleMultipleLines, tvGalleryIdCount);
    }
    // Example: if only tv_gallery_id_count is absent, the first eight lookups pass and id holds
    // R.id.tv_gallery_id_count. getResourceName gives the package:type/entry form, so the message
    // ends in id/tv_gallery_id_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
