/*
 * Filters species, or categories of species, by whether any of a species' names in the given
 * locales contains the input, ignoring case. Both functions keep the input order and return new
 * lists, leaving the passed lists unchanged.
 */
package com.garrolix.baseapplication.ui.search

import com.garrolix.baseapplication.data.model.CategorySpeciesItem
import com.garrolix.baseapplication.data.model.SpecieItem

class SearchController {

    companion object {

        /**
         * An empty input matches every species with a non-null name in at least one listed locale,
         * since every string contains the empty string. Species with no name in any listed locale
         * never match. Example: input "Oak" keeps a species named "Red oak" in the second locale.
         */
        fun filterSpecies(
            species: ArrayList<SpecieItem>,
            input: String,
            locales: ArrayList<String>
        ): ArrayList<SpecieItem> {
            val filteredSpecies = ArrayList<SpecieItem>()

            for (specie in species) {
                var containsInputForSpecie = false
                for (locale in locales) {
                    if (specie.names != null && specie.names?.get(locale) != null) {
                        if (specie.names?.get(locale)?.lowercase()
                                ?.contains(input.lowercase()) == true
                        ) {
                            containsInputForSpecie = true
                        }
                    }
                }
                if (containsInputForSpecie) {
                    filteredSpecies.add(specie)
                }
            }

            return filteredSpecies
        }

        fun filterCategories(
            categories: ArrayList<CategorySpeciesItem>,
            input: String,
            locales: ArrayList<String>
        ): ArrayList<CategorySpeciesItem> {
            val filteredCategories = ArrayList<CategorySpeciesItem>()
            for (category in categories) {
                var containsInputForCategory = false
                val species = category.species
                for (locale in locales) {
                    for (specie in species) {
                        if (specie.names != null && specie.names?.get(locale) != null) {
                            if (specie.names?.get(locale)?.lowercase()
                                    ?.contains(input.lowercase()) == true
                            ) {
                                containsInputForCategory = true
                            }
                        }
                    }
                }
                // The whole category is kept, with all its species, as soon as one species
                // matches. A category with no species is never kept.
                if (containsInputForCategory) {
                    filteredCategories.add(category)
                }
            }

            return filteredCategories
        }
    }
}
