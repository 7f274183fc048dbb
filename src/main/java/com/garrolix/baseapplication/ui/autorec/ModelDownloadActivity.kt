/*
 * Shows the list of downloadable premium models, downloads a chosen model from Firebase Storage
 * into the app's private files, and decides where the user goes afterwards. In onCreate the
 * activity fills the list and shows an explanation dialog that the user must confirm with OK. The
 * adapter calls back into downloadPremiumModel. That method drives a progress dialog from the
 * task's progress events. The modelDownloaded flag is set only by a successful download and is
 * read in onBackPressed to choose between normal back navigation and opening MainActivity.
 */
package com.garrolix.baseapplication.ui.autorec

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FirebaseStorage
import com.lmntrx.android.library.livin.missme.ProgressDialog
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.PremiumModelItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.autorec.adapter.PremiumModelsAdapter
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import java.io.File
import timber.log.Timber

class ModelDownloadActivity : BaseActivity(), OnModelDownloadActionListener {

    /**
     * This list is filled once in onCreate and the same instance goes to the adapter, so its size
     * also decides whether a finished download shows the closing dialog.
     */
    private var premiumModels : ArrayList<PremiumModelItem> = arrayListOf()
    private lateinit var adapter : PremiumModelsAdapter
    private lateinit var progressDialog : ProgressDialog
    /**
     * This flag stays false until a getFile task succeeds and is never reset, so one success is
     * enough for normal back navigation.
     */
    private var modelDownloaded : Boolean = false
    private lateinit var localizationManager: LocalizationManager

    companion object {
        const val toolbarTitleText = "Module"
        const val explanationText = "Um diese Funktion anzuwenden, müssen die Module einmalig heruntergeladen werden."
        const val explanationTextTitle = "Achtung"
        const val downloadText = "Herunterladen"
        const val modelDownloadingText = "Modul wird heruntergeladen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_model_download)

        localizationManager = LocalizationManager(this)
        findViewById<RecyclerView>(R.id.rv_models).layoutManager = LinearLayoutManager(this)
        premiumModels = CameraFlowActivity.getPremiumModelItems(getString(R.string.premium_ai_models_key))
        // The activity passes itself both as the context and as the OnModelDownloadActionListener,
        // so download requests from the list reach downloadPremiumModel.
        adapter = PremiumModelsAdapter(this, premiumModels, this)
        findViewById<RecyclerView>(R.id.rv_models).adapter = adapter
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener { onBackPressed() }

        findViewById<AutoResizeTextView>(R.id.toolbar_title).text = localizationManager.getLocalizedWord("DOWNLOAD_AI_MODELS_TITLE", toolbarTitleText)
        displayExplanationPopup()
    }

    private fun displayExplanationPopup() {
        val dialog = MaterialDialog(this)
        dialog.title(text = localizationManager.getLocalizedWord("DOWNLOAD_AI_MODEL_MESSAGE_TITLE", explanationTextTitle))
        dialog.message(text = localizationManager.getLocalizedWord("DOWNLOAD_AI_MODEL_MESSAGE_MESSAGE", explanationText))
        dialog.positiveButton(text = "OK")
        // The dialog ignores touches outside it.
        dialog.cancelOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Exceptions thrown while setting up the download, such as one from getReferenceFromUrl on a
     * malformed URL, are caught below and shown as a toast; errors during the transfer itself
     * arrive in the failure listener instead.
     */
    override fun downloadPremiumModel(model: PremiumModelItem) {
        try {
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.getReferenceFromUrl(model.remoteUrl)
            val localFile = File(filesDir, model.filename)
            progressDialog = ProgressDialog(this)
            progressDialog.setProgressStyle(1)
            progressDialog.setMax(100)
            localizationManager.getLocalizedWord("DOWNLOAD_AI_MODEL_DOWNLOADING_TITLE", modelDownloadingText)?.let {
                progressDialog.setMessage(it)
            }
            // The user cannot cancel this dialog, so it closes only when the success or failure
            // listener dismisses it.
            progressDialog.setCancelable(false)
            progressDialog.show()
            storageRef.getFile(localFile)
                .addOnSuccessListener {
                    progressDialog.dismiss()
                    adapter.notifyDataSetChanged()
                    modelDownloaded = true
                    // With exactly one model the success dialog appears and its OK button closes
                    // the screen; with more models no dialog appears and the list stays open.
                    if (premiumModels.size == 1) {
                        showDownloadSuccessMessage()
                    }
                }
                .addOnFailureListener { exception ->
                    progressDialog.dismiss()
                    Snackbar.make(findViewById<ConstraintLayout>(R.id.cl_view), "Unexpected error occurred: {${exception.localizedMessage}", Snackbar.LENGTH_LONG)
                        .show()
                    Timber.tag("Error").e(exception.toString())

                }.addOnProgressListener { taskSnapshot ->
                    val progress = (100.0 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount
                    // Example: 512 of 2048 bytes transferred gives 25.0 percent, truncated to 25
                    // for both the log and the dialog.
                    Timber.tag("Progress").d("Uploaded ${progress.toInt()}%...")
                    progressDialog.setProgress(progress.toInt())
                }
        } catch (e : Exception) {
            Toast.makeText(this, e.localizedMessage, Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun showDownloadSuccessMessage() {
        val dialog = MaterialDialog(this)
        // This dialog cannot be cancelled, so finish() runs only through its OK button.
        dialog.cancelable(false)
        dialog.message(text = localizationManager.getLocalizedWord("AI_MODEL_DOWNLOADED_MESSAGE", "")) {}
        dialog.positiveButton(text = "OK") {
            finish()
        }
        dialog.show()
    }

    /**
     * Without a successful download, this opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP; if
     * MainActivity is already in the task, every activity above it is removed, this one included.
     */
    override fun onBackPressed() {
        if (modelDownloaded) {
            // A model has been downloaded, so go back as usual.
            super.onBackPressed()
        } else {
            // No model has been downloaded, so return to the main screen.
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }
}
