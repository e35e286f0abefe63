/*
 * Plays the locally stored video for the brand id held in UserPreferences. It records the end of
 * the current interception when playback finishes or is skipped. A touch starts playback if the
 * file exists; touches during playback switch between filling the parent and the placeholder
 * image's size; a missing file shows a download error alert. Completion and skipVideo both go
 * through updateInterception, which stores the end time and status, opens PromoAndNewsScreen and
 * closes this screen.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

import java.io.File;

public class VideoScreen extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, View.OnTouchListener {

    private VideoView mVideoView;
    /**
     * Status string from the launching intent, stored with the interception end time.
     */
    private String status;
    ImageView video_play_image;
    /**
     * Tracks which of the two layouts is applied, so each touch during playback switches to the
     * other one.
     */
    boolean isfullScreen = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_screen);
        status = getIntent().getStringExtra(getString(R.string.status));
        mVideoView = (VideoView) findViewById(R.id.videoView);
        video_play_image = (ImageView) findViewById(R.id.video_play_image);
        video_play_image.setOnTouchListener(this);
        new MediaController(this);
        // No controller is attached, so playback is started only through onTouch.
        mVideoView.setMediaController(null);
        mVideoView.setVideoURI(Uri.parse(AppController.getInstance().getVideoFile(this, "" + UserPreferences.getPreferences().getBrandId(this)).getPath()));
        mVideoView.seekTo(100);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnTouchListener(this);
    }

    @Override
    protected void onStop() {
        if (mVideoView.isPressed())
            mVideoView.stopPlayback();
        super.onStop();
    }

    public void onCompletion(MediaPlayer mp) {
        updateInterception();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width,
                                   int height) {
    }

    /**
     * Anchors the view to all four parent edges so it fills the RelativeLayout.
     */
    private void fullScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams vidControl = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        vidControl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vidControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vidControl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vidControl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mVideoView.setLayoutParams(vidControl);
    }

    private void resetScreenView() {
        // Restores the view to the placeholder image's size, centred. The image is made INVISIBLE
        // rather than GONE, so it keeps its measured width and height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(video_play_image.getWidth(), video_play_image.getHeight());
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mVideoView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        File file = AppController.getInstance().getVideoFile(this, "" + UserPreferences.getPreferences().getBrandId(this));
        if (file.exists() && file != null) {
            if (!mVideoView.isPlaying()) {
                mVideoView.setVisibility(View.VISIBLE);
                video_play_image.setVisibility(View.INVISIBLE);
                mVideoView.start();
            } else {
                if (!isfullScreen) {
                    fullScreen();
                    isfullScreen = true;
                } else {
                    resetScreenView();
                    isfullScreen = false;
                }
            }
        } else
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.download_error));
        // Returning false leaves the touch unconsumed.
        return false;
    }

    public void skipVideo(View view) {
        mVideoView.stopPlayback();
        updateInterception();
    }

    private void updateInterception() {
        // The interception id comes from UserPreferences, and the last argument is 0.
        SyncDataDao.updateInterceptionEndTime(UserPreferences.getPreferences().getInterceptionId(this), AppController.getInstance().getCurrentTime(), status, 0);
        startActivity(new Intent(this, PromoAndNewsScreen.class));
        finish();
    }

    /**
     * The empty override disables the back button, so the screen is left only through completion
     * or skipVideo.
     */
    @Override
    public void onBackPressed() {

    }
}
