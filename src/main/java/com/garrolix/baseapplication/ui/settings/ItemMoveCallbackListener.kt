/*
 * ItemTouchHelper callback that allows only vertical dragging and passes each step of a drag to
 * LanguageSortAdapter, which reorders its list.
 */
package com.garrolix.baseapplication.ui.settings

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.ui.settings.adapter.LanguageSortAdapter

/**
 * Lets the language rows be dragged up and down; drags start from the row's handle, not by a long
 * press, and rows can't be swiped away.
 */
class ItemMoveCallbackListener(private val adapter: LanguageSortAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags UP or DOWN and swipe flags 0, so rows move only vertically.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Called for each row the dragged item passes. Returning true tells ItemTouchHelper the
        // move was applied, so it keeps tracking from the target position.
        adapter.onRowMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * Has nothing to do, since swipe flags are 0 and swiping is disabled.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
