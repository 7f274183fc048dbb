/*
 * Callbacks for the compare pages: an image was tapped, or a species was removed.
 */
package com.garrolix.baseapplication.ui.compare

import com.garrolix.baseapplication.ui.monograph.adapter.MonographImage

interface OnCompareSelectionListener {

    fun onCompareImgClicked(img: MonographImage)

    fun onCompareSpecieRemoved()
}
