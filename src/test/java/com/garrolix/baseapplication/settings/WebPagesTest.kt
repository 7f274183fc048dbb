/*
 * Robolectric tests of WebviewActivity covering which asset page it shows and how its
 * WebViewClient treats links. A test launches the activity with either the side-menu intent or an
 * "html-arg" extra naming an asset path. It then reads the Robolectric shadow of the WebView:
 * lastLoadedUrl for pages loaded by URL, lastLoadDataWithBaseURL for pages whose HTML is read in.
 * Calling shouldOverrideUrlLoading on the shadow's client shows whether a link stays in the
 * WebView or opens ImageZoomActivity.
 */
package com.garrolix.baseapplication.settings

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.webview.WebviewActivity
import com.jsibbold.zoomage.ZoomageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    @Before
    fun setUp() = Kit.launchData()

    @After
    fun tearDown() {
        // Koin keeps one global context for the JVM, so stopping it after each test lets the next
        // test start from an empty one.
        stopKoin()
    }

    @Test
    fun sideMenuPageLoadsFromTheAssetsAndItsImageLinksOpenTheZoomViewer() {
        val page = Kit.start(WebviewActivity::class.java, Kit.sideMenuIntent("html"))
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals("Über die App", page.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        assertEquals("file:///android_asset/html/about.html", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        // Returning false lets the WebView load the link itself, so an external https link stays
        // in the page.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/birds"))
        // Returning true means the client handled the link itself: an image under html/img is
        // taken out of the WebView and opens the zoom viewer.
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/html/img/about_area.png"))
        // nextStartedActivity takes the intent the shadow recorded last, here the one the override
        // above started.
        val zoom = shadowOf(page).nextStartedActivity
        assertEquals(ImageZoomActivity::class.java.name, zoom.component!!.className)
        // Launching the viewer with that same intent checks the intent carries enough for
        // ImageZoomActivity to show a drawable.
        val viewer = Kit.start(ImageZoomActivity::class.java, zoom)
        assertNotNull(viewer.findViewById<ZoomageView>(R.id.imageZoom).drawable)
    }

    @Test
    fun creditsAreReadIntoThePageAndOtherPagesKeepTheirLinks() {
        val credits = Kit.start(WebviewActivity::class.java, Intent().putExtra("html-arg", "html/credits_de.html"))
        // The credits page is not loaded by URL; its HTML is read and passed to
        // loadDataWithBaseURL, so the shadow records data and a base URL.
        val loaded = shadowOf(credits.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        // With the asset root as base URL, relative links inside the read-in HTML still resolve
        // against the assets.
        assertEquals("file:///android_asset/", loaded.baseUrl)
        assertTrue(loaded.data.contains("<h1>Mitwirkende"))

        // The recorder's instructions page is on the list of pages whose links open the zoom viewer.
        val instructions = Kit.start(WebviewActivity::class.java,
            Intent().putExtra("html-arg", Kit.app.getString(R.string.premium_ai_audiorec_instructions_file)))
        val web = instructions.findViewById<WebView>(R.id.webView)
        // Unlike credits, this page is loaded by URL, so its links reach the client checked on the
        // next line.
        assertEquals("file:///android_asset/html/ai_audio_instructions.html", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "file:///android_asset/html/img/recording_tips.png"))
    }
}
