/*
 * Gives typed access to the activity_offline_data screen. Its LinearLayout root contains a back
 * button, a title, size and location texts, download and remove buttons, and two LinearLayout
 * sections named for offline and online. Inflating and binding follow one path: the inflate
 * methods create the tree, optionally add it to a parent, and then call bind. bind resolves twelve
 * ids in declared order and throws, naming the first one absent. The mView field and getRoot both
 * return the root view itself.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityOfflineDataBinding implements ViewBinding {
  /**
   * Same object as mView; bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBack;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final AutoResizeTextView availableSpace;

  @NonNull
  public final CustomFontTextView currentMode;

  @NonNull
  public final MaterialButton downloadData;

  @NonNull
  public final CustomFontTextView explanation;

  @NonNull
  public final LinearLayout layoutOffline;

  @NonNull
  public final LinearLayout layoutOnline;

  /**
   * Not an id lookup: bind assigns the root LinearLayout here, so reading mView gives the same
   * view as calling getRoot.
   */
  @NonNull
  public final LinearLayout mView;

  @NonNull
  public final AutoResizeTextView offlineDataSize;

  @NonNull
  public final CustomFontTextView offlineStoredLocation;

  @NonNull
  public final MaterialButton removeData;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  /**
   * Only bind calls this, after every lookup has succeeded; it stores references and checks
   * nothing itself.
   */
  private ActivityOfflineDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBack, @NonNull RelativeLayout actionBar,
      @NonNull AutoResizeTextView availableSpace, @NonNull CustomFontTextView currentMode,
      @NonNull MaterialButton downloadData, @NonNull CustomFontTextView explanation,
      @NonNull LinearLayout layoutOffline, @NonNull LinearLayout layoutOnline,
      @NonNull LinearLayout mView, @NonNull AutoResizeTextView offlineDataSize,
      @NonNull CustomFontTextView offlineStoredLocation, @NonNull MaterialButton removeData,
      @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionBar = actionBar;
    this.availableSpace = availableSpace;
    this.currentMode = currentMode;
    this.downloadData = downloadData;
    this.explanation = explanation;
    this.layoutOffline = layoutOffline;
    this.layoutOnline = layoutOnline;
    this.mView = mView;
    this.offlineDataSize = offlineDataSize;
    this.offlineStoredLocation = offlineStoredLocation;
    this.removeData = removeData;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so placing getRoot() in a hierarchy is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself rather than the parent, which is what bind
    // needs; the addView below does the attaching and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_offline_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineDataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.action_back;
      ImageButton actionBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.available_space;
      AutoResizeTextView availableSpace = ViewBindings.findChildViewById(rootView, id);
      if (availableSpace == null) {
        break missingId;
      }

      id = R.id.current_mode;
      CustomFontTextView currentMode = ViewBindings.findChildViewById(rootView, id);
      if (currentMode == null) {
        break missingId;
      }

      id = R.id.download_data;
      MaterialButton downloadData = ViewBindings.findChildViewById(rootView, id);
      if (downloadData == null) {
        break missingId;
      }

      id = R.id.explanation;
      CustomFontTextView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }

      id = R.id.layout_offline;
      LinearLayout layoutOffline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffline == null) {
        break missingId;
      }

      id = R.id.layout_online;
      LinearLayout layoutOnline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnline == null) {
        break missingId;
      }

      // The root is reused here without a lookup. A root that is not a LinearLayout throws
      // ClassCastException at this point, once the first eight ids have been found.
      LinearLayout mView = (LinearLayout) rootView;

      id = R.id.offline_data_size;
      AutoResizeTextView offlineDataSize = ViewBindings.findChildViewById(rootView, id);
      if (offlineDataSize == null) {
        break missingId;
      }

      id = R.id.offline_stored_location;
      CustomFontTextView offlineStoredLocation = ViewBindings.findChildViewById(rootView, id);
      if (offlineStoredLocation == null) {
        break missingId;
      }

      id = R.id.remove_data;
      MaterialButton removeData = ViewBindings.findChildViewById(rootView, id);
      if (removeData == null) {
        break missingId;
      }

      // Unlike the snake_case ids above, this one is R.id.toolbarTitle, while the mic-flow binding
      // looks up R.id.toolbar_title for a field of the same name, so the two ids are not
      // interchangeable.
      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null, so no field of the result is null.
      return new ActivityOfflineDataBinding((LinearLayout) rootView, actionBack, actionBar,
          availableSpace, currentMode, downloadData, explanation, layoutOffline, layoutOnline,
          mView, offlineDataSize, offlineStoredLocation, removeData, toolbarTitle);
    }
    // id holds whichever value was set last before the break, for example R.id.remove_data when
    // only that view is absent; getResourceName expands it to the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
