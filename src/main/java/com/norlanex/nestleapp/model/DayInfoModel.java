package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.ui.UnSyncActivity;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Uploads a day activity. Each response marks its record synced together with the feedback that
 * rode on it, and the last response starts the next sync pass.
 */
public class DayInfoModel implements Response.Listener, Response.ErrorListener {
    private Activity activity;
    private int syncType;

    public DayInfoModel(Activity activity, int syncType) {
        this.activity = activity;
        this.syncType = syncType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Background syncs (type 2) stay silent on error.
        if (syncType != 2) {
            AppController.getInstance().getpDialog().dismiss();
            AppController.showResponceError(volleyError, activity, 1);
        }
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        com.norlanex.nestleapp.bo.Response responceData = new Gson().fromJson(((JSONObject) response).toString(), com.norlanex.nestleapp.bo.Response.class);
        SyncDataDao.updateDayInfoSyncStatus(responceData.getClientServeyId());
        // Every day row carries all pending feedback, so an accepted row means it was sent.
        SyncDataDao.updateFeedbackSyncStatus();

        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            if (syncType != 2) {
                AppController.getInstance().getpDialog().dismiss();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof UnSyncActivity) {
                        ((UnSyncActivity) activity).attendanceSyncStatus();
                        ((UnSyncActivity) activity).updateSyncCount();
                    }
                    AppController.getInstance().syncData(activity, syncType);
                }
            });
        }
    }
}
