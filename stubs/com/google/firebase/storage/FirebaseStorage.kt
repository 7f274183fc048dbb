// Stand-in for Firebase Storage's FirebaseStorage: the real service is Google's server, which no
// machine here reaches (and the library is not served). gs://bucket/path names the file
// bucket/path under the folder that the system property `storage.dir` names (default:
// stubs/storage, relative to the working directory).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor() {

    private val root: File
        get() = File(System.getProperty(STORAGE_DIR_PROPERTY) ?: DEFAULT_STORAGE_DIR).absoluteFile

    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        require(fullUrl.startsWith(SCHEME)) { "The storage Uri could not be parsed: $fullUrl" }
        val bucketAndPath = fullUrl.removePrefix(SCHEME)
        val bucket = bucketAndPath.substringBefore('/')
        require(bucket.isNotEmpty()) { "The storage Uri could not be parsed: $fullUrl" }
        return StorageReference(root, bucket, bucketAndPath.substringAfter('/', "").trim('/'))
    }

    companion object {
        const val STORAGE_DIR_PROPERTY = "storage.dir"
        private const val DEFAULT_STORAGE_DIR = "stubs/storage"
        private const val SCHEME = "gs://"
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
