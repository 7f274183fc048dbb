/*
 * Binds the views of the item_species_morph_option layout, a LinearLayout root holding an
 * ImageView and an AutoResizeTextView. Callers either inflate the layout through one of the
 * inflate overloads, which end in bind, or pass a root they inflated themselves straight to bind.
 * bind looks up each child by id and builds a holder whose fields never change afterwards, or
 * throws if any child is absent.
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

public final class ItemSpeciesMorphOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMorphPreview;

  @NonNull
  public final AutoResizeTextView tvMorphName;

  private ItemSpeciesMorphOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMorphPreview, @NonNull AutoResizeTextView tvMorphName) {
    this.rootView = rootView;
    this.ivMorphPreview = ivMorphPreview;
    this.tvMorphName = tvMorphName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeciesMorphOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeciesMorphOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build the root's layout params. Attaching
    // happens in the next step instead, so a true attachToParent with a null parent fails on
    // parent.addView.
    View root = inflater.inflate(R.layout.item_species_morph_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeciesMorphOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_morph_preview;
      ImageView ivMorphPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMorphPreview == null) {
        break missingId;
      }

      id = R.id.tv_morph_name;
      AutoResizeTextView tvMorphName = ViewBindings.findChildViewById(rootView, id);
      if (tvMorphName == null) {
        break missingId;
      }

      return new ItemSpeciesMorphOptionBinding((LinearLayout) rootView, ivMorphPreview,
          tvMorphName);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, so the
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
