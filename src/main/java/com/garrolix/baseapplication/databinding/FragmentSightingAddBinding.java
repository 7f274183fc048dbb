/*
 * Wraps an inflated fragment_sighting_add view tree and exposes its LinearLayout root plus thirty
 * child views as final, non-null fields. Callers usually go through inflate, which inflates the
 * layout, optionally adds it to a parent and hands the root to bind. They can also call bind
 * directly on a tree they already hold. bind looks up every id in a fixed order and calls the
 * private constructor only once all lookups succeed, so a constructed instance never holds a null
 * view. If any id is absent, no instance is created and a NullPointerException names the first
 * absent id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;
import com.garrolix.baseapplication.util.view.FragmentedButton;

/**
 * View binding for the fragment_sighting_add layout.
 */
public final class FragmentSightingAddBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept with its concrete LinearLayout type so getRoot can return it
   * without a cast; it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor from a lookup that bind
   * has already null-checked, so callers never need a null test before using it.
   */
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final CustomFontTextView btnSave;

  @NonNull
  public final RelativeLayout btnSightaddEnterSpecies;

  @NonNull
  public final Button btnSightaddTimeChange;

  @NonNull
  public final Button btnSightaddTimeNow;

  @NonNull
  public final ImageButton btnSightaddViewMap;

  @NonNull
  public final LinearLayout dropdownLayout;

  @NonNull
  public final Button dropdownList;

  @NonNull
  public final Button editImages;

  @NonNull
  public final EditText editTextSightaddNote;

  @NonNull
  public final EditText editTextSightaddNum;

  @NonNull
  public final FragmentedButton fbtnSightaddNum;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final ListView paramsListview;

  @NonNull
  public final LinearLayout sightingMainLayout;

  @NonNull
  public final LinearLayout sightingParamsLayout;

  @NonNull
  public final CustomFontTextView textEnterSpecies;

  @NonNull
  public final CustomFontTextView textImages;

  @NonNull
  public final CustomFontTextView textSightaddAddress;

  @NonNull
  public final CustomFontTextView textSightaddLocation;

  @NonNull
  public final CustomFontTextView textSightaddName1;

  @NonNull
  public final CustomFontTextView textSightaddName2;

  @NonNull
  public final CustomFontTextView textSightaddName3;

  @NonNull
  public final CustomFontTextView textSightaddTLocation;

  @NonNull
  public final CustomFontTextView textSightaddTNote;

  @NonNull
  public final CustomFontTextView textSightaddTdatetime;

  /**
   * The declared field type must match the class used for this id in the layout; findChildViewById
   * returns whatever view it finds, and a view of another class makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView textSightaddTime;

  @NonNull
  public final CustomFontTextView textSightaddTnum;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  /**
   * Private, so every instance comes from bind, which has already guaranteed that all arguments
   * were found; it only copies references and does no checks of its own.
   */
  private FragmentSightingAddBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back, @NonNull CustomFontTextView btnSave,
      @NonNull RelativeLayout btnSightaddEnterSpecies, @NonNull Button btnSightaddTimeChange,
      @NonNull Button btnSightaddTimeNow, @NonNull ImageButton btnSightaddViewMap,
      @NonNull LinearLayout dropdownLayout, @NonNull Button dropdownList, @NonNull Button editImages,
      @NonNull EditText editTextSightaddNote, @NonNull EditText editTextSightaddNum,
      @NonNull FragmentedButton fbtnSightaddNum, @NonNull RecyclerView imageRecyclerView,
      @NonNull ListView paramsListview, @NonNull LinearLayout sightingMainLayout,
      @NonNull LinearLayout sightingParamsLayout, @NonNull CustomFontTextView textEnterSpecies,
      @NonNull CustomFontTextView textImages, @NonNull CustomFontTextView textSightaddAddress,
      @NonNull CustomFontTextView textSightaddLocation, @NonNull CustomFontTextView textSightaddName1,
      @NonNull CustomFontTextView textSightaddName2, @NonNull CustomFontTextView textSightaddName3,
      @NonNull CustomFontTextView textSightaddTLocation, @NonNull CustomFontTextView textSightaddTNote,
      @NonNull CustomFontTextView textSightaddTdatetime, @NonNull AutoResizeTextView textSightaddTime,
      @NonNull CustomFontTextView textSightaddTnum, @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.btnSave = btnSave;
    this.btnSightaddEnterSpecies = btnSightaddEnterSpecies;
    this.btnSightaddTimeChange = btnSightaddTimeChange;
    this.btnSightaddTimeNow = btnSightaddTimeNow;
    this.btnSightaddViewMap = btnSightaddViewMap;
    this.dropdownLayout = dropdownLayout;
    this.dropdownList = dropdownList;
    this.editImages = editImages;
    this.editTextSightaddNote = editTextSightaddNote;
    this.editTextSightaddNum = editTextSightaddNum;
    this.fbtnSightaddNum = fbtnSightaddNum;
    this.imageRecyclerView = imageRecyclerView;
    this.paramsListview = paramsListview;
    this.sightingMainLayout = sightingMainLayout;
    this.sightingParamsLayout = sightingParamsLayout;
    this.textEnterSpecies = textEnterSpecies;
    this.textImages = textImages;
    this.textSightaddAddress = textSightaddAddress;
    this.textSightaddLocation = textSightaddLocation;
    this.textSightaddName1 = textSightaddName1;
    this.textSightaddName2 = textSightaddName2;
    this.textSightaddName3 = textSightaddName3;
    this.textSightaddTLocation = textSightaddTLocation;
    this.textSightaddTNote = textSightaddTNote;
    this.textSightaddTdatetime = textSightaddTdatetime;
    this.textSightaddTime = textSightaddTime;
    this.textSightaddTnum = textSightaddTnum;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to LinearLayout, which the
   * ViewBinding interface allows as a covariant return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no LayoutParams for the root, so the root's own layout_
   * size attributes take effect only once it is added to a container.
   */
  @NonNull
  public static FragmentSightingAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView
   * without a check.
   */
  @NonNull
  public static FragmentSightingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from parent while still returning the layout's own root. Passing true would make inflate
    // return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_sighting_add, parent, false);
    // Adding the view here rather than through the inflater keeps root pointing at the inflated
    // layout in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a lookup in bind fails, the exception propagates from here; when attachToParent was true,
    // the view has already been added to parent by then.
    return bind(root);
  }

  /**
   * rootView must be a fragment_sighting_add root, a LinearLayout containing every listed id.
   * Otherwise an exception is thrown and nothing is built.
   */
  @NonNull
  public static FragmentSightingAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block holds one lookup per field. Leaving it through break skips the return, so
    // control falls to the throw below with id still holding the id of the failed lookup.
    missingId: {
      // id is set before each lookup, so after a break it holds exactly the id that failed.
      // Lookups run in field order, so when several views are absent only the first one in that
      // order is reported.
      id = R.id.action_bar;
      // Found views take the type of their local variable; a view of a different class under this
      // id raises ClassCastException here rather than the missing-view error.
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_save;
      CustomFontTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_sightadd_enter_species;
      RelativeLayout btnSightaddEnterSpecies = ViewBindings.findChildViewById(rootView, id);
      if (btnSightaddEnterSpecies == null) {
        break missingId;
      }

      id = R.id.btn_sightadd_time_change;
      Button btnSightaddTimeChange = ViewBindings.findChildViewById(rootView, id);
      if (btnSightaddTimeChange == null) {
        break missingId;
      }

      id = R.id.btn_sightadd_time_now;
      Button btnSightaddTimeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnSightaddTimeNow == null) {
        break missingId;
      }

      id = R.id.btn_sightadd_view_map;
      ImageButton btnSightaddViewMap = ViewBindings.findChildViewById(rootView, id);
      if (btnSightaddViewMap == null) {
        break missingId;
      }

      id = R.id.dropdown_layout;
      LinearLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      id = R.id.dropdown_list;
      Button dropdownList = ViewBindings.findChildViewById(rootView, id);
      if (dropdownList == null) {
        break missingId;
      }

      id = R.id.edit_images;
      Button editImages = ViewBindings.findChildViewById(rootView, id);
      if (editImages == null) {
        break missingId;
      }

      id = R.id.editText_sightadd_note;
      EditText editTextSightaddNote = ViewBindings.findChildViewById(rootView, id);
      if (editTextSightaddNote == null) {
        break missingId;
      }

      id = R.id.editText_sightadd_num;
      EditText editTextSightaddNum = ViewBindings.findChildViewById(rootView, id);
      if (editTextSightaddNum == null) {
        break missingId;
      }

      id = R.id.fbtn_sightadd_num;
      FragmentedButton fbtnSightaddNum = ViewBindings.findChildViewById(rootView, id);
      if (fbtnSightaddNum == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.paramsListview;
      ListView paramsListview = ViewBindings.findChildViewById(rootView, id);
      if (paramsListview == null) {
        break missingId;
      }

      id = R.id.sighting_main_layout;
      LinearLayout sightingMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (sightingMainLayout == null) {
        break missingId;
      }

      id = R.id.sightingParamsLayout;
      LinearLayout sightingParamsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sightingParamsLayout == null) {
        break missingId;
      }

      id = R.id.text_enter_species;
      CustomFontTextView textEnterSpecies = ViewBindings.findChildViewById(rootView, id);
      if (textEnterSpecies == null) {
        break missingId;
      }

      id = R.id.text_images;
      CustomFontTextView textImages = ViewBindings.findChildViewById(rootView, id);
      if (textImages == null) {
        break missingId;
      }

      id = R.id.text_sightadd_address;
      CustomFontTextView textSightaddAddress = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddAddress == null) {
        break missingId;
      }

      id = R.id.text_sightadd_location;
      CustomFontTextView textSightaddLocation = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddLocation == null) {
        break missingId;
      }

      id = R.id.text_sightadd_name1;
      CustomFontTextView textSightaddName1 = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddName1 == null) {
        break missingId;
      }

      id = R.id.text_sightadd_name2;
      CustomFontTextView textSightaddName2 = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddName2 == null) {
        break missingId;
      }

      id = R.id.text_sightadd_name3;
      CustomFontTextView textSightaddName3 = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddName3 == null) {
        break missingId;
      }

      id = R.id.text_sightadd_tLocation;
      CustomFontTextView textSightaddTLocation = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddTLocation == null) {
        break missingId;
      }

      id = R.id.text_sightadd_tNote;
      CustomFontTextView textSightaddTNote = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddTNote == null) {
        break missingId;
      }

      id = R.id.text_sightadd_tdatetime;
      CustomFontTextView textSightaddTdatetime = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddTdatetime == null) {
        break missingId;
      }

      id = R.id.text_sightadd_time;
      AutoResizeTextView textSightaddTime = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddTime == null) {
        break missingId;
      }

      id = R.id.text_sightadd_tnum;
      CustomFontTextView textSightaddTnum = ViewBindings.findChildViewById(rootView, id);
      if (textSightaddTnum == null) {
        break missingId;
      }

      // Last lookup; only after it succeeds is the constructor reached.
      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a tree whose root is not a
      // LinearLayout, even when every child id is present.
      return new FragmentSightingAddBinding((LinearLayout) rootView, actionBar, back, btnSave,
          btnSightaddEnterSpecies, btnSightaddTimeChange, btnSightaddTimeNow, btnSightaddViewMap,
          dropdownLayout, dropdownList, editImages, editTextSightaddNote, editTextSightaddNum,
          fbtnSightaddNum, imageRecyclerView, paramsListview, sightingMainLayout,
          sightingParamsLayout, textEnterSpecies, textImages, textSightaddAddress,
          textSightaddLocation, textSightaddName1, textSightaddName2, textSightaddName3,
          textSightaddTLocation, textSightaddTNote, textSightaddTdatetime, textSightaddTime,
          textSightaddTnum, toolbarTitle);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, so the
    // message identifies the view by its XML id rather than by an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the back view was the first absent view, the message reads Missing required
    // view with ID: package:id/back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
