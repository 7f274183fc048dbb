/*
 * Lets the user send the sightings of one list that fall inside a race's time window to that
 * race's export URL, together with contact details entered in a form. onCreate reads the
 * ExportRaceItem and the list id from the intent, fills the option lists, shows a confirmation
 * dialog, wires the buttons and starts observing the list's sightings. Each emission is filtered
 * to the race window, resolved to species items and folded into speciesCounts, which keeps the
 * highest count per German species name. The export button runs validateForm, which either shows
 * HTML popups for missing or invalid fields or calls submitForm to build the JSON body that
 * uploadSightings posts with Volley.
 */
package com.garrolix.baseapplication.ui.sightings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.text.method.LinkMovementMethod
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
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.ExportRaceItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingSpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.sightings.helper.SightingToSpecieManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.UUID

class SightingsBirdLifeRaceExportActivity : BaseActivity() {

    /**
     * Created in getSightings with a factory that passes the list id, so it is only usable after
     * onCreate has run getSightings.
     */
    private lateinit var sightingsViewModel: SightingsViewModel
    /**
     * Supplies the name and timeline for the disclaimer, the inclusive start and end bounds for
     * filtering sightings, and the URL the upload is posted to.
     */
    private lateinit var raceItem: ExportRaceItem
    /**
     * Holds only the sightings whose time lies inside the race window; it is rebuilt from scratch
     * on each LiveData emission.
     */
    private val sightings = ArrayList<Sighting>()
    /**
     * Only sightings whose species lookup succeeded end up here; validateForm refuses to export
     * while it is empty.
     */
    private val sightingSpecieItems = ArrayList<SightingSpecieItem>()
    /**
     * Looked up by sighting_id in setSightingSpeciesData; when an entry exists, its string is
     * resolved through getSpecieItemFromMonoMap instead of the sighting's own mono_id.
     */
    private val sightingIdData = HashMap<Int, String>()
    /**
     * Kept in step with the newsletter checkbox; submitForm reads the checkbox itself when
     * building the body.
     */
    private var subscribeToNewsletter: Boolean = false

