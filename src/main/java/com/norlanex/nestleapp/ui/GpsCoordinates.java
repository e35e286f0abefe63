/*
 * Shows a map, gets fine location permission, checks the device location settings, then streams
 * high-accuracy fixes from the fused provider and redraws a green marker and a radius circle for
 * each fix. The latest fix is kept in updatedLocation. The fetch button or the skip button hands
 * it to one of two paths, chosen by the "type" extra. Types 3 and 5 may check the distance to the
 * stored shop, then write the coordinates to DataHolder and finish with RESULT_OK. Other types
 * confirm and then record the end of the day with the coordinates. Updates are removed in onStop
 * and requested again in onRestart when permission is held.
 */
package com.norlanex.nestleapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class GpsCoordinates extends FragmentActivity implements
        OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Assigned in onMapReady; updateLocationUI does nothing while this is still null.
     */
    private GoogleMap mMap;
    private Button fetch;

    // milliseconds
    private long UPDATE_INTERVAL = 10000;
    // the fastest rate in milliseconds at which your app can handle location
    // updates
    private long FASTEST_INTERVAL = 5000;

    /**
     * Location accepted by updateLocation; doneLocation reads its latitude and longitude, so it
     * must be set before doneLocation runs.
     */
    private Location currentLocation;
    /**
     * Newest fix written by updateUI; it stays null until the first fix arrives, and
     * updateLocation treats null as having no fix yet.
     */
    private Location updatedLocation;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private Marker currentPositionMarker;
    /**
     * False until a fix has moved the camera; the my-location button clears it so the next fix
     * recenters the map.
     */
    private boolean isLocationArrived;

    /**
     * Set by getLocationPermission when ACCESS_FINE_LOCATION is already held, and by
     * onRequestPermissionsResult; onMapReady and onRestart request updates only when it is true.
     */
    private boolean mLocationPermissionGranted;

    private int shopId;
    /**
     * Taken from the "type" extra, or -1 when the extra is absent. Types 3 and 5 take the shop
     * path in both click handlers; 5 also draws the shop marker and enables the distance check;
     * every other value takes the end-of-day path.
     */
    private int screenType;
    private Circle mapCircle;
    /**
     * Shop radius from the configuration, in metres as used by distanceTo and the map circle; -1
     * turns off the out-of-store check.
     */
    private int radius = 0;
    /**
     * Shop position with string coordinates, parsed into numbers by addShopMarker and
     * getShopLocation.
     */
    private com.norlanex.nestleapp.bo.Location shopLocation;
    private Button skip;
    private SupportMapFragment mapFragment;
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private LatLng shopLatLng;
    private LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        setContentView(R.layout.activity_gps_screen);

        // Read before the map is ready, because onMapReady uses it to decide whether to draw the
        // shop marker.
        screenType = getIntent().getIntExtra("type", -1);

        // Radius and shop location are read once per creation, so configuration changes made while
        // this screen is open are not seen.
        radius = UserPreferences.getPreferences().getConfigurations(this).getShopRadius();
        shopLocation = UserPreferences.getPreferences().getShopLocation(this);

        fetch = (Button) findViewById(R.id.fetch);
        skip = (Button) findViewById(R.id.skip);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Fetch becomes visible 15000 ms after creation, by which time fixes may have arrived; the
        // Runnable is queued on the button's view.
        fetch.postDelayed(new Runnable() {
            public void run() {
                fetch.setVisibility(View.VISIBLE);
            }
        }, 15000);

        // Permission, settings check and updates all start in onMapReady, so nothing is drawn
        // before the map exists.
        mapFragment.getMapAsync(this);

        shopId = getIntent().getIntExtra("shopId", -1);

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(GpsCoordinates.this);
        // A batch may hold several fixes; each is passed to updateUI in order, so the last one in
        // the batch ends up as updatedLocation and on the map.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    updateUI(location);
                }
            }
        };
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setOnMyLocationButtonClickListener(this);
        // Order matters: the permission flag must be set before updateLocationUI reads it. The
        // settings check then starts updates, once permission is held; a grant starts them later.
        getLocationPermission();
        updateLocationUI();
        if (mLocationPermissionGranted)
            createLocationRequest();

        // Only type 5 shows the shop, matching the only type that runs the distance check.
        if (screenType == 5) {
            addShopMarker(shopLocation);
        }
    }

    /**
     * No permission check here; the lint warning is suppressed because callers reach this only
     * through the settings check or the settings dialog result.
     */
    @SuppressWarnings({"MissingPermission"})
    private void startLocationUpdates(LocationRequest request) {
        mFusedLocationProviderClient.requestLocationUpdates(request, mLocationCallback, null);
    }

    /**
     * Shared entry point for map ready, permission grant, restart, the my-location button and the
     * no-fix branches; it builds a fresh request and hands it to the settings check, which starts
     * updates on success.
     */
    protected void createLocationRequest() {
        checkLocationSettings(prepareLocationRequest());
    }

    /**
     * Fixes are requested every 10000 ms but may arrive as often as every 5000 ms when other apps
     * receive location; high-accuracy priority favours GPS.
     */
    private LocationRequest prepareLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(UPDATE_INTERVAL);
        request.setFastestInterval(FASTEST_INTERVAL);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    /**
     * Asks Play services whether the device settings satisfy the request. Success starts updates
     * with the same request. A resolvable failure opens the system dialog, whose answer returns in
     * onActivityResult. Any other failure, or a failed send, leaves updates off. Both listeners
     * are scoped to this activity.
     */
    private void checkLocationSettings(LocationRequest mLocationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(GpsCoordinates.this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(GpsCoordinates.this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                startLocationUpdates(mLocationRequest);
            }
        });
        task.addOnFailureListener(GpsCoordinates.this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                        resolvableApiException.startResolutionForResult(GpsCoordinates.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings dialog result is handled. RESULT_OK starts updates with a new request
        // of the same parameters and no second settings check; a cancel leaves updates off.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                startLocationUpdates(prepareLocationRequest());
            }
        }
    }

    /**
     * If fine location is already held it just sets the flag. Otherwise it shows the system prompt
     * with request code 1, and the flag stays as it was until onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }

    }

    /**
     * Replaces the previous marker and circle instead of adding more, so only the newest fix is on
     * the map. The camera moves to zoom 14 only for the first fix after creation or after the
     * my-location button.
     */
    private void updateUI(Location location) {
        updatedLocation = location;
        Log.e("### accuracy ###", updatedLocation.getAccuracy() + "");

        if (updatedLocation != null) {

            // Old overlays are removed first; without this, every fix would leave another marker
            // and circle behind.
            if (currentPositionMarker != null) {
                currentPositionMarker.remove();
            }
            if (mapCircle != null) {
                mapCircle.remove();
            }
            latLng = new LatLng(updatedLocation.getLatitude(), updatedLocation.getLongitude());
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title("Current Position");
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            currentPositionMarker = mMap.addMarker(options);

            // The circle is centered on the same point as the marker.
            addCircularRadius(latLng);

            if (!isLocationArrived) {
                isLocationArrived = true;
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(14).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Called from onStop and before each finish, so the callback stops receiving fixes once the
     * screen is hidden or done.
     */
    private void removeUpdates() {
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Pairs with onRestart: updates stop whenever the screen is hidden and start again on return,
     * and the permission flag survives in between.
     */
    @Override
    protected void onStop() {
        super.onStop();
        removeUpdates();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mLocationPermissionGranted)
            createLocationRequest();
    }

    /**
     * Clears the flag first, so a denial, an empty result array or another request code leaves it
     * false. Only a grant for request code 1 enables the my-location layer and starts the settings
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    updateLocationUI();
                    createLocationRequest();
                }
            }
        }

    /**
     * Sets the my-location layer and button to match the flag. When permission is missing it asks
     * again, so every call made without permission can show the prompt. A SecurityException from
     * setMyLocationEnabled is only logged.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);

            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Reruns the settings check and clears isLocationArrived so the next fix recenters the camera;
     * returning true stops the map's default move to the current location.
     */
    @Override
    public boolean onMyLocationButtonClick() {

        createLocationRequest();
        isLocationArrived = false;
        return true;
    }

    /**
     * Wraps the base context with ViewPump so its interceptors apply to views inflated in this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Uses whatever updatedLocation holds at the moment of the click, which may still be null if
     * no fix has arrived.
     */
    public void onFetchClicked(View view) {
        if (screenType == 3 || screenType == 5) {
            updateLocation(updatedLocation);
        } else {
            updateDayActivityAlert(updatedLocation);
        }
        }

    /**
     * Passes a new Location whose latitude and longitude default to 0.0. It is not null, so
     * updateLocation accepts it; for type 5 with an active check, its distance to the shop decides
     * whether the out-of-store alert appears.
     */
    public void onSkipClicked(View view) {
        if (screenType == 3 || screenType == 5) {
            updateLocation(new Location(""));
        } else {
            updateDayActivityAlert(new Location(""));
        }
    }

    /**
     * For type 5, with a shop whose latitude and longitude are both positive, the check applies
     * when radius is not -1 and the user type is NFL or NIVEA or the app type is NDN. Farther than
     * radius metres shows the out-of-store alert and keeps the screen open. Example: radius 100
     * and a fix 150 m away alerts; 80 m finishes. Every other case sets the location remark to -1
     * and calls doneLocation.
     */
    private void updateLocation(Location location) {
        if (location != null) {
            currentLocation = location;

            Location shopLocation = getShopLocation();

            // A shop with a zero or negative latitude or longitude, including one with no stored
            // coordinates, skips the distance check.
            if (screenType == 5 && shopLocation.getLatitude() > 0 && shopLocation.getLongitude() > 0) {
                if (radius != -1 && (UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NFL")
                        || UserPreferences.getPreferences().getConfigurations(this).getAppType().equalsIgnoreCase("NDN")
                        || UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NIVEA"))
                        && currentLocation.distanceTo(shopLocation) > radius) {
                    AlertDialogHelper.getDialogHelper().showCheckInAlert(this, getString(R.string.alert_title), getString(R.string.out_of_store));
                }else {
                    UserPreferences.getPreferences().setLocationRemark(this, -1);
                    doneLocation();
                }
            } else {
                UserPreferences.getPreferences().setLocationRemark(this, -1);
                doneLocation();
            }
        } else {
            // With no fix, if AppController.isGpsEnable() returns false the settings check runs
            // again; otherwise the gps_alert message is shown.
            if(!AppController.getInstance().isGpsEnable()){
                createLocationRequest();
            }else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.gps_alert));
            }
        }
    }

    /**
     * Stores the coordinates as strings in the shared DataHolder, where
     * InterceptionScreen.insertInterception reads them. For example, 12.5 becomes "12.5". It then
     * stops updates and returns RESULT_OK.
     */
    public void doneLocation() {
        DataHolder.getDataHolder().setLatitude("" + currentLocation.getLatitude());
        DataHolder.getDataHolder().setLongitude("" + currentLocation.getLongitude());
        removeUpdates();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clears the DataHolder coordinates to null but still finishes with RESULT_OK, so the result
     * code alone does not separate it from doneLocation.
     */
    public void outOfStoreLocation() {
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        removeUpdates();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only shows the confirmation dialog, passing it the location; nothing is written here.
     */
    private void updateDayActivityAlert(Location location) {
        AlertDialogHelper.getDialogHelper().showGPSUpdateFoundAlert(this, location,
                getString(R.string.alert_title), getString(R.string.end_day_alert));
    }

    /**
     * Marks the day as not started and stores the current time and the coordinates as the end of
     * the day activity whose id is held in preferences, then finishes with RESULT_OK. A null
     * location takes the same no-fix branch as updateLocation.
     */
    public void updateDayActivity(Location location) {

        if (location != null) {

            UserPreferences.getPreferences().setDayStarted(this, false);
            SyncDataDao.updateEndTime(UserPreferences.getPreferences().getDayActivityId(this),
                    AppController.getInstance().getCurrentTime(), location.getLatitude() + "",
                    location.getLongitude() + "");

            setResult(RESULT_OK);
            finish();

        } else {
            if(!AppController.getInstance().isGpsEnable()){
                createLocationRequest();
            }else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.gps_alert));
            }
        }
    }

    /**
     * Draws nothing when the shop or either coordinate is null; a coordinate that is not a number
     * makes parseDouble throw NumberFormatException.
     */
    private void addShopMarker(com.norlanex.nestleapp.bo.Location location) {
        if (location != null) {
            if (location.getLatitude() != null && location.getLongitude() != null) {
                shopLatLng = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                MarkerOptions options = new MarkerOptions()
                        .position(shopLatLng)
                        .title("Shop")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                mMap.addMarker(options);
            }
        }
    }
    /**
     * Always returns a Location; with no stored shop or a null coordinate, both values stay 0.0.
     */
    private Location getShopLocation() {
        Location location = new Location("");
        if (this.shopLocation != null) {
            if (this.shopLocation.getLatitude() != null && this.shopLocation.getLongitude() != null) {
                location.setLatitude(Double.parseDouble(this.shopLocation.getLatitude()));
                location.setLongitude(Double.parseDouble(this.shopLocation.getLongitude()));
            }
        }
        return location;
    }

    /**
     * Draws a filled circle with no outline, radius metres around the fix; Math.max turns -1 into
     * 0, so the circle is drawn with zero size.
     */
    private void addCircularRadius(LatLng latLng){
        mapCircle = mMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(Math.max(radius, 0))
                .strokeWidth(0f)
                .fillColor(0x3E03A9F4));
    }
}
