package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolix.baseapplication.R;

/**
 * A view binding class for the `bottom_sheet_add_sighting.xml` layout resource.

 * <p>This class is used to bind views within the `bottom_sheet_add_sighting.xml` resource to
 * fields in the binding class.

 * @see android.view.LayoutInflater

 */
public final class BottomSheetAddSightingBinding implements ViewBinding {
  /**
   * This is the only view held. No child of the sheet is exposed as a field.
   */
  @NonNull
  private final LinearLayout rootView;

  private BottomSheetAddSightingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified layout resource and binds it to
   * a new instance of the `bottom_sheet_add_sighting.xml` resource.

   * @param inflater The LayoutInflater used to inflate the layout.
   * @return The binding object.

   */
  @NonNull
  public static BottomSheetAddSightingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified layout resource and binds it to
   * a new instance of the `bottom_sheet_add_sighting.xml` resource.

   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent The parent view that the inflated layout will be attached to.
   * @param attachToParent true to attach the inflated layout to the parent view.
   * @return The binding object.

   */
  @NonNull
  public static BottomSheetAddSightingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.bottom_sheet_add_sighting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view within the `bottom_sheet_add_sighting.xml` layout to a new instance of
   * the binding class.

   * @param rootView The root view of the `bottom_sheet_add_sighting.xml` layout.
   * @return The binding object.

   */
  @NonNull
  public static BottomSheetAddSightingBinding bind(@NonNull View rootView) {
    // There are no child lookups here, so this is the only guard. Casting null would succeed and
    // leave a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new BottomSheetAddSightingBinding((LinearLayout) rootView);
  }
}
