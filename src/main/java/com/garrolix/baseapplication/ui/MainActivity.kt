/*
 * MainActivity is the app's home screen. It hosts a side-menu drawer, a top toolbar, a bottom
 * toolbar of list-type buttons and a main fragment pane; tablets also get a right-hand pane. Every
 * swap of the main pane goes through setFragmentChoice. That method commits at once, updates
 * currentFragment and fragmentBackStackCount, and calls handleFragmentDisplayChoice to recompute
 * pane weights, toolbar icons and bottom bar visibility from that state. Compare mode is kept in
 * the shared CompareManager object. onCreate sets up billing, remote config, sightings migration
 * and the AR check once, while onResume runs a chain of one-time screens and popups.
 */
package com.garrolix.baseapplication.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.util.Pair
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.assent.runWithPermissions
import com.afollestad.assent.Permission
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.navigation.NavigationView
import com.google.ar.core.ArCoreApk
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.garrolix.baseapplication.BuildConfig
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.model.CategoryItem
import com.garrolix.baseapplication.data.model.NotificationPopupItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.persistence.sightings.SightingsSyncHelper
import com.garrolix.baseapplication.ui.autorec.CameraFlowActivity
import com.garrolix.baseapplication.ui.autorec.MicFlowActivity
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.compare.CompareActivity
import com.garrolix.baseapplication.ui.compare.CompareFragment
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.compare.OnCompareViewChangedListener
import com.garrolix.baseapplication.ui.identification.IdentificationActivity
import com.garrolix.baseapplication.ui.identification.IdentificationActivityFragment
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.intro.OnBoardingActivity
import com.garrolix.baseapplication.ui.intro.TrialActivity
import com.garrolix.baseapplication.ui.list.CarouselFragment
import com.garrolix.baseapplication.ui.list.EmptyFragment
import com.garrolix.baseapplication.ui.list.GalleryFragment
import com.garrolix.baseapplication.ui.list.GalleryIDActivity
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.list.GridFragment
import com.garrolix.baseapplication.ui.list.GroupListFragment
import com.garrolix.baseapplication.ui.list.ListFragment
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
import com.garrolix.baseapplication.ui.monograph.OnSimilarsInterface
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.ui.search.SearchActivity
import com.garrolix.baseapplication.ui.search.SearchFragment
import com.garrolix.baseapplication.ui.settings.AppSettingsActivity
import com.garrolix.baseapplication.ui.settings.OfflineSettingsActivity
import com.garrolix.baseapplication.ui.sidemenu.SideMenuAdapter
import com.garrolix.baseapplication.ui.sidemenu.SideMenuItem
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.ui.sightings.helper.SightingsExportRaceHelper
import com.garrolix.baseapplication.ui.webview.WebviewActivity
import com.garrolix.baseapplication.util.InAppProductManager
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingImageViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingIndexViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel

import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import timber.log.Timber

/**
 * Implements the listener interfaces that its fragments call back into. On tablets most callbacks
 * swap fragments inside this activity. On phones the same callbacks start separate activities
 * instead.
 */
