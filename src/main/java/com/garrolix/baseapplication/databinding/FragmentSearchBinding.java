/*
 * Holds typed references to the six views of the fragment_search layout under a ConstraintLayout
 * root. inflate inflates the layout and hands its root to bind, which finds each id in turn and
 * builds the object only when every view is present, so the public fields are never null. A
 * missing id stops the lookup and throws a NullPointerException naming that id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A RelativeLayout bound to R.id.action_bar; bind looks it up only under this layout's root.
   */
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final MaterialSearchBar searchBar;

  /**
   * searchInstruction and searchResults are both CustomFontTextViews and sit next to each other in
   * the constructor, so bind must pass them in that order or the fields would silently cross.
   */
  @NonNull
  public final CustomFontTextView searchInstruction;

  @NonNull
  public final CustomFontTextView searchResults;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back,
      @NonNull MaterialSearchBar searchBar, @NonNull CustomFontTextView searchInstruction,
      @NonNull CustomFontTextView searchResults, @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.searchBar = searchBar;
    this.searchInstruction = searchInstruction;
    this.searchResults = searchResults;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a true attachToParent requires a non-null parent, since addView is called on it.
   * The layout is inflated unattached so that bind always receives the layout's own root rather
   * than the parent.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    // MaterialSearchBar is looked up third, so a layout lacking R.id.searchBar reports that id
    // even if later views are also missing.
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

      id = R.id.searchBar;
      MaterialSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchInstruction;
      CustomFontTextView searchInstruction = ViewBindings.findChildViewById(rootView, id);
      if (searchInstruction == null) {
        break missingId;
      }

      id = R.id.searchResults;
      CustomFontTextView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the layout root to be that class; otherwise this
      // throws ClassCastException after all six lookups have succeeded.
      return new FragmentSearchBinding((ConstraintLayout) rootView, actionBar, back, searchBar,
          searchInstruction, searchResults, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
