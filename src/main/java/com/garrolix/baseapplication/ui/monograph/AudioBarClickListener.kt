/*
 * Handles a tap on an audio item in a monograph. It shows the player panel and loads the item's
 * stored comment for the current locale. It then stops any sound in progress and loads the
 * amplitude and spectrogram images. Last, it replaces the fragment's MediaPlayer with a new one
 * that plays the item. Images and audio come from the fragment's dataFetcher when
 * PREF_CONTENT_OFFLINE is set, and from the Firebase content bucket otherwise. The playing and
 * repeating flags are Ref.BooleanRef objects shared with the fragment, so changes made here are
 * seen by the fragment's own controls.
 */
package com.garrolix.baseapplication.ui.monograph

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.model.SpeciesMediaItem
import com.garrolix.baseapplication.ui.monograph.adapter.OnAudioClickedListener
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.SoundProgressBarView
import com.garrolix.baseapplication.util.view.SoundProgressLineView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Holds the views and shared flags that onAudioClicked updates; the fragment supplies the player,
 * the progress handler, dataFetcher and preferences.
 */
class AudioBarClickListener(
    private val view: View, private val fragment: MonographActivityFragment, private val soundPlaying: Ref.BooleanRef,
    private val sProgressBar: SoundProgressBarView, private val sProgressLine: SoundProgressLineView,
    private val ivSpect: ImageView, private val soundRepeating: Ref.BooleanRef
) : OnAudioClickedListener {



    override fun onAudioClicked(item: SpeciesMediaItem) {
        // Show the sound player
        view.findViewById<LinearLayout>(R.id.soundPlayerLayout).visibility = View.VISIBLE
        val storage = FirebaseStorage.getInstance()
        val isOfflineMode = fragment.prefsManager!!.getBool("PREF_CONTENT_OFFLINE")
        // The extension is the text after the last dot; a name with no dot yields the whole name.
        val ext = item.filename.split(".")
        var extString = ext.last()
        // Any non-mp3 extension is rewritten on the item itself, so later clicks see the new name;
        // e.g. "call.WAV" becomes "call.mp3", while "call.MP3" is kept because the check ignores
        // case.
        if (extString.toLowerCase(Locale.getDefault()) != "mp3") {
            item.filename = item.filename.replace(extString, "mp3")
            extString = "mp3"
        }

        // Cleared first so an earlier item's comment is not left showing when no row matches.
        view.findViewById<AutoResizeTextView>(R.id.tv_audio_comment).text = ""
        val db = DatabaseSingleton.getInstance(fragment.requireContext().applicationContext)
        val localeId = fragment.prefsManager!!.getInt("PREF_CURRENT_LOCALE_ID")
        val cursor =
            db.rawQuery("SELECT comment FROM file_comments WHERE file_id = ${item.fileId} AND languages_id = $localeId", null)
        // Only the first matching row is used.
        if (cursor.moveToNext()) {
            val comment = cursor.getString(0)
            view.findViewById<AutoResizeTextView>(R.id.tv_audio_comment).text = comment
        }
        cursor.close()

        // Reset sound player before playing next file
        if (soundPlaying.element) {
            // Stops the current sound and returns the play button and both progress views to idle
            // before the player is replaced.
            fragment.mPlayer?.stop()
            soundPlaying.element = false
            view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_play)
            sProgressBar.setNow(0)
            sProgressLine.setNow(0)
        }

        val amplitude = "amplitude_" + item.filename.replace(".$extString", "").replace(" ", "-") + "@2x.png"
        val spectrogram = item.filename.replace(".$extString", "").replace(" ", "-") + "@2x.jpg"

        if (isOfflineMode) {
            val dataFetcher = fragment.dataFetcher
            // Either bitmap may be null and is passed on unchanged.
            val aBitmap: Bitmap? = dataFetcher.getOfflineBitmap(amplitude)
            val sBitmap: Bitmap? = dataFetcher.getOfflineBitmap(spectrogram)
            ivSpect.setImageBitmap(sBitmap)
            sProgressBar.setAmplitudeGraphBitmap(aBitmap)
        } else {
            val ampUrl = fragment.requireContext().getString(R.string.firebase_content_bucket) + amplitude
            val specUrl = fragment.requireContext().getString(R.string.firebase_content_bucket) + spectrogram
            val storageRef = storage.getReferenceFromUrl(ampUrl)
            val storageRef2 = storage.getReferenceFromUrl(specUrl)
            // The spectrogram loads straight into its ImageView. The amplitude graph goes through
            // AudioBitmapTarget so that the bitmap reaches the progress bar's
            // setAmplitudeGraphBitmap.
            Glide.with(fragment.requireContext())
                .load(storageRef2)
                .into(ivSpect)
            Glide.with(fragment.requireContext())
                .asBitmap()
                .load(storageRef)
                .into(AudioBitmapTarget(sProgressBar))
        }
        // A new player replaces the fragment's previous one, which is released first.
        fragment.mPlayer?.release()
        fragment.mPlayer = MediaPlayer()
        // On completion the player is prepared again. With repeat on, it restarts, and progress
        // updates are posted again only when sound_start is -1. Otherwise the playing flag and
        // views go back to idle. Prepare errors are ignored so that this branch still runs.
        fragment.mPlayer?.setOnCompletionListener {
            try {
                fragment.mPlayer?.prepare()
            } catch (ignored: IllegalStateException) {
            } catch (ignored: IOException) {
            }

            if (soundRepeating.element) {
                fragment.mPlayer?.start()
                if (fragment.sound_start == -1) fragment.progressHandler
                    ?.sendEmptyMessageDelayed(0, fragment.PROGRESS_REFRESH_RATE_IN_MS)
            } else {
                soundPlaying.element = false
                view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_play)
                sProgressBar.setNow(0)
                sProgressLine.setNow(0)
            }
        }
        if (isOfflineMode) {
            val dataFetcher = fragment.dataFetcher
            val audioFileBytes: ByteArray? = dataFetcher.getByteArray(item.filename)

            // Offline audio is written from bytes to a temporary file in the cache dir so
            // MediaPlayer can open it by path; missing bytes give an empty file.
            val tempMp3: File = File.createTempFile("TCL", extString, fragment.requireContext().cacheDir)
            tempMp3.deleteOnExit()
            val fos = FileOutputStream(tempMp3)
            fos.write(audioFileBytes ?: ByteArray(0))
            fos.close()

            fragment.mPlayer!!.setDataSource(tempMp3.absolutePath)

            // If prepare fails, the method returns with the player unstarted and soundPlaying left
            // false.
            try {
                fragment.mPlayer?.prepare()
            } catch (ignored: IllegalStateException) {
                return
            } catch (ignored: IOException) {
                return
            }
            soundPlaying.element = true
            sProgressBar.setMax(fragment.mPlayer!!.duration)
            sProgressBar.setNow(5)
            sProgressBar.init()

            sProgressLine.setMax(fragment.mPlayer!!.duration)
            sProgressLine.setNow(5)
            fragment.mPlayer?.start()
            soundPlaying.element = true
            view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_pause)
            // Starts the periodic progress updates handled by the fragment's progressHandler.
            fragment.progressHandler?.sendEmptyMessageDelayed(0, fragment.PROGRESS_REFRESH_RATE_IN_MS)
        } else {
            // Firebase download on play
            var fullUrlAudio = fragment.requireContext().getString(R.string.firebase_content_bucket) + item.filename
            val storageRef = storage.getReferenceFromUrl(fullUrlAudio)
            // Captured so the async callback can tell whether a later click has replaced the
            // player.
            val player = fragment.mPlayer
            // downloadUrl resolves the storage path to a URL that MediaPlayer can stream; on
            // failure nothing happens and no sound plays.
            storageRef.downloadUrl.addOnSuccessListener {
                // A download result belonging to an earlier click is dropped.
                if (fragment.mPlayer !== player) return@addOnSuccessListener
                fullUrlAudio = it.toString()

                // Download and when url acquired prepare MediaPlayer
                fragment.mPlayer!!.setDataSource(fullUrlAudio)
                // prepareAsync returns at once; playback, the progress setup and the pause icon
                // happen in the prepared listener.
                fragment.mPlayer!!.prepareAsync()

                // prepareAsync == call back in OnPreparedListener.
                fragment.mPlayer!!.setOnPreparedListener {
                    sProgressBar.setMax(fragment.mPlayer!!.duration)
                    sProgressBar.setNow(5)
                    sProgressBar.init()

                    sProgressLine.setMax(fragment.mPlayer!!.duration)
                    sProgressLine.setNow(5)
                    fragment.mPlayer?.start()
                    soundPlaying.element = true
                    view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_pause)
                    fragment.progressHandler?.sendEmptyMessageDelayed(
                        0,
                        fragment.PROGRESS_REFRESH_RATE_IN_MS
                    )
                }
            }.addOnFailureListener { }
        }
    }
}
