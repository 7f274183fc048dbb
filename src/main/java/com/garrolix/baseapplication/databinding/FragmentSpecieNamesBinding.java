/*
 * Binds the fragment_specie_names layout, a ConstraintLayout root holding a RecyclerView and a
 * MaterialSearchBar, to two final fields. Either inflate overload passes the new root to bind.
 * bind requires both ids beneath the root, checking nameRecycler before searchView, and throws
 * naming the first one missing.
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

public final class FragmentSpecieNamesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView nameRecycler;

  @NonNull
  public final MaterialSearchBar searchView;

  /**
   * Only bind creates instances, after confirming both views exist.
   */
  private FragmentSpecieNamesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView nameRecycler, @NonNull MaterialSearchBar searchView) {
    this.rootView = rootView;
    this.nameRecycler = nameRecycler;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecieNamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView; a parent with attachToParent false
   * only shapes the root's layout params.
   */
  @NonNull
  public static FragmentSpecieNamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_specie_names, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecieNamesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup so the error path below can report exactly which view
    // was absent.
    missingId: {
      id = R.id.nameRecycler;
      RecyclerView nameRecycler = ViewBindings.findChildViewById(rootView, id);
      if (nameRecycler == null) {
        break missingId;
      }

      id = R.id.searchView;
      MaterialSearchBar searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentSpecieNamesBinding((ConstraintLayout) rootView, nameRecycler, searchView);
    }
    // Looks up the resource name of the failing id to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
