/*
 * A full-screen zoomable viewer that picks one image source from its intent extras and shows it in
 * a ZoomageView. Sources are checked in a fixed order: splash flag, snapped photo, assets key,
 * remote key, then local key. Only the first one present is used. A null bitmap from a loader
 * leaves the view empty, while remote images are loaded asynchronously by Glide from a Firebase
 * Storage reference. The back button only finishes the activity.
 */
package com.garrolix.baseapplication.ui.imagezoom

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.jsibbold.zoomage.ZoomageView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.util.PrefsManager

import java.io.IOException

class ImageZoomActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_zoom)
        setStatusBarColor()

        // extras!! throws if the activity is started without any extras. Missing keys give false
        // for the boolean and null for the strings, which steer the chain below.
        val showSplash = intent.extras!!.getBoolean("settings-show-splash-arg")
        val imageAssetsKey = intent.extras!!.getString("image-assets-key")
        val snappedPhotoArg = intent.extras!!.getString("snapped-photo-arg")
        val remoteImageKey = intent.extras!!.getString("image-remote-key")
        val localImageKey = intent.extras!!.getString("image-local-key")

        findViewById<ImageButton>(R.id.back).setOnClickListener{
            finish()
        }


        // The splash case also swaps the page background and the status bar to the splash colour,
        // replacing the black set just above.
        if (showSplash) {
            val imageView = findViewById<ZoomageView>(R.id.imageZoom)
            val prefs = PrefsManager(this@ImageZoomActivity)
            findViewById<LinearLayout>(R.id.background)
                .setBackgroundColor(getColor(R.color.splash_screen_background_color))
            setStatusBarColor(getColor(R.color.splash_screen_background_color))
            // With this switch on, the splash comes from default_splash.png in assets. Otherwise
            // the saved UI locale picks the drawable, and any value other than "de" falls back to
            // the English one.
            if (getSwitchValue(R.bool.appHasDifferentCoverImgAsSplash)) {
                val splashBitmap = getImageFromAssets("default_splash.png")
                splashBitmap?.let {
                    imageView.setImageBitmap(splashBitmap)
                }
            } else {
                if (prefs.getString("PREF_CURRENT_UI_LOCALE") == "de")
                    imageView.setImageResource(R.drawable.splash_de)
                else
                    imageView.setImageResource(R.drawable.splash_en)
            }
        } else if (snappedPhotoArg != null) {
            // The snapped photo argument is first tried as a stored image path. Only if that gives
            // null is it parsed as a content URI.
            val bitmap = getImageFromStorage(snappedPhotoArg)
            if (bitmap != null) {
                val zoomageView = findViewById<ZoomageView>(R.id.imageZoom)
                zoomageView.setImageBitmap(bitmap)
            } else {
                val uri = Uri.parse(snappedPhotoArg)
                val bitmap = getBitmapFromContentUri(uri)
                bitmap?.let {
                    val zoomageView = findViewById<ZoomageView>(R.id.imageZoom)
                    zoomageView.setImageBitmap(it)
                }
            }
        } else if (imageAssetsKey != null) {
            val bitmap = getImageFromAssets(imageAssetsKey)
            bitmap?.let {
                val zoomageView = findViewById<ZoomageView>(R.id.imageZoom)
                zoomageView.setImageBitmap(it)
            }
        } else if (remoteImageKey != null) {
            // The reference URL is the bucket string resource with the key appended as is, so any
            // separating slash must already be in one of the two.
            val storage: FirebaseStorage = FirebaseStorage.getInstance()
            val storageRef: StorageReference =
                storage.getReferenceFromUrl(
                    (getString(R.string.firebase_content_bucket)
                            + remoteImageKey)
                )
            Glide.with(this).load(storageRef).into(findViewById<ZoomageView>(R.id.imageZoom))
        } else if (localImageKey != null) {
            val offlineDataFetcher = OfflineDataFetcher(this)
            val bitmap = offlineDataFetcher.getOfflineBitmap(localImageKey)
            bitmap?.let {
                val zoomageView = findViewById<ZoomageView>(R.id.imageZoom)
                zoomageView.setImageBitmap(it)
            }
        }

    }

    /**
     * The colour defaults to black. Below API 30 the translucent flag is cleared, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that statusBarColor actually takes effect.
     */
    private fun setStatusBarColor(color:Int = Color.BLACK) {
        val window = window
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    private fun getImageFromAssets(filePath:String): Bitmap? {
        val filePath = filePath.replace("file:///android_asset/","")
        var bitmap : Bitmap? = null
        // A missing asset throws IOException and is ignored, and data that cannot be decoded makes
        // decodeStream return null, so either way the caller gets null.
        try {
            val ims = assets.open(filePath)
            bitmap = BitmapFactory.decodeStream(ims)
        } catch (ex: IOException) {

        }
        return bitmap
    }
}
