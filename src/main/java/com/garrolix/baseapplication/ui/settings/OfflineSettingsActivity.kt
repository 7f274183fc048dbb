/*
 * Shows whether app content is served online or from a downloaded offline file, and lets the user
 * download that file to a chosen folder or delete it. The mode flag and the stored file path live
 * in PrefsManager, and offlineModus caches the flag: it is read once in onCreate and changed only
 * after a successful download or deletion. Each change is followed by setUI, which rebuilds every
 * label and switches between the offline and online layouts using the cached flag and the saved
 * path. A download starts from the button, passes through a storage permission request and a
 * folder chooser, and ends in downloadOfflineData, whose task listeners drive a progress dialog
 * and save the result.
 */
package com.garrolix.baseapplication.ui.settings

import android.os.Bundle
import android.view.View
import com.afollestad.assent.Permission
import com.afollestad.assent.runWithPermissions
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.folderChooser
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FirebaseStorage
import com.lmntrx.android.library.livin.missme.ProgressDialog
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.databinding.ActivityOfflineDataBinding
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.ReadableDataHelper
import java.io.File
import timber.log.Timber

class OfflineSettingsActivity : BaseActivity() {
    private lateinit var localizationManager: LocalizationManager
    private lateinit var prefsManager: PrefsManager
    /**
     * Holds the dialog of the latest download and stays null until a download starts, which
     * onBackPressed relies on.
     */
    private var progressDialog: ProgressDialog? = null
    private var offlineModus: Boolean = false
    private lateinit var binding: ActivityOfflineDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOfflineDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        localizationManager = LocalizationManager(this)
        prefsManager = PrefsManager(this)

        // The preference is read only here, so afterwards the field decides what setUI shows, and
        // code that writes the preference must also update the field.
        offlineModus = prefsManager.getBool("PREF_CONTENT_OFFLINE")

