/*
 * Gives typed access to the fragment_gallery layout: a ConstraintLayout root holding a
 * RecyclerView and a header ImageView. inflate builds the tree and passes its root to bind, which
 * looks up both children and builds the binding only if both are present. The fields are final, so
 * one binding always refers to the tree it was built from.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView galleryRecycler;

  @NonNull
  public final ImageView headerImage;

  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView galleryRecycler, @NonNull ImageView headerImage) {
    this.rootView = rootView;
    this.galleryRecycler = galleryRecycler;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root, not the parent, so that bind receives the view it expects.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This ID is galleryRecycler, not an underscored name, so renaming the ID in the layout must
      // keep it in step with this line.
      id = R.id.galleryRecycler;
      RecyclerView galleryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (galleryRecycler == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, galleryRecycler, headerImage);
    }
    // For example, if galleryRecycler is found but header_image is missing, id still holds
    // header_image's ID and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
