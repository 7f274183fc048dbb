// Stand-in for CameraX's Preview: CameraX is not on the class path and this host has no camera.
// While bound, it hands the stand-in camera's picture to its surface provider (a PreviewView).
package androidx.camera.core

import android.graphics.Bitmap

class Preview private constructor() : UseCase() {

    /** The stand-in passes whole frames instead of a Surface. */
    fun interface SurfaceProvider {
        fun onFrame(frame: Bitmap?)
    }

    class Builder {
        fun build(): Preview = Preview()
    }

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider?.onFrame(null)
        surfaceProvider = provider
        // Sends one still frame; CameraX streams frames while bound.
        if (isBound) provider?.onFrame(StandInCamera.frame())
    }

    override fun onBoundChanged(bound: Boolean) {
        super.onBoundChanged(bound)
        surfaceProvider?.onFrame(if (bound) StandInCamera.frame() else null)
    }
}
