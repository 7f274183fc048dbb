/*
 * Gives typed access to the fragment_group_list layout: an ExpandableListView and a
 * MaterialSearchBar under a ConstraintLayout root. inflate builds the tree from the layout and
 * passes its root to bind. bind looks up the two children in order and builds the binding only if
 * both exist. Otherwise it throws, naming the first child not found.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.garrolix.baseapplication.R;

public final class FragmentGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableListView expandableListView;

  @NonNull
  public final MaterialSearchBar searchView;

  private FragmentGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView expandableListView, @NonNull MaterialSearchBar searchView) {
    this.rootView = rootView;
    this.expandableListView = expandableListView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take layout params from it, while the false flag keeps the
    // inflated root as the value returned.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expandableListView;
      ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      // Uses the same searchView ID as FragmentListBinding, so changing that ID affects both
      // layouts.
      id = R.id.searchView;
      MaterialSearchBar searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentGroupListBinding((ConstraintLayout) rootView, expandableListView,
          searchView);
    }
    // If expandableListView is missing, the break happens before id changes to searchView, so the
    // message names expandableListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
