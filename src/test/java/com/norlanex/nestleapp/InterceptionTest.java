/*
 * Exercises the interception flows that sit beside the main form. They are the availability and
 * OOS form chain with its sync upload, the manual and market-intelligence reports, and the brand
 * hub with news, promos and its interception start. Also covered are the interception summary
 * stats, campaign stock entered at day start with its stock summary, and the photo screen that
 * comes before the Consumer Interception form. shown flattens a screen to its visible texts, so
 * stats and summaries can be matched as runs of lines.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.CampaignStatsScreen;
import com.norlanex.nestleapp.ui.FormLoadingScreen;
import com.norlanex.nestleapp.ui.InterceptionScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.PromoAndNewsScreen;
import com.norlanex.nestleapp.ui.StartDayScreen;
import com.norlanex.nestleapp.ui.StockSummaryActivity;
import com.norlanex.nestleapp.ui.TakePictureScreen;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterceptionTest extends AppTestCase {

    /** Every visible text on the screen, one per line. */
    private static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(shown(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Starts from the window's decor view, so text outside the content view is included too.
     */
    private static String shown(Activity screen) {
        return shown(screen.getWindow().getDecorView());
    }

    @Test
    public void oosManualReportAndMarketIntelligence() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Availability & OOS");
        // The OOS screen is built from the intent that main tried to start, under a controller, so
        // it can be paused and resumed after the child form closes.
        ActivityController<FormLoadingScreen> oos = Robolectric.buildActivity(FormLoadingScreen.class, shadowOf(main).getNextStartedActivity()).setup();
        formRow(oos.get(), 120).performClick();
        Activity phones = nextForm(oos.get());
        formSwitch(phones, 123).setChecked(false);
        formRow(phones, 124).performClick();
        assertTrue(phones.isFinishing());
        // Rebuilding the form from the same intent shows that the saved switch state is restored:
        // 123 stays off.
        Activity again = Robolectric.buildActivity(FormLoadingScreen.class, phones.getIntent()).setup().get();
        assertFalse(formSwitch(again, 123).isChecked());
        formRow(again, 124).performClick();
        oos.pause().resume();
        saveForm(oos.get(), 113);
        waitForDialog("Data synced successfully.");
        pressPositiveButton();
        assertTrue(oos.get().isFinishing());
        JsonObject sent = BackendServer.uploads("oosSurvey", 1).get(0);
        assertEquals("OOS", sent.get("interceptionType").getAsString());
        // The upload lists answers from both forms: 120 from form 8, then 122 and 123 from form 9.
        // Field 123 is N because its switch was turned off, while 122, left untouched, is Y.
        assertEquals("[{\"surveyId\":0,\"formId\":8,\"fieldId\":120,\"value\":\"Phones\"},{\"surveyId\":0,\"formId\":9,\"fieldId\":122,\"value\":\"Y\"},"
                + "{\"surveyId\":0,\"formId\":9,\"fieldId\":123,\"value\":\"N\"}]", sent.get("ceSurveyDetaiList").toString());

        clickMenu(main, "Manual Report");
        Activity manual = next(main);
        formText(manual, 125).setText("Shelf half empty");
        saveForm(manual, 113);
        clickMenu(main, "Market Intelligence");
        Activity intelligence = next(main);
        formText(intelligence, 125).setText("New rival display");
        saveForm(intelligence, 113);
        List<String> ready = new ArrayList<>();
        // Both reports are read back with the "MANUAL" type, in the order they were saved, each
        // with its own type and status pair.
        for (CeSurvey s : SyncDataDao.getCeSurveyDataList(main, "MANUAL"))
            ready.add(s.getInterceptionType() + " " + s.getInterceptionStatus() + " " + answers(s));
        assertEquals("[MANUAL MANUAL {125=Shelf half empty}, FEEDBACK NOTINTERESTED {125=New rival display}]", ready.toString());
    }

    @Test
    public void brandHubNewsPromosAndInterception() {
        MainScreen main = mainWithDayStarted(loginMain());
        Activity hub = start(PromoAndNewsScreen.class, null);
        clickText(hub, "News");
        // Once the News dialog is showing, exactly one NEWS promo must be stored locally.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, LoginDao.getBrandPromosList("NEWS").size());
        ShadowDialog.getLatestDialog().dismiss();
        clickText(hub, "Promos");
        waitFor(() -> LoginDao.getBrandPromosList("PROMO").size() == 1);
        clickText(hub, "Start Interception");
        Intent form = shadowOf(hub).getNextStartedActivity();
        assertEquals(1, form.getIntExtra("formId", 0));
        assertEquals(1, form.getIntExtra("type", 0));
        assertEquals("MAIN", UserPreferences.getPreferences().getInterceptionType(main));
        // Clearing the started-activity queue lets the null check below see only the second tap,
        // made with brand id 21, which starts no form.
        shadowOf(hub).clearNextStartedActivities();
        UserPreferences.getPreferences().setBrandId(main, 21);
        clickText(hub, "Start Interception");
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void interceptionHubAndStats() {
        MainScreen main = mainWithDayStarted(next(submitLogin("BA002", "pass456")));
        main.findViewById(R.id.submit).performClick();
        Activity hub = next(main);
        clickText(hub, "Start Interception");
        Activity form = next(hub);
        fillConsumerForm(form);
        formRow(form, 109).performClick();

        hub = start(InterceptionScreen.class, null);
        clickText(hub, "Summary");
        Activity stats = next(hub);
        String screen = shown(stats);
        assertTrue(screen, screen.contains("1/15\n1/8\n"));
        assertTrue(screen, screen.contains("Ayesha\n03001234567\nProductive\n"));
    }

    @Test
    public void campaignStockAtDayStartStatsAndStockSummary() {
        MainScreen main = loginMain();
        Activity screen = start(StartDayScreen.class, null);
        // Each label holds a caption, two spaces, a line break and then the value.
        assertEquals("Campaign Name:  \nWinter Deal", textOf(screen, R.id.campaign_name));
        assertEquals("Campaign Price:  \n500 Rs", textOf(screen, R.id.campaign_price));
        ListView items = screen.findViewById(R.id.product_list);
        ((EditText) items.getChildAt(0).findViewById(R.id.quantity)).setText("10");
        clickText(screen, "Start Day");
        assertTrue(screen.isFinishing());
        assertTrue(UserPreferences.getPreferences().isDayStarted(main));

        // The quantity 10 typed for the first product appears in the campaign stats after Phone
        // Case and 0.
        String stats = shown(start(CampaignStatsScreen.class, null));
        assertTrue(stats, stats.contains("Phone Case\n0\n10\n"));

        // The stock form as SelfiGpsFetchScreen.startInterception opens it at a DDS day start.
        UserPreferences.getPreferences().setBrandId(main, -1);
        InterceptionHelper.getInstance().insertInterception(main, "STOCK_INPUT");
        Activity stock = start(FormLoadingScreen.class, new Intent().putExtra("formType", "STOCK_INPUT").putExtra("formId", 206));
        // Fields 126 and 127 appear in the stock summary as Stock Received 20 and Stock In Hand
        // 15.
        formText(stock, 126).setText("20");
        formText(stock, 127).setText("15");
        saveForm(stock, 113);
        String summary = shown(start(StockSummaryActivity.class, null));
        assertTrue(summary, summary.contains("Stock Received\n20\nStock In Hand\n15\n"));
    }

    @Test
    public void interceptionPhotoBeforeTheForm() {
        MainScreen main = mainWithDayStarted(loginMain());
        InterceptionHelper.getInstance().insertInterception(main, "MAIN");
        long id = UserPreferences.getPreferences().getInterceptionId(main);
        Intent intent = new Intent(main, TakePictureScreen.class).putExtra("formId", 1).putExtra("type", 1);
        ActivityController<TakePictureScreen> photo = Robolectric.buildActivity(TakePictureScreen.class, intent).setup();
        TextView submit = photo.get().findViewById(R.id.submit);
        // Before a photo is taken the button offers Skip. After the camera returns and the screen
        // resumes it reads Submit, and the image named 2_ plus the interception id is in storage.
        assertEquals("Skip", submit.getText().toString());
        photo.get().findViewById(R.id.picture).performClick();
        takePhoto(next(photo.get()));
        photo.pause().resume();
        assertEquals("Submit", submit.getText().toString());
        assertTrue(AppController.getInstance().loadImageFromStorage("2_" + id).exists());
        // Submit then opens the Consumer Interception form and passes type 1 through from this
        // screen's intent.
        submit.performClick();
        Activity form = next(photo.get());
        assertEquals("Consumer Interception", textOf(form, R.id.title));
        assertEquals(1, form.getIntent().getIntExtra("type", 0));
    }
}