        setUI()
        setActions()
    }

    private fun setActions() {
        binding.actionBack.setOnClickListener {
            finish()
        }

        binding.downloadData.setOnClickListener {
            selectDownloadLocation()
        }

        binding.removeData.setOnClickListener {
            removeOfflineData()
        }
    }

    private fun setUI() {
        binding.toolbarTitle.text = localizationManager.getLocalizedWord("OM_TITLE")
        val offlineModeText = localizationManager.getLocalizedWord("CURRENT_OM_MODE")
        if (offlineModus) {
            binding.currentMode.text = "$offlineModeText: ${localizationManager.getLocalizedWord("CURRENT_OM_OFFLINE")}"
            binding.explanation.text = localizationManager.getLocalizedWord("CURRENT_OM_ONLINE_SUBTEXT")
        } else {
            binding.currentMode.text = "$offlineModeText: ${localizationManager.getLocalizedWord("CURRENT_OM_ONLINE")}"
            binding.explanation.text = localizationManager.getLocalizedWord("CURRENT_OM_OFFLINE_SUBTEXT")
        }

        // These are placeholder values that getOfflineDataSize and getAvailableSpaceInSDCard
        // overwrite when they can compute a size. They remain only if the size resource is not a
        // whole number or storage is not readable.
        binding.availableSpace.text = "${localizationManager.getLocalizedWord("OM_SPACE_AVAILABLE")} 0 MB"
        binding.offlineDataSize.text = "${localizationManager.getLocalizedWord("OM_OBB_SIZE_TITLE")} 0 MB"

        binding.removeData.text = localizationManager.getLocalizedWord("REMOVE_EXTERNAL_DATA")
        binding.downloadData.text = localizationManager.getLocalizedWord("OM_DOWNLOAD_ACTION")

        if (offlineModus) {
            // Shows the full path saved by a successful download, including the file name.
            binding.offlineStoredLocation.text = "Stored Location: ${prefsManager.getString("PREF_DATA_OFFLINE_PATH_OBB")}"
            binding.layoutOffline.visibility = View.VISIBLE
            binding.layoutOnline.visibility = View.GONE
        } else {
            binding.layoutOffline.visibility = View.GONE
            binding.layoutOnline.visibility = View.VISIBLE
        }

        getOfflineDataSize()

        if (isExternalStorageReadable()) {
            getAvailableSpaceInSDCard()
        }
    }

    fun downloadOfflineData(path: String) {
        // Built from the same folder and file name as localFile below, and this string form is
        // saved so removeOfflineData can later find and delete the file.
        val fileLocation = "$path${File.separator}${getString(R.string.firebase_offline_data_filename)}"
        try {
            // Create a storage reference from our app
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.getReferenceFromUrl(getString(R.string.firebase_offline_data_url))

            val localFile = File(path, getString(R.string.firebase_offline_data_filename))

            progressDialog = ProgressDialog(this)
            // 1 = horizontal progress bar
            progressDialog?.progressStyle = 1
            progressDialog?.max = 100
            progressDialog?.setMessage(localizationManager.getLocalizedWord("DOWNLOADING_OBB_MESSAGE") ?: "")
            progressDialog?.setCancelable(false)
            progressDialog?.show()

            // These listeners fire asynchronously after this method has returned.
            storageRef.getFile(localFile).addOnSuccessListener {
                // Successfully downloaded data to local file
                progressDialog?.dismiss()
                // The preferences are written before setUI because setUI reads the stored path
                // back for the location label. The size preference comes from the same string
                // resource that getOfflineDataSize parses.
                prefsManager.writeString("PREF_DATA_OFFLINE_PATH_OBB", fileLocation)
                prefsManager.writeBool("PREF_CONTENT_OFFLINE", true)
                val obbSize = getString(R.string.offline_data_size)
                prefsManager.writeString("PREF_CONTENT_OFFLINE_SIZE", obbSize)
                offlineModus = true
                setUI()
            }.addOnFailureListener {
                // Handle failed download
                progressDialog?.dismiss()
                val errorMessage = it.localizedMessage ?: "Unexpected error occurred"
                Snackbar.make(binding.mView, errorMessage, Snackbar.LENGTH_LONG).show()
                Timber.e("Error: ${it.localizedMessage}")
            }.addOnProgressListener { taskSnapshot ->
                val progress = (100.0 * taskSnapshot.bytesTransferred) / taskSnapshot.totalByteCount
                Timber.tag("Progress").d("Uploaded ${progress.toInt()}%...")
                progressDialog?.progress = progress.toInt()
            }
        } catch (e: Exception) {
            Snackbar.make(binding.mView, "Unexpected error occurred", Snackbar.LENGTH_LONG).show()
            Timber.e("Error: ${e.localizedMessage}")
        }
    }

    private fun selectDownloadLocation() {
        // The block runs only after the write permission is granted, and the writability check
        // then chooses between the folder chooser and a snackbar.
        runWithPermissions(Permission.WRITE_EXTERNAL_STORAGE) {
            if (isExternalStorageWritable()) {
                MaterialDialog(this).folderChooser(this) { dialog, folder ->
                    // Folder selected
                    downloadOfflineData(folder.path)
                    dialog.dismiss()
                }.show()
            } else {
                Snackbar.make(binding.mView, "Permissions denied", Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun removeOfflineData() {

        val fileLocation = prefsManager.getString("PREF_DATA_OFFLINE_PATH_OBB")
        // A missing or empty saved path means no download was recorded, so nothing is deleted and
        // the mode flag stays as it is.
        if (fileLocation != null && fileLocation.isNotEmpty()) {
            val file = File(fileLocation)
            if (file.exists()) {
                // Only a successful delete switches back to online mode. Only the flag is reset,
                // and the saved path and size stay in preferences.
                val success = file.delete()
                if (success) {
                    prefsManager.writeBool("PREF_CONTENT_OFFLINE", false)
                    offlineModus = false
                    setUI()
                } else {
                    Snackbar.make(binding.mView, "Error occurred removing data", Snackbar.LENGTH_LONG).show()
                }
            } else {
                Snackbar.make(binding.mView, "Offline Data file not found", Snackbar.LENGTH_LONG).show()
            }
        } else {
            Snackbar.make(binding.mView, "Unexpected error occurred", Snackbar.LENGTH_LONG).show()
        }
    }

    private fun getOfflineDataSize() {
        val offlineDataSizeBytes = getString(R.string.offline_data_size)
        // The resource holds a byte count, and a non-numeric value leaves the placeholder size set
        // in setUI.
        val offlineDataSizeBytesLong = offlineDataSizeBytes.toLongOrNull()
        if (offlineDataSizeBytesLong != null) {
            val offlineDataSize = ReadableDataHelper.getReadableBytesToString(offlineDataSizeBytesLong)
            binding.offlineDataSize.text = "${localizationManager.getLocalizedWord("OM_OBB_SIZE_TITLE")}$offlineDataSize"
        }
    }

    private fun getAvailableSpaceInSDCard() {
        val physicalStorageDir = File(getExternalFilesDir(null).toString())
        // usableSpace gives the bytes this app can write in its external files directory, which
        // ReadableDataHelper then formats.
        val avail = physicalStorageDir.usableSpace
        val availableSpace = ReadableDataHelper.getReadableBytesToString(avail)
        binding.availableSpace.text = "${localizationManager.getLocalizedWord("OM_SPACE_AVAILABLE")}$availableSpace"
    }

    override fun onBackPressed() {
        // If no download ever created a dialog, the safe call yields null and the elvis runs the
        // default back handling. Otherwise the dialog's onBackPressed receives the default action
        // as a callback.
        progressDialog?.onBackPressed { super.onBackPressed() } ?: super.onBackPressed()
    }
}
