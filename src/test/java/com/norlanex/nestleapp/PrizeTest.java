/*
 * Plays the prize games against the stub server and checks what each syncs. startGame logs in and
 * syncs so the day's prize slots exist. It then moves the prize counter just before a round
 * holding the wanted prize, starts an interception and fills its first form. prizeSent reads the
 * popup, fills the last form, syncs and returns the prize upload. The spin wheel, gift scratch and
 * coupon tests win prizes 2, 3 and 1, and an empty round sends prize 16.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.ScratchCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrizeTest extends AppTestCase {

    /** Fills a prize form's text fields and presses its button (field 113). */
    private static Activity submitForm(Activity form, int... fields) {
        // Field 102 gets a phone number, and every other listed field gets Ali.
        for (int id : fields) formText(form, id).setText(id == 102 ? "03001234567" : "Ali");
        formRow(form, 113).performClick();
        return form;
    }

    /**
     * Set by startGame and the coupon test; later syncs and preference reads go through it.
     */
    private MainScreen main;

    /** Lays out today's prize slots (the sync's update check does it), at the round before prizeId; starts the game and fills its first form. */
    private Activity startGame(String formType, int prizeId) {
        main = loginMain();
        syncAndWait(main);
        // Scans rounds from 0 until one holds prizeId, where -1 means an empty round. The scan has
        // no bound, so prizeId must be held by some round. The counter is then set one below: if
        // round 4 is found, the count becomes 3, so the next play lands on round 4.
        int round = 0;
        while (LoadDataDao.isPrizeExist(round) != prizeId) round++;
        UserPreferences.getPreferences().setPrizeCount(main, round - 1);
        main.startInterception(formType);
        // The interception opens a form from main. After 101 and 102 are filled and 113 is
        // pressed, the game screen follows.
        return next(submitForm(next(main), 101, 102));
    }

    /** The prize popup shows the prize; its OK opens the last form, which is filled and synced. Returns what the server got. */
    private JsonObject prizeSent(Activity game, String prize) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(prize, ((TextView) popup.findViewById(R.id.text)).getText().toString());
        popup.findViewById(R.id.image_popup_ok).performClick();
        submitForm(next(game), 114);
        syncAndWait(main);
        JsonObject sent = BackendServer.uploads("prize", 1).get(0);
        // Three survey details arrive when the last form is filled; the Try again case below sends
        // two.
        assertEquals(3, sent.getAsJsonArray("ceSurveyDetaiList").size());
        return sent;
    }

    @Test
    public void spinTheWheelWinsThePrizeOfTheRoundAndSyncsIt() {
        Activity spin = startGame("SPW", 2);
        clickText(spin, "Spin");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5)); // the wheel turns until it stops
        assertEquals(2, prizeSent(spin, "You won a T-shirt!").get("prizeId").getAsInt());
    }

    @Test
    public void giftScratchRevealsThePrizeAndOpensTheNextForm() {
        Activity gift = startGame("SC", 3);
        View card = gift.findViewById(R.id.scratchCard);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sweeps the card in rows 10 pixels apart with alternating ends: y 0 at the right edge, y
        // 10 at the left, y 20 at the right again, so the strokes cross the whole card.
        for (int y = 0; y < card.getHeight(); y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? card.getWidth() : 0, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
        idleMainLooper();
        JsonObject prize = prizeSent(gift, "You won a shopping voucher!");
        assertEquals(3, prize.get("prizeId").getAsInt());
        assertEquals("SC", prize.get("interceptionStatus").getAsString());
    }

    @Test
    public void scratchCardCouponIsCheckedThenItsFormSyncsAndConsumesIt() {
        main = loginMain();
        // A prize survey is inserted with SCRATCH, so the scratch card screen starts with one in
        // place.
        InterceptionHelper.getInstance().insertPrizeSurvey(main, "SCRATCH");
        Intent intent = new Intent(main, ScratchCardActivity.class).putExtra("type", 1).putExtra("formId", 205)
                .putExtra("activityName", "Scratch Card");
        ScratchCardActivity screen = start(ScratchCardActivity.class, intent);
        EditText coupon = screen.findViewById(R.id.et_sccaupannumber);
        // SC1003 is refused as consumed. SC1001 then wins a cap, and after the sync the server
        // lists it as consumed with prize 1.
        coupon.setText("SC1003");
        screen.findViewById(R.id.b_scsubmit).performClick();
        waitForDialog("This coupon is consumed");
        coupon.setText("SC1001");
        screen.findViewById(R.id.b_scsubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sc_text) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("You won a cap!", ((TextView) popup.findViewById(R.id.sc_text)).getText().toString());
        popup.findViewById(R.id.sc_image_popup_ok).performClick();
        submitForm(next(screen), 101, 102);
        syncAndWait(main);
        assertTrue(BackendServer.consumedCoupons().contains("SC1001"));
        assertEquals(1, BackendServer.uploads("prize", 1).get(0).get("prizeId").getAsInt());
    }

    /** The day's rounds (target 10, so slots 0-8) hold each prize unit once; an empty round gives Try again, ends the survey and sends prize 16. */
    @Test
    public void prizeRoundsHoldEachUnitOnceAndAnEmptyRoundGivesTryAgain() {
        Activity spin = startGame("SPW", -1);
        int[] units = new int[4];
        // Counts the prize ids found in rounds 0 to 9 into units, indexed by id. The expected {0,
        // 2, 1, 1} means prize 1 twice and prizes 2 and 3 once each, and round 9 must be empty.
        for (int round = 0; round < 10; round++) if (LoadDataDao.isPrizeExist(round) != -1) units[LoadDataDao.isPrizeExist(round)]++;
        assertEquals(-1, LoadDataDao.isPrizeExist(9));
        assertArrayEquals(new int[]{0, 2, 1, 1}, units);
        // startGame left the counter one below the first empty round, so the spin plays that round
        // and the counter ends on it.
        int empty = UserPreferences.getPreferences().getPrizeCount(main) + 1;
        clickText(spin, "Spin");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Try again next time.", ((TextView) popup.findViewById(R.id.text)).getText().toString());
        popup.findViewById(R.id.image_popup_ok).performClick();
        assertTrue(spin.isFinishing());
        assertEquals(empty, UserPreferences.getPreferences().getPrizeCount(main));
        syncAndWait(main);
        JsonObject sent = BackendServer.uploads("prize", 1).get(0);
        assertEquals(16, sent.get("prizeId").getAsInt());
        assertEquals(2, sent.getAsJsonArray("ceSurveyDetaiList").size());
    }
}
