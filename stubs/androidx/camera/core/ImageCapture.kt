// Stand-in for CameraX's ImageCapture: CameraX is not on the class path and this host has no
// camera. The shutter writes the stand-in camera's picture (see StandInCamera.kt) into the output
// file; an unbound use case reports an error, as CameraX does.
package androidx.camera.core

import java.io.File
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {

    class Builder {
        /**
         * Takes no settings, unlike CameraX's Builder with capture mode and rotation.
         */
        fun build(): ImageCapture = ImageCapture()
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    /**
     * Holds no saved Uri, unlike CameraX's OutputFileResults, which has getSavedUri.
     */
    class OutputFileResults internal constructor()

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        if (!isBound) {
            executor.execute { callback.onError(ImageCaptureException("Not bound to a valid Camera", null)) }
            return
        }
        try {
            outputFileOptions.file.writeBytes(StandInCamera.pictureBytes())
            executor.execute { callback.onImageSaved(OutputFileResults()) }
        } catch (e: Exception) {
            executor.execute { callback.onError(ImageCaptureException("Failed to write the picture", e)) }
        }
    }
}
