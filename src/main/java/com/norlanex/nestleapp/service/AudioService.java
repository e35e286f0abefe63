/*
 * Recording starts as soon as the service is created and finishes when the service is destroyed.
 * The two callbacks share the recorder, the output file and the name. A setup failure sets the
 * recorder to null, which makes onDestroy skip both stopping and zipping. The service cannot be
 * bound, so it is controlled only by starting and stopping it.
 */
package com.norlanex.nestleapp.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.io.File;

/**
 * Records the current interception's audio to 3_<interception id> in the backup directory. When
 * stopped it finishes the recording and zips it under the same name, which the survey sync
 * uploads.
 */
public class AudioService extends Service {

    private MediaRecorder recorder;
    private File audioFile;
    private String fileName;

    @Override
    public void onCreate() {
        super.onCreate();
        // For example, interception id 42 gives the name "3_42", used for both the audio file and
        // the zip.
        fileName = "3_" + UserPreferences.getPreferences().getInterceptionId(this);
        audioFile = AppController.getInstance().loadAudioFile(this, fileName);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            // If any step up to start throws, the catch releases the recorder and sets it to null,
            // and nothing is recorded for this interception.
            recorder.start();
        } catch (Exception e) {
            Log.e("audio-record ", "" + e);
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stopped right after starting. Catching it lets release and the
                // zip check still run.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("audio-record ", "" + e);
            }
            // Release is always called here, whether stop succeeded or not.
            recorder.release();
            // The zip is only made when the file exists on disk.
            if (audioFile.exists()) {
                AppController.getInstance().zip(audioFile, AppController.getInstance().loadAudioZipFile(this, fileName).getAbsolutePath());
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
