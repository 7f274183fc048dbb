/*
 * Binds the carousel fragment layout, a RelativeLayout root with one required DiscreteScrollView.
 * inflate builds the tree and passes it to bind, which finds the scroll view under the root and
 * returns an object holding both. The scroll view is then reached through the carouselRecycler
 * field and the whole tree through getRoot.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class FragmentCarouselBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DiscreteScrollView carouselRecycler;

  private FragmentCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull DiscreteScrollView carouselRecycler) {
    this.rootView = rootView;
    this.carouselRecycler = carouselRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the tree joins parent solely through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselBinding bind(@NonNull View rootView) {
    // A missing scroll view breaks out of the labeled block, and the exception names its id
    // through getResourceName.
    int id;
    missingId: {
      id = com.garrolix.birds_at_gold.R.id.carouselRecycler;
      DiscreteScrollView carouselRecycler = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecycler == null) {
        break missingId;
      }

      return new FragmentCarouselBinding((RelativeLayout) rootView, carouselRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
