// Stand-in for Firebase Storage's FileDownloadTask: the real download comes from Google's server,
// which no machine here reaches. It copies a file of the local storage folder on the main thread,
// in chunks, telling progress after each, then success, or failure when the file is missing or
// can't be copied.
package com.google.firebase.storage

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.io.File

/**
 * Posts one copy from source to destination on the main looper, so listeners added before that
 * runs see each chunk's progress, while success or failure listeners added later get the stored
 * outcome posted. Unlike Firebase's class, this is not a StorageTask or Task, so it has no cancel,
 * pause or continuations.
 */
class FileDownloadTask internal constructor(
    private val source: File,
    private val destination: File,
    private val missing: Exception
) {

    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val successListeners = mutableListOf<OnSuccessListener<in TaskSnapshot>>()
    private val failureListeners = mutableListOf<OnFailureListener>()
    private val progressListeners = mutableListOf<OnProgressListener<in TaskSnapshot>>()
    private var result: TaskSnapshot? = null
    private var failure: Exception? = null

    init {
        mainHandler.post { copy() }
    }

    fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): FileDownloadTask {
        successListeners.add(listener)
        result?.let { done -> mainHandler.post { listener.onSuccess(done) } }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): FileDownloadTask {
        failureListeners.add(listener)
        failure?.let { error -> mainHandler.post { listener.onFailure(error) } }
        return this
    }

    fun addOnProgressListener(listener: OnProgressListener<in TaskSnapshot>): FileDownloadTask {
        progressListeners.add(listener)
        return this
    }

    private fun copy() {
        try {
            if (!source.isFile) throw missing
            val total = source.length()
            var transferred = 0L
            destination.absoluteFile.parentFile?.mkdirs()
            source.inputStream().use { input ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(CHUNK_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        transferred += read
                        val snapshot = TaskSnapshot(transferred, total)
                        progressListeners.toList().forEach { it.onProgress(snapshot) }
                    }
                }
            }
            val done = TaskSnapshot(transferred, total)
            result = done
            successListeners.toList().forEach { it.onSuccess(done) }
        } catch (e: Exception) {
            failure = e
            failureListeners.toList().forEach { it.onFailure(e) }
        }
    }

    private companion object {
        const val CHUNK_SIZE = 16 * 1024
    }
}
