package com.garrolix.baseapplication.ui.sightings

/**
 * Request code that marks image results returned to the sightings screen.
 */
internal const val IMAGE_REQUEST_CODE_SIGHTINGS = 12
