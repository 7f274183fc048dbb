/*
 * Shared helpers for the sightings Robolectric tests, used in a fixed order: launchData first,
 * then freshRoom, then store and Activity starts. After that, the app's view models and DAOs all
 * reach the same empty in-memory database. Work posted to the main looper runs only when the
 * looper is idled, so most helpers end with idle before a test reads any result. The remaining
 * helpers find the navigation host and its shown fragment, the latest MaterialDialog and its
 * texts, and RecyclerView cells after forcing a layout.
 */
package com.garrolix.baseapplication.sightings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.SplashViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingIndexViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel
import java.util.concurrent.Executor

/** What the sightings tests share: launch data, a fresh Room database, dialogs and list cells. */
object Fixture {
    /**
     * A getter, so every access returns the application Robolectric created for the test now
     * running.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * A new PrefsManager is built on each access, always on the current application.
     */
    val prefs get() = PrefsManager(app)

    /** Loads parameters and screen text as the splash screen does. */
    fun launchData() {
        SplashViewModel(DatabaseSingleton.getInstance(app), prefs, ParametersManager(app), LocalizationManager(app))
            .collectNecessaryLaunchData(app.resources.getInteger(R.integer.app_db_version), 0)
        // Runs whatever the launch-data collection posted to the main thread before the test goes
        // on.
        idle()
    }

    /**
     * Runs every task due now on the main looper, including tasks posted by those tasks; delayed
     * tasks wait for idleFor.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * An empty in-memory sightings database that does its work on the calling thread, put where
     * SightingsRoomDatabase.getDatabase hands it out.
     */
    fun freshRoom(): SightingsRoomDatabase {
        // A direct executor runs each query and transaction on the calling thread, so a write has
        // finished when the call returns.
        val direct = Executor { it.run() }
        // allowMainThreadQueries is needed because, with the direct executor, every query runs on
        // Robolectric's main thread, which Room otherwise rejects.
        val db = Room.inMemoryDatabaseBuilder(app, SightingsRoomDatabase::class.java)
            .allowMainThreadQueries().setQueryExecutor(direct).setTransactionExecutor(direct).build()
        // Reflection sets the static INSTANCE field (null receiver), so each test replaces the
        // previous database with a new empty one.
        SightingsRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, db)
        return db
    }

    /** The current value of a LiveData that is only computed while observed. */
    fun <T> LiveData<T>.now(): T? {
        // A no-op observer makes the LiveData active, which is what starts a Room query computing.
        val observer = androidx.lifecycle.Observer<T> { }
        observeForever(observer)
        idle()
        // The value is read before the observer is removed, so it is what was delivered during
        // idle, or null if nothing came.
        return value.also { removeObserver(observer) }
    }

    /**
     * setClass forces the component to type even when the caller passes a bare Intent() holding
     * only extras; setup() drives the Activity to resumed and visible, and idle runs what those
     * steps posted.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { idle() }

    /** Saves the rows (Sighting, SightingList, SightingIndex, SightingIdData) through the app's view models. */
    fun store(db: SightingsRoomDatabase, vararg rows: Any) {
        // Each row goes, by its runtime type, to the view model that inserts it; a value of any
        // other type matches no branch and is skipped.
        rows.forEach {
            when (it) {
                is Sighting -> SightingsViewModel(app, 0).insert(it)
                is SightingList -> SightingListViewModel(app).insert(it)
                is SightingIndex -> SightingIndexViewModel(app).insert(it)
                is SightingIdData -> SightingIdDataViewModel(app).insert(it)
            }
            // Idling after every row means work queued by one insert has run before the next row
            // goes in.
            idle()
        }
    }

    /**
     * The cast throws if R.id.fragment holds no NavHostFragment.
     */
    fun nav(activity: SightingsActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment).navController

    /**
     * The host's primaryNavigationFragment is the destination now shown; each !! throws if the
     * host or the shown fragment is missing.
     */
    fun shown(activity: SightingsActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * ShadowDialog keeps the most recently shown dialog; the cast throws if that one is not a
     * MaterialDialog.
     */
    fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Every text the latest dialog shows, joined. */
    fun dialogText(): String {
        // A depth-first walk: every TextView, including Buttons and EditTexts, which extend it,
        // gives its text, and groups are walked in child order.
        fun texts(view: View): List<String> = when (view) {
            is android.widget.TextView -> listOf(view.text.toString())
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Texts are joined in walk order; for example, "A" and "B" become "A|B".
        return texts(dialog().window!!.decorView).joinToString("|")
    }

    /** Lets the main thread run while a request to the local servers is answered. */
    fun awaitMain(done: () -> Boolean) {
        // At most 200 rounds with 50 ms sleeps, about 10 seconds; if done never turns true, the
        // method just returns and the caller's asserts decide.
        repeat(200) {
            idle()
            if (done()) return
            // The sleep gives background threads time; the next idle then delivers what they
            // posted to the main thread.
            Thread.sleep(50)
        }
    }

    fun RecyclerView.cell(position: Int): View {
        // An exact 1080 by 8000 px measure and layout makes the RecyclerView bind its cells; a
        // position beyond the laid-out rows has no holder, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
