package com.garrolix.baseapplication.autorec

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.intro.SplashActivity
import com.garrolix.baseapplication.util.PrefsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebugTmpTest {
    @Test
    fun debug() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        BillingClient.recordTestPurchase("birds.ai.yearly", BillingClient.SkuType.SUBS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        println("DBG splash next=$next")
        val p = PrefsManager(app)
        println("DBG flag=" + p.getBool("IAP_SECONDARY_OPTIONS_FLAG") + " done=" + p.getBool("IAP_SECONDARY_OPTIONS_CHECK_COMPLETED"))
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("DBG ai pref=" + p.getBool("birds.ai.yearly"))
        main.pause().resume()
        main.get().findViewById<View>(R.id.action_ai_functions).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("DBG started=" + generateSequence { shadowOf(app).nextStartedActivity }.toList())
    }
}
