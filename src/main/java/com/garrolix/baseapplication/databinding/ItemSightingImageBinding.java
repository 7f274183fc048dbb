/*
 * Binds the item_sighting_image layout, a RelativeLayout root with an ImageView and an
 * ImageButton. Inflating ends in bind, which finds both children by id, sightingImage first and
 * trash second, and throws naming the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ItemSightingImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView sightingImage;

  /**
   * Declared as ImageButton. bind assigns the view under R.id.trash to this field, so a view of
   * another class under that id fails with ClassCastException.
   */
  @NonNull
  public final ImageButton trash;

  private ItemSightingImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView sightingImage, @NonNull ImageButton trash) {
    this.rootView = rootView;
    this.sightingImage = sightingImage;
    this.trash = trash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSightingImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSightingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sighting_image, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent. inflate(inflater) passes null together with false, so
      // this call is skipped on that path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSightingImageBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.sightingImage;
      ImageView sightingImage = ViewBindings.findChildViewById(rootView, id);
      if (sightingImage == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageButton trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      return new ItemSightingImageBinding((RelativeLayout) rootView, sightingImage, trash);
    }
    // Reached when a lookup breaks out of the block. With the image missing, id is
    // R.id.sightingImage and the trash lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
