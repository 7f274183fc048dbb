package com.garrolix.baseapplication.util

/**
 * Removes characters outside the 0x00-0x7F and 0xA1-0xFF ranges
 */
class CharUtils {
    companion object {
        fun removeNonPrintableChars(str: String): String {
            // Keeps ASCII and Latin-1 0xA1-0xFF. Characters 0x80-0xA0 and everything above 0xFF
            // are removed.
            val regex = "[^\\x00-\\x7F\\xA1-\\xFF]".toRegex()
            return str.replace(regex, "")
        }
    }

}
