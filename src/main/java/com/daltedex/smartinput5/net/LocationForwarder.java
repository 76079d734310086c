/*
 * LocationListener that LocationHelper registers with the LocationManager. It passes each new fix
 * to the helper's onLocationUpdate and stops the helper when the provider reports that it is out
 * of service or temporarily unavailable; enable and disable events are ignored.
 */
package com.daltedex.smartinput5.net;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class LocationForwarder implements LocationListener {

    final LocationHelper owner;

    LocationForwarder(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.onLocationUpdate(location);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE end the session; AVAILABLE and any other
        // status leave updates running.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                owner.stop();
                break;
            default:
                break;
        }
    }
}
