/*
 * Checks that notification popups reach the screen by three routes: push extras on the splash
 * intent, which the splash forwards to the main screen; an FCM data message handed straight to
 * MyFirebaseMessagingService; and a message the main screen fetches from a local server. Each test
 * counts the shown dialogs whose texts contain the popup's title. The servers field is shared with
 * tearDown, which stops the server and Koin after every test.
 */
package com.garrolix.baseapplication.start

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.garrolix.baseapplication.service.MyFirebaseMessagingService
import com.garrolix.baseapplication.ui.intro.OnBoardingActivity
import com.garrolix.baseapplication.ui.intro.SplashActivity
import com.garrolix.baseapplication.util.PrefsManager
import localserver.LocalServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Notification popups: the push tap's extras, the FCM data message and the server pull. */
@RunWith(RobolectricTestRunner::class)
class NotificationPopupTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var servers: LocalServers? = null

    @After
    fun tearDown() {
        servers?.stop()
        stopKoin()
    }

    /**
     * Sets all four popup keys, with an empty remote image; a message lacking any of them shows no
     * popup.
     */
    private fun Intent.withPopup(title: String) = putExtra("PopupTitle", title).putExtra("PopupMessage", "Text")
        .putExtra("PopupImage", "push_popup.png").putExtra("PopupImageRemote", "")

    @Test
    fun pushTapExtrasShowThePopupOnTheMainScreen() {
        startMain(runSplash(Intent(app, SplashActivity::class.java).withPopup("Neue Arten")))
        assertEquals(1, dialogsWith("Neue Arten").size)
    }

    private fun sendMessage(intent: Intent) {
        // The messaging-event action makes the service treat the intent as an incoming message
        // whose extras are its data.
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            intent.setAction("com.google.firebase.MESSAGING_EVENT")).create().startCommand(0, 1)
        idle()
    }

    @Test
    fun fcmDataMessageReachesEveryLiveActivity() {
        val live = List(2) { Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get() }
        val gone = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().pause().stop().destroy().get()
        sendMessage(Intent().withPopup("Vogel des Jahres"))
        // A dialog's context wraps the activity it was created for, so the base context names the
        // owning activity.
        val owners = dialogsWith("Vogel des Jahres").map { (it.context as ContextWrapper).baseContext }
        assertTrue(live.all { it in owners } && gone !in owners)
        // a message without all four keys is dropped
        sendMessage(Intent().putExtra("PopupTitle", "Unvollständig"))
        assertTrue(dialogsWith("Unvollständig").isEmpty())
    }

    @Test
    fun serverMessageIsShownOnce() {
        servers = LocalServers.start(LocalServers.PORT)
        val asked: (PrefsManager) -> Unit = { it.writeBool(PrefsManager.NOTIFICATION_ALREADY_REQUESTED, true) }
        val intent = runSplash()
        startMain(intent, prepare = asked)
        waitFor { dialogsWith("Neue Daten").isNotEmpty() }
        assertTrue(PrefsManager(app).getBool("noti-local-1"))

        startMain(intent, prepare = asked)
        // Two requests show that the second start asked the server again; the count below then
        // proves no second dialog appeared.
        waitFor { servers!!.received().size == 2 }
        idle()
        assertEquals(1, dialogsWith("Neue Daten").size)
        assertEquals("api-user", servers!!.received().last().headers["x-auth-user"])
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            // Each round advances 50 ms of looper time and then sleeps 50 ms of real time so work
            // on other threads can progress; after 100 rounds it fails.
            idle(50)
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not reached")
    }
}
