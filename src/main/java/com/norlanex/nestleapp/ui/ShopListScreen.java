/*
 * Lists the shops of the stored route and, on a tap, saves the chosen shop, a visit entry and the
 * shop's coordinates before opening ShopImageAndLocationScreen for a result. A second path starts
 * at showCustomMenuItemDialog. The user picks a visit remark. The open-shop remark goes straight
 * to launchNextScreen, and every other remark first passes through GpsCoordinates (request 3),
 * then leads to a confirmation alert or the camera (request 5). When the camera returns OK, the
 * fascia photo is written to the sync tables with the remark and location, and syncAndFinish
 * closes the screen. routeId is set in onCreate and activityId in onResume, and every sync-table
 * write keys on both.
 */
package com.norlanex.nestleapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.MenuItemsAdapter;
import com.norlanex.nestleapp.adapter.ShopAdapter;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.bo.Location;
import com.norlanex.nestleapp.bo.Remarks;
import com.norlanex.nestleapp.bo.VisitedItem;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class ShopListScreen extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for ShopImageAndLocationScreen. onActivityResult finishes this screen on any OK
     * result whose code is neither 5 nor 3, so an OK result from that screen closes the list.
     */
    private static final int REQUEST_CODE = 100;
    ListView shopList;
    ShopAdapter shopAdapter;
    ArrayList<CeShop> shopArrayList;
    private AlertDialog alertDialog;
    /**
     * Counts Menu key presses while the remarks dialog is open. The key listener resets it to 0
     * whenever it dismisses the dialog.
     */
    private int dialogCounter;
    /**
     * Remark picked in the dialog, read later by launchNextScreen and updateVisitRemark after the
     * GPS and camera screens return.
     */
    private int selectedRemarkId = 0;
    /**
     * Day activity id, reloaded from preferences on every resume and cast to int at each
     * sync-table call.
     */
    private long activityId;
    private int routeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_screen);

        shopList = findViewById(R.id.product_list);

        // Read once here. It keys both the shop list query and all sync-table writes for this
        // screen.
        routeId = UserPreferences.getPreferences().getRouteId(this);
        shopArrayList = LoginDao.getShopList(routeId);
        shopAdapter = new ShopAdapter(this, shopArrayList);
        shopList.setAdapter(shopAdapter);
        shopList.setOnItemClickListener(this);
        // A screenType extra of 2 disables the list so taps do nothing. A missing extra gives -1
        // and leaves the list enabled.
        int currentScreenValue = getIntent().getIntExtra(getString(R.string.screenType), -1);
        if (currentScreenValue == 2) {
            shopList.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The shop id goes into preferences first because updateVisitRemark, updateLocation and
        // updateShopImageAndRemarks read the shop from preferences, not from the list.
        UserPreferences.getPreferences().setShopId(this, shopArrayList.get(position).getId());
        UserPreferences.getPreferences().setShopName(this, shopArrayList.get(position).getTitle());
        visitedShop(position);
        // Clears coordinates left from an earlier shop before the next screen starts.
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        saveShopLocation(shopArrayList.get(position));
        Intent intent = new Intent(this, ShopImageAndLocationScreen.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns true unless the sync row for this activity, route and shop has a fascia image with a
     * non-empty time. A missing row, a missing image, a null time or an empty time all count as no
     * image.
     */
    private boolean isImageNotExist(int shopId) {
        CeShop syncShop = SyncDataDao.getSyncShop((int) activityId, routeId, shopId);
        return !(syncShop != null
                && syncShop.getShopImage() != null
                && syncShop.getShopImage().getImageTime() != null
                && syncShop.getShopImage().getImageTime().length() > 0);
    }

    /**
     * Stores a visit row with item id -1 and item type 1 for the tapped shop. The route id is read
     * again from preferences here instead of from routeId.
     */
    public void visitedShop(int position) {
        VisitedItem visitedItem = new VisitedItem();
        visitedItem.setItemId(-1);
        visitedItem.setItemType(1);
        visitedItem.setShopId(shopArrayList.get(position).getId());
        visitedItem.setRouteId(UserPreferences.getPreferences().getRouteId(this));
        LoadDataDao.insertVisitedItem(visitedItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so later writes use the day activity current when the user
        // returns to this screen.
        activityId = UserPreferences.getPreferences().getDayActivityId(this);
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the promo image address as the AppController base url plus the brand's image path,
     * stores the brand id and clears the coordinates. It then starts PromoAndNewsScreen without
     * asking for a result.
     */
    private void moveToPromoScreen(ArrayList<Brand> brandList, int position) {
        Intent intent = new Intent(this, PromoAndNewsScreen.class);
        DataHolder.getDataHolder().setImageUrl(AppController.getInstance().url + brandList.get(position).getImageUrl());
        UserPreferences.getPreferences().setBrandId(this, brandList.get(position).getId());
        DataHolder.getDataHolder().setLatitude(null);
        DataHolder.getDataHolder().setLongitude(null);
        startActivity(intent);
    }

    /**
     * With no stored remarks (null or empty), shows an alert asking for a data refresh instead of
     * an empty dialog.
     */
    public void showCustomMenuItemDialog() {
        final ArrayList<Remarks> remarks = UserPreferences.getPreferences().getRemarksList(this);
        if (remarks != null && remarks.size() > 0) {
            remarksAlert(remarks);
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.refresh_data_for_shop_remarks));
        }
    }

    /**
     * The tap handler looks up remarks.get(position), so it relies on the adapter listing the
     * remark strings in the same order as the remarks list.
     */
    private void remarksAlert(final ArrayList<Remarks> remarks) {
        final MenuItemsAdapter menuItemsAdapter = new MenuItemsAdapter(this, AppController.getStringList(remarks));

        LayoutInflater li = LayoutInflater.from(this);
        View remarkView = li.inflate(R.layout.menuitem_dialog_view, null);
        ListView list = remarkView.findViewById(R.id.list);
        TextView headingText = remarkView.findViewById(R.id.collection_heading_text);
        headingText.setText("Shop Remarks");
        headingText.setSelected(true);
        list.setAdapter(menuItemsAdapter);
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> arg0, View arg1, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // alertDialog is assigned below, when the dialog is shown, so it is set before any
                // tap can reach this handler.
                selectedRemarkId = remarks.get(position).getId();
                alertDialog.dismiss();
                // The open-shop remark skips the GPS capture. Any other remark first goes to
                // GpsCoordinates, whose OK result (request 3) calls launchNextScreen.
                if (selectedRemarkId == AppController.REMARK_SHOP_OPEN) {
                    launchNextScreen();
                } else {
                    launchGPSScreen();
                }
            }
        });

        alertDialog = new AlertDialog.Builder(this)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {

                        // A second Menu key-down (counter at 2) or any Back key event dismisses
                        // the dialog and resets the counter. Returning false leaves the dialog's
                        // own key handling in place.
                        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialogCounter++;
                        }
                        if ((alertDialog != null && dialogCounter >= 2) || keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogCounter = 0;
                            dialog.dismiss();
                        }
                        return false;
                    }
                })
                .setView(remarkView)
                .show();
    }

    /**
     * Started with type 3 and request code 3; onActivityResult matches that code to continue with
     * launchNextScreen.
     */
    private void launchGPSScreen() {
        Intent intent = new Intent(this, GpsCoordinates.class);
        intent.putExtra("type", 3);
        startActivityForResult(intent, 3);
    }

    /**
     * Inserts the sync shop row when it is absent, so the remark update that follows always has a
     * row to change.
     */
    public void updateVisitRemark() {
        int shopId = UserPreferences.getPreferences().getShopId(this);
        if (!SyncDataDao.isShopExist((int) activityId, routeId, shopId)) {
            SyncDataDao.insertSyncShop((int) activityId, routeId, shopId);
        }
        SyncDataDao.updateShopRemark((int) activityId, routeId, shopId, selectedRemarkId);
    }

    /**
     * Each coordinate goes through String.valueOf, so a null value from DataHolder is stored as
     * the text "null".
     */
    public void updateLocation() {
        Location location = new Location();
        location.setLatitude(String.valueOf(DataHolder.getDataHolder().getLatitude()));
        location.setLongitude(String.valueOf(DataHolder.getDataHolder().getLongitude()));
        SyncDataDao.updateShopLocation((int) activityId, routeId, UserPreferences.getPreferences().getShopId(this), location);
    }

    /**
     * Starts a sync of mode 2 only when the network is up. Otherwise the rows stay for a later
     * sync. Either way the given activity reports RESULT_OK and finishes.
     */
    public void syncAndFinish(Activity activity) {
        if (AppController.getInstance().isNetworkAvailable()) {
            AppController.getInstance().syncData(this, 2);
        }
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    private void launchNextScreen() {
        // Remarks 4 (shop not found) and 6 (area closed) ask for confirmation first
        if (selectedRemarkId == AppController.REMARK_NOT_FOUND || selectedRemarkId == AppController.REMARK_SHOP_AREA_CLOSED) {
            // The not-found remark gets a fixed statement, and the area-closed remark gets a
            // question. Both are shown in an alert with button type 2.
            String message;
            message = selectedRemarkId == AppController.REMARK_NOT_FOUND ? "shop is not found" : "Are you sure area is closed?";
            AlertDialogHelper.getDialogHelper().showAlertWithButton(this, getString(R.string.alert_title), message, 2);
        } else if (selectedRemarkId == AppController.REMARK_SHOP_OPEN) {
            updateVisitRemark();
            Intent intent = new Intent(this, ShopImageAndLocationScreen.class);
            startActivity(intent);
        } else {
            launchCamera();
        }
    }

    private boolean updateShopImageAndRemarks() {
        // Example: activity 12, route 3 and shop 45 give "5_12_3_45". The leading 5 is the same
        // value launchCamera passes as imageType and request code.
        String fileName = "5_" + activityId + "_" + routeId + "_" + UserPreferences.getPreferences().getShopId(this);
        File file = AppController.getInstance().loadImageFromStorage(fileName);
        // Without the stored photo, shows the take-picture alert and returns false, so the caller
        // neither syncs nor finishes.
        if (file != null && file.exists()) {
            Image image = new Image();
            image.setImageTime(AppController.getInstance().getFileDate(file));
            image.setImageUrl(fileName);
            // Image first, then remark, then location. All three key on the same activity, route
            // and shop.
            SyncDataDao.updateShopFasciaImage((int) activityId, routeId, UserPreferences.getPreferences().getShopId(this), image);
            updateVisitRemark();
            updateLocation();
            return true;
        } else {
            AlertDialogHelper.getDialogHelper().showTakePictureAlert(this, getString(R.string.alert_title), getString(R.string.take_fascia_picture));
            return false;
        }
    }

    public void launchCamera() {
        // Opens the front camera with image type 5 and request code 5. The OK result is handled by
        // updateShopImageAndRemarks.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("imageType", 5);
        intent.putExtra("frontCam", true);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored, so cancelling the camera or GPS screen leaves this
        // list open with nothing written.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                // The image and remark are written before syncAndFinish, so the sync started there
                // sees them. Without the photo the screen stays for the take-picture alert.
                if (updateShopImageAndRemarks())
                    syncAndFinish(this);
            } else if (requestCode == 3) {
                launchNextScreen();
            } else {
                finish();
            }
        }
    }

    /**
     * Both coordinates must be present to be stored. Otherwise an empty Location replaces the one
     * saved for the previous shop.
     */
    private void saveShopLocation(CeShop ceShop) {
        if (ceShop.getLatitude() != null && ceShop.getLongitude() != null) {
            Location location = new Location();
            location.setLatitude(ceShop.getLatitude());
            location.setLongitude(ceShop.getLongitude());
            UserPreferences.getPreferences().setShopLocation(this, location);
        } else {
            UserPreferences.getPreferences().setShopLocation(this, new Location());
        }
    }
}
