/*
 * Builds a settings screen whose visible sections are picked from a string extra in the launching
 * intent, then fills each section from the SQLite database and shared preferences. onCreate reads
 * the extras and the stored UI locale first, because setActions and setTextsByLanguage depend on
 * settingsIncluded, settingsTitle and currentLocale. Each user change is written straight to
 * preferences and sets resetFlagTriggerOnBack, so leaving the screen restarts MainActivity rather
 * than just popping back. Picking an app language rebuilds the language, sort and region sections
 * in place, and the adapters call back into this activity through the listener interfaces it
 * implements.
 */
package com.garrolix.baseapplication.ui.settings

import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.CrossPromotionFetcher
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.databinding.ActivityAppSettingsBinding
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.settings.adapter.CrossPromotionAdapter
import com.garrolix.baseapplication.ui.settings.adapter.LanguageSortAdapter
import com.garrolix.baseapplication.ui.settings.adapter.OnRegionSettingChangedListener
import com.garrolix.baseapplication.ui.settings.adapter.RegionsAdapter
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.RegionsManager

class AppSettingsActivity : AppCompatActivity(), LanguageSortAdapter.LanguageSortOrderListener,
    OnRegionSettingChangedListener {

    private lateinit var prefsManager: PrefsManager
    private lateinit var parametersManager: ParametersManager
    /**
     * UI locale code from preferences, compared with rows of the locales and languages tables to
     * preselect entries; it may be null, in which case no row matches and the first row or index 0
     * is used.
     */
    private var currentLocale: String? = null
    /**
     * Stays empty unless the intent carries "settings-ui-arg"; when empty, setViewVisible hides
     * every section and the cross promotion list is never loaded.
     */
    private var settingsIncluded: ArrayList<SettingsUIDisplayed> = arrayListOf()
    private lateinit var localizationManager: LocalizationManager
    /**
     * Rebuilt on every handleSpecieLanguageSortRecycler call; onDragStarted uses it, so it has to
     * exist before the sort adapter can report a drag.
     */
    private lateinit var touchHelper: ItemTouchHelper
    /**
     * Short names in languages table row order, so a position in the appLanguages view maps
     * straight to an entry here; handleAppLanguageToggle appends, so the list is cleared before
     * that method runs again.
     */
    private var appUILanguages = arrayListOf<String>()
    private var appLocaleIds = hashMapOf<String, Int>()
    /**
     * Keyed by locales id, holding each language's name as written in the currently chosen locale;
     * a rebuild overwrites entries by key and does not clear the map.
     */
    private var appLocalesNames = hashMapOf<Int, String>()
    /**
     * Locale codes in locales table row order; the choice dialog in onLanguageClicked maps its
     * selected index back through this list.
     */
    private var allLocaleNames = arrayListOf<String>()
    /**
     * Set by any preference change on this screen and read by handleBackPressed to decide between
     * restarting MainActivity and a normal back.
     */
    private var resetFlagTriggerOnBack = false
    /**
     * Maps a languages short name to its id, which is stored as PREF_CURRENT_LOCALE_ID when the
     * app language changes.
     */
    private var localeIDMap = HashMap<String, Int>()
    /**
     * Expected as "locale:text" pairs joined by "|", as parsed by getLocalizedSettingsTitle; empty
     * means the generic SETTINGS word is used.
     */
    private var settingsTitle = ""
    private lateinit var regionsAdapter: RegionsAdapter
    private lateinit var binding: ActivityAppSettingsBinding

    // What needs to be shown in this view.
    enum class SettingsUIDisplayed {
        LANGUAGE_ORDER, LANGUAGE_UI, REGIONS, CROSS_PROMOTION, SPECIES_STATUS
    }

    /**
     * Managers and currentLocale are set before setActions runs, since every handler reads them;
     * setTextsByLanguage comes last so the texts match the stored locale.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefsManager = PrefsManager(this)
        parametersManager = ParametersManager(this)
        currentLocale = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
        localizationManager = LocalizationManager(this)

        if (intent.extras != null) {
            if (intent.extras!!.getString("settings-ui-arg") != null) {
                settingsIncluded = getUIDisplaySettingsFromIntentExtra(
                    intent.extras!!.getString("settings-ui-arg")!!
                )
            }
            // A missing title extra becomes "", which makes setTextsByLanguage fall back to the
            // generic title.
            settingsTitle =
                intent.extras!!.getString("settings-title-arg")
                    ?: ""
        }
        setActions()
        setTextsByLanguage()
    }


    /**
     * Only visibility depends on settingsIncluded here; the language, species status and region
     * handlers run and query the database even for sections that stay hidden, while the cross
     * promotion handler checks settingsIncluded itself.
     */
    private fun setActions() {
        // Back button
        binding.back.setOnClickListener {
            handleBackPressed()
        }

        // Sort by language section
        setViewVisible(binding.sortLanguageLayout, SettingsUIDisplayed.LANGUAGE_ORDER)

        // Set app language section
        setViewVisible(binding.appLanguageLayout, SettingsUIDisplayed.LANGUAGE_UI)

        // Set regions section
        setViewVisible(binding.regionsLayout, SettingsUIDisplayed.REGIONS)

        // Set cross promotions section
        setViewVisible(binding.crossPromotionsLayout, SettingsUIDisplayed.CROSS_PROMOTION)

        // Set species status section
        setViewVisible(binding.speciesStatusLayout, SettingsUIDisplayed.SPECIES_STATUS)

        // App languages toggle switch
        handleAppLanguageToggle()

        // Drag and drop recycler view for species language sorting
        handleSpecieLanguageSortRecycler()

        // Settings for showing / hiding certain species with status
        handleSpeciesStatusSettings()

        // Cross promotions of other apps
        handleCrossPromotionSettings()

        // Region settings
        handleRegionSettings()
    }

    /**
     * Reads the locales table (column 0 id, column 1 code), picks the locale matching
     * currentLocale or else the first row, loads every language's name as written in that locale,
     * and builds the drag-sortable list from the stored order. Runs again after a dialog choice
     * and after an app language change.
     */
    private fun handleSpecieLanguageSortRecycler() {
        // Cleared because this method is re-run; without it codes would repeat and the dialog
        // indices in onLanguageClicked would point at the wrong entries.
        allLocaleNames.clear()
        val db: SQLiteDatabase = DatabaseSingleton.getInstance(this)
        val cursor: Cursor = db.rawQuery("SELECT * FROM locales", null)
        var idCheckedLocale = 0
        var isAnyLocale = false
        var firstLocale = -1
        var id: Int
        while (cursor.moveToNext()) {
            id = cursor.getInt(0)
            val locale = cursor.getString(1)
            allLocaleNames.add(locale)
            appLocaleIds[locale] = id
            if (locale == currentLocale) {
                idCheckedLocale = id
                isAnyLocale = true
            }

            if (firstLocale < 0) {
                firstLocale = id // We select the first locale as a default if the current UI locale is not found.
            }
        }
        cursor.close()
        // With rows (1,"de") and (2,"en_GB") and currentLocale "en_GB", id is 2; with
        // currentLocale null, id is 1. An empty locales table leaves id at -1, so the name query
        // below returns nothing.
        id = if (isAnyLocale) idCheckedLocale else firstLocale

        // Get the stored order of species by language in shared prefs. This provides the initial order of languages.
        val itemsOrder = arrayListOf<String>()
        prefsManager.getString("PREF_LOCALE_ONE")?.let {
            itemsOrder.add(it)
        }
        prefsManager.getString("PREF_LOCALE_TWO")?.let {
            itemsOrder.add(it)
        }

        // The third slot is only read when more than two locales exist; any unset preference
        // simply leaves the list shorter.
        if (allLocaleNames.size > 2) {
            prefsManager.getString("PREF_LOCALE_THREE")?.let {
                itemsOrder.add(it)
            }
        }

        // Returns target language id and name for rows whose displayed language is the chosen
        // locale, so names appear in that locale's wording.
        val getLocaleNames =
            "SELECT locales_names.target_language_locales_id, locales_names.target_language_name from locales INNER JOIN locales_names ON locales_names.displayed_language_locales_id == locales.locales_id WHERE locales_names.displayed_language_locales_id = ?"
        val cursor2: Cursor = db.rawQuery(getLocaleNames, arrayOf(id.toString()))
        var key: Int

        // This gets a HashMap of all the locale ids and language names to be used for dragged (sorted) items
        while (cursor2.moveToNext()) {
            key = cursor2.getInt(0)
            appLocalesNames[key] = cursor2.getString(1)
        }
        cursor2.close()

        // Set languageRecyclerView layout manager
        binding.languageRecyclerView.layoutManager = LinearLayoutManager(this)
        val languageOrderAdapter =
            LanguageSortAdapter(this, itemsOrder, appLocaleIds, appLocalesNames, this)
        // The callback wraps the adapter so drag gestures reach it; the helper is attached before
        // the adapter is set on the list.
        val callback: ItemTouchHelper.Callback = ItemMoveCallbackListener(languageOrderAdapter)
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.languageRecyclerView)
        // Set recycler with this adapter
        binding.languageRecyclerView.adapter = languageOrderAdapter
    }

    /**
     * Defaults are vagrants shown and endemics off. Turning endemics on greys out and disables the
     * vagrants checkbox, so the endemics listener calls this method again to refresh that state
     * and re-register both listeners.
     */
    private fun handleSpeciesStatusSettings() {
        val vagrants =
            prefsManager.getBool("SPECIES_SHOW_VAGRANTS", true)
        val endemics =
            prefsManager.getBool("SPECIES_SHOW_ENDEMICS", false)

        // Color the vagrants checkbox
        binding.vagrantsCheckbox.buttonTintList =
            ColorStateList.valueOf(
                getColor(
                    if (endemics)
                        R.color.mainTextColorInactive
                    else R.color.mainTextColor
                )
            )

        // Color the endemics checkbox
        binding.endemicsCheckbox.buttonTintList =
            ColorStateList.valueOf(
                getColor(
                    R.color.mainTextColor
                )
            )

        // The vagrants checkbox is only made visible, filled and given a listener when the
        // resource flag is true.
        if (resources.getBoolean(R.bool.appHasIrregulars)) {
            binding.vagrantsCheckbox.visibility = View.VISIBLE
            binding.vagrantsCheckbox.isChecked = vagrants

            // Disable the vagrants checkbox if endemics is checked
            binding.vagrantsCheckbox.isEnabled = !endemics

            binding.vagrantsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                prefsManager.writeBool(
                    "SPECIES_SHOW_VAGRANTS",
                    isChecked
                )
                resetFlagTriggerOnBack = true
            }
        }
        // Endemics controls live in their own layout, shown only when the app resource flag says
        // endemics exist.
        if (resources.getBoolean(R.bool.appHasEndemics)) {
            binding.endemicsLayout.visibility = View.VISIBLE
            binding.endemicsCheckbox.isChecked = endemics
            binding.endemicsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                prefsManager.writeBool(
                    "SPECIES_SHOW_ENDEMICS",
                    isChecked
                )
                resetFlagTriggerOnBack = true

                // Refresh vagrants color (because requires endemics value)
                handleSpeciesStatusSettings()
            }
        }
    }

    /**
     * Reads the languages table (column 0 id, column 1 short name) into the appLanguages view and
     * preselects the current locale. A click stores the new locale and id, resets the species
     * language order, requests the new UI localization, then refreshes texts and rebuilds this
     * section, the sort list and the regions.
     */
    private fun handleAppLanguageToggle() {
        val db: SQLiteDatabase = DatabaseSingleton.getInstance(this)
        val cursor: Cursor = db.rawQuery("SELECT * from languages", null)
        var index = 0
        var currentUILangId = 0
        val uiLanguages = mutableListOf<String>()
        while (cursor.moveToNext()) {
            val shortName: String? = cursor.getString(1)
            val id: Int = cursor.getInt(0)
            appUILanguages.add(shortName!!)
            localeIDMap[shortName] = id
            if (shortName == currentLocale) {
                currentUILangId = index
            }
            // Rows (1,"de") and (2,"en_GB") with currentLocale "en_GB" give currentUILangId 1 and
            // names taken from getLocalizedLanguageName, which returns "" for codes it does not
            // know.
            uiLanguages.add(getLocalizedLanguageName(shortName))
            index++
        }
        cursor.close()
        binding.appLanguages.set(appUILanguages.size, uiLanguages.toTypedArray())
        binding.appLanguages.selected = currentUILangId
        binding.appLanguages.setOnClickListener {
            // The selected position indexes appLanguages, which holds the same row order as the
            // names given to the view.
            val uiLanguage = appUILanguages[binding.appLanguages.selected]
            prefsManager.writeString("PREF_CURRENT_UI_LOCALE", uiLanguage)
            val id = localeIDMap[uiLanguage]
            if (id != null) prefsManager.writeInt("PREF_CURRENT_LOCALE_ID", id)
            currentLocale = uiLanguage
            // The species order is replaced by the configured default only when that parameter
            // exists; otherwise the previous order preferences stay.
            val languageOrder =
                parametersManager.getStringParameter("defaultSpeciesLanguagesOrder")
            if (languageOrder != null) {
                prefsManager.setSpecieNameLocales(languageOrder)
            }
            // The new language's localization is requested before setTextsByLanguage so the
            // refreshed texts follow the new choice.
            localizationManager.getUILocalization(db, uiLanguage)
            resetFlagTriggerOnBack = true
            setTextsByLanguage()
            // Cleared because handleAppLanguageToggle appends; without this, positions would no
            // longer match the view. localeIDMap is overwritten by key and needs no clearing.
            appUILanguages.clear()
            handleAppLanguageToggle()
            handleSpecieLanguageSortRecycler()
            handleRegionSettings()
        }
    }

    private fun handleCrossPromotionSettings() {
        if (settingsIncluded.contains(SettingsUIDisplayed.CROSS_PROMOTION)) {
            // Tablets show six promotion tiles per row, other devices three.
            val spanCount = if (resources.getBoolean(R.bool.isTablet)) {
                6
            } else {
                3
            }
            // Set the layout manager and adapter for the RecyclerView
            binding.crossPromotionRecyclerView.layoutManager = GridLayoutManager(this, spanCount)
            val db: SQLiteDatabase = DatabaseSingleton.getInstance(this)
            // Falls back to "de" when no UI locale is stored.
            val currentAppLanguage = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
                ?: "de"
            val crossPromotionItems = CrossPromotionFetcher(db).fetchCrossPromotionsAvailable(currentAppLanguage)
            val adapter = CrossPromotionAdapter(crossPromotionItems, this)
            binding.crossPromotionRecyclerView.adapter = adapter
        }
    }

    /**
     * Rebuilt after each app language change so region names and the master switch label follow
     * the new language.
     */
    private fun handleRegionSettings() {
        if (resources.getBoolean(R.bool.appHasRegions)) {
            val db: SQLiteDatabase = DatabaseSingleton.getInstance(this)
            val regions = RegionsManager.getRegionsInApp(this, db)
            // Master checkbox to toggle all regions. By default it is checked
            binding.regionsMasterToggleLayout.visibility = View.VISIBLE
            binding.regionMasterToggleName.text = localizationManager.getLocalizedWord(
                "SETTINGS_REGION_MASTER_SWITCH", "Alle Länder ein / aus"
            )
            // The old listener is removed before forcing the checkbox on, so this programmatic
            // reset on a rebuild does not write every region preference.
            binding.regionMasterToggleCheckbox.setOnCheckedChangeListener(null)
            // The master checkbox always starts checked, whatever the stored per-region values
            // are.
            binding.regionMasterToggleCheckbox.isChecked = true
            binding.regionMasterToggleCheckbox.setOnCheckedChangeListener { _, isChecked ->
                // Auto toggle all region checkbox settings
                for (region in regions) {
                    // The stored flag means "disabled", so it is the inverse: a checked master
                    // writes false for every region, an unchecked one writes true.
                    val key = RegionsManager.getRegionDisabledPrefsKey(region)
                    prefsManager.writeBool(key, !isChecked)
                }
                // Refresh list.
                regionsAdapter.notifyDataSetChanged()
                resetFlagTriggerOnBack = true
            }

            // Assigned after the listener above is set, which is fine because that lambda only
            // reads regionsAdapter when clicked, after this line has run.
            regionsAdapter = RegionsAdapter(regions, this, this)
            binding.regionsRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.regionsRecyclerView.adapter = regionsAdapter
        }
    }

    private fun setViewVisible(view: View, uiSection: SettingsUIDisplayed) {
        // GONE also removes the section from layout, so hidden sections leave no empty space.
        view.visibility = if (settingsIncluded.contains(uiSection)) View.VISIBLE else View.GONE
    }

    /**
     * Runs once in onCreate and again after each app language change.
     */
    private fun setTextsByLanguage() {
        binding.toolbarTitle.text = if (settingsTitle.isNotEmpty()) { // If we passed a particular setting title
            getLocalizedSettingsTitle()
        } else {
            localizationManager.getLocalizedWord("SETTINGS")
        }
        binding.sortLanguageTitle.text = localizationManager.getLocalizedWord("SPECIES_SORTED_BY")
        binding.appLanguageTitle.text = localizationManager.getLocalizedWord("SETTINGS_LANGUAGE_LABEL")
        binding.crossPromotionTitle.text =
            localizationManager.getLocalizedWord("SETTINGS_OTHER_APPS", "Other apps from Example Studio")
        binding.vagrantsTitle.text = (localizationManager.getLocalizedWord("SHOW_IRREGULARS"))
        binding.endemicsTitle.text = (localizationManager.getLocalizedWord("ONLY_ENDEMICS"))
        binding.regionsTitle.text =
            localizationManager.getLocalizedWord("CHOOSE_COUNTRY", "")
    }

    /**
     * With settingsTitle "de:Einstellungen|en_GB:Settings" and stored locale "en_GB" it returns
     * "Settings". Parts with no colon or several colons are skipped, and no match returns "",
     * leaving an empty toolbar title.
     */
    private fun getLocalizedSettingsTitle(): String {
        val locale = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
        // Extract the localizations from the settingsTitle string
        val localesArray = settingsTitle.split("|")
        for (string in localesArray) {
            // Split the localization string to locale local and text part
            val localeStringsArray = string.split(":")
            // Find the currently active locale and display the title on it
            if (localeStringsArray.size == 2 && localeStringsArray[0] == locale)
                return localeStringsArray[1]
        }
        return ""
    }

    /**
     * Each section is added when the extra contains the matching resource string as a substring;
     * species status and cross promotion each accept several strings. Every check adds a different
     * value, so no section appears twice.
     */
    private fun getUIDisplaySettingsFromIntentExtra(intentData: String): ArrayList<SettingsUIDisplayed> {
        val settings = arrayListOf<SettingsUIDisplayed>()

        // App language section
        if (intentData.contains(getString(R.string.settings_language_ui))) {
            settings.add(SettingsUIDisplayed.LANGUAGE_UI)
        }

        // Language order section
        if (intentData.contains(getString(R.string.settings_language_order))) {
            settings.add(SettingsUIDisplayed.LANGUAGE_ORDER)
        }

        if (intentData.contains(getString(R.string.settings_species_status_code)) ||
            intentData.contains(getString(R.string.settings_vagrants)) ||
            intentData.contains(getString(R.string.settings_endemics))
        ) {
            settings.add(SettingsUIDisplayed.SPECIES_STATUS)
        }

        if (intentData.contains(getString(R.string.settings_cross_promotion)) ||
            intentData.contains(getString(R.string.settings_cross_promotion_secondary))) {
            settings.add(SettingsUIDisplayed.CROSS_PROMOTION)
        }

        // Settings for disabling regions
        if (intentData.contains(getString(R.string.settings_region))) {
            settings.add(SettingsUIDisplayed.REGIONS)
        }

        return settings
    }


    /**
     * The restart replaces a normal back so that screens built before the change read the new
     * preferences.
     */
    private fun handleBackPressed() {
        // If there is any change in settings, restart the app with the MainActivity, so everything refreshes
        if (resetFlagTriggerOnBack) {
            val activityIntent = Intent(this, MainActivity::class.java)
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it,
            // including this one.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(activityIntent)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Routes the system back action through the same restart check as the toolbar back button.
     */
    override fun onBackPressed() {
        handleBackPressed()
    }


    /**
     * position is the slot 0 to 2 in the sort list and picks the preference key to write. With
     * allLocaleNames ["de","en_GB","es"], item "en_GB" and position 1, the dialog opens on index
     * 1; choosing index 2 writes "es" to PREF_LOCALE_TWO.
     */
    override fun onLanguageClicked(item: String, position: Int) {
        val prefKeys =
            arrayOf("PREF_LOCALE_ONE", "PREF_LOCALE_TWO", "PREF_LOCALE_THREE")
        val dialog = MaterialDialog(this)
        val descriptions = arrayListOf<String>()
        var selectedIndex = 0
        allLocaleNames.forEachIndexed { index, element ->
            if (element == item) selectedIndex = index
            // Converts the code to its locales id and then to the name in the current locale;
            // codes without a name are left out of the dialog.
            val orderName = appLocalesNames[appLocaleIds[element]]
            if (orderName != null) descriptions.add(orderName)
        }
        dialog.listItemsSingleChoice(
            items = descriptions,
            initialSelection = selectedIndex
        ) { _, index, _ ->
            prefsManager.writeString(prefKeys[position], allLocaleNames[index])
            // Rebuilds the sort list so the new stored order is shown.
            handleSpecieLanguageSortRecycler()
            resetFlagTriggerOnBack = true
        }
        dialog.show()
    }

    /**
     * Expects at least two items; the third is stored only when the list holds one.
     */
    override fun onLanguagesReordered(items: ArrayList<String>) {
        prefsManager.writeString("PREF_LOCALE_ONE", items[0])
        prefsManager.writeString("PREF_LOCALE_TWO", items[1])
        if (items.size > 2) prefsManager.writeString("PREF_LOCALE_THREE", items[2])
        resetFlagTriggerOnBack = true
    }

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    /**
     * Labels a language in the stored UI locale's wording, e.g. appLocale "de" turns "en_GB" into
     * "Englisch" and "de" into "Deutsch"; any other code gives "".
     */
    private fun getLocalizedLanguageName(locale: String): String {
        val appLocale = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
        return when (locale) {
            "en_GB" -> {
                if (appLocale == "de") "Englisch" else "English"
            }
            "de" -> {
                if (appLocale == "en_GB") "German" else "Deutsch"
            }
            "es" -> {
                if (appLocale == "es") "Español" else "Spanish"
            }
            "fr" -> {
                if (appLocale == "de") "Français" else "Français"
            }
            else -> ""
        }
    }

    // When something is changed in the adapter, we need to enable the reset position flag in here.
    override fun onRegionSettingChanged() {
        resetFlagTriggerOnBack = true // When the preference has been changed, restart the app on exit.
    }

}
