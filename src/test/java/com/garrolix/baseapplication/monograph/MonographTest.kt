package com.garrolix.baseapplication.monograph

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.browse.Guide.text
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.afollestad.materialdialogs.list.getRecyclerView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MonographTest {

    @Before
    fun setUp() = Guide.launchData()

    private fun species(id: Int): SpecieItem =
        SpecieDataFetcher(Guide.db).getMultipleSpeciesData("", arrayListOf(id)).first()

    /** Opens the species page as the lists do and waits for its delayed fragment. */
    private fun page(id: Int): MonographActivity {
        val intent = Intent().putExtra("specie-arg", species(id))
        val activity = Guide.start(MonographActivity::class.java, intent)
        for (i in 0 until 40) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return activity
    }

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        Guide.idle()
    }

    private fun items(page: MonographActivity): List<String> {
        val recycler = page.findViewById<RecyclerView>(R.id.infoRecycler)
        return (0 until recycler.adapter!!.itemCount).map { recycler.cell(it).let { v ->
            listOf(R.id.headerTitle, R.id.standardText, R.id.splitTitle).map { id -> v.findViewById<android.widget.TextView>(id) }
                .first { it.visibility == View.VISIBLE && (it.parent as View).visibility == View.VISIBLE }.text.toString() } }
    }

    @Test
    fun speciesPageShowsNamesImagesSectionsAndActions() {
        val page = page(1)
        val root = page.findViewById<View>(android.R.id.content)
        assertEquals(listOf("Amsel", "Common Blackbird", "Turdus merula"),
            listOf(root.text(R.id.name_one), root.text(R.id.name_two), root.text(R.id.name_three)))
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        println("PAGER children " + pager.childCount + " " + (0 until pager.childCount).map { pager.getChildAt(it).text(R.id.slider_comment) })
        println("ITEMS " + items(page))
        root.click(R.id.action_reference)
        println("ITEMS " + items(page))
        println("SIMILAR " + root.findViewById<ImageButton>(R.id.action_similar).isEnabled)
        root.click(R.id.action_sighting)
        for (i in 0 until 20) { Thread.sleep(50); Guide.idle() }
        root.click(R.id.action_sighting)
        val sighting = Guide.nextStarted(page)
        println("SIGHTING " + sighting + " " + sighting?.extras?.keySet())
        root.click(R.id.action_egg)
        val store = Guide.nextStarted(page)
        println("STORE " + store + " " + store?.getIntExtra("iap_product_id", -5))
    }

    @Test
    fun videoExplore() {
        val servers = localserver.LocalServers.start(localserver.LocalServers.PORT)
        try {
            Guide.prefs.writeBool("birds.videos", true)
            val page = page(1)
            page.findViewById<View>(android.R.id.content).click(R.id.action_video)
            val next = Guide.nextStarted(page)!!
            println("NEXT " + next)
            val video = org.robolectric.Robolectric.buildActivity(com.garrolix.baseapplication.ui.monograph.MonographVideoActivity::class.java, next).setup().get()
            val comment = video.findViewById<android.widget.TextView>(R.id.tv_comment)
            val pv = video.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.playerView)
            for (i in 0 until 140) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (i % 10 == 0) println("T $i state=${pv.player?.playbackState} playing=${pv.player?.isPlaying} pos=${pv.player?.currentPosition} err=${pv.player?.playerError} comment=${comment.visibility} ${comment.text}")
            }
            println("RECEIVED " + servers.received().map { it.path + " " + it.status })
        } finally { servers.stop() }
    }

    @Test
    fun soundExplore() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) }
        Guide.prefs.writeBool("birds.sounds.yearly", true)
        val page = page(1)
        val root = page.findViewById<View>(android.R.id.content)
        root.click(R.id.action_sounds)
        println("STARTED " + Guide.nextStarted(page))
        println("BAR " + root.findViewById<View>(R.id.soundBar).visibility)
        val rv = root.findViewById<RecyclerView>(R.id.rv_audios)
        println("TRACKS " + rv.adapter!!.itemCount)
        rv.cell(0).performClick(); Guide.idle()
        val frag = page.supportFragmentManager.findFragmentById(R.id.fragment_monograph) as com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
        println("PLAYER " + root.findViewById<View>(R.id.soundPlayerLayout).visibility + " comment=" + root.text(R.id.tv_audio_comment) + " playing=" + frag.mPlayer?.isPlaying)
        println("SPECT " + root.findViewById<android.widget.ImageView>(R.id.bird_player_img_down).drawable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        println("POS " + frag.mPlayer?.currentPosition)
        root.click(R.id.bt_play)
        println("after pause playing=" + frag.mPlayer?.isPlaying + " icon=" + shadowOf(root.findViewById<android.widget.ImageView>(R.id.bt_play).drawable).createdFromResId + " " + R.drawable.ic_play)
        root.click(R.id.bt_play)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        println("after repeat playing=" + frag.mPlayer?.isPlaying + " pos=" + frag.mPlayer?.currentPosition)
        root.click(R.id.bt_close_sound)
        println("closed " + root.findViewById<View>(R.id.soundPlayerLayout).visibility + " playing=" + frag.mPlayer?.isPlaying)
    }

    @Test
    fun mapsExplore() {
        Guide.prefs.writeBool("birds.eggs", true)
        val page = page(1)
        val root = page.findViewById<View>(android.R.id.content)
        root.click(R.id.action_egg)
        val egg = Guide.nextStarted(page)!!
        println("EGG " + egg + " " + egg.extras?.keySet()?.map { it + "=" + egg.extras!!.get(it) })
        val zoom = Guide.start(com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity::class.java, egg)
        println("ZOOM " + zoom.findViewById<android.widget.ImageView>(R.id.imageZoom).drawable)
        root.click(R.id.action_map)
        val map = Guide.nextStarted(page)!!
        println("MAP " + map + " " + map.extras?.keySet()?.map { it + "=" + map.extras!!.get(it) })
        val extra = Guide.start(com.garrolix.baseapplication.ui.imagezoom.ImageZoomExtraContentActivity::class.java, map)
        println("EXTRA " + extra.findViewById<android.widget.ImageView>(R.id.imageZoom).drawable + " req=" + extra.findViewById<View>(R.id.action_required_layout).visibility)
        extra.findViewById<View>(R.id.extra).performClick(); Guide.idle()
        println("EXTRA2 " + extra.findViewById<View>(R.id.imageZoom).visibility + " req=" + extra.findViewById<View>(R.id.action_required_layout).visibility + " " + extra.findViewById<View>(android.R.id.content).text(R.id.tv_requires_purchase))
        extra.findViewById<View>(R.id.btn_purchase).performClick()
        println("BUY " + Guide.nextStarted(extra))
    }

    @Test
    fun arExplore() {
        Guide.prefs.writeBool("DEVICE_SUPPORTS_AR_FEATURES", true)
        Guide.prefs.writeBool("birds.models3d.yearly", true)
        val page = page(1)
        val root = page.findViewById<View>(android.R.id.content)
        println("AR vis " + root.findViewById<View>(R.id.action_3d).visibility)
        root.click(R.id.action_3d)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog
        val list = dialog.getRecyclerView()
        println("MODELS " + list.adapter!!.itemCount + " " + list.cell(0).text(R.id.tv_morph_name))
        list.cell(0).performClick(); Guide.idle()
        println("NO AR " + Guide.nextStarted(page))
        val pi = android.content.pm.PackageInfo().apply { packageName = "com.google.ar.core" }
        shadowOf(Guide.app.packageManager).installPackage(pi)
        list.cell(1).performClick(); Guide.idle()
        val v = Guide.nextStarted(page)
        println("AR " + v + " " + v?.data + " " + v?.`package`)
    }
}
