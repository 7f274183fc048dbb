/*
 * Gives typed access to the views of the activity_sightings_race_export layout, so calling code
 * never has to look them up by ID. The usual path runs from either inflate method into bind, and
 * then into the private constructor. inflate builds the view tree, and bind looks up every
 * required child under the root by its R.id constant, stopping at the first one it cannot find.
 * The constructor only stores the views it is given, and getRoot hands back the root for use as
 * content or as a child view. The object holds its view references after creation and never looks
 * them up again, so a view that is replaced later is not seen through this binding.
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

/**
 * Each public field is final and set once in the constructor, so a binding stays tied to the one
 * view tree it was built from; to get another tree, inflate or bind again rather than reusing this
 * object.
 */
public final class ActivitySightingsRaceExportBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts its argument to
   * RelativeLayout before storing it here, so the layout's top element has to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Buttons, text inputs and the checkbox come in pairs with a CustomFontTextView whose field name
   * ends in Title or Label; this binding only holds the pairs and does not link them.
   */
  @NonNull
  public final Button cancelAction;

  @NonNull
  public final Button exportAction;

  /**
   * Like every other CustomFontTextView field here, this is checked only for being present and for
   * its type; its text and font come from the layout or from calling code.
   */
  @NonNull
  public final CustomFontTextView exportTitlePlain;

  @NonNull
  public final Button feAlreadyParticipated;

  @NonNull
  public final CustomFontTextView feAlreadyParticipatedTitle;

  @NonNull
  public final Button feBirdFeedingAtSightingsPlace;

  @NonNull
  public final CustomFontTextView feBirdFeedingAtSightingsPlaceTitle;

  /**
   * Birth day, month and year are three separate EditText fields, and nothing in this class joins,
   * parses or checks their contents.
   */
  @NonNull
  public final EditText feBirthDay;

  @NonNull
  public final CustomFontTextView feBirthDayTitle;

  @NonNull
  public final EditText feBirthMonth;

  @NonNull
  public final CustomFontTextView feBirthMonthTitle;

  @NonNull
  public final EditText feBirthYear;

  @NonNull
  public final CustomFontTextView feBirthYearTitle;

  @NonNull
  public final EditText feCity;

  @NonNull
  public final CustomFontTextView feCityTitle;

  /**
   * Apart from the root, this is the only container-type field; if code changes its visibility,
   * every child view inside it is affected as well.
   */
  @NonNull
  public final LinearLayout feCompleteExportFormFaktorE;

  @NonNull
  public final EditText feEmailCompleteNabu;

  @NonNull
  public final EditText feFirstName;

  @NonNull
  public final CustomFontTextView feFirstNameTitle;

  @NonNull
  public final Button feHourOfBeginOfSightingsSession;

  @NonNull
  public final CustomFontTextView feHourOfBeginOfSightingsSessionTitle;

  @NonNull
  public final Button feHowFrequentIsCatInGarden;

  @NonNull
  public final CustomFontTextView feHowFrequentIsCatInGardenTitle;

  @NonNull
  public final Button feHowOneLearnedOfRace;

  @NonNull
  public final CustomFontTextView feHowOneLearnedOfRaceTitle;

  @NonNull
  public final EditText feLastName;

  @NonNull
  public final CustomFontTextView feLastNameTitle;

  @NonNull
  public final Button feMemberInterestNabu;

  @NonNull
  public final CustomFontTextView feMemberInterestTitle;

  @NonNull
  public final Button feMemberNabu;

  @NonNull
  public final CustomFontTextView feMemberTitle;

  /**
   * The only CheckBox in the binding; its checked state is read or written by calling code and is
   * never touched here.
   */
  @NonNull
  public final CheckBox feNewsletterCheck;

  @NonNull
  public final CustomFontTextView feNewsletterTitle;

  @NonNull
  public final EditText feNumberOfParticipants;

  @NonNull
  public final CustomFontTextView feNumberOfParticipantsTitle;

  @NonNull
  public final Button feParticipationViaSchool;

  @NonNull
  public final CustomFontTextView feParticipationViaSchoolTitle;

  @NonNull
  public final EditText fePhone;

  @NonNull
  public final CustomFontTextView fePhoneTitle;

  @NonNull
  public final Button fePlaceOfSighting;

  @NonNull
  public final CustomFontTextView fePlaceOfSightingTitle;

  @NonNull
  public final CustomFontTextView fePrivatePoliciesTitle;

  @NonNull
  public final Button fePrivatePolicy;

  @NonNull
  public final EditText feRemarks;

  @NonNull
  public final CustomFontTextView feRemarksTitle;

  @NonNull
  public final Button feSalutationInputButton;

  @NonNull
  public final CustomFontTextView feSalutationLabel;

  @NonNull
  public final EditText feSchoolClass;

  @NonNull
  public final CustomFontTextView feSchoolClassLabel;

  @NonNull
  public final EditText feSchoolName;

  @NonNull
  public final CustomFontTextView feSchoolNameLabel;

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
  public final Button feWhyOneUsedRace;

  @NonNull
  public final CustomFontTextView feWhyOneUsedRaceTitle;

  @NonNull
  public final EditText feZipcode;

  /**
   * A second postal-code input next to feZipcode; each of the two is looked up and stored on its
   * own.
   */
  @NonNull
  public final EditText feZipcodeIfDeviant;

  @NonNull
  public final CustomFontTextView feZipcodeIfDeviantTitle;

  @NonNull
  public final CustomFontTextView feZipcodeTitle;

  /**
   * Private, so bind is the only way to get an instance; the constructor checks nothing, because
   * bind has already confirmed that every argument is non-null before it makes the call.
   */
  private ActivitySightingsRaceExportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelAction, @NonNull Button exportAction,
      @NonNull CustomFontTextView exportTitlePlain, @NonNull Button feAlreadyParticipated,
      @NonNull CustomFontTextView feAlreadyParticipatedTitle,
      @NonNull Button feBirdFeedingAtSightingsPlace,
      @NonNull CustomFontTextView feBirdFeedingAtSightingsPlaceTitle, @NonNull EditText feBirthDay,
      @NonNull CustomFontTextView feBirthDayTitle, @NonNull EditText feBirthMonth,
      @NonNull CustomFontTextView feBirthMonthTitle, @NonNull EditText feBirthYear,
      @NonNull CustomFontTextView feBirthYearTitle, @NonNull EditText feCity,
      @NonNull CustomFontTextView feCityTitle, @NonNull LinearLayout feCompleteExportFormFaktorE,
      @NonNull EditText feEmailCompleteNabu, @NonNull EditText feFirstName,
      @NonNull CustomFontTextView feFirstNameTitle,
      @NonNull Button feHourOfBeginOfSightingsSession,
      @NonNull CustomFontTextView feHourOfBeginOfSightingsSessionTitle,
      @NonNull Button feHowFrequentIsCatInGarden,
      @NonNull CustomFontTextView feHowFrequentIsCatInGardenTitle,
      @NonNull Button feHowOneLearnedOfRace,
      @NonNull CustomFontTextView feHowOneLearnedOfRaceTitle, @NonNull EditText feLastName,
      @NonNull CustomFontTextView feLastNameTitle, @NonNull Button feMemberInterestNabu,
      @NonNull CustomFontTextView feMemberInterestTitle, @NonNull Button feMemberNabu,
      @NonNull CustomFontTextView feMemberTitle, @NonNull CheckBox feNewsletterCheck,
      @NonNull CustomFontTextView feNewsletterTitle, @NonNull EditText feNumberOfParticipants,
      @NonNull CustomFontTextView feNumberOfParticipantsTitle,
      @NonNull Button feParticipationViaSchool,
      @NonNull CustomFontTextView feParticipationViaSchoolTitle, @NonNull EditText fePhone,
      @NonNull CustomFontTextView fePhoneTitle, @NonNull Button fePlaceOfSighting,
      @NonNull CustomFontTextView fePlaceOfSightingTitle,
      @NonNull CustomFontTextView fePrivatePoliciesTitle, @NonNull Button fePrivatePolicy,
      @NonNull EditText feRemarks, @NonNull CustomFontTextView feRemarksTitle,
      @NonNull Button feSalutationInputButton, @NonNull CustomFontTextView feSalutationLabel,
      @NonNull EditText feSchoolClass, @NonNull CustomFontTextView feSchoolClassLabel,
      @NonNull EditText feSchoolName, @NonNull CustomFontTextView feSchoolNameLabel,
      @NonNull CustomFontTextView feSetEmailCompleteNabuTitle, @NonNull EditText feStreet,
      @NonNull EditText feStreetNr, @NonNull CustomFontTextView feStreetNrTitle,
      @NonNull CustomFontTextView feStreetTitle, @NonNull Button feWhyOneUsedRace,
      @NonNull CustomFontTextView feWhyOneUsedRaceTitle, @NonNull EditText feZipcode,
      @NonNull EditText feZipcodeIfDeviant,
      @NonNull CustomFontTextView feZipcodeIfDeviantTitle,
      @NonNull CustomFontTextView feZipcodeTitle) {
    // These are plain field assignments in declaration order, with no side effects; adding a view
    // means adding a field, a parameter, an assignment and a lookup in bind, all kept in step.
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.exportAction = exportAction;
    this.exportTitlePlain = exportTitlePlain;
    this.feAlreadyParticipated = feAlreadyParticipated;
    this.feAlreadyParticipatedTitle = feAlreadyParticipatedTitle;
    this.feBirdFeedingAtSightingsPlace = feBirdFeedingAtSightingsPlace;
    this.feBirdFeedingAtSightingsPlaceTitle = feBirdFeedingAtSightingsPlaceTitle;
    this.feBirthDay = feBirthDay;
    this.feBirthDayTitle = feBirthDayTitle;
    this.feBirthMonth = feBirthMonth;
    this.feBirthMonthTitle = feBirthMonthTitle;
    this.feBirthYear = feBirthYear;
    this.feBirthYearTitle = feBirthYearTitle;
    this.feCity = feCity;
    this.feCityTitle = feCityTitle;
    this.feCompleteExportFormFaktorE = feCompleteExportFormFaktorE;
    this.feEmailCompleteNabu = feEmailCompleteNabu;
    this.feFirstName = feFirstName;
    this.feFirstNameTitle = feFirstNameTitle;
    this.feHourOfBeginOfSightingsSession = feHourOfBeginOfSightingsSession;
    this.feHourOfBeginOfSightingsSessionTitle = feHourOfBeginOfSightingsSessionTitle;
    this.feHowFrequentIsCatInGarden = feHowFrequentIsCatInGarden;
    this.feHowFrequentIsCatInGardenTitle = feHowFrequentIsCatInGardenTitle;
    this.feHowOneLearnedOfRace = feHowOneLearnedOfRace;
    this.feHowOneLearnedOfRaceTitle = feHowOneLearnedOfRaceTitle;
    this.feLastName = feLastName;
    this.feLastNameTitle = feLastNameTitle;
    this.feMemberInterestNabu = feMemberInterestNabu;
    this.feMemberInterestTitle = feMemberInterestTitle;
    this.feMemberNabu = feMemberNabu;
    this.feMemberTitle = feMemberTitle;
    this.feNewsletterCheck = feNewsletterCheck;
    this.feNewsletterTitle = feNewsletterTitle;
    this.feNumberOfParticipants = feNumberOfParticipants;
    this.feNumberOfParticipantsTitle = feNumberOfParticipantsTitle;
    this.feParticipationViaSchool = feParticipationViaSchool;
    this.feParticipationViaSchoolTitle = feParticipationViaSchoolTitle;
    this.fePhone = fePhone;
    this.fePhoneTitle = fePhoneTitle;
    this.fePlaceOfSighting = fePlaceOfSighting;
    this.fePlaceOfSightingTitle = fePlaceOfSightingTitle;
    this.fePrivatePoliciesTitle = fePrivatePoliciesTitle;
    this.fePrivatePolicy = fePrivatePolicy;
    this.feRemarks = feRemarks;
    this.feRemarksTitle = feRemarksTitle;
    this.feSalutationInputButton = feSalutationInputButton;
    this.feSalutationLabel = feSalutationLabel;
    this.feSchoolClass = feSchoolClass;
    this.feSchoolClassLabel = feSchoolClassLabel;
    this.feSchoolName = feSchoolName;
    this.feSchoolNameLabel = feSchoolNameLabel;
    this.feSetEmailCompleteNabuTitle = feSetEmailCompleteNabuTitle;
    this.feStreet = feStreet;
    this.feStreetNr = feStreetNr;
    this.feStreetNrTitle = feStreetNrTitle;
    this.feStreetTitle = feStreetTitle;
    this.feWhyOneUsedRace = feWhyOneUsedRace;
    this.feWhyOneUsedRaceTitle = feWhyOneUsedRaceTitle;
    this.feZipcode = feZipcode;
    this.feZipcodeIfDeviant = feZipcodeIfDeviant;
    this.feZipcodeIfDeviantTitle = feZipcodeIfDeviantTitle;
    this.feZipcodeTitle = feZipcodeTitle;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to RelativeLayout, which meets the
   * ViewBinding contract for callers that only know the interface.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout_ attributes on the XML root are not applied against any
   * parent; use the three-argument form when those attributes matter.
   */
  @NonNull
  public static ActivitySightingsRaceExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the addView call below
   * dereferences it without a check.
   */
  @NonNull
  public static ActivitySightingsRaceExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach, because
    // LayoutInflater then returns the inflated root instead of the parent; bind needs that
    // inflated root, and attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_sightings_race_export, parent, false);
    if (attachToParent) {
      // Adding the view after inflating gives the same result as inflating straight into the
      // parent, but keeps root pointing at the layout's own top view rather than at the parent.
      parent.addView(root);
    }
    // The root has just been inflated from the expected layout, so bind normally finds every ID
    // here; it throws only if the resource does not match the IDs this class expects.
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere, for example through setContentView or in a
   * fragment; it does not inflate anything, it only looks up and checks the views.
   */
  @NonNull
  public static ActivitySightingsRaceExportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported below.
    int id;
    // id always holds the ID that was looked up most recently, so after a break it names the exact
    // view that failed. The lookups run in alphabetical order of ID name, which means the error
    // reports the alphabetically first missing view and not every one that is missing.
    missingId: {
      id = R.id.cancel_action;
      // findChildViewById searches below rootView rather than matching rootView itself. A view
      // that exists but has a different class does not produce null; the generic assignment fails
      // with ClassCastException instead.
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.export_action;
      // Both action buttons are required just like the form fields, so a layout variant without
      // one of them makes bind throw before any binding is created.
      Button exportAction = ViewBindings.findChildViewById(rootView, id);
      if (exportAction == null) {
        break missingId;
      }

      id = R.id.export_title_plain;
      CustomFontTextView exportTitlePlain = ViewBindings.findChildViewById(rootView, id);
      if (exportTitlePlain == null) {
        break missingId;
      }

      id = R.id.fe_already_participated;
      // Button-typed fields such as this one are fetched and null-checked exactly like the
      // EditText fields; nothing in bind separates choice buttons from text inputs.
      Button feAlreadyParticipated = ViewBindings.findChildViewById(rootView, id);
      if (feAlreadyParticipated == null) {
        break missingId;
      }

      id = R.id.fe_already_participated_title;
      CustomFontTextView feAlreadyParticipatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (feAlreadyParticipatedTitle == null) {
        break missingId;
      }

      id = R.id.fe_bird_feeding_at_sightings_place;
      Button feBirdFeedingAtSightingsPlace = ViewBindings.findChildViewById(rootView, id);
      if (feBirdFeedingAtSightingsPlace == null) {
        break missingId;
      }

      id = R.id.fe_bird_feeding_at_sightings_place_title;
      CustomFontTextView feBirdFeedingAtSightingsPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (feBirdFeedingAtSightingsPlaceTitle == null) {
        break missingId;
      }

      id = R.id.fe_birth_day;
      // Each null check can only fail because the ID is absent from this tree; a view that is
      // present but hidden is still found and bound.
      EditText feBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (feBirthDay == null) {
        break missingId;
      }

      id = R.id.fe_birth_day_title;
      CustomFontTextView feBirthDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (feBirthDayTitle == null) {
        break missingId;
      }

      id = R.id.fe_birth_month;
      EditText feBirthMonth = ViewBindings.findChildViewById(rootView, id);
      if (feBirthMonth == null) {
        break missingId;
      }

      id = R.id.fe_birth_month_title;
      CustomFontTextView feBirthMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (feBirthMonthTitle == null) {
        break missingId;
      }

      id = R.id.fe_birth_year;
      EditText feBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (feBirthYear == null) {
        break missingId;
      }

      id = R.id.fe_birth_year_title;
      CustomFontTextView feBirthYearTitle = ViewBindings.findChildViewById(rootView, id);
      if (feBirthYearTitle == null) {
        break missingId;
      }

      id = R.id.fe_city;
      EditText feCity = ViewBindings.findChildViewById(rootView, id);
      if (feCity == null) {
        break missingId;
      }

      id = R.id.fe_city_title;
      CustomFontTextView feCityTitle = ViewBindings.findChildViewById(rootView, id);
      if (feCityTitle == null) {
        break missingId;
      }

      id = R.id.fe_complete_export_form_faktor_e;
      // The container is looked up by its own ID just like the leaf views, so its children are
      // also found directly through rootView and not through this layout.
      LinearLayout feCompleteExportFormFaktorE = ViewBindings.findChildViewById(rootView, id);
      if (feCompleteExportFormFaktorE == null) {
        break missingId;
      }

      id = R.id.fe_email_complete_nabu;
      // This input has a matching title view, feSetEmailCompleteNabuTitle, whose different name
      // puts it much later in the alphabetical lookup order.
      EditText feEmailCompleteNabu = ViewBindings.findChildViewById(rootView, id);
      if (feEmailCompleteNabu == null) {
        break missingId;
      }

      id = R.id.fe_first_name;
      EditText feFirstName = ViewBindings.findChildViewById(rootView, id);
      if (feFirstName == null) {
        break missingId;
      }

      id = R.id.fe_first_name_title;
      CustomFontTextView feFirstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (feFirstNameTitle == null) {
        break missingId;
      }

      id = R.id.fe_hour_of_begin_of_sightings_session;
      Button feHourOfBeginOfSightingsSession = ViewBindings.findChildViewById(rootView, id);
      if (feHourOfBeginOfSightingsSession == null) {
        break missingId;
      }

      id = R.id.fe_hour_of_begin_of_sightings_session_title;
      CustomFontTextView feHourOfBeginOfSightingsSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (feHourOfBeginOfSightingsSessionTitle == null) {
        break missingId;
      }

      id = R.id.fe_how_frequent_is_cat_in_garden;
      Button feHowFrequentIsCatInGarden = ViewBindings.findChildViewById(rootView, id);
      if (feHowFrequentIsCatInGarden == null) {
        break missingId;
      }

      id = R.id.fe_how_frequent_is_cat_in_garden_title;
      CustomFontTextView feHowFrequentIsCatInGardenTitle = ViewBindings.findChildViewById(rootView, id);
      if (feHowFrequentIsCatInGardenTitle == null) {
        break missingId;
      }

      id = R.id.fe_how_one_learned_of_race;
      Button feHowOneLearnedOfRace = ViewBindings.findChildViewById(rootView, id);
      if (feHowOneLearnedOfRace == null) {
        break missingId;
      }

      id = R.id.fe_how_one_learned_of_race_title;
      CustomFontTextView feHowOneLearnedOfRaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (feHowOneLearnedOfRaceTitle == null) {
        break missingId;
      }

      id = R.id.fe_last_name;
      EditText feLastName = ViewBindings.findChildViewById(rootView, id);
      if (feLastName == null) {
        break missingId;
      }

      id = R.id.fe_last_name_title;
      CustomFontTextView feLastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (feLastNameTitle == null) {
        break missingId;
      }

      id = R.id.fe_member_interest_nabu;
      Button feMemberInterestNabu = ViewBindings.findChildViewById(rootView, id);
      if (feMemberInterestNabu == null) {
        break missingId;
      }

      id = R.id.fe_member_interest_title;
      CustomFontTextView feMemberInterestTitle = ViewBindings.findChildViewById(rootView, id);
      if (feMemberInterestTitle == null) {
        break missingId;
      }

      id = R.id.fe_member_nabu;
      // feMemberInterestNabu is checked before feMemberNabu because "interest" sorts before
      // "nabu"; keep to this ordering rule when adding IDs so failure reports stay predictable.
      Button feMemberNabu = ViewBindings.findChildViewById(rootView, id);
      if (feMemberNabu == null) {
        break missingId;
      }

      id = R.id.fe_member_title;
      CustomFontTextView feMemberTitle = ViewBindings.findChildViewById(rootView, id);
      if (feMemberTitle == null) {
        break missingId;
      }

      id = R.id.fe_newsletter_check;
      // If fe_newsletter_check were a different widget class in the layout, this generic
      // assignment would throw ClassCastException instead of reaching the null branch.
      CheckBox feNewsletterCheck = ViewBindings.findChildViewById(rootView, id);
      if (feNewsletterCheck == null) {
        break missingId;
      }

      id = R.id.fe_newsletter_title;
      CustomFontTextView feNewsletterTitle = ViewBindings.findChildViewById(rootView, id);
      if (feNewsletterTitle == null) {
        break missingId;
      }

      id = R.id.fe_number_of_participants;
      EditText feNumberOfParticipants = ViewBindings.findChildViewById(rootView, id);
      if (feNumberOfParticipants == null) {
        break missingId;
      }

      id = R.id.fe_number_of_participants_title;
      CustomFontTextView feNumberOfParticipantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (feNumberOfParticipantsTitle == null) {
        break missingId;
      }

      id = R.id.fe_participation_via_school;
      Button feParticipationViaSchool = ViewBindings.findChildViewById(rootView, id);
      if (feParticipationViaSchool == null) {
        break missingId;
      }

      id = R.id.fe_participation_via_school_title;
      CustomFontTextView feParticipationViaSchoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (feParticipationViaSchoolTitle == null) {
        break missingId;
      }

      id = R.id.fe_phone;
      EditText fePhone = ViewBindings.findChildViewById(rootView, id);
      if (fePhone == null) {
        break missingId;
      }

      id = R.id.fe_phone_title;
      CustomFontTextView fePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (fePhoneTitle == null) {
        break missingId;
      }

      id = R.id.fe_place_of_sighting;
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

      id = R.id.fe_private_policy;
      // fe_private_policies_title comes just before fe_private_policy because "policies" sorts
      // before "policy", which is why the title is checked first here, unlike most pairs.
      Button fePrivatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (fePrivatePolicy == null) {
        break missingId;
      }

      id = R.id.fe_remarks;
      EditText feRemarks = ViewBindings.findChildViewById(rootView, id);
      if (feRemarks == null) {
        break missingId;
      }

      id = R.id.fe_remarks_title;
      CustomFontTextView feRemarksTitle = ViewBindings.findChildViewById(rootView, id);
      if (feRemarksTitle == null) {
        break missingId;
      }

      id = R.id.fe_salutation_input_button;
      Button feSalutationInputButton = ViewBindings.findChildViewById(rootView, id);
      if (feSalutationInputButton == null) {
        break missingId;
      }

      id = R.id.fe_salutation_label;
      CustomFontTextView feSalutationLabel = ViewBindings.findChildViewById(rootView, id);
      if (feSalutationLabel == null) {
        break missingId;
      }

      id = R.id.fe_school_class;
      EditText feSchoolClass = ViewBindings.findChildViewById(rootView, id);
      if (feSchoolClass == null) {
        break missingId;
      }

      id = R.id.fe_school_class_label;
      CustomFontTextView feSchoolClassLabel = ViewBindings.findChildViewById(rootView, id);
      if (feSchoolClassLabel == null) {
        break missingId;
      }

      id = R.id.fe_school_name;
      EditText feSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (feSchoolName == null) {
        break missingId;
      }

      id = R.id.fe_school_name_label;
      CustomFontTextView feSchoolNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (feSchoolNameLabel == null) {
        break missingId;
      }

      id = R.id.fe_set_email_complete_nabu_title;
      CustomFontTextView feSetEmailCompleteNabuTitle = ViewBindings.findChildViewById(rootView, id);
      if (feSetEmailCompleteNabuTitle == null) {
        break missingId;
      }

      id = R.id.fe_street;
      EditText feStreet = ViewBindings.findChildViewById(rootView, id);
      if (feStreet == null) {
        break missingId;
      }

      id = R.id.fe_street_nr;
      // The street and street-number inputs, and their two titles, are checked in the order
      // fe_street, fe_street_nr, fe_street_nr_title, fe_street_title, so a missing title can be
      // reported after a later input has already been found.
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

      id = R.id.fe_why_one_used_race;
      Button feWhyOneUsedRace = ViewBindings.findChildViewById(rootView, id);
      if (feWhyOneUsedRace == null) {
        break missingId;
      }

      id = R.id.fe_why_one_used_race_title;
      CustomFontTextView feWhyOneUsedRaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (feWhyOneUsedRaceTitle == null) {
        break missingId;
      }

      id = R.id.fe_zipcode;
      EditText feZipcode = ViewBindings.findChildViewById(rootView, id);
      if (feZipcode == null) {
        break missingId;
      }

      id = R.id.fe_zipcode_if_deviant;
      // A missing fe_zipcode_if_deviant still fails the whole bind, even though its name suggests
      // an optional value; every view in this method is treated as required.
      EditText feZipcodeIfDeviant = ViewBindings.findChildViewById(rootView, id);
      if (feZipcodeIfDeviant == null) {
        break missingId;
      }

      id = R.id.fe_zipcode_if_deviant_title;
      CustomFontTextView feZipcodeIfDeviantTitle = ViewBindings.findChildViewById(rootView, id);
      if (feZipcodeIfDeviantTitle == null) {
        break missingId;
      }

      id = R.id.fe_zipcode_title;
      // This is the last check; once it passes, every local is non-null and control reaches the
      // constructor call without ever setting the label's break path.
      CustomFontTextView feZipcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (feZipcodeTitle == null) {
        break missingId;
      }

      // The cast happens only after all lookups have succeeded, so a root of the wrong type throws
      // ClassCastException rather than the missing-view exception, even if child views are also
      // missing.
      return new ActivitySightingsRaceExportBinding((RelativeLayout) rootView, cancelAction,
          exportAction, exportTitlePlain, feAlreadyParticipated, feAlreadyParticipatedTitle,
          feBirdFeedingAtSightingsPlace, feBirdFeedingAtSightingsPlaceTitle, feBirthDay,
          feBirthDayTitle, feBirthMonth, feBirthMonthTitle, feBirthYear, feBirthYearTitle, feCity,
          feCityTitle, feCompleteExportFormFaktorE, feEmailCompleteNabu, feFirstName,
          feFirstNameTitle, feHourOfBeginOfSightingsSession, feHourOfBeginOfSightingsSessionTitle,
          feHowFrequentIsCatInGarden, feHowFrequentIsCatInGardenTitle, feHowOneLearnedOfRace,
          feHowOneLearnedOfRaceTitle, feLastName, feLastNameTitle, feMemberInterestNabu,
          feMemberInterestTitle, feMemberNabu, feMemberTitle, feNewsletterCheck, feNewsletterTitle,
          feNumberOfParticipants, feNumberOfParticipantsTitle, feParticipationViaSchool,
          feParticipationViaSchoolTitle, fePhone, fePhoneTitle, fePlaceOfSighting,
          fePlaceOfSightingTitle, fePrivatePoliciesTitle, fePrivatePolicy, feRemarks,
          feRemarksTitle, feSalutationInputButton, feSalutationLabel, feSchoolClass,
          feSchoolClassLabel, feSchoolName, feSchoolNameLabel, feSetEmailCompleteNabuTitle,
          feStreet, feStreetNr, feStreetNrTitle, feStreetTitle, feWhyOneUsedRace,
          feWhyOneUsedRaceTitle, feZipcode, feZipcodeIfDeviant, feZipcodeIfDeviantTitle,
          feZipcodeTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so a missing fe_city would be reported with an entry part of
    // id/fe_city rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so a caller never gets a binding that
    // is only partly filled; code that wants to handle a layout mismatch has to catch this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
