// Stand-in for Play services' LocationCallback: the fused location provider runs inside the Play
// services app, which this host lacks (see FusedLocationProviderClient.kt). Java, as the real one,
// so that an override may take the result as nullable or not.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /**
     * The real class also offers onLocationAvailability.
     */
    public void onLocationResult(LocationResult result) {
    }
}
