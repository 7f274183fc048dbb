/*
 * Records microphone audio while a button is held and draws a scrolling mel spectrogram of the
 * last ten seconds. The user swipes over that spectrogram to pick a span of samples, and the span
 * is classified as a spectrogram image by a TensorFlow Lite model. A background thread fills the
 * shared audioBytes buffer and posts a spectrogram strip for each chunk to the UI thread, which
 * merges the strips into currentSpectrogramImg. Swipes set pixel bounds that
 * setSelectedSpectroArea maps back to samples in selectedAudioData. The analyze button renders
 * that selection at the model's input size and hands it to TFLiteInferenceManager, whose callback
 * ranks the loaded species and opens the results screen.
 */
package com.garrolix.baseapplication.ui.autorec

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.afollestad.assent.Permission
import com.afollestad.assent.runWithPermissions
import com.github.loadingview.LoadingDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.PremiumModelItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.webview.WebviewActivity
import com.garrolix.baseapplication.util.BitmapManager
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.audio.MFCC
import com.garrolix.baseapplication.util.audio.WavConverter
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Acts as its own inference listener: TFLiteInferenceManager is built with this activity and
 * reports back through onTFLiteInferenceResults or onTFLiteInferenceError.
 */
class MicFlowActivity : BaseActivity(), OnTFLiteInferenceComplete {

    /**
     * RECORDING shows the record controls and the plain spectrogram; SELECTING shows the analyze
     * and return controls once a swipe has marked a span.
     */
    enum class RecordingMode {RECORDING, SELECTING}

    private lateinit var tfLiteInferenceManager : TFLiteInferenceManager
    private lateinit var localizationManager: LocalizationManager

    private var CLICK_THRESHOLD = 100
    private var currentMode = RecordingMode.RECORDING

    /**
     * Rolling buffer of raw 16-bit samples at 22050 Hz, appended by the recorder thread and capped
     * at ten seconds (220500 samples); selection indices are taken against its current size.
     */
    var audioBytes = ArrayList<Short>()
    private var recorder: AudioRecord ? = null
    private var mRecording: File? = null
    private var recordingThread: Thread? = null
    private var cancelRecording = false
    /**
     * Volatile because the UI thread clears it in stopRecording while the recorder thread polls it
     * in its read loop.
     */
    @Volatile private var isRecording = false
    private var actualRecordingLength: Long = 0

    private var species = ArrayList<SpecieItem>()
    private var snappedPhotoURI = ""
    private var croppedBitmap: Bitmap ? = null

    private var modelItem: PremiumModelItem? = null
    private lateinit var pulsingAnimation: ObjectAnimator

    private var currentSpectrogramImg: Bitmap ? = null
    private var currentSelectionImg: Bitmap ? = null
    private var spectroColorConfig :SpectroColorConfig? = null
    private var spectroColorConfigNetwork :SpectroColorConfig? = null
    private var spectroScreenWidth = 0
    /**
     * Swipe bounds in screen pixels; -1 means unset, and a start that is not above zero blocks
     * move handling.
     */
    private var spectroSwipeXStart = -1f
    private var spectroSwipeXEnd = -1f
    /**
     * Set from the screen width, the minimum to a fiftieth and the maximum to half, e.g. 21 and
     * 540 pixels on a 1080-pixel-wide screen.
     */
    private var spectroSwipeMinThreshold = 0
    private var spectroSwipeMaxThreshold = 0
    /**
     * Width in screen pixels that the spectrogram bitmap covers, measured back from the right edge
     * of the screen.
     */
    private var spectrogramOccupiedWidth = 0f
    /**
     * Samples copied out of audioBytes for the current selection; the analyze button does nothing
     * while this is null.
     */
    private var selectedAudioData: ShortArray? = null
    private var loadingDialog: LoadingDialog? = null
    private var wasRotated = false
    private var wavConverter : WavConverter ? = null

