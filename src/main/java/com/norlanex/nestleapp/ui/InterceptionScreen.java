/*
 * Hub screen during a working day: it opens the summary, records breaks and starts the main
 * interception. A break sets the on-break flag, shows a timer dialog and inserts a break row whose
 * id is kept in preferences. dismissTimer closes that row by the same id, so it relies on
 * onBreakClicked having stored it first. Starting an interception needs at least one main form for
 * the brand. It then inserts a survey row with the coordinates left in DataHolder, saves its id
 * and type, and opens FormLoadingScreen on the first form.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CeDayBreak;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.Forms;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;

import java.util.ArrayList;

public class InterceptionScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interception_screen);
    }

    public void showSummaryClicked(View view) {
        startActivity(new Intent(InterceptionScreen.this, InterceptionSummaryScreen.class));
    }

    public void onBreakClicked(View view) {

        UserPreferences.getPreferences().setOnBreak(this, true);

        AlertDialogHelper.getDialogHelper().showTimerDialogAlert(this);

        CeDayBreak cdb = new CeDayBreak();
        cdb.setBreakStartTime(AppController.getInstance().getCurrentTime());
        // The row id links this break start to the end time written later by dismissTimer.
        long breakId = SyncDataDao.insertCeSurveyDayBreaks(UserPreferences.getPreferences().getDayActivityId(this), cdb);
        UserPreferences.getPreferences().setBreakId(this, breakId);
    }


    public void startInterceptionClicked(View view) {
        startInterception();
    }

    /**
     * With no main form for the current brand, no survey row is inserted and a no_form_found alert
     * is shown instead.
     */
    public void startInterception() {
        ArrayList<Forms> mainForm = LoginDao.getMainForm(UserPreferences.getPreferences().getBrandId(this));
        if (!mainForm.isEmpty()) {
            // The survey row is inserted before the form screen opens, so its id is already in
            // preferences when FormLoadingScreen starts.
            insertInterception();
            Intent i = new Intent(InterceptionScreen.this, FormLoadingScreen.class);
            // Only the first main form is used; the screen then finishes so back does not return
            // here.
            i.putExtra("formId", mainForm.get(0).getId());
            startActivity(i);
            finish();
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.no_form_found));
        }
    }

    public void insertInterception() {
        CeSurvey ceSurvey = new CeSurvey();

        ceSurvey.setRouteId(UserPreferences.getPreferences().getRouteId(this));
        ceSurvey.setShopId(UserPreferences.getPreferences().getShopId(this));
        ceSurvey.setBrandId(UserPreferences.getPreferences().getBrandId(this));
        // Start and end time both receive the same current time when the row is inserted.
        ceSurvey.setStartTime(AppController.getInstance().getCurrentTime());
        ceSurvey.setEndTime(AppController.getInstance().getCurrentTime());
        // Coordinates come from DataHolder as GpsCoordinates left them.
        ceSurvey.setLatitude(DataHolder.getDataHolder().getLatitude());
        ceSurvey.setLongitude(DataHolder.getDataHolder().getLongitude());
        ceSurvey.setIsS3Bucket("Y");
        ceSurvey.setInterceptionType("MAIN");

        // 2 is passed to insertCeSurvey as it stands; the returned row id is saved as the
        // interception id together with type MAIN.
        long surveyId = SyncDataDao.insertCeSurvey(ceSurvey, 2);
        UserPreferences.getPreferences().setInterceptionId(this, surveyId);
        UserPreferences.getPreferences().setInterceptionType(this, "MAIN");
    }

    /**
     * Clears the on-break flag and writes the end time onto the break row stored by
     * onBreakClicked, within the current day activity.
     */
    public void dismissTimer() {
        UserPreferences.getPreferences().setOnBreak(this, false);
        CeDayBreak cdb = new CeDayBreak();
        cdb.setBreakEndTime(AppController.getInstance().getCurrentTime());
        SyncDataDao.updateBreakEndTime(UserPreferences.getPreferences().getDayActivityId(this), cdb,
                        UserPreferences.getPreferences().getBreakId(this));
    }
}
