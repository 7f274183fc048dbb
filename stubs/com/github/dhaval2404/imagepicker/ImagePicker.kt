// Stands in for ImagePicker (com.github.dhaval2404:imagepicker), a library that no registry here
// serves. Only the gallery path the app calls: the intent opens the system's image picker, whose
// result (RESULT_OK with the picked image's uri as data) goes straight back to the caller.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

class ImagePicker {

    class Builder {
        fun galleryOnly() = this

        fun createIntent(onResult: (Intent) -> Unit) {
            // The system picker never answers RESULT_ERROR, and nothing is cropped or compressed
            // as the library's own activity can.
            onResult(
                Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
            )
        }
    }

    companion object {
        const val RESULT_ERROR = 64
        private const val EXTRA_ERROR = "extra.error"

        @Suppress("UNUSED_PARAMETER")
        fun with(activity: Activity) = Builder()

        @Suppress("UNUSED_PARAMETER")
        fun with(fragment: Fragment) = Builder()

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error"
    }
}
