package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.utils.AppController;

public class LiveLocationModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    private int syncType;

    public LiveLocationModel(Activity activity, int syncType) {
        this.activity = activity;
        this.syncType = syncType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Location errors are only logged. No dialog is shown and no retry is made.
        Log.e("location-data-error ",""+volleyError);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("location-data ",response+"");
        SyncDataDao.updateLiveLocationData();
        // Once the queue drains, the sync goes on, on the UI thread.
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            activity.runOnUiThread(syncDataRunnable);
        }
    }

    /**
     * The sync goes on with the type of the pass that sent the locations.
     */
    private Runnable syncDataRunnable = new Runnable() {
        public void run() {
            AppController.getInstance().syncData(activity, syncType);
        }
    };
}
