/*
 * Binds the trial offer popup layout to typed fields: an accept button, a cancel image, a notify
 * checkbox, an action row, a benefits RecyclerView, a disclaimer, a title and an optional
 * ScrollView. bind resolves the seven required children in order and throws for the first one
 * missing. The ScrollView is looked up without a check and stored as null when absent, and the
 * root is kept as a plain View, so the binding works with a root of any view type.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class PopupTrialScreenBinding implements ViewBinding {
  /**
   * Typed as View rather than a concrete layout, so getRoot needs no cast and bind accepts any
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnAcceptTrial;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final CheckBox cbNotifyMe;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final RecyclerView rvTrialPeriodBenefits;

  /**
   * This is the only nullable field, so callers must check sv for null before they use it.
   */
  @Nullable
  public final ScrollView sv;

  @NonNull
  public final CustomFontTextView tvDisclaimer;

  @NonNull
  public final CustomFontTextView tvTitle;

  private PopupTrialScreenBinding(@NonNull View rootView, @NonNull Button btnAcceptTrial,
      @NonNull ImageView btnCancel, @NonNull CheckBox cbNotifyMe, @NonNull LinearLayout llActions,
      @NonNull RecyclerView rvTrialPeriodBenefits, @Nullable ScrollView sv,
      @NonNull CustomFontTextView tvDisclaimer, @NonNull CustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.btnAcceptTrial = btnAcceptTrial;
    this.btnCancel = btnCancel;
    this.cbNotifyMe = cbNotifyMe;
    this.llActions = llActions;
    this.rvTrialPeriodBenefits = rvTrialPeriodBenefits;
    this.sv = sv;
    this.tvDisclaimer = tvDisclaimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTrialScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTrialScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and attaching stays with the addView call.
    View root = inflater.inflate(R.layout.popup_trial_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTrialScreenBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_accept_trial;
      Button btnAcceptTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptTrial == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cb_notify_me;
      CheckBox cbNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (cbNotifyMe == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.rv_trial_period_benefits;
      RecyclerView rvTrialPeriodBenefits = ViewBindings.findChildViewById(rootView, id);
      if (rvTrialPeriodBenefits == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      ScrollView sv = ViewBindings.findChildViewById(rootView, R.id.sv);

      // The ScrollView lookup above never assigns id, but each required check sets id before its
      // own lookup, so a failure here still reports the disclaimer.
      id = R.id.tv_disclaimer;
      CustomFontTextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomFontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed unchanged with no cast, so this step cannot throw ClassCastException,
      // unlike the other bindings.
      return new PopupTrialScreenBinding(rootView, btnAcceptTrial, btnCancel, cbNotifyMe, llActions,
          rvTrialPeriodBenefits, sv, tvDisclaimer, tvTitle);
    }
    // Only reached by a break, naming the first required view missing in check order. If the
    // cancel image and the title are both absent, only the cancel image is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
