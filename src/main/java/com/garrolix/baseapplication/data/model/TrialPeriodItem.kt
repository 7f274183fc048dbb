/*
 * Holds one trial offer: its background image, SKU, title, benefit lines, disclaimer and an
 * ordered list of slide entries.
 */
package com.garrolix.baseapplication.data.model

import java.util.ArrayList

/**
 * Both ArrayList fields are mutable despite val, so changing their contents also changes equals
 * and hashCode results.
 */
data class TrialPeriodItem(
    val trialBackgroundImage: String,
    val trialSku: String,
    val trialTitle: String,
    val trialBenefits: ArrayList<String>,
    val trialDisclaimer: String,
    val slides: ArrayList<TrialPeriodSlideItem>
)
