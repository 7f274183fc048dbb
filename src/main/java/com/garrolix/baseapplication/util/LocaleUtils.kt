/*
 * Maps a locale code to a short letter tag by exact, case-sensitive string match.
 */
package com.garrolix.baseapplication.util

class LocaleUtils {

    companion object{

        fun getLocaleShorthand(locale: String): String {

            // Several codes share a tag: "fr" and "fi" give "F", "es", "sv" and "sk" give "S",
            // "pt" and "pl" give "P", and "lb" and "lv" give "L". Any code not listed falls to the
            // else branch and gives "D", the same tag as "de". This includes plain "en", "en_US"
            // and "de_DE"; "en_GB" is the only code that gives "EN".
            return when (locale) {
                "de", "nl", "da", "de_AT" -> {
                    "D"
                }
                "fr" -> {
                    "F"
                }
                "fi" -> {
                    "F"
                }
                "es" -> {
                    "S"
                }
                "sv" -> {
                    "S"
                }
                "sk" -> {
                    "S"
                }
                "no" -> {
                    "N"
                }
                "cs" -> {
                    "C"
                }
                "it" -> {
                    "IT"
                }
                "pt" -> {
                    "P"
                }
                "pl" -> {
                    "P"
                }
                "ja" -> {
                    "J"
                }
                "ja_RO" -> {
                    "J"
                }
                "is" -> {
                    "I"
                }
                "ru" -> {
                    "R"
                }
                "lb" -> {
                    "L"
                }
                "zh" -> {
                    "CH"
                }
                "la" -> {
                    "LAT"
                }
                "lv" -> {
                    "L"
                }
                "en_GB" -> {
                    "EN"
                }
                else -> {
                    "D"
                }
            }
        }

    }

}
