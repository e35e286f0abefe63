/*
 * Shows campaign totals and stock: cash in hand, computed as the cash price times the purchase
 * count for status 3; that same count as deals sold; and the inventory rows bound to a list
 * through StockAdapter.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.StockAdapter;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.SyncDataDao;

public class CampaignStatsScreen extends BaseActivity {

    private StockAdapter stockAdapter;
    private ListView inventoryList;
    private TextView cashInHand, itemSold;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_stats_screen);

        cashInHand = (TextView) findViewById(R.id.cash_in_hand);
        itemSold = (TextView) findViewById(R.id.item_sold);

        inventoryList = (ListView) findViewById(R.id.inventory_list);
        // getPurchaseStatusCount runs twice with the same arguments, once for each label.
        cashInHand.setText("Cash in Hand \n \n " + (LoadDataDao.getCashPrice() * SyncDataDao.getPurchaseStatusCount(3, false, null)) + " RS ");
        itemSold.setText("Deal Sold \n \n " + SyncDataDao.getPurchaseStatusCount(3, false, null) + " pcs ");

        stockAdapter = new StockAdapter(this, LoadDataDao.getInventoryList());
        inventoryList.setAdapter(stockAdapter);
    }
}
