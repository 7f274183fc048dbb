/*
 * Shared helpers for the Robolectric tests: the application, database and preferences, the
 * launch-data setup, main-looper idling, starting activities and reading the intents they start,
 * test purchases, and access to RecyclerView cells. Everything reaches the application through
 * ApplicationProvider, so the helpers work inside any Robolectric test. Tests call launchData
 * first, before starting any screen.
 */
package com.garrolix.baseapplication.browse

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.identification.IdentificationActivityFragment
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.SplashViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the tests of browse, search and compare share: the app's launch data and a few looks at screens. */
object Guide {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val db get() = DatabaseSingleton.getInstance(app)
    /**
     * A getter, so each use makes a new PrefsManager for the application.
     */
    val prefs get() = PrefsManager(app)

    /** Loads parameters and screen text as the splash screen does, and clears what screens share. */
    fun launchData() {
        SplashViewModel(db, prefs, ParametersManager(app), LocalizationManager(app))
            .collectNecessaryLaunchData(app.resources.getInteger(R.integer.app_db_version), 0)
        // Idling runs whatever the load queued on the main looper before any screen starts.
        idle()
        // These fields are static, so they outlive a test; they are reset here before each one.
        CompareManager.isComparing = false
        CompareManager.resetFlag = false
        CompareManager.speciesCompared = ArrayList()
        IdentificationActivityFragment.selectedTags.clear()
        IdentificationActivityFragment.speciesIdentifiedActivatedFlag = false
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setClass points any intent at the requested activity, even one built with only extras. setup
     * takes the activity to resumed, and idle then runs the work it queued.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { idle() }

    /**
     * Pops the next intent the activity started, or returns null when there is none, so each
     * intent is read only once.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Buys [sku] with the billing stand-in's test call; MainActivity's purchase restore stores it as owned. */
    fun buy(sku: String, type: String) {
        BillingClient.recordTestPurchase(sku, type)
        // Counting the sequence drains every intent the main screen started, so later nextStarted
        // calls see only new ones.
        start(MainActivity::class.java).let { main -> generateSequence { nextStarted(main) }.count() }
    }

    fun RecyclerView.cell(position: Int): View {
        scrollToPosition(position)
        // A fixed 1080 by 8000 pixel layout gives tall lists room to bind many rows at once.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        // Throws when the position has no bound holder after the layout.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The names in the first name language of a species list. */
    fun names(species: List<com.garrolix.baseapplication.data.model.SpecieItem>) =
        species.map { it.names!!["de"] }
}
