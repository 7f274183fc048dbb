/*
 * Reads identification data for one locale id. getAttributes runs one query for the attributes,
 * then one more query per attribute to fill in its characteristics. getSpeciesIdsFromAttributeId
 * looks up the mono ids linked to one characteristic and hands them to SpecieDataFetcher, which
 * builds the species items.
 */
package com.garrolix.baseapplication.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garrolix.baseapplication.data.model.SpecieItem

class IdentificationDataFetcher(private val db: SQLiteDatabase) {

  fun getAttributes(localeId: Int): ArrayList<AttributeItem> {
    val data = ArrayList<AttributeItem>()
    // The locale id is inserted straight into the SQL text, not bound as an argument.
    val getFilterDataCursor = db.rawQuery("SELECT id, name FROM attributes WHERE language = $localeId", null)
    while (getFilterDataCursor.moveToNext()) {
      val attributeId = getFilterDataCursor.getInt(0)
      val attributeName = getFilterDataCursor.getString(1)
      // Left empty here and filled in the second pass, once this cursor is closed.
      val attributeOptionList = ArrayList<AttributeCharacteristicItem>()
      data.add(AttributeItem(attributeId, attributeName, attributeOptionList))
    }
    getFilterDataCursor.close()

    // fill the characteristics of each attribute
    for (item in data) {
      // Runs one query per attribute, so three attributes mean four queries in total. Options come
      // back sorted by item_order.
      val getCharSpeciesDataCursor = db.rawQuery("SELECT id, name, image FROM attributes_characteristics WHERE language = $localeId and attributes_id = ${item.id} ORDER BY item_order", null)
      while (getCharSpeciesDataCursor.moveToNext()) {
        // Columns are id, name and image, in that order, matching the constructor's parameters.
        item.attributesCharacteristics.add(AttributeCharacteristicItem(getCharSpeciesDataCursor.getInt(0),
                getCharSpeciesDataCursor.getString(1),
                getCharSpeciesDataCursor.getString(2))
        )
      }
      getCharSpeciesDataCursor.close()
    }
    return data
  }

  /**
   * call this on a background thread
   */
  fun getSpeciesIdsFromAttributeId(attributeCharacteristicId: Int,
                                   context: Context): ArrayList<SpecieItem> {
    val monoIds = ArrayList<Int>()
    // Ids are collected in the order the rows are returned. Duplicate rows stay in the list.
    val fetchMonos = db.rawQuery("SELECT mono_id FROM attributes_characteristics_to_mono WHERE attributes_characteristics_id= $attributeCharacteristicId", null)
    while (fetchMonos.moveToNext()) {
      monoIds.add(fetchMonos.getInt(0))
    }
    fetchMonos.close()

    val specieDataFetcher = SpecieDataFetcher(db)
    // The collected ids, which may be an empty list, go to getMultipleSpeciesData together with
    // the criteria returned by getBlockedCriteria for this context.
    return specieDataFetcher.getMultipleSpeciesData(
      toSpecificIds = monoIds,
      blockCriteria = specieDataFetcher.getBlockedCriteria(context)
    )
  }
}
