// Stands in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), a view library that no
// registry here serves. A horizontal RecyclerView that snaps its items to the centre and hands
// each item's distance from the centre to the item transformer.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class DiscreteScrollView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var itemTransformer: ScaleTransformer? = null
    private var sidesPadded = false

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        clipToPadding = false
        // With LinearSnapHelper, one fling can carry the list past several items before it snaps.
        // The library's own layout manager moves one item per fling unless slide on fling is
        // turned on.
        LinearSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                transformItems()
            }
        })
    }

    fun setItemTransformer(transformer: ScaleTransformer) {
        itemTransformer = transformer
        transformItems()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sidesPadded = false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Side padding of half the free width lets the first and last items reach the centre; set once
        // per size, since an item's width may follow the padding.
        val first = getChildAt(0)
        if (!sidesPadded && first != null) {
            sidesPadded = true
            val side = ((width - first.width) / 2).coerceAtLeast(0)
            setPadding(side, paddingTop, side, paddingBottom)
            super.onLayout(changed, l, t, r, b)
        }
        transformItems()
    }

    private fun transformItems() {
        val transformer = itemTransformer ?: return
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.width == 0) continue
            val position = ((child.left + child.right) / 2f - centre) / child.width
            transformer.transformItem(child, position.coerceIn(-1f, 1f))
        }
    }
}
