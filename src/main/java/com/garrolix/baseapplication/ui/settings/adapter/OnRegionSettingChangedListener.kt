/*
 * Single-method callback with no arguments; RegionsAdapter calls it from each row's switch.
 */
package com.garrolix.baseapplication.ui.settings.adapter

/**
 * Told after a region's preference has been written.
 */
interface OnRegionSettingChangedListener {
    fun onRegionSettingChanged()
}
