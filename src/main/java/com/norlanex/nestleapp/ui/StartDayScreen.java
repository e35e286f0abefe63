/*
 * Shows the campaign name, the cash price and the campaign items so starting quantities can be
 * entered. onStartDayClicked checks that at least one quantity is above zero. If so, it sets the
 * day-started flag, writes one detail row per item under the current day activity id and finishes.
 * Otherwise it shows an alert asking for a value.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CampaignItemAdapter;
import com.norlanex.nestleapp.bo.DayActivityDetails;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

public class StartDayScreen extends BaseActivity {

    private TextView campaignName;
    private TextView campaignPrice;
    private ListView listView;

    private CampaignItemAdapter campaignItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory_screen);

        campaignName = findViewById(R.id.campaign_name);
        campaignPrice = findViewById(R.id.campaign_price);
        listView = findViewById(R.id.product_list);
        campaignName.setText("Campaign Name:  \n" + LoadDataDao.getCampaignName());
        // The stored cash price is shown with " Rs" appended.
        campaignPrice.setText("Campaign Price:  \n" + LoadDataDao.getCashPrice() + " Rs");

        campaignItemAdapter = new CampaignItemAdapter(this, LoadDataDao.getItemsList());
        listView.setAdapter(campaignItemAdapter);
    }

    /**
     * Scans every row without stopping early and is true if any quantity is above zero. Example:
     * quantities 0, 0, 3 give true, and all zeros give false.
     */
    public boolean validateEntry() {
        int count = listView.getCount();
        boolean hasQuantity = false;
        for (int i = 0; i < count; i++) {
            if (campaignItemAdapter.getProductItem(i).getQuantity() > 0) {
                hasQuantity = true;
            }
        }
        return hasQuantity;
    }

    /**
     * Writes a row for every item, zero quantities included. The quantity is set only when above
     * zero, so other rows keep the DayActivityDetails default, and each row gets the time of its
     * own insert.
     */
    public void insertCampaignProductItemData() {
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            DayActivityDetails campaignItemDetails = new DayActivityDetails();
            if (campaignItemAdapter.getProductItem(i).getQuantity() > 0)
                campaignItemDetails.setQuantity(campaignItemAdapter.getProductItem(i).getQuantity());
            campaignItemDetails.setCampaignItemId(campaignItemAdapter.getProductItem(i).getId());
            campaignItemDetails.setDateTime(AppController.getInstance().getCurrentTime());
            SyncDataDao.insertCampaignProductData(UserPreferences.getPreferences().getDayActivityId(this), campaignItemDetails);
        }
    }

    public void onStartDayClicked(View view) {
        if (validateEntry()) {
            // The day-started flag is set before the rows are written.
            UserPreferences.getPreferences().setDayStarted(this, true);
            insertCampaignProductItemData();
            finish();
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.enter_field_value));
        }
    }
}
