/*
 * Binds the item_trial_period_benefit layout, a LinearLayout root with one CustomFontTextView.
 * inflate hands the inflated root to bind, which finds the text view by id and wraps both views,
 * or throws a NullPointerException naming the id if the text view is missing.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemTrialPeriodBenefitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView tvBenefit;

  private ItemTrialPeriodBenefitBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView tvBenefit) {
    this.rootView = rootView;
    this.tvBenefit = tvBenefit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrialPeriodBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrialPeriodBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached. When attachToParent is true it is added afterwards, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_trial_period_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrialPeriodBenefitBinding bind(@NonNull View rootView) {
    int id;
    // With a single child, the labeled block still gives one shared failure path: the break leaves
    // id set to R.id.tv_benefit for the error message.
    missingId: {
      id = R.id.tv_benefit;
      CustomFontTextView tvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit == null) {
        break missingId;
      }

      return new ItemTrialPeriodBenefitBinding((LinearLayout) rootView, tvBenefit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
