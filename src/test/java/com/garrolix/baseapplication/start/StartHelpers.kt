/*
 * Helpers that run SplashActivity and MainActivity under Robolectric and read back what they
 * started and showed. runSplash yields the intent that startMain builds the main screen from after
 * writing its preferences. idle advances the paused main looper so posted and delayed work runs,
 * and dialogsWith searches each shown dialog's views through texts.
 */
package com.garrolix.baseapplication.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.intro.SplashActivity
import com.garrolix.baseapplication.util.PrefsManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper for the given time. */
fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the splash screen as the launcher does and returns the intent it opens the main screen with. */
fun runSplash(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)): Intent {
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    idle(3000)
    // Read only after three seconds of looper time; null if the splash started nothing.
    return shadowOf(splash).nextStartedActivity
}

/** The main screen opened by the splash screen; onboarding counts as seen unless told otherwise. */
fun startMain(mainIntent: Intent = runSplash(), onBoardingSeen: Boolean = true,
              prepare: (PrefsManager) -> Unit = {}): MainActivity {
    val prefs = PrefsManager(ApplicationProvider.getApplicationContext())
    prefs.writeBool(PrefsManager.ON_BOARDING_DISPLAYED, onBoardingSeen)
    // Runs after the onboarding flag is written, so a caller can still override it.
    prepare(prefs)
    val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
    idle(1000)
    return main
}

/** Class names of all activities the given activity started, in order. */
fun startedBy(activity: Activity): List<String> =
    generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className ?: it.action!! }.toList()

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The shown dialogs whose texts contain the given text. */
fun dialogsWith(text: String): List<Dialog> =
    ShadowDialog.getShownDialogs().filter { d -> d.isShowing && texts(d.window!!.decorView).any { it.contains(text) } }
