/*
 * Runs a paged trial intro that ends in a subscription purchase. Slide data comes from a JSON
 * asset through the view model; the Next button and fling gestures move one shared index,
 * currentPositionInViewPager. That index drives the pager page, the description text, per-slide
 * video and audio, and a background image that scrolls in step in a scroll view the user cannot
 * touch. View sizes measured in onWindowFocusChanged feed the background scroll distance and the
 * video placement. When the billing client connects, it fetches details for the trial SKU.
 * Accepting the dialog on the last slide launches the billing flow, and the purchase listener
 * acknowledges the purchase, stores a flag, may schedule a reminder alarm and finishes.
 */
package com.garrolix.baseapplication.ui.intro

import android.Manifest
import android.animation.ObjectAnimator
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.TrialPeriodItem
import com.garrolix.baseapplication.data.model.TrialPeriodSlideItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.intro.adapter.TrialAdapter
import com.garrolix.baseapplication.util.ImageFromAssets
import com.garrolix.baseapplication.util.LocalNotification
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.CustomViewScroller
import com.garrolix.baseapplication.viewmodel.trial.TrialsViewModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Acts as its own gesture listener for the pager and as the callback target for the trial dialog's
 * accept, dismiss and reminder-checkbox actions.
 */
class TrialActivity : BaseActivity(), GestureDetector.OnGestureListener, OnTrialPeriodActionListener  {

    /**
     * Resolved lazily through Koin; its trialPeriodItem LiveData is what fills slides and
     * trialPeriodItem.
     */
    private val viewModel: TrialsViewModel by inject()
    private lateinit var dataFetcher: OfflineDataFetcher
    private lateinit var prefsManager: PrefsManager

    companion object {
        /**
         * The swipe thresholds are compared in onFling as pixels of travel and pixels per second
         * of velocity; scrollDuration is shared by the pager scroller and the background animator
         * so both move over the same 360 ms.
         */
        const val swipeThreshold = 100
        const val swipeVelocityThreshold = 1000
        const val trialPeriodFile = "trial_period.json"
        const val trialPeriodBackgroundImgPath = "trial/background.jpg"
        const val scrollDuration = 360L
        const val notificationsRequestCode = 1111
    }

    /**
     * Read from an integer resource and used only for the background anchor distance, so it is
     * independent of how many slides the JSON actually holds.
     */
    var slidesCnt: Int = 0

    /**
     * Index of the shown slide, moved only by the Next button and onFling; description, video and
     * audio all read it rather than the pager's own position.
     */
    private var currentPositionInViewPager: Int = 0
    private lateinit var adapter: TrialAdapter
    /**
     * Empty until the view model emits, so the slide methods guard on its size.
     */
    private var slides: ArrayList<TrialPeriodSlideItem> = arrayListOf()
    private lateinit var gestureDetector: GestureDetector
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Pixels the background scrolls per slide; zero until the window first gets focus.
     */
    var currentBackgroundImageAnchorDistance: Int = 0
    private lateinit var backgroundBitmap: Bitmap
    private lateinit var trialPeriodItem: TrialPeriodItem

    private lateinit var localizationManager: LocalizationManager

    /**
     * Pager geometry measured on focus change; all zero before that, which the video sizing
     * depends on.
     */
    var viewPagerYOffset: Int = 0
    var viewPagerWidth: Int = 0
    var viewPagerHeight: Int = 0
    var viewPagerScreenRatio: Double = 0.0

    private lateinit var trialConfirmationDialogFragment: TrialDialogFragment

    // Trial
    private lateinit var billingClient: BillingClient
    /**
     * Stays null until the SKU query returns a result; until then accepting the trial does
     * nothing.
     */
    private var trialPeriodSKU: SkuDetails? = null

    /**
     * Taken from the dialog when the trial is accepted and read later in handlePurchase to decide
     * on the reminder alarm.
     */
    private var showPushNotificationReminderOnTrialEnding = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge under a transparent status bar so the background image fills the
        // whole screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.statusBarColor = Color.TRANSPARENT

