package com.norlanex.nestleapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.CeSurveyDetail;
import com.norlanex.nestleapp.bo.LiveLocation;
import com.norlanex.nestleapp.database.DatabaseConnection;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.FormLoadingScreen;
import com.norlanex.nestleapp.ui.LoginScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;
import com.norlanex.nestleapp.utils.Preview;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, on the port the pom gives api.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(java.net.URI.create(System.getProperty("api.url", "http://127.0.0.1:8765/")).getPort());
        // The app keeps one database helper for the whole process; each test is a fresh install.
        Field helper = DatabaseConnection.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @After
    public void stopBackend() {
        // A reply still on its way would otherwise be delivered into the next test's app.
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        BackendServer.stop();
    }

    /** Lets the main looper, Volley and the app's threads run until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            idleMainLooper();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idleMainLooper();
    }

    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity that from started next, and starts it as Android would. */
    public static Activity next(Activity from) {
        Intent[] intent = new Intent[1];
        // Permission requests and system settings are started without a component of this app.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        try {
            Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, intent[0]);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Types the user name and password into LoginScreen and presses its button, as a user would. */
    public static LoginScreen submitLogin(String user, String password) {
        LoginScreen screen = start(LoginScreen.class, null);
        type(screen, R.id.user_name, user);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    public static MainScreen loginMain() {
        return (MainScreen) next(submitLogin("BA001", "pass123"));
    }

    /** A fresh MainScreen on a day started now, as the day start leaves it: its row with the start fix, brand 1 chosen, a fix held. */
    public static MainScreen mainWithDayStarted(Activity loggedIn) {
        UserPreferences preferences = UserPreferences.getPreferences();
        CeDayActivity day = new CeDayActivity();
        day.setDayStartTime(AppController.getInstance().getCurrentTime());
        day.setSurveyorId(preferences.getUserId(loggedIn));
        day.setIsS3Bucket("Y");
        day.setAttendanceRemarkId(13);
        long id = SyncDataDao.insertCeDayActivity(day, 0);
        SyncDataDao.updateLatLong(id, "24.8547", "67.0296", "1_" + id);
        preferences.setDayActivityId(loggedIn, id);
        preferences.setDayStarted(loggedIn, true);
        preferences.setMainBrandId(loggedIn, 1);
        preferences.setBrandId(loggedIn, 1);
        DataHolder.getDataHolder().setLatitude("24.8547");
        DataHolder.getDataHolder().setLongitude("67.0296");
        return start(MainScreen.class, null);
    }

    /** A live location recorded now and not yet sent. */
    public static void recordLiveLocation(String latitude) {
        LiveLocation location = new LiveLocation();
        location.setLatitude(latitude);
        location.setLongitude("67.0296");
        location.setDateTime(AppController.getInstance().getCurrentTime());
        SyncDataDao.insertLiveLocationData(location);
    }

    /** The message of the newest dialog shown. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) return null;
        View message = dialog.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }

    public static void waitForDialog(String message) {
        waitFor(() -> message.equals(dialogMessage()));
    }

    /** Presses the positive button of the newest (androidx) alert. */
    public static void pressPositiveButton() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /** Presses the sync icon and waits for the end of the chain: its last step shows the sync-done alert. */
    public static void syncAndWait(MainScreen main) {
        ShadowDialog.reset();
        main.findViewById(R.id.sync_icon).performClick();
        waitForDialog(main.getString(R.string.sync_success));
    }

    /** The drawable resource the sync icon shows. */
    public static int syncIcon(MainScreen main) {
        return shadowOf(((ImageView) main.findViewById(R.id.sync_icon)).getDrawable()).getCreatedFromResId();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the first view showing exactly this text that is clickable or held by a clickable view. */
    public static void clickText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (!(view instanceof TextView) || !text.contentEquals(((TextView) view).getText())) continue;
            while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (view != null) {
                view.performClick();
                idleMainLooper();
                return;
            }
        }
        fail("nothing to click shows " + text);
    }

    /** The first view of this type in the hierarchy under root. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the main screen's tile or drawer item with this title. */
    public static void clickMenu(MainScreen main, String title) {
        for (int id : new int[]{R.id.main_grid, R.id.ListView1}) {
            AdapterView<?> menu = main.findViewById(id);
            for (int i = 0; i < menu.getCount(); i++) {
                if (title.equals(menu.getItemAtPosition(i))) {
                    menu.performItemClick(null, i, i);
                    idleMainLooper();
                    return;
                }
            }
        }
        fail("no menu item " + title);
    }

    /** Start Day, then the attendance remark at this position (Distribution Check-In, Present, Leave). */
    public static void startDay(MainScreen main, int remark) {
        clickMenu(main, main.getString(R.string.start_day));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, remark, remark);
    }

    /** Start Day as Present, then the first shop of the list that follows: its visit screen. */
    public static Activity visitFirstShop(MainScreen main) {
        startDay(main, 1);
        Activity shops = next(main);
        ((ListView) shops.findViewById(R.id.product_list)).performItemClick(null, 0, 0);
        return next(shops);
    }

    /** Location allowed and on, a back and a front camera: the phone the field staff carry. */
    public static void setUpLocationAndCameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
    }

    /** The device's GPS gets a fix. */
    public static void deliverGpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /** On the map, a GPS fix arrives and Fetch is pressed once it shows. */
    public static void fetchGpsFix(Activity map, double latitude, double longitude) {
        idleMainLooper();
        deliverGpsFix(latitude, longitude);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        map.findViewById(R.id.fetch).performClick();
    }

    /** Takes a photo in this CameraActivity as a user would: preview, shutter, Done. */
    public static void takePhoto(Activity camera) {
        Preview preview = (Preview) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0);
        preview.surfaceCreated(preview.getHolder());
        camera.findViewById(R.id.take_photo_button).performClick();
        // The host's camera hands over an empty picture; the sensor's JPEG is handed over as a device's camera would.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ReflectionHelpers.<Camera.PictureCallback>getField(camera, "jpegCallback").onPictureTaken(jpeg.toByteArray(), preview.camera);
        camera.findViewById(R.id.done_photo_button).performClick();
    }

    /** GPS icon, then selfie, as on ShopImageAndLocationScreen and SelfiGpsFetchScreen. */
    public static void gpsAndSelfie(Activity screen, double latitude, double longitude) {
        screen.findViewById(R.id.gps_image).performClick();
        fetchGpsFix(next(screen), latitude, longitude);
        screen.findViewById(R.id.selfiImage).performClick();
        takePhoto(next(screen));
    }

    /** The form's row (in the form or its button bar) for this field id. */
    public static View formRow(Activity form, int fieldId) {
        for (int layout : new int[]{R.id.main_layout, R.id.selectionMenu}) {
            ViewGroup group = form.findViewById(layout);
            for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i).getId() == fieldId) return group.getChildAt(i);
        }
        return null;
    }

    public static EditText formText(Activity form, int fieldId) {
        return ((TextInputLayout) formRow(form, fieldId)).getEditText();
    }

    public static Switch formSwitch(Activity form, int fieldId) {
        return (Switch) ((LinearLayout) formRow(form, fieldId)).getChildAt(1);
    }

    public static void chooseOption(Activity form, int fieldId, int option) {
        RadioGroup group = (RadioGroup) ((LinearLayout) formRow(form, fieldId)).getChildAt(1);
        group.check(group.getChildAt(option).getId());
    }

    /** Fills the Consumer Interception's first form: a customer aged 18-25 who bought one phone, rated 3. */
    public static void fillConsumerForm(Activity form) {
        formText(form, 101).setText("Ayesha");
        formText(form, 102).setText("03001234567");
        chooseOption(form, 103, 0);
        chooseOption(form, 50, 0);
        formText(form, 104).setText("1");
        ((RatingBar) ((LinearLayout) formRow(form, 106)).getChildAt(1)).setRating(3);
    }

    /** The form that this form opened next. */
    public static Activity nextForm(Activity form) {
        return start(FormLoadingScreen.class, shadowOf(form).getNextStartedActivity());
    }

    /** Presses the form's button with this id and says Yes to the end-of-interception alert. */
    public static void saveForm(Activity form, int buttonId) {
        formRow(form, buttonId).performClick();
        idleMainLooper();
        assertEquals("Do you want to save?", dialogMessage());
        pressPositiveButton();
    }

    /** A stored interception's answers by field id, as "{field=value, ...}". */
    public static String answers(CeSurvey survey) {
        Map<Integer, String> answers = new TreeMap<>();
        for (CeSurveyDetail detail : survey.getCeSurveyDetaiList()) answers.merge(detail.getFieldId(), detail.getValue(), (a, b) -> a + "," + b);
        return answers.toString();
    }

    /** The rows a summary list shows, as "name=number". */
    public static List<String> summaryRows(ListView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.name)).getText().toString().trim() + "=" + ((TextView) row.findViewById(R.id.number)).getText());
        }
        return rows;
    }
}
