/*
 * Decides content access from in-app purchases stored as boolean preferences keyed by each
 * product's id_android. Construction scans the catalog into ownedProducts and sets the
 * total-package flag; refreshOwnedProducts and hasTotalPackageAccess scan it again. Section checks
 * match a product's app_section directly, or through a "mixed:" value that lists several sections
 * separated by dots. canViewFile also requires an unlimited set or a matching product id.
 */
package com.garrolix.baseapplication.util

import android.content.Context

import com.garrolix.baseapplication.data.model.InAppProductItem

class InAppProductManager(
    val context: Context,
    val inAppProducts: ArrayList<InAppProductItem>)
{
    private var prefsManager: PrefsManager =  PrefsManager(context)
    private var totalAccessGranted = false
    var ownedProducts: ArrayList<InAppProductItem > = ArrayList()

    private fun checkForTotalPackageAccess() {
        inAppProducts.forEach {
            // A true preference under the product's id_android marks the product as owned.
            if (prefsManager.getBool(it.id_android)) {
                ownedProducts.add(it)
                // Same literal as the totalPackage constant; owning any such product sets the
                // flag.
                if (it.app_section == "total_package")
                    totalAccessGranted = true
            }
        }
    }

    fun refreshOwnedProducts() {
       checkForTotalPackageAccess()
    }

    /**
     * Placed after the property declarations because initializers run in order, so prefsManager
     * and ownedProducts exist before the first scan.
     */
    init {
        checkForTotalPackageAccess()
    }

    fun hasTotalPackageAccess(): Boolean {
        checkForTotalPackageAccess()
        return totalAccessGranted
    }

    /**
     * Any owned product, of any type, grants access when its section equals the item's section or
     * its mixed list names it; for example an owned "mixed:sounds.maps" grants items in "maps".
     */
    fun hasAccessToSubscriptionSection(item: InAppProductItem): Boolean {
        ownedProducts.forEach {
            if (it.app_section == item.app_section)
                return true
            else if (it.app_section.contains("mixed:"))
                // Removing "mixed:" and splitting on dots turns "mixed:sounds.maps" into [sounds,
                // maps].
                it.app_section.replace("mixed:", "").split(".").forEach { s ->
                    if (s == item.app_section)
                        return true
                }
        }
        return false
    }

    /**
     * Only owned products of type "subscription" count here. A subscription grants access when its
     * section is total_package or its mixed list names app_section; a plain equal section does not
     * count in this overload.
     */
    fun hasAccessToSubscriptionSection(app_section: String): Boolean {
        // filter owned subscription products
        val subscriptions = ArrayList<InAppProductItem>()
        ownedProducts.forEach {
            if (it.type == "subscription")
                subscriptions.add(it)
        }

        subscriptions.forEach {
            if (it.app_section == "total_package")
                return true
            else if (it.app_section.contains("mixed:"))
                it.app_section.replace("mixed:", "").split(".").forEach { s ->
                    if (s == app_section)
                        return true
                }
        }
        return false
    }


    /**
     * Section keys for comparison with products' app_section values.
     */
    companion object {
        const val totalPackage = "total_package"
        const val audioPackage = "sounds"
        const val videoPackage = "videos"
        const val arPackage = "model3D"
        const val mapsPackage = "maps"
        const val eggsPackage = "eggs"
        const val mixedPackageAudioMaps = "mixed_sounds.maps"
        const val autoRecBoth = "autorec_both"
    }


    fun canViewFile(app_section: String, iapID: Int = -1): Pair<Boolean, Int> {
        // First: whether the file can be accessed
        // Second: file set of the granting item, -1 when there is no access
        //      or total access is granted

        if (totalAccessGranted)
            return Pair(true, -1)

        val ownedItemsOnSection : ArrayList<InAppProductItem> = ArrayList()
        ownedProducts.forEach {
            // append owned items of this section into arraylist
            if (it.app_section == app_section) {
                ownedItemsOnSection.add(it)
            }
        }

        // Copied, so adding mixed packages leaves the section-only list unchanged.
        val ownedItemAndPossibleSubscription = ArrayList(ownedItemsOnSection) // init with owned item(s) of this section
        // consider mixed packages
        ownedProducts.forEach {
            if (it.app_section.contains("mixed:")) {
                val multiTabPackage = it.app_section.replace("mixed:", "").split(".") // [sounds, maps]
                // check if multiTabPackage contains app_section (of current page)
                multiTabPackage.forEach { s ->
                    if (s == app_section) {
                        ownedItemAndPossibleSubscription.add(it)
                    }
                }
            }
        }


        // Direct section matches are checked first and mixed packages after them; the first item
        // whose set is -1, or whose id equals a given iapID, decides the result. With the default
        // iapID of -1, only items whose set is -1 can grant access.
        ownedItemAndPossibleSubscription.forEach {
            // if item has set -1 (unlimited access)
            if (it.set == -1) {
                return Pair(true, it.file_set)
            }
            else if (iapID != -1 && iapID == it.id) {
                return Pair(true, it.file_set)
            }
        }
        return  Pair(false, -1)//no access to file
    }


    /**
     * Returns the first catalog product for the section whether owned or not, or null when the
     * catalog has none.
     */
    fun getMissingPackage(app_section: String): InAppProductItem? {
        inAppProducts.forEach {
            if (it.app_section == app_section)
                return it
        }
        return null
    }


}
