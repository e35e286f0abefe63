package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.utils.AppController;

public class RandomImageModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public RandomImageModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors are shown to the user even though success only triggers a background sync. No
        // dialog is dismissed here.
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        // Random images are marked uploaded before the queue check, for every response.
        SyncDataDao.updateRandomImagesData();
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            activity.runOnUiThread(DummyRunnable);
        }
    }

    /**
     * This always runs a background sync (type 2).
     */
    private Runnable DummyRunnable = new Runnable() {
        public void run() {
            AppController.getInstance().syncData(activity,2);
        }
    };
}