class MainActivity : BaseActivity(),
    GalleryFragment.OnGalleryCategoryListener,
    SideMenuAdapter.OnSideMenuListener,
    SearchFragment.SpeciesSearchListener,
    SpecieSelectedListener,
    OnSimilarsInterface,
    OnCompareViewChangedListener {

    /**
     * The ordinals are stored under "CURRENT_START_SCREEN" and read back in getLaunchFragment.
     * Reordering the constants would change what an existing stored value means.
     */
    enum class MainListChoice {GALLERY, LIST, GROUP}

    /**
     * Counts the back-stack entries pushed through setFragmentChoice and popped in onBackPressed.
     * Zero means the root screen: the drawer icon, the Wi-Fi status block and the bottom toolbar
     * rules all depend on it. Any transaction added to the stack elsewhere would leave this count
     * out of step with the fragment manager.
     */
    private var fragmentBackStackCount: Int = 0
    /**
     * The fragment currently in R.id.fragment. Pane weights, compare buttons and the bottom
     * toolbar are chosen by checking its type.
     */
    private var currentFragment: Fragment? = null
    /**
     * The drawer toggle's icon, cached on first use so it can be put back after it is removed from
     * non-root screens.
     */
    private var toolbarNavIcon: Drawable? = null
    /**
     * The list type whose button is highlighted. setListType and setFragmentWeights read it.
     */
    private var listChoice: MainListChoice = MainListChoice.GALLERY
    /**
     * Non-null only on tablets while compare mode shows a CompareFragment in the right pane.
     */
    private var compareFragment: CompareFragment? = null

    private lateinit var prefsManager: PrefsManager
    private lateinit var localizationManager : LocalizationManager
    private lateinit var remoteConfig : FirebaseRemoteConfig
    private lateinit var sightingsSyncHelper: SightingsSyncHelper

    private lateinit var sightingsIndexViewModel: SightingIndexViewModel
    private lateinit var sightingsViewModel: SightingsViewModel
    private lateinit var sightingListsViewModel: SightingListViewModel
    private lateinit var sightingsImageViewModel: SightingImageViewModel
    private lateinit var sightingsIdDataViewModel: SightingIdDataViewModel

    private lateinit var inAppProductsManager : InAppProductManager
    /**
     * Only initialised when appHasInAppProducts is true. handleActiveSubscriptions is only reached
     * from callbacks of this client, so it never sees it uninitialised.
     */
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The managers are created before anything else because getLaunchFragment,
        // setTextsByLanguage and the popups all read from them.
        prefsManager = PrefsManager(applicationContext)
        localizationManager = LocalizationManager(applicationContext)
        remoteConfig = Firebase.remoteConfig

        val database = DatabaseSingleton.getInstance(applicationContext)
        val inAppProducts = InAppProductsFetcher(database)
        val secondarySetting = prefsManager.getBool("IAP_SECONDARY_OPTIONS_FLAG")
        // The stored secondary-options flag is passed to getInAppProducts, and the resulting list
        // backs the product manager used for access checks and refreshes.
        inAppProductsManager = InAppProductManager(this,inAppProducts.getInAppProducts(secondarySetting as Boolean))

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The toggle ties the drawer to the toolbar. syncState after adding the listener draws the
        // drawer icon that handleTopToolbarOptions later caches and hides.
        val toggle = ActionBarDrawerToggle(this, findViewById(R.id.drawer_layout), findViewById(R.id.toolbar),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        val sideMenuAdapter = SideMenuAdapter(this, this)
        sideMenuAdapter.getSideItemData(database)
        findViewById<RecyclerView>(R.id.navRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.navRecycler).adapter = sideMenuAdapter
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()

        setActions()
        setTextsByLanguage()
        setFirebaseAuth()
        // A fresh start builds the launch fragment. A restored instance only recomputes toolbars
        // and weights for the fragment the framework put back.
        if (savedInstanceState == null) handleFragmentDisplayChoice(true)
        else {
            // The fragment manager restores the back stack itself, so the count and the main
            // pane fragment are read back from it instead of building the launch fragment again.
            fragmentBackStackCount = supportFragmentManager.backStackEntryCount
            currentFragment = supportFragmentManager.findFragmentById(R.id.fragment)
            handleFragmentDisplayChoice()
        }
        // setListType runs before showWifiConnectedDevice so the Wi-Fi block, when shown, can hide
        // the compare button that setListType may have made visible.
        setListType()
        showWifiConnectedDevice()
        syncSightingsIfNecessary()
        checkIfAppSupportsAR()
        handleInAppProductsRestoration()
        fetchRemoteConfigSettings()

        // A notification can start this activity with a popup item in its extras. That popup is
        // shown on top of the normal start.
        val receivedIntent = intent
        if (receivedIntent != null && receivedIntent.extras != null) {
            val selectedItem = receivedIntent.getParcelableExtra<NotificationPopupItem>("notification-popup-arg")
            if(selectedItem != null) {
                setNotificationPopup(selectedItem)
            }
        }

    }

    /**
     * Only one branch of the when runs per resume. The onboarding screen comes first until its
     * flag is set. Next, in-app product apps without a trial period get the products screen once.
     * Only after both does the normal resume work run. The owned-products refresh runs on every
     * resume whichever branch was taken.
     */
    override fun onResume() {
        super.onResume()

        val showRegistrationScreen = resources.getBoolean(R.bool.appHasOnBoardingScreen)
        when {
            showRegistrationScreen && !prefsManager.getBool("ON_BOARDING_DISPLAYED_ALREADY") -> {
                startActivity(Intent(this, OnBoardingActivity::class.java))
            }
            resources.getBoolean(R.bool.appHasInAppProducts) && !prefsManager.getBool("ON_IAP_OPTIONS_DISPLAYED_ALREADY")
                    && !resources.getBoolean(R.bool.appHasTrialPeriod)-> {
                // The flag is written before the screen starts, so returning from it falls through
                // to the normal branch instead of opening the screen again.
                prefsManager.writeBool("ON_IAP_OPTIONS_DISPLAYED_ALREADY", true)
                val intent = Intent(this, InAppProductsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
            } else -> {

                // Other screens set resetFlag to ask for one list refresh while compare mode is
                // on. It is cleared first so the refresh happens once.
                if(CompareManager.isComparing && CompareManager.resetFlag) {
                    CompareManager.resetFlag = false
                    resetListView()
                }
                // A finished identification leaves this static flag set. Clearing it before
                // showing the grid keeps later resumes from pushing the grid again.
                if (IdentificationActivityFragment.speciesIdentifiedActivatedFlag) {
                    IdentificationActivityFragment.speciesIdentifiedActivatedFlag = false
                    setGridViewWithIdentifiedSpecies()
                }

                // Passing false does not flip compare mode. It only re-syncs the compare buttons
                // and list with CompareManager's current state.
                setCompareMode(false)
                // The flag lives in the companion object, so the export popup is considered at
                // most once per process, not once per activity instance.
                if(!informationalPopupsDisplayed)
                    launchPopupToAlertUserOfExportRace()
                checkIfCurrentAppVersionMustBeUpdated()

                askNotificationPermission()
                requestUserToReviewAppIfApplicable()
            }
        }
        inAppProductsManager.refreshOwnedProducts()
    }

    /**
     * An open drawer takes the first back press. Otherwise, when a stacked entry exists, super pops
     * it and currentFragment and the count are set to what the pop reveals. This keeps the toolbar
     * recompute in step with the stack.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            if(supportFragmentManager.backStackEntryCount  > 0) {
                fragmentBackStackCount--
                super.onBackPressed()
                // The pop runs at once, so the main pane then holds the fragment that Back returns to.
                currentFragment = supportFragmentManager.findFragmentById(R.id.fragment)
                handleFragmentDisplayChoice()
            } else super.onBackPressed()
        }
    }

    /**
     * The localized gallery title is used for both the toolbar and the drawer header. Without it,
     * the "AppTitle" parameter is used, then the app_name string.
     */
    private fun setTextsByLanguage() {
        val deviceConnectedStatusShort: AutoResizeTextView =
            findViewById(R.id.deviceConnectedStatusShort)
        deviceConnectedStatusShort.text =
            localizationManager.getLocalizedWord("NO_CONNECTION_SHORT")

        val toolbarTitle = localizationManager.getLocalizedWord("GALLERY_TITLE")

        if (!toolbarTitle.isNullOrEmpty()) {
            findViewById<CustomFontTextView>(R.id.toolbar_title).text = toolbarTitle
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
                .findViewById<TextView>(R.id.tv_app_name).text = toolbarTitle
        } else {
            val appName = ParametersManager(this).getStringParameter("AppTitle") ?: getString(R.string.app_name)
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
                .findViewById<TextView>(R.id.tv_app_name).text = appName
            findViewById<CustomFontTextView>(R.id.toolbar_title).text = appName
        }
    }

    private fun setActions() {
        // Nullable lookups mark buttons that some layouts leave out. The other buttons are assumed
        // to exist in every layout.
        findViewById<ImageButton?>(R.id.action_back)?.setOnClickListener { onBackPressed() }
        findViewById<ImageButton>(R.id.action_ai_functions).setOnClickListener { handleAICameraStreamActionOption() }
        findViewById<ImageButton>(R.id.action_identify).setOnClickListener {
            val intent = Intent(this, IdentificationActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.action_search).setOnClickListener {
            if(isTablet())
                // On tablets, search is pushed onto the back stack with tag "SEARCH" so that Back,
                // or onSpeciesSearched, returns from it.
                setFragmentChoice(SearchFragment(), R.id.fragment, true, "SEARCH")
            else {
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<ImageButton>(R.id.action_sightings).setOnClickListener {
            val intent = Intent(this, SightingsActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.action_compare).setOnClickListener {
            setCompareMode(true)
        }

        // Clearing empties the shared comparison list and persists it before the list is redrawn,
        // so other screens see the same empty selection.
        val compareClose = findViewById<ImageButton>(R.id.compare_clear)
        compareClose.setOnClickListener {
            CompareManager.speciesCompared.clear()
            CompareManager.saveSpeciesCompared(applicationContext)
            resetListView()
        }

        val compareExpand =findViewById<ImageButton>(R.id.action_compare_expand)
        compareExpand.setOnClickListener {
            val intent = Intent(this, CompareActivity::class.java)
            startActivity(intent)
        }
        // Initial selected state of the gallery button. setListType later overwrites the selection
        // and colour of all three buttons from listChoice.
        val galleryButton = findViewById<ImageButton?>(R.id.action_gallery)
        galleryButton?.setColorFilter(R.color.nav_background)
        galleryButton?.isSelected = true

        galleryButton?.setOnClickListener {
            // The chosen list type is saved so getLaunchFragment can reopen it. That only happens
            // in apps without a carousel or subcategories.
            prefsManager.writeInt("CURRENT_START_SCREEN", MainListChoice.GALLERY.ordinal)
            setDefaultGallery()
        }
        findViewById<ImageButton?>(R.id.action_list)?.setOnClickListener {
            prefsManager.writeInt("CURRENT_START_SCREEN", MainListChoice.LIST.ordinal)
            handleListChoice(MainListChoice.LIST, findViewById(R.id.action_list), ListFragment())
        }
        findViewById<ImageButton?>(R.id.action_group)?.setOnClickListener {
            prefsManager.writeInt("CURRENT_START_SCREEN", MainListChoice.GROUP.ordinal)
            handleListChoice(MainListChoice.GROUP,findViewById(R.id.action_group),GroupListFragment())
        }
    }

    /**
     * listChoice and the highlight are set before the swap because setFragmentChoice ends in
     * setFragmentWeights, which reads listChoice.
     */
    private fun handleListChoice(mListChoice: MainListChoice, imgBtn: ImageButton, fragment: Fragment) {
        listChoice = mListChoice
        imgBtn.isSelected = true
        setListType()
        setFragmentChoice(fragment)
    }

    /**
     * With toggleMode true, compare mode flips. On tablets the right pane then gets a
     * CompareFragment or an EmptyFragment. With false, only the UI is synced. The nested call from
     * setFragmentChoice always passes false, so the flag is never flipped twice. The compare
     * buttons show only while comparing and while the main pane is a list, group or grid fragment.
     * Example: comparing with a GalleryFragment in the main pane takes the else branch, which
     * keeps the selection, hides the buttons and clears resetFlag.
     */
    private fun setCompareMode(toggleMode: Boolean) {
        if (toggleMode) {
            CompareManager.isComparing = !CompareManager.isComparing
            if(isTablet()) {
                if (CompareManager.isComparing) {
                    compareFragment = CompareFragment()
                    compareFragment!!.setViewToggleListener(this)
                    setFragmentChoice(compareFragment!!, R.id.fragment_right)
                } else {
                    compareFragment = null
                    setFragmentChoice(EmptyFragment(), R.id.fragment_right)
                }
            }
        }
        val listFragments = currentFragment is ListFragment ||
                currentFragment is GroupListFragment ||
                currentFragment is GridFragment

        if (CompareManager.isComparing && listFragments) {
            findViewById<ImageButton>(R.id.compare_clear).visibility = View.VISIBLE
            if(!isTablet()) findViewById<ImageButton>(R.id.action_compare_expand).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.action_compare).setImageResource(R.drawable.compare_inverted)
        } else {
            // The saved selection is cleared only when compare mode is off. A non-list screen
            // hides the buttons but keeps the species chosen so far.
            if(!CompareManager.isComparing) {
                CompareManager.speciesCompared.clear()
                CompareManager.saveSpeciesCompared(applicationContext)
            }
            CompareManager.resetFlag = false

            findViewById<ImageButton>(R.id.compare_clear).visibility = View.GONE
            findViewById<ImageButton>(R.id.action_compare_expand).visibility = View.GONE
            findViewById<ImageButton>(R.id.action_compare).setImageResource(R.drawable.compare)
        }

        // Always redraws the list so its rows pick up the new compare state.
        resetListView()
    }

    /**
     * Only the three list fragment types have a resetListView. Any other main-pane fragment is
     * left untouched.
     */
    private fun resetListView() {
        when (currentFragment) {
            is ListFragment -> {
                (currentFragment as ListFragment).resetListView()
            }
            is GroupListFragment -> {
                (currentFragment as GroupListFragment).resetListView()
            }
            is GridFragment -> {
                (currentFragment as GridFragment).resetListView()
            }
        }
    }

    /**
     * Public entry point with defaults. It marks the gallery as chosen and swaps it into the main
     * pane, pushing it onto the stack only when asked.
     */
    fun setDefaultGallery(tag: String = "", addToStack: Boolean = false) {
        listChoice = MainListChoice.GALLERY
        findViewById<ImageButton?>(R.id.action_gallery)?.isSelected = true
        setListType()
        setFragmentChoice(GalleryFragment(), R.id.fragment, addToStack, tag)
    }

    /**
     * The chosen button gets nav_background and the others nav_selected, as the colour arguments
     * are written. The compare button shows only off the gallery, and only when the stack is
     * non-empty or the app has no carousel. Example: LIST at the root with a carousel hides it;
     * the same after one push shows it.
     */
    private fun setListType() {

            val selectedColor = getColor(R.color.nav_selected)
            val defaultColor = getColor(R.color.nav_background)
            findViewById<ImageButton>(R.id.action_gallery).isSelected = listChoice == MainListChoice.GALLERY
            findViewById<ImageButton>(R.id.action_gallery).setColorFilter(if(listChoice == MainListChoice.GALLERY) defaultColor else selectedColor)
            findViewById<ImageButton>(R.id.action_list).isSelected = listChoice == MainListChoice.LIST
            findViewById<ImageButton>(R.id.action_list).setColorFilter(if(listChoice == MainListChoice.LIST) defaultColor else selectedColor)
            findViewById<ImageButton>(R.id.action_group).isSelected = listChoice == MainListChoice.GROUP
            findViewById<ImageButton>(R.id.action_group).setColorFilter(if(listChoice == MainListChoice.GROUP) defaultColor else selectedColor)

            findViewById<ImageButton>(R.id.action_compare).visibility = if (listChoice != MainListChoice.GALLERY && (fragmentBackStackCount != 0 || !getSwitchValue(R.bool.appHasCarousel))) View.VISIBLE else View.GONE
    }

    /**
     * The Wi-Fi device status shows only on the root screen of apps with an external Wi-Fi device.
     * While it shows, both compare buttons are hidden so they don't share the space.
     */
    private fun showWifiConnectedDevice() {
        findViewById<LinearLayout>(R.id.connectStatusBlock).visibility =
            if (fragmentBackStackCount == 0 && getSwitchValue(R.bool.appHasExternalWifiDevice)) View.VISIBLE else View.GONE
        if (findViewById<LinearLayout>(R.id.connectStatusBlock).visibility == View.VISIBLE) {
            findViewById<ImageButton>(R.id.action_compare).visibility = View.GONE
            findViewById<ImageButton>(R.id.compare_clear).visibility = View.GONE
        }
    }

    /**
     * Fetches are throttled to every 60 seconds in debug builds and every hour otherwise.
     * fetchAndActivate is not awaited, so reads in onResume may still return the XML defaults or
     * earlier activated values.
     */
    private fun fetchRemoteConfigSettings() {
        val remoteConfigSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = if (BuildConfig.DEBUG) 60 else 3600
        }
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()
    }

    /**
     * Signs in with the email and password from string resources only when there is no current
     * user. The result is only logged.
     */
    private fun setFirebaseAuth() {
        if (getSwitchValue(R.bool.appUsesFirebaseAuth)) {
            val auth = FirebaseAuth.getInstance()
            if (auth.currentUser == null)
                auth.signInWithEmailAndPassword(getString(R.string.firebase_user), getString(R.string.firebase_pass))
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful)
                            Timber.tag("FirebaseAuth").d("signInWithEmail:success")
                        else Timber.tag("FirebaseAuth").e("signInWithEmail:failure -> ${task.exception}")
                    }
            else
                Timber.tag("FirebaseAuth").d("already signed in:success")
        }
    }

    /**
     * Priority order: a carousel app always starts on CarouselFragment, and a subcategory app
     * always starts on GalleryFragment. Only otherwise is the stored start screen used, and only
     * that branch updates listChoice. Example: a stored 1 gives LIST and a ListFragment; any value
     * outside 0 to 2 falls back to GALLERY.
     */
    private fun getLaunchFragment(): Fragment {
        val fragment: Fragment
        val hasCarousel = getSwitchValue(R.bool.appHasCarousel)
        val hasSubCategories = getSwitchValue(R.bool.appHasSubcategories)
        if (hasCarousel) {
            fragment = CarouselFragment()
        } else if(hasSubCategories) {
            fragment = GalleryFragment()
        } else {
            Timber.d("FragmentChoice is -> ${prefsManager.getInt("CURRENT_START_SCREEN")}")
            listChoice = when (prefsManager.getInt("CURRENT_START_SCREEN")) {
                MainListChoice.GALLERY.ordinal -> MainListChoice.GALLERY
                MainListChoice.LIST.ordinal -> MainListChoice.LIST
                MainListChoice.GROUP.ordinal -> MainListChoice.GROUP
                else -> MainListChoice.GALLERY
            }
            fragment = when (listChoice) {
                MainListChoice.GALLERY -> GalleryFragment()
                MainListChoice.LIST -> ListFragment()
                MainListChoice.GROUP -> GroupListFragment()
            }
        }
        return fragment
    }

    /**
     * isEmpty means the root screen: the drawer icon and logo show there, and the back button and
     * title show everywhere else. On a tablet that is not at the root and has no carousel, no
     * branch matches, so the bottom toolbar keeps its previous visibility. On phones the bar shows
     * only for gallery, list or group fragments. Each value is derived from the current state, so
     * running this twice in a row, as the initial display does, gives the same layout.
     */
    private fun handleFragmentDisplayChoice(isIntitialDisplay: Boolean = false) {
        if (isIntitialDisplay) {
            val fragment = getLaunchFragment()
            currentFragment = fragment
            setFragmentChoice(fragment, R.id.fragment)
        }

        val isEmpty = fragmentBackStackCount == 0

        setFragmentWeights()
        handleTopToolbarOptions(isEmpty)


        if (isTablet()) {
            // Tablet example: carousel app, one pushed entry, GridFragment in the main pane. The
            // third branch shows the bar because the count is 1; at count 2 it would hide.
            if (isEmpty && getSwitchValue(R.bool.appHasCarousel)) handleBottomToolbarVisibility(View.GONE)
            else if (isEmpty && !getSwitchValue(R.bool.appHasCarousel)) handleBottomToolbarVisibility(View.VISIBLE)
            else if (!isEmpty && getSwitchValue(R.bool.appHasCarousel)) handleBottomToolbarVisibility((if (currentFragment is GalleryFragment || currentFragment is ListFragment || currentFragment is GroupListFragment || fragmentBackStackCount == 1) View.VISIBLE else View.GONE))
        } else handleBottomToolbarVisibility((if (currentFragment is GalleryFragment || currentFragment is ListFragment || currentFragment is GroupListFragment) View.VISIBLE else View.GONE))


        showWifiConnectedDevice()
    }

    /**
     * The transaction replaces the chosen pane and may push a tagged back-stack entry.
     * executePendingTransactions makes the commit run at once, so currentFragment and the
     * recompute below see the new fragment. Only main-pane swaps update currentFragment. Every
     * swap ends with setCompareMode(false) so compare buttons follow the new screen.
     */
    private fun setFragmentChoice(fragment: Fragment, fragmentChoice: Int = R.id.fragment, addToStack: Boolean = false, tag: String = "") {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(fragmentChoice, fragment)
        if (addToStack) {
            // The count is raised here together with addToBackStack. onSpecieSelected commits to
            // the right pane without the stack, so it leaves the count unchanged.
            fragmentBackStackCount++
            fragmentTransaction.addToBackStack(tag)
        }
        fragmentTransaction.commit()
        supportFragmentManager.executePendingTransactions()
        if (fragmentChoice == R.id.fragment) {
            currentFragment = fragment
            handleFragmentDisplayChoice()
        }
        setCompareMode(false)
    }

    /**
     * Tablets only: the identified species are shown as a pushed grid. Phones do nothing here when
     * the flag is seen.
     */
    private fun setGridViewWithIdentifiedSpecies() {

        if (isTablet()) {
            setFragmentChoice(
                GridFragment.newInstanceFromIndices(
                    IdentificationActivityFragment.selectedSpeciesForTablet,
                    null,
                    IdentificationActivityFragment.selectedSingularSpeciesForTablet
                ),
                R.id.fragment,
                true,
                "GRID"
            )
            findViewById<ImageButton>(R.id.action_compare).visibility = View.VISIBLE
        }
    }

    /**
     * Tablets split the panes 1:2 when the main pane holds a list, group, grid or search fragment.
     * They also split when a carousel app has pushed a non-gallery screen. In every other case,
     * and always on phones, the weights are 3 and 0, which leaves the right pane no space.
     * Example: tablet with a ListFragment gives left 1 and right 2.
     */
    private fun setFragmentWeights() {
        val isEmpty: Boolean = isTablet() &&
                (currentFragment is ListFragment ||
                        currentFragment is GroupListFragment ||
                        currentFragment is GridFragment ||
                        currentFragment is SearchFragment)
        val isTabletWithCarousel = (isEmpty ||
                (isTablet() && getSwitchValue(R.bool.appHasCarousel) && fragmentBackStackCount > 0 && listChoice != MainListChoice.GALLERY)
                )

        val weightLeft = (if (isTabletWithCarousel) 1f else 3f)
        val weightRight = (if (isTabletWithCarousel) 2f else 0f)

        val lpMain =  (findViewById<LinearLayout>(R.id.fragment_main_box)?.layoutParams) as LinearLayout.LayoutParams
        lpMain.weight = weightLeft

        val lpRight =  (findViewById<LinearLayout>(R.id.fragment_right_box)?.layoutParams) as LinearLayout.LayoutParams
        lpRight.weight = weightRight

    }
    /**
     * The bottom toolbar may be absent from a layout, in which case nothing changes.
     */
    private fun handleBottomToolbarVisibility(visibility: Int) {
        findViewById<LinearLayout?>(R.id.bottomToolbar)?.visibility = (visibility)
    }

    /**
     * The icon is cached on the first call, while the toolbar still has it. Removing it later
     * would otherwise lose it for good. Apps with a logo swap between logo and title together with
     * the icon.
     */
    private fun handleTopToolbarOptions(showNavMenu: Boolean = true) {
        if (toolbarNavIcon == null) toolbarNavIcon = findViewById<Toolbar>(R.id.toolbar).navigationIcon
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = if (showNavMenu) toolbarNavIcon else null
        findViewById<ImageButton>(R.id.action_back).visibility = if (showNavMenu) View.GONE else View.VISIBLE
        if (getSwitchValue(R.bool.appHasLogo)) {
            findViewById<ImageView>(R.id.company_logo).visibility = (if (showNavMenu) View.VISIBLE else View.GONE)
            findViewById<CustomFontTextView>(R.id.toolbar_title).visibility = (if (showNavMenu) View.GONE else View.VISIBLE)
        }
    }

    /**
     * The early return covers direct calls. The flag at the end is set even when there is no
     * current export race, so the helper is asked once per process. The message depends on the
     * export group string resource and on whether the current time is before raceEnded. Any other
     * group value gives an empty message.
     */
    private fun launchPopupToAlertUserOfExportRace() {
        if (informationalPopupsDisplayed)
            return

        val context = this

        val exportRace = SightingsExportRaceHelper(context, remoteConfig).getCurrentExportRaceOption()
        val timeMillisNow = System.currentTimeMillis()

        if (exportRace != null) {
            val marketParticipantInfo = getString(R.string.sightings_export_group)

            val marketDescription =
                if (marketParticipantInfo == "NABU") {
                    if (timeMillisNow < exportRace.raceEnded )
                        "Aktuell findet die „Stunde der Gartenvögel“ des NABU statt. Machen Sie mit und melden Sie Ihre Daten bequem über diese App!" +
                                "<br>Beobachten Sie eine Stunde lang Vögel im Garten, auf dem Balkon, am Fenster oder im Stadtpark. Notieren Sie von jeder Vogelart nur die höchste Anzahl, die Sie gleichzeitig gesehen haben. Das vermeidet Doppelzählungen. Legen Sie für diese Daten eine eigene Liste an und übermitteln Sie die diese direkt an den NABU." +
                                "" + "Vielen Dank an unseren Sponsor" + " <strong><a href='https://www.vivara.de/'>Vivara</a></strong>." + "" +
                                "<br>Ausführliche Anleitung zur Teilnahme per App: " +
                                "<br>" + "<a href=\"http://www.NABU.de/vogelwelt\">www.NABU.de/vogelwelt</a>" +
                                "<br>Mehr zur Aktion unter " + "<br>" + "<a href=\"http://www.stundedergartenvoegel.de\">www.stundedergartenvoegel.de</a>"
                    else
                        "Alle Teilnehmer der NABU-Aktion „Stunde der Gartenvögel“ können Ihre Daten noch bis zum 21. Mai 2023 über diese App melden." + "" +
                                "<br>Ausführliche Anleitung zur Teilnahme per App: " +
                                "<br>" + "<a href=\"http://www.NABU.de/vogelwelt\">www.NABU.de/vogelwelt</a>" +
                                "<br>Mehr zur Aktion unter " + "<br>" + "<a href=\"http://www.stundedergartenvoegel.de\">www.stundedergartenvoegel.de</a>"
                } else if (marketParticipantInfo == "BirdLifeId" ) {
                    if (timeMillisNow < exportRace.raceEnded )
                        "Aktuell findet die „Stunde der Gartenvögel“ des BirdLife Schweiz statt. Machen Sie mit und melden Sie Ihre Daten bequem über diese App!" +
                                "<br>Beobachten Sie eine Stunde lang Vögel im Garten, auf dem Balkon, am Fenster oder im Stadtpark. Notieren Sie von jeder Vogelart nur die höchste Anzahl, die Sie gleichzeitig gesehen haben. Das vermeidet Doppelzählungen. Legen Sie für diese Daten eine eigene Liste an." +
                                "" +
                                "<br>Mehr zur Aktion unter " + "<br>" + "<a href=\"https://www.birdlife.ch/de/sdg/\">www.birdlife.ch/de/sdg/</a>"
                    else
                        "Alle Teilnehmer der BirdLife Schweiz „Stunde der Gartenvögel“ können Ihre Daten noch bis zum 18. Mai 2023 über diese App melden." + "" +
                                "<br>Mehr zur Aktion unter " + "<br>" + "<a href=\"https://www.birdlife.ch/de/sdg/\">www.birdlife.ch/de/sdg/</a>"
                } else ""

            // The mode flag only exists from API 24, so older devices use the one-argument form.
            val htmlRaceDescription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                Html.fromHtml(marketDescription, Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(marketDescription)

            MaterialDialog(context)
                .title(text = if(marketParticipantInfo == "NABU") "Stunde der Winter-/Gartenvögel" else "Stunde der Gartenvögel")
                .message(text = htmlRaceDescription) {
                    messageTextView.linksClickable = true
                    messageTextView.movementMethod = LinkMovementMethod()
                }
                .positiveButton(text = "OK") { dialog ->

                    val preferences =
                        getSharedPreferences("exports-race-pref", Context.MODE_PRIVATE)

                    if(marketParticipantInfo == "NABU") {
                        if(timeMillisNow < exportRace.raceEnded) {
                            val preferencesEditor = preferences.edit()
                            preferencesEditor.putLong("user-manual-export-race-time-millis", timeMillisNow)
                            preferencesEditor.apply()
                        }
                    } else if (marketParticipantInfo == "BirdLifeId") {
                        if(timeMillisNow < exportRace.raceEnded) {
                            val preferences =
                                getSharedPreferences("exports-race-pref", Context.MODE_PRIVATE)

                            val preferencesEditor = preferences.edit()
                            preferencesEditor.putLong("user-manual-export-race-time-millis", timeMillisNow)
                            preferencesEditor.apply()
                        }
                    }
                    dialog.dismiss()
                }
                .show()

        }
        informationalPopupsDisplayed = true
    }


    /**
     * The remote config key named by a string resource holds JSON with minimumAppVersionAndroid
     * and androidAppUrl. A missing key, bad JSON or a failed package lookup all end in the catch,
     * and then no dialog appears. Example: installed version 41 against minimum 42 shows a dialog
     * that cannot be cancelled.
     */
    private fun checkIfCurrentAppVersionMustBeUpdated() {
        try {
            val appUpdatedData = remoteConfig.getString(getString(R.string.firebase_remote_config_key))
            if(appUpdatedData.isEmpty())
                return
            val jsonObject = JSONObject(appUpdatedData)
            val requiredMinimumVersion = jsonObject.getInt("minimumAppVersionAndroid")
            val androidAppUrl = jsonObject.getString("androidAppUrl")
            // The long version code is narrowed to Int to compare with the JSON integer.
            val appOnDeviceVersion = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt()

            if(appOnDeviceVersion < requiredMinimumVersion) {
                MaterialDialog(this)
                    .cancelable(false)
                    .title(text = localizationManager.getLocalizedWord("APP_UPDATE_AVAILABLE_TITLE"))
                    .message(text = localizationManager.getLocalizedWord("APP_UPDATE_AVAILABLE_MESSAGE"))
                    .positiveButton(text = localizationManager.getLocalizedWord("APP_UPDATE_GO_TO_STORE","Jetzt aktualisieren")) {
                        // One fixed package name keeps the market URI and adds the store package
                        // parameter. Other packages use androidAppUrl when it is non-empty,
                        // otherwise the market URI. Spaces are then removed from whichever URI was
                        // chosen.
                        val intentNeedsPackageName = packageName == "br.com.floripa.garrolix.passaros.auttellus"
                        var uriText = "market://details?id=$packageName"

                        if (intentNeedsPackageName) {
                            uriText += "&package=com.android.vending"
                        } else if(androidAppUrl.isNotEmpty()) uriText = androidAppUrl

                        uriText = uriText.replace(" ", "")
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriText)))
                    }
                    .show()
            }
        } catch(ex: Exception) {
            Timber.d("Forced updates not enabled for this app")
        }
    }

    /**
     * Shows the trial screen once. The flag is written right after starting it, so later calls
     * skip it.
     */
    private fun handleTrialPeriodOfferIfAvailable() {
        if (resources.getBoolean(R.bool.appHasTrialPeriod)) {
            if (!prefsManager.getBool("ON_BOARDING_TRIAL_OFFER_DISPLAYED_ALREADY_v6")) {
                val intent = Intent(this, TrialActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
                prefsManager.writeBool("ON_BOARDING_TRIAL_OFFER_DISPLAYED_ALREADY_v6", true)
            }
        }
    }

    /**
     * Builds a new client on each call, with a listener that ignores purchase updates. Once setup
     * succeeds, the flag of each first SKU in the in-app purchase history is set true, then
     * subscriptions are checked. Current in-app and subscription purchases that are not yet
     * acknowledged are each acknowledged in their own IO coroutine.
     */
    private fun handleInAppProductsRestoration(showSuccessfulToast: Boolean = false) {
        if (resources.getBoolean(R.bool.appHasInAppProducts)) {
            val purchasesUpdatedListener = PurchasesUpdatedListener { _,_ -> }
            billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
            billingClient.startConnection(object: BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                }
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if(billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { _, purchaseHistoryRecordList ->
                            purchaseHistoryRecordList?.forEach {
                                // Ownership is stored in preferences keyed by product id, and only
                                // the first SKU of each record is used.
                                prefsManager.writeBool(it.skus[0], true)
                            }
                            handleActiveSubscriptions(showSuccessfulToast)
                        }

                        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                        purchasesResult.purchasesList?.forEach { purchase ->
                            if (!purchase.isAcknowledged) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    acknowledgePastPurchase(purchase)
                                }
                            }
                        }

                        val subscriptionsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                        subscriptionsResult.purchasesList?.forEach { purchase ->
                            if (!purchase.isAcknowledged) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    acknowledgePastPurchase(purchase)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Every subscription product's flag is first reset to false, then set true for each purchase
     * returned now. A lapsed subscription therefore loses access. Example: subscriptions A and B
     * with only B active leave A false and B true. When called from a restore action, a toast
     * confirms it. Otherwise, in a trial app with no active subscription, the subscription history
     * decides whether to offer the trial.
     */
    private fun handleActiveSubscriptions(showSuccessfulToast: Boolean = false) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result,purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                inAppProductsManager.inAppProducts.forEach {
                    if(it.isSubscription()) prefsManager.writeBool(it.id_android, false)
                }

                var activeSubExists = false
                purchases.forEach {
                    Timber.tag("IAPActive-Now").d(it.skus[0])
                    prefsManager.writeBool(it.skus[0], true)
                    activeSubExists = true
                }

                if(showSuccessfulToast) {
                    // runOnUiThread posts the toast, and later the trial screen, to the main
                    // thread from the billing callback.
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            localizationManager.getLocalizedWord(
                                "IN_APP_PURCHASES_RESTORED"
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else if(!activeSubExists && resources.getBoolean(R.bool.appHasTrialPeriod)) {
                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { result2,purchaseHistoryRecordList2 ->
                        if(result2.responseCode == BillingClient.BillingResponseCode.OK) {
                            val trialPeriodProductId = getString(R.string.trial_period_product_id)
                            var showOnBoardingOffer = true
                            purchaseHistoryRecordList2?.forEach {
                                // A trial product found in the history means the user already had
                                // the trial, so the offer is not shown again.
                                if(it.skus[0] == trialPeriodProductId) {
                                    showOnBoardingOffer = false
                                }
                            }

                            // In apps with secondary products, the offer also needs the
                            // secondary-options flag to be set.
                            if(resources.getBoolean(R.bool.appHasSecondaryInAppProducts)) {
                                if (!prefsManager.getBool("IAP_SECONDARY_OPTIONS_FLAG")) {
                                    showOnBoardingOffer = false
                                }
                            }

                            if (showOnBoardingOffer) {
                                runOnUiThread { handleTrialPeriodOfferIfAvailable() }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Acknowledges only purchases in state 1, the billing library's purchased state, that are
     * still unacknowledged. The suspend acknowledgePurchase extension returns a BillingResult,
     * whose debug message is logged.
     */
    suspend fun acknowledgePastPurchase(purchase: Purchase) {
        if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
            val result = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(params.build())
            }
            Timber.tag("IAP-Acknowledgement").d(result.debugMessage ?: "purchase acknowledged")
        }
    }

    //
    // ─── REQUEST USER TO REVIEW APP ─────────────────────────────────────────────────
    //
    private fun requestUserToReviewAppIfApplicable() {
        // The first resume only schedules a prompt 10 minutes ahead. Later resumes after that time
        // show the dialog and push the next prompt 90 days on. Accepting sets the sent flag, which
        // stops all further prompts; declining just closes it. Example: first resume at T stores
        // T+10min; a resume at T+15min shows the dialog and stores T+15min+90 days.
        if (resources.getBoolean(R.bool.appShouldAskCustomerToReview)) {
            val currentTimeMillis = System.currentTimeMillis()
            val tenMinuteMillis = TimeUnit.MINUTES.toMillis(10)
            val reviewRequestTimeMillis = prefsManager.getLong("REVIEW_REQUEST_TIMESTAMP_v1")
            val reviewRequestSent = prefsManager.getBool("REVIEW_REQUEST_SENT_v1")

            if (reviewRequestTimeMillis == 0L) {
                prefsManager.writeLong("REVIEW_REQUEST_TIMESTAMP_v1",
                    currentTimeMillis + tenMinuteMillis)
            } else {
                if (!reviewRequestSent) {
                    if (currentTimeMillis > reviewRequestTimeMillis) {
                        prefsManager.writeLong("REVIEW_REQUEST_TIMESTAMP_v1",
                            currentTimeMillis + TimeUnit.DAYS.toMillis(90))

                        MaterialDialog(this)
                            .icon(res = R.drawable.company_logo)
                            .title(text = localizationManager.getLocalizedWord("POPUP_REVIEW_APP_TITLE", getString(R.string.popup_request_review_title)))
                            .negativeButton(text = localizationManager.getLocalizedWord("POPUP_REVIEW_APP_NEGATIVE_BTN", getString(R.string.popup_request_review_neg_btn)) )
                            .positiveButton(text = localizationManager.getLocalizedWord("POPUP_REVIEW_APP_POSITIVE_BTN",getString(R.string.popup_request_review_pos_btn))) {
                                prefsManager.writeBool("REVIEW_REQUEST_SENT_v1", true)
                                startActivity(
                                    Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$packageName")
                                    )
                                )
                            }
                            .show()
                    }
                }
            }
        }
    }

    /**
     * ARCore may report a transient state while it checks the device in the background. The whole
     * method is then called again every 200 ms until a final answer is stored. Devices below API
     * 24, and apps without AR features, store false.
     */
    private fun checkIfAppSupportsAR() {
        val appHasARFeatures = getSwitchValue(R.bool.appHasARFeatures)
        if(appHasARFeatures) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val availability = ArCoreApk.getInstance().checkAvailability(this)
                val handler = Handler(Looper.getMainLooper())

                fun calculateArAvailability() {
                    if (availability.isTransient) {
                        // Re-query at 5Hz while compatibility is checked in the background.
                        handler.postDelayed({
                            checkIfAppSupportsAR()
                        }, 200)
                    } else {
                        availability.isSupported
                        prefsManager.writeBool(
                            "DEVICE_SUPPORTS_AR_FEATURES",
                            availability.isSupported
                        )
                    }
                }

                calculateArAvailability()
            } else {
                prefsManager.writeBool("DEVICE_SUPPORTS_AR_FEATURES", false)
            }
        } else {
            prefsManager.writeBool("DEVICE_SUPPORTS_AR_FEATURES", false)
        }
    }

    /**
     * Runs only after the camera permission is granted. The product tag depends on the
     * secondary-options flag. With a product found and access granted, the saved preference picks
     * the microphone or camera flow. Without access, the products screen opens for that product.
     * With no product found, only apps without in-app products open the camera flow; otherwise
     * nothing happens.
     */
    private fun handleAICameraStreamActionOption() {
        runWithPermissions(Permission.CAMERA) {
            val appHasSecondarySubscriptionOptions = prefsManager.getBool("IAP_SECONDARY_OPTIONS_FLAG")
            val requiredIAPType = if(appHasSecondarySubscriptionOptions) getString(R.string.premium_ai_function_iap_secondary_tag) else getString(R.string.premium_ai_functions_iap_tag)
            val mInAppProduct = inAppProductsManager.getMissingPackage(requiredIAPType)
            if(mInAppProduct != null) {
                if(inAppProductsManager.hasAccessToSubscriptionSection(mInAppProduct)) {
                    val preferAudioClassification =
                        prefsManager.getBool("AI_PREFFERS_AUDIO_CLASSIFICATION_PREF")
                    val intent = Intent(
                        this,
                        if (preferAudioClassification) MicFlowActivity::class.java else CameraFlowActivity::class.java
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, InAppProductsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.putExtra("iap_product_id", mInAppProduct.id)
                    startActivity(intent)
                }
            } else if (!getSwitchValue(R.bool.appHasInAppProducts)) {
                val intent = Intent(this, CameraFlowActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
            }
        }
    }

    /**
     * The view models are scoped to this activity. The two that need arguments get a factory
     * passing the application and 0. The observer fires on each change of the lists table. Only
     * when the table is empty and the helper reports a pending migration are the old rows copied:
     * sightings, indexes, id data, images, then lists. Marking the migration complete stops later
     * empty emissions from copying again.
     */
    private fun syncSightingsIfNecessary() {

        sightingsSyncHelper = SightingsSyncHelper(this)

        sightingsIndexViewModel = ViewModelProvider(this).get(SightingIndexViewModel::class.java)

        sightingsViewModel = ViewModelProvider(this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return SightingsViewModel(application, 0) as T
                }
            }).get(SightingsViewModel::class.java)

        sightingsImageViewModel = ViewModelProvider(this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return SightingImageViewModel(application, 0) as T
                }
            }).get(SightingImageViewModel::class.java)

        sightingListsViewModel = ViewModelProvider(this).get(SightingListViewModel::class.java)
        sightingsIdDataViewModel = ViewModelProvider(this).get(SightingIdDataViewModel::class.java)

        sightingListsViewModel.allSightingLists.observe(this) { sightingLists ->
            if(sightingLists.isEmpty()) {
                if (sightingsSyncHelper.requiresMigrationToRoom()) {
                    val oldSightings = sightingsSyncHelper.getSightingInfoFromOldDatabase()
                    oldSightings.sightings.forEach {
                        sightingsViewModel.insert(it)
                    }
                    oldSightings.sightingIndexes.forEach {
                        sightingsIndexViewModel.insert(it)
                    }
                    oldSightings.sightingIdData.forEach {
                        sightingsIdDataViewModel.insert(it)
                    }
                    oldSightings.sightingImages.forEach {
                        sightingsImageViewModel.insert(it)
                    }
                    oldSightings.sightingLists.forEach {
                        sightingListsViewModel.insert(it)
                    }
                    sightingsSyncHelper.setMigrationComplete()
                }
            } else Timber.tag("SightingsSync").d("Already contains sightings: ${sightingLists.size}")
        }
    }

    /**
     * The token request result is only logged; the token value is not used here.
     */
    private fun readFCMToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.tag("FCMToken").w(task.exception, "Fetching FCM registration token failed")
                return@OnCompleteListener
            }
            Log.d("FCM Token", "FCM registration token received")
        })
    }

    /**
     * Skipped entirely unless the app has push notifications. On API 33 and above, a granted
     * permission reads the token; otherwise the permission is requested once, and later calls call
     * requestRemoteNotificationData. Below 33, disabled notifications bring up a one-time dialog
     * pointing to settings, and later calls fall back to requestRemoteNotificationData. Enabled
     * notifications below 33 do nothing.
     */
    private fun askNotificationPermission() {
        if(resources.getBoolean(R.bool.appHasPushNotifications)) {
            val permissionAlreadyRequested = prefsManager.getBool("NOTI_PERMISSION_ALREADY_REQUESTED_v3")
            if(Build.VERSION.SDK_INT >= 33 ) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    readFCMToken()
                } else if (!permissionAlreadyRequested) {
                    prefsManager.writeBool("NOTI_PERMISSION_ALREADY_REQUESTED_v3", true)
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        notificationsRequestCode
                    )
                } else {
                    requestRemoteNotificationData()
                }
            } else {
                val noti = NotificationManagerCompat.from(this)
                val enabled = noti.areNotificationsEnabled()
                if(!enabled && !permissionAlreadyRequested) {
                    prefsManager.writeBool("NOTI_PERMISSION_ALREADY_REQUESTED_v3", true)
                    val title = localizationManager.getLocalizedWord("PUSH_REQUEST_TITLE", "Push Notifications")
                    val message = localizationManager.getLocalizedWord("PUSH_REQUEST_MESSAGE", "Push notifications are currently turned off. If you would like to turn them on, please click on settings.")
                    val positiveBtn = localizationManager.getLocalizedWord("PUSH_REQUEST_POS_BUTTON", "Settings")
                    val negativeBtn = localizationManager.getLocalizedWord("PUSH_REQUEST_NEG_BUTTON", "Not now")
                    MaterialDialog(this)
                        .title(text = title)
                        .message(text = message)
                        .positiveButton(text = positiveBtn) {
                            enableNotifications()
                        }
                        .negativeButton(text = negativeBtn) {
                            requestRemoteNotificationData()
                        }
                        .show()
                } else if(!enabled){
                    requestRemoteNotificationData()
                }
            }
        }
    }

    /**
     * Only the notification request is handled here. An empty result, as when the request is
     * interrupted, counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == notificationsRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                readFCMToken()
            else requestRemoteNotificationData()
        }
    }

    //
    // ─── LISTENER IMPLEMENTATIONS ───────────────────────────────────────────────────
    //

    companion object {
        /**
         * Passed to startActivityForResult for subcategory galleries and matched in
         * onActivityResult.
         */
        const val galleryIdRequestcode = 111
        const val notificationsRequestCode = 1111
        /**
         * Static, so it survives new instances of this activity and is reset only when the process
         * restarts.
         */
        var informationalPopupsDisplayed = false
    }

    /**
     * Only tablets show the returned path in the grid, and only for a screen that returned a
     * result. A missing extra gives an empty path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == galleryIdRequestcode && resultCode == RESULT_OK && isTablet()) {
            val speciesPath = data?.getStringExtra("species-path-arg") ?: ""
            setFragmentChoice(GridFragment.newInstance(null, speciesPath), R.id.fragment, true, "GRID")
            findViewById<ImageButton>(R.id.action_compare).visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches on the menu item's type string, and unknown types are ignored. Types that need
     * additionalInfo return silently when their key is missing. "products" and "iap" both open the
     * products screen, and "products-restore" and "iap_restore" both restore with a toast.
     */
    override fun onSideMenuActionClicked(action: SideMenuItem) {
        when(action.type) {
            "image" -> {
                startActivity(Intent(this, ImageZoomActivity::class.java).apply {
                    putExtra("settings-show-splash-arg", true)
                })
            }
            "image_assets" -> {
                if(!action.additionalInfo.containsKey("assets-image")) return
                val imageToLoad = action.additionalInfo["assets-image"] as String
                startActivity(Intent(this, ImageZoomActivity::class.java).apply {
                    putExtra("image-assets-key", imageToLoad)
                })
            }
            "products" -> {
                startActivity(Intent(this, InAppProductsActivity::class.java))
            }
            "products-restore" -> {
                handleInAppProductsRestoration(true)
            }
            "iap" -> {
                startActivity(Intent(this, InAppProductsActivity::class.java))
            }
            "iap_restore" -> {
                handleInAppProductsRestoration(true)
            }
            "phone" -> {
                if(!action.additionalInfo.containsKey("phone_number")) return
                val phoneNumber = action.additionalInfo["phone_number"] as String
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
            }
            "email" -> {
                if(!action.additionalInfo.containsKey("email_address")) return
                val mailTo = action.additionalInfo["email_address"] as String
                val email = arrayOf(mailTo)
                // Builds a send intent with the address, mime type and a localized subject.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    data = Uri.parse("mailto:")
                    type = "text/html"
                    putExtra(Intent.EXTRA_EMAIL, email)
                    putExtra(Intent.EXTRA_SUBJECT, localizationManager.getLocalizedWord("CONTACT_EMAIL_SUBJECT", ""))
                }
                try {
                    // The chooser is wrapped so a device without a mail app logs the exception
                    // instead of crashing.
                    startActivity(Intent.createChooser(intent, ""))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            "website" -> {
                if(!action.additionalInfo.containsKey("website_address")) return
                val websiteLink = action.additionalInfo["website_address"] as String
                // The website value may list several addresses separated by commas. Example: "a,b"
                // shows a dialog with two entries and opens the one picked, while a single address
                // opens directly.
                val websites = websiteLink.split(",")
                if(websites.size > 1) {
                    MaterialDialog(this)
                        .title(text = localizationManager.getLocalizedWord("WEBSITE_DIALOG_TITLE", "Webseite"))
                        .listItems(items = websites) { dialog, index, text ->
                            dialog.dismiss()
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(websites[index])
                                )
                            )
                        }
                        .show()
                    return
                }
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(websites[0])))
            }
            "settings" -> {
                startActivity(Intent(this, AppSettingsActivity::class.java).apply {
                    putExtra("settings-title-arg", action.title)
                    putExtra("settings-ui-arg", action.settingsAction)
                })
            }
            "html" -> {
                startActivity(Intent(this, WebviewActivity::class.java).apply {
                    putExtra("html-title", action.title)
                    putExtra("html-arg", action.filename)
                })
            }
            "offline_data" -> {
                startActivity(Intent(this, OfflineSettingsActivity::class.java))
            }

        }
    }

    /**
     * A category with subcategories opens GalleryIDActivity for a result; on tablets
     * onActivityResult then shows the chosen path as a grid. A leaf category on tablets pushes a
     * grid into the main pane, and on phones opens GridActivity.
     */
    override fun onGalleryCategorySelected(category: CategoryItem) {

        if(category.subCategories.size > 0) {
            val subcatIntent = Intent(this, GalleryIDActivity::class.java)
            subcatIntent.putExtra("specie-name-arg", category.title)
            subcatIntent.putExtra("gallery-id-path-arg", category.subCategories as Serializable)
            // The header image is passed only when the app has gallery headers.
            if(getSwitchValue(R.bool.appHasGalleryHeader)) subcatIntent.putExtra("gallery-header-img-arg", category.image)
            // The result is matched in onActivityResult by galleryIdRequestcode.
            startActivityForResult(subcatIntent, galleryIdRequestcode)
        } else if (isTablet()){
            setFragmentChoice(GridFragment.newInstance(null, category.path), R.id.fragment, true, "GRID")
            findViewById<ImageButton>(R.id.action_compare).visibility = View.VISIBLE
        } else {
            val gridIntent = Intent(this, GridActivity::class.java)
            gridIntent.putExtra("specie-name-arg", category.title)
            gridIntent.putExtra("species-path-arg", category.path)
            startActivity(gridIntent)
        }
    }
    override fun speciesSearched(species: ArrayList<SpecieItem>) {
    }

    /**
     * Tablets show the monograph in the right pane without a back-stack entry, so Back does not
     * remove it. Phones open MonographActivity, with a shared-element transition when a view is
     * given and the app does not use plates.
     */
    override fun onSpecieSelected(specie: SpecieItem, viewForTransition: View?) {
        if(isTablet()) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_right, MonographActivityFragment.newInstance(specie))
            fragmentTransaction.commit()
        } else {
            val intent = Intent(this, MonographActivity::class.java)
            intent.putExtra("specie-arg", specie as Parcelable)
            if(viewForTransition != null && !getSwitchValue(R.bool.appUsesPlates)) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(viewForTransition, getString(R.string.transition_list_to_mono)))
                // Removing the exit transition leaves only the shared element animating into the
                // new screen.
                window.exitTransition = null
                startActivity(intent, options.toBundle())
            } else {
                startActivity(intent)
            }
        }
    }

    /**
     * Back first pops the pushed search screen. The swap to ListFragment runs synchronously, so
     * the cast below finds it as currentFragment.
     */
    override fun onSpeciesSearched(text: String) {
        onBackPressed()
        handleListChoice(MainListChoice.LIST, findViewById(R.id.action_list), ListFragment())
        (currentFragment as ListFragment).setTextInSearchBar(text)
    }

    /**
     * Only the tablet compare pane exists inside this activity, so phones have nothing to refresh.
     */
    override fun onUpdateCompareView() {
        if(isTablet()) {
            compareFragment?.updateRecyclerView()
        }
    }

    /**
     * An opened compare view takes the full width: weights 0 and 3. Closing restores 1 and 2.
     */
    override fun onCompareViewToggled(opened: Boolean) {
        var lpMain =  (findViewById<LinearLayout>(R.id.fragment_main_box)?.layoutParams) as LinearLayout.LayoutParams
        lpMain.weight = (if (opened) 0f else 1f)

        var lpRight =  (findViewById<LinearLayout>(R.id.fragment_right_box)?.layoutParams) as LinearLayout.LayoutParams
        lpRight.weight = (if (opened) 3f else 2f)
    }

    /**
     * The similar species are shown as a grid pushed with tag "SIMILAR", so Back returns to the
     * previous screen.
     */
    override fun onSimilarsClicked(species: ArrayList<SpecieItem>) {
        val fragment = GridFragment.newInstance(species, "")
        findViewById<ImageButton>(R.id.action_compare).visibility = View.VISIBLE
        setFragmentChoice(fragment, R.id.fragment, true, "SIMILAR")
    }
}
