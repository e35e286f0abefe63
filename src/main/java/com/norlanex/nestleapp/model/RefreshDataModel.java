/*
 * Refreshes local data from the server on user request. The body is parsed into LoginData and
 * stored on a new thread. An alert reporting success, or failure when the parse yields null, is
 * posted to the UI thread. The progress dialog is dismissed after either alert has been posted. A
 * request failure dismisses the dialog and shows the error instead.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.LoginData;
import com.norlanex.nestleapp.database.DatabaseConnection;
import com.norlanex.nestleapp.database.RefreshDataHelper;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

public class RefreshDataModel extends DatabaseConnection implements Response.Listener, Response.ErrorListener {
    private Activity activity;

    public RefreshDataModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(final Object response) {
        Log.e("server-data ", "" + response);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Parses the body's string form. A null result is reported to the user as data not
                // refreshed, and nothing is stored.
                LoginData loginData = new Gson().fromJson(response.toString(), LoginData.class);
                if (loginData != null) {
                    RefreshDataHelper.getInstance().insertOrRefreshData(activity, loginData);
                    // The alert is posted to the UI thread because this code runs on the worker
                    // thread started above.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogHelper dialogHelper = AlertDialogHelper.getDialogHelper();
                            dialogHelper.showRefreshAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.data_refreshed));
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogHelper dialogHelper = AlertDialogHelper.getDialogHelper();
                            dialogHelper.showRefreshAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.data_not_refreshed));
                        }
                    });
                }
                // Reached on both branches, after the matching alert has been posted.
                AppController.getInstance().getpDialog().dismiss();
            }
        };
        thread.start();
    }
}
