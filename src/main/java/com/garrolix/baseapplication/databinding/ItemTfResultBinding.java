/*
 * Binds the item_tf_result layout, a LinearLayout root holding thirteen views. Ten of them come in
 * pairs with Lg and Sm style names, with image pairing with imageLg; the other three are a
 * CustomFontTextView, an ImageView and a ConstraintLayout. The inflate overloads inflate the
 * resource and delegate to bind, which looks up every child by id. The holder is constructed only
 * when all thirteen are present, and its fields never change afterwards.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemTfResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addToSightingsLg;

  @NonNull
  public final ImageView addToSightingsSm;

  /**
   * Found through R.id.image, an id name that ItemStdListBinding also uses. The two bindings
   * inflate different layouts, so each one finds its own view.
   */
  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final RoundedImageView imageLg;

  @NonNull
  public final LinearLayout layoutLg;

  @NonNull
  public final RelativeLayout layoutSm;

  @NonNull
  public final AutoResizeTextView nameOneLg;

  @NonNull
  public final AutoResizeTextView nameOneSm;

  @NonNull
  public final AutoResizeTextView nameTwoLg;

  @NonNull
  public final AutoResizeTextView nameTwoSm;

  /**
   * Typed as CustomFontTextView, so the layout's section_title view must be that class or a
   * subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CustomFontTextView sectionTitle;

  @NonNull
  public final ImageView snappedPhoto;

  @NonNull
  public final ConstraintLayout snapshot;

  /**
   * Every field is assigned once here and never reassigned. The constructor is private, so bind is
   * its only caller.
   */
  private ItemTfResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addToSightingsLg, @NonNull ImageView addToSightingsSm,
      @NonNull RoundedImageView image, @NonNull RoundedImageView imageLg,
      @NonNull LinearLayout layoutLg, @NonNull RelativeLayout layoutSm,
      @NonNull AutoResizeTextView nameOneLg, @NonNull AutoResizeTextView nameOneSm,
      @NonNull AutoResizeTextView nameTwoLg, @NonNull AutoResizeTextView nameTwoSm,
      @NonNull CustomFontTextView sectionTitle, @NonNull ImageView snappedPhoto,
      @NonNull ConstraintLayout snapshot) {
    this.rootView = rootView;
    this.addToSightingsLg = addToSightingsLg;
    this.addToSightingsSm = addToSightingsSm;
    this.image = image;
    this.imageLg = imageLg;
    this.layoutLg = layoutLg;
    this.layoutSm = layoutSm;
    this.nameOneLg = nameOneLg;
    this.nameOneSm = nameOneSm;
    this.nameTwoLg = nameTwoLg;
    this.nameTwoSm = nameTwoSm;
    this.sectionTitle = sectionTitle;
    this.snappedPhoto = snappedPhoto;
    this.snapshot = snapshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTfResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTfResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root rather than parent, and bind
    // needs that root as its rootView.
    View root = inflater.inflate(R.layout.item_tf_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTfResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The thirteen lookups run in declaration order, each setting id before searching, and the
    // first null breaks out with id left at that view. For example, if name_two_sm is missing, the
    // nine earlier lookups succeed, id is R.id.name_two_sm at the break, and the thrown message
    // ends with that resource's name.
    missingId: {
      id = R.id.addToSightingsLg;
      ImageView addToSightingsLg = ViewBindings.findChildViewById(rootView, id);
      if (addToSightingsLg == null) {
        break missingId;
      }

      id = R.id.addToSightingsSm;
      ImageView addToSightingsSm = ViewBindings.findChildViewById(rootView, id);
      if (addToSightingsSm == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_lg;
      RoundedImageView imageLg = ViewBindings.findChildViewById(rootView, id);
      if (imageLg == null) {
        break missingId;
      }

      id = R.id.layout_lg;
      LinearLayout layoutLg = ViewBindings.findChildViewById(rootView, id);
      if (layoutLg == null) {
        break missingId;
      }

      id = R.id.layout_sm;
      RelativeLayout layoutSm = ViewBindings.findChildViewById(rootView, id);
      if (layoutSm == null) {
        break missingId;
      }

      id = R.id.name_one_lg;
      AutoResizeTextView nameOneLg = ViewBindings.findChildViewById(rootView, id);
      if (nameOneLg == null) {
        break missingId;
      }

      id = R.id.name_one_sm;
      AutoResizeTextView nameOneSm = ViewBindings.findChildViewById(rootView, id);
      if (nameOneSm == null) {
        break missingId;
      }

      id = R.id.name_two_lg;
      AutoResizeTextView nameTwoLg = ViewBindings.findChildViewById(rootView, id);
      if (nameTwoLg == null) {
        break missingId;
      }

      id = R.id.name_two_sm;
      AutoResizeTextView nameTwoSm = ViewBindings.findChildViewById(rootView, id);
      if (nameTwoSm == null) {
        break missingId;
      }

      id = R.id.section_title;
      CustomFontTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.snapped_photo;
      ImageView snappedPhoto = ViewBindings.findChildViewById(rootView, id);
      if (snappedPhoto == null) {
        break missingId;
      }

      id = R.id.snapshot;
      ConstraintLayout snapshot = ViewBindings.findChildViewById(rootView, id);
      if (snapshot == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several parameters share a
      // type, so swapping two of them would still compile but would wire the wrong views.
      return new ItemTfResultBinding((LinearLayout) rootView, addToSightingsLg, addToSightingsSm,
          image, imageLg, layoutLg, layoutSm, nameOneLg, nameOneSm, nameTwoLg, nameTwoSm,
          sectionTitle, snappedPhoto, snapshot);
    }
    // getResourceName returns the package, type and entry name of the id, which makes the message
    // readable. It throws Resources.NotFoundException instead if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
