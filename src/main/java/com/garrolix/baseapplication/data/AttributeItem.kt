/*
 * An attribute row whose characteristics list starts empty and is filled afterwards by
 * getAttributes.
 */
package com.garrolix.baseapplication.data

data class AttributeItem(
  val id: Int,
  val name: String,
  val attributesCharacteristics: ArrayList<AttributeCharacteristicItem>
)
