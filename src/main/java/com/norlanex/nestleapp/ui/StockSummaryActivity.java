/*
 * Shows the stored stock entries of type STOCK_INPUT in a list through StockSummaryAdapter.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.StockSummaryAdapter;
import com.norlanex.nestleapp.bo.Inventory;
import com.norlanex.nestleapp.database.LoadDataDao;

import java.util.ArrayList;

public class StockSummaryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_summary);

        ListView stockListView = this.findViewById(R.id.product_list);

        // Loaded once in onCreate with no reload on resume, so stock added elsewhere appears only
        // after the activity is created again.
        ArrayList<Inventory> inventories = LoadDataDao.getStockList("STOCK_INPUT");
        StockSummaryAdapter stockSummaryAdapter = new StockSummaryAdapter(this, inventories);
        stockListView.setAdapter(stockSummaryAdapter);
    }
}
