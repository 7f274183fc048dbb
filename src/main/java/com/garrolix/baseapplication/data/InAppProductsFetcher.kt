/*
 * Reads in-app product rows from one of two SQLite tables into item objects, and reads a
 * file-to-product id map from a third table. Both methods run raw queries on the database handle
 * passed in and close their cursors once the loop ends.
 */
package com.garrolix.baseapplication.data

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.garrolix.baseapplication.data.model.InAppProductItem

import timber.log.Timber

class InAppProductsFetcher(private val db: SQLiteDatabase)  {

    fun getInAppProducts(useSecondaryInAppProductsTable: Boolean = false): ArrayList<InAppProductItem> {
        val list: ArrayList<InAppProductItem> = ArrayList()
        try {

            val tableName = if (useSecondaryInAppProductsTable) {
                "in_app_purchases_secondary"
            } else {
                "in_app_purchases"
            }

            // SELECT * ties each cursor index below to the table's column order. Rows whose
            // id_android is NULL are never returned, and column 1 is not read.
            val cursor: Cursor = db.rawQuery("SELECT * FROM $tableName WHERE id_android IS NOT NULL", null)

            while (cursor.moveToNext()) {
                list.add(InAppProductItem(
                        cursor.getInt(0),
                        cursor.getString(2),
                        cursor.getString(3) ?: "",
                        cursor.getString(4) ?: "",
                        cursor.getInt(5),
                        cursor.getString(6) ?: "",
                        cursor.getString(7) ?: "",
                        cursor.getString(8) ?: "",
                        cursor.getString(9) ?: "",
                        cursor.getString(10) ?: "",
                        cursor.getString(11) ?: "",
                        cursor.getInt(12)
                ))
            }

            cursor.close()

        } catch (e: SQLiteException) {
            // A missing table or a bad query is logged rather than thrown, so the caller gets an
            // empty list, or the rows read before the failure.
            e.printStackTrace()
            Timber.tag("Sqlite IAP Table").e(e.localizedMessage ?: "No IAP Table?")
        }

        // Sorted ascending by id into a fresh list; sortedBy is stable, so rows with equal ids
        // keep their read order.
        return ArrayList(list.sortedBy { it.id })
    }

    fun getInAppFileIds(): HashMap<Int, Int> {
        val map: HashMap<Int, Int> = HashMap()
        val cursor: Cursor = db.rawQuery("SELECT iap_id, file_id FROM in_app_files", null)
        while (cursor.moveToNext()) {
            // Keyed by file_id, so a file listed for several products keeps only the iap_id of the
            // last row read.
            map[cursor.getInt(1)] = cursor.getInt(0)
        }
        cursor.close()
        return map
    }

}
