/*
 * Shows one species' monograph, read from the "specie-arg" extra, by placing
 * MonographActivityFragment in the layout. When the appUsesPlates switch is off, a thumbnail first
 * fills the transition image, and the fragment is added after a timer. Otherwise the fragment is
 * added at once. The thumbnail comes from offline storage or the Firebase content bucket,
 * depending on PREF_CONTENT_OFFLINE.
 */
package com.garrolix.baseapplication.ui.monograph

import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.GlideApp
import java.util.Timer
import java.util.TimerTask

class MonographActivity : BaseActivity(), OnSimilarsInterface {

    /**
     * Set in onCreate; the helper methods read it with !!, so they need onCreate to have found a
     * species in the extras.
     */
    var specie: SpecieItem? = null
    private var isOfflineMode = false
    private var croppedPhoto: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.enterTransition = null
        setContentView(R.layout.activity_monograph)
        val bundle = intent!!.extras

        specie = bundle!!.getParcelable("specie-arg")
        croppedPhoto = intent?.extras?.getString("cropped-photo-arg")

        if (!getSwitchValue(R.bool.appUsesPlates)) {
            setTransitionImage()
            // Delays initialising the fragment so that the transition can take place
            setFragmentTimer()
        } else {
            setMonographFragment()
        }
    }

    private fun setTransitionImage() {

        isOfflineMode = PrefsManager(this).getBool("PREF_CONTENT_OFFLINE")
        // Uses the first image name with spaces turned into hyphens, e.g. "Bird 1.jpg" gives
        // "thumb_Bird-1.jpg"; an empty image list throws IndexOutOfBoundsException.
        val filename = specie!!.images[0].replace(" ", "-")
        if (isOfflineMode) {
            val offlineDataFetcher = OfflineDataFetcher(this)
            val thumbnail = offlineDataFetcher.getOfflineBitmap("thumb_$filename")
            // If the bitmap is null (i.e. can't be found) then use a placeholder
            if (thumbnail != null) {
                findViewById<ImageView>(R.id.transitionImage).setImageBitmap(thumbnail)
            } else {
                findViewById<ImageView>(R.id.transitionImage).setImageResource(R.drawable.test_image)
            }
        } else {
            val storage = FirebaseStorage.getInstance()
            val bucket = getString(R.string.firebase_content_bucket) + "thumb_$filename"
            val storageRef = storage.getReferenceFromUrl(bucket)
            GlideApp.with(this)
                .load(storageRef)
                .into(findViewById<ImageView>(R.id.transitionImage))
        }
    }


    private fun setMonographFragment() {
        val transaction = this@MonographActivity.supportFragmentManager
                .beginTransaction()

        transaction.replace(
            R.id.fragment_monograph, MonographActivityFragment.newInstance(
                specie!!, croppedPhoto = croppedPhoto
            )
        )
        // commitAllowingStateLoss does not throw if this runs after the activity state has been
        // saved, e.g. when reached from the timer.
        transaction.commitAllowingStateLoss()
    }


    private fun setFragmentTimer() {
        // The TimerTask runs on the timer's background thread, so the transaction is posted back
        // to the UI thread after 460 ms.
        val timer = Timer()
        timer.schedule(object : TimerTask() {

            override fun run() {
                runOnUiThread { setMonographFragment() }
            }
        }, 460)
    }

    // Required by OnSimilarsInterface; nothing to do here
    override fun onSimilarsClicked(species: ArrayList<SpecieItem>) {

    }

}
