package com.garrolix.baseapplication.ui.settings.adapter

/**
 * One promoted app: its name, the address its tile opens and its icon's path in the assets.
 */
data class CrossPromotionItem(
    val name: String,
    val link: String,
    val icon: String
)
