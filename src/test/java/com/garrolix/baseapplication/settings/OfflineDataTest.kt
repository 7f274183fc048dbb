package com.garrolix.baseapplication.settings

import android.Manifest
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.settings.Kit.cell
import com.garrolix.baseapplication.ui.settings.OfflineSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OfflineDataTest {

    @Before
    fun setUp() {
        Kit.launchData()
        shadowOf(Kit.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        System.clearProperty("storage.dir")
        stopKoin()
    }

    private fun OfflineSettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun packageIsDownloadedIntoTheChosenFolderAndRemoved() {
        val intent = Kit.sideMenuIntent("offline_data")
        // The splash screen marks the bundled content as offline; here the app starts online.
        Kit.prefs.writeBool("PREF_CONTENT_OFFLINE", false)
        val screen = Kit.start(OfflineSettingsActivity::class.java, intent)
        assertEquals("Aktueller Modus: Online", screen.text(R.id.current_mode))
        assertEquals("Paketgröße: 5.00 MB", screen.text(R.id.offline_data_size))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_online).visibility)

        screen.findViewById<View>(R.id.download_data).performClick()
        Kit.idle()
        println("DBG state=" + android.os.Environment.getExternalStorageState() + " perm=" + Kit.app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + " dialogs=" + ShadowDialog.getShownDialogs() + " frags=" + screen.supportFragmentManager.fragments)
        val chooser = ShadowDialog.getLatestDialog() as MaterialDialog
        for (i in 0 until 20) { Thread.sleep(50); Kit.idle() }
        val folders = chooser.getRecyclerView()
        println("ITEMS " + folders.adapter!!.itemCount)
        for (i in 0 until folders.adapter!!.itemCount) println("ITEM " + folders.cell(i).findViewById<TextView>(android.R.id.text1)?.text)
    }
}
