/*
 * Shows a day summary, read once in onCreate. It shows the name and phone question titles from the
 * configuration, the interception and productive counts against their targets, and the total break
 * time. Below these it lists summary rows from SyncDataDao. The list registers a click listener
 * that does nothing.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.InterceptionSummaryAdapter;
import com.norlanex.nestleapp.bo.Summary;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

public class InterceptionSummaryScreen extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView name;
    private TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interception_summary_list_screen);

        TextView interception = (TextView) findViewById(R.id.interception);
        TextView productive = (TextView) findViewById(R.id.productive);
        TextView breakTime = (TextView) findViewById(R.id.break_time);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.number);

        // These locals shadow the fields of the same name, which is why the fields are reached
        // through this below.
        String name = UserPreferences.getPreferences().getConfigurations(this).getNameQuestionTitle();
        String phone = UserPreferences.getPreferences().getConfigurations(this).getPhoneQuestionTitle();

        // A missing title shows as blank text rather than the word null.
        this.name.setText(name == null ? "" : name);
        this.phone.setText(phone == null ? "" : phone);

        // Each count is shown over its target, e.g. 7 against a target of 20 reads "7/20"; status
        // code 3 gives the productive count.
        interception.setText(SyncDataDao.getStatusCount(0, false, null)
                + "/" + UserPreferences.getPreferences().getInterceptionTargetCount(this));
        productive.setText(SyncDataDao.getStatusCount(3, false, null)
                + "/" + UserPreferences.getPreferences().getProdInterceptionTargetCount(this));

        // The tablet layout puts the label first on its own line; the phone layout puts the value
        // first and the label below.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            breakTime.setText("Break Time: \n" + AppController.getInstance().getBreakTime(SyncDataDao.getTimeInMillis()));
        } else {
            breakTime.setText(AppController.getInstance().getBreakTime(SyncDataDao.getTimeInMillis()) + "\nBreak Time");

        }

        ListView summaryList = (ListView) findViewById(R.id.summary_list);
        // Any exception while loading or binding the summary leaves the list without an adapter
        // and shows the no_data alert.
        try {
            ArrayList<Summary> list = SyncDataDao.getSummaryInfo(this);
            InterceptionSummaryAdapter adapter = new InterceptionSummaryAdapter(this, list);

            summaryList.setAdapter(adapter);
            summaryList.setOnItemClickListener(this);

        } catch (Exception e) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title),
                    getString(R.string.no_data));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
