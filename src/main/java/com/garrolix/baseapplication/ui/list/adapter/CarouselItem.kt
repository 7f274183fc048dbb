/*
 * Plain value holding the title, integer icon and tag of one carousel menu entry.
 */
package com.garrolix.baseapplication.ui.list.adapter

data class CarouselItem(
        val title: String,
        val icon: Int,
        val tag: String
)
