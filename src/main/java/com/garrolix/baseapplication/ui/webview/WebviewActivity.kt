/*
 * Shows a bundled HTML asset in a WebView, taking the file from the "html-arg" intent extra and
 * the toolbar title from "html-title". When the sideMenuIsMultiLingual switch is on, both extras
 * may hold "lang:value" pairs separated by "|". These are matched against the locale stored under
 * PREF_CURRENT_UI_LOCALE. Arguments containing "credits" are read through streamToString and
 * loaded as a string. Other files load by asset URL, and files named in
 * block_files_from_external_urls send non-http link taps to ImageZoomActivity.
 */
package com.garrolix.baseapplication.ui.webview

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter

import timber.log.Timber

class WebviewActivity : BaseActivity() {

    /**
     * Set at the start of onCreate, before the locale lookup below uses it; lateinit means any
     * access before onCreate throws.
     */
    private lateinit var prefsManager: PrefsManager
    /**
     * Stays null when there is no "html-arg" extra, and then nothing is loaded into the WebView.
     */
    private var htmlFilename: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        prefsManager = PrefsManager(this)

        findViewById<ImageButton>(R.id.action_back)
            .setOnClickListener {
                finish()
            }


        val extras = intent!!.extras
        val fileArg = extras?.getString("html-arg")
        if (fileArg != null) {
            if (this.getSwitchValue(R.bool.sideMenuIsMultiLingual)) {
                // For example "en:about_en.html|de:about_de.html" with the stored locale "de"
                // resolves to about_de.html.
                val fileArgParts = fileArg.split("|")
                val uiLocale = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
                for (argument in fileArgParts) {
                    val keyAndValuePair = argument.split(":")
                    if (keyAndValuePair.isNotEmpty()) {
                        val lang = keyAndValuePair[0]
                        // A later matching pair overwrites an earlier one, so the last pair for
                        // the locale wins.
                        if (lang == uiLocale) {
                            htmlFilename = keyAndValuePair[1]
                        }
                    }
                }
                // If no pair matches the locale, the whole raw argument is used as the asset name.
                if (htmlFilename == null) {
                    htmlFilename = fileArg
                }
            } else {
                htmlFilename = fileArg
            }
        }

        val fileTitle = intent!!.extras?.getString("html-title")
        title = fileTitle
        if (fileTitle != null) {
            val tv = findViewById<AutoResizeTextView>(R.id.toolbarTitle)
            val localizedTitle = getLocalizedTitle(fileTitle)
            tv.text = localizedTitle
        }

        if (htmlFilename != null) {
            // Plain asset URL used by the non-credits branch; the credits branch reads the same
            // asset by name instead.
            val url = "file:///android_asset/${htmlFilename}"

            findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

            // Tests the raw argument, not the resolved filename, so any "credits" in any language
            // pair selects this branch.
            if (fileArg != null && fileArg!!.contains("credits")) {
                try {
                    val am = this.assets
                    val inputStream: InputStream = am.open(htmlFilename!!, AssetManager.ACCESS_BUFFER)
                    val htmlFile = streamToString(inputStream)
                    inputStream.close()
                    // The asset-root base URL lets relative links and images in the loaded string
                    // resolve against the assets folder.
                    findViewById<WebView>(R.id.webView).loadDataWithBaseURL("file:///android_asset/", htmlFile, "text/html", "UTF-8", "")
                } catch (ex: IOException) {
                    Timber.tag("WebviewActivity").e(ex.localizedMessage ?: "Error opening html file")
                }
            } else {
                /*  For files listed in block_files_from_external_urls,
                    local (non-http) links open in the image zoom viewer
                 */
                if (getString(R.string.block_files_from_external_urls).contains(htmlFilename!!)) {
                    // getString(...).contains is a substring test, so any filename that appears
                    // inside that resource string gets this client.
                    findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, imgUrl: String?): Boolean {
                            var handled = false
                            // Any URL containing "http" anywhere, https included, returns false
                            // and the WebView loads it itself. Every other URL is passed to
                            // ImageZoomActivity as "image-assets-key" and returns true so the
                            // WebView does not navigate.
                            if (imgUrl != null && !imgUrl.contains("http")) {
                                Intent(this@WebviewActivity, ImageZoomActivity::class.java).apply {
                                    this.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                                    this.putExtra("image-assets-key", imgUrl)
                                    this@WebviewActivity.startActivity(this)
                                }
                                handled = true
                            }
                            return handled
                        }
                    }
                }

                findViewById<WebView>(R.id.webView).loadUrl(url)
            }

        }
    }

    /**
     * Decodes the whole stream as UTF-8, reading in chunks of up to 1024 chars until read returns
     * -1. It returns an empty string for a null stream. Neither the reader nor the stream is
     * closed here; the credits branch closes the stream after the call.
     */
    @Throws(IOException::class)
    fun streamToString(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        val sbuf = StringWriter()
        val cbuf = CharArray(1024)
        val r: Reader = BufferedReader(
            InputStreamReader(
                inputStream, "UTF-8"
            )
        )
        while (true) {
            val n = r.read(cbuf)
            if (n == -1) break
            sbuf.write(cbuf, 0, n)
        }
        return sbuf.toString()
    }


    /**
     * Picks the "lang:title" pair whose lang equals the stored locale; for example
     * "en:Credits|de:Impressum" with "en" gives "Credits". Pieces without exactly one colon are
     * skipped. Unlike the filename lookup there is no fallback: with the switch on and no match it
     * returns an empty string.
     */
    private fun getLocalizedTitle(title:String): String {
        if (!this.getSwitchValue(R.bool.sideMenuIsMultiLingual)) {
            return title
        }
        // Reads the locale through its own PrefsManager instead of the prefsManager field.
        val storageManagerLocal = PrefsManager(this)
        val currentLocale = storageManagerLocal.getString("PREF_CURRENT_UI_LOCALE")
        val titlesArray = title.split("|")
        // parse title and match it to current language setting
        titlesArray.forEach { val list = it.split(":")
            if (list.size == 2) {
                val lang = list[0]
                if (lang == currentLocale) {
                    return list[1]
                }
            } }
        return ""
    }

}
