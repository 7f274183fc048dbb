/*
 * String tags that label fragment entries on the fragment stack.
 */
package com.garrolix.baseapplication.constants

const val TAG_SIMILAR           = "SIMILAR"
const val TAG_CAROUSEL          = "CAROUSEL"
const val TAG_GRID              = "GRID"
const val TAG_SEARCH            = "SEARCH"
