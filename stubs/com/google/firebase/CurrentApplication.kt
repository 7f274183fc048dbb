// Stand-in helper for the Firebase stand-ins: the real SDK takes the application Context from
// FirebaseApp, which Firebase's own content provider starts; that provider is not part of this
// build, so the stand-ins ask the running ActivityThread (present on Android and under Robolectric).
package com.google.firebase

import android.app.Application

internal fun currentApplication(): Application =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
