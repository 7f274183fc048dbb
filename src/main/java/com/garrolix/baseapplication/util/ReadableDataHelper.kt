/*
 * Formats a byte count as a two-decimal string in the largest unit whose value is above 1, with a
 * factor of 1024 between units. The decimal separator follows the default locale.
 */
package com.garrolix.baseapplication.util

import java.text.DecimalFormat

class ReadableDataHelper {

    companion object{

        fun getReadableBytesToString(bytes: Long): String
        {
            val readAbleSize: String

            val kilobytes = bytes / 1024.0
            val megabytes = kilobytes / 1024
            val gigabytes = megabytes / 1024
            val terabytes = gigabytes / 1024

            val decimalFormat = DecimalFormat("0.00")

            // The comparisons are strict: 1024 bytes gives 1.0 KB, which is not above 1, so the
            // result is "1024.00 b". 1536 bytes gives "1.50 KB".
            if (terabytes > 1) {
                readAbleSize = decimalFormat.format(terabytes) + " TB"
            } else if (gigabytes > 1) {
                readAbleSize = decimalFormat.format(gigabytes) + " GB"
            } else if (megabytes > 1) {
                readAbleSize = decimalFormat.format(megabytes) + " MB"
            } else if (kilobytes > 1) {
                readAbleSize = decimalFormat.format(kilobytes) + " KB"
            } else {
                readAbleSize = decimalFormat.format(bytes) + " b"
            }

            return readAbleSize
        }

    }

}
