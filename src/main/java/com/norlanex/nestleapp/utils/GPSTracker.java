/*
 * Registers itself for updates from whichever of the GPS and network providers are on, at most
 * every 10 s or 10 m. Fixes only reach the log here, and nothing is stored. isGpsEnable reads the
 * setting through AppController.
 */
package com.norlanex.nestleapp.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Keeps the GPS and network providers listening (no caller stops them), so a fix is ready when a
 * screen asks for one.
 */
public class GPSTracker implements LocationListener {
    private static final String TAG = "GPSTracker";
    // 10 seconds and 10 meters between updates
    private static final long MIN_TIME = 10000;
    private static final float MIN_DISTANCE = 10;
    private Context context;
    private LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startServices() {
        // Without fine location permission it returns quietly, so it must be called again after
        // the user grants it. The lint warning is suppressed because of this check.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A provider that is off at call time is never registered later, because onProviderEnabled
        // does nothing.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // This listener overload delivers on the calling thread's Looper, so call it from the
            // main thread or from another looper thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        }
    }

    /**
     * With GPS off, an activity caller is also offered the location settings.
     */
    public boolean isGpsEnable() {
        boolean enabled = AppController.getInstance().isGpsEnable();
        // A dialog needs an activity window, so any other context just gets the result.
        if (!enabled && context instanceof Activity) {
            AlertDialogHelper.getDialogHelper().showSettingsAlert(context);
        }
        return enabled;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
