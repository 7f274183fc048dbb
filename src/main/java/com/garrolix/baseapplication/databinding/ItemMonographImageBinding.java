/*
 * Holds the views of the item_monograph_image layout, an image with a comment text view. inflate
 * builds the RelativeLayout tree, bind finds the image and comment by ID, and the private
 * constructor keeps them along with the root.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemMonographImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; bind takes it from the root rather than looking it up.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final CustomFontTextView sliderComment;

  @NonNull
  public final ImageView sliderImg;

  private ItemMonographImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull CustomFontTextView sliderComment,
      @NonNull ImageView sliderImg) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.sliderComment = sliderComment;
    this.sliderImg = sliderImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonographImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonographImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than the inflater, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_monograph_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonographImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup and can never be the missing view.
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      // id is first set here, so a break from either check below leaves it holding the ID of the
      // view that was absent.
      id = R.id.slider_comment;
      CustomFontTextView sliderComment = ViewBindings.findChildViewById(rootView, id);
      if (sliderComment == null) {
        break missingId;
      }

      id = R.id.slider_img;
      ImageView sliderImg = ViewBindings.findChildViewById(rootView, id);
      if (sliderImg == null) {
        break missingId;
      }

      return new ItemMonographImageBinding((RelativeLayout) rootView, containerLayout,
          sliderComment, sliderImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
