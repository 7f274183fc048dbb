/*
 * Shows a back-camera preview, takes a photo or a gallery pick into a cropper, runs an
 * image-classification model on the cropped area, and opens a results screen with the best-scoring
 * species and the saved crop. Setup happens in onCreate, and onResume picks the image model entry
 * that classifyImage and onTFLiteInferenceResults dereference with !!. So onResume must run before
 * any crop is classified. Camera and gallery images both end up in the cropper layout. The crop
 * button stores croppedBitmap and starts inference through TFLiteInferenceManager. The manager
 * reports back through onTFLiteInferenceResults or onTFLiteInferenceError, since this activity is
 * its listener. The species list is loaded on an IO coroutine, gets scores written in place by the
 * results callback, and has them reset again on IO afterwards.
 */
package com.garrolix.baseapplication.ui.autorec

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface

import com.afollestad.assent.Permission
import com.afollestad.assent.runWithPermissions
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.loadingview.LoadingDialog
import com.google.android.material.button.MaterialButton
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.PremiumModelItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.util.ExifUtil
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The activity is both the Context and the OnTFLiteInferenceComplete listener given to
 * TFLiteInferenceManager in onCreate, so inference results come back into onTFLiteInferenceResults
 * and onTFLiteInferenceError on this instance.
 */
@SuppressLint("SetTextI18n")
class CameraFlowActivity : BaseActivity(), OnTFLiteInferenceComplete {

    private var cameraCaptureActivated: Boolean = false
    /**
     * True while the cropper layout is shown from a camera shot or a gallery pick. onBackPressed
     * reads it to close the cropper instead of leaving the screen.
     */
    private var cropperActivated: Boolean = false

    /**
     * Stays null until the camera provider listener in startCamera builds the use case; takePhoto
     * returns without doing anything while it is null.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Folder for the temporary capture file; onImageSaved deletes that file once it has been
     * decoded into a bitmap.
     */
    private lateinit var outputDirectory: File

    private lateinit var cameraExecutor: ExecutorService

    /**
     * Replaced as a whole by the setSpeciesData coroutine, so it stays empty until the database
     * read finishes. Its items carry mutable score fields that onTFLiteInferenceResults writes and
     * clearSpeciesScores resets.
     */
    private var species = arrayListOf<SpecieItem>()
    private lateinit var tfLiteInferenceManager: TFLiteInferenceManager
    /**
     * Created when the crop button starts a classification. Hidden by either inference callback,
     * and cleared to null only after a successful result.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by the crop button and read with !! in saveImageToExternalStorage, so a save only works
     * after a crop has been taken.
     */
    private var croppedBitmap: Bitmap? = null
    /**
     * Empty for camera shots, whose file is deleted after decoding; a gallery pick stores the
     * picked content URI here. onTFLiteInferenceResults uses the isEmpty check to choose which URI
     * goes out as the snapped photo.
     */
    private var snappedPhotoURI: String = ""

    /**
     * Set before the gallery picker opens. The picker result is delivered before onResume runs, so
     * without this flag onResume would hide the cropper that the result callback has just shown.
     */
    private var cropperKeepOpenFlag: Boolean = false

    private lateinit var localizationManager: LocalizationManager

    /**
     * Filled once in onResume. verifyModelFileExistsLocally, classifyImage and
     * onTFLiteInferenceResults all read it with !!.
     */
    private var modelItem: PremiumModelItem? = null

