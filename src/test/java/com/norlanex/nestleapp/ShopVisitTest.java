/*
 * Exercises visits that begin with GPS and a selfie. A shop visit must start the day and be
 * uploaded with its photo, and a distribution check-in must be sent when the day then starts. The
 * view-shops list goes through routes for the second user and otherwise shows every shop
 * read-only.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.BrandSelectionScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.RouteListScreen;
import com.norlanex.nestleapp.ui.ShopListScreen;

import org.junit.Test;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopVisitTest extends AppTestCase {

    @Test
    public void shopVisitWithPhotoAndGpsStartsTheDayAndIsSynced() {
        setUpLocationAndCameras();
        MainScreen main = loginMain();
        Activity visit = visitFirstShop(main);
        assertEquals("Mobile Mart Saddar", textOf(visit, R.id.name));
        // The server keeps coordinates as the strings it received, so the later checks need these
        // exact digits.
        gpsAndSelfie(visit, 24.8547, 67.0296);
        visit.findViewById(R.id.submit).performClick();

        assertTrue(next(visit) instanceof BrandSelectionScreen);
        assertTrue(UserPreferences.getPreferences().isDayStarted(main));
        // A retry of the same record replaces it on the server, so one each means exactly one
        // distinct shop and one day activity arrived.
        waitFor(() -> BackendServer.uploads("shop", 1).size() == 1 && BackendServer.uploads("dayActivity", 1).size() == 1);
        JsonObject shop = BackendServer.uploads("shop", 1).get(0);
        assertEquals(1, shop.get("id").getAsInt());
        assertEquals("24.8547", shop.get("latitude").getAsString());
        // The shop's image URL is the object key its bytes were PUT under, so the file existing
        // shows the photo was uploaded.
        assertTrue(BackendServer.storedObject(shop.getAsJsonObject("shopImage").get("imageUrl").getAsString()).exists());
        JsonObject day = BackendServer.uploads("dayActivity", 1).get(0);
        assertEquals("67.0296", day.get("longitude").getAsString());
        // storedFiles lists each file part sent with the day activity, so one means a single file
        // came with it.
        assertEquals(1, day.getAsJsonArray("storedFiles").size());
    }

    @Test
    public void distributionCheckInIsSentWhenTheDayThenStarts() {
        setUpLocationAndCameras();
        // Logs in with a different user code from the one loginMain uses.
        MainScreen main = (MainScreen) next(submitLogin("NFL001", "pass321"));
        startDay(main, 0);
        Activity checkIn = next(main);
        gpsAndSelfie(checkIn, 24.8547, 67.0296);
        checkIn.findViewById(R.id.submit).performClick();
        assertTrue(next(checkIn) instanceof BrandSelectionScreen);

        clickMenu(main, main.getString(R.string.start_day));
        assertTrue(next(main) instanceof ShopListScreen);
        assertEquals(13, UserPreferences.getPreferences().getAttendanceRemarkId(main));
        // The server files a day-activity post that lacks dayActivityDetails as a check-in, under
        // the id in its surveyorId header, so 4 is this user's id.
        JsonObject row = BackendServer.uploads("checkIn", 4).get(0);
        // The uploaded check-in keeps remark id 12, while preferences hold 13 once the day has
        // started.
        assertEquals(12, row.get("attendanceRemarkId").getAsInt());
        assertEquals("24.8547", row.get("latitude").getAsString());
    }

    @Test
    public void viewShopsShowsRoutesForNdnAndOtherwiseAllShopsViewOnly() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, main.getString(R.string.view_shops));
        ListView all = next(main).findViewById(R.id.product_list);
        assertEquals(4, all.getCount());
        assertFalse(all.isEnabled());

        MainScreen ndn = mainWithDayStarted(next(submitLogin("NFL001", "pass321")));
        clickMenu(ndn, ndn.getString(R.string.view_shops));
        Activity routes = next(ndn);
        assertTrue(routes instanceof RouteListScreen);
        ((ListView) routes.findViewById(R.id.route_list)).performItemClick(null, 1, 1);
        ListView tuesday = next(routes).findViewById(R.id.product_list);
        assertEquals(2, tuesday.getCount());
        assertTrue(tuesday.isEnabled());
    }
}
