// Stand-in for CameraX's PreviewView: CameraX is not on the class path and this host has no
// camera. It shows the frame that a bound Preview hands it (the stand-in camera's picture).
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val frameView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * CameraX passes a SurfaceRequest; here each frame is just set as a bitmap.
     */
    val surfaceProvider = Preview.SurfaceProvider { frame -> frameView.setImageBitmap(frame) }
}
