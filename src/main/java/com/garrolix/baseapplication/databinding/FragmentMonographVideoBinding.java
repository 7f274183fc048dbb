/*
 * Holds typed references to the four views of the fragment_monograph_video layout, whose root is a
 * RelativeLayout. inflate inflates that layout and passes its root to bind. bind looks up each id
 * and calls the private constructor only when all four are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class FragmentMonographVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final CustomFontTextView tvComment;

  @NonNull
  public final ProgressBar videoProgress;

  private FragmentMonographVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBack, @NonNull PlayerView playerView,
      @NonNull CustomFontTextView tvComment, @NonNull ProgressBar videoProgress) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.playerView = playerView;
    this.tvComment = tvComment;
    this.videoProgress = videoProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonographVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonographVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root, not parent, reaches bind; a true
    // attachToParent therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_monograph_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonographVideoBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    // Ids are checked in the order btn_back, playerView, tv_comment, videoProgress; if playerView
    // is missing, the message names it and the two later ids are never searched.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.playerView;
      // PlayerView comes from the ExoPlayer UI library; a view of another class under this id
      // fails with ClassCastException on assignment.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      CustomFontTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.videoProgress;
      ProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root class throws
      // ClassCastException here, even with all four views found.
      return new FragmentMonographVideoBinding((RelativeLayout) rootView, btnBack, playerView,
          tvComment, videoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
