/*
 * Plays a monograph video with ExoPlayer and, about once a second while it plays, shows the
 * comment for the video part that the current position falls in. The static setVideoUrl must run
 * before the fragment starts, because initializeExoplayer reads videoUrl and the database queries
 * read fileId. Unless ignoreFileId is set, onViewCreated loads the part start times and the
 * comments for the current locale from the local database. onStart builds the player and onStop
 * releases it, carrying the position across in playbackPosition, while onResume and onPause start
 * and stop the repeating comment task.
 */
package com.garrolix.baseapplication.ui.monograph

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.util.PrefsManager

class MonographVideoFragment : Fragment(), Player.EventListener {

    private lateinit var commentView: TextView
    private lateinit var playerView: PlayerView
    private lateinit var videoProgress: ProgressBar
    /**
     * Part start times, compared directly with the player position; an entry's index is the part
     * number used as the key in fileComments.
     */
    var fileParts = ArrayList<Int>()
    /**
     * Comment text keyed by part index; a part with no entry shows no comment.
     */
    var fileComments = HashMap<Int, String>()
    /**
     * Set in releaseExoPlayer and passed to seekTo in initializeExoplayer, so playback resumes
     * where it was after onStop and onStart.
     */
    private var playbackPosition: Long = 0
    private lateinit var timeHandler: Handler
    private lateinit var simpleExoPlayer: SimpleExoPlayer
    private lateinit var prefsManager: PrefsManager

    companion object {
        var ignoreFileId: Boolean = false
            get() {
                return field
            }
            set(value) {
                field = value
            }
        var videoUrl = ""
            get() {
                return field
            }
            set(value) {
                field = value
            }
        var fileId: Int = 0
            get() {
                return field
            }
            set(value) {
                field = value
            }

        /**
         * Puts the filename, with spaces encoded as %20, into the endpoint string resource at
         * {FILENAME}. When ignoreFileIdAction is true, the videos%2F segment becomes
         * videos_promotion%2F and the fragment later skips loading parts and comments. These
         * values live in the companion object, so they also apply to the next fragment that is
         * created.
         */
        fun setVideoUrl(
            context: Context,
            set: Int,
            filename: String,
            fileId: Int,
            ignoreFileIdAction: Boolean = false
        ) {
            this.ignoreFileId = ignoreFileIdAction
            this.fileId = fileId

            videoUrl = context.getString(R.string.firebase_videos_endpoint)
                .replace("{FILENAME}", "" + filename.replace(" ", "%20"))

            if (ignoreFileIdAction) {
                videoUrl = videoUrl.replace("videos%2F", "videos_promotion%2F")
            }
        }
    }

