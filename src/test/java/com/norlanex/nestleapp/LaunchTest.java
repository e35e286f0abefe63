/*
 * Drives app launch end to end. A first start from Splash leads to LoginScreen, and a good login
 * reaches MainScreen with the login flag set. A second Splash start then goes straight to
 * MainScreen. A bad password shows the server's message and leaves the flag unset.
 */
package com.norlanex.nestleapp;

import android.app.Activity;

import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.LoginScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.Splash;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestCase {

    @Test
    public void launchRoutesToLoginThenToMainOnceLoggedIn() {
        Activity first = next(start(Splash.class, null));
        assertTrue(first instanceof LoginScreen);

        Activity main = loginMain();
        assertTrue(main instanceof MainScreen);
        assertTrue(UserPreferences.getPreferences().isUserLogin(main));
        assertEquals(2, LoginDao.getBrandList().size());
        // The login state kept from above makes this second launch skip LoginScreen.
        assertTrue(next(start(Splash.class, null)) instanceof MainScreen);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity screen = submitLogin("BA001", "wrong");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Wrong user name or password.", dialogMessage());
        assertFalse(UserPreferences.getPreferences().isUserLogin(screen));
    }
}
