/*
 * Shows what is still waiting to sync for the logged-in surveyor and pushes some of it to the
 * server. onCreate reads day activities, shops and "MAIN" surveys from SyncDataDao. It fills the
 * shop and visit lists only when they have rows, then sends day-info and shop sync requests for
 * any pending records. attendanceSyncStatus shows a progress bar or a done mark depending on the
 * unsynced day-activity count. updateSyncCount reloads today's shop list into the shop adapter.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.ShopSyncAdapter;
import com.norlanex.nestleapp.adapter.VisitSyncAdapter;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

public class UnSyncActivity extends BaseActivity {

    TextView tv_surveyorName, tv_shop, tv_visits, tv_prize;
    RecyclerView rv_shops, rv_visits, rv_prize;
    ImageView iv_attendanceSyncDone;
    ProgressBar pb_attendanceSync;
    SyncDataDao syncDataDao;
    Surveyor surveyor;
    /**
     * Created only when today's shop list is non-empty, so it stays null otherwise.
     */
    ShopSyncAdapter shopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_sync);

        defineHooks();

        syncDataDao = new SyncDataDao();
        surveyor = UserPreferences.getPreferences().getSurveyor(UnSyncActivity.this);

        // getSurveyor must return a stored surveyor, or this call throws NullPointerException.
        tv_surveyorName.setText(surveyor.getFullName());

        // Sets the attendance indicator from the count before any sync request goes out.
        attendanceSyncStatus();
        final ArrayList<CeDayActivity> dayActivityDataList = syncDataDao.getDayActivityDataList(UnSyncActivity.this);
        final ArrayList<CeShop> ceShopDataList = syncDataDao.getSyncShopList();
        ArrayList<CeSurvey> ceSurveyDataList = syncDataDao.getCeSurveyDataList(UnSyncActivity.this, "MAIN");
        syncDataDao.getPrizeSurveyDataList(UnSyncActivity.this);

        //to Update shop List
        if (!syncDataDao.getAllSyncShopList(AppController.getInstance().getTodayDate()).isEmpty()) {
            rv_shops.setVisibility(View.VISIBLE);
            tv_shop.setVisibility(View.VISIBLE);
            rv_shops.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            shopAdapter = new ShopSyncAdapter(UnSyncActivity.this, syncDataDao.getAllSyncShopList(AppController.getInstance().getTodayDate()));
            rv_shops.setAdapter(shopAdapter);
        }

        //to update visit list
        if (ceSurveyDataList.size() > 0) {
            rv_visits.setVisibility(View.VISIBLE);
            tv_visits.setVisibility(View.VISIBLE);
            rv_visits.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            VisitSyncAdapter adapter = new VisitSyncAdapter(UnSyncActivity.this, ceSurveyDataList);
            rv_visits.setAdapter(adapter);
        }

        //to update Attendence
        if (!dayActivityDataList.isEmpty()) {
            // The DAO is queried again rather than reusing dayActivityDataList, so the request
            // carries the rows as they are at this moment.
            RequestHelper.sendDayInfoDataRequest(syncDataDao.getDayActivityDataList(UnSyncActivity.this), UnSyncActivity.this, 2);
        }
        if (!ceShopDataList.isEmpty()) {
            RequestHelper.sendSyncShopRequest(syncDataDao.getSyncShopList(), UnSyncActivity.this, 2);
        }
    }

    private void defineHooks() {
        tv_surveyorName = findViewById(R.id.tv_ussurveyorName);
        tv_shop = findViewById(R.id.tv_usshop);
        tv_visits = findViewById(R.id.tv_usvisit);
        tv_prize = findViewById(R.id.tv_usprize);
        rv_shops = findViewById(R.id.us_shop_list);
        rv_visits = findViewById(R.id.us_visit_list);
        rv_prize = findViewById(R.id.us_prize_list);
        iv_attendanceSyncDone = findViewById(R.id.iv_attendancsyncDone);
        pb_attendanceSync = findViewById(R.id.attendanceSync);
    }

    /**
     * Precondition: shopAdapter exists, meaning today's shop list was non-empty in onCreate.
     * Otherwise this throws NullPointerException.
     */
    public void updateSyncCount() {
        shopAdapter.updateAdapter(syncDataDao.getAllSyncShopList(AppController.getInstance().getTodayDate()));
    }

    public void attendanceSyncStatus() {
        // With more than 0 unsynced day activities the spinner shows. At 0 the done mark replaces
        // it.
        if (SyncDataDao.getUnSyncDayActivityCount() > 0) {
            pb_attendanceSync.setVisibility(View.VISIBLE);
            iv_attendanceSyncDone.setVisibility(View.GONE);
        } else {
            pb_attendanceSync.setVisibility(View.GONE);
            iv_attendanceSyncDone.setVisibility(View.VISIBLE);
        }
    }

}
