/*
 * Reads the cross-promotion entries for one language from the bundled database. Only entries whose
 * icon_order is above -1 are kept, sorted ascending by that order.
 */
package com.garrolix.baseapplication.data

import android.database.sqlite.SQLiteDatabase
import com.garrolix.baseapplication.ui.settings.adapter.CrossPromotionItem

class CrossPromotionFetcher(private val db: SQLiteDatabase) {

  /**
   * call on background thread
   */
  fun fetchCrossPromotionsAvailable(locale: String): ArrayList<CrossPromotionItem> {
    val data = ArrayList<CrossPromotionItem>()
    // The language is bound as a query argument. Entries with an icon_order of -1 or lower are
    // left out. No match gives an empty list.
    val getDataCursor = db.rawQuery("SELECT cross_promotion_locales.name, cross_promotion_locales.icon, cross_promotion_locales.link FROM cross_promotion_locales " +
            "INNER JOIN \ncross_promotion ON cross_promotion.cross_promotion_id = cross_promotion_locales.cross_promotion_id\nWHERE cross_promotion.icon_order > -1 " +
            "AND cross_promotion_locales.language = ?\nORDER BY cross_promotion.icon_order ASC;", arrayOf(locale))

    while (getDataCursor.moveToNext()) {
      // Column indices follow the SELECT order: 0 is name, 1 is icon, 2 is link.
      // CrossPromotionItem takes them as name, link, icon.
      val name = getDataCursor.getString(0)
      val link = getDataCursor.getString(2)
      val icon = getDataCursor.getString(1)
      data.add(CrossPromotionItem(name, link, icon))
    }
    getDataCursor.close()

    return data
  }
}
