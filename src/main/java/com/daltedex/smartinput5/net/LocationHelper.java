/*
 * Finds the device location for registered listeners and turns a location into addresses. start
 * reports the best cached fix from the GPS and network providers, then requests network updates;
 * each update that isBetterLocation accepts replaces lastLocation and goes to listeners, and a fix
 * more accurate than 500 m ends the session through stop. lastStartTime marks whether a session is
 * running, so stop notifies listeners once per session. reverseGeocode runs the Geocoder on a pool
 * thread and reports through a GeocodeListener.
 */
package com.daltedex.smartinput5.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.daltedex.smartinput5.func.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * A fix whose accuracy radius is below this many metres is good enough to stop listening.
     */
    private static final float ACCURACY_THRESHOLD_M = 500f;
    // Specify the time interval when the network makes location updates
    private static final long LOCATION_INTERVAL_MS = 5 * 1000;
    // 120 seconds
    private static final int TIME_WINDOW_MS = 1000 * 120;
    // 20 seconds
    private static final long NETWORK_TIMEOUT_MS = 1000 * 20;

    private LocationManager locationManager;
    private List<LocationChangeListener> listeners;
    private Location lastLocation;
    /**
     * Positive while updates are requested, 0 before the first start and -1 after stop; stop acts
     * only when the value is positive.
     */
    private long lastStartTime;
    private Geocoder geocoder;
    private Context context;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this helper, and that thread must have one.
     */
    private Handler handler;
    /**
     * The same instance goes to both requestLocationUpdates and removeUpdates, so stop can
     * unregister it.
     */
    LocationListener listener = new LocationForwarder(this);


    public LocationHelper(Context context) {
        this(context, Locale.getDefault());
    }

    public LocationHelper(Context context, Locale locale) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listeners = new ArrayList<>();
        geocoder = new Geocoder(context, locale);
        this.context = context;
        handler = new Handler();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public boolean isNetworkEnabled() {
        // Below API level FROYO this check is not available, and the method reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
                    LocationManager.NETWORK_PROVIDER);
        } else {
            return false;
        }
    }

    public void start() {
        loadLastKnownLocation();
        for (LocationChangeListener l : listeners) {
            // Listeners first get onLocationReady with the cached fix, which is null when neither
            // provider has one.
            l.onLocationReady(lastLocation);
        }
        // callback
        onStarted();
        requestNetworkUpdates();
        lastStartTime = System.currentTimeMillis();

        // LocationTimeoutTask runs on this helper's handler after NETWORK_TIMEOUT_MS, 20 seconds.
        handler.postDelayed(new LocationTimeoutTask(this), NETWORK_TIMEOUT_MS);
    }

    protected void stop() {
        // Repeated calls and calls before start do nothing, because lastStartTime is set to -1;
        // otherwise updates are removed and each listener gets onLocationStale with the current
        // best fix.
        if (lastStartTime > 0) {
            lastStartTime = -1;
            locationManager.removeUpdates(listener);
            for (LocationChangeListener l : listeners) {
                l.onLocationStale(lastLocation);
            }
        }
    }

    public void addListener(LocationChangeListener listener) {
        // Duplicates are detected by equality, so a listener is notified once per event however
        // often it is added.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    protected void onStarted() {
        // callback
    }

    protected void requestUpdates(String provider) {
        if (provider == null) {
            return;
        }
        try {
            // Updates come at most every 5 seconds with no minimum distance, and only from an
            // enabled provider; a missing location permission raises SecurityException, which
            // leaves no updates requested and reports no error.
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 0, listener);
            }
        } catch (SecurityException ignored) {
            // not permitted, ignore
        }
    }

    /**
     * 停止获取位置，从缓存中读取最后的结果，通过回调给到 listener
     */
    public void refresh() {
        // Listeners hear of the reloaded fix only through onLocationStale, and only while a
        // session is running, because stop does nothing otherwise.
        loadLastKnownLocation();
        stop();
    }

    public boolean isNetworkProviderAvailable() {
        try {
            // True when the network provider exists, whether or not it is enabled; a security or
            // argument error counts as unavailable.
            LocationProvider p = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
            return p != null;
        } catch (SecurityException ex) {
        } catch (IllegalArgumentException ex) {
        }
        return false;
    }

    protected void loadLastKnownLocation() {
        Location gps = null;
        String provider = LocationManager.GPS_PROVIDER;

        try {
            if (provider != null && locationManager.isProviderEnabled(provider)) {
                gps = locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException ignore) {
        } catch (IllegalArgumentException ignore) {
        }

        final Location net = getLastNetworkLocation();
        // 默认使用 GPS 定位结果
        Location newLocation = gps;
        // The network fix replaces the GPS one when isBetterLocation prefers it, which includes
        // the case where GPS has no fix; when both are null, lastLocation becomes null.
        if (net != null && isBetterLocation(net, gps)) {
            newLocation = net;
        }
        lastLocation = newLocation;
    }

    private Location getLastNetworkLocation() {
        Location net = null;
        String provider = LocationManager.NETWORK_PROVIDER;

        try {
            if (provider != null && locationManager.isProviderEnabled(provider)) {
                net = locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException ignore) {
        }

        return net;
    }

    protected void requestNetworkUpdates() {
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    protected void updateLocation(Location location) {
        this.lastLocation = location;
        for (LocationChangeListener l : listeners) {
            l.onLocationRefined(lastLocation);
        }
    }

    public void reverseGeocode(Location location, int maxResults, GeocodeListener callback) {
        // Each call starts a new task for the given location, and the listener is told later
        // through onPostExecute.
        new ReverseGeocodeTask(maxResults, callback).executeInThreadPool(location);
    }

    protected void onLocationUpdate(Location location) {
        // A rejected fix changes nothing. An accepted one goes to listeners as onLocationRefined;
        // a 30 m fix then ends the session, while an 800 m fix or one without accuracy keeps
        // updates running.
        if (isBetterLocation(location, lastLocation)) {
            updateLocation(location);
            if (location.hasAccuracy() && location.getAccuracy() < ACCURACY_THRESHOLD_M) {
                stop();
            }
        }
    }

    protected boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Rules in order: any fix beats a null current one; a fix more than 120 s newer wins and one
     * more than 120 s older loses; otherwise a smaller accuracy radius wins, a newer fix wins
     * unless its radius is larger, and a newer fix from the same provider wins if its radius is at
     * most 200 m larger.
     */
    protected boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        // 使用两个位置的时间差确定是否更优
        long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TIME_WINDOW_MS;
        boolean isSignificantlyOlder = timeDelta < -TIME_WINDOW_MS;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // The difference is truncated to whole metres, so 0.5 m counts as equal. Example: the
        // current fix is 50 m at time 0 and a new fix from the same provider 60 s later is 250 m,
        // which gives 200, not above 200, so the new fix wins; at 260 m it gives 210 and loses.
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentBestLocation.getProvider());

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }


    /**
     * Implement be notified when the location is determined
     */
    public interface LocationChangeListener {
        void onLocationReady(Location location);

        void onLocationStale(Location location);

        void onLocationRefined(Location location);
    }

    public interface GeocodeListener {
        void onAddressesFound(Location location, List<Address> addresses);

        void onAddressNotFound(Location location);
    }

    /**
     * Stores the location in doInBackground so that onPostExecute can pass it back with the
     * addresses.
     */
    class ReverseGeocodeTask extends AsyncTaskBase<Location, List<Address>, List<Address>> {

        private int maxResults;
        private Location location;
        private GeocodeListener callback;

        ReverseGeocodeTask(int maxResults, GeocodeListener callback) {
            this.maxResults = maxResults;
            this.callback = callback;
        }

        @Override
        protected List<Address> doInBackground(Location... locations) {
            List<Address> result;
            Location loc = locations[0];
            this.location = loc;
            try {
                // Any exception from the Geocoder, such as an I/O error, gives null, which ends in
                // onAddressNotFound.
                result = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), maxResults);
            } catch (Exception e) {
                // may be IO exception
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Address> result) {
            // A null result and an empty list both lead to onAddressNotFound; a null callback gets
            // nothing.
            if (result != null && result.size() > 0) {
                if (callback != null) {
                    callback.onAddressesFound(this.location, result);
                }
            } else {
                if (callback != null) {
                    callback.onAddressNotFound(this.location);
                }
            }
        }
    }
}
