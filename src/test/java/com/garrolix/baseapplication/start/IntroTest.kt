/*
 * Tests onboarding and the trial offer under Robolectric: the tutorial pager, the trial slides
 * with their audio, the offer dialog, UI language, and a trial purchase that unlocks the app and
 * schedules a reminder notification. Each test starts from runSplash, and Robolectric's media
 * player is given a one-second duration for any source so the slide audio can prepare. State is
 * checked through PrefsManager, which holds both the onboarding flag and the purchase flag keyed
 * by the trial SKU. Koin is stopped after each test.
 */
package com.garrolix.baseapplication.start

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.Notification
import android.content.Context
import android.media.MediaPlayer
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.autorec.AutoRecTest.Companion.fieldOf
import com.garrolix.baseapplication.ui.intro.OnBoardingActivity
import com.garrolix.baseapplication.ui.intro.TrialActivity
import com.garrolix.baseapplication.ui.intro.TrialDialogFragment
import com.garrolix.baseapplication.util.LocalNotification
import com.garrolix.baseapplication.util.PrefsManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** Onboarding and the trial offer. */
@RunWith(RobolectricTestRunner::class)
class IntroTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PrefsManager(app)
    /**
     * The same string serves as the subscription SKU and as the preference key that marks the
     * trial as bought.
     */
    private val trialSku = "birds.trial.yearly"

    @Before
    fun setUp() {
        runSplash()
        // Robolectric's media player plays only sources it is told about
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun onboardingShowsTheTutorialPagesAndClosesOnTheLast() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // The onboarding flag is stored as soon as the activity has been set up.
        assertTrue(prefs.getBool(PrefsManager.ON_BOARDING_DISPLAYED))
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        val next = activity.findViewById<Button>(R.id.btn_next)
        assertEquals("Weiter", next.text.toString())
        // Two clicks move from page 0 to page 2, the last of three.
        repeat(2) {
            next.performClick()
            // a pager scrolls from frame to frame as it is drawn, which Robolectric does not do
            repeat(40) { idle(20); pager.computeScroll() }
        }
        assertEquals(2, pager.currentItem)
        // On the last page the button reads Fertig, and one more click finishes the activity.
        assertEquals("Fertig", next.text.toString())
        next.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * Two clicks on next, each followed by idling, open the offer dialog; the cast throws if no
     * fragment carries the tag "trialPopup".
     */
    private fun trialDialog(activity: TrialActivity): TrialDialogFragment {
        val next = activity.findViewById<Button>(R.id.btn_next)
        repeat(2) { next.performClick(); idle() }
        return activity.supportFragmentManager.findFragmentByTag("trialPopup") as TrialDialogFragment
    }

    @Test
    fun trialShowsTheSlidesAndTheOfferWhoseAcceptanceBuysNothingHere() {
        val activity = Robolectric.buildActivity(TrialActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        val description = activity.findViewById<TextView>(R.id.tv_description)
        assertTrue(description.text.contains("Stimmen"))
        activity.findViewById<Button>(R.id.btn_next).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(description.text.contains("automatisch erkennen"))

        // requireView throws if the dialog fragment has no view yet.
        val dialog = trialDialog(activity).requireView()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_title).text.contains("7 Tage"))
        // The offer lists three benefits.
        assertEquals(3, dialog.findViewById<RecyclerView>(R.id.rv_trial_period_benefits).adapter!!.itemCount)
        dialog.findViewById<Button>(R.id.btn_accept_trial).performClick()
        idle()
        // unpaid: the billing flow ends without a purchase
        assertFalse(prefs.getBool(trialSku))
        // With no purchase the activity stays open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSlideAudioPlayerIsReleasedWhenReplacedAndOnDestroy() {
        val trial = Robolectric.buildActivity(TrialActivity::class.java).setup()
        idle()
        trial.get().findViewById<Button>(R.id.btn_next).performClick()
        idle()
        val first = player(trial.get())
        // Pausing and resuming replaces the slide's player with a new instance.
        trial.pause().resume()
        val second = player(trial.get())
        // A released MediaPlayer reaches END in Robolectric, so the first player was released when
        // it was replaced.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        trial.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).state)
    }

    private fun player(activity: TrialActivity) = fieldOf(activity, "mediaPlayer") as MediaPlayer

    @Test
    fun trialTextsFollowTheUiLanguage() {
        // The stored UI locale en_GB switches the slide texts to English.
        prefs.writeString("PREF_CURRENT_UI_LOCALE", "en_GB")
        val activity = Robolectric.buildActivity(TrialActivity::class.java).setup().get()
        idle()
        assertTrue(activity.findViewById<TextView>(R.id.tv_description).text.contains("sounds"))
    }

    @Test
    fun aTrialPurchaseUnlocksAndSchedulesTheReminder() {
        val activity = Robolectric.buildActivity(TrialActivity::class.java).setup().get()
        idle()
        val dialog = trialDialog(activity).requireView()
        // Checking the box asks for the reminder that is asserted further down.
        dialog.findViewById<CheckBox>(R.id.cb_notify_me).isChecked = true
        dialog.findViewById<Button>(R.id.btn_accept_trial).performClick()
        idle()

        BillingClient.recordTestPurchase(trialSku, BillingClient.SkuType.SUBS)
        val client = BillingClient.newBuilder(app).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // single throws unless exactly one subscription purchase is present, the one recorded
        // above.
        val purchase = client.queryPurchases(BillingClient.SkuType.SUBS).purchasesList!!.single()
        // handlePurchase suspends, so runBlocking waits until it has stored, acknowledged and
        // finished.
        runBlocking { activity.handlePurchase(purchase) }

        assertTrue(prefs.getBool(trialSku))
        assertTrue(purchase.isAcknowledged)
        assertTrue(activity.isFinishing)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        val sixDays = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(6)
        // Six days is 518,400,000 ms from now; the alarm must fall within one minute either side
        // of that.
        assertTrue(alarm.triggerAtTime in sixDays - 60000..sixDays + 60000)

        val reminder = shadowOf(alarm.operation).savedIntent
        // Robolectric does not fire alarms, so the saved intent of the scheduled PendingIntent is
        // passed straight to the receiver.
        LocalNotification().onReceive(app, reminder)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single()
        assertEquals("Ihr Testzeitraum endet morgen.", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
