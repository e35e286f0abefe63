/*
 * The service turns itself into a foreground service with a low-importance ongoing notification.
 * It then asks the fused provider for updates using AppController's location request. Each
 * delivered fix is stored as a LiveLocation with its latitude, longitude and the current time, but
 * only while the day is marked started. Updates are removed when the service is destroyed.
 */
package com.norlanex.nestleapp.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.LiveLocation;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Foreground service that stores a live location for every fix while the day is started. The
 * data sync sends the stored locations.
 */
public class LocationService extends Service {

    private static final String CHANNEL_ID = "location";
    /**
     * Notification id 1, distinct from the id 2 used by TakePictureService's notification.
     */
    private static final int NOTIFICATION_ID = 1;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    /**
     * The callback is a field so that onDestroy can pass the same instance to
     * removeLocationUpdates.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                // The day flag is checked for every fix, so updates keep arriving after the day
                // ends but nothing more is stored.
                if (UserPreferences.getPreferences().isDayStarted(LocationService.this)) {
                    LiveLocation liveLocation = new LiveLocation();
                    liveLocation.setLatitude(String.valueOf(location.getLatitude()));
                    liveLocation.setLongitude(String.valueOf(location.getLongitude()));
                    // The stored time is when the callback runs, not when the fix was taken, so
                    // several fixes delivered together get the same time.
                    liveLocation.setDateTime(AppController.getInstance().getCurrentTime());
                    SyncDataDao.insertLiveLocationData(liveLocation);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true);
        // From Android O onward, a notification needs its channel to exist before it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // From Android Q onward, the location foreground-service type is passed so the service may
        // keep receiving location while in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Results are delivered on the main looper, so the database inserts in the callback run on
        // the main thread.
        mFusedLocationProviderClient.requestLocationUpdates(AppController.prepareLocationRequest(), mLocationCallback, Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
