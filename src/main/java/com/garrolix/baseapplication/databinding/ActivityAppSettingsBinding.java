/*
 * Holds typed references to the views of the activity_app_settings layout, so callers reach them
 * as fields instead of looking each one up by id. A caller either inflates the layout through an
 * inflate method or passes an already inflated root to bind. Both paths end in bind, which finds
 * all 25 child views by id and builds the instance through the private constructor. Every field is
 * final and set once, so an instance stays tied to the one view tree it was built from. A layout
 * that lacks any required id makes bind throw instead of returning a partly filled object.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.garrolix.baseapplication.util.view.FragmentedButton;

/**
 * Implements ViewBinding so that code working with any binding can get the top view through
 * getRoot.
 */
public final class ActivityAppSettingsBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts it to LinearLayout, so the layout's outermost element must
   * be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final LinearLayout appLanguageLayout;

  @NonNull
  public final CustomFontTextView appLanguageTitle;

  @NonNull
  public final FragmentedButton appLanguages;

  @NonNull
  public final ImageButton back;

  /**
   * Only the view reference is held here; this class attaches no adapter or layout manager to any
   * of the three RecyclerView fields.
   */
  @NonNull
  public final RecyclerView crossPromotionRecyclerView;

  @NonNull
  public final CustomFontTextView crossPromotionTitle;

  @NonNull
  public final LinearLayout crossPromotionsLayout;

  @NonNull
  public final CheckBox endemicsCheckbox;

  @NonNull
  public final ConstraintLayout endemicsLayout;

  @NonNull
  public final CustomFontTextView endemicsTitle;

  @NonNull
  public final RecyclerView languageRecyclerView;

  @NonNull
  public final CheckBox regionMasterToggleCheckbox;

  @NonNull
  public final CustomFontTextView regionMasterToggleName;

  @NonNull
  public final LinearLayout regionsLayout;

  @NonNull
  public final RelativeLayout regionsMasterToggleLayout;

  @NonNull
  public final RecyclerView regionsRecyclerView;

  @NonNull
  public final CustomFontTextView regionsTitle;

  @NonNull
  public final LinearLayout sortLanguageLayout;

  @NonNull
  public final CustomFontTextView sortLanguageTitle;

  @NonNull
  public final LinearLayout speciesStatusLayout;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  @NonNull
  public final CheckBox vagrantsCheckbox;

  @NonNull
  public final ConstraintLayout vagrantsLayout;

  @NonNull
  public final CustomFontTextView vagrantsTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor only stores references and does no lookup of its own.
   */
  private ActivityAppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull LinearLayout appLanguageLayout,
      @NonNull CustomFontTextView appLanguageTitle, @NonNull FragmentedButton appLanguages,
      @NonNull ImageButton back, @NonNull RecyclerView crossPromotionRecyclerView,
      @NonNull CustomFontTextView crossPromotionTitle, @NonNull LinearLayout crossPromotionsLayout,
      @NonNull CheckBox endemicsCheckbox, @NonNull ConstraintLayout endemicsLayout,
      @NonNull CustomFontTextView endemicsTitle, @NonNull RecyclerView languageRecyclerView,
      @NonNull CheckBox regionMasterToggleCheckbox,
      @NonNull CustomFontTextView regionMasterToggleName, @NonNull LinearLayout regionsLayout,
      @NonNull RelativeLayout regionsMasterToggleLayout, @NonNull RecyclerView regionsRecyclerView,
      @NonNull CustomFontTextView regionsTitle, @NonNull LinearLayout sortLanguageLayout,
      @NonNull CustomFontTextView sortLanguageTitle, @NonNull LinearLayout speciesStatusLayout,
      @NonNull AutoResizeTextView toolbarTitle, @NonNull CheckBox vagrantsCheckbox,
      @NonNull ConstraintLayout vagrantsLayout, @NonNull CustomFontTextView vagrantsTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appLanguageLayout = appLanguageLayout;
    this.appLanguageTitle = appLanguageTitle;
    this.appLanguages = appLanguages;
    this.back = back;
    this.crossPromotionRecyclerView = crossPromotionRecyclerView;
    this.crossPromotionTitle = crossPromotionTitle;
    this.crossPromotionsLayout = crossPromotionsLayout;
    this.endemicsCheckbox = endemicsCheckbox;
    this.endemicsLayout = endemicsLayout;
    this.endemicsTitle = endemicsTitle;
    this.languageRecyclerView = languageRecyclerView;
    this.regionMasterToggleCheckbox = regionMasterToggleCheckbox;
    this.regionMasterToggleName = regionMasterToggleName;
    this.regionsLayout = regionsLayout;
    this.regionsMasterToggleLayout = regionsMasterToggleLayout;
    this.regionsRecyclerView = regionsRecyclerView;
    this.regionsTitle = regionsTitle;
    this.sortLanguageLayout = sortLanguageLayout;
    this.sortLanguageTitle = sortLanguageTitle;
    this.speciesStatusLayout = speciesStatusLayout;
    this.toolbarTitle = toolbarTitle;
    this.vagrantsCheckbox = vagrantsCheckbox;
    this.vagrantsLayout = vagrantsLayout;
    this.vagrantsTitle = vagrantsTitle;
  }

  /**
   * Returns the exact root that bind received, already typed as LinearLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and false: the root gets no layout
   * parameters from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root rather
    // than the parent; a non-null parent still supplies layout parameters built from the root's
    // layout_width and layout_height.
    View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
    // Attaching is done by hand after inflation, so the root is added as the parent's last child;
    // this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Sharing bind means inflated and externally supplied trees go through the same lookups and
    // the same missing-view check.
    return bind(root);
  }

  /**
   * Looks up each required child by id in a fixed order and builds the binding only if all are
   * present. ViewBindings.findChildViewById searches the children of the root and their
   * descendants, not the root itself, so every id must sit on a view inside the root.
   */
  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The block ends in a return, so control can only reach the code after it through a break,
    // with id still holding the id that failed.
    missingId: {
      // The order of these checks decides which id is reported. For example, if both back and
      // toolbarTitle were missing, the break at back happens first, so the message names only
      // back.
      id = R.id.action_bar;
      // The found view is cast to the declared local type; an id placed on a view of a different
      // class fails here with ClassCastException, not with the missing-view error.
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.app_language_layout;
      LinearLayout appLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLanguageLayout == null) {
        break missingId;
      }

      id = R.id.appLanguageTitle;
      CustomFontTextView appLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (appLanguageTitle == null) {
        break missingId;
      }

      id = R.id.appLanguages;
      FragmentedButton appLanguages = ViewBindings.findChildViewById(rootView, id);
      if (appLanguages == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.crossPromotionRecyclerView;
      RecyclerView crossPromotionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (crossPromotionRecyclerView == null) {
        break missingId;
      }

      id = R.id.crossPromotionTitle;
      CustomFontTextView crossPromotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (crossPromotionTitle == null) {
        break missingId;
      }

      id = R.id.cross_promotions_layout;
      LinearLayout crossPromotionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (crossPromotionsLayout == null) {
        break missingId;
      }

      id = R.id.endemics_checkbox;
      CheckBox endemicsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (endemicsCheckbox == null) {
        break missingId;
      }

      id = R.id.endemics_layout;
      ConstraintLayout endemicsLayout = ViewBindings.findChildViewById(rootView, id);
      if (endemicsLayout == null) {
        break missingId;
      }

      id = R.id.endemics_title;
      CustomFontTextView endemicsTitle = ViewBindings.findChildViewById(rootView, id);
      if (endemicsTitle == null) {
        break missingId;
      }

      id = R.id.languageRecyclerView;
      RecyclerView languageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerView == null) {
        break missingId;
      }

      id = R.id.region_master_toggle_checkbox;
      CheckBox regionMasterToggleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (regionMasterToggleCheckbox == null) {
        break missingId;
      }

      id = R.id.region_master_toggle_name;
      CustomFontTextView regionMasterToggleName = ViewBindings.findChildViewById(rootView, id);
      if (regionMasterToggleName == null) {
        break missingId;
      }

      id = R.id.regions_layout;
      LinearLayout regionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (regionsLayout == null) {
        break missingId;
      }

      id = R.id.regions_master_toggle_layout;
      RelativeLayout regionsMasterToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (regionsMasterToggleLayout == null) {
        break missingId;
      }

      id = R.id.regionsRecyclerView;
      RecyclerView regionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (regionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.regionsTitle;
      CustomFontTextView regionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionsTitle == null) {
        break missingId;
      }

      id = R.id.sort_language_layout;
      LinearLayout sortLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLanguageLayout == null) {
        break missingId;
      }

      id = R.id.sortLanguageTitle;
      CustomFontTextView sortLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortLanguageTitle == null) {
        break missingId;
      }

      id = R.id.species_status_layout;
      LinearLayout speciesStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (speciesStatusLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.vagrants_checkbox;
      CheckBox vagrantsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (vagrantsCheckbox == null) {
        break missingId;
      }

      id = R.id.vagrants_layout;
      ConstraintLayout vagrantsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vagrantsLayout == null) {
        break missingId;
      }

      id = R.id.vagrants_title;
      CustomFontTextView vagrantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (vagrantsTitle == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The root is cast to LinearLayout here, so a
      // root of another type throws even when every child exists. Arguments must follow the
      // constructor's parameter order exactly; several parameters share a type, such as the
      // CustomFontTextView and LinearLayout ones, so a swap would still compile.
      return new ActivityAppSettingsBinding((LinearLayout) rootView, actionBar, appLanguageLayout,
          appLanguageTitle, appLanguages, back, crossPromotionRecyclerView, crossPromotionTitle,
          crossPromotionsLayout, endemicsCheckbox, endemicsLayout, endemicsTitle,
          languageRecyclerView, regionMasterToggleCheckbox, regionMasterToggleName, regionsLayout,
          regionsMasterToggleLayout, regionsRecyclerView, regionsTitle, sortLanguageLayout,
          sortLanguageTitle, speciesStatusLayout, toolbarTitle, vagrantsCheckbox, vagrantsLayout,
          vagrantsTitle);
    }
    // getResourceName turns the int id into its full resource name, for instance one ending in
    // id/back, so the message is readable instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with null fields; only the first missing
    // id is named, so fixing it may reveal the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
