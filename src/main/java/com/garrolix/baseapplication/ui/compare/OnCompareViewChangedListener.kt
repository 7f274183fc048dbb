/*
 * Callback that reports whether the compare view was opened or closed.
 */
package com.garrolix.baseapplication.ui.compare

interface OnCompareViewChangedListener {

    fun onCompareViewToggled(opened: Boolean)
}
