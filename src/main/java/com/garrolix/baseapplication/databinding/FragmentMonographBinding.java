/*
 * Holds typed references to the views of the fragment_monograph layout, so callers read fields
 * instead of repeating id lookups. An instance is built through inflate, which inflates the layout
 * and hands its root to bind, or directly through bind for a view tree that already exists. bind
 * resolves 35 child ids in a fixed order and calls the private constructor only once every one has
 * been found, so each public field is non-null for the life of the object. A missing id ends the
 * lookup early and raises a NullPointerException naming that resource.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;
import com.garrolix.baseapplication.util.view.SoundProgressBarView;
import com.garrolix.baseapplication.util.view.SoundProgressLineView;

public final class FragmentMonographBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is final and filled from the matching id lookup in bind,
   * so it cannot be reassigned and is never null once construction completes.
   */
  @NonNull
  public final ImageButton action3d;

  @NonNull
  public final ImageButton actionEgg;

  @NonNull
  public final ImageButton actionMap;

  @NonNull
  public final ImageButton actionReference;

  @NonNull
  public final ImageButton actionSighting;

  @NonNull
  public final ImageButton actionSimilar;

  /**
   * This is a plain Button, while the other eight action fields are ImageButtons; bind assigns the
   * found view to this type, so a view of another class under R.id.action_similar_txt fails with
   * ClassCastException.
   */
  @NonNull
  public final Button actionSimilarTxt;

  @NonNull
  public final ImageButton actionSounds;

  @NonNull
  public final ImageButton actionVideo;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView birdPlayerImgDown;

  /**
   * This is a SoundProgressBarView bound to R.id.bird_player_img_up, while birdPlayerImgDown is a
   * plain ImageView.
   */
  @NonNull
  public final SoundProgressBarView birdPlayerImgUp;

  @NonNull
  public final SoundProgressLineView birdPlayerProgressLine;

  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final ImageView btCloseSound;

  @NonNull
  public final ImageView btPlay;

  @NonNull
  public final ImageView btRepeat;

  @NonNull
  public final DotsIndicator dots;

  @NonNull
  public final ImageButton fillerWeight;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final RecyclerView infoRecycler;

  /**
   * nameOne, nameThree and nameTwo share one type, and the constructor takes them in that order;
   * bind's call must pass them the same way, because a swap would still compile and silently cross
   * the fields.
   */
  @NonNull
  public final CustomFontTextView nameOne;

  @NonNull
  public final CustomFontTextView nameThree;

  @NonNull
  public final CustomFontTextView nameTwo;

  /**
   * plateImage and plateImage2 are both ImageViews and sit next to each other in the constructor,
   * so they need the same ordering care as the name fields.
   */
  @NonNull
  public final ImageView plateImage;

  @NonNull
  public final ImageView plateImage2;

  @NonNull
  public final LinearLayout platesDivider;

  @NonNull
  public final ImageView preloadImg;

  @NonNull
  public final RecyclerView rvAudios;

  @NonNull
  public final LinearLayout soundBar;

  @NonNull
  public final LinearLayout soundPlayerLayout;

  @NonNull
  public final RelativeLayout toolbar;

  /**
   * toolbarTitle and tvAudioComment are both AutoResizeTextViews. R.id.toolbarTitle is also looked
   * up by FragmentSearchBinding, which does not conflict because each bind searches only under its
   * own root.
   */
  @NonNull
  public final AutoResizeTextView toolbarTitle;

  @NonNull
  public final AutoResizeTextView tvAudioComment;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor is private, so instances exist only after bind has checked every view; it
   * stores all 36 arguments without further checks and relies on bind to pass non-null views in
   * parameter order.
   */
  private FragmentMonographBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton action3d, @NonNull ImageButton actionEgg, @NonNull ImageButton actionMap,
      @NonNull ImageButton actionReference, @NonNull ImageButton actionSighting,
      @NonNull ImageButton actionSimilar, @NonNull Button actionSimilarTxt,
      @NonNull ImageButton actionSounds, @NonNull ImageButton actionVideo,
      @NonNull ImageButton back, @NonNull ImageView birdPlayerImgDown,
      @NonNull SoundProgressBarView birdPlayerImgUp,
      @NonNull SoundProgressLineView birdPlayerProgressLine,
      @NonNull LinearLayout bottomToolbar, @NonNull ImageView btCloseSound,
      @NonNull ImageView btPlay, @NonNull ImageView btRepeat, @NonNull DotsIndicator dots,
      @NonNull ImageButton fillerWeight, @NonNull ImageButton home,
      @NonNull RecyclerView infoRecycler, @NonNull CustomFontTextView nameOne,
      @NonNull CustomFontTextView nameThree, @NonNull CustomFontTextView nameTwo,
      @NonNull ImageView plateImage, @NonNull ImageView plateImage2,
      @NonNull LinearLayout platesDivider, @NonNull ImageView preloadImg,
      @NonNull RecyclerView rvAudios, @NonNull LinearLayout soundBar,
      @NonNull LinearLayout soundPlayerLayout, @NonNull RelativeLayout toolbar,
      @NonNull AutoResizeTextView toolbarTitle, @NonNull AutoResizeTextView tvAudioComment,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.action3d = action3d;
    this.actionEgg = actionEgg;
    this.actionMap = actionMap;
    this.actionReference = actionReference;
    this.actionSighting = actionSighting;
    this.actionSimilar = actionSimilar;
    this.actionSimilarTxt = actionSimilarTxt;
    this.actionSounds = actionSounds;
    this.actionVideo = actionVideo;
    this.back = back;
    this.birdPlayerImgDown = birdPlayerImgDown;
    this.birdPlayerImgUp = birdPlayerImgUp;
    this.birdPlayerProgressLine = birdPlayerProgressLine;
    this.bottomToolbar = bottomToolbar;
    this.btCloseSound = btCloseSound;
    this.btPlay = btPlay;
    this.btRepeat = btRepeat;
    this.dots = dots;
    this.fillerWeight = fillerWeight;
    this.home = home;
    this.infoRecycler = infoRecycler;
    this.nameOne = nameOne;
    this.nameThree = nameThree;
    this.nameTwo = nameTwo;
    this.plateImage = plateImage;
    this.plateImage2 = plateImage2;
    this.platesDivider = platesDivider;
    this.preloadImg = preloadImg;
    this.rvAudios = rvAudios;
    this.soundBar = soundBar;
    this.soundPlayerLayout = soundPlayerLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvAudioComment = tvAudioComment;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, not any parent it may have been attached to.
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes that need a parent to become LayoutParams are
   * not applied, and the root is left unattached.
   */
  @NonNull
  public static FragmentMonographBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a true attachToParent needs a non-null parent, since parent.addView is called on
   * it directly.
   */
  @NonNull
  public static FragmentMonographBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent while still returning the layout's own root; with true it would return the parent,
    // which bind could not use.
    View root = inflater.inflate(R.layout.fragment_monograph, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root as the value handed to bind.
      parent.addView(root);
    }
    // If a required view is missing from the inflated layout, the exception comes from here, after
    // any requested attach has already happened.
    return bind(root);
  }

  /**
   * Works on any view tree that has these ids beneath its root, such as one the caller has already
   * inflated; each lookup searches the descendants of rootView but skips rootView itself.
   */
  @NonNull
  public static FragmentMonographBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    // Lookups run in the order written and stop at the first failure, so only the first missing id
    // is reported. For example, if R.id.action_egg is absent, id still holds it when the break
    // fires, action_map and later ids are never searched, and the error names action_egg.
    missingId: {
      id = R.id.action_3d;
      // findChildViewById is generic, so the result is cast to ImageButton on assignment; a view
      // of a different class under this id throws ClassCastException instead of reaching the null
      // check.
      ImageButton action3d = ViewBindings.findChildViewById(rootView, id);
      if (action3d == null) {
        break missingId;
      }

      id = R.id.action_egg;
      ImageButton actionEgg = ViewBindings.findChildViewById(rootView, id);
      if (actionEgg == null) {
        break missingId;
      }

      id = R.id.action_map;
      ImageButton actionMap = ViewBindings.findChildViewById(rootView, id);
      if (actionMap == null) {
        break missingId;
      }

      id = R.id.action_reference;
      ImageButton actionReference = ViewBindings.findChildViewById(rootView, id);
      if (actionReference == null) {
        break missingId;
      }

      id = R.id.action_sighting;
      ImageButton actionSighting = ViewBindings.findChildViewById(rootView, id);
      if (actionSighting == null) {
        break missingId;
      }

      id = R.id.action_similar;
      ImageButton actionSimilar = ViewBindings.findChildViewById(rootView, id);
      if (actionSimilar == null) {
        break missingId;
      }

      id = R.id.action_similar_txt;
      Button actionSimilarTxt = ViewBindings.findChildViewById(rootView, id);
      if (actionSimilarTxt == null) {
        break missingId;
      }

      id = R.id.action_sounds;
      ImageButton actionSounds = ViewBindings.findChildViewById(rootView, id);
      if (actionSounds == null) {
        break missingId;
      }

      id = R.id.action_video;
      ImageButton actionVideo = ViewBindings.findChildViewById(rootView, id);
      if (actionVideo == null) {
        break missingId;
      }

      // R.id.back is shared with FragmentSearchBinding; the lookup is scoped to this rootView, so
      // the other layout does not interfere.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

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

      id = R.id.bottomToolbar;
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.bt_close_sound;
      ImageView btCloseSound = ViewBindings.findChildViewById(rootView, id);
      if (btCloseSound == null) {
        break missingId;
      }

      id = R.id.bt_play;
      ImageView btPlay = ViewBindings.findChildViewById(rootView, id);
      if (btPlay == null) {
        break missingId;
      }

      id = R.id.bt_repeat;
      ImageView btRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btRepeat == null) {
        break missingId;
      }

      id = R.id.dots;
      DotsIndicator dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.filler_weight;
      ImageButton fillerWeight = ViewBindings.findChildViewById(rootView, id);
      if (fillerWeight == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.infoRecycler;
      RecyclerView infoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (infoRecycler == null) {
        break missingId;
      }

      id = R.id.name_one;
      CustomFontTextView nameOne = ViewBindings.findChildViewById(rootView, id);
      if (nameOne == null) {
        break missingId;
      }

      id = R.id.name_three;
      CustomFontTextView nameThree = ViewBindings.findChildViewById(rootView, id);
      if (nameThree == null) {
        break missingId;
      }

      id = R.id.name_two;
      CustomFontTextView nameTwo = ViewBindings.findChildViewById(rootView, id);
      if (nameTwo == null) {
        break missingId;
      }

      id = R.id.plateImage;
      ImageView plateImage = ViewBindings.findChildViewById(rootView, id);
      if (plateImage == null) {
        break missingId;
      }

      id = R.id.plateImage2;
      ImageView plateImage2 = ViewBindings.findChildViewById(rootView, id);
      if (plateImage2 == null) {
        break missingId;
      }

      id = R.id.platesDivider;
      LinearLayout platesDivider = ViewBindings.findChildViewById(rootView, id);
      if (platesDivider == null) {
        break missingId;
      }

      id = R.id.preload_img;
      ImageView preloadImg = ViewBindings.findChildViewById(rootView, id);
      if (preloadImg == null) {
        break missingId;
      }

      id = R.id.rv_audios;
      RecyclerView rvAudios = ViewBindings.findChildViewById(rootView, id);
      if (rvAudios == null) {
        break missingId;
      }

      id = R.id.soundBar;
      LinearLayout soundBar = ViewBindings.findChildViewById(rootView, id);
      if (soundBar == null) {
        break missingId;
      }

      id = R.id.soundPlayerLayout;
      LinearLayout soundPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_audio_comment;
      AutoResizeTextView tvAudioComment = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioComment == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all 35 locals are non-null.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The arguments must match the constructor parameter by parameter; several neighbours share
      // a type, so a misordering compiles and binds the wrong view.
      return new FragmentMonographBinding((ConstraintLayout) rootView, action3d, actionEgg,
          actionMap, actionReference, actionSighting, actionSimilar, actionSimilarTxt, actionSounds,
          actionVideo, back, birdPlayerImgDown, birdPlayerImgUp, birdPlayerProgressLine,
          bottomToolbar, btCloseSound, btPlay, btRepeat, dots, fillerWeight, home, infoRecycler,
          nameOne, nameThree, nameTwo, plateImage, plateImage2, platesDivider, preloadImg, rvAudios,
          soundBar, soundPlayerLayout, toolbar, toolbarTitle, tvAudioComment, viewPager);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
