/*
 * Parses the JSON array reply into Planogram objects and closes the shared progress dialog. If the
 * list is empty it shows the no-data alert. Otherwise it shows a two-column GridView, backed by
 * PlanogramAdapter, inside an OK-only dialog. On error it closes the progress dialog and reports
 * the error through AppController with the code -1.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.PlanogramAdapter;
import com.norlanex.nestleapp.bo.Planogram;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Shows the planograms from the reply in a grid dialog.
 */
public class PlanogramModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    Activity activity;

    public PlanogramModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(JSONArray response) {
        Log.e("server-data ", "" + response);
        // Gson cannot learn the element type from ArrayList.class alone because of type erasure.
        // The anonymous TypeToken subclass captures ArrayList<Planogram> so that each element
        // becomes a Planogram.
        Type listType = new TypeToken<ArrayList<Planogram>>() {
        }.getType();
        ArrayList<Planogram> planograms = new Gson().fromJson(response.toString(), listType);
        // The progress dialog is dismissed before the branch, so both the empty-alert path and the
        // grid path close it.
        AppController.getInstance().getpDialog().dismiss();
        // An empty reply only alerts.
        if (planograms.isEmpty()) {
            AlertDialogHelper.getDialogHelper().showAlert(activity, activity.getString(R.string.alert_title), activity.getString(R.string.no_data));
            return;
        }
        // The grid is built in code and becomes the dialog's whole content, so each cell's layout
        // comes from PlanogramAdapter.
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(2);
        gridView.setAdapter(new PlanogramAdapter(activity, planograms));
        new AlertDialog.Builder(activity)
                .setView(gridView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
