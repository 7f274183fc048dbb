package com.garrolix.baseapplication.ui.compare.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.SpeciesMediaItem
import com.garrolix.baseapplication.ui.compare.CompareFragment
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.GlideApp
import com.garrolix.baseapplication.util.view.SoundProgressBarView
import com.garrolix.baseapplication.util.view.SoundProgressLineView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber


/**
 * `CompareSoundsAdapter` is a `PagerAdapter` used to display and manage sound tracks
 * for a list of species media items. It supports both online and offline modes for
 * loading sounds and images, and allows users to play and visualize sound progress.
 *
 * @param context The context of the application or activity where this adapter is used.
 * @param offlineMode Boolean flag indicating if the app is in offline mode.
 */
class CompareSoundsAdapter(
    private val context: Context,
    private val offlineMode: Boolean? = false
) : PagerAdapter() {

    private var inflater: LayoutInflater? = null

    // Data fetcher for offline mode
    private val dataFetcher = OfflineDataFetcher(context)


    private var tracks = ArrayList<SpeciesMediaItem>()
    private var mediaPlayers = ArrayList<MediaPlayer>()
    private var soundIsPlaying = ArrayList<Boolean>()
    private var progressHandlers = ArrayList<Handler>()
    private var soundStarts = ArrayList<Int>()
    /**
     * 33 ms per update gives about 30 progress refreshes per second.
     */
    private val refreshRate = 33 //make progress update over 30fps

    override fun getCount(): Int {
        return tracks.size
    }

    /**
     * Sets the sound tracks to be displayed and initializes associated media players and handlers.
     *
     * @param items List of SpeciesMediaItem containing sound data.
     */
    fun setTracks(items: ArrayList<SpeciesMediaItem>) {
        this.tracks = items
        this.mediaPlayers.clear()
        this.soundIsPlaying.clear()
        this.progressHandlers.clear()
        this.soundStarts.clear()
        for (track in tracks) {
            this.mediaPlayers.add(MediaPlayer())
            this.progressHandlers.add(Handler())
            this.soundIsPlaying.add(false)
            this.soundStarts.add(-1)
        }
        this.notifyDataSetChanged()
    }

    /**
     * Instantiates and configures a view for a sound track at a specified position.
     *
     * @param container The ViewPager container.
     * @param position The position of the item to display.
     * @return The view for the item at the specified position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater!!.inflate(R.layout.item_compare_audio, container, false)

        val sound = tracks[position]
        view.findViewById<AutoResizeTextView>(R.id.tv_audio_comment).text =
            sound.comment
        view.findViewById<AutoResizeTextView>(R.id.tv_audio_comment).visibility =
            if (CompareFragment.titlesEnabled) View.VISIBLE else View.GONE

        // Get the file extension
        val splitText = sound.filename.split(".")
        // With no dot in the name, split returns the whole filename, which then counts as the
        // extension and is replaced by "mp3".
        var fileExtension = splitText[splitText.size - 1]
        if (fileExtension != "mp3") {
            // replace() swaps every occurrence of the extension text, not just the suffix; e.g.
            // "ogg_song.ogg" becomes "mp3_song.mp3", and the tracks entry itself is changed.
            sound.filename = sound.filename.replace(fileExtension, "mp3")
            fileExtension = "mp3"
        }

        // Create filenames for amplitude data and image
        val filenameSlug = sound.filename
            .replace(".$fileExtension", "")
            .replace(" ", "-")
        val audioGraphName = "amplitude_$filenameSlug@2x.png"
        val imageName = "$filenameSlug@2x.jpg"

        // Firebase storage instance
        val storage = FirebaseStorage.getInstance()

        // Load the amplitude graph and image
        if (offlineMode!!) {
            val graphBitmap = dataFetcher.getOfflineBitmap(audioGraphName)
            val imageBitmap = dataFetcher.getOfflineBitmap(imageName)
            view.findViewById<ImageView>(R.id.bird_player_img_down).setImageBitmap(imageBitmap)
            view.findViewById<SoundProgressBarView>(R.id.bird_player_img_up)
                .setAmplitudeGraphBitmap(graphBitmap)
        } else {
            // The bucket string is prefixed directly, so it has to end with a separator for
            // getReferenceFromUrl to resolve the object.
            val graphName = context.getString(R.string.firebase_content_bucket) + audioGraphName
            val imgName = context.getString(R.string.firebase_content_bucket) + imageName

            val graphRef = storage.getReferenceFromUrl(graphName)
            val imgRef = storage.getReferenceFromUrl(imgName)

            // Load the image using Glide
            GlideApp
                .with(context)
                .load(imgRef)
                .into(view.findViewById(R.id.bird_player_img_down))

            // Load the graph using Glide
            GlideApp.with(context)
                .asBitmap()
                .load(graphRef)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        view.findViewById<SoundProgressBarView>(R.id.bird_player_img_up)
                            .setAmplitudeGraphBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        // Initialize the progress line and progress bar
        val progressLine = view.findViewById<SoundProgressLineView>(R.id.bird_player_progress_line)
        val progressBar = view.findViewById<SoundProgressBarView>(com.garrolix.birds_at_gold.R.id.bird_player_img_up)

        // Add a handler to update the progress bar and line
        progressHandlers[position] = Handler(Handler.Callback {
            try {
                if (mediaPlayers[position].isPlaying) {
                    val positionMillis = mediaPlayers[position].currentPosition
                    val endTime = mediaPlayers[position].duration
                    if (progressBar.isMaxRight(endTime)) {
                        progressBar.setMax(endTime)
                        progressLine.setMax(endTime)
                    }

                    // Remember where playback started
                    if (soundStarts[position] < 0) {
                        soundStarts[position] = positionMillis
                    }

                    val nowFinished = mediaPlayers[position].currentPosition
                    progressBar.setNow(nowFinished)
                    progressLine.setNow(nowFinished)
                    // Re-posting to this same handler makes the update a self-scheduling loop that
                    // runs about every 33 ms and stops on its own once the player is no longer
                    // playing.
                    progressHandlers[position].sendEmptyMessageDelayed(0, refreshRate.toLong())
                }
            } catch (_: IllegalStateException) {
                // IGNORE
            } catch (_: IOException) {
                // IGNORE
            }
            true
        })

        // Add a listener to reset the progress bar and line
        val completionListener = MediaPlayer.OnCompletionListener {
            // Get the player ready for the next playback
            try {
                // After completion the player is in its completed state; preparing it again keeps
                // it usable for the resume path, since soundStarts stays recorded and the next
                // click only calls start().
                mediaPlayers[position].prepare()
            } catch (_: IllegalStateException) {
                // IGNORE
            } catch (_: IOException) {
                // IGNORE
            }
            soundIsPlaying[position] = false
            view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_play)

            // Reset the progress bar and line
            progressLine.setNow(0)
            progressBar.setNow(0)
        }
        mediaPlayers[position].setOnCompletionListener(completionListener)

        // Add the view to the container
        val vp = container as ViewPager
        // The view is added before the play button lookup because findViewById on the pager only
        // searches attached children.
        vp.addView(view, 0)

        // Set the play button click listener
        vp.findViewById<ImageView>(R.id.bt_play).setOnClickListener {
            // Lookup on the whole pager returns the first matching button among attached pages;
            // the view is inserted at index 0 so this item's button is the one found first.
            if (soundIsPlaying[position]) {
                Timber.tag("Audio").d("Pause")
                mediaPlayers[position].pause()
                soundIsPlaying[position] = false
                view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_play)
            } else if (soundStarts[position] != -1) {
                Timber.tag("Audio").d("Continue")
                mediaPlayers[position].start()
                soundIsPlaying[position] = true
                view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_pause)
                progressHandlers[position].sendEmptyMessageDelayed(0, refreshRate.toLong())
            } else {
                if (offlineMode) {
                    // Use a temporary file
                    val soundByteArray = dataFetcher.getByteArray(sound.filename)
                    // A temp file is used because MediaPlayer needs a path or URL here; the bytes
                    // come from offline storage, and null data becomes an empty file.
                    val soundFile = File.createTempFile("TCL", fileExtension, context.cacheDir)
                    soundFile.deleteOnExit()
                    val fileOS = FileOutputStream(soundFile)
                    fileOS.write(soundByteArray ?: ByteArray(0))
                    fileOS.close()

                    try {
                        mediaPlayers[position].setDataSource(soundFile.absolutePath)
                        mediaPlayers[position].prepare() // might take long! (for buffering, etc)
                    } catch (e: IllegalStateException) {
                        // An IllegalStateException from setDataSource means this player already
                        // holds a source, so it is swapped for a fresh player and the per-track
                        // state is reset before retrying once.
                        mediaPlayers[position].release()
                        mediaPlayers[position] = MediaPlayer()
                        mediaPlayers[position].setOnCompletionListener(completionListener)
                        soundIsPlaying[position] = false
                        soundStarts[position] = -1

                        try {
                            mediaPlayers[position].setDataSource(soundFile.absolutePath)
                            mediaPlayers[position].prepare() // might take long! (for buffering, etc)
                        } catch (_: IOException) {
                            // IGNORE
                        }
                    } catch (_: IOException) {
                        // IGNORE
                    }

                    soundIsPlaying[position] = true
                    progressBar.setMax(mediaPlayers[position].duration)
                    // Progress starts at 5 rather than 0, which sets both views to a non-zero
                    // position before the first tick.
                    progressBar.setNow(5)
                    progressBar.init()
                    progressLine.setMax(mediaPlayers[position].duration)
                    progressLine.setNow(5)
                    mediaPlayers[position].start()
                    soundIsPlaying[position] = true
                    view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_pause)
                    progressHandlers[position].sendEmptyMessageDelayed(0, refreshRate.toLong())
                } else {
                    Timber.tag("Audio").d("Start - Online")
                    val soundUrl = context.getString(R.string.firebase_content_bucket) + sound.filename
                    // Get a reference to firebase
                    val httpsReference: StorageReference = storage.getReferenceFromUrl(soundUrl)
                    // The download URL only resolves asynchronously, so the player is set up
                    // inside the success listener; a failure leaves the track idle with the play
                    // icon unchanged.
                    var remoteSoundUrl = ""
                    httpsReference.downloadUrl
                        .addOnSuccessListener { uri ->
                            remoteSoundUrl = uri.toString()
                            try {
                                mediaPlayers[position].setDataSource(remoteSoundUrl)
                                // Preparation is asynchronous for network sources, so start() and
                                // the first progress tick run only from the prepared callback.
                                setRemoteMediaPreparedListeners(position, progressBar, progressLine)
                                view.findViewById<ImageView>(R.id.bt_play)
                                    .setImageResource(R.drawable.ic_pause)
                            } catch (e: IllegalStateException) {
                                mediaPlayers[position].release()
                                mediaPlayers[position] = MediaPlayer()
                                mediaPlayers[position].setOnCompletionListener(completionListener)
                                soundIsPlaying[position] = false
                                soundStarts[position] = -1
                                mediaPlayers[position].setDataSource(remoteSoundUrl)
                                setRemoteMediaPreparedListeners(position, progressBar, progressLine)
                                view.findViewById<ImageView>(R.id.bt_play)
                                    .setImageResource(R.drawable.ic_pause)
                            }
                        }
                        .addOnFailureListener {
                            // IGNORE
                        }
                }
            }
        }

        // Return the view
        return view
    }

    private fun setRemoteMediaPreparedListeners(
        position: Int,
        sProgressBar: SoundProgressBarView,
        sProgressLine: SoundProgressLineView
    ) {
        // Get the sound duration - Will be in ms
        mediaPlayers[position].prepareAsync()
        // The listener is registered after prepareAsync(); preparation completes on a later
        // callback, and duration is only valid once the player is prepared.
        mediaPlayers[position].setOnPreparedListener {
            sProgressBar.setMax(mediaPlayers[position].duration)
            sProgressBar.setNow(5)
            sProgressBar.init()
            sProgressLine.setMax(mediaPlayers[position].duration)
            sProgressLine.setNow(5)
            mediaPlayers[position].start()
            soundIsPlaying[position] = true
            progressHandlers[position].sendEmptyMessageDelayed(0, refreshRate.toLong())
        }
    }

    /**
     * Destroys all media players and releases associated resources.
     */
    fun destroyMediaPlayers() {
        for (mediaPlayer in mediaPlayers) {
            try {
                // stop() throws IllegalStateException on a player that was never prepared; that is
                // ignored so release() still runs for every player.
                mediaPlayer.stop()
            } catch (e: Exception) {
                // IGNORE
            }
            mediaPlayer.release()
        }
    }

    /**
     * Destroys the view item and releases associated media player resources.
     *
     * @param container The ViewPager container.
     * @param position The position of the item to destroy.
     * @param object The object representing the item to destroy.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only this page's player is released; a fresh one waits in its place in case the page is
        // shown again.
        progressHandlers[position].removeCallbacksAndMessages(null)
        mediaPlayers[position].release()
        mediaPlayers[position] = MediaPlayer()
        soundIsPlaying[position] = false
        soundStarts[position] = -1
        (container as ViewPager).removeView(`object` as View)
    }

    /**
     * Checks if the given view is associated with the given object.
     *
     * @param view The view to check.
     * @param object The object to check against.
     * @return True if the view is associated with the object, false otherwise.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
