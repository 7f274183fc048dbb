/*
 * Callback for a picked tag; a caller that leaves out position passes 0.
 */
package com.garrolix.baseapplication.ui.identification

interface OnTagSelectedListener {
    fun onTagSelected(tag: TagIdentificationItem, position: Int = 0)
}
