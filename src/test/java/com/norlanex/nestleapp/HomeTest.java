package com.norlanex.nestleapp;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.BrandSelectionScreen;
import com.norlanex.nestleapp.ui.MainScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    @Test
    public void mainScreenShowsTheUserBrandStoreAndSyncState() {
        MainScreen main = loginMain();
        assertEquals("Ali Raza", textOf(main, R.id.name));
        assertEquals("Version: 1.4", textOf(main, R.id.version));
        assertEquals(main.getString(R.string.brand_name), textOf(main, R.id.brand_name));
        assertEquals(R.drawable.ic_synced, syncIcon(main));

        UserPreferences.getPreferences().setShopName(main, "City Electronics");
        main = mainWithDayStarted(main);
        assertEquals("Brand One", textOf(main, R.id.brand_name));
        assertEquals("City Electronics", textOf(main, R.id.current_store_name));
        assertEquals(R.drawable.ic_not_synced, syncIcon(main));
        View dayTile = ((GridView) main.findViewById(R.id.main_grid)).getChildAt(0);
        assertEquals(main.getString(R.string.end_day), ((TextView) dayTile.findViewById(R.id.slider_text)).getText().toString());
    }

    @Test
    public void aBrandChosenInBrandSelectionBecomesTheMainBrand() {
        loginMain();
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen main = controller.get();
        ((View) main.findViewById(R.id.brand_name).getParent()).performClick();
        Activity brands = next(main);
        assertTrue(brands instanceof BrandSelectionScreen);
        ((ListView) brands.findViewById(R.id.brand_list)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());

        controller.pause().resume();
        assertEquals("Brand Two", textOf(main, R.id.brand_name));
        assertEquals(2, UserPreferences.getPreferences().getBrandId(main));
    }
}
