/*
 * Binds the item_carousel layout, a LinearLayout root with a CardView, an ImageView and an
 * AutoResizeTextView, to final fields. Both inflate overloads pass the inflated root to bind. bind
 * checks card, carousel_icon and carousel_title in that order, and builds the binding only when
 * all three are found under the root.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ItemCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView carouselIcon;

  @NonNull
  public final AutoResizeTextView carouselTitle;

  /**
   * Private; bind is the only caller, and it passes three views already checked for null.
   */
  private ItemCarouselBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull ImageView carouselIcon, @NonNull AutoResizeTextView carouselTitle) {
    this.rootView = rootView;
    this.card = card;
    this.carouselIcon = carouselIcon;
    this.carouselTitle = carouselTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent; otherwise parent only supplies
   * layout params.
   */
  @NonNull
  public static ItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item root that bind expects.
    View root = inflater.inflate(R.layout.item_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so if card and carousel_title are both absent the error
    // names card, since card is checked first.
    missingId: {
      id = R.id.card;
      // The lookup searches below rootView only; a view with this id but a different widget type
      // throws ClassCastException at this assignment.
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.carousel_icon;
      ImageView carouselIcon = ViewBindings.findChildViewById(rootView, id);
      if (carouselIcon == null) {
        break missingId;
      }

      id = R.id.carousel_title;
      AutoResizeTextView carouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (carouselTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a LinearLayout.
      return new ItemCarouselBinding((LinearLayout) rootView, card, carouselIcon, carouselTitle);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
