/*
 * Checks under Robolectric that every app layout inflates through its generated binding class. It
 * loads launch data and builds a resumed activity to serve as inflater and host. Then it maps each
 * R.layout field name to a binding class by reflection and inflates each one into a throwaway
 * parent. Any exception becomes a failure that names the layout.
 */
package com.garrolix.baseapplication.resources

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    /** The application starts Koin anew for each test. */
    @After
    fun stopDependencyInjection() = stopKoin()

    /** Every layout inflates through its checked-in binding class, whose bind() finds each id it needs. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // Fragments that layouts hold read the launch data, loaded as the splash screen does.
        Guide.launchData()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // R.layout holds the libraries' layouts too: the app's are those with a binding class.
        val bindings = R.layout::class.java.fields.mapNotNull { field ->
            runCatching {
                // Snake case becomes Pascal case plus "Binding", so a layout named item_row maps
                // to ItemRowBinding; a name with no such class throws, and getOrNull drops it.
                field.name to Class.forName("com.garrolix.baseapplication.databinding." +
                    field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding")
            }.getOrNull()
        }
        // Pins how many layouts have a binding class, so a layout gaining or losing its binding
        // fails here.
        assertEquals(87, bindings.size)
        for ((layout, binding) in bindings) {
            try {
                val parent = FrameLayout(activity)
                // Binding classes without the three-argument inflate fall back to the two-argument
                // one, which takes only the parent.
                val withAttach = binding.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
                if (withAttach != null) withAttach.invoke(null, activity.layoutInflater, parent, false)
                else binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, activity.layoutInflater, parent)
            } catch (e: Throwable) {
                // Reflection wraps the layout's own error, so the message reports the last cause
                // in the chain rather than the wrapper.
                fail("$layout does not inflate: " + generateSequence(e) { it.cause }.last())
            }
        }
    }
}
