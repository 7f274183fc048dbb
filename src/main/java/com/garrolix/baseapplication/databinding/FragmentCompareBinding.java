/*
 * Gives typed access to the views of the fragment_compare layout so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from that layout and pass its root
 * to bind. bind finds ten required child views by ID and stores them, with the root, in final
 * fields that never change afterwards. Binding a different view tree means calling inflate or bind
 * again.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class FragmentCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton compareExpand;

  @NonNull
  public final FragmentContainerView compareLeftFragment;

  @NonNull
  public final RecyclerView compareRecycler;

  @NonNull
  public final FragmentContainerView compareRightFragment;

  @NonNull
  public final RelativeLayout compareToolbar;

  @NonNull
  public final LinearLayout leftBox;

  @NonNull
  public final LinearLayout rightBox;

  @NonNull
  public final LinearLayout toggleBox;

  @NonNull
  public final RecyclerView toggleRecycler;

  @NonNull
  public final AutoResizeTextView toggleText;

  /**
   * Private, so every instance comes from bind and every argument was found inside the same root.
   */
  private FragmentCompareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton compareExpand, @NonNull FragmentContainerView compareLeftFragment,
      @NonNull RecyclerView compareRecycler, @NonNull FragmentContainerView compareRightFragment,
      @NonNull RelativeLayout compareToolbar, @NonNull LinearLayout leftBox,
      @NonNull LinearLayout rightBox, @NonNull LinearLayout toggleBox,
      @NonNull RecyclerView toggleRecycler, @NonNull AutoResizeTextView toggleText) {
    this.rootView = rootView;
    this.compareExpand = compareExpand;
    this.compareLeftFragment = compareLeftFragment;
    this.compareRecycler = compareRecycler;
    this.compareRightFragment = compareRightFragment;
    this.compareToolbar = compareToolbar;
    this.leftBox = leftBox;
    this.rightBox = rightBox;
    this.toggleBox = toggleBox;
    this.toggleRecycler = toggleRecycler;
    this.toggleText = toggleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root still gets layout params from it
    // while inflate returns the layout's own root; with true, inflate would return the parent and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_compare, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing view; the checks run in field order, so an earlier miss hides any later one.
    missingId: {
      id = R.id.compare_expand;
      // findChildViewById searches below the root, and its result is cast to the local variable's
      // type, so a view of another type under this ID throws ClassCastException here instead of
      // yielding null.
      ImageButton compareExpand = ViewBindings.findChildViewById(rootView, id);
      if (compareExpand == null) {
        break missingId;
      }

      id = R.id.compare_left_fragment;
      FragmentContainerView compareLeftFragment = ViewBindings.findChildViewById(rootView, id);
      if (compareLeftFragment == null) {
        break missingId;
      }

      id = R.id.compare_recycler;
      RecyclerView compareRecycler = ViewBindings.findChildViewById(rootView, id);
      if (compareRecycler == null) {
        break missingId;
      }

      id = R.id.compare_right_fragment;
      FragmentContainerView compareRightFragment = ViewBindings.findChildViewById(rootView, id);
      if (compareRightFragment == null) {
        break missingId;
      }

      id = R.id.compare_toolbar;
      RelativeLayout compareToolbar = ViewBindings.findChildViewById(rootView, id);
      if (compareToolbar == null) {
        break missingId;
      }

      id = R.id.left_box;
      LinearLayout leftBox = ViewBindings.findChildViewById(rootView, id);
      if (leftBox == null) {
        break missingId;
      }

      id = R.id.right_box;
      LinearLayout rightBox = ViewBindings.findChildViewById(rootView, id);
      if (rightBox == null) {
        break missingId;
      }

      id = R.id.toggle_box;
      LinearLayout toggleBox = ViewBindings.findChildViewById(rootView, id);
      if (toggleBox == null) {
        break missingId;
      }

      id = R.id.toggle_recycler;
      RecyclerView toggleRecycler = ViewBindings.findChildViewById(rootView, id);
      if (toggleRecycler == null) {
        break missingId;
      }

      id = R.id.toggle_text;
      AutoResizeTextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentCompareBinding((ConstraintLayout) rootView, compareExpand,
          compareLeftFragment, compareRecycler, compareRightFragment, compareToolbar, leftBox,
          rightBox, toggleBox, toggleRecycler, toggleText);
    }
    // Reached only through a break. For example, if compare_expand is found but
    // compare_left_fragment is not, id holds compare_left_fragment's ID and getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
