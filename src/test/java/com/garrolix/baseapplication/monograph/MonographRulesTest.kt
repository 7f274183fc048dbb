/*
 * Checks two rule sets behind the species page without starting a screen. The first is how
 * SpecieDataFetcher groups a species' content into header and value rows. The second is how
 * InAppProductManager decides whether a section or a numbered file can be viewed, based on the
 * products in the database and which of them are owned. Ownership comes only from the boolean
 * preferences the manager helper writes, so each test states exactly what is owned.
 */
package com.garrolix.baseapplication.monograph

import com.garrolix.baseapplication.browse.Guide
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.util.InAppProductManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The species page's content grouping and the purchase rules that gate its media. */
@RunWith(RobolectricTestRunner::class)
class MonographRulesTest {

    @Before
    fun setUp() = Guide.launchData()

    @After
    fun tearDown() = stopKoin()

    /** A manager over the store's products, owning just the given product ids. */
    private fun manager(vararg owned: String, secondary: Boolean = false): InAppProductManager {
        // secondary picks which product set the fetcher returns.
        val products = InAppProductsFetcher(Guide.db).getInAppProducts(secondary)
        // Every product's flag is written, true or false, so ownership left by an earlier manager
        // call in the same test does not carry over.
        products.forEach { Guide.prefs.writeBool(it.id_android, it.id_android in owned) }
        return InAppProductManager(Guide.app, products)
    }

    @Test
    fun contentGroupsValueRowsUnderTheirEntryAndKeepsTitlesApart() {
        val fetcher = SpecieDataFetcher(Guide.db)
        val blackbird = fetcher.getMultipleSpeciesData("", arrayListOf(1)).first()
        // Each row is reduced to its part, header flag, text and values, so the whole table can be
        // compared at once.
        val rows = fetcher.getSpecieContent(blackbird, 1).map { listOf(it.part, it.isHeader, it.text, it.textValues) }
        // Headers carry null values, value rows list their values, and plain text rows carry an
        // empty list.
        assertEquals(listOf(
            listOf(0, true, "Merkmale", null),
            listOf(0, false, "Länge", listOf("24–29 cm")),
            listOf(0, false, "Gewicht", listOf("80–110 g")),
            listOf(0, false, "Kennzeichen", listOf("Männchen schwarz mit gelbem Schnabel", "Weibchen dunkelbraun")),
            listOf(1, true, "Lebensraum", null),
            listOf(1, false, "Wälder, Parks und Gärten", emptyList<String>()),
            listOf(1, true, "Nahrung", null),
            listOf(1, false, "Regenwürmer, Insekten, Beeren", emptyList<String>()),
            listOf(2, true, "Quellen", null),
            listOf(2, false, "Beispieltext für dieses Beispielprojekt; nach allgemeinen Vogelführern.", emptyList<String>()),
        ), rows)
        // With 2 as the second argument, the same first header comes back in English.
        assertEquals("Features", fetcher.getSpecieContent(blackbird, 2).first().text)
    }

    @Test
    fun filesNeedTheirSectionsProductAndALimitedProductOnlyOpensItsOwnFiles() {
        val none = manager()
        // With no products owned, nothing can be viewed and the second value is -1.
        assertEquals(Pair(false, -1), none.canViewFile("eggs"))
        assertEquals(Pair(false, -1), none.canViewFile("videos", 3))

        val videos = manager("birds.videos")
        assertTrue(videos.canViewFile("videos", 3).first)
        // The videos product opens file 3 but not the section as a whole.
        assertFalse(videos.canViewFile("videos").first)
        // The videos product does not open the eggs section.
        assertFalse(videos.canViewFile("eggs").first)
        assertTrue(manager("birds.eggs").canViewFile("eggs", 7).first)
        // The granting product's file set comes back with the access.
        assertEquals(Pair(true, 5), manager("birds.maps.extra").canViewFile("maps"))
    }

    @Test
    fun theTotalPackageOpensEverySection() {
        val total = manager("birds.total.all")
        // The total package opens every section, with -1 as the second value of each answer.
        assertTrue(total.hasTotalPackageAccess())
        listOf("sounds", "eggs", "videos", "maps", "model3D").forEach {
            assertEquals(Pair(true, -1), total.canViewFile(it))
        }
        // A package without 3D models does not count as the total package.
        assertFalse(manager("birds.total_no3d.all").hasTotalPackageAccess())
    }

    @Test
    fun mixedPackagesOpenEachListedSectionOnly() {
        val songsAndMaps = manager("birds.songs.maps")
        assertTrue(songsAndMaps.canViewFile("sounds").first)
        assertTrue(songsAndMaps.canViewFile("maps").first)
        assertFalse(songsAndMaps.canViewFile("eggs").first)
        val no3d = manager("birds.total_no3d.all")
        // That package still opens other sections' files, such as video 3, but not the 3D models.
        assertTrue(no3d.canViewFile("videos", 3).first)
        assertFalse(no3d.canViewFile("model3D").first)
        // The store offers the section's own product, never a mixed one.
        assertEquals("birds.maps.extra", songsAndMaps.getMissingPackage("maps")!!.id_android)
    }

    @Test
    fun subscriptionSectionsCountOnlyOwnedSubscriptionsOfTheTotalOrAMixedPackage() {
        val trial = manager("birds.trial.yearly", secondary = true)
        // The trial from the second product set counts as a sounds subscription and as total
        // access.
        assertTrue(trial.hasAccessToSubscriptionSection("sounds"))
        assertTrue(trial.hasTotalPackageAccess())
        // A bought (not subscribed) mixed package opens the files but is no subscription.
        val songsAndMaps = manager("birds.songs.maps")
        assertFalse(songsAndMaps.hasAccessToSubscriptionSection("sounds"))
        val sounds = songsAndMaps.inAppProducts.first { it.app_section == "sounds" }
        val eggs = songsAndMaps.inAppProducts.first { it.app_section == "eggs" }
        // Asked with a product instead of a section name, the mixed package counts for its sounds
        // product but not for the eggs product.
        assertTrue(songsAndMaps.hasAccessToSubscriptionSection(sounds))
        assertFalse(songsAndMaps.hasAccessToSubscriptionSection(eggs))
    }
}
