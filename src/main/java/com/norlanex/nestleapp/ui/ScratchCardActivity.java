/*
 * Checks a scratch-card coupon number through RequestHelper and shows the won prize in a dialog
 * that can only be closed with its button. Confirming saves the card and coupon against the
 * current interception and swaps this screen for the form screen, using the form id passed in.
 */
package com.norlanex.nestleapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.ScratchCard;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;

import java.util.ArrayList;

public class ScratchCardActivity extends AppCompatActivity {
    Button b_check;
    EditText et_couponNumber;
    private int formId;
    TextView tv_title;
    /**
     * Read from the "type" extra, with -1 when it is absent. Submit always sends type 1.
     */
    private int screenType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        defineHooks();
        // The launching intent must carry extras, since getExtras is used without a null check.
        tv_title.setText(getIntent().getExtras().getString("activityName"));
        formId = getIntent().getIntExtra("formId", -1);
        screenType = getIntent().getIntExtra("type", -1);

        b_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or space-only input shows an alert. Otherwise the untrimmed text is sent.
                if (!et_couponNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    RequestHelper.scratchCardCheckRequest(ScratchCardActivity.this, et_couponNumber.getText().toString());
                } else {
                    AlertDialogHelper.getDialogHelper().showAlert(ScratchCardActivity.this, getString(R.string.alert_title), getString(R.string.enter_coupan_number));
                }
            }
        });
    }

    public void showDialog(final ArrayList<ScratchCard> scratchCardList) {
        final Dialog dialog = new Dialog(ScratchCardActivity.this);
        dialog.setContentView(R.layout.scratch_prize_popup);
        dialog.setTitle("Dialog Box");
        // Neither back nor an outside touch closes it, so the OK button is the only way on.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final ImageView iv = dialog.findViewById(R.id.sc_image_popup);
        final Button b = dialog.findViewById(R.id.sc_image_popup_ok);
        final TextView text = dialog.findViewById(R.id.sc_text);

        // Only the first card is shown
        for (ScratchCard scratchCard : scratchCardList) {
            text.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.prize_popup_bg);
            text.setText(scratchCard.getWinDescription());
            break;
        }
        dialog.show();

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(dialog, scratchCardList);
            }
        });
    }


    /**
     * Takes the first card's id, so the list must hold at least one card. The prize is saved
     * before the form screen opens, and this activity is finished so back does not return to it.
     */
    private void submit(Dialog dialog, ArrayList<ScratchCard> scratchCardList) {
        //Update the coupon used for interception
        SyncDataDao.updatePrize(UserPreferences.getPreferences().getInterceptionId(this), scratchCardList.get(0).getId(), et_couponNumber.getText().toString());
        Intent intent = new Intent(this, FormLoadingScreen.class);
        intent.putExtra("type", 1);
        intent.putExtra("formId", formId);
        startActivity(intent);
        finish();
        dialog.dismiss();
    }


    private void defineHooks() {
        tv_title = findViewById(R.id.sc_name);
        et_couponNumber = findViewById(R.id.et_sccaupannumber);
        b_check = findViewById(R.id.b_scsubmit);

    }
}
