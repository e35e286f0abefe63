/*
 * Handles the server reply to a claims upload. On error it closes the shared progress dialog and
 * shows the error with code 1; on success it closes the dialog and shows a completion alert.
 */
package com.norlanex.nestleapp.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

public class UploadOPDModel implements Response.Listener, Response.ErrorListener
{
    private final Context context;

    public UploadOPDModel(Context context)
    {
        this.context=context;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(error,context,1);
    }

    @Override
    public void onResponse(Object response)
    {
        Log.e("server-data ", ""+response);
        // The alert is posted to the current activity's UI thread because it is built from inside
        // this worker thread.
        new Thread(() -> {

            AppController.getInstance().getpDialog().dismiss();
            AppController.getInstance().getCurrentActivity().runOnUiThread(() ->
                    AlertDialogHelper.getDialogHelper().showOOSSyncDoneAlert(context,context.getString(R.string.alert_title),"Claims uploaded successfully"));
        }).start();
    }
}
