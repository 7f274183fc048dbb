/*
 * Binds the activity_monograph layout, whose root is a RelativeLayout, to three required child
 * views: a fragment container, an image and a toolbar row. The inflate methods create the view
 * tree and hand it to bind, which checks each id under the root. bind then either builds the
 * object or throws, naming the first id that is absent.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;

public final class ActivityMonographBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentMonograph;

  @NonNull
  public final ImageView transitionImage;

  @NonNull
  public final LinearLayout transitionToolbar;

  private ActivityMonographBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView fragmentMonograph, @NonNull ImageView transitionImage,
      @NonNull LinearLayout transitionToolbar) {
    this.rootView = rootView;
    this.fragmentMonograph = fragmentMonograph;
    this.transitionImage = transitionImage;
    this.transitionToolbar = transitionToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonographBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonographBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and false makes the inflater return the root
    // itself. Attaching is done by the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_monograph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonographBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.fragment_monograph;
      FragmentContainerView fragmentMonograph = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMonograph == null) {
        break missingId;
      }

      // This id and the next are camelCase, unlike fragment_monograph, so the layout must keep
      // defining them under exactly these names for R.id.transitionImage and
      // R.id.transitionToolbar to exist.
      id = R.id.transitionImage;
      ImageView transitionImage = ViewBindings.findChildViewById(rootView, id);
      if (transitionImage == null) {
        break missingId;
      }

      id = R.id.transitionToolbar;
      LinearLayout transitionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (transitionToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree passed to bind does not start with a
      // RelativeLayout, even when all three children were found.
      return new ActivityMonographBinding((RelativeLayout) rootView, fragmentMonograph,
          transitionImage, transitionToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
