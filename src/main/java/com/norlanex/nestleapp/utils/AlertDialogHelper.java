/*
 * Holds one lazily created instance whose methods build AlertDialogs through host and builder.
 * Each method returns early when host yields no usable activity. The settings and break-timer
 * dialogs are kept in fields with their owner activity, so isShowing can refuse a duplicate on the
 * same screen. The break dialog also drives a shared TimerDialog. Many button actions cast the
 * host to one specific screen and call into it, so the host must be that screen when the button is
 * pressed.
 */
package com.norlanex.nestleapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kyanogen.signatureview.SignatureView;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.MenuItemsAdapter;
import com.norlanex.nestleapp.bo.CeFeedback;
import com.norlanex.nestleapp.bo.Remarks;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.InterceptionHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.AudioService;
import com.norlanex.nestleapp.ui.CameraActivity;
import com.norlanex.nestleapp.ui.FormLoadingScreen;
import com.norlanex.nestleapp.ui.GpsCoordinates;
import com.norlanex.nestleapp.ui.InterceptionScreen;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.ui.PromoAndNewsScreen;
import com.norlanex.nestleapp.ui.SelfiGpsFetchScreen;
import com.norlanex.nestleapp.ui.ShopListScreen;
import com.norlanex.nestleapp.ui.VideoDownloadScreen;

import java.util.ArrayList;

/**
 * The app's shared dialogs. A dialog asked for with a context that is not an activity (the
 * Application, from background replies) shows on AppController's current activity, and is
 * skipped when there is none.
 */
public class AlertDialogHelper {
    private static AlertDialogHelper dialogHelper;
    /**
     * One timer is shared by every break dialog this instance shows.
     */
    private TimerDialog timerDialog = new TimerDialog();
    private Dialog timerAlert, settingsAlert;

