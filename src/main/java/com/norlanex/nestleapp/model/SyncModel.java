/*
 * Handles the reply to one survey record upload. A success marks the record as synced, using the
 * returned client survey id. Once the request queue reports empty, the dialog is dismissed unless
 * the sync type is 2. The next pass then starts on the UI thread: the OOS sync when the stored
 * interception type is OOS and the screen is not MainScreen, and the general sync otherwise.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SyncModel implements Response.Listener, Response.ErrorListener {
    Activity activity;
    private int syncType;

    public SyncModel(Activity activity, int syncType) {
        this.activity = activity;
        this.syncType = syncType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (syncType != 2) {
            AppController.getInstance().getpDialog().dismiss();
            AppController.showResponceError(volleyError, activity, 1);
        }
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        // Requires the response to be a JSONObject.
        com.norlanex.nestleapp.bo.Response responceData = new Gson().fromJson(((JSONObject) response).toString(), com.norlanex.nestleapp.bo.Response.class);
        SyncDataDao.updateRecordSyncStatus(responceData.getClientServeyId());
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            if (syncType != 2) {
                AppController.getInstance().getpDialog().dismiss();
            }
            activity.runOnUiThread(() -> {
                // For example, interception type oos on any screen except MainScreen leads to
                // syncOOSData. The same value on MainScreen, or any other interception type on any
                // screen, leads to syncData.
                if (UserPreferences.getPreferences().getInterceptionType(activity).equalsIgnoreCase("OOS") && !(activity instanceof MainScreen)) {
                    AppController.getInstance().syncOOSData(activity, syncType);
                } else {
                    AppController.getInstance().syncData(activity, syncType);
                }
            });
        }
    }
}
