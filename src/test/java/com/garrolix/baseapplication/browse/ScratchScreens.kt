package com.garrolix.baseapplication.browse

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.ui.compare.CompareActivity
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.identification.IdentificationActivity
import com.garrolix.baseapplication.ui.list.GalleryIDActivity
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.search.SearchActivity
import com.mancj.materialsearchbar.MaterialSearchBar
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchScreens {
    @After fun tearDown() = stopKoin()

    private fun save(a: Activity, name: String) {
        val view = a.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("/tmp/screens-browse").mkdirs()
        FileOutputStream(File("/tmp/screens-browse/$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun screens() {
        Guide.launchData()
        val id = Guide.start(IdentificationActivity::class.java)
        id.findViewById<RecyclerView>(R.id.rv_tag_groups).cell(0).findViewById<RecyclerView>(R.id.rv_tags).cell(1).performClick(); Guide.idle()
        id.findViewById<RecyclerView>(R.id.rv_tag_groups).cell(1).findViewById<RecyclerView>(R.id.rv_tags).cell(0).performClick(); Guide.idle()
        save(id, "identification")
        save(Guide.start(GridActivity::class.java, Intent().putExtra("results-arg", true)
            .putExtra("species-indices-arg", arrayListOf(1, 5, 6, 2)).putExtra("species-scores-arg", floatArrayOf(22.7f, 16f, 16f, 16f))), "results")
        save(Guide.start(GalleryIDActivity::class.java, Intent().putExtra("gallery-id-path-arg", arrayListOf("1-1", "1-2", "1-3")).putExtra("specie-name-arg", "Singvögel").putExtra("gallery-header-img-arg", "songbirds.jpg")), "galleryid")
        val s = Guide.start(SearchActivity::class.java); s.findViewById<MaterialSearchBar>(R.id.searchBar).text = "meise"; Guide.idle(); save(s, "search")
        CompareManager.speciesCompared = SpecieDataFetcher(Guide.db).getMultipleSpeciesData(toSpecificIds = arrayListOf(1, 6, 10)); CompareManager.saveSpeciesCompared(Guide.app)
        save(Guide.start(CompareActivity::class.java), "compare")
        Guide.prefs.writeBool("PREF_CONTENT_OFFLINE", false)
        val g = Guide.start(GridActivity::class.java, Intent().putExtra("species-path-arg", "3"))
        repeat(100) { Guide.idle(); Thread.sleep(20) }
        save(g, "grid-online")
    }
}
