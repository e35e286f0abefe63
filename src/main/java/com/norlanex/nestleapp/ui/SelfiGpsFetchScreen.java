/*
 * Runs the selfie-and-GPS step that starts or ends a working day, where screenType 4 selects
 * ending. The user fetches coordinates through GpsCoordinates, which leaves them in DataHolder,
 * and takes a front-camera selfie through CameraActivity, which is stored under imageUrl. onResume
 * redraws the thumbnail and the GPS icon after returning from either screen. Submit needs both the
 * image file and coordinates before onDayStartClicked stores them and shows a confirmation alert.
 * updateDayStart continues the start path, possibly through a stock form whose result closes this
 * screen. updateDayActivity completes the end path from a Location.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Forms;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class SelfiGpsFetchScreen extends BaseActivity {

    /**
     * Request code for the stock form; onActivityResult closes this screen only when this code
     * comes back with RESULT_OK.
     */
    private static final int STOCK_REQUEST = 1001;
    TextView name;
    int shopId;
    TextView completeImageText, selfiText;
    ImageView selfiImage, gpsImage, completeImage;
    private String imageUrl;
    private Button submit;
    private int screenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfi_gps_fetch_screen);

        // The extra key comes from a string resource; when the extra is missing, -1 is used and
        // the screen behaves as day start.
        screenType = getIntent().getIntExtra(getString(R.string.screenType), -1);

        name = findViewById(R.id.name);
        name.setText(UserPreferences.getPreferences().getUserName(this));
        selfiImage = findViewById(R.id.selfiImage);
        gpsImage = findViewById(R.id.gps_image);
        completeImage = findViewById(R.id.completeImage);
        completeImageText = findViewById(R.id.completeImageText);
        selfiText = findViewById(R.id.selfiText);
        submit = findViewById(R.id.submit);
        shopId = UserPreferences.getPreferences().getShopId(this);

        completeImage.setVisibility(View.GONE);
        completeImageText.setVisibility(View.GONE);

        // The image name is a type prefix plus the day activity id: for id 57, ending gives
        // "10_57" and starting gives "1_57". Prefix 10 or 1 matches the imageType sent to the
        // camera, so the camera saves under the name that submit and onResume later look up.
        if (screenType == 4) {
            imageUrl = "10_" + UserPreferences.getPreferences().getDayActivityId(this);
            // The build type only changes the button wording between store and day labels.
            if (AppController.getInstance().getBuildType().equalsIgnoreCase("nestleKiosk"))
                submit.setText(getString(R.string.end_store));
            else
                submit.setText(getString(R.string.end_day));
        } else {
            imageUrl = "1_" + UserPreferences.getPreferences().getDayActivityId(this);
            if (AppController.getInstance().getBuildType().equalsIgnoreCase("nestleKiosk"))
                submit.setText(getString(R.string.start_store));
            else
                submit.setText(getString(R.string.start_day));
        }
    }

    public void onCompleteImageClicked(View v) {
    }

    public void onSelfiClicked(View v) {
        // The alert appears only when both coordinates are null; if just one is set, the camera
        // still opens.
        if (DataHolder.getDataHolder().getLatitude() == null && (DataHolder.getDataHolder().getLongitude() == null)) {
            AlertDialogHelper.getDialogHelper().showAlert(
                    SelfiGpsFetchScreen.this,
                    getString(R.string.alert_title),
                    getString(R.string.fetch_gps));
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            if (screenType == 4)
                intent.putExtra("imageType", 10);
            else
                intent.putExtra("imageType", 1);
            intent.putExtra("frontCam", true);
            startActivity(intent);
        }
    }

    public void onGpsClicked(View v) {
        // Fetching GPS is blocked without a network connection; type 5 is the mode passed to
        // GpsCoordinates.
        if (!AppController.getInstance().isNetworkAvailable()) {
            AlertDialogHelper.getDialogHelper().showAlert(SelfiGpsFetchScreen.this, getString(R.string.alert_title), getString(R.string.internet_off_alert));
        } else {
            Intent intent = new Intent(this, GpsCoordinates.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        }
    }

    public void onSubmitClicked(View v) {
        // The selfie check runs before the GPS check, so with neither present the user is asked
        // for the selfie first.
        File savedImage = AppController.getInstance().loadImageFromStorage(imageUrl);
        if (!savedImage.exists()) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title),
                    getString(R.string.take_selfi));
        } else if (DataHolder.getDataHolder().getLatitude() == null && (DataHolder.getDataHolder().getLongitude() == null)) {
            AlertDialogHelper.getDialogHelper().showAlert(
                    SelfiGpsFetchScreen.this,
                    getString(R.string.alert_title),
                    getString(R.string.fetch_gps));
        }
        else
            onDayStartClicked(DataHolder.getDataHolder().getLatitude(), DataHolder.getDataHolder().getLongitude());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that a selfie taken in CameraActivity appears on return.
        // Memory and disk caching are off for this load, and a null bitmap leaves the view as it
        // was.
        Bitmap thumbnail = AppController.getInstance().loadBitmapImageFromStorage(imageUrl);
        if (thumbnail != null) {
            Glide.with(this)
                    .load(thumbnail)
                    .apply(RequestOptions
                            .circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)).into(selfiImage);
        }

        // The icon is tinted once either coordinate is present, a looser test than the one used by
        // the selfie and submit checks.
        if (DataHolder.getDataHolder().getLatitude() != null || (DataHolder.getDataHolder().getLongitude() != null)) {
            gpsImage.setColorFilter(ContextCompat.getColor(this, R.color.question_color),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * On the end path the latitude and longitude parameters are not used; the coordinates are read
     * again from DataHolder. Double.parseDouble throws if either value is null or not numeric.
     * That path stores the end image, adds a type-10 visit image row whose upload path is built
     * from the shop id and a timestamp, and then asks for confirmation. The start path saves the
     * coordinates with an empty fourth value and shows the configuration refresh alert.
     */
    public void onDayStartClicked(String latitude, String longitude) {
        if (screenType == 4) {
            Location currentLocation;
            SyncDataDao.updateEndImage(UserPreferences.getPreferences().getDayActivityId(this),
                    imageUrl);

            SyncDataDao.insertVisitImage(
                    (int) UserPreferences.getPreferences().getDayActivityId(this),
                    -1, 10,
                    imageUrl,
                    AppController.getS3ImageUrlWIthOutBaseUrl(SelfiGpsFetchScreen.this, UserPreferences.getPreferences().getShopId(this), 10 + "_" + AppController.timeStamp()),
                    UserPreferences.getPreferences().getShopId(this));
            currentLocation = new Location("");
            currentLocation.setLatitude(Double.parseDouble(DataHolder.getDataHolder().getLatitude()));
            currentLocation.setLongitude(Double.parseDouble(DataHolder.getDataHolder().getLongitude()));

            AlertDialogHelper.getDialogHelper().showGPSUpdateFoundAlert(this, currentLocation,
                    getString(R.string.alert_title), getString(R.string.end_day_alert));
        } else {
            SyncDataDao.updateLatLong(UserPreferences.getPreferences().getDayActivityId(this),
                    latitude, longitude, "");
            AlertDialogHelper.getDialogHelper().showRefreshDataAlert(this,
                    getString(R.string.alert_title),
                    getString(R.string.configuration_change_text));
        }
    }

    public void updateDayStart() {
        // For the "DDS" app type, the day is not marked started here; the stock form runs first
        // and its RESULT_OK closes this screen through onActivityResult. Other app types mark the
        // day started and close at once.
        if (UserPreferences.getPreferences().getConfigurations(this).getAppType()
                .equalsIgnoreCase("DDS")) {
            startInterception("STOCK_INPUT");
        } else {
            UserPreferences.getPreferences().setDayStarted(this, true);
            finish();
        }
    }

    /**
     * Only the first form of the given type is used. The brand id is reset to -1 and an
     * interception row is inserted before the form opens. With no form of that type, only an alert
     * is shown and the screen stays open.
     */
    public void startInterception(String type) {
        ArrayList<Forms> forms = LoginDao.getFormWithType(type);
        if (!forms.isEmpty()) {
            UserPreferences.getPreferences().setBrandId(this, -1);
            InterceptionHelper.getInstance().insertInterception(this, type);
            Intent intent = new Intent(this, FormLoadingScreen.class);
            intent.putExtra("formType", type);
            intent.putExtra("formId", forms.get(0).getId());
            startActivityForResult(intent, STOCK_REQUEST);
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title),
                    getString(R.string.no_form_found));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == STOCK_REQUEST) {
            finish();
        }
    }

    /**
     * A non-null location marks the day as not started and stores the end time with that
     * location's coordinates. It starts a sync in mode 2 only when the network is available, then
     * returns RESULT_OK and closes. A null location leaves everything unchanged and picks its
     * message by whether GPS is enabled.
     */
    public void updateDayActivity(Location location) {
        if (location != null) {
            UserPreferences.getPreferences().setDayStarted(this, false);
            SyncDataDao.updateEndTime(UserPreferences.getPreferences().getDayActivityId(this),
                    AppController.getInstance().getCurrentTime(), "" + location.getLatitude(),
                    "" + location.getLongitude());
            if (AppController.getInstance().isNetworkAvailable())
                AppController.getInstance().syncData(this, 2);
            setResult(RESULT_OK);
            finish();
        } else {
            if (!AppController.getInstance().isGpsEnable())
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title),
                        getString(R.string.enable_gps_from_setting));
            else
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title),
                        getString(R.string.gps_alert));
        }
    }
}
