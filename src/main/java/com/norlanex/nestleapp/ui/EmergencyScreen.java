/*
 * Lets the user pick an emergency type from a radio group and reports it. A free-text field
 * appears only for the others option. onSubmitClicked checks that a choice was made and, for
 * others, that text was entered, then calls emergencyRequest. emergencyRequest builds an Emergency
 * from the checked button's tag and the text field and passes it to RequestHelper. smsAsyncTask
 * waits ten seconds, texts the checked label and the text to each comma-separated emergency number
 * from preferences, and then also calls emergencyRequest.
 */
package com.norlanex.nestleapp.ui;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Emergency;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.SimUtil;

public class EmergencyScreen extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup emergencyRadioGroup;

    /**
     * Created in onPreExecute and dismissed in onPostExecute of smsAsyncTask.
     */
    ProgressDialog Dialog;
    private EditText othersEditText;

    protected ProgressBar progress;
    /**
     * Action strings for the sent and delivered PendingIntent broadcasts built in sendSMS.
     */
    String SENT = "SMS_SENT";
    String DELIVERED = "DELIVERED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_screen);
        emergencyRadioGroup = (RadioGroup) findViewById(R.id.emergencyRadioGroup);
        othersEditText = (EditText) findViewById(R.id.otherTextField);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setProgress(0);
        progress.setMax(100);

        // -1 clears any selection, so submit fails validation until the user picks an option.
        emergencyRadioGroup.check(-1);
        emergencyRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        int selectedId = group.getCheckedRadioButtonId();
        if (selectedId == R.id.others) {
            othersEditText.setVisibility(View.VISIBLE);
        } else
            othersEditText.setVisibility(View.GONE);
    }

    public void onSubmitClicked(View view) {
        // -1 is what RadioGroup returns when no button is checked.
        if (emergencyRadioGroup.getCheckedRadioButtonId() == -1) {

            AlertDialogHelper.getDialogHelper().showAlert(EmergencyScreen.this, getString(R.string.alert_title), getString(R.string.select_emergency_option));
            return;
        } else if (emergencyRadioGroup.getCheckedRadioButtonId() == R.id.others && othersEditText.getText().toString().equalsIgnoreCase("")) {
            AlertDialogHelper.getDialogHelper().showAlert(EmergencyScreen.this, getString(R.string.alert_title), getString(R.string.enter_field_value));
            return;

        } else {

            emergencyRequest();
        }

    }

    /**
     * Finds the checked button, then its index among the group's children, and returns the
     * button's tag rather than its visible label. With nothing checked, getChildAt gets -1 and
     * returns null, so callers must ensure a selection.
     */
    public String getRadioButtonTag() {
        int selectedId = emergencyRadioGroup.getCheckedRadioButtonId();
        View radioButton = emergencyRadioGroup.findViewById(selectedId);
        int idx = emergencyRadioGroup.indexOfChild(radioButton);
        RadioButton r = (RadioButton) emergencyRadioGroup.getChildAt(idx);
        String selectedType = r.getTag().toString();
        return selectedType;
    }

    public void sendSMS() {

        RadioButton rb = (RadioButton) emergencyRadioGroup.findViewById(emergencyRadioGroup.getCheckedRadioButtonId());
        // The visible label, a newline, then whatever the others field holds, even when the field
        // is hidden.
        String SmsMessage = rb.getText().toString() + "\n" + othersEditText.getText().toString();
        // Both PendingIntents use request code 0 and flags 0, and the same pair is passed for
        // every recipient.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);
        // Entries are not trimmed; each piece between commas is passed to SimUtil as a number.
        String[] receiverMobile = UserPreferences.getPreferences().getEmergencyNumbers(this).split(",");

        for (int i = 0; i < receiverMobile.length; i++) {
            SimUtil.sendSMS(this, 0, receiverMobile[i], null, SmsMessage, sentPI, deliveredPI);
            // Recipient i of n maps to 10 + 89*i/n, rounded. With 4 numbers this gives 10, 32, 55
            // and 77, then 100 after the loop.
            float ratio = ((float) i / receiverMobile.length) * 89;
            progress.setProgress(Math.round(ratio + 10));

        }
        progress.setProgress(100);

    }

    class smsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog = new ProgressDialog(EmergencyScreen.this);

            Dialog.setCancelable(false);
            Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Dialog.setMessage("Sending SMS...");
            Dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Sleeps ten seconds on the background thread before sending. An interrupt skips
                // sendSMS, but onPostExecute still runs.
                Thread.sleep(10000);
                sendSMS();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismisses the spinner and shows the toast, then sends the server request, so one run
            // of the task sends both the texts and the request.
            Dialog.dismiss();
            Toast.makeText(EmergencyScreen.this, "All SMS sent", Toast.LENGTH_LONG).show();
            emergencyRequest();
        }
    }

    /**
     * Reads the selection when called, and the detail is sent even when the others field is
     * hidden.
     */
    private void emergencyRequest() {

        Emergency emergency = new Emergency();
        emergency.setType(getRadioButtonTag());
        emergency.setDetail(othersEditText.getText().toString());
        RequestHelper.sendEmergencyRequest(EmergencyScreen.this, emergency);
    }
}
