// Stand-in for Firebase Remote Config: the real service is Google's server, which no machine here
// reaches (and the library is not served). It serves the defaults the app sets (an XML resource of
// <entry><key/><value/></entry>), overridden after fetchAndActivate by the values of the JSON file
// that the system property `remoteconfig.file` names, if it is there: {"key": value, …}, where a
// value that is not a string is served as its JSON text.
package com.google.firebase.remoteconfig

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.currentApplication
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber
import java.io.File

class FirebaseRemoteConfig private constructor(private val application: Application) {

    private val defaults = HashMap<String, String>()
    private val activated = HashMap<String, String>()
    /** Values come from a local file, so there is no fetch to throttle: the settings change nothing. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val read = HashMap<String, String>()
        application.resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = (value ?: "") + parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            key?.let { read[it] = value ?: "" }
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
            }
        }
        synchronized(this) {
            defaults.clear()
            defaults.putAll(read)
        }
        return Tasks.forResult(null)
    }

    /** Reads the local file at every call. */
    fun fetchAndActivate(): Task<Boolean> {
        val path = System.getProperty(FILE_PROPERTY) ?: return Tasks.forResult(false)
        val file = File(path)
        if (!file.isFile) {
            Timber.tag("RemoteConfig").d("No remote config file at %s", file.absolutePath)
            return Tasks.forResult(false)
        }
        return try {
            val json = JSONObject(file.readText())
            val fetched = json.keys().asSequence().associateWith { key ->
                val value = json.get(key)
                if (value is String) value else value.toString()
            }
            val changed = synchronized(this) {
                val before = HashMap(activated)
                activated.clear()
                activated.putAll(fetched)
                before != activated
            }
            Tasks.forResult(changed)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    @Synchronized
    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    companion object {
        const val FILE_PROPERTY = "remoteconfig.file"
        private var instance: FirebaseRemoteConfig? = null

        /** One instance per application, so that a new Robolectric application starts afresh. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val application = currentApplication()
            return instance?.takeIf { it.application === application }
                ?: FirebaseRemoteConfig(application).also { instance = it }
        }
    }
}
