// Stand-in for the camera device behind CameraX: this host has no camera (and CameraX is not on
// the class path). The picture it "sees" is the image file that the system property
// `camera.picture` names, or else a generated solid-colour JPEG.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.io.File

internal object StandInCamera {
    private const val PICTURE_PROPERTY = "camera.picture"

    /** The bytes of the picture file as they are, or a generated JPEG. */
    fun pictureBytes(): ByteArray {
        System.getProperty(PICTURE_PROPERTY)?.let { path -> return File(path).readBytes() }
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(121, 134, 96))
        return ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.toByteArray()
        }
    }

    fun frame(): Bitmap? = try {
        pictureBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    } catch (e: Exception) {
        null
    }
}
