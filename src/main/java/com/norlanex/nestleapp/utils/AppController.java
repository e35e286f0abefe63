/*
 * Acts as the process-wide Application object and a shared toolbox that other code reaches through
 * getInstance(). It provides a lazily built Volley queue, one progress dialog slot, files kept in
 * private app directories, date and text formatting, mapping of server errors to dialogs, and the
 * data sync chain. onCreate stores the instance and applies endpoint overrides before other code
 * reads url or s3Url. syncData uploads pending images first, one image per pass through
 * uploadFiles, and only when none remain does it hand the first non-empty data category, in a
 * fixed priority, to RequestHelper. The database backup upload runs as a chain: an auth request,
 * then zipping the database, then a multipart upload. Every createShowProgressDialog call replaces
 * pDialog, and listeners dismiss whatever dialog was stored last.
 */
package com.norlanex.nestleapp.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.custom.CustomRequestQueue;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Bank;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.bo.ImageData;
import com.norlanex.nestleapp.bo.ListItem;
import com.norlanex.nestleapp.bo.LiveLocation;
import com.norlanex.nestleapp.bo.Message;
import com.norlanex.nestleapp.bo.PrizeSurvey;
import com.norlanex.nestleapp.bo.RandomImages;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.network.MultipartRequest;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.LoginScreen;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * One instance lives per process in mInstance, so static helpers here that call getInstance() get
 * null if they run before onCreate has assigned it.
 */
@SuppressLint("MissingPermission")
public class AppController extends Application {
    /**
     * Default request tag: addToRequestQueue falls back to it when the tag is null or empty, and
     * backupDatabase also logs under it.
     */
    public static final String TAG = AppController.class.getSimpleName();
    public static final String TAG_LOGIN = "login";
    /**
     * Assigned once in onCreate and read through getInstance(); it is the reason the static
     * methods can reach instance state such as the request queue and preferences.
     */
    private static AppController mInstance;
    /**
     * Chunk size in bytes for both the BufferedInputStream and each read in zip, so a file is
     * copied into the archive at most 2048 bytes at a time.
     */
    private static final int BUFFER = 2048;
    /**
     * Base endpoint that the upload requests extend with "/auth" and "/file-upload"; onCreate may
     * replace it from the "api.url" system property.
     */
    public String url = "http://api.example/";
    /**
     * Storage base address, replaceable from the "s3.url" system property in onCreate; object keys
     * for it are built separately by getS3ImageUrlWIthOutBaseUrl.
     */
    public String s3Url = "https://s3.us-east-1.wasabisys.com/ba-android-new/";
    /**
     * Stays null until getRequestQueue first runs, which is why cancelPendingRequests checks for
     * null instead of calling the getter.
     */
    private CustomRequestQueue mRequestQueue;
    /**
     * Shop remark codes 1 to 7; loadRemarkIcon maps them to icons, and the error handlers also
     * store REMARK_NOT_FOUND and REMARK_SHOP_RDNA as status codes in UserPreferences.
     */
    public static final int REMARK_SHOP_OPEN = 1;
    public static final int REMARK_SHOP_CLOSED = 2;
    public static final int REMARK_SHOP_PERMANENTLY_CLOSED = 3;
    public static final int REMARK_NOT_FOUND = 4;
    public static final int REMARK_SHOP_TO_BE_REMOVED = 5;
    public static final int REMARK_SHOP_AREA_CLOSED = 6;
    public static final int REMARK_SHOP_RDNA = 7;
    /**
     * The zip and audio extensions are appended to bare file names by loadAudioZipFile and
     * loadAudioFile, so callers pass names without an extension.
     */
    public static final String ZIP_EXTENSION = ".zip";
    public static final String AUDIO_FILE_EXTENSION = ".mp3";
    /**
     * Appended to every key built by getS3ImageUrlWIthOutBaseUrl; it is a mutable static, so
     * changing it at runtime changes every key built afterwards.
     */
    public static String PROJECT_FILE_EXTENSION = ".jpeg";
    /**
     * Camera choice shared across screens through the singleton; it starts as the rear camera and
     * changes only through setFrontCamera.
     */
    private boolean isFrontCamera = false;
    /**
     * Holds only the most recent dialog built by createShowProgressDialog; the upload listeners
     * and uploadFiles dismiss through this reference.
     */
    private ProgressDialog pDialog = null;
    /**
     * Name of the backup archive inside the private "backup" directory; getZipFile resolves it and
     * backupDatabase writes to it.
     */
    public static String ZIP_NAME = "Nestle.zip";

    /**
     * Set by callers through setCurrentActivity; nothing in this class clears it, so it keeps
     * whatever activity was registered last.
     */
    private Activity mCurrentActivity = null;

    /**
     * Returns null until createShowProgressDialog has run at least once, so calling dismiss() on
     * the result needs a dialog to have been created first.
     */
    public ProgressDialog getpDialog() {
        return pDialog;
    }

