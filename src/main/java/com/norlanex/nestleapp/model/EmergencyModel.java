/*
 * On success it logs the reply, closes the shared progress dialog and shows a done alert. On error
 * it closes the dialog and hands the error to AppController with the code -1. The reply content is
 * only logged, never parsed.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

/**
 * Listener for the emergency request. The shared progress dialog is dismissed on both success and
 * error.
 */
public class EmergencyModel implements Response.Listener, Response.ErrorListener {

    /**
     * Used to post the alert and as the context for error reporting.
     */
    Activity activity;

    public EmergencyModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        AppController.getInstance().getpDialog().dismiss();
        // runOnUiThread shows the alert on the UI thread whichever thread delivers the reply.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogHelper.getDialogHelper().showDoneAlert(activity, activity.getString(R.string.alert_title), "Emergency request sent.");
            }
        });
    }
}
