/*
 * Pairs a category with its species list; monographIds is excluded from equality.
 */
package com.garrolix.baseapplication.data.model

data class CategorySpeciesItem(
    val category: CategoryItem,
    var species: ArrayList<SpecieItem>,
    ) {

    var monographIds = ArrayList<Int>()
}
