/*
 * Drives the two race export forms end to end under Robolectric and checks what reaches the local
 * form servers. setUp seeds one list, "Garten", with four sightings. Three of them fall inside the
 * race window that race() builds and one lies ten days before it. setUp also starts LocalServers,
 * whose recorded requests the tests read back. open() launches a form activity with the race and
 * list extras and accepts the disclaimer, which has to happen before any field is touched. The
 * last test instead reaches the form through the list screen's export options, with remote config
 * read from a stub file.
 */
package com.garrolix.baseapplication.sightings

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.ExportRaceItem
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.sightings.Fixture.cell
import com.garrolix.baseapplication.sightings.Fixture.dialog
import com.garrolix.baseapplication.sightings.Fixture.dialogText
import com.garrolix.baseapplication.sightings.Fixture.idle
import com.garrolix.baseapplication.ui.sightings.SightingsBirdLifeRaceExportActivity
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.ui.sightings.SightingsFragmentDirections
import com.garrolix.baseapplication.ui.sightings.SightingsRaceExportActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import localserver.LocalServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Race reports: only the race window's sightings go to the local form servers. */
@RunWith(RobolectricTestRunner::class)
class SightingsRaceTest {

    private lateinit var db: SightingsRoomDatabase
    private lateinit var servers: LocalServers
    /**
     * One timestamp for the whole test, so the sighting times and the race window are measured
     * from the same instant.
     */
    private val now = System.currentTimeMillis()
    private val day = 86_400_000L

    @Before
    fun setUp() {
        Fixture.launchData()
        db = Fixture.freshRoom()
        // The race URLs read the port back from servers.port(), so nothing here depends on a fixed
        // port number.
        servers = LocalServers.start(0)
        // Amsel twice (3, then 5) and Kohlmeise (2) inside the window, a Kohlmeise of 9 ten days before it.
        Fixture.store(db, SightingList(1, "Garten"),
            Sighting(1, 1, 3, now - 1000, 47.5, 9.25, ""), Sighting(2, 1, 5, now - 2000, 0.0, 0.0, ""),
            Sighting(3, 3, 2, now - 3000, 0.0, 0.0, ""), Sighting(4, 3, 9, now - 10 * day, 0.0, 0.0, ""),
            SightingIndex(1, 1), SightingIndex(2, 1), SightingIndex(3, 1), SightingIndex(4, 1),
            SightingIdData(1, "Amsel"))
    }

    @After
    fun tearDown() {
        // stopKoin is needed because the next test launches the app again, and Koin refuses to
        // start while a context is still running.
        servers.stop()
        stopKoin()
    }

    /**
     * The window runs from one day before now to one day after, with the export deadline a day
     * later still. Sightings 1 to 3 (now minus 1 to 3 seconds) fall inside it; sighting 4 (now
     * minus ten days) does not.
     */
    private fun race(path: String) = ExportRaceItem("Stunde der Wintervögel", "heute", now - day, now + day, now + 2 * day,
        "http://127.0.0.1:${servers.port()}$path")

