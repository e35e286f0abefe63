package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.utils.AppController;

public class RandomImageModel implements Response.Listener, Response.ErrorListener {

    Activity activity;
    private int syncType;

    public RandomImageModel(Activity activity, int syncType) {
        this.activity = activity;
        this.syncType = syncType;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors are shown to the user. No dialog is dismissed here.
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        // Random images are marked uploaded before the queue check, for every response.
        SyncDataDao.updateRandomImagesData();
        if (AppController.getInstance().getRequestQueue().isRequestQueueEmpty()) {
            activity.runOnUiThread(syncDataRunnable);
        }
    }

    /**
     * The sync goes on with the type of the pass that sent the images.
     */
    private Runnable syncDataRunnable = new Runnable() {
        public void run() {
            AppController.getInstance().syncData(activity, syncType);
        }
    };
}
