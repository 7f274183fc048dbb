/*
 * Opens the species page the way the lists do and works each of its actions under Robolectric:
 * names, image slider, detail table, similars, sightings, sounds, eggs, maps, video and 3D models,
 * plus the tablet pane. Media behind a purchase is first checked locked, where the page opens the
 * store at a product id. It is then bought with Guide.buy and checked again on a new page. The
 * page's fragment, the image loaders and the media and video players run on timers or background
 * threads, so advance interleaves real sleeps with main-looper time until a condition holds.
 */
package com.garrolix.baseapplication.monograph

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.browse.Guide.text
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomExtraContentActivity
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.list.GridFragment
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
import com.garrolix.baseapplication.ui.monograph.MonographVideoActivity
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.google.android.exoplayer2.ui.PlayerView
import localserver.LocalServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** The species page and its media, each job as a user reaches it from the page. */
@RunWith(RobolectricTestRunner::class)
class MonographTest {

    @Before
    fun setUp() = Guide.launchData()

    @After
    fun tearDown() = stopKoin()

    private fun species(id: Int): SpecieItem =
        SpecieDataFetcher(Guide.db).getMultipleSpeciesData("", arrayListOf(id)).first()

    /** Lets the main looper run [ms] of time while background threads (timers, loaders) work. */
    private fun advance(ms: Long, until: () -> Boolean = { false }) {
        // Each step sleeps 25 ms of real time for the background threads, then moves the looper
        // clock 50 ms. A call of 6000 ms means up to 120 steps and about 3 s of real waiting.
        for (i in 0 until ms / 50) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Stops early once the condition holds; it is checked after every step.
            if (until()) return
        }
    }

    /** Opens the species page as the lists do; its fragment follows after a timer. */
    private fun page(id: Int): MonographActivity =
        Guide.start(MonographActivity::class.java, Intent().putExtra("specie-arg", species(id)))
            .also { advance(6000) { it.supportFragmentManager.fragments.isNotEmpty() } }

    private val MonographActivity.root get() = findViewById<View>(android.R.id.content)
    private val FragmentActivity.fragment
        get() = supportFragmentManager.fragments.filterIsInstance<MonographActivityFragment>().first()

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idles so that the work the click queued has run before the caller checks anything.
        Guide.idle()
    }

    /** The first shown text of each row of the detail table. */
    private fun View.details(): List<String> {
        val recycler = findViewById<RecyclerView>(R.id.infoRecycler)
        return (0 until recycler.adapter!!.itemCount).map { i ->
            val row = recycler.cell(i)
            // Every row layout holds all three text views, and the row's type shows one of them,
            // so the first one that is visible and has a visible parent is taken.
            listOf(R.id.headerTitle, R.id.standardText, R.id.splitTitle).map { row.findViewById<TextView>(it) }
                .first { it.visibility == View.VISIBLE && (it.parent as View).visibility == View.VISIBLE }.text.toString()
        }
    }

    /**
     * Null when the view holds no drawable, or one that is not a bitmap.
     */
    private fun ImageView.bitmap(): Bitmap? = (drawable as? BitmapDrawable)?.bitmap

    @Test
    fun speciesPageShowsNamesImagesSectionsSimilarsSightingAndGating() {
        val page = page(1)
        val root = page.root
        assertEquals(listOf("Amsel", "Common Blackbird", "Turdus merula"),
            listOf(root.text(R.id.name_one), root.text(R.id.name_two), root.text(R.id.name_three)))
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        // Two slider images, each with its caption; a set is compared because the pager's child
        // order need not match page order.
        assertEquals(setOf("Männchen", "Weibchen"), (0 until pager.childCount).map { pager.getChildAt(it).text(R.id.slider_comment) }.toSet())
        pager.getChildAt(0).performClick()
        // Clicking an image opens the zoom viewer with the local file name.
        assertTrue(Guide.nextStarted(page)!!.getStringExtra("image-local-key")!!.startsWith("amsel_"))

        // Parts 0 and 1, value rows folded into their entries; the reference button shows part 2.
        assertEquals(listOf("Merkmale", "Länge", "Gewicht", "Kennzeichen", "Lebensraum", "Wälder, Parks und Gärten",
            "Nahrung", "Regenwürmer, Insekten, Beeren"), root.details())
        // The reference button swaps the table to part 2.
        root.click(R.id.action_reference)
        assertEquals("Quellen", root.details().first())

        // The blackbird has a similar species; the wallcreeper only itself.
        assertTrue(root.findViewById<View>(R.id.action_similar).isEnabled)
        // The action is enabled because the blackbird has a similar species; clicking its label
        // starts the grid.
        root.click(R.id.action_similar_txt)
        val similars = Guide.nextStarted(page)!!
        assertEquals(GridActivity::class.java.name, similars.component!!.className)
        // The similars list holds the blackbird itself and the song thrush; it is sorted because
        // its order is not part of the check.
        assertEquals(listOf("Amsel", "Singdrossel"), Guide.names(similars.getSerializableExtra("specie-arg") as List<SpecieItem>).sortedBy { it })
        // The wallcreeper's page disables the label.
        assertFalse(page(6).root.findViewById<View>(R.id.action_similar_txt).isEnabled)

        // Save as sighting once the starter list exists.
        advance(6000) { page.fragment.sightingsLists.isNotEmpty() }
        root.click(R.id.action_sighting)
        val sighting = Guide.nextStarted(page)!!
        assertEquals(SightingsActivity::class.java.name, sighting.component!!.className)
        // The sighting goes to list 1, the starter list, for species 1.
        assertEquals(1, sighting.getIntExtra("sightings-list-id-arg", -1))
        assertEquals(1, sighting.getParcelableExtra<SpecieItem>("specie-arg")!!.id)

        // Locked eggs open the store at the eggs product.
        root.click(R.id.action_egg)
        val store = Guide.nextStarted(page)!!
        assertEquals(InAppProductsActivity::class.java.name, store.component!!.className)
        // The store opens at the eggs product, id 2.
        assertEquals(2, store.getIntExtra("iap_product_id", -1))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onTabletsThePageFillsTheRightPaneAndHandsSimilarsToTheHost() {
        val main = Guide.start(MainActivity::class.java)
        // Drops the intents the main screen started while launching, so a null below means the
        // similars click started nothing.
        shadowOf(main).clearNextStartedActivities()
        // On a tablet, the selection fills the right pane instead of starting MonographActivity.
        main.onSpecieSelected(species(1), null)
        Guide.idle()
        val pane = main.findViewById<View>(R.id.fragment_right)
        assertEquals("Amsel", pane.text(R.id.name_one))
        // The back button is hidden inside the pane.
        assertEquals(View.GONE, pane.findViewById<View>(R.id.back).visibility)
        pane.click(R.id.action_similar)
        assertNull(Guide.nextStarted(main))
        val fm = main.supportFragmentManager
        // The similars grid is pushed as a fragment, with back stack name SIMILAR, into
        // R.id.fragment.
        assertEquals("SIMILAR", fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name)
        assertTrue(fm.findFragmentById(R.id.fragment) is GridFragment)
    }

    @Test
    fun soundsPlayPauseAndStopWithCommentAndImages() {
        // Every media file reports a 3000 ms duration, so the shadow player can reach its end
        // below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val locked = page(1)
        locked.root.click(R.id.action_sounds)
        // Locked sounds open the store at product 1.
        assertEquals(1, Guide.nextStarted(locked)!!.getIntExtra("iap_product_id", -1))

        // Buys the sounds subscription, then opens a new page so that it sees the purchase.
        Guide.buy("birds.sounds.yearly", BillingClient.SkuType.SUBS)
        val page = page(1)
        val root = page.root
        root.click(R.id.action_sounds)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.soundBar).visibility)
        val tracks = root.findViewById<RecyclerView>(R.id.rv_audios)
        assertEquals(2, tracks.adapter!!.itemCount)
        // Playing a track shows the player with that track's comment and image.
        tracks.cell(0).performClick()
        Guide.idle()
        val player = page.fragment.mPlayer!!
        assertTrue(player.isPlaying)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.soundPlayerLayout).visibility)
        assertEquals("Gesang", root.text(R.id.tv_audio_comment))
        assertNotNull(root.findViewById<ImageView>(R.id.bird_player_img_down).bitmap())

        // bt_play toggles between pause and play and switches its own icon to match.
        root.click(R.id.bt_play)
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.ic_play, shadowOf(root.findViewById<ImageView>(R.id.bt_play).drawable).createdFromResId)
        root.click(R.id.bt_play)
        assertTrue(player.isPlaying)
        // Without repeat the end of the track resets the play button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertFalse(player.isPlaying)
        assertEquals(R.drawable.ic_play, shadowOf(root.findViewById<ImageView>(R.id.bt_play).drawable).createdFromResId)

        // Choosing the second track swaps the comment.
        tracks.cell(1).performClick()
        Guide.idle()
        assertEquals("Ruf", root.text(R.id.tv_audio_comment))
        // Close stops playback and hides the player.
        root.click(R.id.bt_close_sound)
        assertFalse(page.fragment.mPlayer!!.isPlaying)
        assertEquals(View.GONE, root.findViewById<View>(R.id.soundPlayerLayout).visibility)
    }

    private fun zoom(vararg extras: Pair<String, Any>): ImageView {
        val intent = Intent()
        // Booleans and strings need different putExtra overloads; every other value is cast to
        // String.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        val activity = Guide.start(ImageZoomActivity::class.java, intent)
        // Waits up to 3000 ms for the image to load in the background.
        return activity.findViewById<ImageView>(R.id.imageZoom).also { view -> advance(3000) { view.drawable != null } }
    }

    @Test
    fun eggsAndMapsOpenInTheZoomViewers() {
        // The eggs product is bought as an in-app product, not a subscription.
        Guide.buy("birds.eggs", BillingClient.SkuType.INAPP)
        val page = page(1)
        page.root.click(R.id.action_egg)
        val egg = Guide.nextStarted(page)!!
        assertEquals("amsel_ei.png", egg.getStringExtra("image-local-key"))
        // Starts the zoom viewer with that intent to check that the egg image decodes.
        assertNotNull(Guide.start(ImageZoomActivity::class.java, egg).findViewById<ImageView>(R.id.imageZoom).bitmap())

        // Each source the zoom viewer takes.
        assertEquals(R.drawable.splash_de, shadowOf(zoom("settings-show-splash-arg" to true).drawable).createdFromResId)
        val photo = File(Guide.app.cacheDir, "snap.png")
        // Writes a 4 by 3 PNG to the cache so the snapped-photo source has a real file; a width of
        // 4 shows that this file was decoded.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        assertEquals(4, zoom("snapped-photo-arg" to photo.path).bitmap()!!.width)
        // An asset URL and a remote file name each reach the view too.
        assertNotNull(zoom("image-assets-key" to "file:///android_asset/tutorials/onboarding_1.jpg").bitmap())
        assertNotNull(zoom("image-remote-key" to "amsel_map.png").drawable)

        // Two maps: the main one is free, the extra one asks for the maps product.
        page.root.click(R.id.action_map)
        val maps = Guide.nextStarted(page)!!
        // Both map files go in one extra, each name prefixed with main or extra and joined by +++.
        assertEquals("main:amsel_map.png+++extra:amsel_extra_map.png", maps.getStringExtra("image-extra-content-key"))
        val viewer = Guide.start(ImageZoomExtraContentActivity::class.java, maps)
        assertNotNull(viewer.findViewById<ImageView>(R.id.imageZoom).bitmap())
        // Without the maps product, the extra map is replaced by the purchase prompt.
        viewer.findViewById<View>(R.id.extra).performClick()
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.imageZoom).visibility)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.action_required_layout).visibility)
        viewer.findViewById<View>(R.id.btn_purchase).performClick()
        assertEquals(InAppProductsActivity::class.java.name, Guide.nextStarted(viewer)!!.component!!.className)

        Guide.buy("birds.maps.extra", BillingClient.SkuType.INAPP)
        val owner = page(1)
        owner.root.click(R.id.action_map)
        val ownedMaps = Guide.nextStarted(owner)!!
        // With the maps product owned, the intent marks the extra content as owned, and the viewer
        // shows the image without a prompt.
        assertTrue(ownedMaps.getBooleanExtra("results_extra_content_OWNED", false))
        val ownedViewer = Guide.start(ImageZoomExtraContentActivity::class.java, ownedMaps)
        assertEquals(View.VISIBLE, ownedViewer.findViewById<View>(R.id.imageZoom).visibility)
        assertEquals(View.GONE, ownedViewer.findViewById<View>(R.id.action_required_layout).visibility)
        assertNotNull(ownedViewer.findViewById<ImageView>(R.id.imageZoom).bitmap())
    }

    @Test
    fun videoPlaysFromTheStorageServerWithACommentPerPart() {
        Guide.buy("birds.videos", BillingClient.SkuType.INAPP)
        // Serves the storage requests locally; the servers are stopped in finally even when an
        // assertion fails.
        val servers = LocalServers.start(LocalServers.PORT)
        try {
            val page = page(1)
            page.root.click(R.id.action_video)
            val intent = Guide.nextStarted(page)!!
            assertEquals(MonographVideoActivity::class.java.name, intent.component!!.className)
            val video = Robolectric.buildActivity(MonographVideoActivity::class.java, intent).setup().get()
            val player = video.findViewById<PlayerView>(R.id.playerView).player!!
            val comment = video.findViewById<TextView>(R.id.tv_comment)
            val seen = LinkedHashSet<String>()
            // Records each visible comment in order, for up to 30000 ms, until playback passes 9.5
            // s and is into the last part.
            advance(30000) {
                if (comment.visibility == View.VISIBLE) seen.add(comment.text.toString())
                player.currentPosition > 9500
            }
            // The video is fetched exactly once, from its storage path.
            assertEquals("/v0/b/content-bucket/o/videos/amsel_video.mp4", servers.received().single().path)
            // Parts start at 0, 4 and 8 s; the last part shows its own comment.
            assertEquals(listOf("Altvogel am Nest", "Fütterung", "Abflug"), seen.toList())
        } finally {
            servers.stop()
        }
    }

    @Test
    fun modelsOpenInSceneViewerWhenArIsInstalledAndOfferTheInstallOtherwise() {
        // Marks the device as AR capable, so the 3D action is offered.
        Guide.prefs.writeBool("DEVICE_SUPPORTS_AR_FEATURES", true)
        val locked = page(1)
        locked.root.click(R.id.action_3d)
        // Locked models open the store at product 5.
        assertEquals(5, Guide.nextStarted(locked)!!.getIntExtra("iap_product_id", -1))

        Guide.buy("birds.models3d.yearly", BillingClient.SkuType.SUBS)
        val page = page(1)
        page.root.click(R.id.action_3d)
        // Owned models list each morph in a dialog.
        val models = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        assertEquals(listOf("Amsel Männchen", "Amsel Weibchen"), (0..1).map { models.cell(it).text(R.id.tv_morph_name) })
        models.cell(0).performClick()
        Guide.idle()
        // Without the AR package installed, choosing a model starts no activity.
        assertNull(Guide.nextStarted(page))

        // Installs the AR package in the shadow package manager.
        shadowOf(Guide.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.ar.core" })
        models.cell(1).performClick()
        Guide.idle()
        val viewer = Guide.nextStarted(page)!!
        // With the package installed, the choice starts an intent aimed at the AR package,
        // carrying the morph's title and the model file's storage address as query parameters.
        assertEquals("com.google.ar.core", viewer.`package`)
        assertEquals("Amsel Weibchen", viewer.data!!.getQueryParameter("title"))
        assertEquals("http://127.0.0.1:8765/v0/b/content-bucket/o/models%2Famsel_female.glb?alt=media", viewer.data!!.getQueryParameter("file"))
    }
}
