/*
 * Checks what MainScreen's header shows after login and after the screen resumes: the user name,
 * app version, brand, sync icon, the visited store and the first grid tile. The brand changes
 * either through the brand list opened after a shop visit or through BrandSelectionScreen, which
 * is reached by tapping the brand name's parent view.
 */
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

    /** After a shop visit and a brand choice made through the app, the main screen shows that store and brand, and End Day. */
    @Test
    public void mainScreenShowsTheUserAndTheVisitedStoreAndChosenBrand() {
        setUpLocationAndCameras();
        loginMain();
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen main = controller.get();
        assertEquals("Ali Raza", textOf(main, R.id.name));
        assertEquals("Version: 1.4", textOf(main, R.id.version));
        assertEquals(main.getString(R.string.brand_name), textOf(main, R.id.brand_name));
        assertEquals(R.drawable.ic_synced, syncIcon(main));

        Activity visit = visitFirstShop(main);
        gpsAndSelfie(visit, 24.8547, 67.0296);
        visit.findViewById(R.id.submit).performClick();
        ((ListView) next(visit).findViewById(R.id.brand_list)).performItemClick(null, 1, 1);
        // Pausing and resuming makes MainScreen refresh its header from the new visit and brand
        // choice.
        controller.pause().resume();
        assertEquals("Brand Two", textOf(main, R.id.brand_name));
        assertEquals("Mobile Mart Saddar", textOf(main, R.id.current_store_name));
        GridView grid = main.findViewById(R.id.main_grid);
        // The first tile's view is built directly from the grid adapter; after the shop visit its
        // label reads End Day.
        assertEquals(main.getString(R.string.end_day), ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.slider_text)).getText().toString());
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
        // Choosing list position 1 returns RESULT_OK to MainScreen, and after resume that choice
        // is brand id 2, named Brand Two.
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());

        controller.pause().resume();
        assertEquals("Brand Two", textOf(main, R.id.brand_name));
        assertEquals(2, UserPreferences.getPreferences().getBrandId(main));
    }
}
