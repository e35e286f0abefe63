/*
 * Takes how many campaign units were sold and previews the effect on each inventory row before
 * anything is saved. On every edit a TextWatcher rebuilds each row from a baseline list. Sold
 * grows and available shrinks by the item's per-campaign quantity times the typed count, and
 * clearing the field restores the baseline. Submit checks the count against each item's available
 * quantity from LoadDataDao. If every item has enough, it stores the count against the current
 * interception id and closes.
 */
package com.norlanex.nestleapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.StockAdapter;
import com.norlanex.nestleapp.bo.Inventory;
import com.norlanex.nestleapp.bo.Quantity;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

public class PurchaseCountScreen extends BaseActivity {

    private TextView campaignName;
    private ListView inventoryList;
    private EditText campaignSold;
    private StockAdapter stockAdapter;
    /**
     * Rows the adapter shows. The watcher changes them in place.
     */
    private ArrayList<Inventory> inventoryArrayList;
    /**
     * Baseline read by a second call. Every recompute starts from these values, so repeated edits
     * do not add up.
     */
    private ArrayList<Inventory> originalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_count_screen);

        campaignName = findViewById(R.id.campaign_name);
        inventoryList = findViewById(R.id.inventory_list);
        campaignSold = findViewById(R.id.campaign_sold);

        campaignName.setText("Campaign Name:  \n" + LoadDataDao.getCampaignName());

        inventoryArrayList = LoadDataDao.getInventoryList();
        originalList = LoadDataDao.getInventoryList();
        stockAdapter = new StockAdapter(this, inventoryArrayList);
        inventoryList.setAdapter(stockAdapter);

        CustomTextWatcher customTextWatcher = new CustomTextWatcher(this);
        campaignSold.addTextChangedListener(customTextWatcher);
    }

    private class CustomTextWatcher implements TextWatcher {
        Context context;

        CustomTextWatcher(Context context) {
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rows are matched by index, so both lists must hold the same items in the same order.
            if (s.toString().equalsIgnoreCase("")) {
                for (int i = 0; i < inventoryArrayList.size(); i++) {
                    inventoryArrayList.get(i).setSoldStock(originalList.get(i).getSoldStock());
                    inventoryArrayList.get(i).setAvailableStock(originalList.get(i).getAvailableStock());
                }
            } else {
                for (int i = 0; i < inventoryArrayList.size(); i++) {
                    Quantity quantity = LoadDataDao.getCampaignItemQuantity(inventoryArrayList.get(i).getCampaignItemId());
                    // Example: quantity 2 per campaign and "3" typed gives 6. With 10 in stock the
                    // row shows sold plus 6 and available 4. With 5 in stock the digit is removed.
                    int valueToUpdate = quantity.getQuantity()
                            * Integer.parseInt(campaignSold.getText().toString());
                    if (valueToUpdate > originalList.get(i).getAvailableStock()) {
                        // Reject the last typed digit; the nested text change recomputes the list
                        if (campaignSold.length() > 0) {
                            campaignSold.getText().delete(campaignSold.length() - 1, campaignSold.length());
                        }
                        // Rows after the one that failed are left as they were. The edit triggered
                        // by the delete recomputes them.
                        break;
                    } else {
                        inventoryArrayList.get(i).setSoldStock(originalList.get(i).getSoldStock() + valueToUpdate);
                        inventoryArrayList.get(i).setAvailableStock(originalList.get(i).getAvailableStock() - valueToUpdate);
                    }
                }
            }
            stockAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Blank input prompts for a value. Any text that parses to zero, such as "0" or "00", is
     * rejected.
     */
    public void onSubmitClicked(View view) {
        if (!campaignSold.getText().toString().matches("")) {
            if (AppController.parseInteger(campaignSold.getText().toString()) == 0) {
                Toast.makeText(this, R.string.enter_valid_number, Toast.LENGTH_LONG).show();
            } else {
                boolean isInventoryLow = false;
                for (Inventory inventory : inventoryArrayList) {
                    Quantity quantity = LoadDataDao.getCampaignItemQuantity(inventory.getCampaignItemId());
                    // This check uses the quantity record's available amount, not the baseline
                    // list the preview used.
                    if (quantity.getQuantity() * Integer.parseInt(campaignSold.getText().toString()) > quantity.getAvailableQuantity()) {
                        isInventoryLow = true;
                    }
                }

                if (isInventoryLow) {
                    Toast.makeText(this, R.string.current_inventory_low, Toast.LENGTH_LONG).show();
                } else {
                    // The count is saved against the interception id held in UserPreferences.
                    SyncDataDao.updatePurchasedCount(UserPreferences.getPreferences().getInterceptionId(this),
                            Integer.parseInt(campaignSold.getText().toString()));
                    finish();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.enter_field_value), Toast.LENGTH_LONG).show();
        }
    }
}
