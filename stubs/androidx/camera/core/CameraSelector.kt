// Stand-in for CameraX's CameraSelector: CameraX is not on the class path and this host has no
// camera; the stand-in camera faces back.
package androidx.camera.core

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
