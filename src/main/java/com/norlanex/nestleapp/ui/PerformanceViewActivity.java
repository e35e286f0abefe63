/*
 * Shows SummaryTag rows for the range in the two date fields, both set to today at start, and for
 * the shop id saved in UserPreferences. Every load goes through sendPerformanceRequest, which
 * reads both fields at call time. refreshData swaps the rows into the single adapter.
 * failedToLoadData hides the list behind the error layout until a refresh or a new date.
 */
package com.norlanex.nestleapp.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.SummaryAdapter;
import com.norlanex.nestleapp.bo.SummaryTag;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Performance summary of the user for a date range (today by default) at the current shop.
 * SummaryModel fills it through refreshData and failedToLoadData.
 */
public class PerformanceViewActivity extends BaseActivity {
    private ListView summaryList;
    private LinearLayout errorLayout;
    private TextView startDate, endDate;
    private SummaryAdapter summaryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_view);

        summaryList = findViewById(R.id.summary_list);
        errorLayout = findViewById(R.id.error_layout);
        startDate = findViewById(R.id.start_date);
        endDate = findViewById(R.id.end_date);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("activityName"));
        startDate.setText(AppController.getInstance().getTodayDate());
        endDate.setText(AppController.getInstance().getTodayDate());

        // Starts empty; the same adapter is refilled on every reply rather than replaced.
        summaryAdapter = new SummaryAdapter(this, new ArrayList<>());
        summaryList.setAdapter(summaryAdapter);
        sendPerformanceRequest();
    }

    public void refreshData(ArrayList<SummaryTag> result) {
        summaryAdapter.refreshAdapter(result);
    }

    public void failedToLoadData() {
        errorLayout.setVisibility(View.VISIBLE);
        summaryList.setVisibility(View.GONE);
    }

    /**
     * The list is shown again before the request goes out, so another failure brings the error
     * layout back through failedToLoadData.
     */
    public void onRefreshClicked(View v) {
        errorLayout.setVisibility(View.GONE);
        summaryList.setVisibility(View.VISIBLE);
        sendPerformanceRequest();
    }

    // Both date fields call this; a picked date reloads the summary.
    public void onDateClicked(View view) {
        final TextView dateText = (TextView) view;
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today, not on the date already in the field. Its month is
        // zero-based, hence month + 1, so the first month prints as 01 and day 5 as 05.
        new DatePickerDialog(this, (picker, year, month, day) -> {
            dateText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            onRefreshClicked(dateText);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void sendPerformanceRequest() {
        // The field texts are sent as they stand, so the range is whatever the two pickers last
        // set.
        RequestHelper.sendPerformanceDataRequest(this, startDate.getText().toString(), endDate.getText().toString(),
                UserPreferences.getPreferences().getShopId(this));
    }
}
