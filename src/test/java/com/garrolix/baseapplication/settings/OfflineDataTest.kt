/*
 * Tests the offline content screen: downloading the package into a folder picked in the file
 * chooser dialog, removing it again, and a download that finds no package. Setup mounts external
 * storage and grants storage permissions so that the chooser and the write can proceed. Teardown
 * clears the storage.dir property that one test sets, then stops Koin. The chooser fills its
 * folder list asynchronously, so the test polls it with waitFor before tapping.
 */
package com.garrolix.baseapplication.settings

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide.cell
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OfflineDataTest {

    @Before
    fun setUp() {
        Kit.launchData()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(Kit.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        // Only aMissingPackageLeavesTheAppOnline sets this property; clearing it keeps the next
        // test on the default location.
        System.clearProperty("storage.dir")
        stopKoin()
    }

    private fun OfflineSettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun packageIsDownloadedIntoTheChosenFolderAndRemoved() {
        val intent = Kit.sideMenuIntent("offline_data")
        // The splash screen marks the bundled content as offline; here the app starts online.
        Kit.prefs.writeBool("PREF_CONTENT_OFFLINE", false)
        // The screen starts with the intent the side menu would send.
        val screen = Kit.start(OfflineSettingsActivity::class.java, intent)
        assertEquals("Aktueller Modus: Online", screen.text(R.id.current_mode))
        assertEquals("Bilder und Töne werden bei Bedarf geladen.", screen.text(R.id.explanation))
        assertEquals("Paketgröße: 5.00 MB", screen.text(R.id.offline_data_size))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_online).visibility)

        screen.findViewById<View>(R.id.download_data).performClick()
        Kit.idle()
        val chooser = ShadowDialog.getLatestDialog() as MaterialDialog
        val folders = chooser.getCustomView().findViewById<RecyclerView>(com.afollestad.materialdialogs.files.R.id.list)
        // waitFor idles and polls until the folder list shows at least one entry.
        waitFor { folders.adapter!!.itemCount > 0 }
        val name = folders.cell(0).findViewById<TextView>(com.afollestad.materialdialogs.files.R.id.name).text.toString()
        folders.cell(0).performClick()
        // Waits for the confirm button to enable after the folder tap before pressing it.
        waitFor { chooser.getActionButton(WhichButton.POSITIVE).isEnabled }
        chooser.getActionButton(WhichButton.POSITIVE).performClick()
        Kit.idle()

        val stored = File(Kit.prefs.getString("PREF_DATA_OFFLINE_PATH_OBB")!!)
        // The package lands as offline_data.obb directly inside the chosen folder, and its path is
        // stored under PREF_DATA_OFFLINE_PATH_OBB.
        assertEquals("$name/offline_data.obb", "${stored.parentFile!!.name}/${stored.name}")
        // The stored file must match the stub package under stubs/storage byte for byte.
        assertEquals(File("stubs/storage/content-bucket/offline/offline_data.obb").readBytes().toList(), stored.readBytes().toList())
        assertTrue(Kit.prefs.getBool("PREF_CONTENT_OFFLINE"))
        assertEquals("Aktueller Modus: Offline", screen.text(R.id.current_mode))
        assertEquals("Alle Inhalte sind auf dem Gerät gespeichert.", screen.text(R.id.explanation))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_offline).visibility)

        // Removing deletes the stored file and switches the screen back to online right away,
        // without idling.
        screen.findViewById<View>(R.id.remove_data).performClick()
        assertFalse(stored.exists())
        assertFalse(Kit.prefs.getBool("PREF_CONTENT_OFFLINE"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_online).visibility)
    }

    @Test
    fun aMissingPackageLeavesTheAppOnline() {
        // Points storage.dir at the app's cache directory, where the test expects no package to be
        // found.
        System.setProperty("storage.dir", Kit.app.cacheDir.path)
        Kit.prefs.writeBool("PREF_CONTENT_OFFLINE", false)
        val screen = Kit.start(OfflineSettingsActivity::class.java)
        // Calls the download directly with a target folder, skipping the chooser.
        screen.downloadOfflineData(Kit.app.filesDir.path)
        Kit.idle()
        assertFalse(Kit.prefs.getBool("PREF_CONTENT_OFFLINE"))
        assertFalse(File(Kit.app.filesDir, "offline_data.obb").exists())
        // The failure shows only as a non-empty snackbar; the mode stays online and no file is
        // written.
        assertTrue(screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.isNotEmpty())
        assertEquals("Aktueller Modus: Online", screen.text(R.id.current_mode))
    }

    /**
     * Runs up to 100 rounds of idle plus a 20 ms sleep, about two seconds in all; it returns
     * quietly when time runs out and leaves the next assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            Kit.idle()
            if (done()) return
            Thread.sleep(20)
        }
    }
}
