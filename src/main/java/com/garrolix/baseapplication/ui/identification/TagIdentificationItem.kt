/*
 * Holds one tag's name, optional bitmap, attribute id and group id.
 */
package com.garrolix.baseapplication.ui.identification

import android.graphics.Bitmap

data class TagIdentificationItem(
    val name: String,
    val bitmap: Bitmap?,
    val attributeId: Int,
    val groupId: Int
)
