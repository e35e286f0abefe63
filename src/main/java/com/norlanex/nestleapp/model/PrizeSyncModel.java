/*
 * Handles the reply to one prize upload. A success marks the prize record as synced, using the
 * client survey id the server returns. When the request queue reports empty, this reply dismisses
 * the dialog, unless the sync type is 2, and starts the sync again on the UI thread to send the
 * next pending batch. Failures in a type 2 pass are dropped silently.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PrizeSyncModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    private int syncType;

    public PrizeSyncModel(Activity activity, int syncType) {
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
        SyncDataDao.updatePrizeSyncStatus(responceData.getClientServeyId());
        // Replies that arrive while other requests remain queued only update their own record.
        // Only the one that sees the queue empty continues the chain.
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            if (syncType != 2) {
                AppController.getInstance().getpDialog().dismiss();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppController.getInstance().syncData(activity, syncType);
                }
            });
        }
    }
}
