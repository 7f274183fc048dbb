/*
 * Glide target that hands a loaded bitmap to a SoundProgressBarView as its amplitude graph;
 * clearing the load leaves the bar unchanged.
 */
package com.garrolix.baseapplication.ui.monograph

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garrolix.baseapplication.util.view.SoundProgressBarView

class AudioBitmapTarget(private val sProgressBar: SoundProgressBarView): CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        sProgressBar.setAmplitudeGraphBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
