package zzscratchstubs

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.*
import com.garrolix.baseapplication.R
import com.google.android.gms.location.*
import com.google.android.gms.maps.*
import com.google.android.gms.maps.model.*
import com.google.ar.core.ArCoreApk
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import android.content.pm.PackageInfo
import android.view.MotionEvent
import android.os.SystemClock
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StubsScratchTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun billing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var updated: Int? = null
        val client = BillingClient.newBuilder(activity).setListener { r, p -> updated = r.responseCode; assertNull(p) }.enablePendingPurchases().build()
        var ok = false
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) { ok = billingResult.responseCode == 0 }
            override fun onBillingServiceDisconnected() {}
        })
        idle(); assertTrue(ok)
        var none: List<Purchase>? = null
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, l -> none = l }
        idle(); assertEquals(0, none!!.size)
        BillingClient.recordTestPurchase("birds.ai.yearly", BillingClient.SkuType.SUBS)
        var got: List<Purchase>? = null
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, l -> got = l }
        var hist: List<PurchaseHistoryRecord>? = null
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { _, l -> hist = l }
        var skus: List<SkuDetails>? = null
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(listOf("birds.trial.yearly", "birds.eggs")).setType("subs").build()) { _, l -> skus = l }
        idle()
        assertEquals("birds.ai.yearly", got!!.single().skus[0])
        assertEquals(1, hist!!.size)
        assertEquals("P1W", skus!!.single().freeTrialPeriod)
        val r = runBlocking { client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(got!![0].purchaseToken).build()) }
        assertEquals(0, r.responseCode); assertTrue(got!![0].isAcknowledged)
        assertEquals(0, client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skus!![0]).build()).responseCode)
        idle(); assertEquals(1, updated)
    }

    @Test
    fun billingFreshApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val client = BillingClient.newBuilder(activity).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        idle()
        assertEquals(0, client.queryPurchases("subs").purchasesList!!.size)
    }

    @Test
    fun firebase() {
        val rc = Firebase.remoteConfig
        rc.setDefaultsAsync(R.xml.remote_config_defaults)
        assertTrue(rc.getString("app_config").contains("exportWinterRace"))
        val f = File.createTempFile("rc", ".json"); f.writeText("""{"app_config": {"a": 1}}""")
        System.setProperty("remoteconfig.file", f.path)
        var changed: Boolean? = null
        rc.fetchAndActivate().addOnSuccessListener { changed = it }
        idle(); System.clearProperty("remoteconfig.file")
        assertEquals(true, changed); assertEquals("""{"a":1}""", rc.getString("app_config"))
        val auth = FirebaseAuth.getInstance(); assertNull(auth.currentUser)
        var ok = false
        auth.signInWithEmailAndPassword("a@b", "p").addOnCompleteListener { ok = it.isSuccessful }
        idle(); assertTrue(ok); assertNotNull(auth.currentUser)
        var token: String? = null
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token = it }
        idle(); assertNotNull(token)
    }

    @Test
    fun storage() {
        val dest = File.createTempFile("model", ".tflite")
        var progress = 0; var done = false; var failed: Exception? = null
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://content-bucket/offline/offline_data.obb").getFile(dest)
            .addOnSuccessListener { done = true }.addOnFailureListener { failed = it }.addOnProgressListener { progress++ }
        idle()
        assertTrue(done); assertEquals(3, progress); assertEquals(40272, dest.length())
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://content-bucket/nope").getFile(dest)
            .addOnSuccessListener { done = false }.addOnFailureListener { failed = it }
        idle(); assertNotNull(failed); assertTrue(done)
        var uri: String? = null
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://content-bucket/content/Kohlmeise 1.jpg").downloadUrl.addOnSuccessListener { uri = it.toString() }
        idle(); assertTrue(uri!!, uri!!.startsWith("file:"))
    }

    @Test
    fun location() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val got = mutableListOf<Location>()
        val client = LocationServices.getFusedLocationProviderClient(activity)
        val cb = object : LocationCallback() { override fun onLocationResult(result: LocationResult?) { got.addAll(result!!.locations) } }
        client.requestLocationUpdates(LocationRequest.create(), cb, Looper.getMainLooper())
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2; longitude = 16.4; time = System.currentTimeMillis() })
        idle()
        assertEquals(48.2, got.first().latitude, 1e-9)
        client.removeLocationUpdates(cb)
    }

    @Test
    fun camera() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pv = PreviewView(activity); activity.setContentView(pv)
        val provider = ProcessCameraProvider.getInstance(activity).get()
        val preview = Preview.Builder().build(); preview.setSurfaceProvider(pv.surfaceProvider)
        val capture = ImageCapture.Builder().build()
        provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
        val out = File(activity.filesDir, "p.jpg"); var saved = false
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(out).build(), activity.mainExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) { saved = true }
            override fun onError(exception: ImageCaptureException) { throw exception }
        })
        idle(); assertTrue(saved); assertNotNull(android.graphics.BitmapFactory.decodeFile(out.path))
        provider.unbindAll()
    }

    @Test
    fun arcoreAndMaps() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals(ArCoreApk.Availability.SUPPORTED_NOT_INSTALLED, ArCoreApk.getInstance().checkAvailability(activity))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.ar.core" })
        assertEquals(ArCoreApk.Availability.SUPPORTED_INSTALLED, ArCoreApk.getInstance().checkAvailability(activity))
        val frag = SupportMapFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        var map: GoogleMap? = null
        frag.getMapAsync { map = it }
        idle()
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(48.0, 16.0), 10f))
        map!!.addMarker(MarkerOptions().position(LatLng(48.0, 16.0)).title("x"))
        var clicked: LatLng? = null
        map!!.setOnMapClickListener { clicked = it }
        val v = frag.requireView()
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY)); v.layout(0, 0, 400, 400)
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200f, 200f, 0))
        assertEquals(48.0, clicked!!.latitude, 1e-6); assertEquals(16.0, clicked!!.longitude, 1e-6)
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300f, 200f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300f, 200f, 0))
        assertTrue(map!!.cameraPosition.target.longitude < 16.0)
        val bmp = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)
        v.draw(android.graphics.Canvas(bmp))
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, File("/tmp/stubdev/map.png").outputStream())
    }
}
