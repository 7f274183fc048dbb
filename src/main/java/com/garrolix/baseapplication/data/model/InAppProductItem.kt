/*
 * Holds one in-app product's catalogue fields plus mutable slots that are filled after
 * construction. These slots are the billing SkuDetails, a display price and a list of grouped
 * items, which starts empty.
 */
package com.garrolix.baseapplication.data.model

import com.android.billingclient.api.SkuDetails

data class InAppProductItem(
    val id: Int,
    val id_android: String,
    val name: String,
    val app_section: String,
    val set: Int,
    val description: String,
    val sample_url: String,
    val sample_subtitle: String,
    val type: String,
    val download_button_title: String,
    val message_after_download: String,
    val file_set: Int
) {
    var sku: SkuDetails? = null
    var price: String = ""
    var groupedInAppProductItems: ArrayList<InAppProductItem> = ArrayList()

    // Value has the form "lang|name::lang|name"; returns the name for the given locale, or the value itself
    fun getMappedName(value: String, locale: String): String {
        var result = value
        // For example, "en|Dog::fr|Chien" with locale "fr" gives "Chien", but with "de" it returns
        // the whole string unchanged.
        value.split("::").forEach {
            val langName = it.split("|")
            val languageTag = langName[0]
            if (languageTag == locale) {
                val subName = langName[1]
                result = subName
                // The first matching entry wins, so later entries with the same tag are ignored.
                return result
            }
        }
        return result
    }

    fun isSubscription() = type == "subscription"
}
