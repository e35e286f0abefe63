/*
 * Drives the OPD and travel claim screens end to end and checks what each submission sent, through
 * the "claim" uploads that BackendServer recorded. pickDate fills the claim date through the real
 * DatePickerDialog. claim finds the sent claim of one benefit type and returns null until it has
 * arrived, so waitFor can poll it. The second test shows that a claim missing its photo or trip
 * type is refused with the same message.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.TravelClaimActivity;
import com.norlanex.nestleapp.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ClaimTest extends AppTestCase {

    /**
     * Opens the picker by clicking the date field, takes the dialog Robolectric saw last, and
     * confirms it with the positive button. The month is zero-based as in DatePickerDialog, so
     * (2024, 4, 2) is sent as 2024-05-02. The main looper is idled afterwards so that work posted
     * by the date callback finishes before the caller types more fields.
     */
    private static void pickDate(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.et_selectclaimdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /**
     * Returns the first "claim" upload whose benefitTypeId equals the given type, or null when
     * none matches; a caller polls on that null until the upload arrives.
     */
    private static JsonObject claim(int benefitTypeId) {
        for (JsonObject o : BackendServer.uploads("claim", 1)) if (o.get("benefitTypeId").getAsInt() == benefitTypeId) return o;
        return null;
    }

    @Test
    public void opdAndTravelClaimsAreSentWithTheirPhotosAndListedInTheClaimSummary() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "OPD Claim");
        Activity opd = next(main);
        opd.findViewById(R.id.upload_claim).performClick();
        takePhoto(next(opd));
        pickDate(opd, 2024, 4, 2);
        type(opd, R.id.amount, "1500");
        type(opd, R.id.remarks, "Checkup");
        opd.findViewById(R.id.b_submit).performClick();
        waitForDialog("Claims uploaded successfully");
        pressPositiveButton();
        assertTrue(opd.isFinishing());
        JsonObject sent = claim(Constants.TYPE_OPD_CLAIM);
        assertEquals("2024-05-02", sent.get("visitDate").getAsString());
        assertEquals(1500, sent.get("amount").getAsInt());
        // The photo taken earlier must come back twice: as the first imageList entry, whose name
        // starts with ClaimImage_17_, and as the single stored file.
        assertTrue(sent.getAsJsonArray("imageList").get(0).getAsJsonObject().get("imageUrl").getAsString().startsWith("ClaimImage_17_"));
        assertEquals(1, sent.getAsJsonArray("storedFiles").size());

        ActivityController<TravelClaimActivity> travel = Robolectric.buildActivity(TravelClaimActivity.class).setup();
        TravelClaimActivity screen = travel.get();
        screen.findViewById(R.id.upload_claim).performClick();
        takePhoto(next(screen));
        // The activity is recreated after the photo, and the submit below must still send exactly
        // one stored file; the screen is re-read from the controller because recreate replaces the
        // instance.
        screen = travel.recreate().get();
        ((Spinner) screen.findViewById(R.id.trip_type)).setSelection(2);
        pickDate(screen, 2024, 4, 3);
        type(screen, R.id.from, "Karachi");
        type(screen, R.id.to, "Hyderabad");
        type(screen, R.id.total_km, "10");
        type(screen, R.id.extra_mileage, "5");
        type(screen, R.id.lodge, "100");
        type(screen, R.id.meal, "50");
        type(screen, R.id.mise, "20");
        // Worked total: the travel expense of 450 plus lodge 100, meal 50 and miscellaneous 20
        // gives 620, which is also the totalTravelExpense that is sent.
        assertEquals("450", textOf(screen, R.id.travel_exp));
        assertEquals("620", textOf(screen, R.id.total_travel_exp));
        screen.findViewById(R.id.b_submit).performClick();
        waitFor(() -> claim(Constants.TYPE_TRAVEL_CLAIM) != null);
        sent = claim(Constants.TYPE_TRAVEL_CLAIM);
        assertEquals("Round", sent.get("tripType").getAsString());
        assertEquals(620, sent.get("totalTravelExpense").getAsInt());
        assertEquals(1, sent.getAsJsonArray("storedFiles").size());

        clickMenu(main, "OPD Summary");
        List<String> rows = summaryRows(next(main).findViewById(R.id.summary_list));
        assertTrue(rows.contains("2024-05-02 Checkup=1500"));
        assertTrue(rows.contains("Total amount=1500"));
    }

    @Test
    public void claimsAreRefusedWithoutAPhotoOrATripType() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "OPD Claim");
        Activity opd = next(main);
        pickDate(opd, 2024, 4, 2);
        type(opd, R.id.amount, "1500");
        opd.findViewById(R.id.b_submit).performClick();
        assertEquals("Please Enter all values.", dialogMessage());

        ActivityController<TravelClaimActivity> travel = Robolectric.buildActivity(TravelClaimActivity.class).setup();
        TravelClaimActivity screen = travel.get();
        screen.findViewById(R.id.upload_claim).performClick();
        takePhoto(next(screen));
        travel.pause().resume();
        pickDate(screen, 2024, 4, 3);
        for (int id : new int[]{R.id.from, R.id.to, R.id.total_km, R.id.extra_mileage, R.id.lodge, R.id.meal, R.id.mise}) type(screen, id, "1");
        // Clearing Robolectric's dialog record drops the date picker as the latest dialog, so the
        // message read after submit comes from the refusal.
        ShadowDialog.reset();
        screen.findViewById(R.id.b_submit).performClick();
        assertEquals("Please Enter all values.", dialogMessage());
    }
}
