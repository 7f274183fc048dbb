/*
 * Binds the item_compare layout, whose root is a ConstraintLayout, to typed fields for its eight
 * child views. inflate builds the tree and passes the root to bind. bind looks the children up by
 * ID one after another and constructs the binding only when all eight are present. The fields are
 * final and public, so callers read the views directly, while the root is reached through getRoot.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout detailsView;

  @NonNull
  public final DotsIndicator dots;

  @NonNull
  public final ImageButton removeSpecie;

  @NonNull
  public final RelativeLayout rlCompareView;

  @NonNull
  public final LinearLayout statusView;

  @NonNull
  public final AutoResizeTextView title;

  @NonNull
  public final CustomFontTextView tvNoResults;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reachable only from bind, so every field is set to a view that was actually found.
   */
  private ItemCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout detailsView, @NonNull DotsIndicator dots,
      @NonNull ImageButton removeSpecie, @NonNull RelativeLayout rlCompareView,
      @NonNull LinearLayout statusView, @NonNull AutoResizeTextView title,
      @NonNull CustomFontTextView tvNoResults, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.detailsView = detailsView;
    this.dots = dots;
    this.removeSpecie = removeSpecie;
    this.rlCompareView = rlCompareView;
    this.statusView = statusView;
    this.title = title;
    this.tvNoResults = tvNoResults;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive layout params and never attaches the view. The
    // branch below attaches instead, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompareBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first gap. With details_view present but dots
      // missing, id holds R.id.dots at the break, and remove_specie onward is never searched.
      id = R.id.details_view;
      LinearLayout detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.dots;
      DotsIndicator dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.remove_specie;
      ImageButton removeSpecie = ViewBindings.findChildViewById(rootView, id);
      if (removeSpecie == null) {
        break missingId;
      }

      id = R.id.rl_compare_view;
      RelativeLayout rlCompareView = ViewBindings.findChildViewById(rootView, id);
      if (rlCompareView == null) {
        break missingId;
      }

      id = R.id.status_view;
      LinearLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title;
      AutoResizeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_no_results;
      CustomFontTextView tvNoResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResults == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ItemCompareBinding((ConstraintLayout) rootView, detailsView, dots, removeSpecie,
          rlCompareView, statusView, title, tvNoResults, viewPager);
    }
    // Resolves the ID to its resource name so the NullPointerException message carries the XML
    // name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
