/*
 * Renders monograph content rows in one of three forms: header, title with a list of values, or
 * standard text. All three forms live in one inflated layout, and onBindViewHolder picks a form
 * per item by switching view visibility. Cleanup of unwanted characters depends on a resource flag
 * read once at construction. HTML parsing of standard text depends on a second flag, which is read
 * on every bind.
 */
package com.garrolix.baseapplication.ui.monograph.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieContentItem
import com.garrolix.baseapplication.util.CharUtils

class MonographDetailAdapter(
    private val items: ArrayList<SpecieContentItem>,
    val context: Context) :
    RecyclerView.Adapter<MonographDetailAdapter.ViewHolder>() {

    /**
     * Read once, so the value stays fixed for the life of the adapter.
     */
    private var fixUnwantedChars: Boolean = context.resources
        .getBoolean(R.bool.appMonographDetailsNeedsCleaning)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_monograph_details, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val values = item.textValues

        // Headers are never split. Any other item uses the split form only when textValues is
        // non-null and non-empty, so an empty list falls through to standard text.
        val splitContent = if(item.isHeader) false else values != null && values.size > 0

        // Each branch sets the visibility of every block, because a recycled holder may still show
        // the form of its previous item.
        if(item.isHeader){
            //is header
            holder.headerTitle.visibility = View.VISIBLE
            holder.standardText.visibility = View.GONE
            holder.splitLayout.visibility = View.GONE
            holder.standardText.visibility = View.GONE
            holder.headerTitle.text = getCleanedString(item.text)

        }else if(splitContent){
            //split view
            holder.headerTitle.visibility = View.GONE
            holder.standardText.visibility = View.GONE
            holder.splitLayout.visibility = View.VISIBLE
            holder.standardText.visibility = View.GONE

            // The split title is shown raw, while each value goes through getCleanedString.
            holder.splitTitle.text = item.text
            holder.splitValue.text = getValuesAsString(item.textValues)
        }else{
            //standard
            holder.headerTitle.visibility = View.GONE
            holder.standardText.visibility = View.VISIBLE
            holder.splitLayout.visibility = View.GONE

            //check if need to parse as html
            if(context.resources.getBoolean(R.bool.monographsDescriptionsAreHtml)){
                val cleanedContent = getCleanedString(item.text)
                // From API 24 these flags end headings, lists, list items, divs, paragraphs and
                // blockquotes with a single line break. Older versions use the plain fromHtml
                // call.
                holder.standardText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(cleanedContent, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
                } else {
                    Html.fromHtml(cleanedContent)
                }
            }else{
                //do not parse as html
                val cleanedContent = getCleanedString(item.text)
                holder.standardText.text = cleanedContent
            }
        }
    }

    /**
     * When cleanup is on, a slash next to a newline is removed along with that newline, so "a/\nb"
     * and "a\n/b" both become "ab". U+0092 is then stripped, and the result goes through
     * CharUtils.removeNonPrintableChars. When cleanup is off, the input is returned as is.
     */
    private fun getCleanedString(str: String): String {
        return if(fixUnwantedChars){
            var string = str
            string = string.replace("/\n", "")
                .replace("\n/", "")
                .replace("\u0092", "")
            CharUtils.removeNonPrintableChars(string)
        }else{
            str
        }
    }

    /**
     * A null list gives an empty string.
     */
    private fun getValuesAsString(items: ArrayList<String>?): String {
        items?.let {
            var result = ""
            for(str in items){
                // Each value is cleaned on its own, so earlier lines keep their separators;
                // values ["a","b"] give "a\nb\n".
                result = result + getCleanedString(str)+"\n"
            }
            return result
        }?:run{
            return ""
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerTitle: TextView = view.findViewById(R.id.headerTitle)
        val standardText: TextView = view.findViewById(R.id.standardText)
        val splitTitle: TextView = view.findViewById(R.id.splitTitle)
        val splitValue: TextView = view.findViewById(R.id.splitValue)
        val splitLayout: LinearLayout = view.findViewById(R.id.splitTextLayout)
    }
}
