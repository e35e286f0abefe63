/*
 * Seeds today's stock for two campaign items and records an interception. It then drives the
 * purchase count screen. The screen must refuse a count above the day's stock, lower the listed
 * stock when a count is accepted, and store the count against the interception on submit.
 */
package com.norlanex.nestleapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norlanex.nestleapp.bo.DayActivityDetails;
import com.norlanex.nestleapp.bo.Inventory;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.PurchaseCountScreen;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends AppTestCase {

    @Test
    public void purchaseCountIsCheckedAgainstTheDaysStockAndStored() {
        MainScreen main = loginMain();
        // Each pair is {campaign item id, quantity}: item 1 gets 5 units and item 2 gets 3, both
        // filed under the logged-in day activity.
        for (int[] stock : new int[][]{{1, 5}, {2, 3}}) {
            DayActivityDetails details = new DayActivityDetails();
            details.setCampaignItemId(stock[0]);
            details.setQuantity(stock[1]);
            details.setDateTime(AppController.getInstance().getCurrentTime());
            SyncDataDao.insertCampaignProductData(UserPreferences.getPreferences().getDayActivityId(main), details);
        }
        // The count is later read back by the interception id in preferences, so an interception
        // has to exist before the screen opens.
        InterceptionHelper.getInstance().insertInterception(main, "MAIN");
        PurchaseCountScreen screen = start(PurchaseCountScreen.class, new Intent(main, PurchaseCountScreen.class));
        assertEquals("Campaign Name:  \nWinter Deal", textOf(screen, R.id.campaign_name));
        ListView list = screen.findViewById(R.id.inventory_list);
        assertEquals(2, list.getCount());
        EditText sold = screen.findViewById(R.id.campaign_sold);
        // The test expects 4 to be cleared and 2 to be kept. After 2 is entered, list position 1
        // shows 1 left, which is 3 - 2 from item 2's seeded quantity.
        sold.setText("4");
        assertEquals("", sold.getText().toString());
        sold.setText("2");
        assertEquals(1, ((Inventory) list.getItemAtPosition(1)).getAvailableStock());
        clickText(screen, screen.getString(R.string.submit));
        assertTrue(screen.isFinishing());
        assertEquals(2, SyncDataDao.getPurchaseCount(UserPreferences.getPreferences().getInterceptionId(main)));
    }
}
