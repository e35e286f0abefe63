/*
 * Covers the profile, password and emergency screens reached from the main menu. openProfile opens
 * Update Profile from the intent the menu fires and keeps it in an ActivityController. After a
 * selfie the test can then pause and resume it, as a return from the camera would. saved reads the
 * surveyor stored in preferences, which the tests compare with what BackendServer received. The
 * validation tests press the buttons with missing, blank or padded input and check the dialog or
 * field error each press shows.
 */
package com.norlanex.nestleapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.UpdateProfileScreen;
import com.norlanex.nestleapp.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    private static Surveyor saved() {
        return UserPreferences.getPreferences().getSurveyor(RuntimeEnvironment.getApplication());
    }

    /** Update Profile as its menu item opens it, held by a controller so that coming back from the camera resumes it. */
    private static ActivityController<UpdateProfileScreen> openProfile(MainScreen main) {
        clickMenu(main, "Update Profile");
        // The started intent is checked and reused rather than taken through next, so the screen
        // is built under a controller this test can drive.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateProfileScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateProfileScreen.class, intent).setup();
    }

    @Test
    public void profileWithSelfieIsSyncedAndTheRepliedRecordStored() {
        ActivityController<UpdateProfileScreen> controller = openProfile(loginMain());
        UpdateProfileScreen screen = controller.get();
        screen.findViewById(R.id.profile_image).performClick();
        takePhoto(next(screen));
        // Pausing and resuming lets the screen pick up the photo just taken.
        controller.pause().resume();
        type(screen, R.id.cnic, "4210112345671");
        ((Spinner) screen.findViewById(R.id.bank_name)).setSelection(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.account_info).getVisibility());
        type(screen, R.id.account_number, "0011223344");
        type(screen, R.id.account_title, "Ali Raza");
        clickText(screen, "Update Profile");
        assertTrue(screen.isFinishing());
        // The reply's record is stored as updated ("N"); the update check that follows may store it again without the flag.
        waitFor(() -> !"Y".equals(saved().getIsUpdated()));
        assertEquals("4210112345671", BackendServer.surveyor(1).get("cnic").getAsString());
        assertEquals("First City Bank", saved().getBankName());
        assertEquals("0011223344", saved().getAccountNumber());
        // The stored image URL starts with s3Url, and the rest is the object key the stub server
        // must hold.
        String selfie = saved().getImageUrl();
        assertTrue(BackendServer.storedObject(selfie.substring(AppController.getInstance().s3Url.length())).exists());
    }

    @Test
    public void passwordChangeNeedsTheRightOldPassword() {
        MainScreen main = loginMain();
        clickMenu(main, "Update Password");
        Activity screen = next(main);
        type(screen, R.id.password, "wrong");
        type(screen, R.id.new_password, "newpass1");
        clickText(screen, "Update Password");
        // The first try fails on a wrong old password. The padded pass123 then passes, so spaces
        // around the old password are not counted.
        waitForDialog("The old password is not correct.");
        type(screen, R.id.password, " pass123 ");
        clickText(screen, "Update Password");
        waitForDialog("Your password has been updated.");
        pressPositiveButton();
        assertTrue(screen.isFinishing());
        assertEquals("newpass1", BackendServer.password("BA001"));
    }

    @Test
    public void emergencyWithDetailsReachesTheServer() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Emergency");
        Activity screen = next(main);
        // Choosing Others reveals a free text field, whose text is sent as detail with type
        // Others.
        screen.findViewById(R.id.others).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otherTextField).getVisibility());
        type(screen, R.id.otherTextField, "Shop on fire");
        clickText(screen, "Submit");
        waitForDialog("Emergency request sent.");
        JsonObject sent = BackendServer.uploads("emergency", 1).get(0);
        assertEquals("Others", sent.get("type").getAsString());
        assertEquals("Shop on fire", sent.get("detail").getAsString());
    }

    /** The selfie comes first, then each press marks the first empty field in order; a bank needs its account fields, No Account none. */
    @Test
    public void profileChecksRunInOrderAndNoAccountNeedsNoAccountFields() {
        ActivityController<UpdateProfileScreen> controller = openProfile(loginMain());
        UpdateProfileScreen screen = controller.get();
        // Name and number are emptied so the loop below meets them empty. With no selfie taken,
        // the first press only asks for one.
        type(screen, R.id.name, "");
        type(screen, R.id.number, "");
        clickText(screen, "Update Profile");
        assertEquals(screen.getString(R.string.take_selfi), dialogMessage());
        screen.findViewById(R.id.profile_image).performClick();
        takePhoto(next(screen));
        controller.pause().resume();
        ((Spinner) screen.findViewById(R.id.bank_name)).setSelection(2);
        // fields, errors and values line up by index. values has one entry fewer, so account title
        // stays empty, and the last press ends on its error with the screen still open.
        int[] fields = {R.id.name, R.id.number, R.id.cnic, R.id.account_number, R.id.account_title};
        String[] errors = {screen.getString(R.string.enter_name_text), screen.getString(R.string.enter_phone_text),
                screen.getString(R.string.enter_cnic_text), screen.getString(R.string.enter_account_text), "Enter Account Title"};
        String[] values = {"Ali", "03001234567", "4210112345671", "0011223344"};
        // Each press marks the first empty field: at i 0 the name is reported and then filled with
        // Ali, so at i 1 the number is reported, and so on.
        for (int i = 0; i < fields.length; i++) {
            clickText(screen, "Update Profile");
            EditText field = screen.findViewById(fields[i]);
            assertEquals(errors[i], String.valueOf(field.getError()));
            if (i < values.length) field.setText(values[i]);
        }
        assertFalse(screen.isFinishing());
        // Clearing the account number and picking entry 0, No Account, hides the account fields.
        // The press then goes through with an empty account number stored.
        type(screen, R.id.account_number, "");
        ((Spinner) screen.findViewById(R.id.bank_name)).setSelection(0);
        assertEquals(View.GONE, screen.findViewById(R.id.account_info).getVisibility());
        clickText(screen, "Update Profile");
        assertTrue(screen.isFinishing());
        assertEquals("No Account", saved().getBankName());
        assertEquals("", saved().getAccountNumber());
        waitFor(() -> !"Y".equals(saved().getIsUpdated()));
    }

    @Test
    public void passwordAndEmergencyRefuseEmptyInput() {
        MainScreen main = mainWithDayStarted(loginMain());
        clickMenu(main, "Update Password");
        Activity password = next(main);
        // A blank old password of three spaces counts as empty, as does a single space for the new
        // one.
        type(password, R.id.password, "   ");
        type(password, R.id.new_password, "newpass1");
        clickText(password, "Update Password");
        assertEquals(password.getString(R.string.enter_old_password), dialogMessage());
        type(password, R.id.password, "pass123");
        type(password, R.id.new_password, " ");
        clickText(password, "Update Password");
        assertEquals(password.getString(R.string.enter_new_password), dialogMessage());

        clickMenu(main, "Emergency");
        Activity emergency = next(main);
        // With no option picked, Submit asks for one; with Others picked and its field empty, it
        // asks for the value.
        clickText(emergency, "Submit");
        assertEquals(emergency.getString(R.string.select_emergency_option), dialogMessage());
        emergency.findViewById(R.id.others).performClick();
        clickText(emergency, "Submit");
        assertEquals(emergency.getString(R.string.enter_field_value), dialogMessage());
    }
}
