/*
 * Hosts the search screen. When the search fragment reports a result list, it clears any ongoing
 * species comparison and opens the list screen with those species under a search-results title.
 */
package com.garrolix.baseapplication.ui.search

import android.content.Intent
import android.os.Bundle
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.list.ListActivity

class SearchActivity : BaseActivity(), SearchFragment.SpeciesSearchListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
    }

    /**
     * Text-only results are ignored here; this host acts only on the species list passed to
     * speciesSearched.
     */
    override fun onSpeciesSearched(text: String) {
        //do nothing.
    }

    override fun speciesSearched(species: ArrayList<SpecieItem>) {
        CompareManager.isComparing = false
        CompareManager.speciesCompared.clear()
        val searchIntent = Intent(this, ListActivity::class.java)
        searchIntent.putExtra("toolbar-title-key", "SEARCH_RESULTS")
        searchIntent.putExtra("specie-arg", species)
        startActivity(searchIntent)
    }

}