    /**
     * The order matters: outputDirectory and the inference manager must exist before setUIActions
     * lets the user take or classify a picture.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_flow)

        // Set Default To Image Classifier Mode
        val prefs = PrefsManager(this)
        prefs.writeBool(
            "AI_PREFFERS_AUDIO_CLASSIFICATION_PREF",
            false
        )

        // Create instance for localization
        localizationManager = LocalizationManager(this)

        // Create instance for tf lite inference
        tfLiteInferenceManager = TFLiteInferenceManager(this, this)
        // Must be assigned before any takePhoto call; the click listeners are only attached later
        // in this method, so the lateinit is set before a shot can be taken.
        outputDirectory = getOutputDirectory()
        // Created here and shut down in onDestroy; the capture and provider callbacks in this
        // class run on the main executor instead.
        cameraExecutor = Executors.newSingleThreadExecutor()

        // The steps after this start the camera preview and the gallery thumbnail asynchronously:
        // startCamera waits for the camera permission, and requestPermissionsForCameraRoll fills
        // the thumbnail either now or after the permission result.
        setStatusBarColor()

        // Set the texts
        setUITexts()

        // Set actions for the ui components
        setUIActions()

        // Request permissions
        requestPermissionsForCameraRoll()

        // Set the species data
        setSpeciesData()

        // Start the camera preview
        startCamera()
    }

    override fun onResume() {
        super.onResume()

        // Get model file
        if( modelItem == null ){
            // The string resource picks the app key for getPremiumModelItems; a key that none of
            // its branches match gives an empty list.
            val premiumModelItems = getPremiumModelItems(getString(R.string.premium_ai_models_key) )
            // first throws NoSuchElementException when no entry has the type "image-classifier",
            // for example on the empty list from an unknown key.
            modelItem = premiumModelItems.first{it.modelClassificationType == "image-classifier" }
        }

        // If no model is present on local storage -> go to ModelDownload activity
        verifyModelFileExistsLocally()

        // Returning from the results screen leaves the flag false, which hides the cropper that
        // was still showing when the crop button was pressed.
        if( !cropperKeepOpenFlag ){
            // Hide cropper layout
            findViewById<RelativeLayout>(R.id.cropper_layout).visibility = View.GONE
        }
    }

    // Returns the directory where the camera stores its output, falling back to the internal files directory.
    private fun getOutputDirectory(): File {
        // firstOrNull yields null when the device reports no external media directory. The result
        // of mkdirs is ignored, so the exists check below decides whether to fall back.
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() } }

        return if (mediaDir != null && mediaDir.exists())
            mediaDir else filesDir
    }

    /**
     * Each localized lookup is given a key together with the matching companion constant; the
     * camera roll label is set straight from its constant with no lookup.
     */
    @SuppressLint("SetTextI18n")
    private fun setUITexts(){
        findViewById<CustomFontTextView>(R.id.tv_camera_roll).text = cameraRollText
        findViewById<CustomFontTextView>(R.id.tv_instructions).text = localizationManager.getLocalizedWord("IMAGE_CLASSIFIER_INSTRUCTIONS", instructionsText)
        findViewById<CustomFontTextView>(R.id.tv_sound_recognition).text = localizationManager.getLocalizedWord("AUDIO_REC_TITLE", soundAutoRecText)
        findViewById<CustomFontTextView>(R.id.tv_crop_instructions).text = localizationManager.getLocalizedWord("IMAGE_CLASSIFIER_CROP_INSTRUCTIONS", instructionsCropText)
        findViewById<MaterialButton>(R.id.btn_crop).text = localizationManager.getLocalizedWord("MODEL_AI_CLASSIFY_TITLE", cropButtonText)
    }

    // Handles button actions
    @SuppressLint("SetTextI18n")
    private fun setUIActions() {
        // Open camera roll button
        findViewById<CircleImageView>(R.id.cameraRollImage).setOnClickListener {
            // Set before the picker opens so that the onResume after the picker returns keeps the
            // cropper visible.
            cropperKeepOpenFlag = true
            // ImagePicker builds the gallery-only intent and hands it to the callback; the picked
            // image comes back through startForMediaImageResult.
            ImagePicker.with(this).galleryOnly().createIntent { intent -> startForMediaImageResult.launch(intent) }
        }

        // Back button
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            // Goes through the override below, so a press here closes an open cropper before it
            // closes the screen.
            onBackPressed()
        }

        // Camera shot button
        findViewById<LinearLayout>(R.id.btn_camera).setOnClickListener {
            takePhoto()
        }

