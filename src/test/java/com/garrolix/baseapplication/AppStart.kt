/*
 * Each loop builds and sets up one activity with Robolectric, runs the main looper until the
 * activity or the application records a start inside this package, and takes that intent as the
 * next screen. The walk ends when nothing new starts or start.max screens, by default 4, are
 * reached. Local servers are started first when possible and stopped however the run ends.
 */
package com.garrolix.baseapplication

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import localserver.LocalServers
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command: runs the app in Robolectric from the manifest's launcher activity (or from
 * `-Dstart.activity=<class>` with `-Dstart.extras="key=value;key=int:1;key=bool:true;key=long:2"`),
 * follows each activity of this app that the app itself starts, prints each one reached and saves a PNG
 * of each screen under `target/screens/`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /** The application starts Koin anew for each test. */
    @After
    fun stopDependencyInjection() = stopKoin()

    @Test
    fun startsFromTheLauncherAndFollowsTheApp() {
        // A failure to start the servers is swallowed, and the run goes on without them.
        val servers = try { LocalServers.start(LocalServers.PORT) } catch (e: Exception) { null }
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // A blank start.activity counts as unset and falls back to the launcher intent.
            var next: Intent? = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }?.let {
                Intent().setClassName(app, it).apply { putExtras(this, System.getProperty("start.extras")) }
            } ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            val reached = ArrayList<String>()
            val screens = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
            val maxScreens = Integer.getInteger("start.max", 4)
            while (next != null && reached.size < maxScreens) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, next).setup().get()
                next = null
                // Up to 60 rounds of 100 ms looper time give each screen about six seconds to
                // start another.
                for (step in 0 until 60) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    // An intent without a component or for another package is dropped, which ends
                    // the walk.
                    next = (shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity)
                        ?.takeIf { it.component?.packageName == app.packageName }
                    if (next != null) break
                    Thread.sleep(20)
                }
                reached.add(type.name)
                println("Reached: ${type.name}")
                // The third screen reached, if it is MainActivity, is saved as
                // 03_MainActivity.png.
                save(activity.window.decorView, File(screens, "%02d_%s.png".format(reached.size, type.simpleName)))
            }
            assertTrue(reached.isNotEmpty())
        } finally {
            servers?.stop()
        }
    }

    private fun putExtras(intent: Intent, extras: String?) {
        extras?.split(';')?.filter { it.contains('=') }?.forEach {
            // Splitting at the first = keeps later ones in the value: name=a=b stores the string
            // a=b, and count=int:3 stores the Int 3.
            val (key, value) = it.split('=', limit = 2)
            when {
                value.startsWith("int:") -> intent.putExtra(key, value.removePrefix("int:").toInt())
                value.startsWith("long:") -> intent.putExtra(key, value.removePrefix("long:").toLong())
                // Any text but true, in any case, reads as false.
                value.startsWith("bool:") -> intent.putExtra(key, value.removePrefix("bool:").toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
    }

    private fun save(view: View, file: File) {
        val width = 1080
        val height = 1920
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        // A fixed 1080x1920 layout gives every screenshot the same size, whatever the emulated
        // display.
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
