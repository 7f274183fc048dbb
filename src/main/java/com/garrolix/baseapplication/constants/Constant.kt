/*
 * A fixed locale code and four distinct integer codes for text styles.
 */
package com.garrolix.baseapplication.constants

const val MONO_UNIQUE_LOCALE = "de"

const val REGULAR    = 0b0001
const val BOLD       = 0b0010
const val ITALIC     = 0b0011
const val BOLD_ITALIC= 0b0100