        // Sound auto record button
        findViewById<ImageView>(R.id.btn_sound_auto_rec).setOnClickListener {
            // Switches to the sound recognition screen. CLEAR_TOP plus finish keep this screen off
            // the back stack, and the camera use cases end with this lifecycle because they were
            // bound to it.
            val intent = Intent(this, MicFlowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }

        // Crop button
        findViewById<MaterialButton>(R.id.btn_crop).setOnClickListener {
            // Kept in the field because saveImageToExternalStorage, called later from the results
            // callback, writes this bitmap.
            croppedBitmap = findViewById<CropImageView>(R.id.cropview_image).getCroppedImage()
            // Both flags are cleared, but the cropper stays visible here; onResume hides it after
            // the results screen returns.
            cropperKeepOpenFlag = false
            cropperActivated = false

            // If the cropper yields no image, nothing happens: no dialog is shown and no inference
            // starts.
            if( findViewById<CropImageView>(R.id.cropview_image).getCroppedImage() != null){
                // The dialog is shown before inference starts and is hidden by one of the two
                // inference callbacks.
                loadingDialog = LoadingDialog.get(this).show()
                findViewById<CropImageView>(R.id.cropview_image).getCroppedImage()
                val myCroppedImage = findViewById<CropImageView>(R.id.cropview_image).getCroppedImage() as Bitmap
                classifyImage(myCroppedImage)
            }
        }
    }