    companion object {
        //-- CONSTANTS
        const val holdToRecordText = "Halte um aufzunehmen"
        const val recordingNotLongEnoughText = "Not long enough"
        const val analyzeText = "Bestimmen"
        const val toolbarTitle = "Vogel-Stimmerkennung"
        const val instructions = "Halten Sie die Taste gedrückt, bis Sie die Aufnahme beenden. Swipen Sie dann über das Spektrogramm um einen Abschnitt auszuwählen."
        const val returnToRecordText = "Weiter aufnehmen"
        const val imageRecText = "Bild Recognition"
        const val rotationText = "Umdrehen"
        const val recorderAudioEncoding = AudioFormat.ENCODING_PCM_16BIT
        const val recorderChannels = AudioFormat.CHANNEL_IN_MONO
        const val audioRecordSampleRate = 22050
        /**
         * Initial chunk length; startRecording replaces it with AudioRecord's minimum buffer size,
         * which then sets the read size in record() and the sample count that fills the model
         * width in getMelSpecForAutoRec.
         */
        var miniBufferSize = 2208 //1/10th of a second
        /**
         * The live spectrogram spans this many seconds across spectroSizeWidth, and record() trims
         * audioBytes to the same length.
         */
        const val spectroDisplaySeconds = 10
        const val spectroMaxSelectSeconds = 5
        var spectroSizeWidth = 500 // Overwritten as tablet/phone
        var spectroSizeHeight = 500 // overwritten as tablet/phone
    }

