/*
 * Collects the sightings of one list whose time falls inside a race window, lets the user fill in
 * a participation form, and posts the counts and answers to the race's export URL. onCreate reads
 * the race, list id and list name from the intent, shows a confirmation dialog and wires the
 * option buttons. It then loads sighting id data, whose observer loads the sightings, whose
 * observer builds the species items. Export validates the form, and submitForm maps button labels
 * to codes and builds an MD5 checksum and an ordered parameter map. After a confirmation,
 * uploadSightings sends these with Volley, and the response chooses between a follow-up popup and
 * an error; a successful upload is recorded in preferences.
 */
package com.garrolix.baseapplication.ui.sightings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.util.Log
import android.util.Patterns
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.ExportRaceItem
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingSpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.sightings.helper.SightingToSpecieManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel
import java.io.StringReader
import java.security.NoSuchAlgorithmException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.InputSource
import timber.log.Timber

class SightingsRaceExportActivity : BaseActivity() {

    private lateinit var sightingsViewModel: SightingsViewModel
    private lateinit var sightingIdDataViewModel: SightingIdDataViewModel
    private lateinit var prefsManager: PrefsManager

    private lateinit var raceItem: ExportRaceItem
    /**
     * Sightings of the chosen list whose time lies inside the race window, both bounds inclusive;
     * rebuilt on each emission of the list's LiveData.
     */
    private var sightings = ArrayList<Sighting>()
    /**
     * Sightings paired with their resolved species. Only these are checked and uploaded, so a
     * sighting whose species cannot be resolved is left out of the export.
     */
    private var sightingSpecieItems = ArrayList<SightingSpecieItem>()
    /**
     * Maps a sighting id to its monoKey. It is filled before the sightings are mapped, so
     * setSightingSpeciesData can prefer the key lookup.
     */
    private var sightingIdData = HashMap<Int, String>()

    /**
     * Set in submitForm before the upload and read in the success branch of the response to choose
     * which follow-up popup appears.
     */
    private var showingMembershipPopup = false
    private var showingDonationPopup = false
    /**
     * Set when the membership or donation popup is shown, so that coming back to the activity
     * after the browser finishes it in onResume.
     */
    private var exitWhenReturningFromWebLink = false

    /**
     * Shared choice list for all yes/no buttons. getValidMultiChoiceOption and
     * getInterestedInMembershipOption compare against exactly these labels, so changing them
     * changes the submitted codes.
     */
    private var boolOptions = ArrayList<String>()
    private var salutationElementList = ArrayList<String>()
    private var hourOfBeginOfSightingsSessionElementList = ArrayList<String>()
    private var howFrequentIsCatInGardenElementList = ArrayList<String>()
    private var placeOfSightingElementList = ArrayList<String>()
    private var alreadyParticipatedElementList = ArrayList<String>()
    private var howOneLearnedOfRaceElementList = ArrayList<String>()
    private var whyOneUsedRaceElementList = ArrayList<String>()

    /**
     * Mirrors the newsletter checkbox. It is sent as "1" or "0" and is also part of the checksum.
     */
    private var subscribeToNewsletter = false

    /**
     * Coordinates of the last in-window sighting with nonzero latitude and longitude, kept as
     * strings. They stay empty if no sighting has coordinates and are sent as lat and lon.
     */
    private var raceLocationLat: String = ""
    private var raceLoationLng: String = ""

