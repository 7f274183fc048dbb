// Stand-in for TensorFlow Lite's DataType: it belongs to the TensorFlow Lite runtime, whose native
// library is built for Android devices and does not load on this JVM. The served support library
// (TensorBuffer) uses FLOAT32, UINT8 and byteSize().
package org.tensorflow.lite

/**
 * Only two of TensorFlow Lite's types.
 */
enum class DataType(private val size: Int) {
    FLOAT32(4),
    UINT8(1);

    fun byteSize(): Int = size
}
