package com.norlanex.nestleapp;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.ShopListScreen;

import org.junit.Test;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DayTest extends AppTestCase {

    /** Present syncs what waits (a live location here: its reply must carry the chain on) and opens the shop list. */
    @Test
    public void startDayWithPresentSyncsAndOpensTheShopList() {
        MainScreen main = loginMain();
        recordLiveLocation("24.86");
        startDay(main, 1);
        Activity shops = next(main);
        assertTrue(shops instanceof ShopListScreen);
        assertEquals(4, ((ListView) shops.findViewById(R.id.product_list)).getCount());
        assertEquals(1, BackendServer.uploads("location", 1).size());
    }

    @Test
    public void endDayWithSelfieAndGpsEndsTheDayAndSyncsIt() {
        setUpLocationAndCameras();
        MainScreen main = mainWithDayStarted(loginMain());
        long id = UserPreferences.getPreferences().getDayActivityId(main);
        clickMenu(main, main.getString(R.string.start_day)); // the day's tile, showing End Day
        Activity end = next(main);
        gpsAndSelfie(end, 24.9, 67.1);
        end.findViewById(R.id.submit).performClick();
        assertEquals(main.getString(R.string.end_day_alert), dialogMessage());
        pressPositiveButton();
        waitFor(() -> BackendServer.uploads("dayActivity", 1).size() == 1);
        assertFalse(UserPreferences.getPreferences().isDayStarted(main));
        assertTrue(end.isFinishing());
        JsonObject day = BackendServer.uploads("dayActivity", 1).get(0);
        assertEquals(id, day.get("id").getAsLong());
        assertEquals("24.9", day.get("dayEndLatitude").getAsString());
        assertTrue(day.has("dayEndTime"));
        assertTrue(BackendServer.storedObject(day.get("dayEndImageUrl").getAsString()).exists());
    }
}
