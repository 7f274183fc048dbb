/*
 * Tests the paid recognition features end to end under Robolectric, from the photo and sound
 * classification flows to model download and the results screen that saves sightings. Each test
 * starts from openAiFromMain, which buys the subscription, walks splash and MainActivity, and
 * returns the intent that opens CameraFlowActivity. classifyPhoto builds on it to reach the
 * results intent. FakeMediaStore answers MediaStore calls, and waitFor spins the main looper until
 * background work finishes. The companion helpers are shared with other test classes, which read
 * private fields through fieldOf. Koin is stopped after each test so the next Application can
 * start it again.
 */
package com.garrolix.baseapplication.autorec

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import org.robolectric.shadows.ShadowDialog
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.autorec.CameraFlowActivity
import com.garrolix.baseapplication.ui.autorec.MicFlowActivity
import com.garrolix.baseapplication.ui.autorec.ModelDownloadActivity
import com.garrolix.baseapplication.ui.autorec.TFResultsActivity
import com.garrolix.baseapplication.ui.autorec.TFResultsActivityFragment
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.intro.SplashActivity
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin

/** Automatic recognition behind the AI purchase: photo, sound, model download (results: AutoRecResultsTest). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutoRecTest {

    /**
     * The Robolectric Application of the current test, used as context for activities, shadows,
     * files and the database.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun grant() {
        // Granting these up front keeps the camera, recorder, gallery and location code from
        // asking for permissions during the tests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION)
        // Registers FakeMediaStore under the real MediaStore authority, so content resolver calls
        // on media URIs reach it; the cropped photo that the first test reads back is served this
        // way.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun tearDown() {
        // Drops the tone source so later tests do not read it; stopKoin then clears the global
        // Koin context, which would otherwise refuse a second start in the next test.
        ShadowAudioRecord.clearSource()
        stopKoin()
    }

    @Test
    fun photoIsShotCroppedAndClassifiedIntoRankedSpecies() {
        val (_, results) = classifyPhoto(app)
        assertEquals(TFResultsActivity::class.java.name, results.component!!.className)
        // Whatever the scores, the results intent carries exactly eight species under
        // "specie-arg".
        assertEquals(8, (results.getSerializableExtra("specie-arg") as List<*>).size)
        val saved = app.contentResolver.openInputStream(Uri.parse(results.getStringExtra("cropped-photo-arg")))!!.use { android.graphics.BitmapFactory.decodeStream(it) }
        assertEquals(640 to 480, saved.width to saved.height) // the crop window starts as the whole picture
    }

    @Test
    fun labelsMapToSpeciesByLatinNameKeepingTheBestClassOfEach() {
        val (camera, _) = classifyPhoto(app)
        // classes-image.txt: 0 Turdus merula+male, 1 +female, 3 Parus major, 9/10 Anas platyrhynchos+male/female
        val probabilities = FloatArray(645) { 0.001f }
        // Turdus merula has two classes, 0.2 and 0.7, so it should rank with 0.7, its better
        // class, and not with 0.2 or the sum 0.9.
        probabilities[0] = 0.2f
        probabilities[1] = 0.7f
        probabilities[3] = 0.5f
        // Both Anas classes are set below the 0.001 baseline, so Anas ranks below every other
        // species and falls out of the top eight.
        probabilities[9] = 0f
        probabilities[10] = 0f
        // the first classification clears its scores on a background thread
        waitFor { speciesOf(camera).all { (it as SpecieItem).score == 0f } }
        // Feeds the scores straight into the activity; classifyPhoto already took the first
        // results intent, so the next started activity comes from this call.
        camera.onTFLiteInferenceResults(probabilities)
        val ranked = shadowOf(camera).nextStartedActivity.getSerializableExtra("specie-arg") as List<*>
        val names = ranked.map { (it as SpecieItem).names!!["la"] }
        // Traced: Turdus merula at 0.7 beats Parus major at 0.5, and every other species sits at
        // 0.001.
        assertEquals(listOf("Turdus merula", "Parus major"), names.take(2))
        assertEquals(8, names.size)
        assertTrue("Anas platyrhynchos" !in names)
        // the results keep their scores once this classification's reset has run
        waitFor { speciesOf(camera).all { (it as SpecieItem).score == 0f } }
        assertEquals(0.7f, (ranked[0] as SpecieItem).score!!, 0.001f)
    }

    @Test
    fun aModelThatFailsToLoadOpensNoResults() {
        val (camera, _) = classifyPhoto(app)
        // With the model file gone, the second crop below must fail to load the classifier.
        File(camera.filesDir, "GLBirdsImageClassifierAT.tflite").delete()
        camera.findViewById<View>(R.id.btn_crop).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // classifyPhoto already consumed the first results intent, so null here means the second
        // crop started nothing.
        assertNull(shadowOf(camera).nextStartedActivity)
    }

    @Test
    fun galleryPhotoIsTurnedByItsExifOrientationOnce() {
        installModel(app, "GLBirdsImageClassifierAT.tflite")
        val camera = Robolectric.buildActivity(CameraFlowActivity::class.java, openAiFromMain(app)).setup().get()
        val photo = File(app.cacheDir, "portrait.jpg")
        // A 40 by 20 JPEG with EXIF orientation ROTATE_90.
        writeJpeg(photo, 40, 20, exifRotate90 = true)
        camera.findViewById<View>(R.id.cameraRollImage).performClick()
        val picker = shadowOf(camera).nextStartedActivityForResult
        // Delivers the file URI as if the picker had returned it, through the request code the
        // activity itself used.
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        val cropped = camera.findViewById<com.theartofdev.edmodo.cropper.CropImageView>(R.id.cropview_image).getCroppedImage()!!
        // Turned once, the 40 by 20 image becomes 20 by 40; turned twice, it would be back to 40
        // by 20.
        assertEquals(20 to 40, cropped.width to cropped.height)
    }

    @Test
    fun soundIsRecordedShownAsSpectrogramSelectedBySwipeAndClassified() {
        installModel(app, "GLBirdsAudioClassifierDE_v1.tflite")
        val camera = Robolectric.buildActivity(CameraFlowActivity::class.java, openAiFromMain(app)).setup().get()
        camera.findViewById<View>(R.id.btn_sound_auto_rec).performClick()
        // MicFlowActivity is built from the intent that the sound button started.
        val mic = Robolectric.buildActivity(MicFlowActivity::class.java, shadowOf(camera).nextStartedActivity).setup().get()
        waitFor { speciesOf(mic).isNotEmpty() }

        // a 2 kHz tone from the audio stand-in, ten seconds of it
        var phase = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(buffer: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                // Each sample is 8000 times sin(2π·2000·n/22050); at 22050 samples a second a
                // cycle lasts about 11 samples, and phase keeps counting across reads, so the tone
                // runs on without jumps.
                for (i in 0 until size) buffer[offset + i] = (8000 * sin(2 * PI * 2000 * phase++ / 22050)).toInt().toShort()
                return size
            }
        })
        val record = mic.findViewById<View>(R.id.btn_record)
        // Recording runs while the finger is down and stops on ACTION_UP.
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0f))
        // Waits until audioBytes holds at least 220,500 entries.
        waitFor { mic.audioBytes.size >= 22050 * 10 }
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0f))
        Thread.sleep(300) // the recorder thread ends its last read
        // The spectrogram is drawn off the main thread, so the test waits until its drawable is at
        // least 300 pixels wide.
        waitFor { (mic.findViewById<android.widget.ImageView>(R.id.spectrogram).drawable?.intrinsicWidth ?: 0) >= 300 }

        // a right swipe from the left edge of the full spectrogram selects a stretch
        val spectrogram = mic.findViewById<View>(R.id.spectrogram)
        // Down at x 20 and a move to x 120 make a 100-pixel swipe to the right.
        spectrogram.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20f))
        spectrogram.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120f))
        assertEquals(View.VISIBLE, mic.findViewById<View>(R.id.view_select).visibility)

        mic.findViewById<View>(R.id.btn_analyze).performClick()
        // Idling runs the classification and the start of the results activity.
        shadowOf(Looper.getMainLooper()).idle()
        val results = shadowOf(mic).nextStartedActivity
        assertEquals(TFResultsActivity::class.java.name, results.component!!.className)
        assertEquals(8, (results.getSerializableExtra("specie-arg") as List<*>).size)
    }

    @Test
    fun modelsDownloadFromStorageAndBackWithoutOneReturnsToMain() {
        val camera = Robolectric.buildActivity(CameraFlowActivity::class.java, openAiFromMain(app)).setup().get()
        // No model was installed in this test, so opening the camera flow sends the user to
        // ModelDownloadActivity first.
        val download = shadowOf(camera).nextStartedActivity
        assertEquals(ModelDownloadActivity::class.java.name, download.component!!.className)

        // failure: the storage holds no models
        System.setProperty("storage.dir", app.cacheDir.absolutePath)
        val failing = Robolectric.buildActivity(ModelDownloadActivity::class.java, download).setup().get()
        rowButton(failing, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!File(app.filesDir, "GLBirdsImageClassifierAT.tflite").exists())
        failing.onBackPressed()
        // Going back with no model installed starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(failing).nextStartedActivity.component!!.className)
        // Clearing the property sends the next downloads to the default storage folder.
        System.clearProperty("storage.dir")

        // success: both rows download into filesDir and lose their button
        val models = Robolectric.buildActivity(ModelDownloadActivity::class.java, download).setup().get()
        rowButton(models, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        rowButton(models, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each download lands in filesDir under the model's file name, 2048 bytes long.
        assertEquals(2048L, File(app.filesDir, "GLBirdsImageClassifierAT.tflite").length())
        assertEquals(2048L, File(app.filesDir, "GLBirdsAudioClassifierDE_v1.tflite").length())
        assertEquals(View.GONE, rowButton(models, 0).visibility)
        models.onBackPressed()
        // Once models are present, going back only finishes the activity.
        assertTrue(models.isFinishing)
    }

    @Test
    fun resultsShowSixWithTheSnapshotOpenTheSpeciesAndZoomAndSaveSightingsWithLocation() {
        // GPS fix at 47.07, 15.44, which the sightings saved below must carry.
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 47.07; longitude = 15.44; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(gps)
        val (_, intent) = classifyPhoto(app)
        val ranked = intent.getSerializableExtra("specie-arg") as List<*>
        val results = Robolectric.buildActivity(TFResultsActivity::class.java, intent).setup().get()
        // Advances the looper clock by half a second so the fragment's first delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val fragment = results.supportFragmentManager.findFragmentById(R.id.fragment_tf_results) as TFResultsActivityFragment
        // the starter list and the next sighting id arrive from Room
        waitFor { fieldOf(fragment, "sightingsLists") != emptyList<Any>() && fieldOf(fragment, "sightingImagesViewModel") != null }

        // A RecyclerView creates its view holders only when measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this.
        val list = results.findViewById<RecyclerView>(R.id.results_recycler).apply { layoutFor() }
        // Of the eight ranked species, the list shows six.
        assertEquals(6, list.adapter!!.itemCount)
        val top = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.snapshot).visibility)
        assertNotNull(top.findViewById<ImageView>(R.id.snapped_photo).drawable)
        // The top row shows the German name of the best-ranked species.
        assertEquals((ranked[0] as SpecieItem).names!!["de"], top.findViewById<TextView>(R.id.name_one_lg).text.toString())

        top.performClick()
        assertEquals(MonographActivity::class.java.name, shadowOf(results).nextStartedActivity.component!!.className)
        top.findViewById<View>(R.id.snapped_photo).performClick()
        assertEquals(ImageZoomActivity::class.java.name, shadowOf(results).nextStartedActivity.component!!.className)

        // into the chosen (starter) list
        top.findViewById<View>(R.id.addToSightingsLg).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Exactly one sighting row with the simulated coordinates proves the location was saved.
        waitFor { rows("SELECT * FROM sightings WHERE latitude = 47.07 AND longitude = 15.44") == 1 }
        // into a new list
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.addToSightingsSm).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEUTRAL).performClick()
        val name = ShadowDialog.getLatestDialog() as MaterialDialog
        name.getInputField().setText("Garten")
        name.getActionButton(WhichButton.POSITIVE).performClick()
        // The sighting index row joins to a list named Garten, so both the list and the entry
        // exist.
        waitFor { rows("SELECT * FROM sighting_index JOIN list_names ON list_id = list_names.id WHERE name = 'Garten'") == 1 }
    }

    /**
     * Counts rows of a raw query through Room's helper; use closes the cursor even if counting
     * throws.
     */
    private fun rows(sql: String): Int =
        SightingsRoomDatabase.getDatabase(app).openHelper.readableDatabase.query(sql).use { it.count }

    private fun View.layoutFor() {
        // Fixed 480 by 1600 pixels, enough room for several rows to get view holders.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
    }

    /**
     * Returns the download button of one model row; the !! throws if that row has no view holder
     * after layout.
     */
    private fun rowButton(activity: Activity, row: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_models).apply { layoutFor() }
        return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.btn_download)
    }

    /**
     * Down time and event time are both now, y is fixed at 10, and metaState is 0.
     */
    private fun touch(action: Int, x: Float): MotionEvent =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10f, 0)

    companion object {
        /** Buys the AI subscription with the billing stand-in's test call, then presses MainActivity's AI button. */
        fun openAiFromMain(app: Application): Intent {
            // The purchase is recorded before the splash runs.
            BillingClient.recordTestPurchase("birds.ai.yearly", BillingClient.SkuType.SUBS)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // Advances the looper clock by three seconds before reading the activity the splash
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Runs MainActivity's pause and resume callbacks once more after the two-second idle.
            main.pause().resume()
            main.get().findViewById<View>(R.id.action_ai_functions).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Drains every intent started through the application shadow, stopping at the first
            // null, so an unrelated start cannot hide the camera flow.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            return started.firstOrNull { it.component?.className == CameraFlowActivity::class.java.name }
                ?: throw AssertionError("AI button opened ${started.map { it.component?.className }}")
        }

        /** The photo job up to its results: shutter (camera stand-in), crop, classify. */
        fun classifyPhoto(app: Application): Pair<CameraFlowActivity, Intent> {
            installModel(app, "GLBirdsImageClassifierAT.tflite")
            val camera = Robolectric.buildActivity(CameraFlowActivity::class.java, openAiFromMain(app)).setup().get()
            // The species list loads in the background and must be filled before a shot can be
            // classified.
            waitFor { speciesOf(camera).isNotEmpty() }
            camera.findViewById<View>(R.id.btn_camera).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.cropper_layout).visibility)
            camera.findViewById<View>(R.id.btn_crop).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Consumes the results intent from the camera's shadow, so callers reading
            // nextStartedActivity later see only newer starts.
            return camera to assertNotNullAnd(shadowOf(camera).nextStartedActivity)
        }

        private fun assertNotNullAnd(intent: Intent?): Intent {
            assertNotNull("no results screen", intent)
            return intent!!
        }

        /** As the download job leaves it: the model of the storage stand-in in filesDir. */
        fun installModel(app: Application, name: String) {
            // The relative path resolves from the test's working directory; overwrite true lets
            // several tests in one process copy the same model.
            File("stubs/storage/model-bucket-b.example/app-three/TFLiteModels/$name").copyTo(File(app.filesDir, name), true)
        }

        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones, and throws NoSuchFieldException if the name is absent.
        fun fieldOf(owner: Any, name: String): Any? =
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

        fun speciesOf(activity: Activity): List<*> = fieldOf(activity, "species") as List<*>

        /** Runs the main looper until background work (database, recorder thread) has done [done]. */
        fun waitFor(done: () -> Boolean) {
            // 300 rounds with a 20 ms sleep each give background work roughly six seconds, plus
            // idling time, before the test fails.
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(20)
            }
            fail("timed out")
        }

        fun writeJpeg(file: File, width: Int, height: Int, exifRotate90: Boolean) {
            val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
            // The EXIF tag is written after compression, so the pixels stay 40 by 20 and only the
            // orientation says to turn them.
            if (exifRotate90) androidx.exifinterface.media.ExifInterface(file.absolutePath).apply {
                setAttribute(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90.toString())
                saveAttributes()
            }
        }
    }

    /** The device's media store, played by the test: images are inserted, listed newest first and opened as files. */
    class FakeMediaStore : ContentProvider() {
        /**
         * Lazy, so the folder is made on first use, once the provider has a context; mkdirs
         * creates the media folder in the cache.
         */
        private val dir by lazy { File(context!!.cacheDir, "media").apply { mkdirs() } }
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The id is the file count plus one: an empty folder gives 1, and after two inserts
            // the next is 3.
            val id = (dir.list()?.size ?: 0) + 1L
            File(dir, "$id").createNewFile()
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED)).apply {
                // Ignores projection, selection and sort, and lists every file; names sort as
                // numbers, so 10, 2, 1 and not 2, 10, 1. The id also serves as DATE_MODIFIED,
                // keeping newest first.
                dir.listFiles()!!.sortedByDescending { it.name.toLong() }.forEach { addRow(arrayOf(it.name.toLong(), it.name.toLong())) }
            }
        /**
         * The URI's last segment is the id, which is the file name in the media folder.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
        /**
         * update reports one changed row for any call and changes nothing; delete reports none.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri) = "image/jpeg"
    }
}
