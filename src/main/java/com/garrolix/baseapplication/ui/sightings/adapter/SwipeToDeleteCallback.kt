/*
 * Passes 0 as the drag flags and LEFT as the swipe flags to ItemTouchHelper.SimpleCallback, so a
 * subclass attached through an ItemTouchHelper only decides what a left swipe does.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row to the left hands it to onSwiped, which the subclass implements; rows cannot be
 * dragged.
 */
abstract class SwipeToDeleteCallback(val context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