    /**
     * Synchronized, so callers on different threads get the same instance; the dialogs themselves
     * still have to be shown from the UI thread.
     */
    public static synchronized AlertDialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new AlertDialogHelper();
        }
        return dialogHelper;
    }

    private Activity host(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : AppController.getInstance().getCurrentActivity();
        // A finishing or destroyed activity can no longer show a dialog, so it counts as no host
        // and the dialog is dropped.
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    private AlertDialog.Builder builder(Activity activity, String title, String message) {
        // Sets only the title and message; each caller adds its own buttons and cancel behaviour.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
    }

    // True when this activity already shows the dialog, so a resume does not stack a second one.
    private boolean isShowing(Dialog dialog, Activity activity) {
        return dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity;
    }

    private void openUrl(Activity activity, String url) {
        // With a null URL, the button does nothing beyond closing the dialog.
        if (url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void showAlert(Context context, String title, String message) {
        Activity activity = host(context);
        if (activity == null) return;
        // A null listener still closes the dialog on OK.
        builder(activity, title, message).setPositiveButton("OK", null).show();
    }

    /**
     * This and the next two are plain OK alerts under other names.
     */
    public void showSyncErrorAlert(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public void showLeaveAlert(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public void showRefreshAlert(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    /**
     * Type 2 (ShopListScreen, shop not found or area closed): yes saves the remark and syncs.
     */
    public void showAlertWithButton(Context context, String title, String message, final int type) {
        final Activity activity = host(context);
        if (activity == null) return;
        // For any type other than 2, Yes only closes the dialog. For type 2 the host must be a
        // ShopListScreen, and the remark is saved before the sync starts.
        builder(activity, title, message).setPositiveButton("Yes", (dialog, which) -> {
            if (type == 2) {
                ((ShopListScreen) activity).updateVisitRemark();
                ((ShopListScreen) activity).syncAndFinish(activity);
            }
        }).setNegativeButton("No", null).show();
    }

    /**
     * Out of the shop radius: a location remark from login is picked and the fix is kept with it,
     * or Cancel stays on the map to fetch again.
     */
    public void showCheckInAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // The row position indexes this same list, so the adapter built from it must keep its
        // order and count.
        final ArrayList<Remarks> remarks = UserPreferences.getPreferences().getLocationRemarks(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.menuitem_dialog_view, null);
        ((TextView) view.findViewById(R.id.collection_heading_text)).setText(message);
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new MenuItemsAdapter(activity, AppController.getStringList(remarks)));
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setNegativeButton("Cancel", null).show();
        // Picking a row stores that remark's id and calls doneLocation on the host, which must be
        // GpsCoordinates. Cancel only closes the dialog.
        list.setOnItemClickListener((parent, row, position, id) -> {
            alertDialog.dismiss();
            UserPreferences.getPreferences().setLocationRemark(activity, remarks.get(position).getId());
            ((GpsCoordinates) activity).doneLocation();
        });
    }

    public void showEndInterceptionAlert(Context context, String title, String message, final String formType) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Yes passes the host and formType to InterceptionHelper.endInterception; No only closes.
        builder(activity, title, message)
                .setPositiveButton("Yes", (dialog, which) -> InterceptionHelper.getInstance().endInterception(activity, formType))
                .setNegativeButton("No", null).show();
    }

    public void showErrorStatusAlert(Context context, String title, String message, int statusCode) {
        // Defaults to type 1, which gives a plain OK button.
        showErrorStatusAlert(context, title, message, statusCode, 1);
    }

    /**
     * Type 3 is an update: its button opens the stored update URL. Any other type only informs.
     */
    public void showErrorStatusAlert(Context context, String title, String message, int statusCode, final int type) {
        final Activity activity = host(context);
        if (activity == null) return;
        // The dialog is not cancelable, so the user has to press its button to leave it.
        AlertDialog.Builder builder = builder(activity, title, message).setCancelable(false);
        if (type == 3) {
            // The URL is read from preferences when the button is pressed, not when the dialog is
            // built.
            builder.setPositiveButton("Update", (dialog, which) ->
                    openUrl(activity, UserPreferences.getPreferences().getUpdateUrl(activity)));
        } else {
            builder.setPositiveButton("OK", null);
        }
        builder.show();
    }

    public void showUpdateAlert(Context context, String title, String message, final String url) {
        final Activity activity = host(context);
        if (activity == null) return;
        builder(activity, title, message).setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> openUrl(activity, url)).show();
    }

    public void showTimeErrorAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Settings is the only way out; it opens the system date and time screen, and the dialog
        // closes with the press.
        builder(activity, title, message).setCancelable(false).setPositiveButton("Settings", (dialog, which) ->
                activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS))).show();
    }

    /**
     * On a first form (FormLoadingScreen) leaving deletes the current interception with its
     * answers and files and stops its recording; elsewhere it just closes the screen.
     */
    public void showExitAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // All three deletes use the interception id held in preferences. The recording service is
        // stopped before the screen finishes.
        builder(activity, title, message).setPositiveButton("Yes", (dialog, which) -> {
            if (activity instanceof FormLoadingScreen) {
                long interceptionId = UserPreferences.getPreferences().getInterceptionId(activity);
                SyncDataDao.deleteCeSurveyDetails(interceptionId);
                SyncDataDao.deleteFiles(interceptionId);
                SyncDataDao.deleteCeSurvey(interceptionId);
                activity.stopService(new Intent(activity, AudioService.class));
            }
            activity.finish();
        }).setNegativeButton("No", null).show();
    }

    /**
     * The text is stored as a pending feedback row, sent with the next day activity sync.
     */
    public void showFeedbackAlert(Context context) {
        Activity activity = host(context);
        if (activity == null) return;
        final EditText feedbackText = new EditText(activity);
        feedbackText.setHint("Enter your feedback");
        new AlertDialog.Builder(activity).setTitle("Feedback").setView(feedbackText)
                .setPositiveButton("Submit", (dialog, which) -> {
                    // Text that is empty or only spaces is dropped without notice; kept text is
                    // stored untrimmed.
                    if (feedbackText.getText().toString().trim().length() > 0) {
                        CeFeedback ceFeedback = new CeFeedback();
                        ceFeedback.setFeedbackText(feedbackText.getText().toString());
                        ceFeedback.setFeedbackType("Feedback");
                        SyncDataDao.insertFeedback(ceFeedback, 2);
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    /**
     * No fix is held yet: the map screen takes one and leaves it in DataHolder.
     */
    public void showGPSNotFoundAlert(Context context, String title, String message, String formType) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Fetch GPS opens GpsCoordinates with type 3; Cancel just closes.
        builder(activity, title, message).setPositiveButton("Fetch GPS", (dialog, which) ->
                activity.startActivity(new Intent(activity, GpsCoordinates.class).putExtra("type", 3)))
                .setNegativeButton("Cancel", null).show();
    }

    public void showGPSUpdateFoundAlert(Context context, final Location location, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Yes hands the location to updateDayActivity when the host is SelfiGpsFetchScreen or
        // GpsCoordinates. On any other host, Yes only closes the dialog.
        builder(activity, title, message).setPositiveButton("Yes", (dialog, which) -> {
            if (activity instanceof SelfiGpsFetchScreen) {
                ((SelfiGpsFetchScreen) activity).updateDayActivity(location);
            } else if (activity instanceof GpsCoordinates) {
                ((GpsCoordinates) activity).updateDayActivity(location);
            }
        }).setNegativeButton("No", null).show();
    }

    public void showLogoutAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // The host must be MainScreen, whose logOut runs on Yes.
        builder(activity, title, message).setPositiveButton("Yes", (dialog, which) -> ((MainScreen) activity).logOut())
                .setNegativeButton("No", null).show();
    }

    public void showRefreshDataAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // OK calls updateDayStart, so the host must be SelfiGpsFetchScreen.
        builder(activity, title, message).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> ((SelfiGpsFetchScreen) activity).updateDayStart()).show();
    }

    public void showSettingsAlert(Context context) {
        final Activity activity = host(context);
        // A call while the dialog already shows on this same activity returns. A call from another
        // activity builds a new dialog, and the field then tracks that one.
        if (activity == null || isShowing(settingsAlert, activity)) return;
        settingsAlert = builder(activity, "GPS Settings", "GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", null).create();
        // The owner is recorded so isShowing can compare it on later calls.
        settingsAlert.setOwnerActivity(activity);
        settingsAlert.show();
    }

    /**
     * Save stays open on an empty signature (FormLoadingScreen.onSaveClicked tells the user).
     */
    public void showSignatureViewAlert(Context context, String title, final View view) {
        final Activity activity = host(context);
        if (activity == null) return;
        final SignatureView signatureView = new SignatureView(activity, null);
        LinearLayout layout = new LinearLayout(activity);
        // 250 dp is converted to pixels for this screen's density, truncated to an int, for
        // example 500 pixels at density 2.
        layout.addView(signatureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, activity.getResources().getDisplayMetrics())));
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout)
                .setPositiveButton("Save", null).setNegativeButton("Clear", null).show();
        // The listeners are set after show(), which drops the dialog's automatic dismiss. Neither
        // button closes it, and onSaveClicked receives alertDialog to close it. The host must be
        // FormLoadingScreen.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                ((FormLoadingScreen) activity).onSaveClicked(signatureView, alertDialog, view));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> signatureView.clearCanvas());
    }

    /**
     * The random selfie request. It cannot be dismissed; the caller dismisses it when it pauses.
     */
    public Dialog showTakeImageAlert(Context context) {
        final Activity activity = host(context);
        if (activity == null) return null;
        // Returns the shown dialog so the caller can dismiss it, or null when there is no host.
        // Take Picture opens CameraActivity with imageType 14 and frontCam true.
        return builder(activity, "Selfie", "Please take your selfie now.").setCancelable(false)
                .setPositiveButton("Take Picture", (dialog, which) -> activity.startActivity(new Intent(activity, CameraActivity.class)
                        .putExtra("imageType", 14).putExtra("frontCam", true))).show();
    }

    public void showTakePictureAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // OK calls launchCamera on the host, which must be ShopListScreen.
        builder(activity, title, message).setPositiveButton("OK", (dialog, which) -> ((ShopListScreen) activity).launchCamera())
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * The break clock. It stays until End Break, which ends the break on the host screen.
     */
    public void showTimerDialogAlert(Context context) {
        final Activity activity = host(context);
        // Returns when this screen already shows the break clock, so repeated resumes keep one
        // dialog and start the timer only once.
        if (activity == null || isShowing(timerAlert, activity)) return;
        TextView timeText = new TextView(activity);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        timeText.setPadding(0, 40, 0, 40);
        timerAlert = new AlertDialog.Builder(activity).setTitle("Break Time").setView(timeText).setCancelable(false)
                .setPositiveButton("End Break", (dialog, which) -> {
                    // The shared timer is stopped first. If the host is one of the three screens
                    // below, it is then told the break ended; any other host only loses the
                    // dialog.
                    timerDialog.stop();
                    if (activity instanceof MainScreen) {
                        ((MainScreen) activity).dismissTimer();
                    } else if (activity instanceof PromoAndNewsScreen) {
                        ((PromoAndNewsScreen) activity).dismissTimer();
                    } else if (activity instanceof InterceptionScreen) {
                        ((InterceptionScreen) activity).dismissTimer();
                    }
                }).create();
        timerAlert.setOwnerActivity(activity);
        timerAlert.show();
        // Started only after show(), on the text view inside the new dialog.
        timerDialog.start(timeText);
    }

    public void downloadVideoAlert(Context context, String title, String message, final String url, final String brandId) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Download passes url and brandId to the host's downloadVideo; the host must be
        // VideoDownloadScreen.
        builder(activity, title, message)
                .setPositiveButton("Download", (dialog, which) -> ((VideoDownloadScreen) activity).downloadVideo(url, brandId))
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * A finished sync: the host's sync icon is redrawn.
     */
    public void showSyncDoneAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // MainScreen reloads its sync icon and PromoAndNewsScreen repaints; any other host just
        // closes the dialog.
        builder(activity, title, message).setPositiveButton("OK", (dialog, which) -> {
            if (activity instanceof MainScreen) {
                ((MainScreen) activity).loadSyncStatusIcon();
            } else if (activity instanceof PromoAndNewsScreen) {
                ((PromoAndNewsScreen) activity).rePaint();
            }
        }).show();
    }

    /**
     * The task of the screen is done (OOS survey synced, claim sent): it closes with RESULT_OK.
     */
    public void showOOSSyncDoneAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Not cancelable, so the back key cannot skip setting the result and finishing.
        builder(activity, title, message).setCancelable(false).setPositiveButton("OK", (dialog, which) -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }).show();
    }

    public void showDoneAlert(Context context, String title, String message) {
        final Activity activity = host(context);
        if (activity == null) return;
        // Not cancelable; OK finishes the host without setting a result.
        builder(activity, title, message).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> activity.finish()).show();
    }
}