    ///////////////////////////////////////////
    /// LIFECYCLE METHODS
    //////////////////////////////////////////

    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mic_flow)

        val prefMan = PrefsManager(this)
        prefMan.writeBool("AI_PREFFERS_AUDIO_CLASSIFICATION_PREF", true)

        // Screen metrics must be read before the listeners can act, because getSpectroScreenInfo
        // fixes the sizes that the swipe and spectrogram code use.
        tfLiteInferenceManager = TFLiteInferenceManager(this, this)
        localizationManager = LocalizationManager(this)
        wavConverter = WavConverter()

        getSpectroScreenInfo()
        setSpectroColorConfiguration()
        setUIActions()
        setUILocalization()
        initPulsingAnimation()
        // Loads species on the IO dispatcher; the list stays empty until that finishes, so results
        // handled earlier match no species.
        setSpeciesData()
    }

    override fun onResume(){
        super.onResume()
        if (modelItem == null) {
            // Picks the first premium model whose type is "audio-classifier"; first throws if
            // there is none. Once found, the model is kept across resumes.
            modelItem = CameraFlowActivity.getPremiumModelItems(getString(R.string.premium_ai_models_key)).first { it.modelClassificationType == "audio-classifier" }
        }
        // Each resume returns to record mode, hiding the selection controls and restoring the
        // unmarked spectrogram.
        currentMode = RecordingMode.RECORDING
        setUIStage()
        //Verify if model exists
        val modelFile = File(filesDir, modelItem!!.filename)
        // When the model file is not on disk, the download screen is opened, since classifyImage
        // loads the model from this path.
        if (!modelFile.exists()) {
            val intent = Intent(this, ModelDownloadActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        }
    }

    ///////////////////////////////////////////
    /// CLICKS, TOUCHES AND GESTURES
    //////////////////////////////////////////

    private fun setUIActions() {
        findViewById<ImageButton>(R.id.back).setOnClickListener{
            finish()
        }
        findViewById<ImageView>(R.id.btn_image_rec).setOnClickListener{
            val intent = Intent(this, CameraFlowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        // Toggles the whole container between 0 and 180 degrees on each tap.
        findViewById<ImageView>(R.id.btn_rotate).setOnClickListener{
            if(wasRotated){
                findViewById<ConstraintLayout>(R.id.container).rotation = 0f
                wasRotated = false
            }else{
                findViewById<ConstraintLayout>(R.id.container).rotation = 180f
                wasRotated = true
            }
        }
        // Press starts recording, and release or cancel stops it; returning true consumes the
        // gesture, so the up and cancel events reach this listener.
        findViewById<ImageView>(R.id.btn_record).setOnTouchListener(View.OnTouchListener { view, event ->

            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    // user pressed button use runtime permission helper so that you can resume from button click once permission granted
                    startRecording()
                }
                MotionEvent.ACTION_UP -> {
                    // user released button
                    stopRecording()
                }
                MotionEvent.ACTION_CANCEL ->{
                    stopRecording()
                }
            }
            true
        })
        findViewById<ImageButton>(R.id.tips).setOnClickListener {
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("html-title", getString(R.string.premium_ai_audiorec_instructions_title))
            intent.putExtra("html-arg", getString(R.string.premium_ai_audiorec_instructions_file))
            startActivity(intent)
        }
        // Swipe handling for the selection. Coordinates are screen x values, and the bitmap is
        // treated as sitting against the right edge, so its left edge is at spectroScreenWidth
        // minus its width.
        findViewById<ImageView>(R.id.spectrogram).setOnTouchListener(View.OnTouchListener { v, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    currentSpectrogramImg?.let{
                        // A new touch clears the old end, so the next move starts a fresh span.
                        if(spectroSwipeXEnd>=0) spectroSwipeXEnd = -1f
                        // Integer division. Since getSpectroScreenInfo sets spectroSizeWidth to
                        // the screen width, the ratio is 1 and the occupied width equals the
                        // bitmap width, e.g. a 540-pixel bitmap on a 1080 screen covers x from 540
                        // to 1080.
                        val fillRatio = spectroScreenWidth / spectroSizeWidth
                        spectrogramOccupiedWidth = (fillRatio * it.width).toFloat()
                        // Touches left of the drawn spectrogram do not start a selection.
                        if(event.x>=spectroScreenWidth - spectrogramOccupiedWidth){
                            spectroSwipeXStart = event.x
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    currentSpectrogramImg?.let{
                        // Proceeds only after a down touch has landed on the spectrogram.
                        if(spectroSwipeXStart > 0f){
                            var writeOut = false
                            // Moving left: the first left move pins the end at the old start, then
                            // the start follows the finger. If the span exceeds the maximum, the
                            // end is pulled back, e.g. a start of 300 with a max of 540 limits the
                            // end to 840.
                            if(event.x < spectroSwipeXStart && event.x >= (spectroScreenWidth - spectrogramOccupiedWidth)){ //Left swipe selecting
                                if(spectroSwipeXEnd < 0f){
                                    spectroSwipeXEnd = spectroSwipeXStart
                                }
                                spectroSwipeXStart = event.x
                                if((spectroSwipeXEnd - spectroSwipeXStart) > spectroSwipeMaxThreshold){
                                    spectroSwipeXEnd = spectroSwipeXStart + spectroSwipeMaxThreshold
                                }
                                writeOut = true
                            }else if(spectroSwipeXStart > 0f && (event.x-spectroSwipeXStart) > spectroSwipeMinThreshold ){ //Right swipe selecting
                                spectroSwipeXEnd = event.x
                                if((event.x-spectroSwipeMaxThreshold) > spectroSwipeXStart){
                                    spectroSwipeXStart = event.x - spectroSwipeMaxThreshold
                                }
                                writeOut = true
                            }
                            if(writeOut){
                                // Any accepted move switches to selection mode.
                                currentMode = RecordingMode.SELECTING
                                setUIStage()

                                // Compensation for not full spectrogram
                                val spectroImgOffset = (spectroScreenWidth - spectrogramOccupiedWidth)
                                val spectroXStart = spectroSwipeXStart - spectroImgOffset
                                val spectroXEnd = spectroSwipeXEnd - spectroImgOffset

                                // A fresh mutable copy is drawn on each move, so only the latest
                                // rectangle shows and currentSpectrogramImg stays unmarked.
                                currentSelectionImg = currentSpectrogramImg?.copy(currentSpectrogramImg!!.config, true)
                                if(spectroXStart < spectroXEnd)
                                    setSelectedSpectroArea(spectroXStart, spectroXEnd)
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {

                }
            }
            true
        })
        // Runs classification only once a selection has produced samples.
        findViewById<MaterialButton>(R.id.btn_analyze).setOnClickListener {
            selectedAudioData?.let {
                getMelSpecForAutoRec()
            }
        }
        // Returns to record mode; the next press appends further audio to audioBytes.
        findViewById<Button>(R.id.btn_return_to_record).setOnClickListener {
            currentMode = RecordingMode.RECORDING
            setUIStage()
        }
    }

    ///////////////////////////////////////////
    /// DATA PREPARATION AND SORTING
    //////////////////////////////////////////

    private fun setUILocalization() {
        findViewById<AutoResizeTextView>(R.id.toolbar_title).text = localizationManager.getLocalizedWord("AUDIO_REC_TITLE", toolbarTitle)

        findViewById<CustomFontTextView>(R.id.tv_instructions).text = localizationManager.getLocalizedWord("AUDIO_AUTOREC_INSTRUCTIONS", instructions)

        findViewById<CustomFontTextView>(R.id.tv_image_recognition).text = localizationManager.getLocalizedWord("IMAGE_RECOGNITION_TITLE", imageRecText)

        findViewById<CustomFontTextView>(R.id.tv_rotation).text = localizationManager.getLocalizedWord("AUDIO_REC_ROTATE", rotationText)

        findViewById<MaterialButton>(R.id.btn_analyze).text = localizationManager.getLocalizedWord("IDENTIFY", analyzeText)

        findViewById<Button>(R.id.btn_return_to_record).text = localizationManager.getLocalizedWord("AUDIO_REC_RECORD_CONTINUE", returnToRecordText)
    }

    /**
     * Switches the visible controls for currentMode. Record mode also puts back the unmarked
     * spectrogram, dropping any drawn selection rectangle.
     */
    private fun setUIStage(){
        if(currentMode == RecordingMode.RECORDING){
            findViewById<LinearLayout>(R.id.view_select).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_record).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.tv_instructions).visibility = View.VISIBLE
            currentSpectrogramImg?.let {
                findViewById<ImageView>(R.id.spectrogram).setImageBitmap(it)
            }
        }else{ // Selection Mode
            findViewById<LinearLayout>(R.id.view_select).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_record).visibility = View.GONE
            findViewById<CustomFontTextView>(R.id.tv_instructions).visibility = View.GONE
        }
    }

    /**
     * Replaces species from the database on a background coroutine rather than during onCreate's
     * thread.
     */
    private fun setSpeciesData(){
        CoroutineScope(Dispatchers.IO).launch {
            val db = DatabaseSingleton.getInstance(applicationContext)
            val specieFetcher = SpecieDataFetcher(db)
            species = specieFetcher.getMultipleSpeciesData()
        }
    }

    /**
     * Sizes the spectrogram from the screen width: tablets get a strip a third as high as it is
     * wide, phones a square, e.g. a width of 1080 gives 1080 by 360 or 1080 by 1080.
     */
    private fun getSpectroScreenInfo() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        spectroScreenWidth = displayMetrics.widthPixels

        spectroSwipeMinThreshold = spectroScreenWidth / 50
        spectroSwipeMaxThreshold = spectroScreenWidth / 2

        if(isTablet()){
            spectroSizeWidth = spectroScreenWidth
            spectroSizeHeight = spectroSizeWidth / 3
        }else{
            spectroSizeWidth = spectroScreenWidth
            spectroSizeHeight = spectroScreenWidth
        }
    }

    /**
     * Draws the selection onto currentSelectionImg and copies the matching samples. The x
     * positions are bitmap-relative screen pixels, scaled to bitmap pixels by the bitmap width
     * over the occupied width.
     */
    private fun setSelectedSpectroArea(xStartPos: Float, xEndPos: Float){
        val spectroCanvas = Canvas(currentSelectionImg!!)
        val spectroPaint = Paint()

        spectroPaint.style = Paint.Style.STROKE
        spectroPaint.color = Color.WHITE
        spectroPaint.strokeJoin = Paint.Join.ROUND
        spectroPaint.strokeWidth = 2.0f
        spectroPaint.isAntiAlias = true

        val xStartPosRatio = xStartPos/spectrogramOccupiedWidth
        val xEndPosRatio = xEndPos/spectrogramOccupiedWidth
        val x1 = (xStartPosRatio * currentSelectionImg!!.width)
        val x2 = (xEndPosRatio * currentSelectionImg!!.width)
        val selectedPositions = Rect(x1.toInt(), 0,x2.toInt(),currentSelectionImg!!.height)

        // Drawn twice: first a 2-pixel white outline, then a white fill at alpha 125 of 255 so the
        // spectrogram shows through.
        spectroCanvas.drawRect(selectedPositions, spectroPaint)
        spectroPaint.style = Paint.Style.FILL
        spectroPaint.color = Color.argb(125, 255, 255, 255)
        spectroCanvas.drawRect(selectedPositions, spectroPaint)

        findViewById<ImageView>(R.id.spectrogram).setImageBitmap(currentSelectionImg)

        // Maps the pixel bounds to sample indices as a fraction of the buffer, rounded down to a
        // multiple of 16. For example, x1 at half the width over 220500 samples gives 6890.625,
        // which truncates to 6890, and times 16 gives 110240.
        val snippetLength = audioBytes.size
        val selectionStart = ((x1/currentSelectionImg!!.width) * snippetLength/16).toInt()*16
        val selectionEnd = ((x2/currentSelectionImg!!.width) * snippetLength/16).toInt()*16
        selectedAudioData = ShortArray(selectionEnd - selectionStart)
        var index = 0
        // Copies the samples in [selectionStart, selectionEnd) in order; the array was sized to
        // exactly that count.
        for((i, audioShort) in audioBytes.withIndex()){
            if(i>=selectionStart && i < selectionEnd){
                selectedAudioData!![index++] = audioShort
            }
        }
        // Duration at 22050 Hz, e.g. 44100 samples shows 2.00s.
        val selectionSeconds : Float = selectedAudioData!!.size.toFloat() / audioRecordSampleRate
        findViewById<CustomFontTextView>(R.id.tv_selection_details).text = String.format("%.2fs", selectionSeconds)
    }

    /**
     * The two colour configs share their first three values and differ in the last three; the
     * first is used for live strips, the network one for the classifier input.
     */
    private fun setSpectroColorConfiguration() {
        spectroColorConfig = SpectroColorConfig(255, 255, 255, 0, 104, 180)

        spectroColorConfigNetwork = SpectroColorConfig(255, 255, 255, 0, 0, 0)
    }

    ///////////////////////////////////////////
    /// AUDIO RECORDING
    //////////////////////////////////////////

    @Synchronized
    private fun startRecording() {
        // Runs once RECORD_AUDIO is granted. An existing recordingThread means a recording is
        // live, so a second press is ignored.
        runWithPermissions(Permission.RECORD_AUDIO) {
            if (recordingThread != null)
                return@runWithPermissions
            val _bufferSize = AudioRecord.getMinBufferSize(audioRecordSampleRate, recorderChannels, recorderAudioEncoding)
            // The minimum buffer size becomes the shared chunk length used by record() and
            // getMelSpecForAutoRec.
            miniBufferSize = _bufferSize
            recorder = AudioRecord(MediaRecorder.AudioSource.DEFAULT, audioRecordSampleRate, recorderChannels, recorderAudioEncoding, _bufferSize
            )
            // When cancelRecording is set, the attempt is dropped: the flag is cleared and the
            // hold-to-record hint is shown instead of starting.
            if (!cancelRecording) {
                // Set before the thread starts so its loop does not exit at once.
                isRecording = true
                recorder!!.startRecording()
                pulsingAnimation.start()
                recordingThread = Thread({ record() }, "AudioRecorder Thread")
                recordingThread!!.start()
            } else {
                cancelRecording = false
                isRecording = false

                val snackBar = Snackbar.make(findViewById<ConstraintLayout>(R.id.container), holdToRecordText, Snackbar.LENGTH_SHORT)
                snackBar.show()
            }
        }
    }

    /**
     * Called on release or cancel. It does nothing to the recorder when none exists, and it always
     * cancels the pulse on the UI thread.
     */
    private fun stopRecording() {
        if (null != recorder) {
            // isRecording is cleared and the reader thread is joined before stop, so its loop
            // exits after its current read, before recorder becomes null.
            isRecording = false
            recordingThread?.join()
            recorder!!.stop()
            recorder!!.release()
            recorder = null
            recordingThread = null
        }
        runOnUiThread{
            pulsingAnimation.cancel()
        }
    }

    /**
     * Pulses the record button between normal size and 1.2 times, 500 ms each way, repeating until
     * stopRecording cancels it.
     */
    private fun initPulsingAnimation() {
        val scaleFactor = 1.2f
        pulsingAnimation = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.btn_record),
            PropertyValuesHolder.ofFloat("scaleX", scaleFactor),
            PropertyValuesHolder.ofFloat("scaleY", scaleFactor))

        pulsingAnimation.duration = 500
        pulsingAnimation.repeatCount = ObjectAnimator.INFINITE
        pulsingAnimation.repeatMode = ObjectAnimator.REVERSE
    }

    /**
     * Runs on the recorder thread until isRecording is cleared. Each pass reads one chunk into a
     * reused array, appends all its samples, trims the buffer and renders the chunk's strip.
     */
    private fun record() {
        try {
            val data = ShortArray(miniBufferSize!!)
            while (isRecording) {
                recorder!!.read(data, 0, miniBufferSize!!)

                for(sample  in data.indices){
                    audioBytes.add((data[sample]))
                }

                // Keeps the newest ten seconds, e.g. 221000 samples drop the oldest 500 to leave
                // 220500.
                if(audioBytes.size > audioRecordSampleRate*spectroDisplaySeconds){ //if audio is more than 10 seconds, start trimming
                    val trimSubList = audioBytes.size - audioRecordSampleRate*spectroDisplaySeconds
                    audioBytes = ArrayList<Short>(audioBytes.subList(trimSubList, audioBytes.size))
                }
                // Renders this chunk's strip on this thread before the next read overwrites the
                // array.
                getMelSpecSnippet(data)
            }
            // Cleared whenever the loop ends normally.
            cancelRecording = false
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one strip of the live spectrogram from a chunk and appends it on the UI thread.
     */
    private fun getMelSpecSnippet(audioData: ShortArray){
        val snippetLength = audioData.size
        val data_temp = ShortArray(snippetLength)
        val data = DoubleArray(snippetLength)

        System.arraycopy(audioData, 0, data_temp, 0, snippetLength) // Copy data to avoid messing with it
        for (i in 0 until snippetLength) {
            // Scales the 16-bit samples to about -1..1 before the mel transform.
            data[i] = (data_temp[i] / 32767.0)
        }
        val mfCC = MFCC()
        var melSpectrogram = mfCC.processMelSpectrogram(data)

        // Integer chunks per second, e.g. 22050 / 2208 = 9. Each strip is then spectroSizeWidth /
        // 90 wide, which is 12 pixels on a 1080-wide display, so ten seconds of strips fill the
        // width.
        val specSpan = audioRecordSampleRate / snippetLength
        val melSpecSizeWidthSnippet = spectroSizeWidth / (specSpan * spectroDisplaySeconds)

        melSpectrogram = BitmapManager.rescaleArray(melSpectrogram, 0, 1)!!
        val melStampNotResized = BitmapManager.spectroArrayToBitmap(melSpectrogram, spectroColorConfig!!)
        val melStamp = BitmapManager.getResizedBitmap(melStampNotResized!!, melSpecSizeWidthSnippet, spectroSizeHeight)!!

        // Merging and assigning happen on the UI thread, so currentSpectrogramImg is only replaced
        // there; the first strip becomes the image as it is.
        runOnUiThread {
            var spectrogramImg = melStamp
            if(currentSpectrogramImg!=null){
                // The merge is given spectroSizeWidth as its width bound.
                spectrogramImg = BitmapManager.mergeSpectroBitmaps(currentSpectrogramImg!!, melStamp, spectroSizeWidth)
            }
            currentSpectrogramImg = spectrogramImg
            findViewById<ImageView>(R.id.spectrogram).setImageBitmap(currentSpectrogramImg)
        }
    }

    /**
     * Turns selectedAudioData into the classifier input: a white square tf_img_width on a side,
     * with the selection's spectrogram at its top left.
     */
    private fun getMelSpecForAutoRec(){
        // FINAL VERSION MEL SPEC
        val snippetLength = selectedAudioData!!.size
        val data_temp = ShortArray(snippetLength)
        val data = DoubleArray(snippetLength)

        System.arraycopy(selectedAudioData!!, 0, data_temp, 0, snippetLength) // Copy data to avoid messing with the selection
        for (i in 0 until snippetLength) {
            data[i] = (data_temp[i] / 32767.0)
        }
        val mfCC = MFCC()
        var melSpectrogram = mfCC.processMelSpectrogram(data)

        // Fraction of the full model width that the selection gets, where miniBufferSize times 50
        // samples fill it. With 2208 that is 110400 samples, so 55200 selected gives 0.5 and half
        // the width; longer selections are squeezed to the full width.
        val specSpan = (snippetLength / (miniBufferSize*50).toFloat())
        val melSpecSizeWidthSnippet = if(specSpan < 1f){
                                            (resources.getInteger(R.integer.tf_img_width) * specSpan).toInt()
                                      }else {
                                          resources.getInteger(R.integer.tf_img_width)
                                      }

        // Rescaled with more arguments than the live strips and coloured with the network config.
        melSpectrogram = BitmapManager.rescaleArray(melSpectrogram, 0, 1, 0.0, true)
        val melStampNotResized = BitmapManager.spectroArrayToBitmap(melSpectrogram, spectroColorConfigNetwork!!)
        // Rescale to fit neural Network
        val melStampFinalSize = BitmapManager.getResizedBitmap(melStampNotResized!!, melSpecSizeWidthSnippet, resources.getInteger(R.integer.tf_img_height))!!

        // Create a fullsize white bitmap
        val fullSizeStamp = Bitmap.createBitmap(
            resources.getInteger(R.integer.tf_img_width),
            resources.getInteger(R.integer.tf_img_width),
            Bitmap.Config.ARGB_8888)

        val spectroCanvas = Canvas(fullSizeStamp)
        // White first, so any area the narrower stamp does not cover stays white.
        spectroCanvas.drawColor(Color.WHITE)
        spectroCanvas.drawBitmap(melStampFinalSize, Matrix(), null)

        // Starts classification on the UI thread; called from the analyze click, it runs at once.
        runOnUiThread {
            classifyImage(fullSizeStamp)
        }
    }

    ///////////////////////////////////////////
    /// NETWORK TASKS
    //////////////////////////////////////////

    private fun classifyImage(spectro: Bitmap){
        // Scale to fit the model input
        val spectroResized = Bitmap.createScaledBitmap(spectro, resources.getInteger(R.integer.tf_img_width), resources.getInteger(R.integer.tf_img_height), true)
        // The model file and result count come from the chosen premium model, and the image height
        // is passed along with the bitmap.
        val modelPath = File(filesDir, modelItem!!.filename).absolutePath
        val maxResults = modelItem!!.outputSize

        tfLiteInferenceManager.runTFLiteInference(spectroResized, maxResults, modelPath, resources.getInteger(R.integer.tf_img_height))
    }

    ///////////////////////////////////////////
    /// TFLITE METHODS
    //////////////////////////////////////////

    override fun onTFLiteInferenceError(error: String) {
        // Hides any loading dialog and shows the error text.
        loadingDialog?.hide()
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Ranks the species by the model output and opens the results screen with the top entries.
     */
    override fun onTFLiteInferenceResults(probabilities: FloatArray) {
        var localizedClasses = ArrayList<String>()
        for(specie in species){
            specie.score = -100f //IMPORTANT - Reset scores before judging
        }
        // Class names come from the model's classes file in assets, one per line, and line i names
        // probability i; the file needs at least as many lines as the model has outputs.
        val labels = assets.open(modelItem!!.classesFile)
        val r = BufferedReader(InputStreamReader(labels, StandardCharsets.UTF_8))
        var line = r.readLine()
        while(line != null){
            localizedClasses.add(line.trim())
            line = r.readLine()
        }
        // Check for duplicates and fetch highest prediction
        val predictionsMapped = HashMap<String, Float>()
        var keyLanguage = getString(R.string.premium_ai_classes_locale_key)

        probabilities.forEachIndexed {i, res->
            var confidence = res
            // Only the text before the first "+" counts, so several classes can map to one
            // species, e.g. "X+a" and "X+b" both name X, and the highest of their confidences
            // wins.
            val specieName = localizedClasses[i].split("+")[0]
            var specie : SpecieItem? = null
            for(sItem in species){
                // Matched against each species name in the locale given by
                // premium_ai_classes_locale_key; names with no match are logged and skipped.
                if(sItem.names?.get(keyLanguage) == specieName){
                    specie = sItem
                    break
                }
            }
            specie?.let {
                if(!predictionsMapped.containsKey(specieName)){
                    predictionsMapped[specieName] =confidence
                    it.score = confidence
                }else{
                    if(predictionsMapped[specieName]!! < confidence){
                        predictionsMapped[specieName] = confidence
                        it.score = confidence
                    }
                }
            } ?: Timber.tag("MicFlowAc").e("Missing $specieName")
        }

        for(sItem in species){
            // Species scored exactly 0 are pushed far below the -100 of species left unmatched.
            if(sItem.score == 0f){
                sItem.score = -10000f
            }
        }

        // Sorted by descending score, keeping at most the top 8.
        val sortedSpecies = ArrayList<SpecieItem>(species.sortedBy { it.score }.reversed().take(8))
        // Logs each kept result under its "de" name.
        sortedSpecies.forEach { item ->
            Timber.tag("MicFlowAc").d("Result -> ${item.names!!["de"]}:${item.score} ")
        }


        val tfResultsIntent = Intent(this, TFResultsActivity::class.java)
        tfResultsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        tfResultsIntent.putExtra("cropped-photo-arg", "")
        tfResultsIntent.putExtra("snapped-photo-arg", snappedPhotoURI)
        // The ranked list goes to TFResultsActivity as a Serializable extra.
        tfResultsIntent.putExtra("specie-arg", sortedSpecies as Serializable)
        startActivity(tfResultsIntent)

        // The dialog is hidden and dropped after the results screen is launched.
        loadingDialog?.hide()
        loadingDialog = null
    }

}
