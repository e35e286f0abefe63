/*
 * Parses the JSON array reply into Tvc entries and closes the shared progress dialog. If there are
 * none it shows an alert. Otherwise it starts VideoThumbnailScreen with the whole list in an
 * Intent extra. On error it closes the dialog and reports the error with the code -1.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Tvc;
import com.norlanex.nestleapp.ui.VideoThumbnailScreen;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Opens the video thumbnails of the reply, or alerts when there are none.
 */
public class VideoModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    Activity activity;

    public VideoModel(Activity activity) {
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
        // The TypeToken keeps the generic element type that erasure would lose, so Gson builds Tvc
        // objects.
        Type listType = new TypeToken<ArrayList<Tvc>>() {
        }.getType();
        // An empty JSON array yields an empty list, which takes the alert branch.
        ArrayList<Tvc> tvcs = new Gson().fromJson(response.toString(), listType);
        AppController.getInstance().getpDialog().dismiss();
        if (tvcs.isEmpty()) {
            AlertDialogHelper.getDialogHelper().showAlert(activity, activity.getString(R.string.alert_title), activity.getString(R.string.no_videos_available));
        } else {
            Intent intent = new Intent(activity, VideoThumbnailScreen.class);
            // The extra key is the text of the videos string resource, so the receiving screen
            // must read it with that same key. This is the Serializable overload, which works
            // because ArrayList and Tvc are both Serializable.
            intent.putExtra(activity.getString(R.string.videos), tvcs);
            activity.startActivity(intent);
        }
    }
}
