/*
 * Shows a grid of top-level categories for the current language, read directly from the categories
 * table. onAttach requires the host to implement OnGalleryCategoryListener and keeps it to pass to
 * the adapters. onViewCreated creates the SpecieDataFetcher and only then calls setData, which
 * needs the fetcher to drop categories that have no species. setData attaches second-level paths
 * to their parent, filters and sorts the list, and then sets the adapter, column count, dividers
 * and header from resources.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.CategoryItem
import com.garrolix.baseapplication.ui.list.adapter.GalleryAdapter
import com.garrolix.baseapplication.ui.list.adapter.GallerySecondaryAdapter
import com.garrolix.baseapplication.util.PrefsManager

private const val ARG_CATEGORY = "category"

class GalleryFragment : Fragment() {
    private var subcategory: String? = null
    private lateinit var listener: OnGalleryCategoryListener
    private lateinit var specieDataFetcher:SpecieDataFetcher
    /**
     * This list is cleared at the start of each setData pass and then replaced by a sorted copy
     * before it goes to an adapter.
     */
    private var categories = ArrayList<CategoryItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subcategory = it.getString(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val db: SQLiteDatabase = DatabaseSingleton.getInstance(requireContext().applicationContext)
        specieDataFetcher = SpecieDataFetcher(db)

        setData(view)
    }

    private fun setData(view: View) {
        var data = ArrayList<CategoryItem>()
        val prefsmanager = PrefsManager(requireContext())
        val db: SQLiteDatabase = DatabaseSingleton.getInstance(requireContext().applicationContext)

        // The stored locale id selects the language rows and is bound into the query as a string.
        val langId = prefsmanager.getInt("PREF_CURRENT_LOCALE_ID")

        val rs = db.rawQuery(
            "SELECT path, title, image, cat_set, current_path_title FROM categories WHERE language = ? ORDER BY path ASC",
            arrayOf(langId.toString())
        )

        // Rows come back in text order of path, so a parent such as "3" is read before its
        // children such as "3-1", which lets firstOrNull below find the parent already in data.
        while (rs.moveToNext()) {
            val path = rs.getString(0)
            val pathArray = path.split("-")

            // Only the first segment is parsed, so "12-4" gives 12; a non-numeric first segment
            // throws NumberFormatException.
            val pathId = pathArray[0].toInt()

            // Paths with three or more segments match neither branch and are ignored.
            if (pathArray.size == 1) {
                val title = rs.getString(1)
                val currentPathTitle = rs.getString(4)
                val image = rs.getString(2)
                val catSet = rs.getInt(3)

                val categoryItem = CategoryItem(path, pathId, title, currentPathTitle, image, catSet)
                data.add(categoryItem)
            } else if (pathArray.size == 2) {
                // Second-level paths are attached to their top-level category
                val category =  data.firstOrNull{it.pathId == pathId}
                // If the parent row was not found, or its subCategories is null, the child path is
                // not recorded.
                category?.subCategories?.add(path)
            }
        }

        rs.close()

        //filter categories with no species
        val blockedCriteria = specieDataFetcher.getBlockedCriteria(requireContext())
        categories.clear()
        data.forEach {
            val allowMultipleCategoryGroups = requireContext().resources.getBoolean(R.bool.monographsCanBelongToMultipleGroups)
            val items = specieDataFetcher.getMultipleSpeciesData(it.path, null, blockedCriteria, allowMultipleCategoryGroups)
            // A category is kept if the fetcher finds at least one species for its path or if it
            // has any subcategory, even when those subcategories have no species themselves.
            if (items.size > 0 || (it.subCategories?.size ?: 0) > 0)
                categories.add(it)
        }

        val isTablet = resources.getBoolean(R.bool.isTablet)
        // Tablets read a separate integer resource for the number of grid columns.
        val colNum = resources.getInteger(if (isTablet) R.integer.num_gallery_columns_tablet else R.integer.num_gallery_columns)


        if(context?.resources?.getBoolean(R.bool.appHasGalleryVerticalDividers)==true)
            view.findViewById<RecyclerView>(R.id.galleryRecycler).addItemDecoration(DividerItemDecoration(view.findViewById<RecyclerView>(R.id.galleryRecycler).context,DividerItemDecoration.VERTICAL))

        // The query sorted paths as text, so "10" came before "2"; sorting numerically by pathId
        // puts them in order 2 and then 10.
        categories = ArrayList(categories.sortedBy { it.pathId })
        view.findViewById<RecyclerView>(R.id.galleryRecycler).layoutManager = GridLayoutManager(context,colNum)

        // Both adapters get the same list, offline flag and listener; the resource only decides
        // which item layout is used.
        if(requireContext().resources.getBoolean(R.bool.appHasSecondaryGalleryLayout))
            view.findViewById<RecyclerView>(R.id.galleryRecycler).adapter = GallerySecondaryAdapter(categories, requireContext(),prefsmanager.getBool("PREF_CONTENT_OFFLINE"), listener)
        else
            view.findViewById<RecyclerView>(R.id.galleryRecycler).adapter = GalleryAdapter(categories, requireContext(),prefsmanager.getBool("PREF_CONTENT_OFFLINE"), listener)

        // On tablets the header stays hidden whatever the header resource says.
        val showGalleryHeader = !isTablet && resources.getBoolean(R.bool.appHasGalleryHeader)
        view.findViewById<ImageView>(R.id.header_image).visibility = if (showGalleryHeader) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without the interface fails as soon as it attaches, so listener is set before
        // setData passes it to an adapter.
        if (context is OnGalleryCategoryListener) {

                listener = context

        }
        else
        {
                throw RuntimeException("$context must implement OnGalleryCategoryListener")

        }
    }

    interface OnGalleryCategoryListener {
        fun onGalleryCategorySelected(category: CategoryItem)
    }

    companion object {
        @JvmStatic
        fun newInstance(category: String) = GalleryFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CATEGORY, category)
            }
        }
    }
}
