package com.garrolix.baseapplication.ui.monograph.adapter

import com.garrolix.baseapplication.data.model.SpeciesMediaItem

/**
 *
 * Executed when a user clicks on an audio file
 *
 */
interface OnAudioClickedListener {

    /**
     * Called with the media item whose audio was clicked.
     */
    fun onAudioClicked(item: SpeciesMediaItem)
}
