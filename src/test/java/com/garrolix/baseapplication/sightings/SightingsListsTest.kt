package com.garrolix.baseapplication.sightings

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.sightings.Fixture.cell
import com.garrolix.baseapplication.sightings.Fixture.dialog
import com.garrolix.baseapplication.sightings.Fixture.idle
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SightingsListsTest {

    @Before
    fun setUp() {
        Fixture.launchData()
        Fixture.freshRoom()
    }

    @After
    fun tearDown() = stopKoin()

    private fun names(recycler: RecyclerView) =
        (0 until recycler.adapter!!.itemCount).map { recycler.cell(it).findViewById<TextView>(R.id.listName).text.toString() }

    private fun answer(text: String?) {
        text?.let { dialog().getInputField().setText(it) }
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    @Test
    fun starterListCreateSortRenameDeleteAndOpen() {
        val activity = Fixture.start(SightingsActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.list_names_recylcler)
        val starter = SightingsActivity.getDefaultSightingListName(activity)
        assertEquals(listOf(starter), names(recycler))

        activity.findViewById<View>(R.id.new_list).performClick()
        answer("Acker")
        assertEquals(listOf(starter, "Acker"), names(recycler))
        activity.findViewById<View>(R.id.lang_sort).performClick()
        assertEquals(listOf("Acker", starter), names(recycler))

        recycler.cell(0).findViewById<View>(R.id.edit).performClick()
        answer("Wiese")
        assertEquals(listOf(starter, "Wiese"), names(recycler))
        recycler.cell(1).findViewById<View>(R.id.delete).performClick()
        answer(null)
        assertEquals(listOf(starter), names(recycler))

        recycler.cell(0).performClick()
        idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment).navController
        assertEquals(R.id.sightingInListsFragment, nav.currentDestination!!.id)
    }
}
