/*
 * Covers session actions on the main screen. A break must be stored with its start and end.
 * Refresh and sync must pull changed surveyor data from the server. Export must upload the zipped
 * database, and the backup folder must be copied to external storage. The exit and log-out
 * confirmations are checked, along with the conditions that keep log-out from going ahead.
 */
package com.norlanex.nestleapp;

import android.os.Environment;

import com.norlanex.nestleapp.bo.CeDayBreak;
import com.norlanex.nestleapp.database.DatabaseConnection;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.LoginScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AppTestCase {

    @Test
    public void breakStoresItsStartAndEnd() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Break");
        assertTrue(UserPreferences.getPreferences().isOnBreak(main));
        // Confirming the break dialog ends the break, so the single stored break row is expected
        // to carry both times.
        pressPositiveButton();
        assertFalse(UserPreferences.getPreferences().isOnBreak(main));
        List<CeDayBreak> breaks = SyncDataDao.getDayActivityBreakData(DatabaseConnection.getConnection(),
                (int) UserPreferences.getPreferences().getDayActivityId(main));
        assertEquals(1, breaks.size());
        assertNotNull(breaks.get(0).getBreakStartTime());
        assertNotNull(breaks.get(0).getBreakEndTime());
    }

    @Test
    public void refreshAndUpdateCheckTakeTheServersData() {
        MainScreen main = loginMain();
        // surveyor(1) returns the server's live record, so this edit is what the next refresh
        // sends back. The second edit below reaches the app through sync instead.
        BackendServer.surveyor(1).addProperty("fullName", "Ali Raza Khan");
        clickMenu(main, "Refresh");
        waitForDialog("Data refreshed successfully.");
        assertEquals("Ali Raza Khan", UserPreferences.getPreferences().getSurveyor(main).getFullName());

        BackendServer.surveyor(1).addProperty("fullName", "Ali R.");
        syncAndWait(main);
        assertEquals("Ali R.", UserPreferences.getPreferences().getSurveyor(main).getFullName());
    }

    @Test
    public void exportSendsTheZippedDatabase() throws Exception {
        MainScreen main = loginMain();
        clickMenu(main, "Export Data");
        waitForDialog("Data uploaded successfully.");
        // The server writes each database upload under exports/<surveyor id> with a millisecond
        // prefix, so one file means one upload. The zip must then hold the database as ce.db.
        List<File> got = BackendServer.exports(1);
        assertEquals(1, got.size());
        try (ZipFile zip = new ZipFile(got.get(0))) {
            assertNotNull(zip.getEntry("ce.db"));
        }
    }

    @Test
    public void copyPutsTheBackupFolderOnExternalStorage() throws Exception {
        MainScreen main = loginMain();
        File backup = AppController.getStorageDirectory(main);
        // Three bytes let the copy be recognised by its length alone.
        Files.write(new File(backup, "3_1.zip").toPath(), new byte[]{1, 2, 3});
        // Clicking the version view triggers the copy, which lands in a folder of the same name on
        // external storage.
        main.findViewById(R.id.version).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), backup.getName() + "/3_1.zip");
        assertEquals(3, copy.length());
    }

    @Test
    public void backAsksToExitAndLogOutEmptiesTheApp() {
        MainScreen main = loginMain();
        main.onBackPressed();
        assertEquals("Do you want to exit the app?", dialogMessage());
        pressPositiveButton();
        assertTrue(main.isFinishing());

        // A second main screen is started after the first one finished, to reach the log-out menu.
        MainScreen again = start(MainScreen.class, null);
        clickMenu(again, "LogOut");
        assertEquals("Do you want to log out?", dialogMessage());
        pressPositiveButton();
        assertTrue(next(again) instanceof LoginScreen);
        assertFalse(UserPreferences.getPreferences().isUserLogin(again));
        // Log-out is expected to clear both the login flag and the brand list that login had
        // stored.
        assertTrue(LoginDao.getBrandList().isEmpty());
    }

    @Test
    public void logOutWaitsForTheDayToEndAndTheDataToSync() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "LogOut");
        assertEquals("Please end your day first.", dialogMessage());
        // The day is ended only by clearing the flag, without syncing, so log-out moves on to the
        // sync refusal.
        UserPreferences.getPreferences().setDayStarted(main, false);
        clickMenu(main, "LogOut");
        assertEquals("Please sync your data first.", dialogMessage());
        // Neither refusal logs the user out.
        assertTrue(UserPreferences.getPreferences().isUserLogin(main));
    }
}
