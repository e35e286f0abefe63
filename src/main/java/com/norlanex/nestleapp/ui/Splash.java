/*
 * Shows the splash layout, resets the news and promo visited flags, and waits on a background
 * thread. It then opens MainScreen or LoginScreen according to the stored login flag, finishing
 * itself whatever happens. The wait loop sleeps 50 ms per pass but adds 100 to the counter, and
 * any key press ends it early by clearing m_bSplashActive. checkLocationSettings starts
 * LocationService once location settings pass, or asks the user to resolve them. onActivityResult
 * then starts the service after an OK resolution if it is not already running.
 */
package com.norlanex.nestleapp.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.LocationService;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class Splash extends BaseActivity {
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Wait budget in the loop's own units, which grow by 100 per 50 ms sleep.
     */
    private long m_dwSplashTime = 3000;
    /**
     * While true, the wait loop keeps sleeping without adding to its counter.
     */
    private boolean m_bPaused = false;
    /**
     * Cleared by any key press, which ends the wait on the next loop check.
     */
    private boolean m_bSplashActive = true;

    /**
     * Shares the value 1 with REQUEST_CHECK_SETTINGS. The two arrive through different callbacks,
     * so they do not collide.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        DataHolder.getDataHolder().setNewsVisited(false);
        DataHolder.getDataHolder().setPromoVisited(false);
        Thread splashTread = new Thread() {

            @Override
            public void run() {
                try {
                    long waited = 0;
                    // Example: 3000 / 100 = 30 passes of 50 ms, so an uninterrupted wait lasts
                    // about 1.5 seconds.
                    while (m_bSplashActive && (waited < m_dwSplashTime)) {
                        sleep(50);
                        if (!m_bPaused) {
                            waited += 100;
                        }
                    }
                    if (UserPreferences.getPreferences().isUserLogin(Splash.this)) {
                        Intent intent = new Intent(Splash.this,
                                MainScreen.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Splash.this,
                                LoginScreen.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {

                } finally {
                    finish();
                }

            }
        };
        splashTread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key ends the wait early and still passes the event to the default handling.
        m_bSplashActive = false;
        m_bPaused = false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_bPaused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_bPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping finishes the splash, but the waiting thread is not stopped, so it still opens
        // the next screen when its wait ends.
        super.finish();
        finish();
    }

    private void checkLocationSettings(LocationRequest locationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                startService(new Intent(Splash.this, LocationService.class));
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only resolvable failures lead to the settings dialog. Other failures are
                // dropped, and the service is not started.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(Splash.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    private void getLocationPermission() {
        String fineLocation = Manifest.permission.ACCESS_FINE_LOCATION;
        // Requests fine location only when it is not already granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), fineLocation)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{fineLocation}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts LocationService only after the user accepts the settings change, and only if it
        // is not already running.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            if (!AppController.getInstance().isMyServiceRunning(LocationService.class))
                startService(new Intent(this, LocationService.class));
        }
    }
}
