/*
 * Checks a scratch-card coupon from a JSON array reply. Each element is parsed into a ScratchCard,
 * and only the first element decides the outcome. An empty array is reported as an invalid coupon.
 * A consume flag other than N is reported as consumed. With N, the whole list goes to the
 * ScratchCardActivity dialog. The progress dialog is dismissed after every outcome, and after
 * failures too.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.ScratchCard;
import com.norlanex.nestleapp.ui.ScratchCardActivity;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class ScratchCardModel implements Response.Listener<JSONArray>,Response.ErrorListener {
    Activity activity;

    /**
     * The context must be an Activity; anything else fails the cast.
     */
    public ScratchCardModel(Context context) {
        this.activity = (Activity)context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("", "" + volleyError);
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);

    }

    @Override
    public void onResponse(JSONArray response) {
        Log.e("server-data ", "" + response);

        Type listType = new TypeToken<ArrayList<ScratchCard>>() {
        }.getType();
        ArrayList<ScratchCard> scratchCards = new Gson().fromJson(response.toString(), listType);

        if (scratchCards.size() > 0) {
            // The comparison ignores case, so n and N both mean not yet consumed.
            if (scratchCards.get(0).getConsume().equalsIgnoreCase("N")) {
                // From any screen other than ScratchCardActivity, an unconsumed coupon shows
                // nothing.
                if(activity instanceof ScratchCardActivity) {
                    ((ScratchCardActivity) activity).showDialog(scratchCards);
                }
            }else {
                AlertDialogHelper dialogHelper = AlertDialogHelper.getDialogHelper();
                dialogHelper.showAlert(activity, activity.getString(R.string.alert_title), "This coupon is consumed");
            }
        } else {
            AlertDialogHelper dialogHelper = AlertDialogHelper.getDialogHelper();
            dialogHelper.showAlert(activity, activity.getString(R.string.alert_title), "Invalid coupon");
        }
        AppController.getInstance().getpDialog().dismiss();
    }
}
