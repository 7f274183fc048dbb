// Stand-in for Firebase Storage's OnProgressListener: the real storage service is Google's server,
// which no machine here reaches (see FileDownloadTask.kt).
package com.google.firebase.storage

fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}
