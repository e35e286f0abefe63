/*
 * Shows one dynamic form, chosen by the formId extra, and moves through a chain of such forms.
 * onCreate reads the form's type and title from the database and applies the configuration: the
 * audio recording service and the video layout. It then asks FormLoaderHelper to build the fields,
 * while category forms are rebuilt on every resume instead. Field actions come back in through
 * takePictureClick, barCodeClick, onSaveClicked and moveToNextScreen, and onActivityResult routes
 * each result by its request code. Each next form is started for result, so a RESULT_OK from the
 * end of the chain finishes every screen on the way back.
 */
package com.norlanex.nestleapp.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Files;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.formUtils.FormLoaderHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.AudioService;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.android.material.textfield.TextInputLayout;
import com.kyanogen.signatureview.SignatureView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.picasso.transformations.MaskTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Dynamic main form loader Activity
 */
public class FormLoadingScreen extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, View.OnTouchListener {

    private int formId;
    private ScrollView formLayout;
    private int screenType = -1;
    private Bitmap bitmap;
    private TextView title;
    /**
     * Field id of the pending photo, reused as its request code; it stays 0 until a photo is
     * requested.
     */
    private int requestId = 0;
    /**
     * Request code for the next form in the chain; a RESULT_OK under this code finishes this
     * screen as well.
     */
    private int REQUEST_CODE_NEW = 100;
    /**
     * Field id of the pending barcode scan, also used as its request code; it stays 0 until a scan
     * is started.
     */
    private int barCodeRequestId = 0;
    private LinearLayout mainLayout, selectionMenu, tabFormLayout;
    private RelativeLayout videoLayout;
    private VideoView mVideoView;
    private String formType, isBackAllowed;
    ImageView video_play_image;
    private boolean isTablet;
    boolean isfullScreen = false;
    ImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_form_loading_screen);
        formId = getIntent().getIntExtra("formId", -1);
        screenType = getIntent().getIntExtra("type", -1);
        gifImageView = findViewById(R.id.rec_gif);

        title = findViewById(R.id.title);
        String formTitle = LoadDataDao.getFormNameById(formId);
        if (formTitle != null) title.setText(formTitle);

        formType = LoadDataDao.getFormType(formId);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        mainLayout = findViewById(R.id.main_layout);
        selectionMenu = findViewById(R.id.selectionMenu);

        if(isTablet)
            tabFormLayout = findViewById(R.id.tab_form_layout);

        mVideoView = findViewById(R.id.videoView);
        formLayout = findViewById(R.id.form_layout);
        videoLayout = findViewById(R.id.video_layout);
        // Configuration runs before the form is built because, on tablets, a video form swaps
        // selectionMenu to the bottom layout, and the helper must fill that container.
        loadConfigurations();

        // Category and OOS category forms are not built here; onResume clears and rebuilds them
        // each time the screen is shown.
        if(!(formType.equalsIgnoreCase("CATEGORY")) &&
                !(formType.equalsIgnoreCase("OOS_CATEGORY")))
            FormLoaderHelper.getHelper().loadForm(this, mainLayout, selectionMenu, formId, formType);
        isBackAllowed = LoginDao.getFormBackAllowed(formId);
    }

    @Override
    public void onBackPressed() {
        // When the flag is missing or is not Y, the press does nothing and the screen stays. When
        // the flag is Y, type 1 screens ask through an exit alert and other screens go back
        // normally.
        if (isBackAllowed != null && isBackAllowed.equalsIgnoreCase("Y")) {
            if (screenType == 1)
                AlertDialogHelper.getDialogHelper().showExitAlert(this, getString(R.string.alert), getString(R.string.interception_delete_alert));
            else super.onBackPressed();
        }
    }

    public void onSaveClicked(SignatureView signatureView, Dialog dialog, View view){
        // An empty pad shows an alert and leaves the dialog open. Otherwise the bitmap is taken,
        // stored and recorded before moving on, so the next form opens only after the signature
        // rows exist.
        if (signatureView.isBitmapEmpty()) {
            AlertDialogHelper.getDialogHelper().showAlert(FormLoadingScreen.this, getString(R.string.alert_title), getString(R.string.un_filled_signature));
        } else {
            dialog.dismiss();
            bitmap = signatureView.getSignatureBitmap();
            compressBitmap();
            saveImage();
            moveToNextScreen(view, true);
        }
    }

    private void compressBitmap(){
        Matrix mtx = new Matrix();
        mtx.setTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        bitmap =Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx,true);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
    }

    private void saveImage(){
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // "HH" is the 0–23 hour field, so half past midnight is written as 00:30:00.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String disDate = dateFormat.format(date);
        Image image = new Image();
        image.setImageTime(disDate);
        // The stored name is 4_ followed by the interception id. The file and survey ids below are
        // that id cast to int, and insertVisitImage rebuilds the name from the survey id.
        image.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"4_"+ UserPreferences.getPreferences().getInterceptionId(this)));
        Files files = new Files();
        files.setId((int)UserPreferences.getPreferences().getInterceptionId(this));
        files.setSurveyId((int) UserPreferences.getPreferences().getInterceptionId(this));
        files.setTime(disDate);
        files.setType("SIGNATURE");
        SyncDataDao.insertFiles(files);
        // The visit image row gets a remote path built from the shop id and a fresh timestamp,
        // separate from the local file name.
        SyncDataDao.insertVisitImage(files.getSurveyId(), -1, 4, "4_" + files.getSurveyId(), AppController.getS3ImageUrlWIthOutBaseUrl(this,
                UserPreferences.getPreferences().getShopId(this), 4 + "_" + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(this));
    }

    /**
     * Every branch opens another FormLoadingScreen whose form id is the clicked view's tag, which
     * must parse as an int or parseInt throws. Starting it for result with REQUEST_CODE_NEW lets
     * the child's RESULT_OK unwind back through this screen.
     */
    public void moveToNextScreen(View view,boolean startForResult){
        Intent intent;
        if(formType.equalsIgnoreCase("SPW_BEFORE")) {
            int spwAfterId = Integer.parseInt(view.getTag().toString());
            intent = new Intent(this, FormLoadingScreen.class);
            intent.putExtra("formId", spwAfterId);
            // SPW forms pass their own type name as the type extra, while other forms pass the int
            // 2.
            intent.putExtra("type", "SPW_BEFORE");
            if (startForResult)
                startActivityForResult(intent, REQUEST_CODE_NEW);
            else
                startActivity(intent);

        } else if(formType.equalsIgnoreCase("SPW_AFTER")) {
            int spwAfterId = Integer.parseInt(view.getTag().toString());
            intent = new Intent(this, FormLoadingScreen.class);
            intent.putExtra("formId", spwAfterId);
            intent.putExtra("type", "SPW_AFTER");
            if (startForResult)
                startActivityForResult(intent, REQUEST_CODE_NEW);
            else
                startActivity(intent);

        } else {
                int nextFormId = Integer.parseInt(view.getTag().toString());
                intent = new Intent(FormLoadingScreen.this, FormLoadingScreen.class);
                intent.putExtra("formId", nextFormId);
                intent.putExtra("type", 2);
            if (startForResult)
                startActivityForResult(intent, REQUEST_CODE_NEW);
            else
                startActivity(intent);
        }
    }

    private void configureVideo() {
        video_play_image = findViewById(R.id.video_play_image);
        video_play_image.setOnTouchListener(this);
        MediaController mediaController = new MediaController(this);
        // No media controller is attached; starting playback and changing size are driven by
        // onTouch instead.
        mVideoView.setMediaController(null);
        File videoFile = AppController.getInstance().getVideoFile(this, "" +UserPreferences.getPreferences().getBrandId(this));
        mVideoView.setVideoURI(Uri.parse(videoFile.getPath()));
        // Playback is positioned at 100 ms before any start.
        mVideoView.seekTo(100);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnTouchListener(this);
    }

    @Override
    protected void onStop() {
        // Playback is stopped here only while the view reports itself pressed.
        if (mVideoView.isPressed()) {
            mVideoView.stopPlayback();
        }
        super.onStop();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // For NDN app types, where loadConfigurations hides the menu, the end of the video is what
        // brings the menu back.
        selectionMenu.setVisibility(View.VISIBLE);
    }

    private void fullScreen(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams mVideoViewParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Aligning to all four parent edges stretches the video over its RelativeLayout parent.
        mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mVideoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mVideoView.setLayoutParams(mVideoViewParams);
    }

    private void resetScreenView(){
        // Restores a centred video sized to the play image's current width and height.
        RelativeLayout.LayoutParams mVideoViewParams = new RelativeLayout.LayoutParams(video_play_image.getWidth(),video_play_image.getHeight());
        mVideoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        mVideoView.setLayoutParams(mVideoViewParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        File videoFile = AppController.getInstance().getVideoFile(this, "" +UserPreferences.getPreferences().getBrandId(this));
        // The first touch while stopped shows the video in place of the play image and starts it.
        // Touches during playback switch between full size and the play image size, tracked by
        // isfullScreen. A missing file shows a download error instead.
        if (videoFile.exists() && AppController.getInstance().getVideoFile(this, "" +UserPreferences.getPreferences().getBrandId(this)) != null) {
            if(!mVideoView.isPlaying()){
                mVideoView.setVisibility(View.VISIBLE);
                video_play_image.setVisibility(View.INVISIBLE);
                mVideoView.start();
            } else {
                if(!isfullScreen) {
                    fullScreen();
                    isfullScreen = true;
                }else {
                    resetScreenView();
                    isfullScreen = false;
                }
            }
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(FormLoadingScreen.this, getString(R.string.alert_title), getString(R.string.download_error));
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    private void loadAudioAnimation(){
        // The animation loads only when AudioService is reported running. startAudioService starts
        // the service only when it is not running, so a later screen in the chain does not start
        // it again.
        if(AppController.getInstance().isMyServiceRunning(AudioService.class))
            Glide.with(this).load(R.drawable.record_animated).into(gifImageView);
    }

    private void startAudioService(){
        if(!AppController.getInstance().isMyServiceRunning(AudioService.class))
            startService(new Intent(this, AudioService.class));
    }

    private void loadConfigurations(){
        // Recording is on only when the configuration flag is Y, ignoring case, and the form is
        // not STOCK_INPUT; a null flag counts as off.
        if(UserPreferences.getPreferences().getConfigurations(this).getRecordAudio() != null &&
                UserPreferences.getPreferences().getConfigurations(this).getRecordAudio().equalsIgnoreCase("Y")
                && !formType.equalsIgnoreCase("STOCK_INPUT")){
            startAudioService();
            loadAudioAnimation();
            gifImageView.setVisibility(View.VISIBLE);
        } else {
            gifImageView.setVisibility(View.GONE);
        }
        if (formType.equalsIgnoreCase("VIDEO_TYPE")) {
            configureVideo();
            videoLayout.setVisibility(View.VISIBLE);
            if (isTablet) {
                // On tablets the menu target moves to the bottom layout, which the form loader
                // then fills. Phones instead lock to landscape and hide the form layout.
                selectionMenu = findViewById(R.id.bottom_layout);
                tabFormLayout.setVisibility(View.GONE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                formLayout.setVisibility(View.GONE);
            }
            if(UserPreferences.getPreferences().getConfigurations(this).getAppType().equalsIgnoreCase("NDN"))
                selectionMenu.setVisibility(View.GONE);
        }else {
            videoLayout.setVisibility(View.GONE);
            if (isTablet) tabFormLayout.setVisibility(View.VISIBLE);
            else formLayout.setVisibility(View.VISIBLE);
        }
    }

    public void takePictureClick(int id) {
        requestId = id;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(getString(R.string.image_type), 9);
        // The request code equals the field id. The image id joins the interception id, form id
        // and field id with underscores, so 12, 5 and 3 give 12_5_3. onActivityResult then looks
        // for the file 9_12_5_3 and shows nothing if it is absent.
        intent.putExtra(getString(R.string.image_id), UserPreferences.getPreferences().getInterceptionId(this) + "_" + formId + "_" + id);
        startActivityForResult(intent, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!formType.equalsIgnoreCase("CATEGORY") && !formType.equalsIgnoreCase("OOS_CATEGORY")) {
            // Non-category forms keep the views built in onCreate; on each resume only the
            // duplicate entries for this form and interception are removed.
            SyncDataDao.deleteDuplicateEntry(formId, UserPreferences.getPreferences().getInterceptionId(this));
        } else {
            // Views are cleared first so the rebuilt category form does not stack on top of the
            // previous one.
            mainLayout.removeAllViews();
            selectionMenu.removeAllViews();
            FormLoaderHelper.getHelper().loadForm(this, mainLayout, selectionMenu, formId, formType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Codes are tested in order: photo field, then REQUEST_CODE_NEW, then barcode field,
            // so a field id equal to an earlier code is handled by the earlier branch. Results
            // other than RESULT_OK are ignored.
            if (requestCode == requestId){
                File path = AppController.getInstance().loadImageFromStorage("9_" + UserPreferences.getPreferences().getInterceptionId(this) + "_" + formId + "_" + requestCode);
                if(path.exists()){
                    // The field's layout is found by its id, and its child at index 1 is taken as
                    // the image preview.
                    LinearLayout linearLayout = mainLayout.findViewById(requestId);
                    ImageView imageView = (ImageView) linearLayout.getChildAt(1);
                    Transformation transformation = new RoundedCornersTransformation(8, 0);
                    MaskTransformation maskTransformation = new MaskTransformation(this, R.drawable.image_rectangle);
                    // Both caches are bypassed so that a retaken photo under the same path shows
                    // in place of the old one. The mask is applied first, then corners rounded to
                    // 8 px with no margin.
                    Picasso.with(this)
                            .load(path)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .error(R.drawable.image_rectangle)
                            .transform(maskTransformation)
                            .transform(transformation)
                            .into(imageView);
                }
            } else if(requestCode == REQUEST_CODE_NEW){
                setResult(Activity.RESULT_OK);
                finish();
            } else if(requestCode == barCodeRequestId) {
                EditText editText = null;
                LinearLayout linearLayout = mainLayout.findViewById(barCodeRequestId);
                // Children from index 1 onward are cast to TextInputLayout, and the loop keeps the
                // last one's EditText, so the scanned barcode extra always lands in the final
                // child.
                for(int i = 1; i < linearLayout.getChildCount(); i++){
                    TextInputLayout textInputLayout = (TextInputLayout) linearLayout.getChildAt(i);
                    editText = textInputLayout.getEditText();
                }
                editText.setText(data.getStringExtra("barcode"));
            }
        }
    }

    public void takeScreenShotClicked(View view) {
        // The screenshot is taken at once if permission is granted or the SDK is below 23;
        // otherwise permission is requested and the capture happens in onRequestPermissionsResult.
        isStoragePermissionGranted();
    }

    private void captureScreenShot(){
        Bitmap bitmap = AppController.getInstance().takeScreenshot(getWindow().getDecorView().getRootView());
        AppController.getInstance().saveScreenShot(this,bitmap);
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                captureScreenShot();
                return true;
            } else {
                // The request code is 1; the result handler does not check it and captures
                // whenever the first result is a grant.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {//permission is automatically granted on sdk<23 upon installation
            captureScreenShot();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length >0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            captureScreenShot();
        }
    }

    public void barCodeClick(int id) {
        // The field id doubles as the request code, so onActivityResult finds the field's layout
        // by it.
        barCodeRequestId = id;
        startActivityForResult(new Intent(this, CaptureAct.class), id);
    }
}
