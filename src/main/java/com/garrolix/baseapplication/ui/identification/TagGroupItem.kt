/*
 * Groups tags under a name and groupId; which of them are selected comes from the shared
 * IdentificationActivityFragment.selectedTags.
 */
package com.garrolix.baseapplication.ui.identification

data class TagGroupItem(
    val name: String,
    val tags: ArrayList<TagIdentificationItem>,
    val groupId: Int
) {

    var weight: Double = -1.0
    var maxDefinable = -1
    var maxSelectable = -1

    /**
     * Keeps the order of selectedTags, and contains uses data class equality, so an equal tag
     * counts even when it is another instance.
     */
    fun getSelectedTagsInGroup(): ArrayList<TagIdentificationItem> {
        return ArrayList<TagIdentificationItem>().apply {
            for (tag in IdentificationActivityFragment.selectedTags)
                if (tags.contains(tag))
                    this.add(tag)
        }
    }
}
