/*
 * Binds the item_specie_sort_locale layout, a RelativeLayout row with an ImageView and a
 * custom-font text view. Inflating attaches to a parent only on request and ends in bind. bind
 * looks up handle and then langDisplayName, and fails fast naming the first missing id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ItemSpecieSortLocaleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final CustomFontTextView langDisplayName;

  private ItemSpecieSortLocaleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView handle,
      @NonNull CustomFontTextView langDisplayName) {
    this.rootView = rootView;
    this.handle = handle;
    this.langDisplayName = langDisplayName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecieSortLocaleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecieSortLocaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_specie_sort_locale, parent, false);
    if (attachToParent) {
      // Attaching after inflation, rather than through the inflater flag, keeps root as the item
      // itself for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecieSortLocaleBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.langDisplayName;
      CustomFontTextView langDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (langDisplayName == null) {
        break missingId;
      }

      // Reached once both views are found. The root cast to RelativeLayout fails with
      // ClassCastException for any other root class.
      return new ItemSpecieSortLocaleBinding((RelativeLayout) rootView, handle, langDisplayName);
    }
    // If handle is present but langDisplayName is not, id is R.id.langDisplayName here and the
    // message ends in id/langDisplayName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
