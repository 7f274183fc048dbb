/*
 * Gives typed access to the 15 child views of the activity_camera_flow layout, whose root must be
 * a RelativeLayout. inflate creates the view tree and hands it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind checks each required id in turn and either returns a
 * fully filled instance or throws, naming the first id it could not find. No listeners, camera use
 * cases or other state are set up here; the class only holds references.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.CustomFontTextView;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityCameraFlowBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's outermost element must be one or bind
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aiBottomLayout;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final MaterialButton btnCrop;

  @NonNull
  public final ImageView btnSoundAutoRec;

  @NonNull
  public final CircleImageView cameraRollImage;

  /**
   * Held only as a view; nothing here starts a camera or sets a surface provider on this preview.
   */
  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final LinearLayout confirmCropLayout;

  @NonNull
  public final RelativeLayout cropperLayout;

  @NonNull
  public final CropImageView cropviewImage;

  @NonNull
  public final SeekBar sbZoomControl;

  @NonNull
  public final CustomFontTextView tvCameraRoll;

  @NonNull
  public final CustomFontTextView tvCropInstructions;

  @NonNull
  public final CustomFontTextView tvInstructions;

  @NonNull
  public final CustomFontTextView tvSoundRecognition;

  /**
   * Private so every instance comes from bind after all 15 lookups have succeeded; it only stores
   * the references.
   */
  private ActivityCameraFlowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aiBottomLayout, @NonNull ImageButton btnBack,
      @NonNull LinearLayout btnCamera, @NonNull MaterialButton btnCrop,
      @NonNull ImageView btnSoundAutoRec, @NonNull CircleImageView cameraRollImage,
      @NonNull PreviewView cameraView, @NonNull LinearLayout confirmCropLayout,
      @NonNull RelativeLayout cropperLayout, @NonNull CropImageView cropviewImage,
      @NonNull SeekBar sbZoomControl, @NonNull CustomFontTextView tvCameraRoll,
      @NonNull CustomFontTextView tvCropInstructions, @NonNull CustomFontTextView tvInstructions,
      @NonNull CustomFontTextView tvSoundRecognition) {
    this.rootView = rootView;
    this.aiBottomLayout = aiBottomLayout;
    this.btnBack = btnBack;
    this.btnCamera = btnCamera;
    this.btnCrop = btnCrop;
    this.btnSoundAutoRec = btnSoundAutoRec;
    this.cameraRollImage = cameraRollImage;
    this.cameraView = cameraView;
    this.confirmCropLayout = confirmCropLayout;
    this.cropperLayout = cropperLayout;
    this.cropviewImage = cropviewImage;
    this.sbZoomControl = sbZoomControl;
    this.tvCameraRoll = tvCameraRoll;
    this.tvCropInstructions = tvCropInstructions;
    this.tvInstructions = tvInstructions;
    this.tvSoundRecognition = tvSoundRecognition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, like the three-argument form with null and false.
   */
  @NonNull
  public static ActivityCameraFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root itself; a given parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_camera_flow, parent, false);
    // Adding by hand attaches the root as the parent's last child and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below the root, never the root itself, so each
   * required id must be on a descendant.
   */
  @NonNull
  public static ActivityCameraFlowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run in this fixed order and stop at the first miss. For example, with both btn_crop
      // and camera_view absent, the message names btn_crop because it is checked earlier.
      id = R.id.ai_bottom_layout;
      LinearLayout aiBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiBottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      MaterialButton btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_sound_auto_rec;
      ImageView btnSoundAutoRec = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundAutoRec == null) {
        break missingId;
      }

      id = R.id.cameraRollImage;
      CircleImageView cameraRollImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraRollImage == null) {
        break missingId;
      }

      id = R.id.camera_view;
      // Assigning the lookup result to PreviewView casts it, so a different view class under this
      // id throws ClassCastException instead of taking the missing-view path.
      PreviewView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.confirm_crop_layout;
      LinearLayout confirmCropLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmCropLayout == null) {
        break missingId;
      }

      id = R.id.cropper_layout;
      RelativeLayout cropperLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropperLayout == null) {
        break missingId;
      }

      id = R.id.cropview_image;
      CropImageView cropviewImage = ViewBindings.findChildViewById(rootView, id);
      if (cropviewImage == null) {
        break missingId;
      }

      id = R.id.sb_zoom_control;
      SeekBar sbZoomControl = ViewBindings.findChildViewById(rootView, id);
      if (sbZoomControl == null) {
        break missingId;
      }

      id = R.id.tv_camera_roll;
      CustomFontTextView tvCameraRoll = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraRoll == null) {
        break missingId;
      }

      id = R.id.tv_crop_instructions;
      CustomFontTextView tvCropInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvCropInstructions == null) {
        break missingId;
      }

      id = R.id.tv_instructions;
      CustomFontTextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tv_sound_recognition;
      CustomFontTextView tvSoundRecognition = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundRecognition == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The argument order must match the constructor,
      // because several arguments share a type, such as the four CustomFontTextView and three
      // LinearLayout ones, and a swap would compile unnoticed.
      return new ActivityCameraFlowBinding((RelativeLayout) rootView, aiBottomLayout, btnBack,
          btnCamera, btnCrop, btnSoundAutoRec, cameraRollImage, cameraView, confirmCropLayout,
          cropperLayout, cropviewImage, sbZoomControl, tvCameraRoll, tvCropInstructions,
          tvInstructions, tvSoundRecognition);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
