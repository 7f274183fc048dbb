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

/**
 * A view binding class for the `dialog_img.xml` layout resource.

 * <p>This class is used to bind views within the `dialog_img.xml` resource to
 * fields in the binding class.

 * @see android.view.LayoutInflater

 */
public final class DialogImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required: bind throws rather than build a binding with this left null.
   */
  @NonNull
  public final ImageView ivDialog;

  private DialogImgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDialog) {
    this.rootView = rootView;
    this.ivDialog = ivDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified layout resource and binds it to
   * a new instance of the `dialog_img.xml` resource.

   * @param inflater The LayoutInflater used to inflate the layout.
   * @return The binding object.

   */
  @NonNull
  public static DialogImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified layout resource and binds it to
   * a new instance of the `dialog_img.xml` resource.

   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent The parent view that the inflated layout will be attached to.
   * @param attachToParent true to attach the inflated layout to the parent view.
   * @return The binding object.

   */
  @NonNull
  public static DialogImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, though parent still supplies layout params.
    // Attaching is done separately, and only when asked.
    View root = inflater.inflate(R.layout.dialog_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view within the `dialog_img.xml` layout to a new instance of
   * the binding class.

   * @param rootView The root view of the `dialog_img.xml` layout.
   * @return The binding object.

   */
  @NonNull
  public static DialogImgBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, the break leaves id set to R.id.iv_dialog, so the exception names that view.
    missingId: {
      id = R.id.iv_dialog;
      ImageView ivDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivDialog == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogImgBinding((LinearLayout) rootView, ivDialog);
    }
    // getResourceName turns the integer ID back into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
