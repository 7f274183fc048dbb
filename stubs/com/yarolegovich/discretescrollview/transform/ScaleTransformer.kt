// Stands in for ScaleTransformer of DiscreteScrollView (com.yarolegovich:discrete-scrollview), a view
// library that no registry here serves. Scales each item between the minimum scale (one item width
// or more from the centre) and the maximum scale (at the centre).
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

class ScaleTransformer private constructor() {

    private var minScale = 0.8f
    private var maxScale = 1f
    private var pivotX = Pivot.X.CENTER
    private var pivotY = Pivot.Y.CENTER

    /** [position] is the item's distance from the centre in item widths, from -1 to 1. */
    fun transformItem(item: View, position: Float) {
        item.pivotX = pivotX.of(item)
        item.pivotY = pivotY.of(item)
        val scale = minScale + (maxScale - minScale) * (1f - abs(position))
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private val transformer = ScaleTransformer()

        fun setMinScale(scale: Float) = apply { transformer.minScale = scale }

        fun setMaxScale(scale: Float) = apply { transformer.maxScale = scale }

        fun setPivotX(pivot: Pivot.X) = apply { transformer.pivotX = pivot }

        fun setPivotY(pivot: Pivot.Y) = apply { transformer.pivotY = pivot }

        fun build() = transformer
    }
}
