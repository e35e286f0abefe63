/*
 * Shows a list of summary entries for one benefit type, requested through RequestHelper with the
 * benefitTypeId from the launching intent. onCreate sends the request and binds an empty adapter.
 * The public refreshData and failedToLoadData then either refill that adapter or swap the list for
 * an error panel, and a refresh tap swaps back and repeats the request. A separate button captures
 * the whole window as a screenshot and saves it.
 */
package com.norlanex.nestleapp.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.SummaryAdapter;
import com.norlanex.nestleapp.bo.SummaryTag;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

import java.io.IOException;
import java.util.ArrayList;

public class SummaryListScreen extends BaseActivity {
    private ListView summaryList;
    private LinearLayout errorLayout;
    private SummaryAdapter summaryAdapter;
    /**
     * Comes from the "benefitTypeId" extra and is -1 when the extra is absent. Each summary
     * request reuses it.
     */
    private int benefitTypeId;
    TextView day, name;
    ImageView iv_camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_list_screen);

        summaryList = findViewById(R.id.summary_list);
        errorLayout = findViewById(R.id.error_layout);
        day = findViewById(R.id.day);
        name = findViewById(R.id.name);
        iv_camera = findViewById(R.id.iv_takephoto);

        name.setText(getIntent().getExtras().getString("activityName"));
        benefitTypeId = getIntent().getExtras().getInt("benefitTypeId", -1);
        day.setText(AppController.getInstance().getDate());
        name.setText(UserPreferences.getPreferences().getUserName(SummaryListScreen.this));

        sendSummaryRequest();

        // The adapter starts empty and is filled later by refreshData. refreshData needs
        // summaryAdapter to be non-null, which holds only once this line has run.
        summaryAdapter = new SummaryAdapter(this, new ArrayList<>());
        summaryList.setAdapter(summaryAdapter);
    }

    /**
     * Hands the whole result list to the adapter in place of what it showed before.
     */
    public void refreshData(ArrayList<SummaryTag> result) {
        summaryAdapter.refreshAdapter(result);
    }

    public void failedToLoadData() {
        errorLayout.setVisibility(View.VISIBLE);
        summaryList.setVisibility(View.GONE);
    }

    private void sendSummaryRequest() {
        RequestHelper.sendSummaryDataRequest(SummaryListScreen.this, null, benefitTypeId);
    }

    /**
     * Undoes failedToLoadData's visibility swap before asking again, so a new failure can show the
     * error panel afresh.
     */
    public void onRefreshClicked(View v) {
        errorLayout.setVisibility(View.GONE);
        summaryList.setVisibility(View.VISIBLE);
        sendSummaryRequest();
    }

    public void takeScreenShotClicked(View view) {
        isStoragePermissionGranted();
    }

    private void captureScreenShot() {
        // Draws the root of the decor view, so the bitmap covers the whole window rather than only
        // the list.
        Bitmap bitmap = AppController.getInstance().takeScreenshot(getWindow().getDecorView().getRootView());
        try {
            AppController.getInstance().saveScreenShotMediaStore(SummaryListScreen.this,bitmap);
            // The confirmation only shows when the save returned normally. On IOException the
            // trace is printed and the user sees nothing.
            AlertDialogHelper.getDialogHelper().showAlert(SummaryListScreen.this, "Alert",getString(R.string.screen_short_capture));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Captures right away without asking for a storage permission
    public boolean isStoragePermissionGranted() {
        captureScreenShot();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request code is handled alike. The capture runs only when at least one result came
        // back and the first one is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            captureScreenShot();
        }
    }
}
