// Stand-in for ARCore's UnavailableUserDeclinedInstallationException: ARCore is not on the class
// path (see ArCoreApk.kt). The stand-in's install request never starts an installation, so
// nothing here throws it.
package com.google.ar.core.exceptions

class UnavailableUserDeclinedInstallationException : Exception()