    private val salutationElementList = ArrayList<String>()
    private val placeOfSightingElementList = ArrayList<String>()
    /**
     * Maps a German species name to the highest single-sighting count seen for it; its entries
     * become the sichtungen array of the upload.
     */
    private val speciesCounts = HashMap<String, Int>()
    private lateinit var prefsManager: PrefsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sightings_birdlife_race_export)

        prefsManager = PrefsManager(applicationContext)

        // raceItem must be set before the next calls, because the disclaimer uses its name and
        // timeline and the sightings observer uses its time bounds; a missing extra throws here.
        raceItem = intent.extras!!.getParcelable<Parcelable>("sightings-export-race-arg")!! as ExportRaceItem
        val listId = intent.extras?.getInt("sightings-list-id-arg")!!

        // The option lists are filled before setUIActions so the dialogs opened by the buttons
        // have items.
        populateOptionArrays()
        showAdditionalAlertMessage()
        setUIActions()
        getSightings(listId)
    }

    private fun setUIActions() {
        val exportButton = findViewById<Button>(R.id.export_action)
        // Validation runs first; only a form that passes it leads on to submitForm and the network
        // upload.
        exportButton.setOnClickListener { validateForm() }

        val cancelButton = findViewById<Button>(R.id.cancel_action)
        cancelButton.setOnClickListener { finish() }

        val newsletterCheck = findViewById<CheckBox>(R.id.fe_newsletter_check)
        newsletterCheck.setOnCheckedChangeListener { _, isChecked ->
            subscribeToNewsletter = isChecked
        }

        val salutationButton = findViewById<Button>(R.id.fe_salutation_input_button)
        salutationButton.setOnClickListener {
            val btn = findViewById<Button>(R.id.fe_salutation_input_button)
            // The chosen text replaces the button label, and submitForm later reads that label
            // back as the salutation.
            this.showOptions(btn, this.salutationElementList)
        }

        val placeofSightingButton = findViewById<Button>(R.id.fe_place_of_sighting)
        placeofSightingButton.setOnClickListener {
            val spsBtn = findViewById<Button>(R.id.fe_place_of_sighting)
            // The comma-joined selection is written into this button's label, which submitForm
            // sends as the umgebung value.
            this.showMultipleOptions(spsBtn, this.placeOfSightingElementList)
        }

        val privatePolicyButton = findViewById<Button>(R.id.fe_private_policy)
        privatePolicyButton.setOnClickListener {
            this.openWebLink("https://www.birdlife.ch/de/content/rechtliche-hinweise-und-datenschutz-birdlifech")
        }
    }

    private fun populateOptionArrays() {
        this.salutationElementList.add("Herr")
        this.salutationElementList.add("Frau")

        this.placeOfSightingElementList.add("Einheimische Büsche")
        this.placeOfSightingElementList.add("Einheimische Bäume")
        this.placeOfSightingElementList.add("Blumenwiese")
        this.placeOfSightingElementList.add("Kies-/Sandfläche")
        this.placeOfSightingElementList.add("Holzhaufen")
        this.placeOfSightingElementList.add("Teich")
        this.placeOfSightingElementList.add("Nistkasten")
    }

    /**
     * The factory is needed because SightingsViewModel takes the application and the list id as
     * constructor arguments.
     */
    private fun getSightings(sightingsListId: Int) {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return SightingsViewModel(application, sightingsListId) as T
            }
        }

        sightingsViewModel = ViewModelProvider(this, factory).get(SightingsViewModel::class.java)
        // Each emission replaces the filtered list and recomputes the species items, so edits to
        // the list while this screen is open are reflected before export.
        sightingsViewModel.sightingsInList.observe(this, Observer { sightings->
            this.sightings.clear()
            for(sighting in sightings) {
                // Both bounds are inclusive: with raceStarted 100 and raceEnded 200, sightings at
                // times 100 and 200 are kept and one at 201 is dropped.
                if (sighting.time >= this.raceItem.raceStarted && sighting.time <= this.raceItem.raceEnded) {
                    this.sightings.add(sighting)
                }
            }

            setSightingSpeciesData()
        })
    }

    /**
     * Merges one sighting into speciesCounts by keeping the maximum rather than the sum; three
     * sightings of the same species with counts 3, 5 and 2 leave 5.
     */
    private fun addSpeciesToSpeciesCounts(species: SpecieItem?, count: Int) {

        if (species != null) {
            val names = species.names
            // Species are keyed by their German name only; a species with no "de" entry, or no
            // names at all, is not counted.
            val speciesName = names?.get("de") ?: ""

            if (speciesName.isNotEmpty()) {
                // speciesCounts is not cleared between emissions, so a later emission can raise a
                // stored count but never lower it.
                if (this.speciesCounts.containsKey(speciesName)) {

                    val existingCount = this.speciesCounts.get(speciesName)!!
                    if (existingCount < count) {
                        this.speciesCounts[speciesName] = count
                    }

                } else {
                    this.speciesCounts.put(speciesName, count)
                }
            }
        }
    }

    /**
     * Walks the filtered sightings and, for each one, resolves a SpecieItem, records the pair in
     * sightingSpecieItems and updates speciesCounts.
     */
    private fun setSightingSpeciesData() {

        // Only the item list is reset here; speciesCounts keeps what earlier passes stored.
        this.sightingSpecieItems.clear()
        for (sighting in this.sightings) {
            val monoIdOld = this.sightingIdData.get(sighting.sighting_id)
            if (monoIdOld != null) {
                // On this path a sighting whose mapped id resolves to nothing is skipped entirely,
                // both for the items and for the counts.
                val specieItem = SightingToSpecieManager.getSpecieItemFromMonoMap(this, monoIdOld)

                if (specieItem != null) {
                    // The sighting object is updated in memory with the resolved id, so later code
                    // sees the new mono_id on it.
                    sighting.mono_id = specieItem.id
                    this.sightingSpecieItems.add(SightingSpecieItem(sighting, specieItem))
                    addSpeciesToSpeciesCounts(specieItem, sighting.number)
                }
            } else {
                val specieItem = SightingToSpecieManager.getSpecieItemFromMonoId(this, sighting.mono_id)
                addSpeciesToSpeciesCounts(specieItem, sighting.number)
                // On this path a null lookup result is counted as nothing by
                // addSpeciesToSpeciesCounts and is not added to the items.
                if (specieItem != null) {
                    this.sightingSpecieItems.add(SightingSpecieItem(sighting, specieItem))
                }
            }
        }
    }

    /**
     * Shown once from onCreate; confirming only closes the dialog, while cancelling also finishes
     * the activity, so the form is usable only after the user confirms.
     */
    private fun showAdditionalAlertMessage() {
        val rawDisclaimerHtml = "Sie möchten Ihre Vogelliste als Zählergebnis der „**RACENAME**“ an den BirdLife Schweiz melden? Bitte prüfen Sie, ob Ihre Zählung den Vorgaben der Aktion entspricht:" +
                "<ul>" +
                "<li>&nbsp;Die Beobachtungen stammen vom **RACEDATES**.</li>" +
                "<li>&nbsp;Ihre Zählung erfolgte an einem Ort im Siedlungsraum (Garten, Balkon, Fenster oder Stadtpark).</li>" +
                "<li>&nbsp;Sie haben eine Stunde lang beobachtet.</li>" +
                "<li>&nbsp;Von jeder beobachteten Vogelart haben sie zur Vermeidung von Doppelzählungen jeweils die höchste gleichzeitig beobachtete Anzahl notiert.</li>" +
                "</ul>" +
                "Wenn ja, klicken sie auf „Bestätigen“. Wenn nein, korrigieren Sie die Daten oder führen Sie eine neue Zählung durch. Vielen Dank!"

        // The two placeholder tokens in the template are replaced in turn by the race name and the
        // race timeline before the HTML is parsed.
        val disclaimerWithRaceName = rawDisclaimerHtml.replace("**RACENAME**", this.raceItem.raceName)
        val disclaimerHtml = disclaimerWithRaceName.replace("**RACEDATES**", this.raceItem.raceTimeline)
        // From API 24 the flags overload is used; older versions fall back to the single-argument
        // Html.fromHtml.
        val disclaimerHtmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(disclaimerHtml, FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(disclaimerHtml)
        }

        MaterialDialog(this).show {
            title(text = this@SightingsBirdLifeRaceExportActivity.raceItem.raceName)
            message(text = disclaimerHtmlText) {
                // A LinkMovementMethod lets any links in the rendered HTML be followed from the
                // message text.
                messageTextView.movementMethod = LinkMovementMethod.getInstance()
            }

            positiveButton(text = "Bestätigen")

            negativeButton(text = "Abbrechen") {
                dismiss()
                finish()
            }
        }
    }

    /**
     * Single-choice picker whose selection becomes the button label and closes the dialog.
     */
    private fun showOptions(referenceBtn: Button, options: ArrayList<String>) {
        MaterialDialog(this).show {
            listItemsSingleChoice(
                items = options
            ) { dialog, index, text ->
                referenceBtn.text = text
                dialog.dismiss()
            }
        }
    }

    /**
     * Multi-choice picker that writes the selection into the button label as one comma-separated
     * string.
     */
    private fun showMultipleOptions(referenceBtn: Button, options: ArrayList<String>) {

        MaterialDialog(this).show {

            listItemsMultiChoice(
                items = options,
                waitForPositiveButton = true
            ) { dialog, index, text ->
                var selectedOptions = ""
                // Items are joined with a bare comma, so choosing Teich and then Nistkasten gives
                // "Teich,Nistkasten".
                for (item in text) {
                    if (selectedOptions.isEmpty()) {
                        selectedOptions = item.toString()
                    } else {
                        selectedOptions = "$selectedOptions,$item"
                    }
                }

                referenceBtn.text = selectedOptions

                positiveButton(
                    text = "Ok"
                )
            }
        }
    }

    /**
     * Checks run in a fixed order: no species items stops at once; then missing and invalid fields
     * are collected into one HTML popup; then a missing email with newsletter or membership ticked
     * stops; only after all that does submitForm run.
     */
    private fun validateForm() {

        // This counts the resolved species items, not the raw sightings, so a list whose sightings
        // all fail the species lookup is refused here as well.
        if (this.sightingSpecieItems.size == 0) {
            displayPopupMessage("Fehler", "Um den Export nutzen zu können, muss mindestens eine Beobachtung in der Liste enthalten sein, die im entsprechenden Zeitrahmen aufgezeichnet wurde.")
            return
        }

        // Each missing field adds an HTML list item, so several gaps are reported together in one
        // popup rather than one at a time.
        var requiredString = ""
        var incompleteForm = false

        if (findViewById<EditText>(R.id.fe_zipcode).text.isEmpty()) {
            requiredString += "<li>PLZ</li>"
            incompleteForm = true
        }

        if (findViewById<EditText>(R.id.fe_city).text.isEmpty()) {
            requiredString += "<li>Ort</li>"
            incompleteForm = true
        }

        var warningString = ""
        var formWarnings = false

        // First name and last name are optional, but if given they need at least 2 characters; a
        // single "A" is flagged while an empty field is not.
        if (
            findViewById<EditText>(R.id.fe_first_name).text.isNotEmpty() &&
            findViewById<EditText>(R.id.fe_first_name).text.length < 2
        ) {
            warningString += "<li>Vorname zu kurz. Der Vorname muss mindestens 2 Buchstaben haben.</li>"
            formWarnings = true
        }

        if (
            findViewById<EditText>(R.id.fe_last_name).text.isNotEmpty() &&
            findViewById<EditText>(R.id.fe_last_name).text.length < 2
        ) {
            warningString += "<li>Nachname zu kurz. Der Nachname muss mindestens 2 Buchstaben haben.</li>"
            formWarnings = true
        }

        // Unlike the other length checks, this one is not skipped when the field is empty, so an
        // empty zip code appears both under the required list and under the invalid list.
        if (
            findViewById<EditText>(R.id.fe_zipcode).text.length < 3
        ) {
            warningString += "<li>Bitte geben Sie eine gültige Postleitzahl ein</li>"
            formWarnings = true
        }

        // Street is optional, but a value shorter than 3 characters is flagged.
        if (
            findViewById<EditText>(R.id.fe_street).text.isNotEmpty() &&
            findViewById<EditText>(R.id.fe_street).text.length < 3
        ) {
            warningString += "<li>Bitte geben Sie einen gültigen Straßennamen ein.</li>"
            formWarnings = true
        }

        if (
            findViewById<EditText>(R.id.fe_city).text.isNotEmpty() &&
            findViewById<EditText>(R.id.fe_city).text.length < 2
        ) {
            warningString += "<li>Bitte geben Sie einen gültigen Stadtnamen ein.</li>"
            formWarnings = true
        }

        // Email is optional at this step. The newsletter and membership check below is what
        // requires it when the newsletter or paid membership is ticked.
        if (findViewById<EditText>(R.id.fe_email_complete_nabu).text.isNotEmpty() && !isValidEmail(findViewById<EditText>(R.id.fe_email_complete_nabu).text.toString())) {
            warningString += "<li>Dies ist keine gültige E-Mail-Adresse. Bitte überprüfen Sie die Schreibweise noch einmal.</li>"
            formWarnings = true
        }

        // Required and invalid sections are concatenated into one message; the popup has an empty
        // title.
        if (formWarnings || incompleteForm) {

            var messageString = ""
            if (incompleteForm) {
                messageString += "<strong>Die folgenden Einträge sind erforderlich.</strong>" +
                        "<ul>" +
                        requiredString +
                        "</ul>"
            }

            if (formWarnings) {
                messageString += "<strong>Die folgenden Einträge sind ungültig.</strong>" +
                        "<ul>" +
                        warningString +
                        "</ul>"
            }

            this.displayPopupMessage("", messageString)
            return
        }

        // Newsletter and membership both need an email
        if (
            findViewById<EditText>(R.id.fe_email_complete_nabu).text.isEmpty() &&
            (
                    findViewById<CheckBox>(R.id.fe_newsletter_check).isChecked ||
                    findViewById<CheckBox>(R.id.fe_paid_member_check).isChecked
            )
        ) {
            displayPopupMessage("", "E-Mail addresse fehlt.")
            return
        }

        // Reached only when every check above has passed.
        submitForm()
    }

    /**
     * Returns a per-install identifier stored under a preferences key; the first call generates a
     * random UUID and saves it, and later calls return that same value.
     */
    private fun getUserUUID(): String {

        var userUuid = this.prefsManager.getString("BirdLifeIdUploadKey")
        if (userUuid == null || userUuid.isEmpty()) {
            userUuid = UUID.randomUUID().toString()
            this.prefsManager.writeString("BirdLifeIdUploadKey", userUuid)
        }

        return userUuid
    }

    /**
     * Builds the JSON upload body from speciesCounts and the current form views and hands the
     * serialized string to uploadSightings.
     */
    private fun submitForm() {

        val postBody = JsonObject()
        val jsonSightings = ArrayList<JsonObject>()
        // One JSON object per species with its name and its maximum count; two sightings of the
        // same species therefore yield a single entry.
        for (speciesDetails in this.speciesCounts) {

            val speciesName = speciesDetails.key
            val sightingCount = speciesDetails.value


            val obj = JsonObject()
            obj["arten"] = speciesName
            obj["anzahl"] = sightingCount
            jsonSightings.add(obj)
        }

        postBody["uuid"] = this.getUserUUID()
        postBody["race"] = "sdg-2023"
        postBody["platform"] = "android"
        postBody["appSprache"] = "de"
        // When the button text is still "auswählen", an empty salutation is sent; otherwise the
        // chosen label is sent.
        postBody["anrede"] = if (findViewById<Button>(R.id.fe_salutation_input_button).text.toString() == "auswählen") { "" } else { findViewById<Button>(R.id.fe_salutation_input_button).text.toString() }
        postBody["name"] = findViewById<EditText>(R.id.fe_last_name).text.toString()
        postBody["vorname"] = findViewById<EditText>(R.id.fe_first_name).text.toString()
        // Street and number are joined with a space even if the number is empty, so "Hauptstrasse"
        // with no number is sent with a trailing space.
        postBody["addresse"] = findViewById<EditText>(R.id.fe_street).text.toString() + " " + findViewById<EditText>(R.id.fe_street_nr).text.toString()
        postBody["ort"] = findViewById<EditText>(R.id.fe_city).text.toString()
        postBody["plz"] = findViewById<EditText>(R.id.fe_zipcode).text.toString()
        postBody["email"] = findViewById<EditText>(R.id.fe_email_complete_nabu).text.toString()
        // Same rule as the salutation: the label "auswählen" is sent as an empty string, any other
        // label as it stands.
        postBody["umgebung"] = if (findViewById<Button>(R.id.fe_place_of_sighting).text.toString() != "auswählen") { findViewById<Button>(R.id.fe_place_of_sighting).text.toString() } else { "" }
        // Both checkboxes are sent as 1 or 0 rather than as booleans.
        postBody["newsletter_abo"] = if (findViewById<CheckBox>(R.id.fe_newsletter_check).isChecked) { 1 } else { 0 }
        postBody["goenner_mitgliedschaft"] = if (findViewById<CheckBox>(R.id.fe_paid_member_check).isChecked) { 1 } else { 0 }
        postBody["sichtungen"] = JsonArray(jsonSightings)

        Log.d("BirdLifeID POST", postBody.toJsonString())
        this.uploadSightings(postBody.toJsonString())
    }

    /**
     * Posts the JSON string to the race's export URL and reports the outcome in a popup or toast.
     */
    private fun uploadSightings(uploadData: String) {
        // Instantiate the RequestQueue.
        val queue = Volley.newRequestQueue(this)

        val serverUrl = this.raceItem.raceExportUrl

        // Request a string response from the provided URL.
        val stringRequest = object : StringRequest(
            Request.Method.POST, serverUrl,
            { response ->

                var status = -1
                var message = ""

                // A body that is not JSON, or lacks status or message, leaves status at -1;
                // message is kept if it was read before the failure.
                if (response != null) {
                    try {
                        val json = JSONObject(response)
                        Timber.tag("Bird Life Id response").d(response)
                        status = json.getInt("status")
                        message = json.getString("message")

                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }

                // Success depends on the status field inside the JSON body, not on the HTTP code:
                // only status 200 shows the success popup, whose OK button closes the activity.
                if (status == 200) {
                    displayPopupMessage("Erfolgreich Übertragen", "Ihre Beobachtungen wurden erfolgreich hochgeladen.", true)
                } else if (message.isNotEmpty()) {
                    displayPopupMessage("Fehler", message)
                } else {
                    // Reached when status is not 200 and no message could be read from the
                    // response.
                    Toast.makeText(this, "Unbekannte Fehler beim Hochladen", Toast.LENGTH_LONG).show()
                }
            },
            { error ->

                run {

                    // Translate error
                    if (error is TimeoutError) {
                        Toast.makeText(this, "Beim Exportieren hat die Antwort des Servers zu lange gedauert. Bitte versuchen Sie es später noch einmal. (Code: TimeoutError)", Toast.LENGTH_LONG).show()
                    } else if (error is NoConnectionError) {
                        Toast.makeText(this, "Beim Exportieren konnte keine Verbindung zum Internet aufgebaut werden. (Code: NoConnectionError)", Toast.LENGTH_LONG).show()
                    } else if (error is AuthFailureError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: AuthFailureError)", Toast.LENGTH_LONG).show()
                    } else if (error is ServerError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Server-Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: ServerError)", Toast.LENGTH_LONG).show()
                    } else if (error is NetworkError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Netzwerk-Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: NetworkError)", Toast.LENGTH_LONG).show()
                    } else if (error is ParseError) {
                        Toast.makeText(this, "Beim Exportieren ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: ParseError)", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this, "Beim Exportieren ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. (Code: OtherError)", Toast.LENGTH_LONG).show()
                    }

                    // After the typed toast, a second popup always shows the error's localized
                    // message, which can be empty.
                    val errorString = error.localizedMessage ?: ""
                    displayPopupMessage("Fehlermeldung", errorString)
                }
            }) {

            // Overriding getBody sends the JSON string as the request body, encoded as UTF-8.
            override fun getBody(): ByteArray {
                return uploadData.toByteArray(Charsets.UTF_8)
            }

            // The returned map becomes the full set of headers for this request.
            override fun getHeaders(): MutableMap<String, String> {
                val params: HashMap<String, String> = HashMap()
                params["X-Auth-User"] = "YOUR_AUTH_USER"
                params["X-Auth-Key"] = "YOUR_AUTH_KEY"
                return params
            }
        }

        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    /**
     * The message is parsed as HTML so callers can pass list markup; with exitOnDismiss set,
     * pressing OK finishes the activity.
     */
    private fun displayPopupMessage(title: String, message: String, exitOnDismiss: Boolean = false) {
        val messageText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message, FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(message)
        }

        MaterialDialog(this).show {
            this.title(text = title)
            this.message(text = messageText)

            positiveButton(
                text = "OK"
            ) {
                // Only the positive button closes the activity here.
                if (exitOnDismiss) {
                    finish()
                }
            }
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent, letting the system pick the app that handles it.
     */
    private fun openWebLink(url: String) {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.data = Uri.parse(url)
        startActivity(defaultBrowser)
    }

    /**
     * The whole string must match Android's built-in email pattern, not just a part of it.
     */
    private fun isValidEmail(emailAddress: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
    }
}
