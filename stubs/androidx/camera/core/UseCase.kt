// Stand-in for CameraX's UseCase: CameraX is not on the class path and this host has no camera
// (see StandInCamera.kt). A use case knows whether ProcessCameraProvider has bound it.
package androidx.camera.core

/**
 * Only tracks binding, unlike CameraX's UseCase.
 */
abstract class UseCase internal constructor() {
    internal var isBound = false
        private set

    internal open fun onBoundChanged(bound: Boolean) {
        isBound = bound
    }
}
