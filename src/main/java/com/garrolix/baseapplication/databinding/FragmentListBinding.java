/*
 * Gives typed access to the fragment_list layout: a RecyclerView and a MaterialSearchBar under a
 * ConstraintLayout root. inflate builds the tree from the layout and passes its root to bind. bind
 * looks up both children and builds the binding only if both are present. Otherwise it throws,
 * naming the missing view.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.garrolix.baseapplication.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listRecycler;

  @NonNull
  public final MaterialSearchBar searchView;

  private FragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listRecycler, @NonNull MaterialSearchBar searchView) {
    this.rootView = rootView;
    this.listRecycler = listRecycler;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and the false flag keeps the return value as the inflated
    // root that bind needs.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listRecycler;
      RecyclerView listRecycler = ViewBindings.findChildViewById(rootView, id);
      if (listRecycler == null) {
        break missingId;
      }

      // Uses the same searchView ID as FragmentGroupListBinding, so a change to that ID affects
      // both layouts.
      id = R.id.searchView;
      MaterialSearchBar searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentListBinding((ConstraintLayout) rootView, listRecycler, searchView);
    }
    // If listRecycler is found but searchView is not, id holds searchView's ID and getResourceName
    // gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
