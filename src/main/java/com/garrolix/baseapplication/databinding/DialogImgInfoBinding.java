/*
 * Binds the image info dialog layout, a CardView root with a positive button, an image view and
 * title and message text views. inflate creates the tree and passes it to bind. bind looks up all
 * four children in turn and wraps them with the root in an immutable object, or throws a
 * NullPointerException naming the first one not found.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class DialogImgInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final CustomFontTextView tvMessage;

  @NonNull
  public final CustomFontTextView tvTitle;

  private DialogImgInfoBinding(@NonNull CardView rootView, @NonNull Button btnPositive,
      @NonNull ImageView ivImg, @NonNull CustomFontTextView tvMessage,
      @NonNull CustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.ivImg = ivImg;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImgInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the card detached and without a parent, so its root layout parameters are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImgInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, which lets addView below do it just once
    // and only on request.
    View root = inflater.inflate(R.layout.dialog_img_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImgInfoBinding bind(@NonNull View rootView) {
    // id records which lookup is running. For instance, if tv_message is missing, the button and
    // image lookups have already succeeded, control breaks out of the block, and the message names
    // tv_message.
    int id;
    missingId: {
      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_message;
      CustomFontTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.tv_title;
      CustomFontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogImgInfoBinding((CardView) rootView, btnPositive, ivImg, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
