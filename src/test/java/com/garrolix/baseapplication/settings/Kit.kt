package com.garrolix.baseapplication.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.sidemenu.SideMenuAdapter
import com.garrolix.baseapplication.ui.sidemenu.SideMenuItem
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.SplashViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the settings and store tests share: the launch data, the side menu's entries and a few looks at screens. */
object Kit {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val db get() = DatabaseSingleton.getInstance(app)
    val prefs get() = PrefsManager(app)

    /** Loads parameters and screen text as the splash screen does. */
    fun launchData() {
        SplashViewModel(db, prefs, ParametersManager(app), LocalizationManager(app))
            .collectNecessaryLaunchData(app.resources.getInteger(R.integer.app_db_version), 0)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { idle() }

    /** The intent that MainActivity starts for the side menu's entry of [type]. */
    fun sideMenuIntent(type: String): Intent {
        val items = SideMenuAdapter(app, object : SideMenuAdapter.OnSideMenuListener {
            override fun onSideMenuActionClicked(action: SideMenuItem) {}
        }).apply { getSideItemData(db) }.items
        val main = start(MainActivity::class.java)
        main.onSideMenuActionClicked(items.first { it.type == type })
        return shadowOf(main).nextStartedActivity
    }

    fun RecyclerView.cell(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
