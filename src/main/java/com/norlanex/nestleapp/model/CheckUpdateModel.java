/*
 * Rebuilds local data after a check-update request succeeds, then reacts according to the type
 * given at construction. Volley calls onResponse or onErrorResponse. A success parses the body as
 * LoginData and stores it through RefreshDataHelper. It then rebuilds today's prize slots in
 * setPositions and either refreshes a screen or shows an alert. Finally it resets the stored
 * status code and error message. The type also decides whether a failure goes through the progress
 * dialog and an alert, or through the background error reporter.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.LoginData;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.RefreshDataHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.PromoAndNewsScreen;
import com.norlanex.nestleapp.ui.UnSyncActivity;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import rubikstudio.library.model.LuckyItem;

public class CheckUpdateModel implements Response.Listener, Response.ErrorListener {

    Activity activity;

    /**
     * Picks the follow-up. With 2, no progress dialog is used and the current screen is refreshed.
     * With 3, the MainScreen opens its check-in screen. Any other value shows the sync-done alert,
     * unless the stored status code is 7.
     */
    private int type;
    /**
     * Used only for insertPrizePositions. Deleting the distribution and reading the prizes go
     * through static calls on LoadDataDao.
     */
    private LoadDataDao loadDataDao;

    public CheckUpdateModel(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        loadDataDao = new LoadDataDao();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("", "" + volleyError);
        // Type 2 runs without the progress dialog, so its failures go to the background reporter
        // instead of a dismiss and an on-screen error.
        if (type != 2) {
            AppController.getInstance().getpDialog().dismiss();
            AppController.showResponceError(volleyError, activity, -1);
        } else {
            AppController.showBackgroundResponseError(volleyError);
        }
    }

    @Override
    public void onResponse(Object response) {
        Log.e("server-data ", "" + response);
        // Parses the body's string form, so the response does not have to be a JSONObject here.
        LoginData loginData = new Gson().fromJson(response.toString(), LoginData.class);
        // When the parse yields null, the stored data is left as it was, but the prize slots are
        // still rebuilt below.
        if (loginData != null) {
            RefreshDataHelper.getInstance().insertOrRefreshData(activity, loginData);
        }

        setPositions();

        if (type != 2) {
            AppController.getInstance().getpDialog().dismiss();
            // Type 3 requires the activity to be a MainScreen; any other activity fails the cast.
            if (type == 3) {
                ((MainScreen) activity).moveToCheckInScreen(1);
            } else if (UserPreferences.getPreferences().getStatusCode(activity) != 7) {
                // The success alert is skipped only when the stored status code is 7. The code is
                // reset to -1 at the end of this method in every case.
                AlertDialogHelper dialogHelper = AlertDialogHelper.getDialogHelper();
                dialogHelper.showSyncDoneAlert(activity, activity.getString(R.string.alert_title), activity.getString(R.string.sync_success));
            }
        } else {
            // For type 2, the screen to refresh is whichever activity AppController reports as
            // current, not the stored one. Each refresh is posted to that activity's UI thread. If
            // the current screen is none of the three types, nothing is refreshed.
            if (AppController.getInstance().getCurrentActivity() instanceof PromoAndNewsScreen) {
                AppController.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((PromoAndNewsScreen) AppController.getInstance().getCurrentActivity()).rePaint();
                    }
                });
            } else if (AppController.getInstance().getCurrentActivity() instanceof UnSyncActivity) {
                AppController.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((UnSyncActivity) AppController.getInstance().getCurrentActivity()).attendanceSyncStatus();
                    }
                });
            } else if (AppController.getInstance().getCurrentActivity() instanceof MainScreen) {
                AppController.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainScreen) AppController.getInstance().getCurrentActivity()).loadSyncStatusIcon();
                    }
                });
            }
        }
        // Runs after every successful response, whatever the type, clearing the status code and
        // error message the follow-up above may have read.
        UserPreferences.getPreferences().setStatusCode(activity, -1);
        UserPreferences.getPreferences().setErrorMessage(activity, "");
    }

    /**
     * Clears today's distribution, then gives each prize a slot. With a target of -1, or one that
     * leaves fewer slots than prizes, the shuffled prizes take slots 0..n-1. Otherwise each prize
     * gets a distinct random slot below target-1; for example, a target of 10 gives slots 0..8.
     */
    private void setPositions() {
        // Old rows are removed first, so today's slots are built only from this pass.
        LoadDataDao.deleteTodayDistribution();

        ArrayList<LuckyItem> arrayPrize = LoadDataDao.getPrizeItems(true);
        HashMap<Integer, Integer> hmPrizePosition = new HashMap<Integer, Integer>();
        if (arrayPrize.size() > 0) {
            int prizeTarget = UserPreferences.getPreferences().getConfigurations(activity).getPrizeTarget();
            int position = 0;
            // A target of 3 with 3 prizes gives 2 < 3, so the shuffled prizes take slots 0, 1 and
            // 2 in order.
            if (prizeTarget == -1 || prizeTarget - 1 < arrayPrize.size()) {
                Collections.shuffle(arrayPrize);
                for (LuckyItem luckyItem : arrayPrize) {
                    // Indexes the shuffled list by position rather than using luckyItem. Both walk
                    // the list in the same order.
                    loadDataDao.insertPrizePositions(position, arrayPrize.get(position).prizeId, UserPreferences.getPreferences().getShopId(activity));
                    position++;
                }
            } else {
                do {
                    Random rand = new Random();
                    int n = rand.nextInt(UserPreferences.getPreferences().getConfigurations(activity).getPrizeTarget() - 1);
                    // A slot already drawn is skipped and position is not advanced. With a target
                    // of 10 and 3 prizes, the draws 4, 4, 7, 1 store slots 4, 7 and 1. The loop
                    // ends once every prize holds a slot.
                    if (!hmPrizePosition.containsKey(n)) {
                        hmPrizePosition.put(n, arrayPrize.get(position).prizeId);
                        loadDataDao.insertPrizePositions(n, arrayPrize.get(position).prizeId, UserPreferences.getPreferences().getShopId(activity));
                        position++;
                    }
                }
                while (hmPrizePosition.size() != arrayPrize.size());
            }
        }
        // Reset even when no prizes were found.
        UserPreferences.getPreferences().setPrizeCount(activity, -1);
    }
}