    public AppController() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The super call must come first so the base context exists before MultiDex.install loads
        // the secondary dex files, which in turn must happen before onCreate touches any class
        // stored in them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code reached from the rest of onCreate, and any
        // later caller, can rely on getInstance().
        mInstance = this;
        // System.getProperty returns the given default when the key is unset, so without an
        // override the hard-coded url and s3Url stay in effect.
        url = System.getProperty("api.url", url);
        s3Url = System.getProperty("s3.url", s3Url);
        // Installs a global inflation interceptor so inflated text views get the bundled regular
        // font by default; a view that sets the fontPath attribute picks its own font instead.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Montserrat-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

    }

    /**
     * Returns null until an activity has been registered with setCurrentActivity.
     */
    public Activity getCurrentActivity(){
        return mCurrentActivity;
    }
    public void setCurrentActivity(Activity mCurrentActivity){
        this.mCurrentActivity = mCurrentActivity;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
    }

    /**
     * Returns null until onCreate has run; there is no lazy creation here.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Builds a non-cancelable spinner dialog and stores it in pDialog but does not show it, so
     * callers chain show(). Each call replaces the stored reference, so an earlier dialog has to
     * be dismissed before the next call if it should close through getpDialog.
     */
    public ProgressDialog createShowProgressDialog(Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.setTitle("Please Wait");
        pDialog.setMessage("Working...");
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return pDialog;
    }

    /**
     * The first call creates the queue on the application context, so it is not tied to any
     * activity's lifetime; later calls return the same queue.
     */
    public CustomRequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = CustomRequestQueue.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The tag is what cancelPendingRequests matches against; a null or empty tag falls back to TAG
     * and is then cancelled together with the untagged requests.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Always tags with TAG, so cancelPendingRequests(TAG) also cancels these requests.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, which avoids building a queue only to cancel it.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Parses the version string as a float, so "1.4" becomes 1.4f; a string with a second dot such
     * as "1.4.1" would throw NumberFormatException.
     */
    public static Float getAppVersionCode() {
        return Float.parseFloat(getAppVersion());
    }

    /**
     * Clears only the default SharedPreferences file of the given context; apply() writes the
     * change to disk asynchronously.
     */
    public void clearPreferences(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().clear().apply();
    }

    // Delete Directory Method //
    public void deleteDirectory(Context context){
        // getDir creates app_imageDir if it is missing and returns it, so this always has a
        // directory to pass to deleteRecursive, which then removes the directory itself too.
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        deleteRecursive(directory);
    }

    // Delete Directory Method //
    public void deleteVideoDirectory(Context context){
        // Same pattern for the "videos" directory that getVideoFile writes into.
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("videos", Context.MODE_PRIVATE);
        deleteRecursive(directory);
    }

    /**
     * Same pattern for the "pdf" directory that getPDFFile writes into.
     */
    public void deletePDFDirectory(Context context){
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("pdf", Context.MODE_PRIVATE);
        deleteRecursive(directory);
    }

    /**
     * Depth-first removal: children are deleted before their parent. A file that fails to delete
     * is only logged, and the final delete of a directory that still has children fails without
     * any error being raised.
     */
    private void deleteRecursive(File fileOrDirectory) {
        Log.d("DeleteRecursive", "DELETEPREVIOUS TOP" + fileOrDirectory.getPath());

        if (fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list()) {
                File item = new File(fileOrDirectory, child);
                if (item.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + item.getPath());
                    deleteRecursive(item);
                } else {
                    Log.d("DeleteRecursive", "Delete File" + item.getPath());
                    if (!item.delete()) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
        fileOrDirectory.delete();
    }

    // Save image to Internal Storage Method //
    public String saveToInternalSorage(Bitmap bitmapImage, String fileName){
        // Writes the bitmap as a quality-100 JPEG to app_imageDir/<fileName>.jpg, replacing any
        // file of that name; for fileName "IMG_12" the path ends in app_imageDir/IMG_12.jpg. The
        // returned absolute path does not show whether compressing succeeded.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory, fileName + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    // Load image from Internal Storage Method //
    public File loadImageFromStorage(String path)
    {
        // Only builds the File for imageDir/<path>.jpg and never checks that it exists;
        // uploadFiles calls exists() on the result before uploading.
        File f = null;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        try {
            f = new File(directory + "/" + path + ".jpg");
        }catch (Exception e){
            e.printStackTrace();
        }
        return f;
    }

    // Load audio file from the backup directory //
    public File loadAudioFile(Context context, String fileName)
    {
        // Resolves <fileName>.mp3 inside the private "backup" directory from getStorageDirectory,
        // without checking that the file exists.
        File f = null;
        try {
            f = new File(getStorageDirectory(context) + "/" + fileName+ AUDIO_FILE_EXTENSION);
        }catch (Exception e){
            e.printStackTrace();
        }
        return f;
    }

    // Load zip file from the backup directory //
    public File loadAudioZipFile(Context context, String fileName)
    {
        // Resolves <fileName>.zip in the same "backup" directory, again only as a path.
        File f = null;
        try {
            f = new File(getStorageDirectory(context) + "/" + fileName+ ZIP_EXTENSION);
        }catch (Exception e){
            e.printStackTrace();
        }
        return f;
    }

    // Delete Image From internal storage
    public void delete(String imagename) {
        // The boolean result of delete() is ignored, so a missing image or a failed delete goes
        // unnoticed by the caller.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        try {
            new File(directory + "/" + imagename + ".jpg").delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rename image in Internal Storage Method //
    public String renameFile(String imageName, String tempName) {
        // Renames imageDir/<imageName>.jpg to <tempName>.jpg and returns tempName whether or not
        // renameTo succeeded; an existing target or a missing source makes renameTo return false
        // silently.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        try {
            new File(directory + "/" +imageName + ".jpg").renameTo(new File(directory + "/" +tempName + ".jpg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempName;
    }


    // Load image from Internal Storage Method //
    public Bitmap loadBitmapImageFromStorage(String path)
    {
        // Returns null when the file is missing or cannot be decoded, because the exception is
        // caught and b keeps its initial null; try-with-resources closes the stream in both cases.
        Bitmap b = null;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File f = new File(directory + "/" + path + ".jpg");
        try (FileInputStream in = new FileInputStream(f)) {
            b = BitmapFactory.decodeStream(in);
        }catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 24-hour timestamp with seconds, formatted with the device's default locale and time zone.
     */
    public String getCurrentTime() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formateDate = format.format(currentTime);
        return formateDate;
    }

    /**
     * 12-hour clock without a leading zero on the hour, for example 2:05 PM; the AM/PM marker
     * follows the default locale.
     */
    public String getTime() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String formateDate = format.format(currentTime);
        return formateDate;
    }

    /**
     * Full weekday name, two-digit day, full month name and two-digit year, with names in the
     * default locale.
     */
    public String getDate() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("EEEE dd, MMMM yy");
        String formateDate = format.format(currentTime);
        return formateDate;
    }

    /**
     * Formats the file's last-modified time; File.lastModified returns 0 for a missing file, so
     * that case prints the epoch in the local time zone.
     */
    public String getFileDate(File file) {
        Date lastModDate = new Date(file.lastModified());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formateDate = format.format(lastModDate);
        return formateDate;
    }

    /**
     * Same pattern as getCurrentDate, but uses the device default locale, while getCurrentDate
     * fixes the locale to English.
     */
    public String getTodayDate() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String formateDate = format.format(currentTime);
        return formateDate;
    }

    /**
     * Dashed date joined to the time with a dash; saveScreenShot uses it as the file name and
     * saveScreenShotMediaStore as the display name.
     */
    public String getScreenshotImageTime() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String formateDate = format.format(currentTime);
        return formateDate;
    }

    /**
     * Only below Android Q does this query TelephonyManager, and only with READ_PHONE_STATE
     * granted; it returns "" on Q and later, when the permission is missing, or when the service
     * is unavailable, and getDeviceId itself may return null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneIMEI(Context context){
        String deviceUniqueIdentifier = "";
        int version = Build.VERSION.SDK_INT;
        if (version<Build.VERSION_CODES.Q){
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return deviceUniqueIdentifier;
            }
            if (null != tm) {
                deviceUniqueIdentifier = tm.getDeviceId();
            }
        }
        return deviceUniqueIdentifier;
    }

    /**
     * SDK_INT > 28 means API 29 (Q) or later, the exact range where getPhoneIMEI returns "", so a
     * device gets an identifier from only one of the two methods.
     */
    public String getAndroidId(Context context) {
        String deviceUniqueIdentifier = "";
        if (Build.VERSION.SDK_INT>28) {
            deviceUniqueIdentifier =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }


    /**
     * Reports only that the active network claims to be connected; it does not probe whether the
     * server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Parses the error body into a Message and branches on its id. For id 4 with headers, it
     * stores version (if non-empty), update url, REMARK_NOT_FOUND and the description, except on
     * LoginScreen, and shows the update alert in every case. Id 7 stores and shows the RDNA status
     * outside LoginScreen. Id 11 outside LoginScreen shows a time alert. Any other id, including
     * 11 on LoginScreen, shows the description or a connection error. A type of 1 routes generic
     * errors to the sync alert and any other type routes them to the plain alert.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public static void showResponceError(VolleyError volleyError, Context context, int type) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Gson gson = new Gson();
            try {
                // An empty body makes Gson return null, so getId() throws and the catch block
                // below shows the generic connection error instead.
                Message errorResponce = gson.fromJson(new String(volleyError.networkResponse.data), Message.class);
                if(errorResponce.getId()==4){
                        // Without response headers an id-4 error shows no dialog at all, because
                        // the whole branch, alert included, sits inside this check.
                        if(volleyError.networkResponse.headers!=null) {
                            String updateUrl = volleyError.networkResponse.headers.get("url");
                            String version = volleyError.networkResponse.headers.get("version");
                            // If the Activity is Login Screen don't call any logout action
                            if(!(context instanceof LoginScreen)){
                                if(version!=null&&version.length()>0) {
                                    UserPreferences.getPreferences().setUpdatedVersion(AppController.getInstance(), version);
                                }
                                UserPreferences.getPreferences().setUpdateUrl(context, updateUrl);
                                UserPreferences.getPreferences().setStatusCode(context, REMARK_NOT_FOUND);
                                UserPreferences.getPreferences().setErrorMessage(context, errorResponce.getDescription());
                            }
                            AlertDialogHelper.getDialogHelper().showUpdateAlert(context, errorResponce.getTitle(), errorResponce.getDescription(), updateUrl);
                        }

                }else if(errorResponce.getId()==7){
                    // On LoginScreen, or without headers, an id-7 error is swallowed: neither a
                    // status nor a dialog results.
                    if(volleyError.networkResponse.headers!=null) {
                        // If the Activity is Login Screen don't call any logout action
                        if(!(context instanceof LoginScreen)){
                            UserPreferences.getPreferences().setStatusCode(context, REMARK_SHOP_RDNA);
                            UserPreferences.getPreferences().setErrorMessage(context, errorResponce.getDescription());
                            AlertDialogHelper.getDialogHelper().showErrorStatusAlert(context, errorResponce.getTitle(), errorResponce.getDescription(), REMARK_SHOP_RDNA);
                        }
                    }

                }else if(errorResponce.getId()==11 && volleyError.networkResponse.headers!=null
                        && !(context instanceof LoginScreen)){
                    AlertDialogHelper.getDialogHelper().showTimeErrorAlert(context, errorResponce.getTitle(), errorResponce.getDescription());

                } else {
                    if(errorResponce.getDescription()!=null) {
                        if(type == 1){
                            AlertDialogHelper.getDialogHelper().showSyncErrorAlert(context, "Error", errorResponce.getDescription());
                        }else{
                            AlertDialogHelper.getDialogHelper().showAlert(context, "Error", errorResponce.getDescription());
                        }
                    }else {
                        if(type == 1){
                            AlertDialogHelper.getDialogHelper().showSyncErrorAlert(context, "Error", context.getString(R.string.connection_error));
                        }else{
                            AlertDialogHelper.getDialogHelper().showAlert(context, "Error", context.getString(R.string.connection_error));
                        }
                    }
                }
            } catch (Exception e) {
                if(type == 1){
                    AlertDialogHelper.getDialogHelper().showSyncErrorAlert(context, "Error", context.getString(R.string.connection_error));
                }else{
                    AlertDialogHelper.getDialogHelper().showAlert(context, "Error", context.getString(R.string.connection_error));
                }
            }
        } else {
            if(type == 1){
                AlertDialogHelper.getDialogHelper().showSyncErrorAlert(context, "Error", context.getString(R.string.connection_error));
            }else{
                AlertDialogHelper.getDialogHelper().showAlert(context, "Error", context.getString(R.string.connection_error));
            }
        }

    }

    /**
     * Variant for callers with no screen context: it uses the application instance for preferences
     * and dialogs, acts only on ids 4 and 7 when headers are present, and drops every other error
     * and any parsing exception silently.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public static void showBackgroundResponseError(VolleyError volleyError) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            Gson gson = new Gson();
            try {
                Message errorResponce = gson.fromJson(new String(volleyError.networkResponse.data), Message.class);

                if (errorResponce.getId() == 4) {
                    String updateUrl = null;
                    if (volleyError.networkResponse.headers != null) {
                        updateUrl = volleyError.networkResponse.headers.get("url");
                        String version = volleyError.networkResponse.headers.get("version");
                        if (version != null && version.length() > 0) {
                            UserPreferences.getPreferences().setUpdatedVersion(AppController.getInstance(), version);
                        }
                        UserPreferences.getPreferences().setUpdateUrl(getInstance(), updateUrl);
                        UserPreferences.getPreferences().setStatusCode(getInstance(), REMARK_NOT_FOUND);
                        UserPreferences.getPreferences().setErrorMessage(getInstance(), errorResponce.getDescription());
                        AlertDialogHelper.getDialogHelper().showUpdateAlert(getInstance(), errorResponce.getTitle(), errorResponce.getDescription(), updateUrl);
                    }
                } else if (errorResponce.getId() == 7 && volleyError.networkResponse.headers != null) {
                    UserPreferences.getPreferences().setStatusCode(getInstance(), REMARK_SHOP_RDNA);
                    UserPreferences.getPreferences().setErrorMessage(getInstance(), errorResponce.getDescription());
                    AlertDialogHelper.getDialogHelper().showErrorStatusAlert(getInstance(),errorResponce.getTitle(), errorResponce.getDescription(), REMARK_SHOP_RDNA);
                }
            }catch (Exception ex){}
        }
    }

    /**
     * Returns true below Android M, for a null context or permission array, and for an empty
     * array; otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Loads the bundled bold font from assets on every call; nothing is cached, so repeated
     * callers get separate Typeface objects.
     */
    public Typeface font(Context context) {
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
        return face;
    }

    /**
     * Fills the two views from getTime and getDate, so their formats and locale rules apply.
     */
    public void setTimeAndDate(TextView timeTxt, TextView dateTxt) {
        String time = AppController.getInstance().getTime();
        String date = AppController.getInstance().getDate();
        timeTxt.setText(time);
        dateTxt.setText(date);
    }

    /**
     * Only resolves backup/ce.db; it creates the directory when needed but not the file.
     * backupDatabase calls it just for that directory side effect.
     */
    public File getBackupDatabaseFile(Context context) {
        File dbDir = context.getDir("backup", Context.MODE_PRIVATE);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        File dbFile = new File(dbDir, "ce.db");
        return dbFile;
    }

    /**
     * Resolves the archive named by ZIP_NAME in the same "backup" directory that
     * getStorageDirectory returns.
     */
    public File getZipFile(Context context) {
        File dbDir = context.getDir("backup", Context.MODE_PRIVATE);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        File dbFile = new File(dbDir, ZIP_NAME);
        return dbFile;
    }

    /**
     * Zips the live ce.db from the databases directory into the backup archive, overwriting it.
     * Because zip catches its own exceptions, the false result comes only from exceptions raised
     * outside zip.
     */
    public final boolean backupDatabase(Context context) {
        File outputDir = context.getDatabasePath("ce.db");
        getBackupDatabaseFile(context);
        try {
            zip(outputDir, getZipFile(context).getAbsolutePath());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error backuping up database: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Writes one entry named after the source file, copying it in chunks of up to BUFFER bytes; a
     * 5000-byte file is read as 2048, 2048 and 904 bytes before read returns -1. Closing the
     * ZipOutputStream writes the archive directory and closes the file stream beneath it.
     */
    public void zip(File file, String fileName) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(fileName);
            ZipOutputStream zipOutputStream = new ZipOutputStream(
                    new BufferedOutputStream(fileOutputStream));

            byte data[] = new byte[BUFFER];
                Log.v("Compress", "Adding: " + file);
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream origin = new BufferedInputStream(fileInputStream, BUFFER);

                ZipEntry entry = new ZipEntry(file.getName());
                zipOutputStream.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
                origin.close();

            zipOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context will require activity context to initialize progress dialog
     */

    public void sendUploadAuthenticationRequest(Context context) {
        // Posts an empty JSON body with no files to url + "/auth", waiting up to 60000 ms per
        // attempt with Volley's default retry count and backoff. The same listener object handles
        // success and failure, and success continues the backup upload.
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        Map<String, File> fileData = new HashMap<>();
        HandleFileUploadAuthRequest request = new HandleFileUploadAuthRequest(context);

        JSONObject jsonObject = new JSONObject();
        MultipartRequest myRequest = new MultipartRequest(context,Request.Method.POST, getInstance().url+"/auth",
                jsonObject, request, request, fileData, params);

        myRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued first and the dialog is shown afterwards; both listener paths
        // dismiss it through getpDialog.
        AppController.getInstance().addToRequestQueue(myRequest);
        AppController.getInstance().createShowProgressDialog(context).show();
    }


    /**
     * Inner (non-static) class so its callbacks can reach this AppController's methods; it keeps
     * the activity context given at creation for the dialogs it triggers.
     */
    class HandleFileUploadAuthRequest implements Response.Listener,
            Response.ErrorListener {

        Context context;

        public HandleFileUploadAuthRequest(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(Object response) {
            // hide the progress dialog.
            getInstance().getpDialog().dismiss();
            // The backup must be written before sendFileUploadRequest runs, because that method
            // attaches the zip only if the file already exists.
            getInstance().backupDatabase(context);
            // Creates and shows a new dialog, which replaces the one just dismissed in pDialog.
            sendFileUploadRequest(context);

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            getInstance().getpDialog().dismiss();
            // A type of -1 is not 1, so generic failures here use the plain alert instead of the
            // sync alert.
            showResponceError(error, context, -1);
        }
    }

    /**
     * Attaches the backup zip under the part name "Database" only when the file exists; otherwise
     * the same request goes out with no file parts.
     */
    public void sendFileUploadRequest(Context context) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        Map<String, File> fileData = new HashMap<>();
        File zipFile = getInstance().getZipFile(context);
        if (zipFile != null && zipFile.exists()) {
            fileData.put("Database", zipFile);
        }

        HandleFileUploadRequest request = new HandleFileUploadRequest(context);

        JSONObject jsonObject = new JSONObject();
        MultipartRequest myRequest = new MultipartRequest(context,Request.Method.POST, getInstance().url+"/file-upload",
                jsonObject, request, request, fileData, params);

        myRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(myRequest);
        AppController.getInstance().createShowProgressDialog(context).show();
    }

    /**
     * Final stage of the backup chain: on success it dismisses the dialog and reports the upload
     * with string resources from the application.
     */
    class HandleFileUploadRequest implements Response.Listener,
            Response.ErrorListener {

        Context context;

        public HandleFileUploadRequest(Context context) {
            this.context = context;
        }

        @Override
        public void onResponse(Object response) {
            // hide the progress dialog.
            getInstance().getpDialog().dismiss();


            // The strings come from the application resources through AppController.this, while
            // the dialog is attached to the stored context.
            AlertDialogHelper.getDialogHelper().showAlert(context,AppController.this.getString(R.string.alert_title), AppController.this.getString(R.string.upload_success));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            getInstance().getpDialog().dismiss();
            showResponceError(error, context, -1);
        }
    }


    /**
     * Calls Context.getThemeResId through reflection and returns 0, never a valid resource id,
     * when the lookup or the call throws.
     */
    public int getThemeId(Context context) {
        try {
            Method m = Context.class.getMethod("getThemeResId");
            m.setAccessible(true);
            return (int) m.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Calendar numbers days Sunday = 1 through Saturday = 7; this shifts them so Monday is 1 and
     * Sunday is 7, for example Wednesday (4) gives 3.
     */
    public static int getCurrentDateRouteId() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * Keeps list order and duplicates; a null title is added as null.
     */
    public static ArrayList<String> getStringFieldsList(List<FieldValues> fieldList) {
        ArrayList<String> fieldTitles = new ArrayList<>();
        for (FieldValues field: fieldList) {
            fieldTitles.add(field.getTitle());
        }
        return fieldTitles;
    }

    /**
     * Scales to 150x150 with no filtering and without keeping the aspect ratio, then clips to a
     * circle centred at (75, 75) with radius min(150, 75) = 75. Pixels outside the circle stay
     * transparent because a new ARGB_8888 bitmap starts fully transparent.
     */
    public static Bitmap getBitmapClippedCircle(Bitmap bitmap) {
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150,150 ,false);

        final int width = scaledBitmap.getWidth();
        final int height = scaledBitmap.getHeight();
        final Bitmap clippedBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        final Path path = new Path();
        path.addCircle(
                (float) (width / 2),
                (float) (height / 2),
                (float) Math.min(
                        width,
                        (height / 2)),
                Path.Direction.CCW
        );
        final Canvas canvas = new Canvas(clippedBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        return clippedBitmap;
    }

    /**
     * Check the running status of service in your project
     * @param serviceClass the class of the service that you want to check
     * @return true if the service is running
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        // On newer Android versions getRunningServices reports only the caller's own services, so
        // the check works for this app's services.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a file in the private "videos" directory, the same one deleteVideoDirectory
     * removes.
     */
    public File getVideoFile(Context context, String fileName) {
        File dbDir = context.getDir("videos", Context.MODE_PRIVATE);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        File dbFile = new File(dbDir, fileName);
        return dbFile;
    }

    /**
     * Scans every brand without stopping early, so with duplicate ids the last match wins; it
     * returns "" when no brand has the id.
     */
    public String getBrandName(int value) {
        String brandName = "";

        for (Brand brand: LoginDao.getBrandList()) {
            if (brand.getId() == value) {
                brandName = brand.getTitle();
            }
        }
        return brandName;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits; 3725000 ms
     * gives 3725 s, 62 min and 1 h, which reduces to "01:02:05". Hours of 100 or more print in
     * full, such as "100:00:00".
     */
    public String getBreakTime(long milliSeconds) {

        long second = milliSeconds / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        minute = minute % 60;
        second = second % 60;

        String hourValue = (hour == 0 ? "00" : (hour < 10 ? "0" + hour : "" + hour));
        String minuteValue = (minute == 0 ? "00" : (minute < 10 ? "0" + minute : "" + minute));
        String secondValue = (second == 0 ? "00" : (second < 10 ? "0" + second : "" + second));

        StringBuilder builder = new StringBuilder();
        builder.append(hourValue).append(":").append(minuteValue).append(":").append(secondValue);
        return builder.toString();

    }

    /**
     * A ColorStateList takes the first state set a view matches, so an enabled view gets colorCode
     * and a disabled one gets red.
     */
    public ColorStateList setUpperHintColor(Context context, int colorCode) {

        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_checked},
                new int[] { android.R.attr.state_pressed}
        };
        int error = Color.RED;
        int plain = Color.BLUE;
        int activated = Color.GREEN;
        int[] colors = new int[] {
                colorCode,
                error,
                activated,
                plain
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
       return  colorStateList;
    }


    public int PixelsToDip(int px) {
        Resources r = getResources();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px,
                r.getDisplayMetrics());
        return (int) dp;
    }

    /**
     * Hard-coded version string; getAppVersionCode parses it to 1.4f.
     */
    public static String getAppVersion() {
        return "1.4";
    }
    /**
     * Fixed flavor string that picks one case in getBuildType and one folder prefix in
     * getS3ImageUrlWIthOutBaseUrl.
     */
    public static String getFlavor() {
        return "samsungBa";
    }

    /**
     * 10*60*1000 = 600000 ms, so updates are requested every ten minutes and never faster, at high
     * accuracy.
     */
    public static LocationRequest prepareLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(10*60*1000);
        request.setFastestInterval(10*60*1000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    /**
     * Each call sends at most one batch. If any image still has "notSync" status, uploadFiles
     * handles one image; otherwise the first non-empty category, taken in the order of the chain
     * below, goes to RequestHelper, and when nothing is pending an update check is sent.
     * showLoading is passed on unchanged.
     */
    public void syncData(Activity context, int showLoading) {
        SyncDataDao syncDataDao = new SyncDataDao();
        if (syncDataDao.getNonSyncImagesList("notSync").isEmpty()) {

            // If there are no image, try to send request

            Surveyor surveyor = UserPreferences.getPreferences().getSurveyor(context);


            // All lists are fetched before the priority chain, even though at most one of them is
            // sent on this call.
            ArrayList<CeDayActivity> dayList = SyncDataDao.getDayActivityDataList(context);

            ArrayList<CeDayActivity> dayDistributionList = SyncDataDao.getDistributionCheckInDataList(context);

            ArrayList<CeShop> shopList = SyncDataDao.getSyncShopList();

            ArrayList<CeSurvey> surveyList = SyncDataDao.getCeSurveyDataList(context, "MAIN");

            ArrayList<PrizeSurvey> prizeSurveyList = SyncDataDao.getPrizeSurveyDataList(context);

            ArrayList<LiveLocation> locationList = SyncDataDao.getLiveLocationList();

            ArrayList<RandomImages> randomImagesList = SyncDataDao.getUnSyncRandomImages();

            ArrayList<CeSurvey> oosSurveyList = SyncDataDao.getCeSurveyDataList(context, "OOS");


            // The chain order is the sync priority: day activity, distribution check-ins, shops,
            // prize surveys, main surveys, locations, random images, profile update, out-of-stock
            // surveys.
            if (!dayList.isEmpty()) {
                // Check if day data is available
                // if day data is available send data request
                RequestHelper.sendDayInfoDataRequest(SyncDataDao.getDayActivityDataList(context), context, showLoading);

            } else if(!dayDistributionList.isEmpty()){
                RequestHelper.sendDayDistributionInfoDataRequest(dayDistributionList, context, showLoading);

            }else if (!shopList.isEmpty()) {

                // If there are new added shop
                // send shop data to server
                RequestHelper.sendSyncShopRequest(SyncDataDao.getSyncShopList(), context, showLoading);

            } else if (!prizeSurveyList.isEmpty()) {
                // The final argument is 1 for prize and main surveys and 3 for the "OOS" surveys,
                // the same pairing that syncOOSData uses.
                RequestHelper.sendPrizeDataSyncRequest(prizeSurveyList, context, showLoading, 1);

            }else if (!surveyList.isEmpty()) {

                // if data is available send data request
                RequestHelper.sendDataSyncRequest(surveyList, context, showLoading, 1);

            } else if (!locationList.isEmpty()) {

                // Check if location data if available
                // if available then send request
                RequestHelper.sendLocationRequest(context, locationList, showLoading);

            }else if (!randomImagesList.isEmpty()) {
                RequestHelper.sendRandomImagesRequest(context, randomImagesList, showLoading);
            } else if (surveyor.getIsUpdated() != null && surveyor.getIsUpdated().equalsIgnoreCase("Y")) {

                // If surveyor has update the profiles then Prepare profile requests

                RequestHelper.sendUpdateProfileRequest(context, surveyor, showLoading);
            } else if ( !oosSurveyList.isEmpty()) {
                RequestHelper.sendDataSyncRequest(oosSurveyList, context, showLoading, 3);
            } else {
                // Reached only when every category is empty and the surveyor profile is not
                // flagged "Y".
                RequestHelper.checkUpdateRequest(context, showLoading);
            }
        } else {
            // Images always go before any data category.
            uploadFiles(syncDataDao, context, showLoading);

        }
    }

    /**
     * Uploads only the first image not yet synced. If its file is missing, the image is marked
     * corrupt, its dialog closed, and the sync goes on with the next image or the data.
     */
    private void uploadFiles(SyncDataDao syncDataDao, Activity context, int showLoading){
        // The list is queried again rather than passed in from syncData, so an image marked
        // corrupt in an earlier pass is no longer included.
        ArrayList<ImageData> unSyncedImages = syncDataDao.getNonSyncImagesList("notSync");
        if (unSyncedImages == null || unSyncedImages.isEmpty() || unSyncedImages.get(0) == null) {
            return;
        }

        // A showLoading value of 2 suppresses the dialog. Any other value creates a new one on
        // every pass.
        if(showLoading!=2)
        AppController.getInstance().createShowProgressDialog(context).show();
        // The stored image url is a bare name that loadImageFromStorage turns into
        // imageDir/<name>.jpg.
        File file = getInstance().loadImageFromStorage(unSyncedImages.get(0).getImageUrl());
        if(file.exists()) {
            // If file exist upload the file
            UploadFile.uploadFile(context, file, unSyncedImages.get(0), syncDataDao, showLoading);
        }else{
            // If the file does not exist mark the image as corrupt and try the next one
            syncDataDao.updateCorruptImageStatus(unSyncedImages.get(0).getId());
            // This closes the dialog created at the top of this pass before syncData runs, because
            // the next pass through uploadFiles will create another one.
            if (showLoading != 2) getpDialog().dismiss();
            // Each pass marks one missing image as corrupt, so the recursion goes at most as deep
            // as the number of missing image files before it reaches an existing file or the data
            // categories.
            syncData(context, showLoading);
            return;
        }


    }


    /**
     * Sends only the "OOS" survey batch with type 3; when it is empty it shows the done alert, but
     * only while the activity is not finishing, since a dialog needs a live window.
     */
    public void syncOOSData(Activity activity, int showLoading) {
        ArrayList<CeSurvey> oosSurveyList = SyncDataDao.getCeSurveyDataList(activity, "OOS");
        if ( !oosSurveyList.isEmpty()) {
            RequestHelper.sendDataSyncRequest(oosSurveyList, activity, showLoading, 3);
        }else{
            if(!activity.isFinishing()) {
                AlertDialogHelper.getDialogHelper().showOOSSyncDoneAlert(activity,activity.getString(R.string.alert_title) ,activity.getString(R.string.sync_success));
            }
        }

    }

    /**
     * Copies src into dstDir under its own name, recursing into directories; copying directory
     * /a/b that holds x.txt into /c produces /c/b/x.txt. An exception is printed and stops the
     * copy, which can leave a partial copy behind.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates missing parent directories, then copies the whole source through
     * FileChannel.transferFrom. FileOutputStream truncates the destination first, so an existing
     * file is overwritten, and IOException propagates to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Returns the same private "backup" directory used by getZipFile and getBackupDatabaseFile, so
     * audio files, the database copy and the zip sit together.
     */
    public static File getStorageDirectory(Context context) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        return cw.getDir("backup", Context.MODE_PRIVATE);
    } /*end getStorageDirectory() */

    /**
     * Builds a fixed folder under the external storage root and creates it on first use;
     * saveScreenShot writes its files there.
     */
    @SuppressLint("WrongConstant")
    public static File getScreenShotDirectory(Context context) {
        ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/BA-Nivea/ScreenShot");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Compares titles ignoring case and scans the whole list, so the last match wins; it returns 0
     * when nothing matches.
     */
    public int getSelectedId(ArrayList<FieldValues> fieldValues, String value) {
        int selectedId = 0;
        for (int x = 0; x < fieldValues.size(); x++) {
            if (fieldValues.get(x).getTitle().equalsIgnoreCase(value)) {
                selectedId = fieldValues.get(x).getId();
            }
        }
        return selectedId;
    }

    /**
     * Returns the first index whose title matches ignoring case; with no match it returns the last
     * index, so three banks give 2, and an empty list gives -1.
     */
    public int getSelectedBankPosition(ArrayList<Bank> banks, String value) {
        int position = banks.size()-1;

        for (int x = 0; x < banks.size(); x++) {
            if (banks.get(x).getTitle().equalsIgnoreCase(value)) {
                position = x;
                return position;
            }
        }

        return position;
    }

    /**
     * Accepts any ListItem subtype and keeps the list order.
     */
    public static List<String> getStringList(List<? extends ListItem> items) {
        List<String> list = new ArrayList<>();

        for (ListItem item: items) {
            list.add(item.getTitle());
        }
        return list;
    }

    /**
     * Open shops get the done icon; not found, permanently closed and to-be-removed get the block
     * icon; closed, area closed, RDNA and any unknown value fall to the warning icon.
     */
    public static Integer loadRemarkIcon(int remarkValue) {
        Integer imageResourceId = 0;

        if (remarkValue == REMARK_SHOP_OPEN) {
            imageResourceId = R.drawable.ic_done;
        }else if (remarkValue == REMARK_NOT_FOUND || remarkValue == REMARK_SHOP_PERMANENTLY_CLOSED || remarkValue == REMARK_SHOP_TO_BE_REMOVED) {
            imageResourceId = R.drawable.ic_block;
        }else {
            imageResourceId = R.drawable.ic_warning;
        }

        return imageResourceId;
    }

    /**
     * Returns any int, negative values included, from a Random newly seeded with the current time
     * on each call.
     */
    public static int randInt() {
        final Random rand = new Random(System.currentTimeMillis());
        return rand.nextInt();
    }

    /**
     * Draws src onto a new bitmap of the same size and config, then draws the text with location.y
     * as its baseline. setAlpha comes after setColor because setColor also replaces the alpha; in
     * the other order the color's own alpha would win.
     */
    public static Bitmap addWaterMark(Bitmap src, String watermark,
                                      Point location, int color, int alpha, int size,
                                      boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mPaint.setTextSize(size);
        mPaint.setAntiAlias(true);
        mPaint.setUnderlineText(underline);
        canvas.drawText(watermark, location.x, location.y, mPaint);

        return result;
    }

    /**
     * The drawing cache holds a rendered view only while enabled, so the copy via createBitmap has
     * to happen before it is disabled; the view must already be laid out, or getDrawingCache
     * returns null.
     */
    public Bitmap takeScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Saves a quality-100 JPEG named by getScreenshotImageTime in the screenshot folder and toasts
     * its path. Any Throwable, including a failed write, is printed, and then no toast appears.
     */
    public void saveScreenShot(Activity activity, Bitmap bitmap) {

        OutputStream fos = null;
        try {
            String filename = getScreenShotDirectory(activity) + "/" + getScreenshotImageTime()+ ".jpg";
            File file = new File(filename);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(activity, "Screen Shot saved at "+filename, Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * resolveAttribute with resolveRefs true follows references down to the final value, so a
     * color attribute yields its color int; an attribute the theme lacks falls back to
     * colorPrimary.
     */
    public static int getAttributeValue(Context context, int attr) {

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attr, typedValue, true)) {
            return typedValue.data;
        }
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * Checks only the GPS provider, so a device with network location on but GPS off reports
     * false.
     */
    public boolean isGpsEnable() {
        LocationManager service = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        if (service != null) {
            enabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            return enabled;
        } else {
            return false;
        }

    }


    /**
     * Resolves a file in the private "pdf" directory, the same one deletePDFDirectory removes.
     */
    public File getPDFFile(Context context, String fileName) {
        File dbDir = context.getDir("pdf", Context.MODE_PRIVATE);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        File dbFile = new File(dbDir, fileName);
        return dbFile;
    }

    // Save Screen Shot through the MediaStore

    public Uri saveScreenShotMediaStore(Context context, Bitmap bitmap) throws IOException {
        // Inserts a Pictures row named by the screenshot timestamp, writes the JPEG through the
        // returned Uri and returns it; any IOException removes the row and is rethrown.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, getScreenshotImageTime());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }
            // try-with-resources closes the stream before the Uri is returned, so the data is
            // written out by the time the caller receives it.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                if (stream == null) {
                    throw new IOException("Failed to open output stream.");
                }
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    throw new IOException("Failed to save bitmap.");
                }
            }
            return uri;
        } catch (IOException e) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null);
            }
            throw e;
        }
    }



    ///
    /// Build Type
    ///

    public String getBuildType() {
        // Returns the flavor itself when it is one of the listed names and null for any other
        // value, so callers must handle null.
        String flavor = getFlavor();

        switch (flavor) {
            case "samsungBa":
                return "samsungBa";
            case "nestleBa":
                return "nestleBa";
            case "nivea":
                return "nivea";
            case "dalda":
                return "dalda";
            case "ndnba":
                return "ndnba";
            case "oliveoilba":
                return "oliveoilba";
            case "nflBaSpinner":
                return "nflBaSpinner";
            case "nfl":
                return "nfl";
            case "nestleKiosk":
                return "nestleKiosk";
            default:
                return null;
        }
    }



    /**
     * Toggles password visibility when a finger lifts within the right drawable's width of the
     * view's right edge; with getRight() = 1000 and a 48-px icon, releases at x >= 952 toggle. The
     * EditText must have a right compound drawable, whose index 2 is read on each release.
     */
    public static void addPasswordViewToggle(final EditText editText) {

        // A one-element array lets the anonymous listener change the captured state, which a plain
        // local boolean would not allow.
        final boolean[] passwordShowing = {false};
        editText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if(passwordShowing[0]){
                            passwordShowing[0] = false;
                            //Hide Password
                            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye_view, 0);
                        } else {
                            passwordShowing[0] = true;
                            // Show Password
                            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_eye_hide, 0);
                        }
                        // Returning true consumes the release on the icon; any other touch returns
                        // false, so normal cursor handling continues.
                        return true;
                    }
                }
                return false;
            }
        });
    }


    // Service check
    public boolean isServiceRunning(Class<?> serviceClass) {
        // Same comparison as isMyServiceRunning: the service class name against each running
        // service's component class.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Check Application in Foreground
    public boolean isActivityRunning(Context context) {
        // Builds the string form a ComponentName gives, "ComponentInfo{package/class}", and
        // compares it ignoring case with each task's top activity; for package com.x and class
        // com.x.ui.Home that is "ComponentInfo{com.x/com.x.ui.Home}".
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        boolean isActivityFound = false;
        String activity = "ComponentInfo{" + context.getPackageName() +"/" + context.getClass().getCanonicalName() + "}";
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).topActivity.toString().equalsIgnoreCase(activity)) {
                isActivityFound = true;
            }
        }

        return isActivityFound;
    }

    // Get current date
    public String getCurrentDate() {
        // The English locale keeps the digits ASCII, which matters because
        // getS3ImageUrlWIthOutBaseUrl places this date in object keys.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formateDate = format.format(currentTime);
        return formateDate;
    }


    // S3 Folder name

    public static String getS3ImageUrlWIthOutBaseUrl(Context context, int RPSSurveyId, String imageName) {
        // Builds a key of flavor folder, then English-locale date, user id, an optional survey id
        // and the image name with PROJECT_FILE_EXTENSION. An unmatched flavor gives
        // "OTHERS/<date>/<userId>/<imageName>.jpeg", and survey id 12 adds "/12" after the user
        // id. Zero or negative ids leave that segment out.
        StringBuffer buffer = new StringBuffer();
        if (getFlavor().equalsIgnoreCase("ndnba")) {
            buffer.append("NDN");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("nivea")) {
            buffer.append("NIVEA");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("dalda")) {
            buffer.append("DALDA");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("nestleBa")) {
            buffer.append("NESTLE");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("samsungBa")) {
            buffer.append("SAMSUNG");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("nflBaSpinner")) {
            buffer.append("NFL_SPINNER");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("oliveoilba")) {
            buffer.append("OLIVE_OIL_BA");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("nfl")) {
            buffer.append("NFL");
            buffer.append("/");
        }else if (getFlavor().equalsIgnoreCase("nestleKiosk")) {
            buffer.append("NESTLE_KIOSK");
            buffer.append("/");
        }else{
            buffer.append("OTHERS");
            buffer.append("/");
        }

        if (RPSSurveyId > 0) {
            buffer.append(AppController.getInstance().getCurrentDate());
            buffer.append("/");
            buffer.append(UserPreferences.getPreferences().getUserId(context));
            buffer.append("/");
            buffer.append(RPSSurveyId);
            buffer.append("/");
            buffer.append(imageName);
            buffer.append(PROJECT_FILE_EXTENSION);
        } else {
            buffer.append(AppController.getInstance().getCurrentDate());
            buffer.append("/");
            buffer.append(UserPreferences.getPreferences().getUserId(context));
            buffer.append("/");
            buffer.append(imageName);
            buffer.append(PROJECT_FILE_EXTENSION);
        }

        return buffer.toString();
    }


    // get timestamp

    public static long timeStamp() {

        // Milliseconds since the Unix epoch, in UTC.
        return System.currentTimeMillis();
    }

    // Parse integer

    public static int parseInteger(String text) {
        // Returns 0 for null, empty, non-numeric or out-of-range text, because Integer.parseInt
        // throws in each case; "42" gives 42, while "4.2" and " 42" give 0, since parseInt does
        // not trim.
        int value = 0;
        try {
            value = Integer.parseInt(text);
        }catch (Exception e){
            return value;
        }
        return value;
    }
    // Claim Image Save in new folder
    // Save image to Internal Storage Method //
    public String saveToInternalClaimStorage(Bitmap bitmapImage, String fileName){
        // Same quality-100 JPEG save as saveToInternalSorage, but into the separate
        // app_ImagePicker directory, which deleteDirectory does not clear.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("ImagePicker", Context.MODE_PRIVATE);
        File mypath=new File(directory, fileName + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    // Load image from Internal Storage Method //
    public File loadImageFromClaimStorage(String path)
    {
        // Only builds ImagePicker/<path>.jpg; it never checks that the file exists.
        File f = null;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("ImagePicker", Context.MODE_PRIVATE);
        try {
            f = new File(directory + "/" + path + ".jpg");
        }catch (Exception e){
            e.printStackTrace();
        }
        return f;
    }

}
