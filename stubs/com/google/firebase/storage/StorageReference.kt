// Stand-in for Firebase Storage's StorageReference: the real service is Google's server, which no
// machine here reaches. The reference names a file under the local storage folder (see
// FirebaseStorage.kt); getLocalFile() is this stand-in's own member, for the app's Glide module,
// which loads a reference from that file.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(
    private val root: File,
    private val bucket: String,
    private val path: String
) {

    /** The file on this machine that holds the object; it may not exist. */
    fun getLocalFile(): File = File(File(root, bucket), path)

    val downloadUrl: Task<Uri>
        get() {
            val file = getLocalFile()
            return if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())
        }

    /** Copies the object into [destination]; progress and the result reach the listeners on the main thread. */
    fun getFile(destination: File): FileDownloadTask = FileDownloadTask(getLocalFile(), destination, notFound())

    private fun notFound() = FileNotFoundException("Object does not exist at location: $this")

    override fun toString(): String = "gs://$bucket/$path"

    override fun equals(other: Any?): Boolean = other is StorageReference && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()
}
