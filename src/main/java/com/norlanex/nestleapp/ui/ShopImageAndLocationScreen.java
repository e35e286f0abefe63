/*
 * Collects a photo and a GPS fix before recording either a day check-in (remark 12 or 14) or a
 * regular shop visit, and then hands control back to the caller. onCreate may first insert a
 * day-activity row, then reads the stored activity, route and shop ids to build the local image
 * names that every later step uses. The click handlers open the camera and GPS screens, which
 * leave their results in files and in DataHolder. onResume reloads the previews, and
 * onSubmitClicked checks those files and coordinates, writes the sync records and finishes with
 * RESULT_OK, either directly or once BrandSelectionScreen returns OK.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The remark id read in onCreate picks one of three flows: 12, 14 or any other value, which is a
 * regular shop visit. Image names are fixed in onCreate and stay the same on every later resume
 * and submit.
 */
public class ShopImageAndLocationScreen extends BaseActivity {
    private ImageView gpsImage, shopImage, completeImage;
    private TextView name, completeImageText;
    /**
     * Local image names, whose leading number equals the imageType extra sent to CameraActivity
     * for that photo: 5 is the visit selfie, 13 is the distribution check-in photo, 16 is the
     * leave photo and 11 is the full image.
     */
    private String imageUrl, distributionImageUrl,leaveImageUrl,completeImageUrl;
    private int shopId, routeId, attendanceRemarkId;
    private long activityId;
    /**
     * Set as soon as the GPS screen is opened. onSubmitClicked accepts this flag alone in place of
     * stored coordinates.
     */
    private boolean isGpsVisited;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfi_gps_fetch_screen);
        shopImage = (ImageView) findViewById(R.id.selfiImage);
        completeImage = (ImageView) findViewById(R.id.completeImage);
        completeImageText = (TextView) findViewById(R.id.completeImageText);
        gpsImage = (ImageView) findViewById(R.id.gps_image);
        name = (TextView) findViewById(R.id.name);
        name.setText(UserPreferences.getPreferences().getShopName(this));
        name.setSelected(true);

        attendanceRemarkId = UserPreferences.getPreferences().getAttendanceRemarkId(this);
        // For these two user types the day-activity row is created here, before its id is read
        // from preferences below. Moving this below that read would build every image name from
        // the previous activity id.
        if (UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NIVEA")
                || UserPreferences.getPreferences().getConfigurations(this).getUserType().equalsIgnoreCase("NFL")) {
            // 12 = distribution check-in, 14 = on leave
            if(attendanceRemarkId==12|| attendanceRemarkId==14){
                insertCheckIn(attendanceRemarkId);
            }else {
                insertDayActivity(attendanceRemarkId);
            }
        }
        // The full-image control is shown only outside the distribution flow and only when the
        // configuration flag is "Y". Remark 14 can therefore still show it.
        if(attendanceRemarkId!=12&& UserPreferences.getPreferences().getConfigurations(this).getIsFullImageAllow().equalsIgnoreCase("Y")){
            completeImage.setVisibility(View.VISIBLE);
            completeImageText.setVisibility(View.VISIBLE);
        }else {
            completeImage.setVisibility(View.GONE);
            completeImageText.setVisibility(View.GONE);
        }
        shopId = UserPreferences.getPreferences().getShopId(this);
        routeId = UserPreferences.getPreferences().getRouteId(this);
        activityId = UserPreferences.getPreferences().getDayActivityId(this);
        // Example: activity 42, route 3 and shop 7 give "5_42_3_7". The other three names carry
        // only the activity id, so a retake on the same activity overwrites the same file.
        imageUrl = "5_" + activityId + "_" + routeId + "_" + shopId;
        distributionImageUrl="13_"+activityId;
        leaveImageUrl="16_"+activityId;
        completeImageUrl="11_"+activityId;
        isGpsVisited = false;
        // Coordinates are cleared so that a fix left in the shared holder by an earlier screen
        // cannot satisfy the GPS checks here.
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
    }

    public void onSelfiClicked(View v) {
        // The alert appears only when both coordinates are null. A single non-null value is enough
        // to open the camera.
        if (DataHolder.getDataHolder().getLatitude() == null && DataHolder.getDataHolder().getLongitude()== null) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.fetch_gps));
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            // The imageType chosen here decides which of the names built in onCreate the photo
            // belongs to. It must match the name that onSubmitClicked and onResume look for.
            if (attendanceRemarkId == 12) {
                intent.putExtra("imageType", 13);
            }else if (attendanceRemarkId == 14) {
                intent.putExtra("imageType", 16);
            } else {
                intent.putExtra("imageType", 5);
            }
            intent.putExtra("frontCam", true);
            startActivity(intent);
        }
    }

    public void onCompleteImageClicked(View v) {
        if (DataHolder.getDataHolder().getLatitude() == null && DataHolder.getDataHolder().getLongitude()== null) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.fetch_gps));
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("imageType", 11);
            intent.putExtra("frontCam", false);
            startActivity(intent);
        }
    }

    public void onGpsClicked(View v) {
        // The flag is raised before any fix arrives, so cancelling the GPS screen still leaves it
        // true.
        isGpsVisited = true;
        Intent intent = new Intent(this, GpsCoordinates.class);
        // The coordinates are cleared again so that only the fix produced by this GPS visit is
        // seen afterwards.
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    public void onSubmitClicked(View v) {
        if(attendanceRemarkId==12){
            if(!AppController.getInstance().loadImageFromStorage(distributionImageUrl).exists()){
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.take_selfi));
            }
            else if (isGpsVisited || ((DataHolder.getDataHolder().getLatitude() != null || DataHolder.getDataHolder().getLongitude() != null))) {
                // The day is marked as not started first, because updateCheckInDistLatLong writes
                // only while that flag is false. Without this step a day left started would skip
                // the location update.
                UserPreferences.getPreferences().setDayStarted(this, false);
                updateCheckInDistLatLong(distributionImageUrl);
                // Records image type 13 under the day-activity id. The remote key is built from
                // the shop id and "13_" plus a timestamp, so each submit gives a new key even
                // though the local name repeats.
                SyncDataDao.insertVisitImage((int) UserPreferences.getPreferences().getDayActivityId(this), -1, 13,distributionImageUrl,
                        AppController.getS3ImageUrlWIthOutBaseUrl(this, UserPreferences.getPreferences().getShopId(this), "13_"
                                + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(this));
                moveToNextScreen();
            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.fetch_gps));
            }
        }
        else if(attendanceRemarkId==14){
            if(!AppController.getInstance().loadImageFromStorage(leaveImageUrl).exists()){
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.take_selfi));
            }
            else if (isGpsVisited || ((DataHolder.getDataHolder().getLatitude() != null || DataHolder.getDataHolder().getLongitude() != null))) {
                UserPreferences.getPreferences().setDayStarted(this, false);
                updateCheckInDistLatLong(leaveImageUrl);
                // Same sequence as the distribution branch, but with image type 16 and the leave
                // photo.
                SyncDataDao.insertVisitImage((int) UserPreferences.getPreferences().getDayActivityId(this), -1, 16,leaveImageUrl,
                        AppController.getS3ImageUrlWIthOutBaseUrl(this, UserPreferences.getPreferences().getShopId(this), "16_"
                                + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(this));
                moveToNextScreen();
            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.fetch_gps));
            }
        }else {
            // Regular visit: the selfie is always required. The full image is required only when
            // the configuration flag is "Y". The local completeImage hides the field of the same
            // name within this block.
            File imageFile = AppController.getInstance().loadImageFromStorage(imageUrl);
            File completeImage = AppController.getInstance().loadImageFromStorage(completeImageUrl);
            if (imageFile.exists() && ( !UserPreferences.getPreferences().getConfigurations(this).getIsFullImageAllow().equalsIgnoreCase("Y") || completeImage.exists())) {
                if (isGpsVisited || ((DataHolder.getDataHolder().getLatitude() != null || DataHolder.getDataHolder().getLongitude() != null))) {
                    insertSyncShop(imageFile,completeImage);
                    moveToNextScreen();
                }else {
                    AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.fetch_gps));
                }

            } else {
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.take_selfi));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return from the camera or GPS screen. Glide's disk and memory caches
        // are turned off so that a retaken photo saved under the same name is not shown stale.
        Bitmap image;
        if (attendanceRemarkId==12){
            image = AppController.getInstance().loadBitmapImageFromStorage(distributionImageUrl);
            if (image != null) {
                Glide.with(this).load(image).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(shopImage);
            }
        }
        else if (attendanceRemarkId==14){
            image = AppController.getInstance().loadBitmapImageFromStorage(leaveImageUrl);
            if (image != null) {
                Glide.with(this).load(image).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(shopImage);
            }
        }else {
            image = AppController.getInstance().loadBitmapImageFromStorage(imageUrl);
            if (image != null) {
                Glide.with(this).load(image).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(shopImage);
            }
        }
        image = AppController.getInstance().loadBitmapImageFromStorage(completeImageUrl);
        if (image != null) {
            Glide.with(this).load(image).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(completeImage);
        }
        // The marker is tinted with question_color only when the GPS screen was opened and both
        // coordinates are set. The submit check is looser and needs just one of these.
        if (isGpsVisited && ((DataHolder.getDataHolder().getLatitude() != null && DataHolder.getDataHolder().getLongitude() != null))) {
            gpsImage.setColorFilter(ContextCompat.getColor(this, R.color.question_color), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            gpsImage.setColorFilter(AppController.getAttributeValue(this,R.attr.defaultColor), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Builds the visit from fields fixed in onCreate and the coordinates now in DataHolder. Its
     * image records use the day-activity id read from preferences rather than the field.
     */
    private void insertSyncShop(File image, File completeImage) {
        // The shop row is inserted only if the activity, route and shop combination is not already
        // stored, so a second submit does not duplicate it.
        if (!SyncDataDao.isShopExist((int) activityId,routeId, shopId)) {
            SyncDataDao.insertSyncShop((int) activityId,routeId, shopId);
        }
        CeShop ceShop = new CeShop();
        ceShop.setId(shopId);
        ceShop.setRouteId(routeId);
        ceShop.setActivityId((int) activityId);
        ceShop.setLatitude(DataHolder.getDataHolder().getLatitude());
        ceShop.setLongitude(DataHolder.getDataHolder().getLongitude());
        Image shopImage = new Image();
        shopImage.setImageTime(AppController.getInstance().getFileDate(image));
        shopImage.setImageUrl(imageUrl);
        ceShop.setShopImage(shopImage);
        ceShop.setDayStartCompleteImageUrl(completeImageUrl);
        ceShop.setVisitDateTime(AppController.getInstance().getCurrentTime());
        ceShop.setLocationRemark(UserPreferences.getPreferences().getLocationRemark(this));
        // The full-image name is stored on the visit even when no such file was taken.
        ceShop.setIsS3Bucket("Y");
        SyncDataDao.insertSyncShopData(ceShop);
        SyncDataDao.insertVisitImage((int) UserPreferences.getPreferences().getDayActivityId(this), -1, 5,imageUrl,
                AppController.getS3ImageUrlWIthOutBaseUrl(this, UserPreferences.getPreferences().getShopId(this), "5_"
                        + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(this));
        // A type-11 image record is written only when the full-image file exists, because the
        // configuration can hide or skip that photo.
        if(AppController.getInstance().loadImageFromStorage(completeImageUrl).exists())
            SyncDataDao.insertVisitImage((int) UserPreferences.getPreferences().getDayActivityId(this), -1, 11,completeImageUrl,
                    AppController.getS3ImageUrlWIthOutBaseUrl(this, UserPreferences.getPreferences().getShopId(this), "11_"
                            + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(this));
        // Runs after the visit rows are written, and sync type 2 starts only after the
        // day-activity update, so the sync sees every row inserted above.
        updateDayActivityLocation(DataHolder.getDataHolder().getLatitude(), DataHolder.getDataHolder().getLongitude());
        AppController.getInstance().syncData(this, 2);
    }

    /**
     * With exactly one brand, it is stored as both the main brand and the current brand, and the
     * screen finishes with OK. Any other count, including zero, opens brand selection, whose
     * result is handled in onActivityResult.
     */
    private void moveToNextScreen() {
        ArrayList<Brand> brandList = LoginDao.getBrandList();
         if (brandList.size() == 1) {
            UserPreferences.getPreferences().setMainBrandId(this, brandList.get(0).getId());
            UserPreferences.getPreferences().setBrandId(this, brandList.get(0).getId());
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, BrandSelectionScreen.class);
            startActivityForResult(intent, 1);
        }
    }

    private void moveToPromoScreen(ArrayList<Brand> brandList, int i) {
        Intent intent = new Intent(this, PromoAndNewsScreen.class);
        DataHolder.getDataHolder().setImageUrl(AppController.getInstance().url + brandList.get(i).getImageUrl());
        UserPreferences.getPreferences().setBrandId(this, brandList.get(i).getId());
        startActivity(intent);
        finish();
    }


    /**
     * Acts only on the first visit of the day. It writes the coordinates and selfie name onto the
     * day activity and copies the selfie to "1_" plus the activity id. If the copy fails, the
     * error is only printed, and the day is still marked as started, so later visits skip this
     * block.
     */
    private void updateDayActivityLocation(String latitude, String longitude) {
        if (!UserPreferences.getPreferences().isDayStarted(this)) {
            SyncDataDao.updateLatLong(activityId, latitude, longitude, imageUrl);
            SyncDataDao.updateCeDayActivityCompleteImage(activityId, completeImageUrl);
            try {
                AppController.copyFile(AppController.getInstance().loadImageFromStorage(imageUrl), AppController.getInstance().loadImageFromStorage("1_" + activityId));
            } catch (IOException e) {
                e.printStackTrace();
            }
            UserPreferences.getPreferences().setDayStarted(this, true);
        }
    }

    /**
     * Inserts a check-in row only when the day has not started, and stores its id in preferences.
     * onCreate reads that id right after this call. On an already-started day, the earlier id is
     * reused.
     */
    private void insertCheckIn(int attendanceRemarkId) {
        if (!UserPreferences.getPreferences().isDayStarted(this)) {
            CeDayActivity ceDayActivity = new CeDayActivity();
            ceDayActivity.setDayStartTime(AppController.getInstance().getCurrentTime());
            ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(this));
            ceDayActivity.setAttendanceRemarkId(attendanceRemarkId);
            // The second argument is passed as 0.
            long dayActivityId = SyncDataDao.insertCheckInDistribution(ceDayActivity,0);
            UserPreferences.getPreferences().setDayActivityId(this, dayActivityId);
        }
    }

    /**
     * The parameter hides the field of the same name, so the distribution or leave name passed in
     * is the one written.
     */
    private void updateCheckInDistLatLong(String imageUrl) {
        if (!UserPreferences.getPreferences().isDayStarted(this))
            SyncDataDao.updateCheckInDistLatLong(activityId, DataHolder.getDataHolder().getLatitude(), DataHolder.getDataHolder().getLongitude(), imageUrl);
    }

    /**
     * Like insertCheckIn, but it also sets the S3 flag and uses the regular day-activity insert.
     * It runs only for the two user types checked in onCreate.
     */
    private void insertDayActivity(int attendanceRemarkId) {
        if (!UserPreferences.getPreferences().isDayStarted(this)) {
            CeDayActivity ceDayActivity = new CeDayActivity();
            ceDayActivity.setDayStartTime(AppController.getInstance().getCurrentTime());
            ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(this));
            ceDayActivity.setIsS3Bucket("Y");
            ceDayActivity.setAttendanceRemarkId(attendanceRemarkId);
            long dayActivityId = SyncDataDao.insertCeDayActivity(ceDayActivity,0);
            UserPreferences.getPreferences().setDayActivityId(this, dayActivityId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result from a child screen is passed upward
        // and closes this screen. Any other result keeps the user here.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
