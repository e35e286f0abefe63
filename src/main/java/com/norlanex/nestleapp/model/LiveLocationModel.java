package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.utils.AppController;

public class LiveLocationModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public LiveLocationModel(Activity activity) {
        this.activity = activity;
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
        // Once the queue drains, a background sync is started on the UI thread.
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            activity.runOnUiThread(DummyRunnable);
        }
    }

    /**
     * This always uses sync type 2, whichever screen sent the location.
     */
    private Runnable DummyRunnable = new Runnable() {
        public void run() {
            AppController.getInstance().syncData(activity,2);
        }
    };
}
