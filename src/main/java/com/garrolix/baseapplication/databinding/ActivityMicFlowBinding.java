/*
 * Holds typed references to the views of the activity_mic_flow layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind directly on a view tree they already have. bind resolves
 * every required id under the root and builds the object only when all of them are present.
 * Otherwise it throws, naming the first id it could not find. Once built, every field is final, so
 * the object keeps returning the same views for as long as it is kept.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityMicFlowBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as the public container
   * field, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final MaterialButton btnAnalyze;

  @NonNull
  public final ImageView btnImageRec;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final Button btnReturnToRecord;

  @NonNull
  public final ImageView btnRotate;

  /**
   * Not looked up by id: bind fills it with the root view itself, so for any instance bind
   * creates, container and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout recordView;

  @NonNull
  public final ImageView spectrogram;

  @NonNull
  public final ImageButton tips;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  @NonNull
  public final CustomFontTextView tvImageRecognition;

  @NonNull
  public final CustomFontTextView tvInstructions;

  @NonNull
  public final CustomFontTextView tvRotation;

  @NonNull
  public final CustomFontTextView tvSelectionDetails;

  @NonNull
  public final CustomFontTextView tvTimer;

  @NonNull
  public final LinearLayout viewRecord;

  @NonNull
  public final LinearLayout viewSelect;

  /**
   * Private, so bind is the only way to create an instance; it just stores each view and checks
   * nothing, so the non-null guarantee rests entirely on bind.
   */
  private ActivityMicFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull LinearLayout actionView,
      @NonNull ImageButton back, @NonNull MaterialButton btnAnalyze,
      @NonNull ImageView btnImageRec, @NonNull ImageView btnRecord,
      @NonNull Button btnReturnToRecord, @NonNull ImageView btnRotate,
      @NonNull ConstraintLayout container, @NonNull RelativeLayout recordView,
      @NonNull ImageView spectrogram, @NonNull ImageButton tips,
      @NonNull AutoResizeTextView toolbarTitle, @NonNull CustomFontTextView tvImageRecognition,
      @NonNull CustomFontTextView tvInstructions, @NonNull CustomFontTextView tvRotation,
      @NonNull CustomFontTextView tvSelectionDetails, @NonNull CustomFontTextView tvTimer,
      @NonNull LinearLayout viewRecord, @NonNull LinearLayout viewSelect) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionView = actionView;
    this.back = back;
    this.btnAnalyze = btnAnalyze;
    this.btnImageRec = btnImageRec;
    this.btnRecord = btnRecord;
    this.btnReturnToRecord = btnReturnToRecord;
    this.btnRotate = btnRotate;
    this.container = container;
    this.recordView = recordView;
    this.spectrogram = spectrogram;
    this.tips = tips;
    this.toolbarTitle = toolbarTitle;
    this.tvImageRecognition = tvImageRecognition;
    this.tvInstructions = tvInstructions;
    this.tvRotation = tvRotation;
    this.tvSelectionDetails = tvSelectionDetails;
    this.tvTimer = tvTimer;
    this.viewRecord = viewRecord;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMicFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from for the root
    // element, so its width and height attributes take effect only once the caller adds the root
    // to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMicFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, which
    // is what bind needs; the attaching is done by hand below. A true attachToParent with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_mic_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the root is already inside the parent when a missing view
    // makes bind throw.
    return bind(root);
  }

  /**
   * Ids are checked among the descendants of rootView in the order the fields are declared.
   * Example: if both tips and tv_timer are absent, the block breaks at tips and the message names
   * tips only.
   */
  @NonNull
  public static ActivityMicFlowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.action_view;
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_analyze;
      MaterialButton btnAnalyze = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyze == null) {
        break missingId;
      }

      id = R.id.btn_image_rec;
      ImageView btnImageRec = ViewBindings.findChildViewById(rootView, id);
      if (btnImageRec == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_return_to_record;
      Button btnReturnToRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnToRecord == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      // The root itself is reused here rather than searched for. If rootView is not a
      // ConstraintLayout, this cast throws ClassCastException at this point, once the first eight
      // lookups have passed, instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.record_view;
      RelativeLayout recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.spectrogram;
      ImageView spectrogram = ViewBindings.findChildViewById(rootView, id);
      if (spectrogram == null) {
        break missingId;
      }

      id = R.id.tips;
      ImageButton tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_image_recognition;
      CustomFontTextView tvImageRecognition = ViewBindings.findChildViewById(rootView, id);
      if (tvImageRecognition == null) {
        break missingId;
      }

      id = R.id.tv_instructions;
      CustomFontTextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tv_rotation;
      CustomFontTextView tvRotation = ViewBindings.findChildViewById(rootView, id);
      if (tvRotation == null) {
        break missingId;
      }

      id = R.id.tv_selection_details;
      CustomFontTextView tvSelectionDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionDetails == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      CustomFontTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.view_record;
      LinearLayout viewRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewRecord == null) {
        break missingId;
      }

      id = R.id.view_select;
      LinearLayout viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so no field of the result is null.
      return new ActivityMicFlowBinding((ConstraintLayout) rootView, actionBar, actionView, back,
          btnAnalyze, btnImageRec, btnRecord, btnReturnToRecord, btnRotate, container, recordView,
          spectrogram, tips, toolbarTitle, tvImageRecognition, tvInstructions, tvRotation,
          tvSelectionDetails, tvTimer, viewRecord, viewSelect);
    }
    // id still holds the value set just before the failing lookup; getResourceName expands it to
    // the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a null field can ever be returned to a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
