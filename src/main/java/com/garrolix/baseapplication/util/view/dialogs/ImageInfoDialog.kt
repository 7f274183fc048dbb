/*
 * Shows a fixed tutorial image from the app's assets in a dialog with no title and a transparent
 * window background. The dialog cannot be dismissed by back press or an outside touch. `onCreate`
 * sets the style, `onCreateView` inflates the layout and loads the bitmap into `imgView`, and
 * `onViewCreated` then makes that view visible.
 */
package com.garrolix.baseapplication.util.view.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.util.ImageFromAssets

class ImageInfoDialog : DialogFragment() {

    /**
     * Assigned only in `onCreateView`, so reading it earlier throws; `onViewCreated` depends on
     * the fragment calling `onCreateView` first.
     */
    private lateinit var imgView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after `onCreateView` has bound `imgView`, so the lateinit field is initialised
        // here.
        imgView.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Passing false with the container lets the dialog framework attach the view itself rather
        // than the inflater adding it.
        val v: View = inflater.inflate(R.layout.dialog_img_info, container, false)

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With this off, back and outside taps leave the dialog open, so it only closes when other
        // code dismisses it.
        dialog?.setCancelable(false)
        // Clearing the window background lets the inflated layout's own shape and margins define
        // what is visible around the image.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        //--------------------------------------------------------------
        //Dialog Popup Item Initializations --------------------START----
        //--------------------------------------------------------------
        imgView = v.findViewById(R.id.iv_img)
        // Decodes the bitmap synchronously each time the view is created, so recreating the dialog
        // decodes the asset again.
        imgView.setImageBitmap(ImageFromAssets.getBitmapFromAssets(requireContext(), "tutorials/onboarding_7.jpg"))
        //--------------------------------------------------------------
        //Dialog Popup Item Initializations --------------------END------
        //--------------------------------------------------------------
        return v
    }

}
