/*
 * Finishes a login once the server replies. The JSON body is parsed into LoginData and stored
 * through RefreshDataHelper on a new thread, keeping that work off the thread that delivered the
 * response. When the request came from LoginScreen, it then opens MainScreen, closes the login
 * screen and records the user as logged in. A failure dismisses the progress dialog and shows the
 * error.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.bo.LoginData;
import com.norlanex.nestleapp.database.DatabaseConnection;
import com.norlanex.nestleapp.database.RefreshDataHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.LoginScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginModel extends DatabaseConnection implements Response.Listener, Response.ErrorListener {
    Activity activity;

    public LoginModel(Activity activity) {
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
        // The parse and store run on their own thread. The dialog dismissal and screen switch
        // below run on that same thread, after the store finishes.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Requires the response to be a JSONObject.
                LoginData loginData = new Gson().fromJson(((JSONObject) response).toString(), LoginData.class);
                RefreshDataHelper.getInstance().insertOrRefreshData(activity, loginData);

                AppController.getInstance().getpDialog().dismiss();
                // From any other screen, the data is stored but no navigation happens and the
                // logged-in flag is not set.
                if (activity instanceof LoginScreen) {
                    Intent intent = new Intent(activity, MainScreen.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // Set after startActivity and finish, so the flag is written only once the
                    // switch has been requested.
                    UserPreferences.getPreferences().setUserLogin(activity, true);
                }
            }
        };
        thread.start();
    }
}
