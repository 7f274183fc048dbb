/*
 * Caches the views of the item_monograph_details layout. inflate builds a LinearLayout tree, bind
 * finds five children by ID, and the private constructor stores them. The fields give a header
 * title, a standard text view, and a title and value pair together with the LinearLayout named
 * splitTextLayout. All five are required, so bind fails unless the layout contains every one of
 * them.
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

public final class ItemMonographDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView headerTitle;

  @NonNull
  public final LinearLayout splitTextLayout;

  @NonNull
  public final CustomFontTextView splitTitle;

  @NonNull
  public final CustomFontTextView splitValue;

  @NonNull
  public final CustomFontTextView standardText;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private ItemMonographDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView headerTitle, @NonNull LinearLayout splitTextLayout,
      @NonNull CustomFontTextView splitTitle, @NonNull CustomFontTextView splitValue,
      @NonNull CustomFontTextView standardText) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.splitTextLayout = splitTextLayout;
    this.splitTitle = splitTitle;
    this.splitValue = splitValue;
    this.standardText = standardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonographDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonographDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView does it afterwards and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_monograph_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonographDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID that was not found.
    missingId: {
      id = R.id.headerTitle;
      // Assignment casts the found view to CustomFontTextView, so a view with this ID but of
      // another class throws ClassCastException.
      CustomFontTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.splitTextLayout;
      LinearLayout splitTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (splitTextLayout == null) {
        break missingId;
      }

      id = R.id.splitTitle;
      CustomFontTextView splitTitle = ViewBindings.findChildViewById(rootView, id);
      if (splitTitle == null) {
        break missingId;
      }

      id = R.id.splitValue;
      CustomFontTextView splitValue = ViewBindings.findChildViewById(rootView, id);
      if (splitValue == null) {
        break missingId;
      }

      id = R.id.standardText;
      CustomFontTextView standardText = ViewBindings.findChildViewById(rootView, id);
      if (standardText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails.
      return new ItemMonographDetailsBinding((LinearLayout) rootView, headerTitle, splitTextLayout,
          splitTitle, splitValue, standardText);
    }
    // For example, with splitValue absent the first three checks pass, id is R.id.splitValue, and
    // that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
