/*
 * Binds the fragment_sightings_in_lists layout to typed final fields, giving callers fifteen child
 * views without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root straight to bind. bind
 * resolves every required id beneath the root in a fixed order. It builds an instance only when
 * all of them are found, and otherwise fails on the first absent one. The resulting object holds
 * no other state, and its fields never change after construction.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class FragmentSightingsInListsBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; it is the same view that was passed to bind, and
   * callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView dropdownIndicator;

  @NonNull
  public final CustomFontTextView exportOptions;

  @NonNull
  public final RelativeLayout listHeader;

  @NonNull
  public final AutoResizeTextView listName;

  @NonNull
  public final CustomFontTextView newSighting;

  @NonNull
  public final RecyclerView sightingNamesRecycler;

  @NonNull
  public final CustomFontTextView sortCurrentUi;

  @NonNull
  public final CustomFontTextView sortDate;

  @NonNull
  public final CustomFontTextView sortGroup;

  @NonNull
  public final CustomFontTextView sortLatin;

  @NonNull
  public final LinearLayout sortToolbar;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  private FragmentSightingsInListsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back,
      @NonNull ImageView dropdownIndicator, @NonNull CustomFontTextView exportOptions,
      @NonNull RelativeLayout listHeader, @NonNull AutoResizeTextView listName,
      @NonNull CustomFontTextView newSighting, @NonNull RecyclerView sightingNamesRecycler,
      @NonNull CustomFontTextView sortCurrentUi, @NonNull CustomFontTextView sortDate,
      @NonNull CustomFontTextView sortGroup, @NonNull CustomFontTextView sortLatin,
      @NonNull LinearLayout sortToolbar, @NonNull LinearLayout toolbar,
      @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.dropdownIndicator = dropdownIndicator;
    this.exportOptions = exportOptions;
    this.listHeader = listHeader;
    this.listName = listName;
    this.newSighting = newSighting;
    this.sightingNamesRecycler = sightingNamesRecycler;
    this.sortCurrentUi = sortCurrentUi;
    this.sortDate = sortDate;
    this.sortGroup = sortGroup;
    this.sortLatin = sortLatin;
    this.sortToolbar = sortToolbar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * the host must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentSightingsInListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params for the root even when attachToParent is false;
   * attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentSightingsInListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the inflater returns the layout root itself rather than the parent,
    // since bind needs the root; attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_sightings_in_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all fifteen ids; the root must also be a
   * ConstraintLayout, or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentSightingsInListsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // first id that was not found; ids are checked in the order written, so if both back and
    // toolbar are absent the error names back.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches; a match of the wrong widget type throws
      // ClassCastException at this assignment.
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.dropdown_indicator;
      ImageView dropdownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIndicator == null) {
        break missingId;
      }

      id = R.id.export_options;
      CustomFontTextView exportOptions = ViewBindings.findChildViewById(rootView, id);
      if (exportOptions == null) {
        break missingId;
      }

      id = R.id.list_header;
      RelativeLayout listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listName;
      AutoResizeTextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.new_sighting;
      CustomFontTextView newSighting = ViewBindings.findChildViewById(rootView, id);
      if (newSighting == null) {
        break missingId;
      }

      id = R.id.sighting_names_recycler;
      RecyclerView sightingNamesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sightingNamesRecycler == null) {
        break missingId;
      }

      id = R.id.sort_current_ui;
      CustomFontTextView sortCurrentUi = ViewBindings.findChildViewById(rootView, id);
      if (sortCurrentUi == null) {
        break missingId;
      }

      id = R.id.sort_date;
      CustomFontTextView sortDate = ViewBindings.findChildViewById(rootView, id);
      if (sortDate == null) {
        break missingId;
      }

      id = R.id.sort_group;
      CustomFontTextView sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.sort_latin;
      CustomFontTextView sortLatin = ViewBindings.findChildViewById(rootView, id);
      if (sortLatin == null) {
        break missingId;
      }

      id = R.id.sort_toolbar;
      LinearLayout sortToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sortToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views.
      return new FragmentSightingsInListsBinding((ConstraintLayout) rootView, actionBar, back,
          dropdownIndicator, exportOptions, listHeader, listName, newSighting,
          sightingNamesRecycler, sortCurrentUi, sortDate, sortGroup, sortLatin, sortToolbar,
          toolbar, toolbarTitle);
    }
    // Turns the numeric id back into its full resource name, in package:type/entry form, so the
    // message names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails here with the resource name rather than handing back a binding with a null field that
    // would break later at some unrelated use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
