/*
 * Covers the day lifecycle on MainScreen and checks what each step stores and sends. Starting a
 * day syncs the pending data and opens the shop list. Ending one with a selfie and GPS fix uploads
 * the same day record with its end fields. Whether start asks for an attendance remark depends on
 * the stored check-ins, and an open day from an earlier date is closed when MainScreen starts.
 * checkIn seeds check-in rows directly through SyncDataDao, so each case controls their date and
 * sync status.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.ShopImageAndLocationScreen;
import com.norlanex.nestleapp.ui.ShopListScreen;
import com.norlanex.nestleapp.utils.AppController;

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
        // The location is recorded before the day starts so the start-day sync has one upload
        // waiting; exactly one location upload is expected afterwards.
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
        // The id is read before ending so the upload can be matched to the day that was open.
        long id = UserPreferences.getPreferences().getDayActivityId(main);
        clickMenu(main, main.getString(R.string.start_day)); // the day's tile, showing End Day
        Activity end = next(main);
        gpsAndSelfie(end, 24.9, 67.1);
        end.findViewById(R.id.submit).performClick();
        assertEquals(main.getString(R.string.end_day_alert), dialogMessage());
        pressPositiveButton();
        // The count is polled after confirming, and only then are the day-started flag and the
        // finishing checked.
        waitFor(() -> BackendServer.uploads("dayActivity", 1).size() == 1);
        assertFalse(UserPreferences.getPreferences().isDayStarted(main));
        assertTrue(end.isFinishing());
        JsonObject day = BackendServer.uploads("dayActivity", 1).get(0);
        assertEquals(id, day.get("id").getAsLong());
        assertEquals("24.9", day.get("dayEndLatitude").getAsString());
        assertTrue(day.has("dayEndTime"));
        // The end selfie's uploaded name must resolve to an object that the backend actually
        // stored.
        assertTrue(BackendServer.storedObject(day.get("dayEndImageUrl").getAsString()).exists());
    }

    /** A check-in from an earlier date, or one of today's not yet submitted, doesn't count: the remark is asked, and Leave goes to its photo; a leave submitted today stops the day. */
    @Test
    public void startDayAsksForARemarkUnlessTodaysCheckInWasSubmitted() {
        MainScreen main = loginMain();
        checkIn(14, "2020-01-05 09:00:00", 2);
        checkIn(12, AppController.getInstance().getCurrentTime(), 0);
        startDay(main, 2);
        assertTrue(next(main) instanceof ShopImageAndLocationScreen);
        assertEquals(14, UserPreferences.getPreferences().getAttendanceRemarkId(main));
        checkIn(14, AppController.getInstance().getCurrentTime(), 2);
        clickMenu(main, main.getString(R.string.start_day));
        assertEquals(main.getString(R.string.leave_message), dialogMessage());
    }

    /**
     * Builds a CeDayActivity holding only the start time and the remark id, and inserts it as a
     * check-in with the given sync status.
     */
    private static void checkIn(int remark, String time, int syncStatus) {
        CeDayActivity row = new CeDayActivity();
        row.setDayStartTime(time);
        row.setAttendanceRemarkId(remark);
        SyncDataDao.insertCheckInDistribution(row, syncStatus);
    }

    /** MainScreen closes a day left open from an earlier date at that date's last minute; today's day stays open. */
    @Test
    public void aDayLeftOpenFromAnEarlierDateIsClosedAtItsLastMinute() {
        MainScreen main = mainWithDayStarted(loginMain());
        assertTrue(UserPreferences.getPreferences().isDayStarted(main));
        CeDayActivity old = new CeDayActivity();
        old.setDayStartTime("2020-01-05 09:00:00");
        // The old day is inserted as a second row and made the current day, so the restart below
        // must close it while the day started above stays open.
        long id = SyncDataDao.insertCeDayActivity(old, 0);
        UserPreferences.getPreferences().setDayActivityId(main, id);
        start(MainScreen.class, null);
        assertFalse(UserPreferences.getPreferences().isDayStarted(main));
        for (CeDayActivity day : SyncDataDao.getDayActivityDataList(main)) {
            // Only the old day's row gets an end time, 23:59:00 on its own date 2020-01-05; every
            // other row must still have none.
            assertEquals(day.getId() == id ? "2020-01-05 23:59:00" : null, day.getDayEndTime());
        }
        assertEquals(2, SyncDataDao.getDayActivityDataList(main).size());
    }
}
