/*
 * Binds the item_compare_audio layout to typed fields so callers reach its five child views
 * without looking them up. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each child by ID in a fixed order and only then calls the private constructor. So a
 * binding exists only once every child was found, and its fields never change.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.SoundProgressBarView;
import com.garrolix.baseapplication.util.view.SoundProgressLineView;

public final class ItemCompareAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView birdPlayerImgDown;

  @NonNull
  public final SoundProgressBarView birdPlayerImgUp;

  @NonNull
  public final SoundProgressLineView birdPlayerProgressLine;

  @NonNull
  public final ImageView btPlay;

  @NonNull
  public final AutoResizeTextView tvAudioComment;

  /**
   * Private, so bind is the only caller, and bind calls this only after all five lookups
   * succeeded.
   */
  private ItemCompareAudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView birdPlayerImgDown, @NonNull SoundProgressBarView birdPlayerImgUp,
      @NonNull SoundProgressLineView birdPlayerProgressLine, @NonNull ImageView btPlay,
      @NonNull AutoResizeTextView tvAudioComment) {
    this.rootView = rootView;
    this.birdPlayerImgDown = birdPlayerImgDown;
    this.birdPlayerImgUp = birdPlayerImgUp;
    this.birdPlayerProgressLine = birdPlayerProgressLine;
    this.btPlay = btPlay;
    this.tvAudioComment = tvAudioComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompareAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompareAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent in while passing false lets the inflater build layout params suited to parent
    // without attaching it. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_compare_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompareAudioBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id still holds the ID that was not
      // found. If only tv_audio_comment is absent, four lookups pass and that ID is reported.
      id = R.id.bird_player_img_down;
      ImageView birdPlayerImgDown = ViewBindings.findChildViewById(rootView, id);
      if (birdPlayerImgDown == null) {
        break missingId;
      }

      id = R.id.bird_player_img_up;
      SoundProgressBarView birdPlayerImgUp = ViewBindings.findChildViewById(rootView, id);
      if (birdPlayerImgUp == null) {
        break missingId;
      }

      id = R.id.bird_player_progress_line;
      SoundProgressLineView birdPlayerProgressLine = ViewBindings.findChildViewById(rootView, id);
      if (birdPlayerProgressLine == null) {
        break missingId;
      }

      id = R.id.bt_play;
      ImageView btPlay = ViewBindings.findChildViewById(rootView, id);
      if (btPlay == null) {
        break missingId;
      }

      id = R.id.tv_audio_comment;
      AutoResizeTextView tvAudioComment = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioComment == null) {
        break missingId;
      }

      return new ItemCompareAudioBinding((LinearLayout) rootView, birdPlayerImgDown,
          birdPlayerImgUp, birdPlayerProgressLine, btPlay, tvAudioComment);
    }
    // Turns the numeric ID into its package:type/entry resource name so the message shows the XML
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
