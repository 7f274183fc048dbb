/*
 * Looks up the views of the item_identification_grid layout once and keeps them as final fields.
 * inflate builds the view tree and passes its root to bind, which finds each child by ID in a
 * fixed order. Only when all seven are present does bind call the private constructor. Callers
 * then read the checkbox, its background, the images and the text views straight from the fields,
 * and getRoot gives the RelativeLayout to place in a list or grid.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemIdentificationGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxBackground;

  @NonNull
  public final ImageView gridImage;

  @NonNull
  public final AutoResizeTextView gridName1;

  @NonNull
  public final AutoResizeTextView gridName2;

  @NonNull
  public final ImageView idCircle;

  @NonNull
  public final CustomFontTextView score;

  /**
   * Private, so instances only come from bind, after every view has been found.
   */
  private ItemIdentificationGridBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout checkboxBackground,
      @NonNull ImageView gridImage, @NonNull AutoResizeTextView gridName1,
      @NonNull AutoResizeTextView gridName2, @NonNull ImageView idCircle,
      @NonNull CustomFontTextView score) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxBackground = checkboxBackground;
    this.gridImage = gridImage;
    this.gridName1 = gridName1;
    this.gridName2 = gridName2;
    this.idCircle = idCircle;
    this.score = score;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdentificationGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdentificationGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false stops it from
    // attaching. addView does that below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_identification_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdentificationGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the ID of the last lookup, which is how the code after the block knows which
    // view was absent.
    missingId: {
      id = R.id.checkbox;
      // The result is cast to CheckBox on assignment, so a view with this ID but of another class
      // throws ClassCastException instead of breaking out.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_background;
      LinearLayout checkboxBackground = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBackground == null) {
        break missingId;
      }

      id = R.id.grid_image;
      ImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.grid_name_1;
      AutoResizeTextView gridName1 = ViewBindings.findChildViewById(rootView, id);
      if (gridName1 == null) {
        break missingId;
      }

      id = R.id.grid_name_2;
      AutoResizeTextView gridName2 = ViewBindings.findChildViewById(rootView, id);
      if (gridName2 == null) {
        break missingId;
      }

      id = R.id.id_circle;
      ImageView idCircle = ViewBindings.findChildViewById(rootView, id);
      if (idCircle == null) {
        break missingId;
      }

      id = R.id.score;
      CustomFontTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      return new ItemIdentificationGridBinding((RelativeLayout) rootView, checkbox,
          checkboxBackground, gridImage, gridName1, gridName2, idCircle, score);
    }
    // For example, if grid_name_2 is absent, the break leaves id at R.id.grid_name_2 and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
