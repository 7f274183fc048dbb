/*
 * Base activity for screens that share notification popups and media helpers. It picks the screen
 * orientation from a tablet flag in resources. It listens on the local broadcast bus from onCreate
 * to onDestroy. It can fetch one remote message over HTTP and show it at most once per uuid. Both
 * the broadcast path and the remote fetch end in setNotificationPopup, which builds and shows a
 * modal dialog. The class also has helpers to decode bitmaps from a file path or content Uri, to
 * check external storage, to open notification settings, and to build ViewModel factories.
 */
package com.garrolix.baseapplication.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.NotificationPopupItem
import com.garrolix.baseapplication.util.PrefsManager
import java.io.File
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets are held in landscape and all other devices in portrait; the sensor variants
        // still allow the 180-degree flip within that orientation. The receiver is registered here
        // and removed in onDestroy, so popups only arrive while the activity exists.
        requestedOrientation = when {
            isTablet() -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE // landscape
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT // portrait
        }

        // Register the BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
            IntentFilter("notification-popup-event")
        )
    }


    override fun onDestroy() {
        // Don't forget to unregister the BroadcastReceiver
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(messageReceiver);
        // Unregistering happens before super.onDestroy so the receiver is detached while the
        // activity is still valid.
        super.onDestroy()
    }

    /**
     * Created with the activity instance, so it already exists when onCreate registers it. Intents
     * without a NotificationPopupItem under "notification-popup-arg" are ignored.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Get extra data included in the Intent
            val notiPopup = intent.getParcelableExtra<NotificationPopupItem>("notification-popup-arg")
            if(notiPopup != null){
                setNotificationPopup(notiPopup)
            }
        }
    }

    fun isTablet(): Boolean{
        // The value comes from the resource set the system picks for the current device
        // configuration.
        return resources.getBoolean(R.bool.isTablet)
    }

    fun getSwitchValue(id: Int): Boolean{
        // The id must name a boolean resource, or Resources throws instead of returning false.
        return resources.getBoolean(id)
    }

    fun getImageFromStorage(path: String): Bitmap? {
        val f = File(path)
        // A missing file gives null without any decoding. decodeFile also returns null for data it
        // cannot decode.
        if (f.exists()) {
            return try {
                BitmapFactory.decodeFile(f.absolutePath)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    fun getBitmapFromContentUri(uri: Uri): Bitmap? {
        return try {
            when {
                // Below API 28 this uses the MediaStore call; from 28 on it uses ImageDecoder. An
                // exception on either path is printed and turned into null.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> MediaStore.Images.Media.getBitmap(
                    this.contentResolver,
                    uri
                )
                // Build.VERSION.SDK_INT >= 28
                else -> {
                    val source = ImageDecoder.createSource(this.contentResolver, uri)
                    ImageDecoder.decodeBitmap(source)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
            null
        }
    }

    /* Checks if external storage is available for read and write */
    fun isExternalStorageWritable(): Boolean {
        // Only a read-write mount counts here, so a read-only card returns false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /* Checks if external storage is available to at least read */
    fun isExternalStorageReadable(): Boolean {
        val readOnlyState = Environment.MEDIA_MOUNTED_READ_ONLY
        val rwState = Environment.MEDIA_MOUNTED
        val externalStorageState = Environment.getExternalStorageState()
        // Either mount state counts: MEDIA_MOUNTED_READ_ONLY gives true here but false from
        // isExternalStorageWritable.
        return setOf(rwState, readOnlyState).contains(externalStorageState)
    }

    fun requestRemoteNotificationData() {
        // When this resource flag is false, the method returns before any network work.
        val hasServerPush = resources.getBoolean(R.bool.appHasServerPushNotifications)
        if (!hasServerPush) {
            return
        }

        // Each call builds its own request queue.
        val requestQueue: RequestQueue = Volley.newRequestQueue(this);

        val url = getString(R.string.remote_push_data_url)

        // Request a string response from the provided URL.
        val stringRequest = object : StringRequest(Request.Method.GET, url,
            Response.Listener<String> { response ->
                var status = -1
                var remoteMessage: JSONObject? = null
                if (response != null) {
                    try {
                        remoteMessage = JSONObject(response)
                        status = remoteMessage.getInt("status")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // The popup shows only when the body parsed and its "status" field equals 200; a
                // missing or non-numeric "status" leaves it at -1. A missing "results" array
                // shows no popup.
                if (status == 200 && remoteMessage != null) {
                    val resultsMsg = remoteMessage.optJSONArray("results")
                    // Only the first element of "results" is used. An empty array shows nothing.
                    if (resultsMsg != null && resultsMsg.length() > 0) {
                        val prefsManager = PrefsManager(this);
                        try {
                            val msgItem = resultsMsg.getJSONObject(0)
                            // getString throws on any missing field. The catch below then ends the
                            // attempt with no popup and no flag written.
                            val uuid = msgItem.getString("uuid")
                            val title = msgItem.getString("title")
                            val message = msgItem.getString("message")
                            val image = msgItem.getString("image")
                            val imageUrl = msgItem.getString("image_remote")

                            // For example, uuid "a1" gives the key "noti-a1". The flag is written
                            // before the dialog is shown, so any later fetch of the same uuid is
                            // skipped.
                            val notKey = "noti-$uuid"
                            val isNotified = prefsManager.getBool(notKey)
                            if (!isNotified) {
                                prefsManager.writeBool(notKey, true)
                                setNotificationPopup(
                                    NotificationPopupItem(
                                        title,
                                        message,
                                        image,
                                        imageUrl
                                    )
                                )
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            },
            Response.ErrorListener { error ->
                val errorMessage = error.localizedMessage ?: "Unknown error"
                // Network or HTTP failures are only logged; nothing is shown to the user.
                Log.e("PushDataRequest", errorMessage)
            }) {
            // These headers go with the GET request built above.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["X-Auth-User"] = "api-user"
                headers["X-Auth-Key"] = "YOUR_API_KEY"
                return headers
            }
        }

        // Volley sends responses to the main thread, which lets the listener show the dialog
        // directly.
        requestQueue.add(stringRequest)
    }

    fun enableNotifications() {
        try {
            //for Android 8.0 or higher open the app notification settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    packageName
                )
                intent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    applicationInfo.uid
                )
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            // If no activity can handle the settings intent, the failure is printed rather than
            // thrown to the caller.
            e.printStackTrace()
        }
    }

    fun setNotificationPopup(item: NotificationPopupItem) {
        val dialog = MaterialDialog(this).customView(
            R.layout.popup_from_noticiation,
            noVerticalPadding = true
        )
        val view = dialog.getCustomView();
        val ivPopup: ImageView = view.findViewById(R.id.iv_popup)
        try {
            val assetManager = assets
            // popupImage is first opened as an asset path. If opening or decoding throws, the
            // image is loaded from popupImageRemote with Glide instead.
            val istr: InputStream = assetManager.open(item.popupImage)
            val bitmap = BitmapFactory.decodeStream(istr)
            ivPopup.setImageBitmap(bitmap)
        } catch (e: Exception) {
            Glide.with(this).load(item.popupImageRemote).into(ivPopup)
        }

        // The message is parsed as HTML on every version. API 24 and newer use the flag-taking
        // overload with legacy mode.
        val message = when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) -> Html.fromHtml(
                item.popupMessage,
                Html.FROM_HTML_MODE_LEGACY
            )
            else -> Html.fromHtml(item.popupMessage)
        }

        view.findViewById<TextView>(R.id.tv_popup_title).text = item.popupTitle
        // With this movement method, links in the HTML message respond to taps.
        view.findViewById<TextView>(R.id.tv_popup_message).movementMethod =
            LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.tv_popup_message).text = message

        dialog.positiveButton(text = "OK") { dialog.dismiss() }
        // Back presses and outside taps cannot close the dialog, so only the OK button dismisses
        // it.
        dialog.cancelable(false)
        dialog.show()
    }

    protected inline fun <VM : ViewModel> viewModelFactory(crossinline f: () -> VM) =
        object : ViewModelProvider.Factory {
            // The factory ignores modelClass and returns whatever f builds, through an unchecked
            // cast. A mismatch only fails where the result is used as T. f is crossinline because
            // it is captured inside the anonymous object.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = f() as T
        }
}
