/*
 * Shows a scratch card over the prize stored for the user's next round, or over a no-prize message
 * when that round has none, then records the result and moves on. onCreate works out the round
 * from the saved prize count and fills the title before any scratching. Scratching far enough
 * deletes that round's prize, saves the new count and opens a dialog. The dialog can only be left
 * through its OK button, which calls submit. prizeId, prizeItems and detailRequiredCheck are
 * shared by these steps, and detailRequiredCheck is only set by showDialog, so submit depends on
 * the dialog having run first.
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
import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.ArrayList;
import java.util.HashMap;

import rubikstudio.library.model.LuckyItem;

public class ScratchGiftActivity extends AppCompatActivity {

    ScratchCard mScratchCard;
    TextView tv_prizeTitle;
    private ArrayList<LuckyItem> prizeItems;
    private int prizeId;
    private int nextFormId;
    private String detailRequiredCheck;
    private int roundNo;
    /**
     * Maps each prize id to its index in prizeItems; if an id repeats, the later index replaces
     * the earlier one.
     */
    private HashMap<Integer,Integer> position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_gift);
        defineHooks();
        nextFormId = getIntent().getIntExtra("nextFormId", -1);
        position = new HashMap<>();

        // The round is one past the stored count, so a saved count of 2 looks up round 3.
        roundNo = UserPreferences.getPreferences().getPrizeCount(this) + 1;

          // contains list of wheel items and position in list
        prizeItems = LoadDataDao.getPrizeItems(false);
        for(int i=0; i<prizeItems.size(); i++){
            position.put(prizeItems.get(i).prizeId,  i);
        }

         // -1 means no prize is stored for this round and selects the no-prize text; if an id is
         // returned but matches no item, the title keeps whatever the layout set.
         prizeId = LoadDataDao.isPrizeExist(roundNo);
        if(prizeId != -1) {
            for (LuckyItem prizeItem : prizeItems) {
                if (prizeItem.prizeId == prizeId) {
                    tv_prizeTitle.setText(prizeItem.resultDescription);
                    break;
                }
            }
        }
        else{
            tv_prizeTitle.setText("Better Luck Next Time");
        }

        mScratchCard.setScratchDrawable(ContextCompat.getDrawable(this, R.drawable.scratch_bg));
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float v) {
                // The reveal triggers once the scratch value passes 0.4. It deletes the slot's
                // prize and saves roundNo as the new count, so the next visit reads slot roundNo +
                // 1.
                if (v > 0.4){

                    LoadDataDao.deletePrize(roundNo);
                    UserPreferences.getPreferences().setPrizeCount(ScratchGiftActivity.this, roundNo);
                    mScratchCard.setVisibility(View.INVISIBLE);
                    showDialog();
                }
            }
        });
    }

    /**
     * Must run before the prize lookup in onCreate, because that code writes to tv_prizeTitle.
     */
    private void defineHooks() {
        mScratchCard =  findViewById(R.id.scratchCard);
        tv_prizeTitle = findViewById(R.id.tv_sgprizetitle);
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the OK button is the only
     * way to reach submit. On a win it also stores the item's detailRequired flag for submit to
     * read.
     */
    private void showDialog(){
        final Dialog imageDialog = new Dialog(this);
        imageDialog.setContentView(R.layout.image_popup);
        imageDialog.setTitle("Dialog Box");
        imageDialog.setCancelable(false);
        imageDialog.setCanceledOnTouchOutside(false);
        ImageView image = (ImageView) imageDialog.findViewById(R.id.image_popup);
        Button button = imageDialog.findViewById(R.id.image_popup_ok);
        TextView text = imageDialog.findViewById(R.id.text);
        if (prizeId != -1) {
            for (LuckyItem prizeItem : prizeItems) {
                if (prizeItem.prizeId == prizeId) {
                    detailRequiredCheck = prizeItem.detailRequired;
                    text.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.winning_poster);
                    text.setText(prizeItem.resultDescription);
                    break;
                }
            }
        }
        else {
            text.setVisibility(View.GONE);
            image.setImageResource(R.drawable.ic_betterlucknexttime);
        }
        imageDialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit(imageDialog);

            }
        });
    }
    /**
     * Records the prize against the current interception id with "0" as the third value. A
     * detailRequired of "Y", in any case, opens the form given by nextFormId, which is -1 when the
     * intent lacked that extra. Anything else, including null on the no-prize path, marks the
     * survey ended. Either way the activity finishes before the dialog is dismissed.
     */
    private void submit(Dialog dialog) {

        SyncDataDao.updatePrize(UserPreferences.getPreferences().getInterceptionId(this), prizeId, "0");
        if ("Y".equalsIgnoreCase(detailRequiredCheck)) {
            Intent intent = new Intent(this, FormLoadingScreen.class);
            intent.putExtra("type", 1);
            intent.putExtra("formId", nextFormId);
            startActivity(intent);
            finish();
        }else {
            SyncDataDao.updatePrizeSurveyEnd(UserPreferences.getPreferences().getInterceptionId(this));
            finish();
        }
        dialog.dismiss();
    }
}
