/*
 * Handles the reply to one shop upload. A success flags the shop record as synced, passing status
 * 1 with the returned client survey id. When the request queue reports empty, it dismisses the
 * dialog, unless the sync type is 2, and refreshes the unsynced count on UnSyncActivity. It then
 * starts the next sync pass on the UI thread. Type 2 failures produce no message.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.ui.UnSyncActivity;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

public class ShopSyncModel implements Response.Listener, Response.ErrorListener {
    private Activity activity;
    private int syncType;

    public ShopSyncModel(Activity activity, int syncType) {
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
        // Parses the body's string form, so unlike the other sync replies no JSONObject cast is
        // needed.
        com.norlanex.nestleapp.bo.Response responceData = new Gson().fromJson(response.toString(), com.norlanex.nestleapp.bo.Response.class);
        SyncDataDao.updateShopSyncStatus(responceData.getClientServeyId(), 1);
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            if (syncType != 2) {
                AppController.getInstance().getpDialog().dismiss();
            }
            // The count is refreshed only when the activity is UnSyncActivity. The call runs on
            // the thread delivering the reply, not through runOnUiThread.
            if (activity instanceof UnSyncActivity) {
                ((UnSyncActivity) activity).updateSyncCount();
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
