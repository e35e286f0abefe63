/*
 * Runs the home screen: a slide-out menu, news and promo buttons, and an icon showing whether data
 * is waiting to sync. A tap on a menu row is sent by the row's title text to the day start/end,
 * break, summary, form and interception flows. These flows read user type, brand and day state
 * from UserPreferences and write records through SyncDataDao. The on-break flag and the stored
 * break id link showTimerDialog, dismissTimer and onResume, so an open break's timer dialog comes
 * back on every resume until dismissTimer clears the flag. Ending the day stores a new
 * day-activity id before the selfie/GPS screen opens.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.SliderAdapter;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeDayBreak;
import com.norlanex.nestleapp.bo.Forms;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.Constants;
import com.norlanex.nestleapp.utils.DataHolder;
import com.norlanex.nestleapp.utils.GPSTracker;
import com.norlanex.nestleapp.utils.TimerDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PromoAndNewsScreen extends BaseActivity implements AdapterView.OnItemClickListener {
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Left-gravity drawer that holds listView; onDrawerChange opens or closes it, and the toggle
     * below listens to it.
     */
    protected DrawerLayout Drawer;
    private ListView listView;
    /**
     * Passed to SliderAdapter together with menuTitles, so keep both arrays the same length and in
     * the same order.
     */
    int[] ICONS = {R.drawable.break_time, R.drawable.summary};
    /**
     * Tinted in onResume to show whether the news or promo list has been opened.
     */
    private ImageView viewNews, viewPromo;
    private SliderAdapter sliderAdapter;
    private TimerDialog timerDialog;
    /**
     * Image set by loadSyncStatusIcon from the unsynced record counts.
     */
    private ImageView syncIcon;
    private Toolbar toolbar;
    ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String[] menuTitles;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_and_news_screen);

        GPSTracker track = new GPSTracker(this);
        track.isGpsEnable();

        logo = findViewById(R.id.topLogo);
        timerDialog = new TimerDialog();
        Drawer = findViewById(R.id.DrawerLayout);
        listView = findViewById(R.id.ListView1);
        viewNews = findViewById(R.id.viewNews);
        viewPromo = findViewById(R.id.viewPromos);
        syncIcon = findViewById(R.id.sync_icon);

        menuTitles = new String[]{
                getString(R.string.break_text),
                getString(R.string.summary),
        };

        // The header is added before setAdapter, so it sits at list position 0 and every menu row
        // is one place lower than its adapter index, as onItemClick allows for.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_header, listView, false);
        listView.addHeaderView(header);

        Picasso.with(this).load(DataHolder.getDataHolder().getImageUrl()).into(logo);

        // Titles and icons are paired by index inside the adapter.
        sliderAdapter = new SliderAdapter(this, ICONS, menuTitles);
        listView.setAdapter(sliderAdapter);
        listView.setOnItemClickListener(this);

        // The toggle keeps the drawer indicator in step with the drawer's open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar,
                R.string.open_drawer, R.string.close_drawer) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                Drawer.requestLayout();
            }

            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        Drawer.setDrawerListener(mDrawerToggle);

        // syncState is posted, so it runs on a later pass of the UI loop, after onCreate returns
        // and the drawer has its layout and restored state.
        Drawer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDrawerToggle.syncState();
                } catch (Exception e) {
                    Log.e("", "");
                }
            }
        });
    }

    public void onOptionClick(View v) {
        onDrawerChange();
    }

    public void onDrawerChange() {
        // Acts as a toggle, so a call made while the drawer is open closes it. showTimerDialog
        // relies on this to shut the menu it was opened from.
        if (this.Drawer.isDrawerOpen(Gravity.LEFT)) {
            this.Drawer.closeDrawer(Gravity.LEFT);
        } else {
            this.Drawer.openDrawer(Gravity.LEFT);
        }
    }

    public void rePaint() {
        loadSyncStatusIcon();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the list header
        if (position != 0) {
            // The action is chosen by title text alone. A title that matches no case does nothing,
            // and "Start Day" and "End Day" both go to startEndDay, which decides by the stored
            // day state.
            switch (sliderAdapter.getSelectedItem(position - 1)) {
                case "Start Day":
                    startEndDay();
                    break;
                case "End Day":
                    startEndDay();
                    break;
                case "Out of Stock":
                    onOutOfStockClicked();
                    break;
                case "Market Intelligence":
                    onFeedbackClicked();
                    break;
                case "Sync Data":
                    dataSyncRequest();
                    break;
                case "Export Data":
                    AppController.getInstance().sendUploadAuthenticationRequest(this);
                    break;
                case "Manual Report":
                    onManualClicked();
                    break;
                case "Break":
                    showTimerDialog();
                    break;
                case "Summary":
                    startActivity(new Intent(PromoAndNewsScreen.this, SummaryListScreen.class)
                            .putExtra("activityName", getString(R.string.summary)));
                    break;
            }
        }
    }

    private void onFeedbackClicked() {
        // User type decides the flow: NIVEA opens the event list, NFL records a FEEDBACK
        // interception and opens the brand's form, and any other type does nothing.
        if (UserPreferences.getPreferences().getConfigurations(this).getUserType()
                .equalsIgnoreCase("NIVEA")) {
            Intent intent = new Intent(this, EventListScreen.class);
            startActivity(intent);
        } else if (UserPreferences.getPreferences().getConfigurations(this).getUserType()
                .equalsIgnoreCase("NFL")) {
            InterceptionHelper.getInstance().insertInterception(this, "FEEDBACK");
            // A form id of 0 means the brand has no form, which shows an alert instead. The
            // FEEDBACK interception has already been inserted by then.
            if (LoadDataDao.getformId(UserPreferences.getPreferences().getBrandId(getApplicationContext())) != 0) {
                Intent intent = new Intent(this, FormLoadingScreen.class);
                intent.putExtra("formId", LoadDataDao.getformId(UserPreferences.getPreferences()
                        .getBrandId(getApplicationContext())));
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title),
                        getString(R.string.no_form_found_for_selection));
            }
        }
    }

    private void onManualClicked() {
        // Manual reports need a started day. Otherwise only an alert is shown.
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            InterceptionHelper.getInstance().startNewInterception(this, "MANUAL", "MANUAL", -1);
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_day_first));
        }
    }

    private void onOutOfStockClicked() {
        InterceptionHelper.getInstance().startNewInterception(this, "OOS", "OOS_CATEGORY", -1);
    }

    public void onTrainingMaterialClicked(View view) {
        // The visited flag set here makes onResume tint the promo button when this screen comes
        // back. onGroomingClicked does the same for news.
        DataHolder.getDataHolder().setPromoVisited(true);
        RequestHelper.promosRequest(this, UserPreferences.getPreferences().getBrandId(this),
                "PROMO");
    }

    public void onGroomingClicked(View view) {
        DataHolder.getDataHolder().setNewsVisited(true);
        RequestHelper.promosRequest(this, UserPreferences.getPreferences().getBrandId(this), "NEWS");
    }

    public void startInterceptionClicked(View view) {
        // Both coordinates must be set. moveToDayEndScreen clears them, so after it this shows the
        // GPS alert until a new fix is stored.
        if (DataHolder.getDataHolder().getLatitude() != null && DataHolder.getDataHolder().getLongitude() != null)
            startInterception();
        else
            AlertDialogHelper.getDialogHelper().showGPSNotFoundAlert(this, getString(R.string.alert_title), getString(R.string.gps_alert), "");
    }

    /**
     * The MAIN interception is inserted before the form lookup. With no form for the brand no
     * screen opens.
     */
    public void startInterception() {
        InterceptionHelper.getInstance().insertInterception(this, "MAIN");
        Intent intent = new Intent(this, FormLoadingScreen.class);
        ArrayList<Forms> form;
        //Set formId in case of Video flow
        if (UserPreferences.getPreferences().getConfigurations(this).getAppType().equalsIgnoreCase("NDN")) {
            form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "VIDEO_TYPE");
            intent.putExtra("type", "VIDEO_TYPE");
        } else {
            form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "MAIN");
            intent.putExtra("type", 1);
        }
        if (form.size() > 0) {
            // Only the first form returned for the brand is used.
            intent.putExtra("formId", form.get(0).getId());
            startActivity(intent);
        }
    }


    /**
     * Sets the break flag, shows the timer, closes the menu, inserts a break row with its start
     * time under the current day-activity id, and stores that row's id so dismissTimer can close
     * the same break.
     */
    public void showTimerDialog() {
        UserPreferences.getPreferences().setOnBreak(this, true);
        AlertDialogHelper.getDialogHelper().showTimerDialogAlert(this);
        onDrawerChange();
        CeDayBreak ceDayBreak = new CeDayBreak();
        ceDayBreak.setBreakStartTime(AppController.getInstance().getCurrentTime());
        long breakId = SyncDataDao.insertCeSurveyDayBreaks(UserPreferences.getPreferences().getDayActivityId(this), ceDayBreak);
        UserPreferences.getPreferences().setBreakId(this, breakId);
        sliderAdapter.notifyDataSetChanged();
    }

    /**
     * The CeDayBreak here carries only the end time. The row to update is named by the
     * day-activity id and the break id saved in showTimerDialog.
     */
    public void dismissTimer() {
        UserPreferences.getPreferences().setOnBreak(this, false);
        CeDayBreak ceDayBreak = new CeDayBreak();
        ceDayBreak.setBreakEndTime(AppController.getInstance().getCurrentTime());
        SyncDataDao.updateBreakEndTime(UserPreferences.getPreferences().getDayActivityId(this), ceDayBreak, UserPreferences.getPreferences().getBreakId(this));
        sliderAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the menu, since break or day state may have changed while another screen was
        // in front.
        sliderAdapter.notifyDataSetChanged();

        loadSyncStatusIcon();
        // Reopens the timer for a break still in progress, so leaving and coming back does not
        // lose it.
        if (UserPreferences.getPreferences().isOnBreak(this)) {
            AlertDialogHelper.getDialogHelper().showTimerDialogAlert(this);
        }

        // Visited flags live in DataHolder, so the tint stays after the screen is recreated, for
        // as long as that holder keeps them.
        if (DataHolder.getDataHolder().isNewsVisited()) {
            viewNews.setColorFilter(ContextCompat.getColor(this, R.color.question_color),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            viewNews.setColorFilter(AppController.getAttributeValue(this, R.attr.defaultColor),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }

        if (DataHolder.getDataHolder().isPromoVisited()) {
            viewPromo.setColorFilter(ContextCompat.getColor(this, R.color.question_color),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            viewPromo.setColorFilter(AppController.getAttributeValue(this, R.attr.defaultColor),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // Cleared on every return to this screen.
        Constants.IS_AGREED = false;

    }

    public void onSyncClicked(View view) {
        AppController.getInstance().syncData(this, 1);
    }

    private void dataSyncRequest() {
        AppController.getInstance().syncData(this, 1);
    }

    /**
     * With a started day, ending it needs network access and goes to the end-of-day screen with
     * type 4. Without one, NIVEA users first get the current date's route id, and then a sync in
     * mode 3 runs.
     */
    public void startEndDay() {
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            if (!AppController.getInstance().isNetworkAvailable()) {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.internet_off_alert));
            } else {
                moveToDayEndScreen(4);
            }
        } else {
            if (UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NIVEA")) {
                UserPreferences.getPreferences().setRouteId(this, AppController.getCurrentDateRouteId());
            }
            AppController.getInstance().syncData(this, 3);
        }
    }

    public void loadSyncStatusIcon() {
        // Any unsynced day activity, shop or interception shows the not-synced icon. All three
        // counts must be zero to show it as synced.
        if (
                SyncDataDao.getUnSyncDayActivityCount() > 0 ||
                        SyncDataDao.getUnSyncShopCount() > 0 ||
                        SyncDataDao.getUnSyncInterceptionCount() > 0) {
            syncIcon.setImageResource(R.drawable.ic_not_synced);
        } else {
            syncIcon.setImageResource(R.drawable.ic_synced);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 acts: it syncs and returns to MainScreen.
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainScreen in the task.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                AppController.getInstance().syncData(this, 1);
                Intent mainIntent = new Intent(this, MainScreen.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);

            }
        }
    }

    public void moveToDayEndScreen(int type) {
        // Clearing the stored position makes the next screen take a fresh fix.
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        // The row is inserted with status 0 before the screen opens, so its start time is when
        // this was called.
        insertDayActivity(0);
        Intent intent = new Intent(this, SelfiGpsFetchScreen.class);
        intent.putExtra(getString(R.string.screenType), type);
        startActivity(intent);
    }

    private void insertDayActivity(int status) {
        CeDayActivity ceDayActivity = new CeDayActivity();
        ceDayActivity.setDayStartTime(AppController.getInstance().getCurrentTime());
        ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(this));
        // The new row id becomes the current day-activity id that break records are filed under.
        long dayActivityId = SyncDataDao.insertCeDayActivity(ceDayActivity, status);
        UserPreferences.getPreferences().setDayActivityId(this, dayActivityId);
    }
}
