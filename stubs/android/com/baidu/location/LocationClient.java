/*
 * Stand-in for the location SDK's client (package com.baidu.location), a device service.
 * It hands on to Android's LocationManager for fixes and to Android's Geocoder for the address,
 * and passes each fix as a BDLocation to every registered listener.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER
    };

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Delivers the newest last known fix of the enabled providers at once, then asks each provider
     * for updates on the main looper. A second call does nothing.
     */
    public void start() {
        if (started || locationManager == null) {
            return;
        }
        started = true;
        Location newest = null;
        for (String provider : PROVIDERS) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no last known location from " + provider, e);
            }
        }
        if (newest != null) {
            // The newest last known fix is delivered synchronously inside start(), before any
            // updates are requested, so listeners must be registered beforehand; the real SDK
            // delivers results later through its own location service.
            deliver(newest);
        }
        for (String provider : PROVIDERS) {
            try {
                if (!locationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, 0, 0, systemListener,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no location updates from " + provider, e);
            }
        }
    }

    private void deliver(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        Address address = null;
        try {
            List<Address> found = geocoder.getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "no address for " + lat + "," + lng, e);
        }
        BDLocation fix = address == null
                ? new BDLocation(lat, lng, null, null, null, null, null)
                : new BDLocation(lat, lng, address.getCountryName(), address.getAdminArea(),
                        address.getLocality(), address.getThoroughfare(),
                        address.getSubThoroughfare());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
