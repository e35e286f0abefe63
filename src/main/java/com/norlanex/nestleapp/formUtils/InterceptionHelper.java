/*
 * Manages the lifecycle of an interception record: inserting a CeSurvey or PrizeSurvey row and
 * storing its id and type in UserPreferences. It opens the first form for a brand code and later
 * closes the record, then syncs. startNewInterception inserts first, so the id is stored before
 * FormLoadingScreen opens. endInterception later reads that same stored id to write the end time.
 * The Context passed to startNewInterception and endInterception is used as an Activity and is
 * finished or used to start activities, so callers must pass one.
 */
package com.norlanex.nestleapp.formUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.Forms;
import com.norlanex.nestleapp.bo.PrizeSurvey;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.AudioService;
import com.norlanex.nestleapp.ui.FormLoadingScreen;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.Constants;
import com.norlanex.nestleapp.utils.DataHolder;

import java.util.ArrayList;

public class InterceptionHelper {

    long interceptionId = 0;
    /**
     * Shared instance created lazily by getInstance; the helper's work goes through preferences
     * and the DAOs.
     */
    private static InterceptionHelper interceptionHelper;


    public static InterceptionHelper getInstance() {
        if (interceptionHelper == null) {
            interceptionHelper = new InterceptionHelper();
        }
        return interceptionHelper;
    }

    //Insert interception into database
    public void insertInterception(Context context, String interceptionType){
        // Each call inserts a new row and overwrites the stored interception id and type, so code
        // running afterwards works against the newest interception.
        CeSurvey survey = getSurveyDetails(context, interceptionType);
        long interid = SyncDataDao.insertCeSurvey(survey, 0);
        UserPreferences.getPreferences().setInterceptionId(context,interid);
        UserPreferences.getPreferences().setInterceptionType(context,interceptionType);

    }

    /**
     * Same as the two-argument version except the form id goes to insertCeSurvey in place of 0.
     */
    public void insertInterception(Context context, String interceptionType, int formId){
        CeSurvey survey = getSurveyDetails(context, interceptionType);
        long interid = SyncDataDao.insertCeSurvey(survey, formId);
        UserPreferences.getPreferences().setInterceptionId(context,interid);
        UserPreferences.getPreferences().setInterceptionType(context,interceptionType);

    }

    //Get interception object
    private CeSurvey getSurveyDetails(Context context, String interceptionType) {
        // Fills the survey from preference values and the last location in DataHolder; start and
        // end time both get the current time here, and endInterception later writes a new end time
        // for this id.
        CeSurvey survey = new CeSurvey();
        //get route id
        survey.setRouteId(UserPreferences.getPreferences().getRouteId(context));
        //get shop id
        survey.setShopId(UserPreferences.getPreferences().getShopId(context));
        //get brand id
        survey.setBrandId(UserPreferences.getPreferences().getBrandId(context));
        //get start time
        survey.setStartTime(AppController.getInstance().getCurrentTime());
        //get end time
        survey.setEndTime(AppController.getInstance().getCurrentTime());
        //get latitude
        survey.setLatitude(DataHolder.getDataHolder().getLatitude());
        //get longitude
        survey.setLongitude(DataHolder.getDataHolder().getLongitude());
        //get type of interception
        survey.setInterceptionType(interceptionType);
        //Default is "Y" for S3 bucket
        survey.setIsS3Bucket("Y");
        return survey;
    }

    //end interception
    public void endInterception(Context context, String typeOfInterception) {
        // The audio service is stopped before any status update, whichever branch follows.
        context.stopService(new Intent(context, AudioService.class));

        // MAIN interceptions are closed with status "UNFILLED" and flag 2, all others with
        // Constants.FORM_STATUS and 0.
        if(typeOfInterception.equalsIgnoreCase("MAIN")){
            SyncDataDao.updateInterceptionEndTime(UserPreferences.getPreferences().getInterceptionId(context),
                    AppController.getInstance().getCurrentTime(), "UNFILLED", 2);
        }else{
            SyncDataDao.updateInterceptionEndTime(UserPreferences.getPreferences().getInterceptionId(context),
                    AppController.getInstance().getCurrentTime(), Constants.FORM_STATUS, 0);
        }

        // This check reads the stored interception type, not the typeOfInterception argument; for
        // OOS the activity is not finished here and syncOOSData runs at once if a network is
        // available.
        if(UserPreferences.getPreferences().getInterceptionType(context).equalsIgnoreCase("OOS")){
            if(AppController.getInstance().isNetworkAvailable()) {
                AppController.getInstance().syncOOSData((Activity) context, 1);
            }
            else
                AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title),
                        context.getString(R.string.internet_off_alert));
        } else {

            // Ending a STOCK_INPUT interception marks the day as started in preferences.
            if (typeOfInterception.equalsIgnoreCase("STOCK_INPUT")) {
                //day started so true
                UserPreferences.getPreferences().setDayStarted(context, true);
            }

            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();

            // The activity is already finishing, so the sync is scheduled with a delay instead of
            // run in place.
            if (AppController.getInstance().isNetworkAvailable()) {
                syncAfterDelay(context);
            } else
                Toast.makeText(context, R.string.check_connectivity, Toast.LENGTH_LONG).show();
        }
    }

    //Sync with 5 seconds delay
    private void syncAfterDelay(final Context context) {

        // A Handler built with no looper binds to the calling thread's looper, so this must run on
        // a thread that has one, such as the UI thread.
        Handler handler = new Handler();

        // The runnable keeps the finished activity as its context and passes it to syncData 5000
        // ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //sync data
                AppController.getInstance().syncData((Activity) context, 2);
            }
        }, 5000);
    }

    //For main interception to start a new CE Survey
    public void startNewInterception(Activity context, String interceptionType, String brandCode, int requestCode) {
        //Insert survey
        insertInterception(context, interceptionType);
        //Get forms based on the brand code
        ArrayList<Forms> forms = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(context), brandCode);

        // Only the first matching form is opened; an empty list shows an alert instead, and the
        // survey inserted above stays stored.
        if (forms.size() != 0) {
            //Start form loading activity
            Intent intent = new Intent(context, FormLoadingScreen.class);
            intent.putExtra("formId", forms.get(0).getId());
            // FormLoadingScreen gets the form id and a type of 1 as extras, and the result comes
            // back to the caller under requestCode.
            intent.putExtra("type", 1);
            context.startActivityForResult(intent, requestCode);
        } else {
            //No forms found
            AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title),
                    context.getString(R.string.no_form_found_for_selection));
        }
    }

    /**
     * The interception type goes to insertPrizeSurvey as a separate argument, and the returned id
     * replaces the stored interception id just as a CeSurvey insert does.
     */
    public void insertPrizeSurvey(Context context, String interceptionType) {
        PrizeSurvey survey = getPrizeSurveyDetails(context, interceptionType);
        long interId = SyncDataDao.insertPrizeSurvey(survey, 0, interceptionType);
        UserPreferences.getPreferences().setInterceptionId(context, interId);
        UserPreferences.getPreferences().setInterceptionType(context, interceptionType);
    }

    /**
     * Only the shop id and the S3 flag are set on a prize survey.
     */
    private PrizeSurvey getPrizeSurveyDetails(Context context, String interceptionType) {
        PrizeSurvey survey = new PrizeSurvey();
        survey.setShopId(UserPreferences.getPreferences().getShopId(context));
        survey.setIsS3Bucket("Y");
        return survey;
    }
}