    /**
     * The extras name the race and list 1, "Garten", the list seeded in setUp. The disclaimer's
     * positive button is clicked and the looper idled before the activity is handed back.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, race: ExportRaceItem): T {
        val activity = Fixture.start(type, Intent().putExtra("sightings-export-race-arg", race)
            .putExtra("sightings-list-id-arg", 1).putExtra("sightings-list-name-arg", "Garten"))
        dialog().getActionButton(WhichButton.POSITIVE).performClick()     // the disclaimer
        idle()
        return activity
    }

    private fun android.app.Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun raceFormValidatesAndPostsTheWindowWithItsChecksum() {
        val race = race(LocalServers.WINTER_RACE)
        val activity = open(SightingsRaceExportActivity::class.java, race)
        activity.findViewById<Button>(R.id.export_action).performClick()
        // Clicking export with every field empty must stop at a validation dialog that names the
        // postcode field.
        assertTrue(dialogText().contains("PLZ"))

        activity.type(R.id.fe_zipcode, "12345")
        activity.type(R.id.fe_birth_year, "1980")
        activity.type(R.id.fe_number_of_participants, "2")
        // The two choices are written straight into the buttons' text rather than picked.
        activity.findViewById<Button>(R.id.fe_already_participated).text = "einmal"
        activity.findViewById<Button>(R.id.fe_member_nabu).text = "Ja"
        activity.findViewById<Button>(R.id.export_action).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()     // uploaded only once: OK
        // The upload finishes later, so the test waits until the pref whose key joins
        // race.raceStarted and the list name turns true, marking this list as sent for this race.
        Fixture.awaitMain { Fixture.prefs.getBool("${race.raceStarted}-Garten") }

        // single() also fails if the form posted more than once.
        val received = servers.received().single()
        // The server recomputes the checksum and answers success only when it matches.
        assertTrue(received.answer, received.answer.contains("<success>true</success>"))
        // Slots 0 to 3 are read and missing slots dropped, so a fourth entry such as the
        // out-of-window Kohlmeise of 9 would show up here. Both Amsel sightings are posted
        // separately, as 3 and as 5.
        val species = (0..3).mapNotNull { received.form["vogelart[$it]"]?.let { name -> name to received.form["anzahl[$it]"] } }
        assertEquals(setOf("Amsel" to "3", "Amsel" to "5", "Kohlmeise" to "2"), species.toSet())
        // The coordinates are those of sighting 1, the newest sighting and the only one with a
        // position.
        assertEquals(listOf("47.5", "9.25"), listOf(received.form["lat"], received.form["lon"]))
        // After a successful post, the closing dialog mentions donating ("spenden").
        assertTrue(dialogText().contains("spenden"))
    }

    @Test
    fun birdLifeFormPostsTheLargestCountPerSpecies() {
        val activity = open(SightingsBirdLifeRaceExportActivity::class.java, race(LocalServers.BIRDLIFE))
        activity.findViewById<Button>(R.id.export_action).performClick()
        // With the city empty, the validation dialog names "Ort"; it has to be dismissed by hand
        // before the fields are filled.
        assertTrue(dialogText().contains("Ort"))
        dialog().dismiss()

        activity.type(R.id.fe_zipcode, "8000")
        activity.type(R.id.fe_city, "Zürich")
        activity.findViewById<Button>(R.id.export_action).performClick()
        // Both the recorded request and the success dialog have to appear before the checks run.
        Fixture.awaitMain { servers.received().isNotEmpty() && dialogText().contains("Erfolgreich") }

        val received = servers.received().single()
        assertEquals("YOUR_AUTH_USER", received.headers["x-auth-user"])
        // Each entry of the "sichtungen" array becomes a pair of species name and count.
        val counts = JsonParser.parseString(received.body).asJsonObject.getAsJsonArray("sichtungen")
            .associate { it.asJsonObject["arten"].asString to it.asJsonObject["anzahl"].asInt }
        // Amsel was seen as 3 and 5 and comes out once with 5, the larger. Kohlmeise keeps 2
        // because its 9 lies outside the window.
        assertEquals(mapOf("Amsel" to 5, "Kohlmeise" to 2), counts)
        assertEquals(200, JsonParser.parseString(received.answer).asJsonObject["status"].asInt)
    }

    @Test
    fun gardenBirdOptionWithTheShippedRemoteConfigOpensTheBirdLifeForm() {
        // Remote config reads the stub file named by this property; the finally block clears it so
        // later tests do not inherit it.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "stubs/remoteconfig/birdlife-race.json")
        try {
            Firebase.remoteConfig.fetchAndActivate()
            val activity = Fixture.start(SightingsActivity::class.java)
            Fixture.nav(activity).navigate(SightingsFragmentDirections.actionToList(1))
            idle()
            activity.findViewById<View>(R.id.export_options).performClick()
            idle()
            dialog().getActionButton(WhichButton.POSITIVE).performClick()     // the extra popup
            idle()
            dialog().getRecyclerView().cell(3).performClick()     // "Stunde der Gartenvögel"
            idle()
            // The race row does not export on the spot: it starts the form activity, which the
            // shadow records and the test reads back.
            val form = shadowOf(activity).nextStartedActivity
            assertEquals(SightingsBirdLifeRaceExportActivity::class.java.name, form.component!!.className)
            val race = form.extras!!.get("sightings-export-race-arg") as ExportRaceItem
            // Comparing only the URL path ties the stub's race entry to the BIRDLIFE endpoint,
            // whatever host it names.
            assertEquals(LocalServers.BIRDLIFE, Uri.parse(race.raceExportUrl).path)
        } finally {
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        }
    }
}
