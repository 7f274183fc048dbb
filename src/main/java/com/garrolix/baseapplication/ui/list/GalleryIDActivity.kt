/*
 * Shows a grid of the subcategories whose paths the caller passes in the intent extras, with an
 * optional header image and a title. setGalleryIdData reads the categories table for the current
 * locale and keeps the rows whose path is in that list. It then drops categories with neither
 * species nor subcategories, adds species counts to titles and totals, and sorts by the number in
 * the path. The adapter reports taps back through onGalleryCategorySelected, which returns the
 * chosen path as the activity result on tablets and opens GridActivity on phones.
 */
package com.garrolix.baseapplication.ui.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.CategoryItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.list.adapter.GalleryAdapter
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView

class GalleryIDActivity :
    BaseActivity(),
    GalleryFragment.OnGalleryCategoryListener {

    private lateinit var localizationManager: LocalizationManager
    private lateinit var speciesDataFetcher: SpecieDataFetcher
    /**
     * Full category paths that are matched exactly against the path column; a missing extra leaves
     * this empty, so no category passes the filter and the grid is empty.
     */
    private lateinit var subcategories: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_id)
        localizationManager = LocalizationManager(this)

        // Receive paths of the subcategories
        subcategories = intent?.extras?.getStringArrayList("gallery-id-path-arg")
            ?: arrayListOf()

        // The header image is shown only when this extra exists, and it is looked up with a "cat_"
        // prefix, so a header of "birds" loads the offline bitmap "cat_birds".
        intent?.extras?.getString("gallery-header-img-arg")?.let { header ->
            val bitmap = OfflineDataFetcher(this).getOfflineBitmap("cat_$header")

            findViewById<ImageView>(R.id.subcategory_header_img).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subcategory_header_img).setImageBitmap(bitmap)
        }

        // This switch chooses which of the two toolbar title views is visible, and only the
        // visible one receives the species name.
        getSwitchValue(R.bool.toolbar_title_multiple_lines)
            .let { larger ->

                findViewById<CustomFontTextView>(R.id.toolbarTitleMultipleLines).visibility =
                    if (larger) View.VISIBLE else View.GONE
                findViewById<AutoResizeTextView>(R.id.toolbarTitle).visibility =
                    if (larger) View.GONE else View.VISIBLE

                if (larger) {
                    findViewById<CustomFontTextView>(R.id.toolbarTitleMultipleLines).text =
                        intent?.extras?.getString("specie-name-arg")
                } else {
                    findViewById<AutoResizeTextView>(R.id.toolbarTitle).text =
                        intent?.extras?.getString("specie-name-arg")
                }
            }

        setUIActions()
        setGalleryIdData()
    }

    private fun setUIActions() {
        // Back and home both just finish this activity, returning to whatever screen started it.
        findViewById<ImageButton>(R.id.back).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.home).setOnClickListener { finish() }
    }

    private fun setGalleryIdData() {
        val galleryIdList: ArrayList<CategoryItem> = arrayListOf()
        val allGalleryIdList: ArrayList<CategoryItem> = arrayListOf()
        var galleryIdCount = 0
        val prefsManager = PrefsManager(applicationContext)
        val database = DatabaseSingleton.getInstance(applicationContext)
        speciesDataFetcher = SpecieDataFetcher(database)

        // Filter by subcategories
        database.rawQuery(
            "SELECT path, title, image, cat_set, current_path_title FROM categories WHERE language = ?",
            arrayOf(
                prefsManager
                    .getInt(
                        "PREF_CURRENT_LOCALE_ID"
                    ).toString()
            )
        ).use { c ->
            while (c.moveToNext()) {
                // Paths without a dash are skipped, and the second dash-separated segment must
                // parse as an Int or toInt throws, so "cat-12-3" gives pathID 12.
                val path = c.getString(0)
                val aux = path.split("-")
                if (aux.size > 1) {
                    val pathID: Int = aux[1].toInt()
                    if (subcategories.contains(path)) {
                        allGalleryIdList.add(
                            CategoryItem(
                                path, pathID, c.getString(1), c.getString(4),
                                c.getString(2), c.getInt(3)
                            )
                        )
                    }
                }
            }
        }

        //Filter items with no species
        val restrictFamilies = speciesDataFetcher.getBlockedCriteria(this)
        galleryIdList.clear()
        // The boolean resource monographsCanBelongToMultipleGroups is passed to the fetcher as
        // monographsCanHaveMultiplePaths.
        val listAllowNoThumb = this.resources.getBoolean(R.bool.monographsCanBelongToMultipleGroups)
        for (e in allGalleryIdList) {
            val allSpeciesCategory = speciesDataFetcher.getMultipleSpeciesData(
                path = e.path,
                blockCriteria = restrictFamilies,
                monographsCanHaveMultiplePaths = listAllowNoThumb
            )

            // A category stays if it has species or subcategories, so one with only subcategories
            // is kept and shown with "(0)".
            if ((allSpeciesCategory.size > 0) || (e.subCategories.size > 0)) {
                // The header total is the sum of the per-category species counts of kept
                // categories only.
                galleryIdCount += allSpeciesCategory.size
                val titleName: String = e.title +
                    " (" + allSpeciesCategory.size + ")"
                // The title is changed on the CategoryItem itself, so "Birds" with 4 species
                // becomes "Birds (4)", and GridActivity later receives that suffixed title.
                e.title = titleName
                galleryIdList.add(e)
            }
        }

        // Update list header total
        findViewById<CustomFontTextView>(R.id.tv_gallery_id_count).text =
            "($galleryIdCount)"

        // Set gallery id list
        val numColumns = if (isTablet()) {
            resources.getInteger(R.integer.num_gallery_id_columns_tablet)
        } else {
            resources.getInteger(R.integer.num_gallery_id_columns)
        }

        // Sort by path id
        val list = ArrayList(galleryIdList.sortedBy { it.pathId })

        findViewById<RecyclerView>(R.id.rv_gallery_id).layoutManager =
            GridLayoutManager(this, numColumns)
        // The activity is passed twice; it implements OnGalleryCategoryListener, which is how taps
        // reach onGalleryCategorySelected.
        findViewById<RecyclerView>(R.id.rv_gallery_id).adapter =
            GalleryAdapter(
                list,
                this,
                prefsManager.getBool("PREF_CONTENT_OFFLINE"),
                this
            )
    }

    override fun onGalleryCategorySelected(category: CategoryItem) {

        // On tablets the path goes back to the caller with RESULT_OK and this screen closes, so
        // the caller has to read the result; on phones GridActivity opens on top and this screen
        // stays on the back stack.
        if (isTablet()) {
            val resultIntent = Intent().apply {
                putExtra("species-path-arg", category.path)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            Intent(this, GridActivity::class.java).apply {
                putExtra("specie-name-arg", category.title)
                putExtra("species-path-arg", category.path)
            }.also { doneIntent ->
                startActivity(doneIntent)
            }
        }
    }
}
