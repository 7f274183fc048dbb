/*
 * One characteristic option: its id, its name and the value from its image column.
 */
package com.garrolix.baseapplication.data

data class AttributeCharacteristicItem(
  val id: Int,
  val name: String,
  val img: String
)
