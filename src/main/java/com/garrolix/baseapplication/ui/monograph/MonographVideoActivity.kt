/*
 * Logs the video URL and file id held in MonographVideoFragment's companion, then inflates
 * activity_monograph_video.
 */
package com.garrolix.baseapplication.ui.monograph

import android.os.Bundle
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.base.BaseActivity
import timber.log.Timber

/**
 * Hosts MonographVideoFragment full screen. The video is chosen before this starts, through
 * MonographVideoFragment.setVideoUrl, so no extras are read.
 */
class MonographVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only logs; a null in either field is printed as text rather than failing.
        Timber.d("Video ${MonographVideoFragment.videoUrl} (file ${MonographVideoFragment.fileId})")
        setContentView(R.layout.activity_monograph_video)
    }
}
