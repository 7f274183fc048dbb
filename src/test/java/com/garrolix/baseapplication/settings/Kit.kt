/*
 * Gives the settings tests the shared setup of browse's Guide under local names. It also obtains
 * the intent that MainActivity fires for a side menu entry, so a screen can be started just as the
 * menu starts it.
 */
package com.garrolix.baseapplication.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.garrolix.baseapplication.browse.Guide
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.sidemenu.SideMenuAdapter
import com.garrolix.baseapplication.ui.sidemenu.SideMenuItem
import org.robolectric.Shadows.shadowOf

/** What the settings and store tests add to browse's [Guide]: the side menu's entries. */
object Kit {
    val app: Application get() = Guide.app
    val db get() = Guide.db
    val prefs get() = Guide.prefs

    /** Loads parameters and screen text as the splash screen does. */
    fun launchData() = Guide.launchData()

    fun idle() = Guide.idle()

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T = Guide.start(type, intent)

    /** The intent that MainActivity starts for the side menu's entry of [type]. */
    fun sideMenuIntent(type: String): Intent {
        // The listener does nothing, because only the adapter's item list, filled from the
        // database, is needed.
        val items = SideMenuAdapter(app, object : SideMenuAdapter.OnSideMenuListener {
            override fun onSideMenuActionClicked(action: SideMenuItem) {}
        }).apply { getSideItemData(db) }.items
        val main = start(MainActivity::class.java)
        // first throws if no entry has this type.
        main.onSideMenuActionClicked(items.first { it.type == type })
        // Robolectric takes the intent off its queue as it returns it.
        return shadowOf(main).nextStartedActivity
    }
}
