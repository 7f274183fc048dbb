/*
 * Category record whose title can change after construction.
 */
package com.garrolix.baseapplication.data.model

data class CategoryItem(
    val path: String,
    val pathId: Int,
    var title: String,
    val current_path_title: String,
    val image: String,
    val cat_set: Int,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var subCategories = ArrayList<String>()
}
