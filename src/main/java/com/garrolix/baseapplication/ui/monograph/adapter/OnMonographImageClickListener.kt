package com.garrolix.baseapplication.ui.monograph.adapter

/**
 *
 *  Executed when a user clicks on a monograph image
 *
 */
interface OnMonographImageClickListener {

    /**
     * Called with the image shown on the page that was tapped.
     */
    fun onMonographImageClicked(image: MonographImage)
}
