/*
 * Shows a SightingAddFragment for quick entry of a sighting, built from the species, cropped photo
 * string and list id carried in the launching intent's extras.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity

class SightingsQuickAddActivity : BaseActivity() {

    var specie: SpecieItem? = null
    private var croppedSnapshop: String? = null
    var listId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sightings_quick_add)

        specie = intent!!.extras!!.getParcelable("specie-arg")
        croppedSnapshop = intent!!.extras!!.getString("cropped-photo-arg")
        // getInt yields 0 when the key is absent, so listId is never null afterwards.
        listId = intent!!.extras!!.getInt("sightings-list-id-arg")

        // An absent photo becomes an empty string so the assertion below does not throw.
        if (croppedSnapshop == null) croppedSnapshop = ""

        val fragment = SightingAddFragment.newInstance(listId!!, specie!!, croppedSnapshop!!)
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_quick_add, fragment)
            commit()
        }
    }
}
