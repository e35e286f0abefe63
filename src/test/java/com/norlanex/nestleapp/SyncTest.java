/*
 * Exercises the app's background and sync paths against the server: the alarm-driven random
 * selfie, live locations from the location service, a full sync of pending data, the unsynced
 * review screen, an image whose file is missing, and how server error replies are shown and
 * stored. Services are built and started by hand from the intents the app scheduled or started.
 */
package com.norlanex.nestleapp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.LocationService;
import com.norlanex.nestleapp.service.TakePictureService;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.UnSyncActivity;
import com.norlanex.nestleapp.ui.UnSyncImageActivity;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends AppTestCase {

    @Test
    public void randomSelfieIsRequestedTakenAndSynced() {
        MainScreen main = mainWithDayStarted(loginMain());
        Application app = RuntimeEnvironment.getApplication();
        // The selfie request is scheduled as an alarm, and its pending intent is replayed to build
        // TakePictureService directly.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Robolectric.buildService(TakePictureService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 2 must be present now and gone once the photo is taken.
        assertNotNull(shadowOf(notifications).getNotification(2));
        // The image id is read before the photo so the uploaded row can be matched back to the
        // local record.
        long id = UserPreferences.getPreferences().getSelfiImageId(main);

        MainScreen back = start(MainScreen.class, null);
        assertEquals("Please take your selfie now.", dialogMessage());
        pressPositiveButton();
        takePhoto(next(back));
        assertNull(shadowOf(notifications).getNotification(2));

        syncAndWait(back);
        // Random images arrive as rows keyed by request time and image URL, so one row means one
        // upload.
        List<JsonObject> got = BackendServer.uploads("randomImage", 1);
        assertEquals(1, got.size());
        String key = got.get(0).get("imageUrl").getAsString();
        // The row's imageUrl must equal both the local record's URL and the object key whose bytes
        // the server holds.
        assertEquals(key, SyncDataDao.checkRandomImage(id).getImageUrl());
        assertTrue(BackendServer.storedObject(key).length() > 0);
        assertEquals(0, SyncDataDao.getUnSyncRandomImageCount());
    }

    @Test
    public void liveLocationsAreRecordedWhileTheDayRuns() {
        setUpLocationAndCameras();
        Application app = RuntimeEnvironment.getApplication();
        mainWithDayStarted(loginMain());
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records a started service without running it, so the service is created and
        // started here from the recorded intent.
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        deliverGpsFix(24.8601, 67.0011);
        // The fix is stored asynchronously, so the test waits until one unsynced location appears.
        waitFor(() -> SyncDataDao.getUnSyncLiveLocation() == 1);
        assertEquals("24.8601", SyncDataDao.getLiveLocationList().get(0).getLatitude());
    }

    /** Every kind of pending data goes, each marked synced from its reply, and the icon turns green. */
    @Test
    public void syncSendsAllPendingDataAndTurnsTheIconGreen() {
        MainScreen main = mainWithDayStarted(loginMain());
        recordLiveLocation("24.86");
        Surveyor me = UserPreferences.getPreferences().getSurveyor(main);
        me.setAccountTitle("Ali Raza");
        // Marking the surveyor as updated makes sync send the profile as well.
        me.setIsUpdated("Y");
        UserPreferences.getPreferences().saveSurveyor(main, me);
        // The main screen is started again so it reads the pending data and shows the not-synced
        // icon.
        main = start(MainScreen.class, null);
        assertEquals(R.drawable.ic_not_synced, syncIcon(main));

        syncAndWait(main);
        assertEquals(1, BackendServer.uploads("dayActivity", 1).size());
        assertEquals(1, BackendServer.uploads("location", 1).size());
        // The server copies known profile fields into its surveyor record, which is where the
        // account title shows up.
        assertEquals("Ali Raza", BackendServer.surveyor(1).get("accountTitle").getAsString());
        assertEquals(0, SyncDataDao.getUnSyncDayActivityCount());
        assertEquals(0, SyncDataDao.getUnSyncLiveLocation());
        // The sync result dialog is closed before the icon is checked.
        pressPositiveButton();
        assertEquals(R.drawable.ic_synced, syncIcon(main));
    }

    @Test
    public void unsyncedReviewSendsTheDayAndTodaysShops() {
        MainScreen main = mainWithDayStarted(loginMain());
        int day = (int) UserPreferences.getPreferences().getDayActivityId(main);
        // The shop goes into both the sync list and the shop data, with route -1 and an image key
        // built from the day id, so the review screen has one shop to send.
        SyncDataDao.insertSyncShop(day, -1, 1);
        CeShop shop = new CeShop();
        shop.setId(1);
        shop.setActivityId(day);
        shop.setRouteId(-1);
        Image image = new Image();
        image.setImageUrl("5_" + day + "_-1_1");
        shop.setShopImage(image);
        shop.setVisitDateTime(AppController.getInstance().getCurrentTime());
        shop.setIsS3Bucket("Y");
        SyncDataDao.insertSyncShopData(shop);

        // UnSyncImageActivity is expected to hand over to UnSyncActivity, which starts sending
        // with no further click.
        UnSyncActivity review = (UnSyncActivity) next(start(UnSyncImageActivity.class, null));
        assertEquals(1, ((RecyclerView) review.findViewById(R.id.us_shop_list)).getAdapter().getItemCount());
        waitFor(() -> BackendServer.uploads("shop", 1).size() == 1 && SyncDataDao.getUnSyncShopCount() == 0
                && review.findViewById(R.id.iv_attendancsyncDone).getVisibility() == View.VISIBLE);
        assertEquals(1, BackendServer.uploads("dayActivity", 1).size());
        assertEquals(0, SyncDataDao.getUnSyncDayActivityCount());
        RecyclerView shops = review.findViewById(R.id.us_shop_list);
        // A RecyclerView creates its child views only during layout, so it is laid out by hand
        // before the first row is read.
        shops.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, shops.getChildAt(0).findViewById(R.id.iv_shopsyncDone).getVisibility());
    }

    /** An image whose file is gone is marked corrupt, its dialog closed, and the chain goes on to the data. */
    @Test
    public void chainGoesOnPastMissingImages() {
        MainScreen main = mainWithDayStarted(loginMain());
        int day = (int) UserPreferences.getPreferences().getDayActivityId(main);
        // The image row points to a file path that does not exist on the device.
        SyncDataDao.insertVisitImage(day, -1, 10, "10_" + day, "SAMSUNG/x/10_" + day + ".jpeg", -1);
        syncAndWait(main);
        assertTrue(new SyncDataDao().getNonSyncImagesList("notSync").isEmpty());
        // The progress dialog opened for the image must be closed again, or it would stay on
        // screen after sync.
        assertFalse(AppController.getInstance().getpDialog().isShowing());
        assertEquals(1, BackendServer.uploads("dayActivity", 1).size());
    }

    /** A message is shown and the data kept; 4 (a newer version) and 7 (blocked) are stored and alerted again at start. */
    @Test
    public void serverErrorBodiesAreShownAndStored() throws Exception {
        MainScreen main = mainWithDayStarted(loginMain());
        UserPreferences preferences = UserPreferences.getPreferences();
        int port = URI.create(System.getProperty("api.url")).getPort();
        // Changing the stored id leaves surveyor 1 unknown. Every request then fails with "Unknown
        // surveyor 1." and the day activity stays unsynced.
        BackendServer.surveyor(1).addProperty("id", 99);
        main.findViewById(R.id.sync_icon).performClick();
        waitForDialog("Unknown surveyor 1.");
        assertEquals(1, SyncDataDao.getUnSyncDayActivityCount());

        String version = "Version 1.5 of the app is out. Please update to continue.";
        Path newer = Files.createTempFile("data", ".json");
        // replaceFirst must match the file's exact spacing. Otherwise the copy is unchanged and no
        // update failure follows.
        Files.write(newer, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")
                .replaceFirst("\"appVersion\": \"1.4\"", "\"appVersion\": \"1.5\"").getBytes("UTF-8"));
        System.setProperty("server.data", newer.toString());
        try {
            // start stops the running server and reloads data from the server.data property, so
            // the property is set first and can be cleared right after.
            BackendServer.start(port);
            main.findViewById(R.id.sync_icon).performClick();
            // The server rejects any request whose version header is below appVersion with an
            // error reply of id 4, and it sends the update URL in a header.
            waitForDialog(version);
        } finally {
            System.clearProperty("server.data");
            Files.delete(newer);
        }
        assertEquals(4, preferences.getStatusCode(main));
        assertEquals("1.5", preferences.getUpdatedVersion(main));
        MainScreen again = start(MainScreen.class, null);
        assertEquals(version, dialogMessage());
        pressPositiveButton();
        // The server builds the update URL from the request host followed by the data file's
        // updateUrl.
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().endsWith("downloads/app-latest.apk"));

        // Restarting with the default data file undoes both the changed id and the newer version,
        // and it clears all stored uploads.
        BackendServer.start(port);
        BackendServer.surveyor(1).addProperty("blocked", true);
        String blocked = "Your account has been blocked. Please contact your supervisor.";
        main.findViewById(R.id.sync_icon).performClick();
        waitForDialog(blocked);
        // The stored status code is the id of the server's error reply: 4 for the version failure,
        // 7 for a blocked account.
        assertEquals(7, preferences.getStatusCode(main));
        // Dialogs shown so far are forgotten, so the next dialogMessage can only come from the new
        // screen.
        ShadowDialog.reset();
        start(MainScreen.class, null);
        assertEquals(blocked, dialogMessage());
    }
}
