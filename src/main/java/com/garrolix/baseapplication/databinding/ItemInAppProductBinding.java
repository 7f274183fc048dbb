/*
 * Gathers the views of the item_in_app_product card so a caller can fill in one product. inflate
 * turns the layout into a CardView tree, bind fetches all ten children by ID in a fixed order, and
 * the private constructor stores them as final fields. The card holds a buy button, text views, a
 * preview image, a nested RecyclerView for purchase options and an ExoPlayer PlayerView. This
 * class only finds them and sets no content, adapter or player.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemInAppProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final CustomFontTextView description;

  @NonNull
  public final AutoResizeTextView packageName;

  /**
   * A ConstraintLayout inside the card whose ID is parent; it has nothing to do with the ViewGroup
   * passed to inflate.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final RecyclerView rvPurchaseOptions;

  @NonNull
  public final CustomFontTextView sampleText;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final CustomFontTextView videoDemo;

  @NonNull
  public final PlayerView videoPlayer;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private ItemInAppProductBinding(@NonNull CardView rootView, @NonNull Button buyButton,
      @NonNull CustomFontTextView description, @NonNull AutoResizeTextView packageName,
      @NonNull ConstraintLayout parent, @NonNull ImageView preview,
      @NonNull RecyclerView rvPurchaseOptions, @NonNull CustomFontTextView sampleText,
      @NonNull CustomFontTextView title, @NonNull CustomFontTextView videoDemo,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.description = description;
    this.packageName = packageName;
    this.parent = parent;
    this.preview = preview;
    this.rvPurchaseOptions = rvPurchaseOptions;
    this.sampleText = sampleText;
    this.title = title;
    this.videoDemo = videoDemo;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInAppProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the card is returned detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInAppProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach. The addView
    // below attaches instead, and would throw if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_in_app_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInAppProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out with id still set to the view being sought, so the code after
    // the block can name it.
    missingId: {
      id = R.id.buy_button;
      // The lookup result is cast to Button when assigned, so a view with this ID but of a
      // different class raises ClassCastException rather than the missing-view error.
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.description;
      CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.package_name;
      AutoResizeTextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.rv_purchase_options;
      RecyclerView rvPurchaseOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchaseOptions == null) {
        break missingId;
      }

      id = R.id.sample_text;
      CustomFontTextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_demo;
      CustomFontTextView videoDemo = ViewBindings.findChildViewById(rootView, id);
      if (videoDemo == null) {
        break missingId;
      }

      id = R.id.video_player;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root itself must be a CardView, otherwise this cast throws ClassCastException.
      return new ItemInAppProductBinding((CardView) rootView, buyButton, description, packageName,
          parent, preview, rvPurchaseOptions, sampleText, title, videoDemo, videoPlayer);
    }
    // For example, a layout lacking video_player passes the first nine checks and breaks with id
    // equal to R.id.video_player, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
