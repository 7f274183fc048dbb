/*
 * Builds a side-menu list from the side_menu table and shows it in a RecyclerView. getSideItemData
 * must be called with an open database first. It turns grouped key/value rows into SideMenuItem
 * objects, appends them to items and refreshes the view. Binding picks a header or item layout for
 * each entry, resolves the title for the stored locale and loads the icon from the sidebar assets
 * folder. Taps pass the bound item to the OnSideMenuListener.
 */
package com.garrolix.baseapplication.ui.sidemenu

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView

import java.io.InputStream

import timber.log.Timber

class SideMenuAdapter(val context: Context, private val onSideMenuListener: OnSideMenuListener) :
    RecyclerView.Adapter<SideMenuAdapter.ViewHolder>() {

    /**
     * Only getSideItemData fills this list, and it appends without clearing, so each call adds its
     * rows again.
     */
    var items: ArrayList<SideMenuItem> = arrayListOf()

    var localizationManager = LocalizationManager(context)
    private var isMultilingual: Boolean

    var locale: String? = null

    /**
     * Both settings are read once, at construction; a later change to the stored locale pref is
     * not seen unless locale is set directly.
     */
    init {
        val prefs = PrefsManager(context)
        isMultilingual = context.resources.getBoolean(R.bool.sideMenuIsMultiLingual)
        locale = prefs.getString("PREF_CURRENT_UI_LOCALE")
    }

    fun getSideItemData(db: SQLiteDatabase){

        var lastUsedSection = 1
        var sideItem:SideMenuItem? = null

        val query = "SELECT * FROM side_menu ORDER BY section ASC, entry ASC"

        val cursor: Cursor = db.rawQuery(query,null)

        // Each row is one key/value pair; rows of the same section form one menu item
        while(cursor.moveToNext())
        {
            // Column 1 of SELECT * is taken as the section. A change in it closes the current
            // item, which is why the query sorts by section first.
            val m = cursor.getInt(1)
            if (m!= lastUsedSection)
            {
                if (sideItem != null)
                {
                    items.add(sideItem)
                    sideItem = null
                }
                lastUsedSection = m
            }

            if (sideItem == null)
                sideItem = SideMenuItem()

            val key = cursor.getString(2)
            val value = cursor.getString(3)

            when (key) {
                "settings_sections" -> sideItem.settingsAction = value

                "html_filename" -> sideItem.filename = value
                "icon" -> sideItem.icon = value
                "type" -> {
                    sideItem.type = value
                    // Only the exact value section_header makes the item a header, which
                    // onBindViewHolder shows in the header view instead of the item row.
                    sideItem.isHeader = value == "section_header"
                }

                "title" -> sideItem.title = value ?: ""
                else -> sideItem.additionalInfo[key] = value
            }
        }
        cursor.close()
        // No section change follows the last group, so it is added here.
        if (sideItem != null) {
            items.add(sideItem)
        }

        if (context.resources.getBoolean(R.bool.appHasOfflineMode)) {
            if (context.resources.getBoolean(R.bool.addOfflineModeToMenuRuntime)) {
                // Positional arguments: multilingual title, no filename, type offline_data, icon
                // wifi-3.png, no settings action, not a header. It is appended after all table
                // items, and only when both resource flags are true.
                val sideMenuItem = SideMenuItem(
                    "en_GB:Offline Data Manager|de:Offline Modus Manager",
                    "",
                    "offline_data",
                    "wifi-3.png",
                    "",
                    false
                )
                items.add(sideMenuItem)
            }
        }

        notifyDataSetChanged()
    }

    interface OnSideMenuListener {
        fun onSideMenuActionClicked(action: SideMenuItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val menuTitle: TextView = view.findViewById<AutoResizeTextView>(R.id.menu_title)
        val headerText: TextView = view.findViewById<CustomFontTextView>(R.id.headerTitle)
        val menuItemLayout: RelativeLayout = view.findViewById(R.id.menuItemLayout)
        val menuIcon: ImageView = view.findViewById(R.id.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_side_menu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val sideMenuItem = items[position]

        // Both visibilities are set on every bind because a recycled holder may have shown the
        // other kind of entry.
        holder.headerText.visibility = if (sideMenuItem.isHeader) View.VISIBLE else View.GONE
        holder.menuItemLayout.visibility = if (sideMenuItem.isHeader) View.GONE else View.VISIBLE
        if (sideMenuItem.isHeader)
            holder.headerText.text = getLocalizedName(sideMenuItem)
        else {
            holder.menuTitle.text = getLocalizedName(sideMenuItem)
            holder.menuTitle.setTextColor(context.getColor(if (sideMenuItem.type == "products") R.color.sideMenuHighlightColor else R.color.sideMenuTextColor))
        }

        holder.itemView.setOnClickListener {
            onSideMenuListener.onSideMenuActionClicked(sideMenuItem)
        }

        // The icon is decoded from assets on every bind; when no bitmap comes back, the image view
        // is left untouched.
        val icon: Bitmap? = getIconFromAssets(sideMenuItem.icon)
        if (icon != null)
            holder.menuIcon.setImageBitmap(icon)

    }

    // Multilingual titles have the form "locale:text|locale:text"
    private fun getLocalizedName(sideMenuItem: SideMenuItem): String {

        if (!isMultilingual) {
            return sideMenuItem.title
        } else {
            // Example: the title en_GB:Offline Data Manager|de:Offline Modus Manager with locale
            // de yields Offline Modus Manager. An entry whose text holds another colon splits into
            // more than two parts and is skipped.
            val entries: List<String> = sideMenuItem.title.split("|")
            for (entry: String in entries) {
                val item: List<String> = entry.split(":")
                if (item.size == 2) {
                    if (item[0] == locale) {
                        return item[1]
                    }
                }
            }
        }
        // Reached when no entry matches the locale, including a null locale, so the row shows
        // empty text.
        return ""
    }

    private fun getIconFromAssets(icon: String): Bitmap? {

        if (icon.isEmpty()) {
            return null
        }

        val assetManager = context.assets

        var istr: InputStream
        var bitmap: Bitmap? = null
        try {
            // A missing file makes open throw, which is caught and logged; decodeStream can also
            // return null for unreadable data.
            istr = assetManager.open("sidebar/$icon")
            bitmap = BitmapFactory.decodeStream(istr)
        } catch (e: Exception) {
            Timber.tag("Sidebar Icon").d("$icon does not exist.")
        }

        return bitmap

    }

    override fun getItemCount(): Int {
        return items.size
    }
}
