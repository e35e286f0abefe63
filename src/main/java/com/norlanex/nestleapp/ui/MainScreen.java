/*
 * Serves as the app's home screen: it fills a drawer list and a grid with entries whose icons and
 * titles depend on the build type, and turns each tap into a form, screen, sync call or day
 * start/end step, matched by the entry's title string. Most state lives in UserPreferences: the
 * day-started flag, brand ids, day activity and break ids, and route id. DataHolder holds the GPS
 * coordinates, which the form launchers require and the check-in and day-end launchers clear.
 * onCreate closes a day left open from an earlier date and builds the UI. onResume reconciles the
 * location service and alarm with the day flag, then refreshes brand, sync icon, selfie and
 * blocked status.
 */
package com.norlanex.nestleapp.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.MainGridAdapter;
import com.norlanex.nestleapp.adapter.MenuItemsAdapter;
import com.norlanex.nestleapp.adapter.SliderAdapter;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeDayBreak;
import com.norlanex.nestleapp.bo.Forms;
import com.norlanex.nestleapp.bo.RandomImages;
import com.norlanex.nestleapp.bo.Remarks;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.LocationService;
import com.norlanex.nestleapp.service.TakePictureService;
import com.norlanex.nestleapp.utils.AlarmHandler;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.Constants;
import com.norlanex.nestleapp.utils.DataHolder;
import com.norlanex.nestleapp.utils.GPSTracker;

import java.io.File;
import java.util.ArrayList;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * One listener serves both the drawer ListView and the GridView; onItemClick tells them apart by
 * the parent's view id.
 */