        setContentView(R.layout.activity_trial)

        dataFetcher = OfflineDataFetcher(this)

        localizationManager = LocalizationManager(this)

        prefsManager = PrefsManager(this)

        mediaPlayer = MediaPlayer()

        slidesCnt = resources.getInteger(R.integer.trial_screen_slides)

        gestureDetector = GestureDetector(this, this)
        backgroundBitmap = ImageFromAssets.getBitmapFromAssets(this, trialPeriodBackgroundImgPath)

        // disable scrollview swipes
        findViewById<HorizontalScrollView>(R.id.scrollview).setOnTouchListener { _, _ -> true }

        // Pager touches go through the gesture detector so onFling can move the shared index; the
        // detector's result is returned as the listener's result.
        findViewById<ViewPager>(R.id.viewPager).setOnTouchListener { _, event ->
            return@setOnTouchListener gestureDetector.onTouchEvent(event)
        }

        val bgImgView = findViewById<ImageView>(R.id.iv_background)

        bgImgView.setImageBitmap(backgroundBitmap)

        // replace ViewPager's default Scroller
        val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
        mScroller.isAccessible = true
        mScroller.set(findViewById<ViewPager>(R.id.viewPager), CustomViewScroller(this, LinearInterpolator(), scrollDuration.toInt()))

