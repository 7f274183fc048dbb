/*
 * Callback that receives the new CompareFragment.CompareMode when compare mode changes.
 */
package com.garrolix.baseapplication.ui.compare

interface OnCompareToggleListener {

    fun onCompareModeChanged(compareMode: CompareFragment.CompareMode)
}
