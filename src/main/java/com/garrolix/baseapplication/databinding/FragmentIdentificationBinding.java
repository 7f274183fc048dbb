/*
 * Gives typed access to the fragment_identification layout, whose root is a LinearLayout rather
 * than a ConstraintLayout. inflate builds the tree from the layout and passes its root to bind.
 * bind looks up nine children in a fixed order. These cover an action bar with a back button and a
 * title, reset and clear and done controls, and three RecyclerViews. The binding is built only
 * when all nine children are found. Otherwise bind throws, naming the first one missing.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class FragmentIdentificationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final Button btReset;

  @NonNull
  public final ImageView btnIdentifyClear;

  @NonNull
  public final CustomFontTextView btnIdentifyDone;

  @NonNull
  public final RecyclerView rvIdResults;

  @NonNull
  public final RecyclerView rvSelectedTags;

  @NonNull
  public final RecyclerView rvTagGroups;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  /**
   * Private, so every instance comes from bind with all nine views found under the same root.
   */
  private FragmentIdentificationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back, @NonNull Button btReset,
      @NonNull ImageView btnIdentifyClear, @NonNull CustomFontTextView btnIdentifyDone,
      @NonNull RecyclerView rvIdResults, @NonNull RecyclerView rvSelectedTags,
      @NonNull RecyclerView rvTagGroups, @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.btReset = btReset;
    this.btnIdentifyClear = btnIdentifyClear;
    this.btnIdentifyDone = btnIdentifyDone;
    this.rvIdResults = rvIdResults;
    this.rvSelectedTags = rvSelectedTags;
    this.rvTagGroups = rvTagGroups;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the value returned. Attaching, if asked for, is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_identification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view in
    // the order these lookups run.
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

      id = R.id.bt_reset;
      Button btReset = ViewBindings.findChildViewById(rootView, id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.btn_identify_clear;
      ImageView btnIdentifyClear = ViewBindings.findChildViewById(rootView, id);
      if (btnIdentifyClear == null) {
        break missingId;
      }

      id = R.id.btn_identify_done;
      // The value is cast to CustomFontTextView. A view of another type under this ID throws
      // ClassCastException here instead of breaking out of the block.
      CustomFontTextView btnIdentifyDone = ViewBindings.findChildViewById(rootView, id);
      if (btnIdentifyDone == null) {
        break missingId;
      }

      id = R.id.rv_id_results;
      RecyclerView rvIdResults = ViewBindings.findChildViewById(rootView, id);
      if (rvIdResults == null) {
        break missingId;
      }

      id = R.id.rv_selected_tags;
      RecyclerView rvSelectedTags = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedTags == null) {
        break missingId;
      }

      id = R.id.rv_tag_groups;
      RecyclerView rvTagGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvTagGroups == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentIdentificationBinding((LinearLayout) rootView, actionBar, back, btReset,
          btnIdentifyClear, btnIdentifyDone, rvIdResults, rvSelectedTags, rvTagGroups, toolbarTitle);
    }
    // For example, if action_bar, back and bt_reset are found but btn_identify_clear is not, id
    // holds btn_identify_clear's ID and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
