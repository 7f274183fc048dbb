/*
 * Wraps an inflated fragment_sightings view tree and exposes its ConstraintLayout root plus eight
 * child views as final, non-null fields. inflate inflates the layout, optionally adds it to a
 * parent and passes the root to bind. bind looks up each id in field order and builds the instance
 * only if all are found; otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

/**
 * View binding for the fragment_sightings layout.
 */
public final class FragmentSightingsBinding implements ViewBinding {
  /**
   * Kept private with its concrete ConstraintLayout type, so getRoot can return it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final CustomFontTextView dateSort;

  @NonNull
  public final CustomFontTextView langSort;

  @NonNull
  public final RecyclerView listNamesRecylcler;

  @NonNull
  public final CustomFontTextView newList;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  /**
   * Reachable only from bind, after every argument has been null-checked; it copies references and
   * nothing more.
   */
  private FragmentSightingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back,
      @NonNull CustomFontTextView dateSort, @NonNull CustomFontTextView langSort,
      @NonNull RecyclerView listNamesRecylcler, @NonNull CustomFontTextView newList,
      @NonNull LinearLayout toolbar, @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.dateSort = dateSort;
    this.langSort = langSort;
    this.listNamesRecylcler = listNamesRecylcler;
    this.newList = newList;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSightingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent means the root gets no LayoutParams from a parent until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSightingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent. parent may be
    // null only when attachToParent is false, since addView below uses it unchecked.
    View root = inflater.inflate(R.layout.fragment_sightings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSightingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that failed; the order of
    // lookups decides which id is reported when several are absent.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.date_sort;
      CustomFontTextView dateSort = ViewBindings.findChildViewById(rootView, id);
      if (dateSort == null) {
        break missingId;
      }

      id = R.id.lang_sort;
      CustomFontTextView langSort = ViewBindings.findChildViewById(rootView, id);
      if (langSort == null) {
        break missingId;
      }

      id = R.id.list_names_recylcler;
      RecyclerView listNamesRecylcler = ViewBindings.findChildViewById(rootView, id);
      if (listNamesRecylcler == null) {
        break missingId;
      }

      id = R.id.new_list;
      CustomFontTextView newList = ViewBindings.findChildViewById(rootView, id);
      if (newList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      // Field types must match the classes used in the layout, or the assignment throws
      // ClassCastException instead of the missing-view error.
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSightingsBinding((ConstraintLayout) rootView, actionBar, back, dateSort,
          langSort, listNamesRecylcler, newList, toolbar, toolbarTitle);
    }
    // For example, if date_sort is the first absent view, the message ends with
    // package:id/date_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
