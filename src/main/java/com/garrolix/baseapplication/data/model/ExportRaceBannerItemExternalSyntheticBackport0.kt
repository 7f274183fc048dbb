/*
 * Declares an empty class with no members, state or behavior.
 */
package com.garrolix.baseapplication.data.model

class ExportRaceBannerItemExternalSyntheticBackport0
