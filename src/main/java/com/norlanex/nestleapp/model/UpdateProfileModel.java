/*
 * Handles the server reply to a profile update. On success, the JSON body is parsed into a
 * Surveyor, its update flag is set to "N" and it is saved to user preferences; then the main
 * screen's sync icon is refreshed and the shared sync run continues with the same sync type. On
 * failure, the error is shown. Sync type 2 skips every progress dialog step.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

public class UpdateProfileModel implements Response.Listener, Response.ErrorListener {

    private Activity activity=null;
    /**
     * Passed back to AppController.syncData so the next sync step runs in the same mode.
     */
    private int syncType;

    public UpdateProfileModel(Activity activity, int syncType){
        this.activity =activity;
        this.syncType = syncType;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // sync type 2 runs in the background without a progress dialog
        if(syncType!= 2) {
            AppController.getInstance().getpDialog().dismiss();
            AppController.showResponceError(error,activity,-1);
        }
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", ""+response);

        if(syncType!=2) {
            AppController.getInstance().getpDialog().dismiss();
        }
        Surveyor surveyor = new Gson().fromJson(response.toString(), Surveyor.class);

        surveyor.setIsUpdated("N");
        UserPreferences.getPreferences().saveSurveyor(activity,surveyor);

        if(activity instanceof MainScreen){
            ((MainScreen)activity).loadSyncStatusIcon();
        }
        AppController.getInstance().syncData(activity, syncType);
    }
}
