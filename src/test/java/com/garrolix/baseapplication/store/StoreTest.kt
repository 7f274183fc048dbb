/*
 * Exercises the in-app store screen InAppProductsActivity and its parts: rows built from the
 * product catalogue, prices, AR filtering, the demo video, the secondary purchase table, buying,
 * restoring, row recycling in InAppProductsAdapter and the column mapping of InAppProductsFetcher.
 * Kit.launchData runs before each test and stopKoin after it, and screens are opened through
 * Kit.start, usually with the side-menu intent for products. Purchases come from
 * BillingClient.recordTestPurchase, and outcomes are read back from Kit.prefs, whose product-id
 * keys mark owned products, and from the buy buttons' texts.
 */
package com.garrolix.baseapplication.store

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.model.InAppProductItem
import com.garrolix.baseapplication.settings.Kit
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.ui.products.adapter.InAppProductsAdapter
import com.garrolix.baseapplication.ui.products.adapter.OnInAppProductActionListener
import com.garrolix.baseapplication.util.InAppProductManager
import localserver.LocalServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Before
    fun setUp() = Kit.launchData()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun store() = Kit.start(InAppProductsActivity::class.java, Kit.sideMenuIntent("products"))

    private fun rows(store: InAppProductsActivity) = store.findViewById<RecyclerView>(R.id.recycler_view)

    private fun row(store: InAppProductsActivity, title: String): View {
        val list = rows(store)
        // Scans every adapter position through cell; first throws NoSuchElementException when no
        // row has that title.
        return (0 until list.adapter!!.itemCount).map { list.cell(it) }
            .first { it.findViewById<TextView>(R.id.title).text == title }
    }

    private fun titles(store: InAppProductsActivity): List<String> {
        val list = rows(store)
        return (0 until list.adapter!!.itemCount).map { list.cell(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    private fun buy(row: View) = row.findViewById<Button>(R.id.buy_button)

    /** An update that the store app sends on its own, with no billing flow started. */
    private fun deliver(store: InAppProductsActivity, purchases: List<Purchase>?) {
        // Reads the activity's private billingClient and that client's private listener by
        // reflection; getDeclaredField throws NoSuchFieldException if either name changes, so the
        // test depends on those private fields.
        val client = InAppProductsActivity::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(store)
        val listener = BillingClient::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(client)
        // Response code 0 is BillingResponseCode.OK; the first declared constructor must take the
        // code and a debug message in that order.
        val ok = BillingResult::class.java.declaredConstructors.first().apply { isAccessible = true }.newInstance(0, "") as BillingResult
        (listener as PurchasesUpdatedListener).onPurchasesUpdated(ok, purchases)
        Kit.idle()
    }

    @Test
    fun productsAreGroupedPricedFromTheCatalogueAndFilteredByAR() {
        // The main screen finds AR (the ARCore stand-in): the package without 3D is hidden.
        val store = store()
        // The full expected order; any change to the catalogue or its grouping fails here.
        assertEquals(listOf("Vogelstimmen", "Eier", "Videos", "Karten Deutschland", "3D-Modelle",
            "Automatische Erkennung", "Gesamtpaket", "Stimmen und Karten"), titles(store))
        val eggs = row(store, "Eier")
        assertEquals("Kaufen 2,99 €", buy(eggs).text.toString())
        assertNotNull(eggs.findViewById<android.widget.ImageView>(R.id.preview).drawable)
        assertEquals(View.VISIBLE, row(store, "Videos").findViewById<View>(R.id.video_player).visibility)
        // A subscription is bought through its group's rows, which show the yearly price.
        val sounds = row(store, "Vogelstimmen")
        assertEquals(View.GONE, buy(sounds).visibility)
        val option = sounds.findViewById<RecyclerView>(R.id.rv_purchase_options).cell(0)
        assertEquals("2,49 € / Jahr", option.findViewById<TextView>(R.id.tv_iap_price).text.toString())

        // With AR reported missing, a new store opened without the side-menu intent swaps
        // 3D-Modelle for Paket ohne 3D.
        Kit.prefs.writeBool("DEVICE_SUPPORTS_AR_FEATURES", false)
        val withoutAR = titles(Kit.start(InAppProductsActivity::class.java))
        assertFalse(withoutAR.contains("3D-Modelle"))
        assertTrue(withoutAR.contains("Paket ohne 3D"))
    }

    @Test
    fun theVideoRowLoadsItsDemoVideoFromTheVideoServer() {
        // Stopped in finally rather than tearDown, so a failed assertion still frees the port.
        val servers = LocalServers.start(LocalServers.PORT)
        try {
            row(store(), "Videos")
            val demo = { servers.received().firstOrNull { it.path.endsWith("videos_promotion/promo_videos.mp4") } }
            // Polls up to 100 times, idling the looper and sleeping 50 ms, until the server has
            // logged the demo video request.
            for (i in 0 until 100) { if (demo() != null) break; Kit.idle(); Thread.sleep(50) }
            assertEquals(200, demo()!!.status)
        } finally {
            servers.stop()
        }
    }

    @Test
    fun secondaryTableOffersTheTrialBesideTheHighlightedTotalPackage() {
        // Set before the store opens, so the rows are built from the secondary table.
        Kit.prefs.writeBool("IAP_SECONDARY_OPTIONS_FLAG", true)
        val store = store()
        val options = row(store, "Gesamtpaket").findViewById<RecyclerView>(R.id.rv_purchase_options)
        assertEquals(2, options.adapter!!.itemCount)
        // Only the first option, the highlighted one, shows the sales tag; the second carries the
        // yearly price.
        assertEquals(View.VISIBLE, options.cell(0).findViewById<View>(R.id.ll_sales_tag).visibility)
        assertEquals(View.GONE, options.cell(1).findViewById<View>(R.id.ll_sales_tag).visibility)
        assertEquals("9,99 € / Jahr", options.cell(1).findViewById<TextView>(R.id.tv_iap_price).text.toString())
    }

    @Test
    fun buyingEndsUnpaidUnlessATestRecordedThePurchaseWhichShowsItsMessage() {
        val store = store()
        // An update that no buy started leaves the screen as it is.
        deliver(store, null)
        buy(row(store, "Eier")).performClick()
        Kit.idle()
        // With nothing recorded the buy ends unpaid: no ownership flag and an unchanged button.
        assertFalse(Kit.prefs.getBool("birds.eggs"))
        assertEquals("Kaufen 2,99 €", buy(row(store, "Eier")).text.toString())

        BillingClient.recordTestPurchase("birds.eggs", BillingClient.SkuType.INAPP)
        buy(row(store, "Eier")).performClick()
        Kit.idle()
        // Once recorded, the same click stores the product id as owned and shows the purchase
        // message dialog.
        assertTrue(Kit.prefs.getBool("birds.eggs"))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        Kit.idle()
        // The owned label is checked only after the dialog is confirmed and the looper idles.
        assertEquals("bereits gekauft", buy(row(store, "Eier")).text.toString())
    }

    @Test
    fun restoreBringsBackRecordedPurchases() {
        val store = store()
        // Both are recorded after the store has opened, so only the restore click can bring them
        // back.
        BillingClient.recordTestPurchase("birds.videos", BillingClient.SkuType.INAPP)
        BillingClient.recordTestPurchase("birds.sounds.yearly", BillingClient.SkuType.SUBS)
        store.findViewById<Button>(R.id.restore_purchases).performClick()
        Kit.idle()
        assertTrue(Kit.prefs.getBool("birds.videos"))
        assertTrue(Kit.prefs.getBool("birds.sounds.yearly"))
        assertEquals("Käufe wiederhergestellt", ShadowToast.getTextOfLatestToast())
        assertEquals("bereits gekauft", buy(row(store, "Videos")).text.toString())
        assertEquals("bereits abonniert", buy(row(store, "Vogelstimmen")).text.toString())
    }

    @Test
    fun recycledRowsDropTheBuyButtonStateOfTheirLastProduct() {
        val items = InAppProductsFetcher(Kit.db).getInAppProducts()
        // Each item becomes the only member of its own group, so every row has a one-item group
        // list.
        items.forEach { it.groupedInAppProductItems.add(it) }
        // Owned before binding, so the row for birds.eggs shows the owned state.
        Kit.prefs.writeBool("birds.eggs", true)
        val bought = ArrayList<String>()
        val adapter = InAppProductsAdapter(Kit.prefs, InAppProductManager(Kit.app, items), items, Kit.app,
            object : OnInAppProductActionListener {
                override fun purchaseItem(item: InAppProductItem) { bought.add(item.id_android) }
            }, "de")
        // One holder is bound to positions 0, 2 and 1 in turn, as a RecyclerView reuses a view;
        // each bind must reset what the previous one set.
        val holder = adapter.onCreateViewHolder(RecyclerView(Kit.app).apply { layoutManager = LinearLayoutManager(Kit.app) }, 0)
        adapter.onBindViewHolder(holder, 0)
        // Position 0's row hides its buy button; the later binds must make it visible again.
        assertEquals(View.GONE, holder.buyButton.visibility)
        adapter.onBindViewHolder(holder, 2)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.inAppProductsGroupedRecyclerView.visibility)
        assertEquals(View.VISIBLE, holder.buyButton.visibility)
        assertEquals("bereits gekauft", holder.buyButton.text.toString())
        // Clicking an owned product's button calls no purchaseItem, so the list stays empty.
        holder.buyButton.performClick()
        assertEquals(emptyList<String>(), bought)
        adapter.releaseExoPlayers()
    }

    @Test
    fun fetcherMapsTheColumnsByPositionSortsByIdAndSkipsRowsWithoutAndroidId() {
        // create(null) opens an in-memory database that close discards.
        val db = SQLiteDatabase.create(null)
        // set is quoted because SET is an SQL keyword; the column order matters because the
        // fetcher maps columns by position.
        db.execSQL("CREATE TABLE in_app_purchases (id INTEGER, id_ios TEXT, id_android TEXT, name TEXT, app_section TEXT, " +
            "\"set\" INTEGER, description TEXT, sample_url TEXT, sample_subtitle TEXT, type TEXT, " +
            "download_button_title TEXT, message_after_download TEXT, file_set INTEGER)")
        val insert = "INSERT INTO in_app_purchases VALUES (?, 'ios', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        db.execSQL(insert, arrayOf(9, "b.maps", "Maps", "maps", 1, "Desc", "m.jpg", "Sub", "inapp", "Pack", "Thanks", 5))
        db.execSQL(insert, arrayOf(3, "b.sounds", "Sounds", "sounds", -1, null, null, null, "subscription", null, null, 0))
        // No Android id, so the fetcher skips this row despite its lowest id.
        db.execSQL(insert, arrayOf(1, null, "Tip", "tip", -1, null, null, null, "inapp", null, null, 0))
        val products = InAppProductsFetcher(db).getInAppProducts()
        // Id 1 is skipped and the rest sorted by id, so 9, inserted first, comes last.
        assertEquals(listOf(3, 9), products.map { it.id })
        assertEquals(InAppProductItem(9, "b.maps", "Maps", "maps", 1, "Desc", "m.jpg", "Sub", "inapp", "Pack", "Thanks", 5), products[1])
        // A null description comes back as an empty string.
        assertEquals("", products[0].description)
        assertTrue(products[0].isSubscription())
        // A missing table gives an empty list rather than an error.
        assertEquals(0, InAppProductsFetcher(db).getInAppProducts(true).size)
        db.close()
    }
}