    // Starts the camera preview once the camera permission is granted
    private fun startCamera() {
        // The block runs only once the camera permission is granted; if it is denied, the preview
        // never starts.
        runWithPermissions(Permission.CAMERA) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            // The listener runs on the main executor because it touches the PreviewView and binds
            // use cases to this activity's lifecycle.
            cameraProviderFuture.addListener(
                {
                    // Used to bind the lifecycle of cameras to the lifecycle owner
                    val cameraProvider = cameraProviderFuture.get()

                    // Preview
                    val preview = Preview.Builder().build()
                    // Attaches the preview to the camera_view surface; it must be set before the
                    // use cases are bound so frames have somewhere to go.
                    preview.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_view).surfaceProvider)

                    // Image capture
                    imageCapture = ImageCapture.Builder().build()

                    // Select back camera as a default
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                    // unbindAll comes first, so a second startCamera call (such as from
                    // onActivityResult) replaces the earlier bindings instead of stacking new ones
                    // on them.
                    try {
                        // Unbind use cases before rebinding
                        cameraProvider.unbindAll()

                        // Bind use cases to camera
                        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
                    } catch (exc: Exception) {
                        // A binding failure is only logged. imageCapture has already been
                        // assigned, so takePhoto will still try to capture with it.
                        exc.printStackTrace()
                        Timber.Forest.tag("CameraFlowAc").e( exc.localizedMessage ?: "Use case binding failed" )
                    }
                },
                ContextCompat.getMainExecutor(this)
            )
        }
    }

    /**
     * Writes a timestamped JPEG into outputDirectory, decodes it, turns it upright from its EXIF
     * tag, deletes the file, and puts the bitmap into the cropper.
     */
    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // Reset snappedPhotoURI
        snappedPhotoURI = ""

        // Create time stamped name
        val name = SimpleDateFormat(filenameFormat, Locale.GERMANY)
            .format(System.currentTimeMillis()) +".jpg"

        // Create output file to hold the image
        val photoFile = File(outputDirectory, name)

        // Create output options object which contains the file
        val outputOptions = ImageCapture
            .OutputFileOptions
            .Builder(photoFile).build()

        // Set up image capture listener, which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // Capture failures are only logged; the cropper stays hidden and the user can tap
                // the shutter again.
                override fun onError(exc: ImageCaptureException) {
                    exc.printStackTrace()
                    Timber.Forest.tag("CameraFlowAc").e( exc.localizedMessage ?: "Photo capture failed" )
                }

                // Runs on the main executor given above, so decoding and rotating the full-size
                // photo happen on the UI thread.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = Uri.fromFile(photoFile)

                    // The EXIF orientation must be read before photoFile.delete below removes the
                    // file.
                    val ei = ExifInterface(photoFile.absolutePath)
                    val orientation: Int = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                    val initialBitmap = BitmapFactory.decodeFile(savedUri.path)

                    // Each rotate case turns the bitmap by the tagged angle, for example 90 for
                    // ORIENTATION_ROTATE_90; flipped or transposed tags fall to else and are shown
                    // as decoded.
                    val rotatedBitmap = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> ExifUtil.rotateBitmap(this@CameraFlowActivity, initialBitmap, 90)
                        ExifInterface.ORIENTATION_ROTATE_180 -> ExifUtil.rotateBitmap(this@CameraFlowActivity, initialBitmap, 180)
                        ExifInterface.ORIENTATION_ROTATE_270 -> ExifUtil.rotateBitmap(this@CameraFlowActivity, initialBitmap, 270)
                        ExifInterface.ORIENTATION_NORMAL -> initialBitmap
                        else -> initialBitmap
                    }

                    // From here on the rotated bitmap in memory is the only copy. snappedPhotoURI
                    // stays empty, so the results screen gets the saved crop as the snapped photo.
                    photoFile.delete()

                    // Remove loading indicator
                    cameraCaptureActivated = false
                    loadingDialog?.hide()

                    // Set show cropper
                    findViewById<RelativeLayout>(R.id.cropper_layout).visibility = View.VISIBLE
                    // Lets onBackPressed close the cropper instead of leaving the screen.
                    cropperActivated = true

                    // Set image to cropper
                    findViewById<CropImageView>(R.id.cropview_image).setImageBitmap(rotatedBitmap)


                }
            })
    }

    // Sets the global list of species data
    private fun setSpeciesData(){
        // The scope is not tied to this activity's lifecycle. The assignment swaps the list
        // reference from an IO thread, and a classification that finishes before this matches no
        // species.
        CoroutineScope(Dispatchers.IO).launch {
            val specieDB = DatabaseSingleton.getInstance(applicationContext)
            val dataFetcher = SpecieDataFetcher(specieDB)
            species = dataFetcher.getMultipleSpeciesData()
        }
    }

    private fun clearSpeciesScores(){
        // Reset the score of every species
        CoroutineScope(Dispatchers.IO).launch {
            // Changes the score field on the same objects the next onTFLiteInferenceResults call
            // will read; the copies already put into the intent are separate objects.
            for (specie in species){
                specie.score = 0f
            }
        }
    }

    // Sets status bar color to black
    @Suppress("DEPRECATION")
    private fun setStatusBarColor(){
        // Below API 30 the translucent status flag is cleared first.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window draw the status bar color set
        // below.
        val window = window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.R )
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor = Color.BLACK
    }

    // Gets the last picture taken from the camera roll.
    @SuppressLint("DiscouragedApi", "SetTextI18n")
    private fun setCameraRollSettings(){
        // Loads the most recently modified image in the shared collection into the round camera
        // roll button, turned by its EXIF orientation where that works.
        val collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        // Only _ID and DATE_MODIFIED are requested, and rows are sorted newest first so the first
        // decodable row is the latest picture.
        val cur: Cursor? = contentResolver.query(collection,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED),
            null,
            null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC")
        if (cur != null) {
            var count = 0
            // count becomes 1 after the first bitmap is set, which ends the loop. Rows whose
            // bitmap comes back null are skipped until one decodes.
            while (cur.moveToNext() && count == 0) {
                // Get last picture URI
                val image_id: String = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID))
                val contentUri = ContentUris.withAppendedId(collection, image_id.toLong())

                // Load the bitmap
                val bmp = MediaStore.Images.Media.getBitmap(contentResolver, contentUri)

                if ( (count == 0) && bmp != null) {
                    // Set image to CircleImageView
                    // If no data -> load image without orientation
                    try{
                        // Any exception while rotating falls back to the unrotated bitmap; finally
                        // still increments count, so the loop stops either way.
                        val rotatedBitmap = ExifUtil.rotateBitmap(this, contentUri, bmp)
                        findViewById<CircleImageView>(R.id.cameraRollImage).setImageBitmap(rotatedBitmap)
                    }catch (e: Exception){
                        findViewById<CircleImageView>(R.id.cameraRollImage).setImageBitmap(bmp)
                    }finally {
                        count++
                    }
                }
            }
        }
        // The safe call lets the close run even when the query returned no cursor.
        cur?.close()
    }


    // If no model is present on local storage -> go to ModelDownload activity
    private fun verifyModelFileExistsLocally(){
        // See if the model file exists in local storage
        val inferenceModelNamePath = File(filesDir, modelItem!!.filename)

        // When the file is missing, the download screen opens on top of this one. Coming back runs
        // onResume and this check again.
        if( !inferenceModelNamePath.exists() ){
            // Open the model download activity
            val intent = Intent(this, ModelDownloadActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        }
    }


    // Open a content URI and adjust the exif orientation according to the exif data in the image (if any)
    private fun getExifOrientationFromMediaStorage( imageURI: Uri, bmp: Bitmap ): Bitmap? {
        // A separate stream is opened for ExifInterface because the decode in
        // getBitmapFromMediaStorage has already read from its own stream. Unrotated or unknown
        // orientations return bmp itself, and null comes back only on FileNotFoundException.
        try {
            val inputStream = baseContext.contentResolver.openInputStream(imageURI)
            val ei = ExifInterface(inputStream!!)
            val orientation: Int = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

            val rotatedBitmap = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> ExifUtil.rotateBitmap(this, bmp, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> ExifUtil.rotateBitmap(this, bmp, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> ExifUtil.rotateBitmap(this, bmp, 270)
                else -> bmp
            }

            return rotatedBitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
    }

    // Open a content URI and adjust the exif orientation according to the exif data in the image (if any)
    private fun getBitmapFromMediaStorage(imageURI: Uri): Bitmap? {
        // Decodes the content URI into a bitmap, then passes it on for EXIF rotation. A missing
        // file returns null, and the gallery result callback then leaves the cropper hidden.
        try {
            val inputStream = baseContext.contentResolver.openInputStream(imageURI)
            val bmp = BitmapFactory.decodeStream(inputStream)

            return getExifOrientationFromMediaStorage( imageURI, bmp )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * Picks the storage permission by API level: READ_MEDIA_IMAGES from API 33,
     * READ_EXTERNAL_STORAGE on API 30 to 32, and WRITE_EXTERNAL_STORAGE below that. If it is
     * already granted, the thumbnail loads at once; otherwise it loads from
     * onRequestPermissionsResult.
     */
    private fun requestPermissionsForCameraRoll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), readPhotosRequestCode)
            }else{
                setCameraRollSettings()
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), readMediaRequestCode)
            }else{
                setCameraRollSettings()
            }
        }
        else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), readPhotosRequestCode)
            }else{
                setCameraRollSettings()
            }
        }

    }

    // Method to handle permission result response
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // All three request codes lead to the same thumbnail load. Only the first result is
            // checked, since each request asks for a single permission; a denial leaves the
            // button's default image.
            readPhotosRequestCode, readMediaRequestCode, writeMediaRequestCode -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setCameraRollSettings()
            }
        }
    }

    // Receives the image picked from the gallery
    private val startForMediaImageResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            // The launcher is registered in a property initializer, so registration happens during
            // construction, before the activity is started, as registerForActivityResult requires.
            val data = result.data

            when (resultCode) {
                // data!! throws if an OK result carries no intent or URI.
                Activity.RESULT_OK -> {
                    // Get the uri of the selected file
                    val imageURI: Uri = data?.data!!

                    // Get bitmap data
                    val bmp = getBitmapFromMediaStorage(imageURI)

                    // A null bitmap means the picked URI could not be opened, and the result is
                    // then dropped without a message.
                    if( bmp != null ){
                        // Remove camera loading indicator
                        cameraCaptureActivated = false
                        loadingDialog?.hide()

                        // Get image (already turned by its EXIF orientation)
                        val image = bmp

                        // Set snappedPhotoURI
                        snappedPhotoURI = imageURI.toString()

                        // Set show cropper
                        findViewById<RelativeLayout>(R.id.cropper_layout).visibility = View.VISIBLE
                        // Unlike the camera path, snappedPhotoURI now holds the picked URI, so the
                        // results screen receives the original gallery image as well as the crop.
                        cropperActivated = true

                        // Set image to cropper
                        findViewById<CropImageView>(R.id.cropview_image).setImageBitmap(image)
                    }


                }
                // Only ImagePicker's error code is logged. Cancellation falls into the empty else,
                // leaving cropperKeepOpenFlag true, so onResume keeps skipping the hide until the
                // crop button or back clears it.
                ImagePicker.RESULT_ERROR -> {
                    // Use ImagePicker.Companion.getError(result.getData()) to show an error
                    Timber.Forest.tag("ImagePickerError").e(ImagePicker.getError(data))
                }
                else -> {

                }
            }
        }

    // Gets the user's permission to use the camera
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Under cameraRequestCode the camera is restarted when permission is now granted;
        // otherwise the message in the Toast is shown. super runs after the check.
        when (requestCode) {
            cameraRequestCode -> {
                if (allPermissionsGranted()) {
                    startCamera()
                } else {
                    Toast.makeText(this, "Permissions abgelehnt", Toast.LENGTH_LONG).show()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * all over the array checks every listed permission; at present the camera permission is the
     * only entry.
     */
    private fun allPermissionsGranted() = arrayOf( Manifest.permission.CAMERA ).all {
        ContextCompat.checkSelfPermission(
            baseContext, it
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super, shutting down the executor created in onCreate.
        cameraExecutor.shutdown()
    }

    // Listener for back button
    override fun onBackPressed() {
        // The first back press closes an open cropper and clears both flags; only a press with no
        // cropper showing leaves the screen.
        if( cropperActivated ){
            cropperActivated = false
            cropperKeepOpenFlag = false
            // Hide cropper layout
            findViewById<RelativeLayout>(R.id.cropper_layout).visibility = View.GONE
        }else{
            super.onBackPressed()
        }
    }


    // Start bird species classification
    private fun classifyImage(bitmap: Bitmap) {

        // Scales to the tf_img_width by tf_img_height resources without keeping the aspect ratio,
        // so a non-square crop is stretched. The true argument turns on bilinear filtering.
        val resizedBitmap = Bitmap.createScaledBitmap(
            bitmap,
            resources.getInteger(R.integer.tf_img_width),
            resources.getInteger(R.integer.tf_img_height), true
        )

        // The same path that verifyModelFileExistsLocally checks for existence.
        val modelNamePath = File(filesDir, modelItem!!.filename).absolutePath
        val outputSize = modelItem!!.outputSize

        tfLiteInferenceManager.runTFLiteInference(resizedBitmap, outputSize, modelNamePath, resources.getInteger(R.integer.tf_img_width))
    }

    /**
     * Hides the dialog but keeps the reference. The cropper stays visible, so the user can press
     * the crop button again.
     */
    override fun onTFLiteInferenceError(error: String) {
        loadingDialog?.hide()

        Toast.makeText(this, error, Toast.LENGTH_LONG)
            .show()
    }

    /**
     * Maps each probability to the class line at the same index in the model's classes asset. It
     * keeps the highest value per species name, gives unmatched species a very low score, sends
     * the top entries as copies to the results screen, and then resets the shared scores.
     */
    override fun onTFLiteInferenceResults(probabilities: FloatArray) {
        var topThreeSpecies = arrayListOf<SpecieItem>()
        var index = 0

        // Get classes
        val speciesClasses = mutableListOf<String>()
        // The classes file is read from assets on every result, one trimmed line per class. A
        // probabilities array longer than the file makes the indexing below throw.
        assets.open(modelItem!!.classesFile).bufferedReader().useLines { lines -> lines.forEach {
            speciesClasses.add(it.trim())
        } }

        // <specie name, score>
        val nameScoreMap = hashMapOf<String,Float>()
        val locale = getString(R.string.premium_ai_classes_locale_key)

        for (item in probabilities) {
            // Only the text before the first "+" is the name. For example, a line "X+Y" becomes
            // "X", and a line without "+" is used whole.
            val specie = speciesClasses[index++].split("+")[0]

            // find returns the first species whose name for this locale key equals the class name.
            // A class with no matching species is dropped, and so is its probability.
            val curSpecie: SpecieItem? = species.find { it.names?.get(locale) == specie }

            if (curSpecie != null) {
                // Several class lines can share one name, and the highest value wins. For example,
                // 0.2 then 0.5 then 0.3 for the same name leaves 0.5 in both the map and the
                // species.
                when (nameScoreMap.containsKey(specie)){
                    true -> {
                        val oldSpecieScore = nameScoreMap[specie]

                        if( oldSpecieScore!! < item){
                            nameScoreMap[specie] = item
                            curSpecie.score = item
                        }

                    }
                    else -> {
                        nameScoreMap[specie] = item
                        curSpecie.score = item
                    }
                }
            }

        }

        // Check for species where no scores were added
        for (specie in species) {
            // A score of exactly 0 marks a species that no class line reached, or one whose only
            // value was 0. Setting it to -10000 ranks it below any score above that.
            if( specie.score == 0f){
                specie.score = -10000.00f
            }
        }

        // Take the eight species with the highest scores, as copies that keep their scores
        topThreeSpecies.addAll(species.sortedBy{ it.score }.reversed().take(8).map { it.copy() } )

        // Save the cropped image
        val croppedPhotoURI = saveImageToExternalStorage()

        // NO_ANIMATION is the only flag added, so this screen stays on the back stack beneath the
        // results screen.
        val intent = Intent(this, TFResultsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // If saving failed, croppedPhotoURI is null and its toString gives the text "null" as this
        // extra.
        intent.putExtra("cropped-photo-arg", croppedPhotoURI.toString())
        // If no snappedPhotoURI was set from camera roll -> use croppedPhotoURI
        intent.putExtra("snapped-photo-arg", if( snappedPhotoURI.isEmpty() ) croppedPhotoURI.toString() else snappedPhotoURI)
        intent.putExtra("specie-arg", topThreeSpecies)

        // Scores live on the shared SpecieItem objects, so they must be reset before the next
        // classification. Otherwise a species missing from the next result would keep an old
        // score, or the -10000 marker. The reset runs on an IO coroutine; the intent holds copies,
        // which it leaves alone.
        clearSpeciesScores()

        // Starting the results screen pauses this one; its later onResume hides the cropper,
        // because the crop button cleared cropperKeepOpenFlag.
        this.startActivity(intent)

        loadingDialog?.hide()
        // Clearing the reference means the next crop creates a new dialog instead of reusing this
        // one.
        loadingDialog = null
    }

    /**
     * Writes croppedBitmap as a JPEG at quality 100. From API 29 it goes through MediaStore into
     * DCIM/<app name>; below that it goes into the app's external files directory. A random UUID
     * file name keeps repeated saves from colliding.
     */
    @Throws(IOException::class)
    private fun saveImageToExternalStorage(): Uri? {
        val fileName = "${UUID.randomUUID()}.jpeg"
        val folderName = this@CameraFlowActivity.getString(R.string.app_name)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                // IS_PENDING set to 1 keeps the entry hidden from other apps until the write below
                // finishes and sets it back to 0.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + folderName)
            }
            // If insert or openOutputStream returns null, neither let block runs and the method
            // falls through to return null.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            imageUri?.let { uri ->
                resolver.openOutputStream(uri)?.let { output ->
                    this@CameraFlowActivity.croppedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, output)
                    output.flush()
                    output.close()

                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(uri, contentValues, null, null)
                    return uri
                }
            }
        } else {
            try {
                // Uses the app-specific DCIM folder when available; otherwise it falls back to
                // getExternalFilesDir(null), whose !! throws if that is also unavailable.
                var folder = this@CameraFlowActivity.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                val storageDir =
                    folder?.absolutePath
                        ?: this@CameraFlowActivity.getExternalFilesDir(null)!!.absolutePath

                val folderdir = "$storageDir/$folderName"

                val dir = File(folderdir)
                if (!dir.exists()) {
                    // mkdir creates only the last folder, which is enough here because storageDir
                    // comes from the system call above.
                    dir.mkdir()
                }
                val filepath = File(storageDir, "$folderName/$fileName")
                val fos = FileOutputStream(filepath)
                this@CameraFlowActivity.croppedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
                // Uri.parse on a plain absolute path gives a URI with no scheme, unlike the
                // content URI returned on the MediaStore branch.
                return Uri.parse(filepath.absolutePath)
            } catch (e: IOException) {
                // An IOException is only logged, and the method then returns null.
                e.printStackTrace()
            }
        }
        return null
    }
    
    companion object {
        const val cameraRequestCode = 98
        const val imageRequestCode = 97

        // Permission request codes
        const val readPhotosRequestCode = 103
        const val writeMediaRequestCode = 102
        const val readMediaRequestCode = 101

        /**
         * SimpleDateFormat pattern for capture file names. Millisecond precision gives two shots
         * taken within the same second different names.
         */
        const val filenameFormat = "yyyy-MM-dd-HH-mm-ss-SSS"

        /**
         * These constants are the second argument to each localized lookup in setUITexts;
         * cameraRollText is used directly.
         */
        const val instructionsText = "Foto machen oder aus Ihrer Bildergalerie ausw\u00e4hlen um Vogel bestimmen zu lassen"
        const val instructionsCropText = "Verwenden Sie das Ausschneidewerkzeug, um den Vogel m\u00f6glichst gro\u00df im Quadrat zu positionieren."
        const val cropButtonText = "Bestimmen"
        const val cameraRollText = "Camera Roll"
        const val soundAutoRecText = "Sound Erkennung"


        /**
         * Builds a new list of model entries for an app key, defaulting to "Nabu". Keys that no
         * branch matches return an empty list. onResume takes the first entry typed
         * "image-classifier"; the audio-classifier entries are not used in this class.
         */
        fun getPremiumModelItems( app: String = "Nabu" ): ArrayList<PremiumModelItem> {
            val premiumModelItems = arrayListOf<PremiumModelItem>()

            when(app){
                "LibellenId" -> {
                    premiumModelItems.add(
                        PremiumModelItem(
                            "Bild Classifier",
                            "DragonfliesEU-101.tflite",
                            "gs://model-bucket-a.example/app-one/networks/DragonfliesEU-101.tflite",
                            "95MB",
                            "image-classifier",
                            "classes-image.txt",
                            101,
                        )
                    )
                }
                "Nabu" -> {
                    premiumModelItems.add(
                        PremiumModelItem(
                            "Image Classifier",
                            "GLBirdsImageClassifier.tflite",
                            "gs://model-bucket-a.example/app-two/networks/GLBirdsImageClassifier.tflite",
                            "95MB",
                            "image-classifier",
                            "classes-image.txt",
                            635,
                        )
                    )

                    premiumModelItems.add(
                        PremiumModelItem(
                            "Audio Classifier",
                            "GLBirdsAudioClassifierDE_v1.tflite",
                            "gs://model-bucket-a.example/app-two/networks/GLBirdsAudioClassifierDE_v1.tflite",
                            "94MB",
                            "audio-classifier",
                            "classes-audio.txt",
                            197,
                        )
                    )
                }

                "LibellenIdUK" -> {
                    // Builds the same entry as the "LibellenId" branch, so both keys use the same
                    // model file.
                    premiumModelItems.add(
                        PremiumModelItem(
                            "Image Classifier",
                            "DragonfliesEU-101.tflite",
                            "gs://model-bucket-a.example/app-one/networks/DragonfliesEU-101.tflite",
                            "95MB",
                            "image-classifier",
                            "classes-image.txt",
                            101,
                        )
                    )
                }

                "BirdsAT_Gold" -> {
                    premiumModelItems.add(
                        PremiumModelItem(
                            "Image Classifier",
                            "GLBirdsImageClassifierAT.tflite",
                            "gs://model-bucket-b.example/app-three/TFLiteModels/GLBirdsImageClassifierAT.tflite",
                            "95MB",
                            "image-classifier",
                            "classes-image.txt",
                            645,
                        )
                    )

                    // Same file name and type as the audio entry under "Nabu", but loaded from a
                    // different source location.
                    premiumModelItems.add(
                        PremiumModelItem(
                            "Audio Classifier",
                            "GLBirdsAudioClassifierDE_v1.tflite",
                            "gs://model-bucket-b.example/app-three/TFLiteModels/GLBirdsAudioClassifierDE_v1.tflite",
                            "94MB",
                            "audio-classifier",
                            "classes-audio.txt",
                            197,
                        )
                    )
                }
            }

            return premiumModelItems
        }
    }
}
