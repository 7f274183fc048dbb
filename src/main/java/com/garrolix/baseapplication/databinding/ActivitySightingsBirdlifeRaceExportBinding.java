/*
 * Binds the activity_sightings_birdlife_race_export layout, a form with a RelativeLayout root, to
 * 28 typed views. They are five Buttons (cancel, export, place of sighting, private policy,
 * salutation input), seven EditTexts (first and last name, street, street number, zipcode, city
 * and an email), two CheckBoxes, one LinearLayout container and thirteen CustomFontTextView
 * labels. inflate builds the tree and passes its root to bind. bind looks up every view in a fixed
 * order and returns a binding only if all 28 are present; otherwise it throws with the first
 * missing id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivitySightingsBirdlifeRaceExportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind looks this up first, so a layout without cancel_action reports that id even if other
   * views are missing too.
   */
  @NonNull
  public final Button cancelAction;

  @NonNull
  public final Button exportAction;

  @NonNull
  public final CustomFontTextView exportTitlePlain;

  /**
   * An editable input whose label is the separate feCityTitle view. Text and label are reached
   * through different fields and set independently; the same split holds for name, street, street
   * number and zipcode.
   */
  @NonNull
  public final EditText feCity;

  @NonNull
  public final CustomFontTextView feCityTitle;

  /**
   * The only container typed here. Its children are reached through this ViewGroup reference or
   * through the other fields, not through a field of their own.
   */
  @NonNull
  public final LinearLayout feCompleteExportFormFaktorE;

  /**
   * One of the seven EditTexts; its label is feSetEmailCompleteNabuTitle rather than a field named
   * after it with a Title suffix.
   */
  @NonNull
  public final EditText feEmailCompleteNabu;

  @NonNull
  public final EditText feFirstName;

  @NonNull
  public final CustomFontTextView feFirstNameTitle;

  @NonNull
  public final EditText feLastName;

  @NonNull
  public final CustomFontTextView feLastNameTitle;

  /**
   * Read the checked state through this CheckBox; its label is the separate view
   * feNewsletterTitle.
   */
  @NonNull
  public final CheckBox feNewsletterCheck;

  @NonNull
  public final CustomFontTextView feNewsletterTitle;

  /**
   * A second CheckBox, labelled by fePaidMemberTitle; its state is independent of
   * feNewsletterCheck.
   */
  @NonNull
  public final CheckBox fePaidMemberCheck;

  @NonNull
  public final CustomFontTextView fePaidMemberTitle;

  /**
   * A Button, not an EditText, so it takes no typed input itself; its text is whatever code sets
   * on it.
   */
  @NonNull
  public final Button fePlaceOfSighting;

  @NonNull
  public final CustomFontTextView fePlaceOfSightingTitle;

  @NonNull
  public final CustomFontTextView fePrivatePoliciesTitle;

  @NonNull
  public final Button fePrivatePolicy;

  /**
   * Also a Button rather than an input field. Its label is feSalutationLabel, the one label named
   * Label instead of Title.
   */
  @NonNull
  public final Button feSalutationInputButton;

  @NonNull
  public final CustomFontTextView feSalutationLabel;

  @NonNull
  public final CustomFontTextView feSetEmailCompleteNabuTitle;

  @NonNull
  public final EditText feStreet;

  @NonNull
  public final EditText feStreetNr;

  @NonNull
  public final CustomFontTextView feStreetNrTitle;

  @NonNull
  public final CustomFontTextView feStreetTitle;

  @NonNull
  public final EditText feZipcode;

  @NonNull
  public final CustomFontTextView feZipcodeTitle;

  private ActivitySightingsBirdlifeRaceExportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelAction, @NonNull Button exportAction,
      @NonNull CustomFontTextView exportTitlePlain, @NonNull EditText feCity,
      @NonNull CustomFontTextView feCityTitle,
      @NonNull LinearLayout feCompleteExportFormFaktorE, @NonNull EditText feEmailCompleteNabu,
      @NonNull EditText feFirstName, @NonNull CustomFontTextView feFirstNameTitle,
      @NonNull EditText feLastName, @NonNull CustomFontTextView feLastNameTitle,
      @NonNull CheckBox feNewsletterCheck, @NonNull CustomFontTextView feNewsletterTitle,
      @NonNull CheckBox fePaidMemberCheck, @NonNull CustomFontTextView fePaidMemberTitle,
      @NonNull Button fePlaceOfSighting, @NonNull CustomFontTextView fePlaceOfSightingTitle,
      @NonNull CustomFontTextView fePrivatePoliciesTitle, @NonNull Button fePrivatePolicy,
      @NonNull Button feSalutationInputButton, @NonNull CustomFontTextView feSalutationLabel,
      @NonNull CustomFontTextView feSetEmailCompleteNabuTitle, @NonNull EditText feStreet,
      @NonNull EditText feStreetNr, @NonNull CustomFontTextView feStreetNrTitle,
      @NonNull CustomFontTextView feStreetTitle, @NonNull EditText feZipcode,
      @NonNull CustomFontTextView feZipcodeTitle) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.exportAction = exportAction;
    this.exportTitlePlain = exportTitlePlain;
    this.feCity = feCity;
    this.feCityTitle = feCityTitle;
    this.feCompleteExportFormFaktorE = feCompleteExportFormFaktorE;
    this.feEmailCompleteNabu = feEmailCompleteNabu;
    this.feFirstName = feFirstName;
    this.feFirstNameTitle = feFirstNameTitle;
    this.feLastName = feLastName;
    this.feLastNameTitle = feLastNameTitle;
    this.feNewsletterCheck = feNewsletterCheck;
    this.feNewsletterTitle = feNewsletterTitle;
    this.fePaidMemberCheck = fePaidMemberCheck;
    this.fePaidMemberTitle = fePaidMemberTitle;
    this.fePlaceOfSighting = fePlaceOfSighting;
    this.fePlaceOfSightingTitle = fePlaceOfSightingTitle;
    this.fePrivatePoliciesTitle = fePrivatePoliciesTitle;
    this.fePrivatePolicy = fePrivatePolicy;
    this.feSalutationInputButton = feSalutationInputButton;
    this.feSalutationLabel = feSalutationLabel;
    this.feSetEmailCompleteNabuTitle = feSetEmailCompleteNabuTitle;
    this.feStreet = feStreet;
    this.feStreetNr = feStreetNr;
    this.feStreetNrTitle = feStreetNrTitle;
    this.feStreetTitle = feStreetTitle;
    this.feZipcode = feZipcode;
    this.feZipcodeTitle = feZipcodeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent and no attachment, leaving the caller to place getRoot() in a
   * window or container.
   */
  @NonNull
  public static ActivitySightingsBirdlifeRaceExportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySightingsBirdlifeRaceExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes inflate return the form's own root. The optional attach is a
    // separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sightings_birdlife_race_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySightingsBirdlifeRaceExportBinding bind(@NonNull View rootView) {
    // Reassigned before each of the 28 lookups, so after any break it names exactly the view that
    // failed.
    int id;
    missingId: {
      // Each lookup follows the same pattern: set id, search under the root, break out of the
      // labeled block on null. No later view is searched once one fails.
      id = androidx.legacy.v4.R.id.cancel_action;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.export_action;
      Button exportAction = ViewBindings.findChildViewById(rootView, id);
      if (exportAction == null) {
        break missingId;
      }

      id = R.id.export_title_plain;
      CustomFontTextView exportTitlePlain = ViewBindings.findChildViewById(rootView, id);
      if (exportTitlePlain == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_city;
      EditText feCity = ViewBindings.findChildViewById(rootView, id);
      if (feCity == null) {
        break missingId;
      }

      id = R.id.fe_city_title;
      CustomFontTextView feCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (feCityTitle == null) {
        break missingId;
      }

      // findChildViewById is generic, and its result is cast to the declared type on assignment. A
      // view with this id that is not a LinearLayout throws ClassCastException rather than taking
      // the missing-id path.
      id = R.id.fe_complete_export_form_faktor_e;
      LinearLayout feCompleteExportFormFaktorE = ViewBindings.findChildViewById(rootView, id);
      if (feCompleteExportFormFaktorE == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_email_complete_nabu;
      EditText feEmailCompleteNabu = ViewBindings.findChildViewById(rootView, id);
      if (feEmailCompleteNabu == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_first_name;
      EditText feFirstName = ViewBindings.findChildViewById(rootView, id);
      if (feFirstName == null) {
        break missingId;
      }

      id = R.id.fe_first_name_title;
      CustomFontTextView feFirstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (feFirstNameTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_last_name;
      EditText feLastName = ViewBindings.findChildViewById(rootView, id);
      if (feLastName == null) {
        break missingId;
      }

      id = R.id.fe_last_name_title;
      CustomFontTextView feLastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (feLastNameTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_newsletter_check;
      CheckBox feNewsletterCheck = ViewBindings.findChildViewById(rootView, id);
      if (feNewsletterCheck == null) {
        break missingId;
      }

      id = R.id.fe_newsletter_title;
      CustomFontTextView feNewsletterTitle = ViewBindings.findChildViewById(rootView, id);
      if (feNewsletterTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_paid_member_check;
      CheckBox fePaidMemberCheck = ViewBindings.findChildViewById(rootView, id);
      if (fePaidMemberCheck == null) {
        break missingId;
      }

      id = R.id.fe_paid_member_title;
      CustomFontTextView fePaidMemberTitle = ViewBindings.findChildViewById(rootView, id);
      if (fePaidMemberTitle == null) {
        break missingId;
      }

      // Lookups run in field order. If fe_place_of_sighting is absent, the 15 views before it have
      // been found and are discarded, id holds fe_place_of_sighting, and the exception names it.
      id = com.garrolix.birds_at_gold.R.id.fe_place_of_sighting;
      Button fePlaceOfSighting = ViewBindings.findChildViewById(rootView, id);
      if (fePlaceOfSighting == null) {
        break missingId;
      }

      id = R.id.fe_place_of_sighting_title;
      CustomFontTextView fePlaceOfSightingTitle = ViewBindings.findChildViewById(rootView, id);
      if (fePlaceOfSightingTitle == null) {
        break missingId;
      }

      id = R.id.fe_private_policies_title;
      CustomFontTextView fePrivatePoliciesTitle = ViewBindings.findChildViewById(rootView, id);
      if (fePrivatePoliciesTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_private_policy;
      Button fePrivatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (fePrivatePolicy == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_salutation_input_button;
      Button feSalutationInputButton = ViewBindings.findChildViewById(rootView, id);
      if (feSalutationInputButton == null) {
        break missingId;
      }

      id = R.id.fe_salutation_label;
      CustomFontTextView feSalutationLabel = ViewBindings.findChildViewById(rootView, id);
      if (feSalutationLabel == null) {
        break missingId;
      }

      // Of all the lookups, only this id's name differs from its EditText's name by more than a
      // Title suffix. Keep both ids in step when the layout changes.
      id = R.id.fe_set_email_complete_nabu_title;
      CustomFontTextView feSetEmailCompleteNabuTitle = ViewBindings.findChildViewById(rootView, id);
      if (feSetEmailCompleteNabuTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_street;
      EditText feStreet = ViewBindings.findChildViewById(rootView, id);
      if (feStreet == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_street_nr;
      EditText feStreetNr = ViewBindings.findChildViewById(rootView, id);
      if (feStreetNr == null) {
        break missingId;
      }

      id = R.id.fe_street_nr_title;
      CustomFontTextView feStreetNrTitle = ViewBindings.findChildViewById(rootView, id);
      if (feStreetNrTitle == null) {
        break missingId;
      }

      id = R.id.fe_street_title;
      CustomFontTextView feStreetTitle = ViewBindings.findChildViewById(rootView, id);
      if (feStreetTitle == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.fe_zipcode;
      EditText feZipcode = ViewBindings.findChildViewById(rootView, id);
      if (feZipcode == null) {
        break missingId;
      }

      // The last of the 28 checks; passing it is the only path to the constructor.
      id = R.id.fe_zipcode_title;
      CustomFontTextView feZipcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (feZipcodeTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a non-RelativeLayout root surfaces as
      // ClassCastException here. The arguments must stay in the constructor's parameter order:
      // with seven EditTexts and thirteen CustomFontTextViews sharing types, a swap would still
      // compile.
      return new ActivitySightingsBirdlifeRaceExportBinding((RelativeLayout) rootView, cancelAction,
          exportAction, exportTitlePlain, feCity, feCityTitle, feCompleteExportFormFaktorE,
          feEmailCompleteNabu, feFirstName, feFirstNameTitle, feLastName, feLastNameTitle,
          feNewsletterCheck, feNewsletterTitle, fePaidMemberCheck, fePaidMemberTitle,
          fePlaceOfSighting, fePlaceOfSightingTitle, fePrivatePoliciesTitle, fePrivatePolicy,
          feSalutationInputButton, feSalutationLabel, feSetEmailCompleteNabuTitle, feStreet,
          feStreetNr, feStreetNrTitle, feStreetTitle, feZipcode, feZipcodeTitle);
    }
    // Reached only by a break. The resource name gives the failing id in package:type/entry form,
    // e.g. one ending in id/fe_zipcode when that field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
