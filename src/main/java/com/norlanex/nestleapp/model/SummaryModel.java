/*
 * Loads summary rows for one of two screens. The JSON array is parsed into SummaryTag objects.
 * After the progress dialog is dismissed, the list is passed to the screen's refreshData on the UI
 * thread. On failure, the dialog is dismissed, the error is shown, and the screen's
 * failedToLoadData is called.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.bo.SummaryTag;
import com.norlanex.nestleapp.ui.PerformanceViewActivity;
import com.norlanex.nestleapp.ui.SummaryListScreen;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class SummaryModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    /**
     * Must be a SummaryListScreen or a PerformanceViewActivity. Every other activity takes the
     * else branches, which cast to PerformanceViewActivity and fail.
     */
    Activity activity;

    public SummaryModel(Context activity) {
        this.activity = (Activity) activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("", "" + volleyError);
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);
        if (activity instanceof SummaryListScreen) {
            ((SummaryListScreen) activity).failedToLoadData();
        } else {
            ((PerformanceViewActivity) activity).failedToLoadData();
        }
    }

    @Override
    public void onResponse(JSONArray response) {
        Log.e("server-data ", "" + response);
        Type listType = new TypeToken<ArrayList<SummaryTag>>() {
        }.getType();
        // Declared final so the Runnable below can hand the parsed list to the screen.
        final ArrayList<SummaryTag> summaryArrayList = new Gson().fromJson(response.toString(), listType);

        AppController.getInstance().getpDialog().dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof SummaryListScreen) {
                    ((SummaryListScreen) activity).refreshData(summaryArrayList);
                } else {
                    ((PerformanceViewActivity) activity).refreshData(summaryArrayList);
                }
            }
        });
    }
}
