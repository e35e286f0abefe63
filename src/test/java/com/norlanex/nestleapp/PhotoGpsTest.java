/*
 * Exercises the shop GPS map and the camera. The map helper stores a configuration, a shop
 * position and an empty list of location remarks, then opens GpsCoordinates. The tests feed it
 * location readings and check the activity result and the values kept in DataHolder. A reading far
 * from the shop brings up an out-of-store dialog, depending on user type, app type and radius. The
 * camera test checks the name a photo is stored under and that it comes out portrait.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlanex.nestleapp.bo.Configuration;
import com.norlanex.nestleapp.bo.Location;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.BrandSelectionScreen;
import com.norlanex.nestleapp.ui.CameraActivity;
import com.norlanex.nestleapp.ui.GpsCoordinates;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoGpsTest extends AppTestCase {

    /** The map as ShopImageAndLocationScreen opens it for a shop at 24.8546, 67.0295, under this configuration. */
    private static GpsCoordinates map(String userType, String appType, int radius) {
        Context context = RuntimeEnvironment.getApplication();
        // The configuration is built from JSON, so only userType, appType and shopRadius are set.
        // Radius -1 is used below to turn the check off.
        UserPreferences.getPreferences().saveConfigurations(context, new Gson().fromJson("{\"userType\": \"" + userType
                + "\", \"appType\": \"" + appType + "\", \"shopRadius\": " + radius + "}", Configuration.class));
        Location shop = new Location();
        shop.setLatitude("24.8546");
        shop.setLongitude("67.0295");
        UserPreferences.getPreferences().setShopLocation(context, shop);
        UserPreferences.getPreferences().saveLocationRemarks(context, new ArrayList<>());
        return start(GpsCoordinates.class, new Intent(context, GpsCoordinates.class).putExtra("type", 5));
    }

    /** Opened before location was allowed: the map asks, and once allowed, a fix inside the radius is handed back. */
    @Test
    public void aFixInsideTheShopRadiusIsHandedBack() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned on before the map opens, and the test then waits for the map to ask for
        // location permission.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GpsCoordinates gps = map("NFL", "BA", 200);
        waitFor(() -> shadowOf(gps).getLastRequestedPermission() != null);
        // The grant is recorded on the application, then the callback is invoked directly with a
        // granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        gps.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Left for a moment and come back to: the updates start again.
        idleMainLooper();
        new Instrumentation().callActivityOnStop(gps);
        new Instrumentation().callActivityOnRestart(gps);
        // 24.8550 is 0.0004 degrees of latitude, about 44 m, from the shop's 24.8546. That is
        // inside the radius of 200, so the map finishes with RESULT_OK. The stored text drops the
        // trailing zero.
        fetchGpsFix(gps, 24.8550, 67.0297);
        assertTrue(gps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gps).getResultCode());
        assertEquals("24.855", DataHolder.getDataHolder().getLatitude());
        assertEquals("67.0297", DataHolder.getDataHolder().getLongitude());
    }

    /** An NFL visit 1.7 km from its shop: Cancel stays on the map, a picked location remark keeps the fix and goes with the shop. */
    @Test
    public void anNflVisitOutOfTheShopRadiusGoesOnWithAPickedLocationRemark() {
        setUpLocationAndCameras();
        MainScreen main = (MainScreen) next(submitLogin("NFL001", "pass321"));
        Activity visit = visitFirstShop(main);
        // 0.0154 degrees of latitude is about 1.7 km, far outside the shop radius, so the reading
        // here brings up the out-of-store dialog.
        double latitude = Double.parseDouble(UserPreferences.getPreferences().getShopLocation(visit).getLatitude()) + 0.0154;
        visit.findViewById(R.id.gps_image).performClick();
        Activity gps = next(visit);
        fetchGpsFix(gps, latitude, 67.0295);
        assertEquals(gps.getString(R.string.out_of_store), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.collection_heading_text)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After Cancel the map stays open. The next reading offers the remark list, and picking
        // row 1 closes the map with that reading.
        fetchGpsFix(gps, latitude, 67.0295);
        assertFalse(gps.isFinishing());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
        assertTrue(gps.isFinishing());
        visit.findViewById(R.id.selfiImage).performClick();
        takePhoto(next(visit));
        // Submitting opens BrandSelectionScreen and uploads the shop record. The pick of row 1
        // arrives as locationRemark 2, along with the out-of-store latitude.
        visit.findViewById(R.id.submit).performClick();

        assertTrue(next(visit) instanceof BrandSelectionScreen);
        waitFor(() -> BackendServer.uploads("shop", 4).size() == 1);
        JsonObject shop = BackendServer.uploads("shop", 4).get(0);
        assertEquals(2, shop.get("locationRemark").getAsInt());
        assertEquals(latitude, shop.get("latitude").getAsDouble(), 1e-9);
    }

    /** A fix 1.7 km from the shop: NDN is asked too, the check is off at radius -1 and for other user types. */
    @Test
    public void outOfStoreCheck() {
        setUpLocationAndCameras();
        // Under app type NDN a BA user gets the dialog too, so the map stays open. It is dismissed
        // and finished by hand before the next map opens.
        GpsCoordinates ndn = map("BA", "NDN", 200);
        fetchGpsFix(ndn, 24.8700, 67.0295);
        assertFalse(ndn.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        ndn.finish();

        // Radius -1 lets the 1.7 km reading through for NFL, and a BA user under app type BA is
        // not checked.
        GpsCoordinates off = map("NFL", "BA", -1);
        fetchGpsFix(off, 24.8700, 67.0295);
        assertTrue(off.isFinishing());
        assertEquals("24.87", DataHolder.getDataHolder().getLatitude());

        GpsCoordinates ba = map("BA", "BA", 200);
        fetchGpsFix(ba, 24.8700, 67.0295);
        assertTrue(ba.isFinishing());
    }

    @Test
    public void aPhotoIsSavedUnderItsTypeTurnedToPortraitAndHandedBack() {
        setUpLocationAndCameras();
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences.getPreferences().setDayActivityId(context, 7);
        // imageType 10 and day activity 7 give the stored name 10_7 read back below.
        Activity camera = start(CameraActivity.class, new Intent(context, CameraActivity.class).putExtra("imageType", 10).putExtra("frontCam", true));
        takePhoto(camera);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(AppController.getInstance().loadImageFromStorage("10_7").getPath());
        // 480 wide by 640 high: the saved bitmap is portrait.
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
    }
}
