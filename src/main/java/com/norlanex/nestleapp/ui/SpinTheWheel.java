/*
 * Shows a prize wheel built from stored prize items, steers each spin to a prize picked from the
 * database and records the outcome. roundNo comes from the stored prize count. play looks up the
 * prize for that round, falling back to id 16, and turns the wheel to that prize's index through
 * the prize-id-to-index map. When the wheel stops, the listener deletes that round's entry, stores
 * the new count and opens the result dialog. The dialog's button records the prize against the
 * interception id, then either opens the SPW_AFTER form or marks the survey ended, and finishes.
 */
package com.norlanex.nestleapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinTheWheel extends AppCompatActivity {

    private LuckyWheelView luckyWheelView;
    /**
     * The Prize items.
     */
    private ArrayList<LuckyItem> prizeItems;

    /**
     * Maps each prize id to its index in prizeItems. That index is also the wheel slot, since the
     * wheel receives the same list, and play uses it to aim the spin.
     */
    private HashMap<Integer, Integer> position;

    private int roundNo;

    /**
     * Copied from the prize that matched prizeId when the dialog was built. submit reads it to
     * choose the next step.
     */
    private String detailRequiredCheck;

    private int prizeId;

    private int nextFormId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_the_wheel);


        luckyWheelView = findViewById(R.id.luckyWheel);
        nextFormId = getIntent().getIntExtra("nextFormId", -1);

        position = new HashMap<>();
        List<LuckyItem> data = new ArrayList<>();

        for (int i = 0; i < 12; ++i) {
            LuckyItem luckyItem = new LuckyItem();
            luckyItem.topText = "Item " + i;
            luckyItem.icon = R.drawable.wheel2;
            luckyItem.color = 0xFFFFF3E0;
            data.add(luckyItem);
        }

        // roundNo is the next prize sequence number: the stored count plus one, so a count of 7
        // gives 8. It is persisted only after the wheel stops.
        roundNo = UserPreferences.getPreferences().getPrizeCount(this) + 1;

        prizeItems = LoadDataDao.getPrizeItems(false);
        for (int i = 0; i < prizeItems.size(); i++) {
            position.put(prizeItems.get(i).prizeId, i);
        }

        luckyWheelView.setData(prizeItems);
        luckyWheelView.setRound(3);
        // Touch spinning is off, so the wheel moves only through play.
        luckyWheelView.setTouchEnabled(false);

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // The drawn entry is deleted and the count advanced before the dialog opens, so
                // the next spin draws number roundNo + 1.
                LoadDataDao.deletePrize(roundNo);

                UserPreferences.getPreferences().setPrizeCount(SpinTheWheel.this, roundNo);
                showDialog();
            }
        });
    }

    public void play(View view) {
        // isPrizeExist returns -1 when no entry exists for this round. Prize id 16 is then used,
        // and that id must be one of the loaded prize items for the map lookup to find a slot.
        prizeId = LoadDataDao.isPrizeExist(roundNo);
        if (prizeId == -1) {
            prizeId = 16;
            luckyWheelView.startLuckyWheelWithTargetIndex(position.get(prizeId));
        } else
            luckyWheelView.startLuckyWheelWithTargetIndex(position.get(prizeId));
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.image_popup);
        dialog.setTitle("Dialog Box");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
// set the custom dialog components - text, image and button
        ImageView imagePopup = dialog.findViewById(R.id.image_popup);
        Button submit = dialog.findViewById(R.id.image_popup_ok);
        TextView text = dialog.findViewById(R.id.text);
        // Takes the result text and the detail flag from the loaded item whose id matches the
        // drawn prize.
        for (LuckyItem luckyItem : prizeItems) {
            if (luckyItem.prizeId == prizeId) {
                detailRequiredCheck = luckyItem.detailRequired;
                text.setVisibility(View.VISIBLE);
                imagePopup.setImageResource(R.drawable.winning_poster);
                text.setText(luckyItem.resultDescription);
                break;
            }
        }
        dialog.show();

        imagePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(dialog);
            }
        });
    }


    /**
     * Records the prize with a status of "0". A detail flag of "Y" (any case) opens the first
     * SPW_AFTER form with type 1; any other value marks the survey ended. The activity finishes
     * before the dialog is dismissed.
     */
    private void submit(Dialog dialog) {

        SyncDataDao.updatePrize(UserPreferences.getPreferences().getInterceptionId(SpinTheWheel.this), prizeId, "0");
        if (detailRequiredCheck.equalsIgnoreCase("Y")) {

            Intent intent = new Intent(SpinTheWheel.this, FormLoadingScreen.class);
            intent.putExtra("type", 1);
            intent.putExtra("formId", LoginDao.getForm(-1, "SPW_AFTER").get(0).getId());
            startActivity(intent);
            finish();
        } else {
            SyncDataDao.updatePrizeSurveyEnd(UserPreferences.getPreferences().getInterceptionId(SpinTheWheel.this));
            finish();
        }
        dialog.dismiss();
    }

    /**
     * Draws random integers from 0 to 99 into a local map, skipping repeats, until all 100
     * distinct keys are present.
     */
    private void setPositions() {
        HashMap<Integer, Integer> newPosition = new HashMap<>();
        do {
            int random = new Random().nextInt(100);
            if (!newPosition.containsKey(random)) {
               newPosition.put(random, 10);
            }
        } while (newPosition.size() != 100);
    }
}