    /**
     * Reposts itself every 1000 ms on timeHandler until onPause or onStop removes it.
     */
    private val updateCommentsTask: Runnable = object : Runnable {
        override fun run() {
            setCommentAtTimestamp()

            timeHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the main looper so the task can touch the views and the player on the UI thread.
        timeHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_monograph_video, container, false)
        commentView = view.findViewById(R.id.tv_comment)
        playerView = view.findViewById(R.id.playerView)
        videoProgress = view.findViewById(R.id.videoProgress)

        val btnGoBack = view.findViewById<ImageButton>(R.id.btn_back)
        btnGoBack.setOnClickListener {
            requireActivity().finish()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefsManager = PrefsManager(requireContext())

        // When the flag is set, fileParts and fileComments stay empty, so every tick hides the
        // comment.
        if(!ignoreFileId) {
            getVideoPartsAndComments()
        }
    }

    override fun onStart() {
        super.onStart()
        // A new player is built on each start and released in onStop; onResume runs after this, so
        // updateCommentsTask always finds a player.
        initializeExoplayer()
    }

    override fun onResume() {
        super.onResume()
        timeHandler.post(updateCommentsTask)
    }

    override fun onPause() {
        timeHandler.removeCallbacks(updateCommentsTask)
        super.onPause()
    }

    override fun onStop() {
        releaseExoPlayer()
        timeHandler.removeCallbacks(updateCommentsTask)
        super.onStop()
    }

    private fun getVideoPartsAndComments() {

        val monographVideosHaveSubtitles =
            requireContext().resources.getBoolean(R.bool.monographVideosHaveSubtitles)
        // If this resource is false, nothing is loaded and no comment is ever shown.
        if(!monographVideosHaveSubtitles) { return }

        // get the start timestamps of the video parts
        val db = DatabaseSingleton.getInstance(requireContext())
        // Reads only the first row, whose parts column is one comma-separated string; for example,
        // "0,5000,12000" gives [0, 5000, 12000].
        val videoPartsCursor: Cursor = db.rawQuery("SELECT parts FROM file_parts WHERE file_id = " + fileId, null)
        if (videoPartsCursor.moveToFirst()) {
            val parts = videoPartsCursor.getString(0)
            for (partTimestamp in parts.split(",")) {
                fileParts.add(partTimestamp.toInt())
            }
        }

        videoPartsCursor.close()

        // Keeps only comments for the locale id saved in preferences; a later row for the same
        // part replaces an earlier one.
        val currentLocaleId = prefsManager.getInt("PREF_CURRENT_LOCALE_ID")
        val videoCommentsCursor: Cursor = db.rawQuery(
            "SELECT comment, part FROM file_comments where file_id = " + fileId + " AND languages_id = " + currentLocaleId,
            null
        )
        while (videoCommentsCursor.moveToNext()) {
            val partsNumber = videoCommentsCursor.getInt(1)
            val partComment = videoCommentsCursor.getString(0)
            fileComments[partsNumber] = partComment
        }

        videoCommentsCursor.close()
    }

    private fun initializeExoplayer() {

        simpleExoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        prepareExoplayer()
        playerView.player = simpleExoPlayer
        // The position is 0 on the first start and the saved position after a stop.
        simpleExoPlayer.seekTo(playbackPosition)
        simpleExoPlayer.playWhenReady = true
        // Registers this fragment so onPlayerStateChanged can drive the buffering spinner.
        simpleExoPlayer.addListener(this)
    }

    private fun setCommentAtTimestamp() {

        // Hides the comment whenever playback is not running, for example when paused or
        // buffering.
        if(!simpleExoPlayer.isPlaying) {
            commentView.visibility = View.GONE
            return
        }

        val currentTime: Long = simpleExoPlayer.currentPosition

        var minimumTimeStamp = 0
        var i = 0
        // Finds the part whose range strictly contains the current time. With parts [0, 5000,
        // 12000], a position of 7000 gives index 1 and one past 12000 gives index 2. A position
        // exactly on a boundary leaves index 0.
        fileParts.forEach{ partTimestamp ->
            if(i > 0 && currentTime < partTimestamp && currentTime > fileParts[i-1]) {
                minimumTimeStamp = i-1
            }
            i++
        }
        if (fileParts.isNotEmpty() && currentTime > fileParts.last()) minimumTimeStamp = fileParts.size - 1

        // A missing key gives an empty string, which hides the view just as a stored null or empty
        // comment does.
        val commentMessage:String? = if(fileComments.containsKey(minimumTimeStamp)) {
            fileComments[minimumTimeStamp]
        } else {
            ""
        }

        when {
            commentMessage.isNullOrEmpty() -> {
                commentView.visibility = View.GONE
            }
            else -> {
                commentView.visibility = View.VISIBLE
                commentView.text = fileComments[minimumTimeStamp]
            }
        }
    }

    private fun releaseExoPlayer() {

        playbackPosition = simpleExoPlayer.currentPosition
        simpleExoPlayer.release()
    }

    private fun buildMediaSource(uri: Uri): MediaSource {

        val dataSourceFactory = DefaultDataSourceFactory(requireContext(),
            Util.getUserAgent(requireContext(), "sunbird-video-player"))
        // Streams the single file at the uri through the default data sources, with a user agent
        // built from the given name.
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    private fun prepareExoplayer() {
        val uri: Uri = Uri.parse(videoUrl)
        val mediaSource: MediaSource = buildMediaSource(uri)
        simpleExoPlayer.prepare(mediaSource)
    }

    /**
     * Only buffering and ready change the spinner; other states leave it as it is.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                videoProgress.visibility = View.VISIBLE
            }
            Player.STATE_READY -> {
                videoProgress.visibility = View.GONE
            }
        }
    }

}
