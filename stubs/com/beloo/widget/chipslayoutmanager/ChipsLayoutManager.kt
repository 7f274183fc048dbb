// Stands in for ChipsLayoutManager (com.beloo.widget:ChipsLayoutManager), a library that no registry
// here serves. A RecyclerView layout manager that lays its items out in rows from the left, starting a
// new row when the next item does not fit or the row holds the maximum number of items, and scrolls
// vertically. Rows in the horizontal orientation with the default row strategy are the only layout
// here, so setOrientation, setRowStrategy and withLastRow change nothing.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/** Gives the gravity of the item at an adapter position inside its row. */
fun interface IChildGravityResolver {
    fun getItemGravity(position: Int): Int
}

class ChipsLayoutManager private constructor() : RecyclerView.LayoutManager() {

    private var childGravity = Gravity.CENTER_VERTICAL
    private var gravityResolver: IChildGravityResolver? = null
    private var maxViewsInRow = Int.MAX_VALUE
    private var scrollingEnabled = true
    private var scrolled = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // While measured without a width limit, every item fits in the row.
        val right = if (width > 0) width - paddingRight else Int.MAX_VALUE
        val row = ArrayList<View>()
        var rowTop = paddingTop
        var rowWidth = 0
        var rowHeight = 0
        // Unlike the library, which recycles views as they scroll out, every item is created and
        // laid out here on each pass and stays attached.
        for (position in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = widthWithMargins(view)
            if (row.isNotEmpty() && (paddingLeft + rowWidth + w > right || row.size >= maxViewsInRow)) {
                layoutRow(row, rowTop, rowHeight)
                rowTop += rowHeight
                row.clear()
                rowWidth = 0
                rowHeight = 0
            }
            row.add(view)
            rowWidth += w
            rowHeight = max(rowHeight, heightWithMargins(view))
        }
        layoutRow(row, rowTop, rowHeight)
        contentHeight = rowTop + rowHeight + paddingBottom
        scrolled = scrolled.coerceIn(0, max(0, contentHeight - height))
        offsetChildrenVertical(-scrolled)
    }

    private fun layoutRow(row: List<View>, top: Int, rowHeight: Int) {
        var left = paddingLeft
        for (view in row) {
            val w = widthWithMargins(view)
            val h = heightWithMargins(view)
            val gravity = gravityResolver?.getItemGravity(getPosition(view)) ?: childGravity
            val y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> top
                Gravity.BOTTOM -> top + rowHeight - h
                else -> top + (rowHeight - h) / 2
            }
            layoutDecoratedWithMargins(view, left, y, left + w, y + h)
            left += w
        }
    }

    private fun widthWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
    }

    private fun heightWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
    }

    override fun canScrollVertically() = scrollingEnabled && contentHeight > height

    /**
     * Scrolling only shifts the views already laid out, and with no scrollToPosition override that
     * call does nothing here, unlike the library.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val delta = dy.coerceIn(-scrolled, max(0, contentHeight - height - scrolled))
        offsetChildrenVertical(-delta)
        scrolled += delta
        return delta
    }

    class Builder internal constructor() {
        private val manager = ChipsLayoutManager()

        fun setChildGravity(gravity: Int) = apply { manager.childGravity = gravity }

        fun setGravityResolver(resolver: IChildGravityResolver) = apply { manager.gravityResolver = resolver }

        fun setMaxViewsInRow(max: Int) = apply { manager.maxViewsInRow = max }

        fun setScrollingEnabled(enabled: Boolean) = apply { manager.scrollingEnabled = enabled }

        @Suppress("UNUSED_PARAMETER")
        fun setOrientation(orientation: Int) = this

        @Suppress("UNUSED_PARAMETER")
        fun setRowStrategy(strategy: Int) = this

        @Suppress("UNUSED_PARAMETER")
        fun withLastRow(withLastRow: Boolean) = this

        fun build() = manager
    }

    companion object {
        const val HORIZONTAL = 1
        const val STRATEGY_DEFAULT = 1

        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context?) = Builder()
    }
}
