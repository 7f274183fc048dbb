// Stand-in for ARCore's ArCoreApk: ARCore is not on the class path, and its answers come from the
// "Google Play Services for AR" app. Here AR counts as supported, and as installed when the
// package com.google.ar.core is installed (a Robolectric test can install it through its
// PackageManager); an install request starts nothing.
package com.google.ar.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

class ArCoreApk private constructor() {

    enum class Availability {
        SUPPORTED_NOT_INSTALLED,
        SUPPORTED_APK_TOO_OLD,
        SUPPORTED_INSTALLED;

        /** True while the answer is still being worked out; this stand-in answers at once. */
        val isTransient: Boolean
            get() = false

        val isSupported: Boolean
            get() = true
    }

    enum class InstallStatus {
        INSTALLED,
        INSTALL_REQUESTED
    }

    fun checkAvailability(context: Context): Availability =
        if (isInstalled(context)) Availability.SUPPORTED_INSTALLED else Availability.SUPPORTED_NOT_INSTALLED

    fun requestInstall(activity: Activity, userRequestedInstall: Boolean): InstallStatus =
        if (isInstalled(activity)) InstallStatus.INSTALLED else InstallStatus.INSTALL_REQUESTED

    private fun isInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(AR_CORE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        private const val AR_CORE_PACKAGE = "com.google.ar.core"
        private val instance = ArCoreApk()

        @JvmStatic
        fun getInstance(): ArCoreApk = instance
    }
}
