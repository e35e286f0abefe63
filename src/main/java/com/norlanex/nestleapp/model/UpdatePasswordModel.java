/*
 * Handles the reply to a password update. The body's string form is parsed into a Message, and its
 * description is shown in a done alert before the progress dialog is dismissed. A failure
 * dismisses the dialog and shows the error through AppController.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Message;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

public class UpdatePasswordModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    public UpdatePasswordModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(Object response) {
        // The text shown comes from the server's description field, not from a local string
        // resource.
        Message messageData = new Gson().fromJson(response.toString(), Message.class);

        AlertDialogHelper dialogHelper = AlertDialogHelper.getDialogHelper();
        dialogHelper.showDoneAlert(activity, activity.getString(R.string.alert_title), messageData.getDescription());

        AppController.getInstance().getpDialog().dismiss();

    }
}
