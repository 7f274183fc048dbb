package com.garrolix.baseapplication.ui.monograph

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

/* ---------------------------------------------------------------------------------------------------------- */
/*    LAYOUT MANAGER                                                                                          */
/* ---------------------------------------------------------------------------------------------------------- */

/*
 * Layout manager for the monograph table data list. Vertical scrolling is disabled.
 */
class NonScrollingLayoutManager(activity: FragmentActivity) : LinearLayoutManager(activity) {

    /**
     * Always false, so the list lays out all rows and relies on its parent to scroll.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
