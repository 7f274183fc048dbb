/*
 * Shows one of two images in a zoomable view, picked by a two-position segmented control. Position
 * 2 shows the main image, and position 1 shows the extra image. Only owners of the product see the
 * extra image; everyone else gets a purchase prompt whose button opens the products screen. The
 * file names come from a "+++"-separated intent extra parsed by getSectionNames.
 * setImageFileAtPosition runs once on start and again on every segment change. It loads from local
 * storage through OfflineDataFetcher when the offline preference is set, and otherwise from
 * Firebase Storage through Glide.
 */
package com.garrolix.baseapplication.ui.imagezoom

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.firebase.storage.FirebaseStorage
import com.jsibbold.zoomage.ZoomageView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.GlideApp

class ImageZoomExtraContentActivity : BaseActivity(),CustomSegement.OnSegmentedPositionChangedListener {

    /**
     * Read once from the intent in onCreate. It sets the starting segment and decides whether
     * position 1 shows the extra image or the purchase prompt.
     */
    private var ownsProduct = false
    /**
     * Read once from preferences in onCreate. It makes every image load use the local bitmap path
     * instead of Firebase.
     */
    private var offlineMode = false

    private lateinit var localizationManager: LocalizationManager

    companion object {
        /**
         * Fallback text for the purchase prompt when the localization key has no value.
         */
        const val defaultInAppProductRequiredTitle = "Um die deutsche Karte anzuzeigen, benötigen Sie den entsprechenden In-App-Kauf."
    }

    private var sectionNames: String = ""
    /**
     * Raw file list, parsed again on every call to getSectionNames; it is empty when the extra is
     * missing.
     */
    private var sectionFiles: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_extra_content)

        localizationManager = LocalizationManager(this)
        setLocalizations()
        setStatusBarColor()


        // The launching intent must carry extras, because the !! throws when there are none.
        ownsProduct = intent.extras!!.getBoolean("results_extra_content_OWNED")
        sectionNames = intent.extras!!.getString("image-extra-content-names-key") ?: ""
        sectionFiles = intent.extras!!.getString("image-extra-content-key") ?: ""
        offlineMode = PrefsManager(this).getBool("PREF_CONTENT_OFFLINE")

        findViewById<ImageButton>(R.id.back).setOnClickListener { finish() }

        // Owners open on segment 1 so the extra image shows first. Others open on segment 2, the
        // main image, so they never start on the purchase prompt.
        findViewById<CustomSegement>(R.id.segmented_view).setSegmentedPosition(if (ownsProduct) 1 else 2)
        findViewById<CustomSegement>(R.id.segmented_view).segmentedPositionChangeListener = this
        setImageFileAtPosition(if (ownsProduct) 1 else 2)

        findViewById<Button>(R.id.btn_purchase).setOnClickListener {
            startActivity(Intent(this, InAppProductsActivity::class.java))
        }

        val header1 = localizationManager.getLocalizedWord("MAPS_TOGGLE_MAIN")
        val header2 = localizationManager.getLocalizedWord("MAPS_TOGGLE_EXTRA")
        // The layout's segment titles are replaced only when the main title is non-empty and the
        // extra title exists.
        if (header1 != null && header1.isNotEmpty() && header2 != null) {
            findViewById<CustomSegement>(R.id.segmented_view).setTitles(header1, header2)
        }
    }

    private fun setLocalizations() {
        findViewById<CustomFontTextView>(R.id.tv_requires_purchase).text = localizationManager.getLocalizedWord("EXTRA_IAP_REQUIRED_MAP", defaultInAppProductRequiredTitle)
    }

    private fun setStatusBarColor() {
        val window: Window = window
        // Below API 30 the translucent status flag is cleared. The system-bar-background flag is
        // needed for statusBarColor to be drawn.
        if (Build.VERSION.SDK_INT < 30) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK
    }

    // sectionFiles holds "+++"-separated entries of the form "<kind>:<file>", where "main:" marks the main image
    private fun getSectionNames(getExtraContent: Boolean): String {
        // Example: "main:a.jpg+++extra:b.jpg" gives "a.jpg" for false and "b.jpg" for true. Any
        // entry without "main:" counts as extra, and a later entry of the same kind replaces an
        // earlier one. Only the text between the first and second colon is kept. An empty list
        // returns "".
        var getSectionNames: String = ""
        var mainName: String = ""
        var extraName: String = ""

        if(sectionFiles.isNotEmpty()) {
            val sectionFiles = sectionFiles.split("+++")
            for(section in sectionFiles) {
                if(section.contains("main:")) {
                    mainName = section.split(":")[1]
                } else {
                    extraName = section.split(":")[1]
                }
            }

            getSectionNames = if(getExtraContent) { extraName } else { mainName }
        }

        return getSectionNames
    }

    private fun setImageFileAtPosition(position: Int) {
        // Visibility is reset first so that switching away from the locked segment brings the
        // image back; only the non-owner branch below hides it again.
        findViewById<LinearLayout>(R.id.action_required_layout).visibility = View.GONE
        findViewById<ZoomageView>(R.id.imageZoom).visibility = View.VISIBLE

        var imageFile = ""

        // Position 2 is the main image for everyone. Any other position is the extra image, which
        // is loaded only for owners.
        if (position == 2) {
            imageFile = getSectionNames(false)
        } else if (ownsProduct) {
            imageFile = getSectionNames(true)
        } else {
            imageFile = ""
            findViewById<ZoomageView>(R.id.imageZoom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.action_required_layout).visibility = View.VISIBLE
        }

        if(offlineMode) {
            val bitmap = OfflineDataFetcher(this).getOfflineBitmap(imageFile)
            // A null bitmap leaves whatever the view already shows.
            if (bitmap != null) {
                findViewById<ZoomageView>(R.id.imageZoom).setImageBitmap(bitmap)
            }
        }

        else {
            val storage = FirebaseStorage.getInstance()
            val storageReference =
                storage.getReferenceFromUrl(getString(R.string.firebase_content_bucket) + imageFile)
            GlideApp.with(this).load(storageReference).into(findViewById<ZoomageView>(R.id.imageZoom))
        }
    }

    /**
     * Called by the segmented control on each switch. It re-runs the full visibility and loading
     * logic for the new position.
     */
    override fun onSegmentedPositionChanged(position: Int) {
        setImageFileAtPosition(position)
    }
}
