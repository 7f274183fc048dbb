/*
 * Binds the item_grid layout, a RelativeLayout root, to typed fields for its seven child views.
 * inflate builds the tree and passes the root to bind. bind resolves the children by ID in
 * declaration order and only then constructs the binding; otherwise it throws with the resource
 * name of the first missing ID. The fields are final, so a binding keeps the same views for its
 * whole life.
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

public final class ItemGridBinding implements ViewBinding {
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
   * Private. bind reaches it only after all seven lookups succeed.
   */
  private ItemGridBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull LinearLayout checkboxBackground, @NonNull ImageView gridImage,
      @NonNull AutoResizeTextView gridName1, @NonNull AutoResizeTextView gridName2,
      @NonNull ImageView idCircle, @NonNull CustomFontTextView score) {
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
  public static ItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.checkbox;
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

      // grid_name_1 and grid_name_2 are both looked up as AutoResizeTextView. If grid_name_1 is
      // missing, id is R.id.grid_name_1 at the break, and grid_name_2, id_circle and score are
      // never searched.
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

      return new ItemGridBinding((RelativeLayout) rootView, checkbox, checkboxBackground, gridImage,
          gridName1, gridName2, idCircle, score);
    }
    // id holds the failed lookup's ID, which is named here in package:type/entry form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
