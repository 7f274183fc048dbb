/*
 * Sets the Remote Config settings builder so fetches are allowed at most once per 600 seconds, ten
 * minutes.
 */
package com.garrolix.baseapplication.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

internal object RemoteConfigMinFetchInterval : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(remoteConfigSettings: FirebaseRemoteConfigSettings.Builder) {
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(600L)
    }
}