public class MainScreen extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Icon and title arrays run in parallel, index for index, and go to the adapters together. The
     * string an adapter returns for a tapped position is what adapterClick and onMenuItemClicked
     * compare against their literal cases, so a changed title text needs a matching case.
     */
    int[] ICONS_SlIDER, ICONS_MAIN;
    String[] TITLES_SLIDER, TITLES_MAIN;
    /**
     * Passed to startNewInterception for the manual report and the OOS entry; onActivityResult
     * acts only on request code 1, so results under this code start no sync here.
     */
    private static final int ACTIVITY_REQUEST_CODE = 107;
    protected DrawerLayout Drawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private SliderAdapter sliderAdapter;
    private MainGridAdapter gridAdapter;
    AlarmHandler alarmHandler;
    private Toolbar toolbar;
    private TextView name;
    private ImageView selfiImage;
    private ArrayList<Brand> brands;
    private Button appSwitch;
    GPSTracker gpsTracker;
    private ImageView brandImage;
    /**
     * Set by a tap in the remarks dialog and written to preferences as the attendance remark.
     */
    private int selectedRemarkId = 0;
    private TextView brandName;
    private ImageView syncIcon;
    private AlertDialog alertDialog;
    /**
     * Counts menu-key presses while the remarks dialog is open; reset to 0 each time the key
     * listener dismisses the dialog.
     */
    private int dialogCounter;
    /**
     * Reloaded from the stored main brand id in each onResume; a value of 0 or less means no brand
     * is chosen, which blocks menu items in adapterClick once the day has started with several
     * brands.
     */
    private int selectedBrandId;
    /**
     * Kept so onPause can dismiss the take-picture prompt before the activity leaves the screen.
     */
    Dialog takePictureDialog;
    private TextView storeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        // The tracker must exist before startLocationService, because getLocationPermission calls
        // its startServices when permission is already granted.
        gpsTracker = new GPSTracker(this);
        startLocationService();
        // The arrays must be filled before setUpSlider and setUpGridView pass them to the
        // adapters.
        setUpIconAndTitles();
        selfiImage = findViewById(R.id.selfiImage);
        Drawer = findViewById(R.id.DrawerLayout);

        TextView version = findViewById(R.id.version);
        version.setText("Version: " + AppController.getAppVersion());

        final Button submit;
        Button onRoute, offRoute;
        submit = findViewById(R.id.submit);
        onRoute = findViewById(R.id.on_route);
        offRoute = findViewById(R.id.off_route);
        brandName = findViewById(R.id.brand_name);
        brandImage = findViewById(R.id.brand_image);
        syncIcon = findViewById(R.id.sync_icon);
        storeName = findViewById(R.id.current_store_name);

        appSwitch = findViewById(R.id.app_switch);
        // The brand list is loaded before loadDefaultBrand, which reads its size; adapterClick
        // also uses its size for the brand-selection check.
        brands = LoginDao.getBrandList();

        loadDefaultBrand();

        // The app type or either of the two user types shows the single submit button; every other
        // configuration shows the on-route and off-route buttons instead.
        if (UserPreferences.getPreferences().getConfigurations(this).getAppType()
                .equalsIgnoreCase("DDS")) {
            submit.setVisibility(View.VISIBLE);
            onRoute.setVisibility(View.GONE);
            offRoute.setVisibility(View.GONE);

        } else if (UserPreferences.getPreferences().getConfigurations(this).getUserType().
                equalsIgnoreCase("NIVEA") || UserPreferences.getPreferences().getConfigurations(this).getUserType().
                equalsIgnoreCase("NFL")) {
            submit.setVisibility(View.VISIBLE);
            onRoute.setVisibility(View.GONE);
            offRoute.setVisibility(View.GONE);

        } else {
            onRoute.setVisibility(View.VISIBLE);
            offRoute.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }
        submit.setOnClickListener(v -> onSubmitClicked());

        // Runs before onResume, so a day left open from an earlier date is already ended when the
        // menus and the sync icon are first drawn.
        endPreviousDay();

        appSwitch.setVisibility(View.GONE);
        name = findViewById(R.id.name);
        name.setText(UserPreferences.getPreferences().getUserName(this));

        setUpSlider();
        setUpGridView();

        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer,
                toolbar, R.string.open_drawer,
                R.string.close_drawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Requests a new layout pass for the drawer once it has fully opened.
                Drawer.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        Drawer.setDrawerListener(mDrawerToggle);
        // Posted to the view's queue so syncState runs after the drawer is attached and laid out;
        // any exception it throws is caught.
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
        // Loads the surveyor's profile picture into the round selfie view.
        loadSaveData();
    }

    /**
     * Picks drawer entries by build type, compared without regard to case; an unknown build type
     * gets the last, default set. For example, the kiosk build gets six drawer entries and, from
     * the second block below, two grid entries.
     */
    private void setUpIconAndTitles() {
        if (AppController.getInstance().getBuildType().equalsIgnoreCase("nivea")) {
            ICONS_SlIDER = new int[]{R.drawable.ic_survey_icon, R.drawable.video_icon, R.drawable.ic_refresh_data, R.drawable.export_data, R.drawable.emergency,
                    R.drawable.ic_shop, R.drawable.break_time, R.drawable.ic_password, R.drawable.ic_profile_update, R.drawable.ic_logout};
            TITLES_SLIDER = new String[]{getString(R.string.price_survey), getString(R.string.download_videos), getString(R.string.refresh), getString(R.string.export_data),
                    getString(R.string.emergency), getString(R.string.view_shops), getString(R.string.break_text),
                    getString(R.string.update_password), getString(R.string.update_profile), getString(R.string.logout)};

        } else if (AppController.getInstance().getBuildType().equalsIgnoreCase("nestleKiosk")) {
            ICONS_SlIDER = new int[]{R.drawable.ic_refresh_data, R.drawable.export_data, R.drawable.ic_shop,
                    R.drawable.break_time, R.drawable.ic_password, R.drawable.ic_logout};
            TITLES_SLIDER = new String[]{getString(R.string.refresh), getString(R.string.export_data), getString(R.string.view_shops),
                    getString(R.string.break_text), getString(R.string.update_password), getString(R.string.logout)};
        } else if (AppController.getInstance().getBuildType().equalsIgnoreCase("samsungBa")) {
            ICONS_SlIDER = new int[]{R.drawable.video_icon, R.drawable.ic_refresh_data, R.drawable.export_data, R.drawable.emergency,
                    R.drawable.ic_shop, R.drawable.opd_claim, R.drawable.opd_summary, R.drawable.break_time, R.drawable.ic_password,
                    R.drawable.ic_profile_update, R.drawable.ic_logout};
            TITLES_SLIDER = new String[]{getString(R.string.download_videos), getString(R.string.refresh), getString(R.string.export_data),
                    getString(R.string.emergency), getString(R.string.view_shops), getString(R.string.opd_claim), getString(R.string.opd_summary),
                    getString(R.string.break_text), getString(R.string.update_password), getString(R.string.update_profile), getString(R.string.logout)};
        } else {
            ICONS_SlIDER = new int[]{R.drawable.video_icon, R.drawable.ic_refresh_data, R.drawable.export_data, R.drawable.emergency, R.drawable.ic_shop,
                    R.drawable.break_time, R.drawable.ic_password, R.drawable.ic_profile_update, R.drawable.ic_logout};
            TITLES_SLIDER = new String[]{getString(R.string.download_videos), getString(R.string.refresh), getString(R.string.export_data), getString(R.string.emergency),
                    getString(R.string.view_shops), getString(R.string.break_text), getString(R.string.update_password), getString(R.string.update_profile), getString(R.string.logout)};
        }

        // Chosen separately from the drawer set, so a build type can match one block's special
        // case and the other block's default.
        if (AppController.getInstance().getBuildType().equalsIgnoreCase("nestleKiosk")) {
            TITLES_MAIN = new String[]{getString(R.string.start_store), getString(R.string.impression)};
            ICONS_MAIN = new int[]{R.drawable.ic_start_main, R.drawable.ic_impression};
        } else if (AppController.getInstance().getBuildType().equalsIgnoreCase("nflBaSpinner")) {
            TITLES_MAIN = new String[]{getString(R.string.start_day), getString(R.string.spin_wheel), getString(R.string.inventory_in_hand), getString(R.string.summary)};
            ICONS_MAIN = new int[]{R.drawable.ic_start_main, R.drawable.spin_the_wheel, R.drawable.ic_inventry_inhand, R.drawable.ic_summary_main};
        } else {
            TITLES_MAIN = new String[]{getString(R.string.start_day), getString(R.string.oos), getString(R.string.market_intelligence), getString(R.string.impression),
                    getString(R.string.interception_main), getString(R.string.competition_user), getString(R.string.training_material), getString(R.string.grooming_instructions),
                    getString(R.string.performance_view), getString(R.string.summary), getString(R.string.manual_work), getString(R.string.expiry_report),
                    getString(R.string.update_profile), getString(R.string.survey), getString(R.string.consumer_feedback)};
            // The two default grid icon sets differ only in the grooming icon; both keep fifteen
            // icons to match the fifteen titles.
            if (AppController.getInstance().getBuildType().equalsIgnoreCase("samsungBa")) {
                ICONS_MAIN = new int[]{R.drawable.ic_start_main, R.drawable.ic_out_of_stock, R.drawable.ic_market_inteligence, R.drawable.ic_impression,
                        R.drawable.ic_interception, R.drawable.ic_competition_purchased, R.drawable.ic_training_material, R.drawable.man_gromming,
                        R.drawable.ic_performance_view, R.drawable.ic_summary_main, R.drawable.ic_manual_report,R.drawable.expiryreport,
                        R.drawable.rotate, R.drawable.survey,R.drawable.consumer_feedback};
            } else {
                ICONS_MAIN = new int[]{R.drawable.ic_start_main, R.drawable.ic_out_of_stock, R.drawable.ic_market_inteligence, R.drawable.ic_impression,
                        R.drawable.ic_interception, R.drawable.ic_competition_purchased, R.drawable.ic_training_material, R.drawable.ic_grooming,
                        R.drawable.ic_performance_view, R.drawable.ic_summary_main, R.drawable.ic_manual_report,R.drawable.expiryreport,
                        R.drawable.rotate, R.drawable.survey,R.drawable.consumer_feedback};
            }
        }
    }

    private void setUpSlider() {
        ListView sliderList = findViewById(R.id.ListView1);
        // The header is added before setAdapter and takes list position 0, so every entry's
        // position is one higher than its adapter index.
        sliderList.addHeaderView((ViewGroup) getLayoutInflater().inflate(R.layout.listview_header, sliderList, false));
        sliderAdapter = new SliderAdapter(
                MainScreen.this, ICONS_SlIDER, TITLES_SLIDER);
        sliderList.setAdapter(sliderAdapter);
        sliderList.setOnItemClickListener(this);
    }

    private void setUpGridView() {
        // The grid has no header, so a grid position is used directly as the adapter index.
        GridView gridView = findViewById(R.id.main_grid);
        gridAdapter = new MainGridAdapter(this, ICONS_MAIN, TITLES_MAIN);

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    public void onOptionClick(View view) {
        openCloseDrawer();
    }

    /**
     * Toggles the left drawer from its current state instead of forcing it shut, so calling it
     * when the drawer is already closed opens it.
     */
    public void openCloseDrawer() {
        if (Drawer.isDrawerOpen(Gravity.LEFT)) {
            Drawer.closeDrawer(Gravity.LEFT);
        } else {
            Drawer.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = null;
        if (parent.getId() == R.id.ListView1) {
            // position 0 is the list header
            if (position != 0) {
                selectedItem = sliderAdapter.getSelectedItem(position - 1);
                adapterClick(selectedItem);
                openCloseDrawer();
            }
        } else {
            selectedItem = gridAdapter.getSelectedItem(position);
            adapterClick(selectedItem);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The checks run in order, and the first match wins. "Update Password" always passes. Any item
     * not on the menuWithoutStart list is refused until the day starts, with a kiosk-specific
     * message for that build. After the day starts, with more than one brand and no brand chosen,
     * every item except password update is refused. For example, "Impression" before the start is
     * refused, while "Refresh" then goes on, because the day is not started.
     */
    private void adapterClick(String selectedItem) {
        if (selectedItem.equalsIgnoreCase("Update Password")) {
            onMenuItemClicked(selectedItem);
        } else if (menuWithoutStart(selectedItem) && !UserPreferences.getPreferences().isDayStarted(this)) {
            if (AppController.getInstance().getBuildType().equalsIgnoreCase("nestleKiosk")) {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_store_first));
            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_day_first));
            }
        } else if (UserPreferences.getPreferences().isDayStarted(this) && brands.size() > 1 && selectedBrandId <= 0) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.please_select_brand));
        } else {
            onMenuItemClicked(selectedItem);
        }
    }

    private void onMenuItemClicked(String selectedItem) {
        // The switch matches case-sensitively, while the checks in adapterClick ignore case. A
        // title that differs only in case passes the checks but matches no case and does nothing.
        switch (selectedItem) {
            case "Planograms":
                RequestHelper.planogramRequest(this);
                break;
            case "LogOut":
                onLogoutClicked();
                break;
            case "Refresh":
                RequestHelper.sendDataRefreshRequest(this);
                break;
            case "Export Data":
                AppController.getInstance().sendUploadAuthenticationRequest(this);
                break;
            case "Emergency":
                startActivity(new Intent(this, EmergencyScreen.class));
                break;
            case "Videos":
                RequestHelper.videoRequest(this);
                break;
            case "Summary":
                Intent summaryList = new Intent(this, SummaryListScreen.class);
                summaryList.putExtra("activityName", selectedItem);
                startActivity(summaryList);
                break;
            case "Sync Data":
                dataSyncRequest();
                break;
            case "Manual Report":
                InterceptionHelper.getInstance().startNewInterception(this, "MANUAL", "MANUAL", ACTIVITY_REQUEST_CODE);
                break;
            // All four titles go to startEndDay, which uses the day-started flag to decide between
            // starting and ending.
            case "Check-In Store":
            case "Start Day":
            case "End Day":
            case "End this store":
                startEndDay();
                break;
            case "Price Survey":
                startImpOrCompClicked("PRICE_SURVEY");
                break;
            case "Market Intelligence":
                onMarketIntelligenceClicked();
                break;
            case "Inventory Management":
                startImpOrCompClicked("INVENTORY_IN_HAND");
                break;
            case "Inventory":
                startActivity(new Intent(this, CampaignStatsScreen.class));
                break;
            case "Travel Claim":
                startActivity(new Intent(this, TravelClaimActivity.class));
                break;
            case "Impression":
                startImpOrCompClicked("MAIN");
                break;
            case "OPD Claim":
                startActivity(new Intent(this, OPDClaimActivity.class));
                break;
            case "OPD Summary":
                Intent summary = new Intent(this, SummaryListScreen.class);
                summary.putExtra("activityName", selectedItem);
                summary.putExtra("benefitTypeId", Constants.TYPE_OPD_CLAIM);
                startActivity(summary);
                break;
            case "Interception":
                // The brand is stored first, as startImpOrCompClicked does. The sync icon is
                // refreshed here because this case opens no screen, so onResume does not run to
                // refresh it.
                UserPreferences.getPreferences().setBrandId(this, selectedBrandId);
                InterceptionHelper.getInstance().insertInterception(this, "INTERCEPTION", 2);
                loadSyncStatusIcon();
                break;
            case "Competition User":
                startImpOrCompClicked("COMPETITION");
                break;
            case "Training Material":
            case "Grooming Instructions":
                Intent materialIntent = new Intent(this, PdfLoadingActivity.class);
                materialIntent.putExtra(getString(R.string.name), selectedItem);
                startActivity(materialIntent);
                break;
            case "Performance View":
                Intent performanceView = new Intent(this, PerformanceViewActivity.class);
                performanceView.putExtra("activityName", selectedItem);
                startActivity(performanceView);
                break;
            case "Availability & OOS":
                InterceptionHelper.getInstance().startNewInterception(this, "OOS", "OOS_CATEGORY", ACTIVITY_REQUEST_CODE);
                break;
            case "Update Profile":
                startActivity(new Intent(this, UpdateProfileScreen.class));
                break;
            case "Survey":
                startImpOrCompClicked("SURVEY");
                break;
            case "Expiry Report":
                startImpOrCompClicked("EXPIRY");
                break;
            case "Inventory Return":
                startImpOrCompClicked("INVENTORY_RETURN");
                break;
            case "Download Videos":
                onDownloadVideosClicked();
                break;
            case "Scratch Card":
                Intent scratchCard = new Intent(this, ScratchCardActivity.class);
                // The prize survey is inserted before the form lookup, so it is recorded even when
                // no SCRATCH form exists and nothing opens.
                InterceptionHelper.getInstance().insertPrizeSurvey(this, "SCRATCH");
                ArrayList<Forms> form = LoginDao.getForm(-1, "SCRATCH");
                if (form.size() > 0) {
                    scratchCard.putExtra("type", 1);
                    scratchCard.putExtra("formId", form.get(0).getId());
                    scratchCard.putExtra("activityName", selectedItem);
                    startActivity(scratchCard);
                }
                break;
            case "View Shops":
            // Both titles share offRouteWorking, which needs a started day.
            case "Off Route":
                offRouteWorking();
                break;
            case "Spin The Wheel":
                startInterception("SPW");
                break;
            case "Gift Scratch":
                startInterception("SC");
                break;
            case "Break":
                showTimerDialog();
                break;
            case "Stock Summary":
                startActivity(new Intent(this, StockSummaryActivity.class));
                break;
            case "Update Password":
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case "Consumer Feedback":
                startImpOrCompClicked("FAQ");
                break;
            case "Feedback":
               AlertDialogHelper.getDialogHelper().showFeedbackAlert(this);
                break;
        }
    }

    /**
     * Returns true for items that need a started day; the names listed here are the ones allowed
     * before it. For example, "Summary" gives false and opens before the start, while "Impression"
     * gives true and is refused until then.
     */
    private boolean menuWithoutStart(String selectedItem) {
        return !selectedItem.equalsIgnoreCase("Start Day") && !selectedItem.equalsIgnoreCase("End Day") && !selectedItem.equalsIgnoreCase("LogOut") && !selectedItem.equalsIgnoreCase("Export Data")
                && !selectedItem.equalsIgnoreCase("Refresh") && !selectedItem.equalsIgnoreCase("Download Videos") && !selectedItem.equalsIgnoreCase("Update Profile")
                && !selectedItem.equalsIgnoreCase("Grooming Instructions") && !selectedItem.equalsIgnoreCase("Training Material") && !selectedItem.equalsIgnoreCase("Consumer Feedback")
                && !selectedItem.equalsIgnoreCase("Summary") && !selectedItem.equalsIgnoreCase("Check-In Store") && !selectedItem.equalsIgnoreCase("End this store")
                && !selectedItem.equalsIgnoreCase("OPD Summary");
    }

    /**
     * The form id comes from the stored brand id; the form screen opens only when that id is
     * non-zero, and in any other case the tap does nothing.
     */
    private void onMarketIntelligenceClicked() {
        LoadDataDao.getFormNameById(57);
        if (LoadDataDao.getformId(UserPreferences.getPreferences().getBrandId(this)) != 0) {
            InterceptionHelper.getInstance().insertInterception(this, "FEEDBACK");

            Intent intent = new Intent(MainScreen.this, FormLoadingScreen.class);
            intent.putExtra("formId", LoadDataDao.getformId(UserPreferences.getPreferences().getBrandId(getApplicationContext())));
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the settings alert on each resume while GPS is off, before the other refresh steps
        // run.
        if(!AppController.getInstance().isGpsEnable()){
            AlertDialogHelper.getDialogHelper().showSettingsAlert(this);
        }
        // For this build, the location service and the alarm follow the day flag. A started day
        // runs the service, using startForegroundService from Android O on as the platform
        // requires. An ended day stops the service, cancels the alarm and clears notification 2.
        if (AppController.getInstance().getBuildType().equalsIgnoreCase("samsungBa")) {
            alarmHandler = new AlarmHandler(this);
            // The alarm flag is read once, before either branch, and is saved after each change,
            // so resuming repeatedly neither sets the alarm twice nor cancels it twice.
            boolean alarmSet = UserPreferences.getPreferences().isAlarmSet(this);

            if (UserPreferences.getPreferences().isDayStarted(this)) {
                if (!AppController.getInstance().isServiceRunning(LocationService.class)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(this, LocationService.class));
                    }else
                        startService(new Intent(this, LocationService.class));
                }
                if (!alarmSet) {
                    alarmHandler.setAlarm();
                    UserPreferences.getPreferences().setAlarm(this, true);
                }
            } else {
                if (AppController.getInstance().isServiceRunning(LocationService.class)) {
                    stopService(new Intent(this, LocationService.class));
                }
                if (alarmSet) {
                    alarmHandler.cancelAlarm();
                    UserPreferences.getPreferences().setAlarm(this, false);
                    TakePictureService.cancelNotification(this, 2);
                }
            }
            takePicture();
        }
        // Re-read on every resume, so a main brand stored while another screen was in front takes
        // effect on return.
        selectedBrandId = UserPreferences.getPreferences().getMainBrandId(this);
        sliderAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        loadSyncStatusIcon();
        // The local picture is loaded with both caches off, so a newly saved file replaces the
        // older one instead of showing a cached copy; when the file is missing, the view keeps its
        // current image.
        File file = AppController.getInstance().loadImageFromStorage(String.valueOf(6));
        if (file != null && file.exists()) {
            Glide.with(this)
                    .load(file)
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .error(R.drawable.ic_selfi_small))
                    .into(selfiImage);
        }
        checkBlockedStatus();
        loadSelectedBrand();
        storeName.setText(UserPreferences.getPreferences().getShopName(this));
    }

    /**
     * An image URL containing "https" is loaded as it is; any other value is treated as a path and
     * joined to the controller's base url. Disk caching is off, but, unlike the load in onResume,
     * the memory cache is allowed.
     */
    private void loadSaveData() {
        if (UserPreferences.getPreferences().getSurveyor(this)
                .getImageUrl()!=null &&UserPreferences.getPreferences().getSurveyor(this)
                .getImageUrl().contains("https")){
            Glide.with(this)
                    .asBitmap()
                    .load(UserPreferences.getPreferences().getSurveyor(this)
                            .getImageUrl())
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .error(R.drawable.ic_selfi_small))
                    .placeholder(R.drawable.ic_selfi_small)
                    .into(selfiImage);
        }else{
            // relative image path, resolved against the server base url
            Glide.with(this)
                    .asBitmap()
                    .load(AppController.getInstance().url+UserPreferences.getPreferences().getSurveyor(this)
                            .getImageUrl())
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .error(R.drawable.ic_selfi_small))
                    .placeholder(R.drawable.ic_selfi_small)
                    .into(selfiImage);
        }

    }


    /**
     * The prompt appears only when a record exists for the stored selfie image id and that record
     * has no image URL yet. It is shown on the controller's current activity and kept so onPause
     * can dismiss it.
     */
    public void takePicture() {
        RandomImages randomImage = SyncDataDao.checkRandomImage(UserPreferences.getPreferences().getSelfiImageId(this));
        if (randomImage != null) {
            if (randomImage.getImageUrl() == null) {
                takePictureDialog = AlertDialogHelper.getDialogHelper().showTakeImageAlert(AppController.getInstance().getCurrentActivity());
            }
        }
    }

    /**
     * For the two user types, the route id is first set to the current date's route; a started day
     * then opens the check-in list with screen type 1, otherwise syncData mode 3 runs, the same
     * call startEndDay uses to start a day. Other user types only open the interception screen,
     * and only after the day starts.
     */
    public void onSubmitClicked() {
        if (UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NIVEA")
                || UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NFL")) {
            UserPreferences.getPreferences().setRouteId(this, AppController.getCurrentDateRouteId());
            if (UserPreferences.getPreferences().isDayStarted(this)) {
                moveToCheckInScreen(1);
            } else {
                AppController.getInstance().syncData(this, 3);
            }
        } else {
            if (UserPreferences.getPreferences().isDayStarted(this)) {
                startActivity(new Intent(this, InterceptionScreen.class));
            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_day_first));
            }
        }
    }

    /**
     * Needs both shared coordinates; moveToCheckInScreen and moveToDayEndScreen set them to null,
     * so the GPS alert shows until something fills them again. The interception is inserted before
     * the form lookup, so it is recorded even when no form is found. Only the first matching form
     * opens.
     */
    public void startImpOrCompClicked(String formType) {
        UserPreferences.getPreferences().setBrandId(this, selectedBrandId);
        if (DataHolder.getDataHolder().getLatitude() != null && DataHolder.getDataHolder().getLongitude() != null) {
            InterceptionHelper.getInstance().insertInterception(this, formType);

            Intent intent = new Intent(this, FormLoadingScreen.class);
            ArrayList<Forms> form;

            if (formType.equalsIgnoreCase("COMPETITION")) {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "COMPETITION");
            } else if (formType.equalsIgnoreCase("INVENTORY_IN_HAND")) {
                // The two inventory types look up forms with brand -1; the other types use the
                // brand just stored. Any type not named here, such as "PRICE_SURVEY" or "MAIN",
                // falls to the MAIN form.
                form = LoginDao.getForm(-1, "INVENTORY_IN_HAND");
            } else if (formType.equalsIgnoreCase("INVENTORY_RETURN")) {
                form = LoginDao.getForm(-1, "INVENTORY_RETURN");
            } else if (formType.equalsIgnoreCase("FAQ")) {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "FAQ");
            } else if (formType.equalsIgnoreCase("EXPIRY")) {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "EXPIRY");
            } else if (formType.equalsIgnoreCase("SURVEY")) {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "SURVEY");
            } else {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "MAIN");
            }

            if (form.size() > 0) {
                intent.putExtra("type", 1);
                intent.putExtra("formId", form.get(0).getId());
                startActivity(intent);
            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.no_form_found));
            }
        } else {
            AlertDialogHelper.getDialogHelper().showGPSNotFoundAlert(this, getString(R.string.alert_title), getString(R.string.gps_alert), formType);
        }
    }




    public void startInterception(String formType) {
        // Goes ahead if a prize exists, the configured prize target is anything but -1, or a
        // try-again entry exists; only when all three fail does the all-prizes-given alert show.
        if (LoadDataDao.isPrizeExist() || UserPreferences.getPreferences().getConfigurations(this).getPrizeTarget() != -1 || LoadDataDao.isTryAgainExist()) {
            InterceptionHelper.getInstance().insertInterception(this, formType);
            Intent intent = new Intent(this, FormLoadingScreen.class);
            ArrayList<Forms> form;

            if (formType.equalsIgnoreCase("COMPETITION")) {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "COMPETITION");
            } else if (formType.equalsIgnoreCase("SPW")) {
                InterceptionHelper.getInstance().insertPrizeSurvey(this, formType);
                form = LoginDao.getForm(-1, "SPW_BEFORE");
            } else if (formType.equalsIgnoreCase("SC")) {
                InterceptionHelper.getInstance().insertPrizeSurvey(this, formType);
                form = LoginDao.getForm(-1, "SC");
            } else {
                form = LoginDao.getForm(UserPreferences.getPreferences().getBrandId(this), "MAIN");
            }

            if (form.size() > 0) {
                intent.putExtra("type", 1);
                intent.putExtra("formId", form.get(0).getId());
                startActivity(intent);
            }
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), "Today's all prizes are given already.");
        }
    }


    /**
     * Sets the route id to the current date's route and opens the shop list without a screen type
     * extra; a day that has not started gets the start-day alert.
     */
    public void onRouteClicked(View view) {
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            UserPreferences.getPreferences().setRouteId(this, AppController.getCurrentDateRouteId());
            startActivity(new Intent(this, ShopListScreen.class));
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_day_first));
        }
    }

    public void offRouteClicked(View view) {
        offRouteWorking();
    }

    /**
     * The app type checked here opens the route list so a route can be picked. Every other type
     * stores route id -1 and opens the check-in list with screen type 2.
     */
    private void offRouteWorking() {
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            if (UserPreferences.getPreferences().getConfigurations(this).getAppType()
                    .equalsIgnoreCase("NDN")) {
                startActivity(new Intent(this, RouteListScreen.class));
            } else {
                UserPreferences.getPreferences().setRouteId(this, -1);
                moveToCheckInScreen(2);
            }
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_day_first));
        }
    }

    /**
     * Logout needs the day ended and no pending data: all seven unsynced counts must be zero and
     * the surveyor must not be flagged "Y" as updated. This is the same test loadSyncStatusIcon
     * uses. Only then does the confirmation alert show.
     */
    private void onLogoutClicked() {
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.end_your_day_first));

        } else if (SyncDataDao.getUnSyncDayActivityCount() > 0 || SyncDataDao.getUnSyncShopCount() > 0 || SyncDataDao.getUnSyncRandomImageCount() > 0
                || SyncDataDao.getUnSyncInterceptionCount() > 0 || SyncDataDao.getUnSyncPrizeSurvey() > 0 || SyncDataDao.getUnSyncDistributionCheckInCount() > 0 || SyncDataDao.getUnSyncLiveLocation() > 0
                || (UserPreferences.getPreferences().getSurveyor(MainScreen.this).getIsUpdated() != null &&
                UserPreferences.getPreferences().getSurveyor(MainScreen.this).getIsUpdated().equalsIgnoreCase("Y"))) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.sync_first));
        } else {
            AlertDialogHelper.getDialogHelper().showLogoutAlert(this, getString(R.string.alert_title), getString(R.string.logout_alert));
        }
    }

    /**
     * Clears the database tables, preferences and stored directories before opening the login
     * screen. finish() removes this screen from the back stack.
     */
    public void logOut() {
        LoginDao.removeAllTablesData();
        AppController.getInstance().clearPreferences(this);
        AppController.getInstance().deleteDirectory(this);
        AppController.getInstance().deleteVideoDirectory(this);
        AppController.getInstance().deletePDFDirectory(this);
        startActivity(new Intent(this, LoginScreen.class));
        finish();
    }

    /**
     * Mode 1 sync runs only with a network; otherwise only a short toast shows.
     */
    private void dataSyncRequest() {
        if (AppController.getInstance().isNetworkAvailable()) {
            AppController.getInstance().syncData(this, 1);
        } else
            Toast.makeText(MainScreen.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();

    }

    /**
     * Compares the first ten characters of the open day's start time with today's date, so both
     * must start with the date in the same format. A mismatch clears the day flag and ends the
     * stored activity at 23:59:00 of its own date, with "0" passed for both end values.
     */
    private void endPreviousDay() {
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            String dayActivityTime = LoadDataDao.getDayActivityStartTime(UserPreferences.getPreferences().getDayActivityId(this));
            String date = dayActivityTime.substring(0, 10);
            // a day left open from an earlier date is closed at its last minute
            if (!AppController.getInstance().getTodayDate().equalsIgnoreCase(date)) {
                UserPreferences.getPreferences().setDayStarted(this, false);
                dayActivityTime = date + " " + "23:59:00";

                SyncDataDao.updateEndTime(UserPreferences.getPreferences().getDayActivityId(MainScreen.this), dayActivityTime, "0", "0");

                // For this build the same cleanup as in onResume runs here: the service is
                // stopped, and the alarm is cancelled if set, with notification 2 cleared.
                if (AppController.getInstance().getBuildType().equalsIgnoreCase("samsungBa")) {
                    alarmHandler = new AlarmHandler(this);

                    if (AppController.getInstance().isServiceRunning(LocationService.class)) {
                        stopService(new Intent(this, LocationService.class));
                    }
                    if (UserPreferences.getPreferences().isAlarmSet(this)) {
                        alarmHandler.cancelAlarm();
                        UserPreferences.getPreferences().setAlarm(this, false);
                        TakePictureService.cancelNotification(this, 2);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation instead of closing the activity directly.
        AlertDialogHelper.getDialogHelper().showExitAlert(MainScreen.this, getString(R.string.alert), getString(R.string.exit_alert));
    }

    /**
     * A stored status of -1 means nothing to report. Status 7 always shows the error alert. Status
     * 4 shows it only when the stored version is non-empty and the app's version code is lower.
     * For example, code 12 against stored "13" gives 12 < 13.0 and the alert shows. An empty
     * stored version is checked before parseFloat runs, so it is never parsed.
     */
    private void checkBlockedStatus() {
        int statusCode = UserPreferences.getPreferences().getStatusCode(this);
        String appVersion = UserPreferences.getPreferences().getUpdatedVersion(this);

        if (statusCode != -1) {
            String errorMessage = UserPreferences.getPreferences().getErrorMessage(this);
            if (statusCode == 7) {
                AlertDialogHelper.getDialogHelper().showErrorStatusAlert(this, getString(R.string.alert_title), errorMessage, statusCode, 1);
            } else if (statusCode == 4) {
                if (!appVersion.equalsIgnoreCase("") && AppController.getAppVersionCode() < Float.parseFloat(appVersion)) {
                    AlertDialogHelper.getDialogHelper().showErrorStatusAlert(this, getString(R.string.alert_title), errorMessage, statusCode, 3);
                }
            }
        }
    }

    public void startEndDay() {

        // A started day can only be ended with a network, and goes to the selfie and GPS screen
        // with type 4.
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            if (!AppController.getInstance().isNetworkAvailable()) {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.internet_off_alert));
            } else {
                moveToDayEndScreen(4);
            }

        } else {
            // Not started: the two user types only set today's route id, while others create or
            // reuse a day activity row. That row is written before the checks below, so it exists
            // even when the leave alert stops the start.
            if (UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NIVEA")
                    || UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NFL")) {
                UserPreferences.getPreferences().setRouteId(this, AppController.getCurrentDateRouteId());
            } else {
                insertOrUpdateDayActivity();
            }

            // For this build, today's check-in decides the path. A record with remark 14 shows the
            // leave alert. A record with any other remark stores remark 13 and syncs with mode 3.
            // No record opens the remarks dialog. Other builds sync with mode 3 directly.
            if (AppController.getInstance().getBuildType().equalsIgnoreCase("samsungBa")) {
                CeDayActivity ceDayActivity = SyncDataDao.getCheckInData(this, AppController.getInstance().getTodayDate());
                if (ceDayActivity.getId() > 0) {
                    if (ceDayActivity.getAttendanceRemarkId() == 14) {
                        AlertDialogHelper.getDialogHelper().showLeaveAlert(this, getString(R.string.alert_title), getString(R.string.leave_message));
                    } else {
                        UserPreferences.getPreferences().setAttendanceRemarkId(this, 13);
                        AppController.getInstance().syncData(this, 3);
                    }
                } else {
                    remarksAlert();
                }
            }else {
                AppController.getInstance().syncData(this, 3);
            }
        }

    }


    /**
     * Lists the stored attendance remarks for the user to pick from. The dialog is kept in a field
     * so the click listener, attached before it is built but run only after show(), can dismiss
     * it.
     */
    private void remarksAlert() {
        final ArrayList<Remarks> remarks = UserPreferences.getPreferences().getAttendanceRemarks(this);
        MenuItemsAdapter itemsAdapter = new MenuItemsAdapter(this, AppController.getStringList(remarks));
        View view = LayoutInflater.from(this).inflate(R.layout.menuitem_dialog_view, null);
        ListView listView = (ListView) view.findViewById(R.id.list);

        TextView textView = (TextView) view.findViewById(R.id.collection_heading_text);
        textView.setText("SELECT TYPE");
        textView.setSelected(true);

        listView.setAdapter(itemsAdapter);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

                // Remarks 12 and 14 open the shop image and location screen, and remark 13 syncs
                // with mode 3. Any other remark is only stored, and the dialog closes.
                selectedRemarkId = remarks.get(pos).getId();
                UserPreferences.getPreferences().setAttendanceRemarkId(MainScreen.this, selectedRemarkId);

                alertDialog.dismiss();
                if (selectedRemarkId == 12 || selectedRemarkId == 14) {
                    startActivity(new Intent(MainScreen.this, ShopImageAndLocationScreen.class));

                } else if (selectedRemarkId == 13) {
                    AppController.getInstance().syncData(MainScreen.this, 3);
                }
            }
        });
        alertDialog = new AlertDialog.Builder(this).setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // closes on back, or once the menu key has been pressed twice
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ++dialogCounter;
                }
                if ((alertDialog != null && dialogCounter >= 2) || keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogCounter = 0;
                    dialog.dismiss();
                }

                // Returning false leaves the key unconsumed, so the dialog's own key handling
                // still runs after this listener.
                return false;
            }
        }).setView(view).show();
    }

    /**
     * Clears the shared coordinates before opening the shop list with the given screen type, so
     * the form launchers treat GPS as missing until they are set again.
     */
    public void moveToCheckInScreen(int screenType) {
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        Intent intent = new Intent(this, ShopListScreen.class);
        intent.putExtra(getString(R.string.screenType), screenType);
        startActivity(intent);
    }

    /**
     * Clears the coordinates the same way, then opens the selfie and GPS screen with the given
     * screen type.
     */
    public void moveToDayEndScreen(int screenType) {
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        Intent intent = new Intent(this, SelfiGpsFetchScreen.class);
        intent.putExtra(getString(R.string.screenType), screenType);
        startActivity(intent);
    }

    /**
     * The latest day activity is reused only while it has no end time: its start time is reset and
     * its id stored. Otherwise a new row is inserted with sync status 0. Both paths store the id
     * that endPreviousDay and the break methods read.
     */
    private void insertOrUpdateDayActivity() {
        CeDayActivity ceDayActivity = SyncDataDao.getCurrentDayActivity();
        if (ceDayActivity != null && ceDayActivity.getDayEndTime() == null) {
            updateDayActivity(ceDayActivity);
        } else {
            insertDayActivity(0);
        }
    }

    private void insertDayActivity(int syncStatus) {
        CeDayActivity ceDayActivity = new CeDayActivity();
        ceDayActivity.setDayStartTime(AppController.getInstance().getCurrentTime());
        ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(MainScreen.this));
        long dayActivityId = SyncDataDao.insertCeDayActivity(ceDayActivity, syncStatus);
        UserPreferences.getPreferences().setDayActivityId(this, dayActivityId);
    }

    private void updateDayActivity(CeDayActivity ceDayActivity) {
        SyncDataDao.updateDayActivityStartTime(ceDayActivity.getId());
        UserPreferences.getPreferences().setDayActivityId(this, ceDayActivity.getId());
    }


    /**
     * Copies the app's storage directory into the root of external storage.
     */
    public void onCopyClicked(View view) {
        File src, dst;
        src = AppController.getStorageDirectory(MainScreen.this);
        dst = Environment.getExternalStorageDirectory();

        AppController.copyFileOrDirectory(src.getAbsolutePath(), dst.getAbsolutePath());
    }

    /**
     * Uses the same pending-data test as onLogoutClicked, so the icon shows not-synced exactly
     * when logout would ask for a sync first.
     */
    public void loadSyncStatusIcon() {
        if (SyncDataDao.getUnSyncDayActivityCount() > 0 || SyncDataDao.getUnSyncShopCount() > 0 || SyncDataDao.getUnSyncRandomImageCount() > 0
                || SyncDataDao.getUnSyncInterceptionCount() > 0 || SyncDataDao.getUnSyncPrizeSurvey() > 0 || SyncDataDao.getUnSyncDistributionCheckInCount() > 0 || SyncDataDao.getUnSyncLiveLocation() > 0
                || (UserPreferences.getPreferences().getSurveyor(MainScreen.this).getIsUpdated() != null &&
                UserPreferences.getPreferences().getSurveyor(MainScreen.this).getIsUpdated().equalsIgnoreCase("Y"))) {
            syncIcon.setImageResource(R.drawable.ic_not_synced);
        } else {
            syncIcon.setImageResource(R.drawable.ic_synced);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK starts a mode 1 sync; other results are passed to the
        // parent and ignored here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            AppController.getInstance().syncData(MainScreen.this, 1);
        }
    }

    /**
     * Opens brand selection with a screen type extra, unlike onChangeBrandClicked, which sends
     * none.
     */
    private void launchBrandScreen(int screenType) {
        Intent intent = new Intent(this, BrandSelectionScreen.class);
        intent.putExtra(getString(R.string.screenType), screenType);
        startActivity(intent);
    }

    public void onSyncClicked(View view) {
        dataSyncRequest();
    }


    /**
     * Sets the on-break flag and shows the timer dialog, then toggles the drawer. It records a
     * break row with the start time under the current day activity id and stores the returned id
     * for dismissTimer. The drawer adapter is notified so it can redraw.
     */
    public void showTimerDialog() {
        UserPreferences.getPreferences().setOnBreak(MainScreen.this, true);
        AlertDialogHelper.getDialogHelper().showTimerDialogAlert(MainScreen.this);

        openCloseDrawer();
        CeDayBreak ceDayBreak = new CeDayBreak();
        ceDayBreak.setBreakStartTime(AppController.getInstance().getCurrentTime());
        long id = SyncDataDao.insertCeSurveyDayBreaks(UserPreferences.getPreferences().getDayActivityId(MainScreen.this), ceDayBreak);
        UserPreferences.getPreferences().setBreakId(MainScreen.this, id);
        sliderAdapter.notifyDataSetChanged();
    }


    /**
     * Ends the break opened by showTimerDialog: the stored break id picks the row, and the new
     * object carries only the end time.
     */
    public void dismissTimer() {
        UserPreferences.getPreferences().setOnBreak(MainScreen.this, false);
        CeDayBreak ceDayBreak = new CeDayBreak();
        ceDayBreak.setBreakEndTime(AppController.getInstance().getCurrentTime());
        SyncDataDao.updateBreakEndTime(UserPreferences.getPreferences().getDayActivityId(MainScreen.this), ceDayBreak,
                UserPreferences.getPreferences().getBreakId(MainScreen.this));
        sliderAdapter.notifyDataSetChanged();
    }

    /**
     * A brand id above 0 loads the brand's title and its image from the base url, with the camera
     * icon shown on error. Otherwise the default brand text and the camera icon are shown.
     */
    private void loadSelectedBrand() {
        if (selectedBrandId > 0) {
            Brand selectedBrand = LoadDataDao.getSelectedBrand(selectedBrandId);
            brandName.setText(selectedBrand.getTitle());
            Glide.with(this)
                    .asBitmap()
                    .load(AppController.getInstance().url + selectedBrand.getImageUrl())
                    .apply(new RequestOptions().error(R.drawable.ic_camera)).into(brandImage);
        } else {
            brandName.setText(getString(R.string.brand_name));
            brandImage.setImageResource(R.drawable.ic_camera);
        }
    }

    public void onChangeBrandClicked(View view) {
        startActivity(new Intent(this, BrandSelectionScreen.class));
    }


    /**
     * With exactly one brand, it is stored as the main brand, so onResume picks it up and the
     * brand check in adapterClick never fires. With no brands or several, nothing is stored.
     */
    private void loadDefaultBrand() {
        if (brands.size() == 1) {
            UserPreferences.getPreferences().setMainBrandId(this, brands.get(0).getId());
        }
    }


    /**
     * Opens the download screen only when at least one brand has videos to download; otherwise a
     * toast says none are available.
     */
    private void onDownloadVideosClicked() {
        ArrayList<Brand> videoDownloadBrandList = LoginDao.getVideoDownloadBrandList();
        if (!videoDownloadBrandList.isEmpty()) {
            startActivity(new Intent(this, VideoDownloadScreen.class));
        } else {
            Toast.makeText(this, getString(R.string.no_videos_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Permission is requested only while GPS is on; when it is off, the tracker is not started
     * here, and onResume shows the settings alert instead.
     */
    private void startLocationService() {
        if (AppController.getInstance().isGpsEnable()) {
            getLocationPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The take-picture prompt is dismissed when the activity pauses.
        if (takePictureDialog != null)
            takePictureDialog.dismiss();
    }

    /**
     * Uses request code 1, which onRequestPermissionsResult checks for. When permission is already
     * granted, the tracker starts at once.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            gpsTracker.startServices();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{ACCESS_FINE_LOCATION},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so only the first result is checked. A denial leaves
        // the tracker stopped and shows no message.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gpsTracker.startServices();
            }
        }
    }

    /**
     * Opens the other app in a new task when it is installed and has a launch intent; otherwise a
     * toast asks the user to install it. The switch button itself is hidden in onCreate.
     */
    public void onAppSwitch(View view) {
        if (isPackageInstalled("com.norlanex.nflcensus.nestlesurvey", getPackageManager())){
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.norlanex.nflcensus.nestlesurvey");
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }
        }else {
            Toast.makeText(this, "Please install census app", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * becomes false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Cancels the notification with the given id through the system notification service; it is
     * static, so it needs no instance of this screen.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }
}