    /**
     * Part of the preferences key written by markListAsUploaded.
     */
    private var listName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sightings_race_export)

        val context = applicationContext
        prefsManager = PrefsManager(context)

        //get arguments from bundle
        raceItem = intent.extras!!.getParcelable<Parcelable>("sightings-export-race-arg") as ExportRaceItem
        // The extras are read with !!, so the activity throws at once if it is started without a
        // bundle.
        val listId = intent.extras!!.getInt("sightings-list-id-arg")
        listName = intent.extras!!.getString("sightings-list-name-arg") ?: ""

        // The option lists are filled before any button can open them. raceItem must already be
        // set, because the alert dialog shows its name and timeline.
        populateOptionArrays()
        showAdditionalAlertMessage()
        setUIActions()

        // Loading runs last and asynchronously through the chain id data, then sightings, then
        // species items. If export is pressed before that chain has run, sightingSpecieItems is
        // still empty and validateForm reports that there are no sightings.
        getSightingsIdData(listId)
    }

    override fun onResume() {
        super.onResume()
        // Only the membership and donation popups set this flag, so the activity finishes when the
        // user returns from the link those popups open.
        if (exitWhenReturningFromWebLink) {
            finish()
        }
    }

    private fun setUIActions() {

        // Export only runs validation; submitForm is reached only when every check passes.
        findViewById<Button>(R.id.export_action).setOnClickListener { validateForm() }
        findViewById<Button>(R.id.cancel_action).setOnClickListener { finish() }

        // Each option button opens a single-choice dialog that writes the chosen label into the
        // button itself. That button text is the stored answer, read back later in validateForm
        // and submitForm.
        findViewById<Button>(R.id.fe_member_nabu).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_member_nabu)
            showOptions(btn, boolOptions)
        }
        findViewById<Button>(R.id.fe_member_interest_nabu).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_member_interest_nabu)
            showOptions(btn, boolOptions)
        }

        val newsletterCheckbox = findViewById<CheckBox>(R.id.fe_newsletter_check)
        newsletterCheckbox.setOnCheckedChangeListener { _, isChecked -> subscribeToNewsletter = isChecked }

        val salutationBtn = findViewById<Button>(R.id.fe_salutation_input_button)
        salutationBtn.setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_salutation_input_button)
            showOptions(btn, salutationElementList)
        }

        findViewById<Button>(R.id.fe_hour_of_begin_of_sightings_session).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_hour_of_begin_of_sightings_session)
            showOptions(btn, hourOfBeginOfSightingsSessionElementList)
        }

        findViewById<Button>(R.id.fe_how_frequent_is_cat_in_garden).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_how_frequent_is_cat_in_garden)
            showOptions(btn, howFrequentIsCatInGardenElementList)
        }

        findViewById<Button>(R.id.fe_bird_feeding_at_sightings_place).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_bird_feeding_at_sightings_place)
            showOptions(btn, boolOptions)
        }

        findViewById<Button>(R.id.fe_already_participated).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_already_participated)
            showOptions(btn, alreadyParticipatedElementList)
        }

        findViewById<Button>(R.id.fe_participation_via_school).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_participation_via_school)
            showOptions(btn, boolOptions)
        }

        findViewById<Button>(R.id.fe_place_of_sighting).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_place_of_sighting)
            showOptions(btn, placeOfSightingElementList)
        }

        findViewById<Button>(R.id.fe_how_one_learned_of_race).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_how_one_learned_of_race)
            showOptions(btn, howOneLearnedOfRaceElementList)
        }

        // The only multi-choice question. The chosen labels are joined into the button text and
        // later detected by substring search.
        findViewById<Button>(R.id.fe_why_one_used_race).setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_why_one_used_race)
            showMultipleOptions(btn, whyOneUsedRaceElementList)
        }

        // Opens the page through openWebLink. This does not set exitWhenReturningFromWebLink, so
        // the form stays open on return.
        findViewById<Button>(R.id.fe_private_policy).setOnClickListener {
            openWebLink("https://www.nabu.de/wir-ueber-uns/datenschutz/24515.html")
        }
    }

    /**
     * These labels are matched literally in submitForm's when blocks and in the yes/no helpers.
     * Each label must match those strings character for character, or the answer is sent as an
     * empty value.
     */
    private fun populateOptionArrays() {
        boolOptions.addAll(listOf("Nein", "Ja"))
        salutationElementList.addAll(listOf("Herr", "Frau", "Divers"))
        // Hours are offered as "01" to "24" and sent unchanged as zaehlstunde.
        hourOfBeginOfSightingsSessionElementList.addAll(listOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"))
        howFrequentIsCatInGardenElementList.addAll(listOf("nie", "selten", "oft", "täglich"))
        alreadyParticipatedElementList.addAll(listOf("Noch nie", "einmal", "mehrfach"))
        placeOfSightingElementList.addAll(listOf("Innenstadt", "Vorstadt/Stadtrand", "Dorf", "Einzelhaus"))
        howOneLearnedOfRaceElementList.addAll(listOf("über Social Media", "über die Presse", "über den NABU-Newsletter", "über Bekannten- und Freundeskreis", "über die NABU-Website", "über die NAJU", "Sonstiges"))
        whyOneUsedRaceElementList.addAll(listOf("dabei meine Vogel-Kenntnisse anwende und erweitere",
                "einfach Freude habe, Vögel zu beobachten", "gerne Vögel füttere",
                "damit Familie/Freunden Vögel/Natur näherbringe",
                "mich generell gerne ehrenamtlich engagiere",
                "konkret etwas für Vögel/Natur tue", "die Wissenschaft/Forschung unterstütze", "konkret den NABU unterstütze",
                "mit Anderen/der Schule zähle - hätte alleine nicht mitgemacht"))
    }

    private fun getSightingsIdData(listId: Int) {
        // The id data is loaded first and its observer calls getSightings, so the id map is filled
        // before any sighting is mapped to a species.
        sightingIdDataViewModel = ViewModelProvider(this).get(SightingIdDataViewModel::class.java)
        sightingIdDataViewModel.allSightingIds.observe(this, Observer { sightingIdDataList ->
            for (sightingIdData in sightingIdDataList) {
                // A later entry with the same sighting id replaces the earlier key.
                this.sightingIdData.put(sightingIdData.sightings_id, sightingIdData.monoKey)
            }

            // Runs on every emission of the id data, not only the first.
            getSightings(listId)
        })
    }

    private fun getSightings(listId: Int) {
        // A custom factory passes the list id into the view model's constructor. ViewModelProvider
        // returns the already created instance for this activity on later calls, so the list id
        // from the first call is kept.
        sightingsViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return SightingsViewModel(application, listId) as T
            }
        }).get(SightingsViewModel::class.java)

        sightingsViewModel.sightingsInList.observe(this, Observer { sightingsRecorded ->

            sightings.clear()

            // Example: with raceStarted 1000 and raceEnded 2000, sightings at 1000 and 2000 are
            // kept and one at 2001 is dropped.
            for (sighting in sightingsRecorded) {
                if (sighting.time >= raceItem.raceStarted && sighting.time <= raceItem.raceEnded) {
                    sightings.add(sighting)
                }

            }

            // Species items are rebuilt after each reload, so they always reflect the current
            // filtered list.
            setSightingSpeciesData()
        })
    }

    private fun setSightingSpeciesData() {

        // Cleared first because this runs again whenever either LiveData emits.
        sightingSpecieItems.clear()
        for (s in sightings) {
            // A coordinate of exactly 0.0 on either axis counts as missing. Later sightings
            // overwrite earlier ones, so the last sighting with coordinates sets the race
            // location.
            if (s.latitude != 0.0 && s.longitude != 0.0) {
                raceLocationLat = s.latitude.toString()
                raceLoationLng = s.longitude.toString()
            }

            // This local value shadows the map field of the same name.
            val sightingIdData = sightingIdData.get(s.sighting_id)
            if (sightingIdData != null) {

                val specie = SightingToSpecieManager.getSpecieItemFromMonoMap(this, sightingIdData)
                if (specie != null) {
                    // The resolved species id is written back into the sighting, so mono_id agrees
                    // with the species found by key.
                    s.mono_id = specie.id

                    sightingSpecieItems.add(SightingSpecieItem(s, specie))
                }
            } else {

                // Without a stored key, the sighting's own mono_id is used. If neither lookup
                // yields a species, the sighting is skipped.
                val specie = SightingToSpecieManager.getSpecieItemFromMonoId(this, s.mono_id)
                if (specie != null) {
                    sightingSpecieItems.add(SightingSpecieItem(s, specie))
                }
            }

        }
    }

    private fun showAdditionalAlertMessage() {
        // The two placeholders are replaced below with the race name and timeline. The text is
        // HTML so that the conditions render as a bulleted list.
        var message = "Sie möchten Ihre Vogelliste als Zählergebnis der „**RACENAME**“ an den NABU melden? Bitte prüfen Sie, ob Ihre Zählung den Vorgaben der Aktion entspricht:<ul><li>&nbsp;Die Beobachtungen stammen vom **RACEDATES**.</li><li>&nbsp;Ihre Zählung erfolgte an einem Ort im Siedlungsraum (Garten, Balkon, Fenster oder Stadtpark).</li><li>&nbsp;Sie haben eine Stunde lang beobachtet.</li><li>&nbsp;Von jeder beobachteten Vogelart haben sie zur Vermeidung von Doppelzählungen jeweils die höchste gleichzeitig beobachtete Anzahl notiert.</li></ul>Wenn ja, klicken sie auf „Bestätigen“. Wenn nein, korrigieren Sie die Daten oder führen Sie eine neue Zählung durch. Vielen Dank!"
        message = message.replace("**RACENAME**", raceItem.raceName)
        message = message.replace("**RACEDATES**", raceItem.raceTimeline)

        // Html.fromHtml with a mode flag exists from API 24 on; older devices use the
        // single-argument form.
        val spannedMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(message)
        }

        val dialog = MaterialDialog(this)
        dialog.title(text = raceItem.raceName)
        dialog.message(text = spannedMessage) { html() }
        // Confirming only dismisses the dialog and leaves the form open.
        dialog.positiveButton(text = "Bestätigen")
        // Declining closes the whole activity, not just the dialog.
        dialog.negativeButton(text = "Abbrechen") {
            it.dismiss()
            finish()
        }

        dialog.show()
    }

    private fun showOptions(referenceBtn: Button, options: ArrayList<String>) {
        val dialog = MaterialDialog(this)
        // The chosen label is written into the button, which is the only place the answer is kept.
        dialog.listItemsSingleChoice(items = options, selection = { _, _, text -> referenceBtn.text = text })
        dialog.show()
    }

    private fun showMultipleOptions(referenceBtn: Button, options: ArrayList<String>) {
        val dialog = MaterialDialog(this)
        // With waitForPositiveButton, the selection is applied only when the user confirms. Labels
        // are joined with no separator, so picking two reasons puts both texts run together into
        // the button, and confirming with none picked empties it.
        dialog.listItemsMultiChoice(items = options, waitForPositiveButton = true, selection = { _, _, text ->
            var items = ""
            for (item in text) {
                items += item
            }
            referenceBtn.text = items
        })
        dialog.show()
    }

    /**
     * Collects missing required fields and malformed fields in two separate HTML lists and shows
     * both in one popup. submitForm is called only when neither list has an entry.
     */
    private fun validateForm() {
        var isInvalid = false
        var isRequired = false
        var multiMsgRequired = ""
        var multiMsgInvalid = ""
        var errorMessage = ""

        // Checked first and returns at once, so no field messages appear while there is nothing to
        // export.
        if (sightingSpecieItems.size == 0) {
            displayPopupMessage("Fehler", "Um den Export nutzen zu können, muss mindestens eine Beobachtung in der Liste enthalten sein, die im entsprechenden Zeitrahmen aufgezeichnet wurde.")
            return
        }

        val zipCode = findViewById<EditText>(R.id.fe_zipcode).text
        if (zipCode.isEmpty()) {
            multiMsgRequired += "<li>PLZ</li>"
            isRequired = true
        }

        val birthYear = findViewById<EditText>(R.id.fe_birth_year).text
        if (birthYear.isEmpty()) {
            multiMsgRequired += "<li>Geburtsjahr</li>"
            isRequired = true
        }

        val numberOfParticipants = findViewById<EditText>(R.id.fe_number_of_participants).text
        if (numberOfParticipants.isEmpty()) {
            multiMsgRequired += "<li>Anzahl teilnehmenden Persononen</li>"
            isRequired = true
        }

        val participated = findViewById<Button>(R.id.fe_already_participated).text
        // A button that still shows "auswählen" counts as unanswered.
        if (participated == "auswählen") {
            multiMsgRequired += "<li>Teilnahme an der Stunder der Garten-/Wintervögel</li>"
            isRequired = true
        }

        val firstName = findViewById<EditText>(R.id.fe_first_name).text
        // Optional fields are checked only when filled in: an empty first name passes, a
        // one-letter name fails.
        if (firstName.isNotEmpty() && firstName.length < 2) {
            multiMsgInvalid += "<li>Vorname zu kurz. Der Vorname muss mindestens 2 Buchstaben haben.</li>"
            isInvalid = true
        }

        val lastName = findViewById<EditText>(R.id.fe_last_name).text
        if (lastName.isNotEmpty() && lastName.length < 2) {
            multiMsgInvalid += "<li>Nachname zu kurz. Der Nachname muss mindestens 2 Buchstaben haben.</li>"
            isInvalid = true
        }

        // This check is not guarded by isNotEmpty, so an empty zip code appears under both
        // required and invalid. Only the length is checked, so "1234a" passes.
        if (zipCode.length != 5) {
            multiMsgInvalid += "<li>Bitte geben Sie eine gültige Postleitzahl ein</li>"
            isInvalid = true
        }

        val zipcodeIfDeviant = findViewById<EditText>(R.id.fe_zipcode_if_deviant).text
        // Valid only when empty or exactly five characters long. plz_ort later uses this value
        // only when it has five characters.
        if (zipcodeIfDeviant.isNotEmpty() && zipcodeIfDeviant.length != 5) {
            multiMsgInvalid += "<li>Bitte geben Sie eine gültige Postleitzahl ein</li>"
            isInvalid = true
        }

        val street = findViewById<EditText>(R.id.fe_street).text
        if (street.isNotEmpty() && street.length < 3) {
            multiMsgInvalid += "<li>Bitte geben Sie einen gültigen Straßennamen ein.</li>"
            isInvalid = true
        }

        val city = findViewById<EditText>(R.id.fe_city).text
        if (city.isNotEmpty() && city.length < 2) {
            multiMsgInvalid += "<li>Bitte geben Sie einen gültigen Stadtnamen ein.</li>"
            isInvalid = true
        }

        val phone = findViewById<EditText>(R.id.fe_phone).text
        if (phone.isNotEmpty() && phone.length < 7) {
            multiMsgInvalid += "<li>Bitte geben Sie eine gültige Telefonnummer ein.</li>"
            isInvalid = true
        }

        val email = findViewById<EditText>(R.id.fe_email_complete_nabu).text
        if (email.isNotEmpty() && !isValidEmail(email.toString())) {
            multiMsgInvalid += "<li>Dies ist keine gültige E-Mail-Adresse. Bitte überprüfen Sie die Schreibweise noch einmal.</li>"
            isInvalid = true
        }

        // The participant count is parsed only to catch non-numbers, and the parsed value is
        // discarded. An empty field also fails here, so it is reported as both required and
        // invalid.
        try {
            val numberOfParticipantsNumber = findViewById<EditText>(R.id.fe_number_of_participants).text.toString().toInt()
        } catch (e: NumberFormatException) {
            multiMsgInvalid += "<li>Anzahl teilnehmenden Personen</li>"
            isInvalid = true
        }

        if (birthYear.isNotEmpty()) {
            try {
                val birthYearNumber = findViewById<EditText>(R.id.fe_birth_year).text.toString().toInt()
                // Years from 1900 to 2019 inclusive are accepted; for example, 1899 and 2020 are
                // rejected.
                if (birthYearNumber < 1900 || birthYearNumber > 2019) {
                    multiMsgInvalid += "<li>Bitte geben Sie ein gültiges Geburtsjahr ein.</li>"
                    isInvalid = true
                }
            } catch (e: NumberFormatException) {
                multiMsgInvalid += "<li>Bitte geben Sie ein gültiges Geburtsjahr ein.</li>"
                isInvalid = true
            }
        }

        val birthMonth = findViewById<EditText>(R.id.fe_birth_month).text
        if (birthMonth.isNotEmpty()) {
            try {
                val birthMonthNumber = findViewById<EditText>(R.id.fe_birth_month).text.toString().toInt()
                if (birthMonthNumber < 1 || birthMonthNumber > 12) {
                    multiMsgInvalid += "<li>Bitte geben Sie einen gültigen Geburtsmonat ein.</li>"
                    isInvalid = true
                }
            } catch (e: NumberFormatException) {
                multiMsgInvalid += "<li>Bitte geben Sie einen gültigen Geburtsmonat ein.</li>"
                isInvalid = true
            }
        }

        val birthDay = findViewById<EditText>(R.id.fe_birth_day).text
        if (birthDay.isNotEmpty()) {
            try {
                val birthDayNumber = findViewById<EditText>(R.id.fe_birth_day).text.toString().toInt()
                // The day is checked only against 1..31, regardless of month, so day 31 with month
                // 2 passes.
                if (birthDayNumber < 1 || birthDayNumber > 31) {
                    multiMsgInvalid += "<li>Bitte geben Sie einen gültigen Geburtstag ein.</li>"
                    isInvalid = true
                }
            } catch (e: NumberFormatException) {
                multiMsgInvalid += "<li>Bitte geben Sie einen gültigen Geburtstag ein.</li>"
                isInvalid = true
            }
        }

        // Example: an empty zip code and birth month 13 give a required section listing PLZ,
        // followed by an invalid section with the zip and month messages.
        if (isInvalid || isRequired) {

            if (isRequired) {
                errorMessage = "<strong>Die folgenden Einträge sind erforderlich.</strong><ul>$multiMsgRequired</ul>"
            }

            errorMessage = if (isInvalid) {
                "$errorMessage<strong>Die folgenden Einträge sind ungültig.</strong><ul>$multiMsgInvalid</ul>"
            } else {
                errorMessage
            }

            // The title is empty; displayPopupMessage renders the message as HTML.
            displayPopupMessage("",errorMessage)
        } else {
            submitForm()
        }

    }

    /**
     * Translates the chosen labels into the codes the export expects and builds the checksum
     * string and the parameter map. It then picks the follow-up popup and asks for confirmation
     * before uploading.
     */
    private fun submitForm() {
        var alreadyParticipated = findViewById<Button>(R.id.fe_already_participated).text.toString()
        // Labels not listed here, including an unanswered button, become an empty value.
        when (alreadyParticipated) {
            "Noch nie" -> alreadyParticipated = "0"
            "einmal" -> alreadyParticipated = "1"
            "mehrfach" -> alreadyParticipated = "2"
            else -> alreadyParticipated = ""
        }

        var placeOfSighting = findViewById<Button>(R.id.fe_place_of_sighting).text.toString()
        when (placeOfSighting) {
            "Innenstadt" -> placeOfSighting = "innenstadt"
            "Vorstadt/Stadtrand" -> placeOfSighting = "vorstadt"
            "Dorf" -> placeOfSighting = "dorf"
            "Einzelhaus" -> placeOfSighting = "einzelhaus_abseits"
            else -> placeOfSighting = ""
        }

        var catFrequency = findViewById<Button>(R.id.fe_how_frequent_is_cat_in_garden).text.toString()
        when (catFrequency) {
            "täglich" -> catFrequency = "taeglich"
            "selten" -> catFrequency = "selten"
            "nie" -> catFrequency = "nie"
            "oft" -> catFrequency = "oft"
            else -> catFrequency = ""
        }

        var learnedOfRace = findViewById<Button>(R.id.fe_how_one_learned_of_race).text.toString()
        // "Sonstiges" has no case here, so it is sent as an empty value, the same as no answer.
        when (learnedOfRace) {
            "über den NABU-Newsletter" -> learnedOfRace = "nl"
            "über Bekannten- und Freundeskreis" -> learnedOfRace = "freund"
            "über die NAJU" -> learnedOfRace = "naju"
            "über Social Media" -> learnedOfRace = "some"
            "über die NABU-Website" -> learnedOfRace = "nabu.de"
            "über die Presse" -> learnedOfRace = "presse"
            else -> learnedOfRace = ""
        }

        // Yields "1", "0", or "99" when the button was never answered.
        val interestedInMembership = getInterestedInMembershipOption(findViewById<Button>(R.id.fe_member_interest_nabu).text.toString())

        // Sent as werbecode and also used as part of the checksum prefix.
        val werbecode = "android"
        var check: String = "mobile" + werbecode
        var birdCounts: String = ""
        // For each species item in order, its German name is appended to the check string, while
        // the counts are collected separately and appended after all names. Example: items (Amsel,
        // 3) and (Meise, 12) add "AmselMeise" and then "312".
        for (s in sightingSpecieItems) {
            //switch on language
            check = check + s.specie.names!!["de"]
            birdCounts = birdCounts + s.sighting.number.toString()
        }
        // The order of this concatenation defines the digest; changing the order or the set of
        // values changes the checksum. Both the participation code and its raw label are included.
        // vogelfreunde, sdg_teilnahme and the computed plz_ort are not, though the raw deviant zip
        // code is.
        check = check + birdCounts + findViewById<EditText>(R.id.fe_zipcode).text.toString() + alreadyParticipated + "" + findViewById<Button>(R.id.fe_already_participated).text.toString() +
                findViewById<EditText>(R.id.fe_zipcode_if_deviant).text.toString() + getValidMultiChoiceOption(findViewById<Button>(R.id.fe_salutation_input_button).text.toString()) +
                findViewById<EditText>(R.id.fe_first_name).text.toString() + findViewById<EditText>(R.id.fe_last_name).text.toString() +
                findViewById<EditText>(R.id.fe_street).text.toString() + findViewById<EditText>(R.id.fe_street_nr).text.toString() +
                findViewById<EditText>(R.id.fe_city).text.toString() + findViewById<EditText>(R.id.fe_phone).text.toString() +
                findViewById<EditText>(R.id.fe_email_complete_nabu).text.toString() + (if (subscribeToNewsletter) "1" else "0") + findViewById<EditText>(R.id.fe_birth_day).text.toString() +
                findViewById<EditText>(R.id.fe_birth_month).text.toString() + findViewById<EditText>(R.id.fe_birth_year).text.toString() + findViewById<EditText>(R.id.fe_remarks).text.toString() +
                getValidMultiChoiceOption(findViewById<Button>(R.id.fe_hour_of_begin_of_sightings_session).text.toString()) + placeOfSighting +
                catFrequency + getValidMultiChoiceOption(findViewById<Button>(R.id.fe_bird_feeding_at_sightings_place).text.toString()).lowercase() +
                getValidMultiChoiceOption(findViewById<Button>(R.id.fe_participation_via_school).text.toString(), true) + findViewById<EditText>(R.id.fe_school_name).text.toString() +
                findViewById<EditText>(R.id.fe_school_class).text.toString() + getValidMultiChoiceOption(findViewById<Button>(R.id.fe_member_nabu).text.toString(), true) + interestedInMembership + learnedOfRace + raceLocationLat + raceLoationLng

        // Holds the reasons button; its text is the run-together list of chosen reasons.
        val findViewById = findViewById<Button>(R.id.fe_why_one_used_race)
        var whyOneUsedNabu = findViewById.text.toString()
        // One "1" is appended for each reason whose label occurs in the button text. The checksum
        // therefore reflects how many reasons were picked, not which ones.
        if (whyOneUsedNabu.isNotEmpty()) {
            for (reason in whyOneUsedRaceElementList) {
                if (whyOneUsedNabu.contains(reason)) {
                    check = check + "1"
                }
            }
        }

        // A fixed suffix is appended before hashing, so the digest depends on that constant as
        // well as on the form values.
        check = check + "CHECKSUM_KEY_PLACEHOLDER"
        // Hashed by the md5 extension below into 32 lowercase hex characters, or into an empty
        // string if MD5 is unavailable.
        check = check.md5()

        // A LinkedHashMap keeps insertion order, so the parameters are encoded in the order they
        // are put.
        var params: HashMap<String, String> = LinkedHashMap<String, String>()
        params.put("dosubmit", "mobile")
        params.put("werbecode", werbecode)
        // Indexed keys pair each species name with its count, for example vogelart[0]=Amsel and
        // anzahl[0]=3. The "de" entry is taken with !!, so a species without a German name throws
        // here.
        for (index in 0..sightingSpecieItems.size - 1) {
            params.put("vogelart[" + index + "]", sightingSpecieItems.get(index).specie.names!!["de"]!!)
            params.put("anzahl[" + index + "]", sightingSpecieItems.get(index).sighting.number.toString())
        }
        params.put("plz", findViewById<EditText>(R.id.fe_zipcode).text.toString())
        params.put("vogelfreunde", findViewById<EditText>(R.id.fe_number_of_participants).text.toString())
        // Always "0", and not part of the checksum.
        params.put("sdg_teilnahme", "0")
        params.put("sdw_teilnahme", alreadyParticipated) //checksum alreadyParticipated
        // The deviant zip code replaces the main one only when it has exactly five characters.
        params.put("plz_ort", if (findViewById<EditText>(R.id.fe_zipcode_if_deviant).text.length == 5) findViewById<EditText>(R.id.fe_zipcode_if_deviant).text.toString() else findViewById<EditText>(R.id.fe_zipcode).text.toString())
        params.put("anrede", getValidMultiChoiceOption(findViewById<Button>(R.id.fe_salutation_input_button).text.toString())) //checksum getValidOption()
        params.put("vorname", findViewById<EditText>(R.id.fe_first_name).text.toString())
        params.put("name", findViewById<EditText>(R.id.fe_last_name).text.toString())
        params.put("strasse", findViewById<EditText>(R.id.fe_street).text.toString())
        params.put("hausnummer", findViewById<EditText>(R.id.fe_street_nr).text.toString())
        params.put("wohnort", findViewById<EditText>(R.id.fe_city).text.toString())
        params.put("telefon", findViewById<EditText>(R.id.fe_phone).text.toString())
        params.put("email", findViewById<EditText>(R.id.fe_email_complete_nabu).text.toString())
        params.put("email_einladung", if (subscribeToNewsletter) "1" else "0") //checksum newsletter
        params.put("geburt_tag", findViewById<EditText>(R.id.fe_birth_day).text.toString())
        params.put("geburt_monat", findViewById<EditText>(R.id.fe_birth_month).text.toString())
        params.put("geburt_jahr", findViewById<EditText>(R.id.fe_birth_year).text.toString())
        params.put("kommentar", findViewById<EditText>(R.id.fe_remarks).text.toString()) //checksum
        params.put("zaehlstunde", getValidMultiChoiceOption(findViewById<Button>(R.id.fe_hour_of_begin_of_sightings_session).text.toString()))
        params.put("beobachtungsorttyp", placeOfSighting) //checksum
        params.put("katze", catFrequency) //checksum
        // The yes/no label passes through unchanged and is lowercased, giving "ja", "nein" or ""
        // rather than "1" or "0".
        params.put("futterhaus", getValidMultiChoiceOption(findViewById<Button>(R.id.fe_bird_feeding_at_sightings_place).text.toString()).lowercase()) //checksum
        params.put("schul_teilnahme", getValidMultiChoiceOption(findViewById<Button>(R.id.fe_participation_via_school).text.toString(), true)) //checksum
        params.put("schule", findViewById<EditText>(R.id.fe_school_name).text.toString()) //checksum
        params.put("schul_klasse", findViewById<EditText>(R.id.fe_school_class).text.toString()) //checksum
        // Yes/no mode gives "1", "0", or "" when unanswered.
        params.put("ist_mitglied", getValidMultiChoiceOption(findViewById<Button>(R.id.fe_member_nabu).text.toString(), true))
        params.put("interesse_mitgliedschaft", interestedInMembership)
        params.put("erfahrung", learnedOfRace) //checksum
        params.put("lat", raceLocationLat) //checksum
        params.put("lon", raceLoationLng) //checksum

        //add optional reasons for participating in the race
        if (whyOneUsedNabu.isNotEmpty()) {
            // Each selected reason sets its own flag parameter to "1"; unselected reasons are left
            // out rather than sent as "0".
            for (reason in whyOneUsedRaceElementList) {
                if (whyOneUsedNabu.contains(reason)) {
                    when (reason) {
                        "dabei meine Vogel-Kenntnisse anwende und erweitere" -> params.put("motivation_ich_lerne", "1")
                        "einfach Freude habe, Vögel zu beobachten" -> params.put("motivation_freude", "1")
                        "gerne Vögel füttere" -> params.put("motivation_fuettern", "1")
                        "damit Familie/Freunden Vögel/Natur näherbringe" -> params.put("motivation_familie_lernt", "1")
                        "mich generell gerne ehrenamtlich engagiere" -> params.put("motivation_sinnvolles", "1")
                        "konkret etwas für Vögel/Natur tue" -> params.put("motivation_wastun", "1")
                        "die Wissenschaft/Forschung unterstütze" -> params.put("motivation_wissenschaft", "1")
                        "konkret den NABU unterstütze" -> params.put("motivation_nabuarbeit", "1")
                        "mit Anderen/der Schule zähle - hätte alleine nicht mitgemacht" -> params.put("motivation_schule", "1")
                    }
                }
            }
        }

        params.put("checksum", check)

        // The donation popup goes only to someone who is not interested in membership but answered
        // "Ja" as a member. For example, interest unanswered ("99") with member "Ja" gives the
        // donation popup. Everyone else gets the membership popup, including those with interest
        // "Nein" and member "Nein".
        if (interestedInMembership == "1") { // they show intereste in joining the NABU
            showingMembershipPopup = true
        } else {
            if (getValidMultiChoiceOption(findViewById<Button>(R.id.fe_member_nabu).text.toString(), true) == "1") {
                showingMembershipPopup = false
                showingDonationPopup = true
            } else {
                showingMembershipPopup = true
            }
        }

        val dialog = MaterialDialog(this)
        dialog.title(text = "Achtung")
        dialog.message(text = "Die Sichtungsliste kann nur einmal während der Aktion hochgeladen werden. Wenn Sie fortfahren möchten, klicken Sie bitte auf OK.")
        // The upload starts only from this OK button; cancelling leaves the form as it is.
        dialog.positiveButton(text = "OK") { uploadSightings(params) }
        dialog.negativeButton(text = "Abbrechen") { it.dismiss() }
        dialog.show()
    }

    /**
     * Logs each parameter as key and value at error level and returns without sending anything.
     */
    private fun uploadSightingsTest(params: MutableMap<String, String>) {

        for (data in params.entries) {
            val key = data.key
            val value = data.value

            Log.e("PARAM", key + ": " + value)
        }

        return
    }

    /**
     * The key is the race start and the list name joined by a hyphen; for example, raceStarted
     * 1000 and list "Garten" give "1000-Garten". Renaming the list produces a different key.
     */
    private fun markListAsUploaded() {
        prefsManager.writeBool("${raceItem.raceStarted.toString()}-${listName}", true)
    }

    /**
     * Sends params as a form-encoded POST to the race's export URL on a new Volley queue. Volley
     * delivers the listeners on the main thread, so they can show dialogs and toasts directly.
     */
    private fun uploadSightings(params: MutableMap<String, String>) {
        val queue = Volley.newRequestQueue(this)

        val postUrl = raceItem.raceExportUrl

        // the return string from the post request will come in the callback
        val sendSightingsStringRequest : StringRequest =
            object : StringRequest(Request.Method.POST, postUrl,
                Response.Listener { response ->

                    var status: Int = -1
                    // message stays empty unless a success text or a server message is found. An
                    // empty message triggers the XML fallback below.
                    var message = ""
                    if (response != null) {
                        try {
                            // The exact success snippet is matched as a substring before any
                            // parsing. A body that contains it counts as success even though it is
                            // not JSON.
                            if (response.contains("<output><success>true</success></output>")) {
                                status = 0
                                message = "Erfolgreich übertragen"
                            }
                            else {
                                // Otherwise the body is read as JSON with an integer status and a
                                // text meldung. Anything that is not such JSON lands in the catch
                                // with an empty message.
                                val jsonObject = JSONObject(response)
                                Timber.tag("NabuRace response").d(response)
                                status = jsonObject.getInt("status")
                                message = jsonObject.getString("meldung")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            message = ""
                        }
                    }

                    // Reached when JSON parsing failed or meldung was empty, and the body is then
                    // tried as XML. status may already have been set from the JSON.
                    if (message.isEmpty()) {
                        try {
                            val dbf = DocumentBuilderFactory.newInstance()
                            dbf.isNamespaceAware = false
                            dbf.isValidating = false
                            // reject DOCTYPE declarations where the parser supports it
                            try {
                                // Not every parser supports this feature. The exception is printed
                                // and parsing continues without the feature.
                                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                            } catch (e: ParserConfigurationException) {
                                e.printStackTrace()
                            }

                            var xml = if (response != null) {
                                // The XML declaration is removed as text before parsing. A null
                                // response is parsed as an empty string, which throws and is
                                // swallowed below.
                                response.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "")
                            } else {
                                ""
                            }

                            val db = dbf.newDocumentBuilder()
                            val doc = db.parse(InputSource(StringReader(xml)))

                            val elements = doc.getElementsByTagName("error")
                            // A success element anywhere sets status 0, whatever error elements
                            // are present. Otherwise each error element's text is appended on its
                            // own line, after a leading dash.
                            if (doc.getElementsByTagName("success").length > 0) {
                                status = 0
                            } else if (elements.length > 0) {
                                for (index in 0..elements.length -1) {
                                    message += """
                                        - ${elements.item(index).textContent}
                                        
                                        """.trimIndent()
                                }
                            }

                        } catch (e: Exception) {
                            // Any parse failure leaves status and message as they were, so a body
                            // that is neither JSON nor XML ends in the unknown-error toast.
                            e.printStackTrace()
                        }
                    }

                    // This exact server message replaces the generic error with an explanation
                    // about missing location data.
                    if (message == "koordinaten ungültig") {
                        displayPopupMessage("Ortsangaben fehlen", "Leider hat keine Ihrer Sichtungen eine Ortsangabe (GPS Koordinaten). Ortsangaben sind für die Zählung dringend notwendig und ohne diese nicht möglich, da wir bei dieser Zählung feststellen wollen, an welchem Ort sich welche Insekten finden lassen. Bitte bearbeiten Sie Ihre Sichtungen und fügen einen Ort hinzu indem Sie im Sichtungseditor auf das Kartensymbol klicken und auf der Karte bestimmen, wo Sie das Insekt gesichtet haben.")
                    }
                    else {
                        // Only status 0 marks the list as uploaded. The membership popup takes
                        // precedence over the donation popup, and the plain success popup closes
                        // the activity on OK.
                        if (status == 0) {
                            markListAsUploaded()

                            if (showingMembershipPopup) {
                                displayMembershipJoinPopup()
                            } else if (showingDonationPopup) {
                                displayDonationPopup()
                            } else {
                                displayPopupMessage("Erfolgreich übertragen", "Ihre Beobachtungen wurden erfolgreich hochgeladen.", true)
                            }
                        } else {
                            // A non-empty message is shown as HTML in a popup; otherwise a generic
                            // toast appears.
                            if (message.length > 0) {
                                displayPopupMessage("Fehler", message)
                            } else {
                                Toast.makeText(this, "Unbekannte Fehler beim Hochladen", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                }, Response.ErrorListener { e ->

                    if (e is TimeoutError) {
                        // Each toast names the Volley error class, with specific types checked
                        // before the generic fallback.
                        Toast.makeText(this, "Beim Exportieren hat die Antwort des Servers zu lange gedauert. Bitte versuchen Sie es später noch einmal. (Code: TimeoutError)", Toast.LENGTH_LONG).show()
                    }
                    else if (e is NoConnectionError) {
                        // In Volley, NoConnectionError is a subclass of NetworkError. It must be
                        // tested before NetworkError, or its own text would never be shown.
                        Toast.makeText(this, "Beim Exportieren konnte keine Verbindung zum Internet aufgebaut werden. (Code: NoConnectionError)", Toast.LENGTH_LONG).show()
                    } else if (e is AuthFailureError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: AuthFailureError)", Toast.LENGTH_LONG).show()
                    } else if (e is ServerError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Server-Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: ServerError)", Toast.LENGTH_LONG).show()
                    } else if (e is NetworkError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Netzwerk-Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: NetworkError)", Toast.LENGTH_LONG).show()
                    } else if (e is ParseError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: ParseError)", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this, "Beim Exportieren ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: OtherError)", Toast.LENGTH_LONG).show()
                    }

                    // In addition to the toast, the error's localized message is shown in a popup
                    // when it is present.
                    val errorMessage = e.localizedMessage
                    if (errorMessage != null) {
                        displayPopupMessage("Fehlermeldung", errorMessage)
                    }


                }) {
                // Volley calls this to build the form body. It returns the map built in
                // submitForm, in its insertion order.
                override fun getParams(): MutableMap<String, String>?
                { // the POST parameters:
                    return params
                }

                // Keys and values are encoded as UTF-8, so umlauts in species names and answers
                // are sent intact.
                override fun getParamsEncoding(): String {
                    return "utf-8"
                }
            }

        // The request runs asynchronously; this call returns immediately.
        queue.add(sendSightingsStringRequest)
    }

    private fun displayMembershipJoinPopup() {
        // Set before the dialog shows, so returning from the browser opened by "Ja" finishes the
        // activity. "Nein" finishes it directly.
        exitWhenReturningFromWebLink = true
        // The salutation and last name are read back from the form and URL-encoded into the join
        // link; for example, a space in a name becomes %20.
        val salutation = getValidMultiChoiceOption(findViewById<Button>(R.id.fe_salutation_input_button).text.toString())
        val lastName = findViewById<EditText>(R.id.fe_last_name).text.toString()

        val dialog = MaterialDialog(this)
        dialog.title(text = "Erfolgreich übertragen")
        dialog.message(text = "Danke für Ihre Teilnahme an der " + raceItem.raceName + ". Möchten Sie NABU-Mitglied werden?")
        dialog.positiveButton(text = "Ja") {
            openWebLink("https://membership.example/join?anrede=" + Uri.encode(salutation) + "&name=" + Uri.encode(lastName))
        }
        dialog.negativeButton(text = "Nein") { finish() }

        dialog.show()
    }

    private fun displayDonationPopup() {
        // Uses the same return-and-finish behaviour as the membership popup.
        exitWhenReturningFromWebLink = true
        val dialog = MaterialDialog(this)
        dialog.title(text = "Erfolgreich übertragen")
        dialog.message(text = "Danke für Ihre Teilnahme an der " + raceItem.raceName + ". Möchten Sie spenden?")
        dialog.positiveButton(text = "Ja") {
            openWebLink("https://www.nabu.de/spenden-und-mitmachen/spenden/index.html")
        }
        dialog.negativeButton(text = "Nein") { finish() }

        dialog.show()
    }

    /**
     * Renders message as HTML, so callers can pass list markup. With exitOnDismiss, the OK button
     * also finishes the activity.
     */
    private fun displayPopupMessage(title: String, message: String, exitOnDismiss: Boolean = false) {

        val spannedMessage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(message)
        }

        val dialog = MaterialDialog(this)
        dialog.title(text = title)
        dialog.message(text = spannedMessage)
        dialog.positiveButton(text = "OK") {
            if (exitOnDismiss) {
                finish()
            }
        }

        dialog.show()
    }

    /**
     * Unlike the yes/no helper, an unanswered button yields "99" instead of an empty string.
     */
    private fun getInterestedInMembershipOption(value: String): String {
        if (value == "Ja") {
            return "1"
        } else if (value == "Nein") {
            return "0"
        }

        return "99"
    }

    /**
     * In yes/no mode, "Ja" and "Nein" become "1" and "0", and anything else, including
     * "auswählen", becomes empty. In the other mode the label is returned as is unless it is still
     * "auswählen"; for example, "Frau" stays "Frau".
     */
    private fun getValidMultiChoiceOption(value: String, boolOption: Boolean = false): String {
        if (boolOption) {
            if (value == "Ja") {
                return "1"
            } else if (value == "Nein") {
                return "0"
            }
            return ""
        }

        return if (value == "auswählen") "" else value
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; this activity stays in the back stack
     * beneath it.
     */
    internal fun openWebLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern and requires the whole string to match.
     */
    private fun isValidEmail(emailAddress: String): Boolean {
        val emailPattern = Patterns.EMAIL_ADDRESS
        return emailPattern.matcher(emailAddress).matches()
    }

    /**
     * Hashes the UTF-8 bytes of the string, since that is Kotlin's default for toByteArray.
     */
    private fun String.md5(): String {
        try {
            // Create MD5 Hash
            val digest = java.security.MessageDigest.getInstance("MD5")
            digest.update(toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF turns a negative byte into a value from 0 to 255 before
                // formatting. Padding keeps two digits per byte: byte -1 becomes "ff" and byte 10
                // becomes "0a", giving 32 characters for 16 bytes.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2)
                    h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Reached only when MD5 is unavailable, which leaves the checksum empty.
        return ""
    }

}