        // Localized label, with the given text as the fallback.
        val btnTitle = localizationManager.getLocalizedWord("TUTORIAL_NEXT", "Verder")
        findViewById<Button>(R.id.btn_next).text = btnTitle
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // On the last index, Next opens the trial dialog instead of advancing.
            if (currentPositionInViewPager == slides.size - 1) {
                // open trial period options dialog
                openTrialPeriodOptionDialog()
            } else {
                currentPositionInViewPager += 1
                // On phones the background follows; setBackgroundImagePosition repeats the tablet
                // check and sets the description again.
                setDescriptionForSlide()
                if (!resources.getBoolean(R.bool.isTablet))
                    setBackgroundImagePosition()
                findViewById<ViewPager>(R.id.viewPager).currentItem = currentPositionInViewPager
            }
        }

        adapter = TrialAdapter(this)

        // Each emission replaces the slide list, rebinds the adapter and sets trialPeriodItem,
        // which the billing setup, handlePurchase and the dialog read later.
        viewModel.trialPeriodItem.observe(this) {
            trialPeriodItem = it
            slides = it.slides
            adapter.setSlides(slides)
            findViewById<ViewPager>(R.id.viewPager).adapter = adapter
            setDescriptionForSlide()
        }

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // An offset of 0 means the pager has settled on a page, so media starts for the
                // current index; while a swipe is in progress the video layout is hidden.
                if (positionOffset == 0f) {
                    setVideoForSlideIfAvailable()
                    setAudioForSlideIfAvailable()
                } else {
                    findViewById<ConstraintLayout>(R.id.video_layout).visibility = View.GONE
                }
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })


        // The stored UI locale builds a second file name, e.g. "de" gives "trial_period-de.json".
        val curLocalePref = prefsManager.getString("PREF_CURRENT_UI_LOCALE")

        val trialPeriodFileLocalized = trialPeriodFile.replace(".json", "-$curLocalePref.json")

        // The base file is tried first, and the localized name is read only if the base file
        // cannot be opened.
        val trialPeriodJsonString = getJsonDataFromAsset(trialPeriodFile, trialPeriodFileLocalized)

        // If neither asset loads, the slides are never filled and billing is never connected, but
        // the notification channel is still created.
        if (trialPeriodJsonString != null) {
            viewModel.getTrialPeriod(trialPeriodJsonString)

            // create BillingClient
            connectBillingClient()
        }

        // create notification channel for trial ending reminder
        createNotificationChannel()
    }


    private fun setBackgroundImagePosition() {
        // scrollTo with animation
        if (!resources.getBoolean(R.bool.isTablet)) {
            // Example: position 2 with an anchor distance of 480 animates scrollX to 960 over 360
            // ms.
            val scrollX = currentPositionInViewPager * currentBackgroundImageAnchorDistance
            runOnUiThread {
                val animator = ObjectAnimator.ofInt(findViewById<HorizontalScrollView>(R.id.scrollview), "scrollX", scrollX)
                animator.interpolator = LinearInterpolator()
                animator.duration = scrollDuration
                animator.start()
            }
        }
        setDescriptionForSlide()
    }

    private fun setDescriptionForSlide() {
        // Guards against an empty list and an index past its end.
        if (slides.size > 0 && currentPositionInViewPager <= slides.size - 1) {
            val curHtmlText = slides[currentPositionInViewPager].description
            findViewById<CustomFontTextView>(R.id.tv_description).text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(curHtmlText, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(curHtmlText)
                }
        }
    }

    private fun setVideoForSlideIfAvailable() {
        // Only an empty list is guarded; the index is otherwise assumed to be in range.
        if (slides.size == 0) return
        val slide = slides[currentPositionInViewPager]

        val videoTag = slide.video

        if (videoTag.isNotEmpty()) {

            var calculatedVideoWidth = 0
            var calculatedVideoTopMargin = 0

            // Compares the slide's aspect ratio with the pager's: a relatively wider slide sizes
            // the video from pager width, otherwise from pager height. Example: a 1080x1920 slide
            // (0.5625) against a 1080x2000 pager (0.54) takes the width branch.
            if (slide.slideWidth/slide.slideHeight.toDouble() >= viewPagerScreenRatio) {
                calculatedVideoWidth = (slide.videoWidthRatio * viewPagerWidth).toInt()
                calculatedVideoTopMargin = (slide.videoCenterRatio * slide.slideHeight).toInt()
            } else {
                calculatedVideoWidth = (slide.videoHeightRatio * viewPagerHeight).toInt()
                calculatedVideoTopMargin = (slide.videoCenterRatio * viewPagerHeight).toInt()
            }

            // Moves the video up by a share of its own computed size. Example: ratio 0.5 of width
            // 540 subtracts 270 from a margin of 768, giving 498 before the pager's Y offset is
            // added.
            calculatedVideoTopMargin -= (slide.videoYOffsetRatio * calculatedVideoWidth).toInt()

            runOnUiThread {
                val l = findViewById<ConstraintLayout>(R.id.video_layout)
                val lp = l.layoutParams as ConstraintLayout.LayoutParams
                lp.dimensionRatio = slide.videoLayoutRatio
                lp.width = calculatedVideoWidth
                lp.topMargin = calculatedVideoTopMargin + viewPagerYOffset
                l.layoutParams = lp
            }

            // The slide's video name is resolved as a raw resource of this package.
            findViewById<VideoView>(R.id.videoView).setVideoURI(Uri.parse("android.resource://${packageName}/raw/${slide.video}"))
            // A black or white mask covers the video until 150 ms after playback starts; the
            // layout is shown before preparation finishes.
            findViewById<ImageView>(R.id.iv_video_mask).setBackgroundColor(if (slide.videoDarkMask) Color.BLACK else Color.WHITE)
            findViewById<ImageView>(R.id.iv_video_mask).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.video_layout).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.videoView).setOnPreparedListener {
                it.isLooping = true
                findViewById<VideoView>(R.id.videoView).start()
                Handler(Looper.getMainLooper()).postDelayed({
                    runOnUiThread {
                        findViewById<ImageView>(R.id.iv_video_mask).visibility = View.GONE
                    }
                }, 150)
            }
        } else {
            // A slide without video stops any playback and hides the video layout.
            if (findViewById<VideoView>(R.id.videoView).isPlaying) findViewById<VideoView>(R.id.videoView).stopPlayback()
            findViewById<ConstraintLayout>(R.id.video_layout).visibility = View.GONE
        }
    }

    private fun setAudioForSlideIfAvailable() {
        if (slides.size > 0) {
            val audioFile = slides[currentPositionInViewPager].audioFile
            if (audioFile.isNotEmpty()) {
                // Releases the old player and creates a new one on every call, so the new data
                // source is always set on a fresh player.
                mediaPlayer.release()
                mediaPlayer = MediaPlayer()

                // The audio bytes are written to a new temp file in cacheDir and played from its
                // path; missing data gives an empty file, and deleteOnExit removes it only when
                // the process exits.
                val audioData = dataFetcher.getByteArray(audioFile)
                val fd = File.createTempFile("TmpSlideSong", ".mp3", cacheDir)
                fd.deleteOnExit()
                val fos = FileOutputStream(fd)
                val dataToStream = audioData ?: ByteArray(0)
                fos.write(dataToStream)
                fos.close()

                mediaPlayer.setDataSource(fd.absolutePath)
                // prepare is synchronous and triggers the listener that starts playback; its
                // exceptions are swallowed, so an unplayable file just stays silent.
                mediaPlayer.setOnPreparedListener { mediaPlayer.start() }
                try {
                    mediaPlayer.prepare()
                } catch (e: java.lang.IllegalStateException) {
                } catch (e: IOException) {
                }
            } else {
                stopAudioIfPlaying()
            }
        }
    }

    /**
     * Stops only a playing player; setAudioForSlideIfAvailable releases it on the next audio slide
     * anyway.
     */
    private fun stopAudioIfPlaying() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
    }

    /**
     * Returns the first asset under trial/ that opens, trying filename before
     * backupLocalizationFilename, or null if both throw.
     */
    private fun getJsonDataFromAsset(filename: String, backupLocalizationFilename: String): String? {
        try {
            return assets.open("trial/$filename").bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()

            // load backup localization if exists
            try {
                return assets.open("trial/$backupLocalizationFilename").bufferedReader().use { it.readText() }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
            return null
        }
    }


    /**
     * Also called again from the disconnect dialog, which builds and connects a new client each
     * time.
     */
    internal fun connectBillingClient() {

        // Each reported purchase is handled in its own coroutine on the IO dispatcher, in a scope
        // not tied to the activity's lifecycle; the result code is not checked.
        val purchasesUpdatedListener = PurchasesUpdatedListener { _, purchases ->
            purchases?.forEach { purchase ->
                CoroutineScope(Dispatchers.IO).launch {
                    handlePurchase(purchase)
                }
            }
        }
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener)
            .enablePendingPurchases().build()

        billingClient.startConnection(object : BillingClientStateListener {
            // On disconnect the user can retry, which re-runs the whole setup.
            override fun onBillingServiceDisconnected() {
                // Open pop-up informing that billing is disconnected
                MaterialDialog(this@TrialActivity).show {
                    title(text = getString(R.string.google_billing_lost_connection_title))
                    negativeButton(text = getString(R.string.google_billing_lost_connection_cancel)) {
                        // Do nothing
                    }
                    positiveButton(text = getString(R.string.google_billing_lost_connection_try_to_connect)) {
                        connectBillingClient()
                    }
                }
            }

            // On success queries subscription details for the single trial SKU; if several details
            // come back, the last one is kept.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    val params = SkuDetailsParams.newBuilder()
                    val skuList = ArrayList<String>()
                    skuList.add(trialPeriodItem.trialSku)
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                    billingClient.querySkuDetailsAsync(params.build()) { result, skuDetailsList ->
                        if (skuDetailsList != null) {
                            for (skuDetails in skuDetailsList) {
                                trialPeriodSKU = skuDetails
                                Timber.tag("IAP-trial-tag").d(skuDetails.freeTrialPeriod)
                            }
                        }
                    }
                } else {
                    Timber.tag("IAP").e("Billing library not connected $debugMessage")
                }
            }
        })
    }

    /**
     * Handles only PURCHASED purchases: it acknowledges any not yet acknowledged, then, if the
     * first SKU is the trial SKU, stores a true flag keyed by that SKU, optionally schedules the
     * reminder and finishes.
     */
    internal suspend fun handlePurchase(purchase: Purchase) {

        Timber.tag("Purchase Acknowledged").d(purchase.purchaseToken)

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)

                val ackPurchaseResult = withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
                Timber.tag("IAP-Acknowledgement").d(ackPurchaseResult.debugMessage ?: "purchase acknowledged")
            }

            if (purchase.skus[0] == trialPeriodItem.trialSku) {
                prefsManager.writeBool(trialPeriodItem.trialSku, true)
                if (showPushNotificationReminderOnTrialEnding) {
                    scheduleNotificationAsTrialEndingReminder()
                }
                finish()
            }
        }
    }

    /**
     * Creates a new dialog each time and passes the trial benefits, title and disclaimer as
     * arguments; its callbacks arrive in the listener methods below.
     */
    private fun openTrialPeriodOptionDialog() {
        trialConfirmationDialogFragment = TrialDialogFragment()

        val bundle = Bundle()
        bundle.putStringArrayList("trial_benefits", trialPeriodItem.trialBenefits)
        bundle.putString("trial_period_title", trialPeriodItem.trialTitle)
        bundle.putString("trial_period_disclaimer", trialPeriodItem.trialDisclaimer)
        trialConfirmationDialogFragment.arguments = bundle
        trialConfirmationDialogFragment.show(supportFragmentManager, "trialPopup")
    }


    /**
     * Uses "local-channel" as both id and name; creating a channel with an existing id does not
     * add a duplicate. Channels exist only from Android O onward.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "local-channel"
            val descriptionText = "Local notifications"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val builder = NotificationChannel(name, name, importance).apply {
                description = descriptionText
            }
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(builder)
        }
    }


    /**
     * Schedules a broadcast one day before the trial ends, e.g. a length of 7 fires 6 days from
     * now; reusing request code 11 with FLAG_UPDATE_CURRENT replaces an earlier pending reminder
     * instead of adding one. Nothing is scheduled below Android O.
     */
    private fun scheduleNotificationAsTrialEndingReminder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(applicationContext, LocalNotification::class.java)
            val title = getString(R.string.app_name)
            val message = localizationManager.getLocalizedWord("TRIAL_PERIOD_ENDING_REMINDER")
            val id = 11

            intent.putExtra("localTitleExtra", title)
            intent.putExtra("localMessageExtra", message)

            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(resources.getInteger(R.integer.trial_period_length) - 1L),
                pendingIntent
            )
        }
    }

    /**
     * The other gesture callbacks consume nothing; only onFling acts.
     */
    override fun onDown(p0: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(p0: MotionEvent) {
    }

    override fun onSingleTapUp(p0: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        p0: MotionEvent,
        p1: MotionEvent,
        p2: Float,
        p3: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(p0: MotionEvent) {
    }

    /**
     * Acts only on mostly horizontal flings beyond both thresholds: a right swipe goes back, a
     * left swipe goes forward, both bounded by the list. Example: diffX -250, diffY 40, velocityX
     * -1800 moves forward one slide. Every path returns false.
     */
    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        try {
            val diffY: Float = e2.y - e1.y
            val diffX: Float = e2.x - e1.x
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > swipeThreshold && abs(velocityX) > swipeVelocityThreshold) {
                    if (diffX > 0) {
                        if (currentPositionInViewPager > 0) {
                            currentPositionInViewPager -= 1
                            findViewById<ViewPager>(R.id.viewPager).currentItem =
                                currentPositionInViewPager
                            setBackgroundImagePosition()
                        }
                    } else {
                        if (currentPositionInViewPager < slides.size - 1) {
                            currentPositionInViewPager += 1
                            findViewById<ViewPager>(R.id.viewPager).currentItem =
                                currentPositionInViewPager
                            setBackgroundImagePosition()
                        }
                    }
                    return false
                }
            } else {
                return false
            }
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        return false
    }


    /**
     * Restarts video and audio for the current slide when the screen returns; onPause stops only
     * the audio.
     */
    override fun onResume() {
        super.onResume()
        setVideoForSlideIfAvailable()
        setAudioForSlideIfAvailable()
    }

    override fun onPause() {
        stopAudioIfPlaying()
        super.onPause()
    }

    /**
     * Frees the player's native resources when the activity is destroyed.
     */
    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Runs on every focus change and recomputes the scroll step as (content width - viewport
     * width) / (slidesCnt - 1), e.g. (3000 - 1080) / 4 = 480 for five slides.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        currentBackgroundImageAnchorDistance =
            (findViewById<HorizontalScrollView>(R.id.scrollview).getChildAt(0).width - findViewById<HorizontalScrollView>(
                R.id.scrollview
            ).width) / (slidesCnt - 1)

        viewPagerYOffset = findViewById<ViewPager>(R.id.viewPager).y.toInt()
        viewPagerHeight = findViewById<ViewPager>(R.id.viewPager).height
        viewPagerWidth = findViewById<ViewPager>(R.id.viewPager).width
        // This ratio is compared with each slide's aspect ratio in setVideoForSlideIfAvailable.
        viewPagerScreenRatio = viewPagerWidth/viewPagerHeight.toDouble()
    }

    /**
     * Stores the reminder choice before launching the flow so handlePurchase sees it; without
     * fetched SKU details nothing happens.
     */
    override fun onTrialPeriodAccepted(sendNotificationReminder: Boolean) {
        if (trialPeriodSKU != null) {
            showPushNotificationReminderOnTrialEnding = sendNotificationReminder
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(trialPeriodSKU!!).build()
            val responseCode = billingClient.launchBillingFlow(this, flowParams)
        }
    }

    /**
     * Ticking the reminder box in the dialog asks for notification permission.
     */
    override fun onSendNotificationReminderChecked() {
        askNotificationPermission()
    }

    /**
     * Dismissing the trial dialog closes this screen.
     */
    override fun onTrialPeriodDismissed() {
        finish()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // disabled
    }


    /**
     * On Android 13 and later, requests the runtime permission whenever it is not granted. On
     * older versions, shows a settings dialog when notifications are off, but only once, because
     * the stored flag then stays true.
     */
    private fun askNotificationPermission() {
        val permDeniedKey = "NOTI_PERMISSION_ALREADY_REQUESTED_v3"
        val notificationMaybeDenied = prefsManager.getBool(permDeniedKey)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request the POST_NOTIFICATIONS permission if it was not enabled
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    notificationsRequestCode
                )
            }
        } else {
            // Offer notifications settings menu for older Android versions
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && !notificationMaybeDenied) {
                prefsManager.writeBool(permDeniedKey, true)
                val title = localizationManager.getLocalizedWord("PUSH_REQUEST_TITLE",
                    "Push Notifications")
                val message = localizationManager.getLocalizedWord("PUSH_REQUEST_MESSAGE",
                    "Push notifications are currently turned off. If you would like to turn them on, please click on settings.")
                val positiveButtonText = localizationManager.getLocalizedWord("PUSH_REQUEST_POS_BUTTON", "Settings")
                val negativeButtonText = localizationManager.getLocalizedWord("PUSH_REQUEST_NEG_BUTTON", "Not now")
                MaterialDialog(this).show {
                    title(text = title)
                    message(text = message)
                    positiveButton(text = positiveButtonText) {
                        enableNotifications()
                    }
                    negativeButton(text = negativeButtonText) {
                        // do nothing
                    }
                }
            }
        }
    }
}
