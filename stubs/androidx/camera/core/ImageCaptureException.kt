// Stand-in for CameraX's ImageCaptureException: CameraX is not on the class path and this host has
// no camera (see ImageCapture.kt).
package androidx.camera.core

/**
 * Carries no error code, unlike CameraX's getImageCaptureError.
 */
class ImageCaptureException internal constructor(message: String, cause: Throwable?) : Exception(message, cause)
