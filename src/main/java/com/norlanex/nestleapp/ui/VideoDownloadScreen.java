/*
 * Shows a grid of brands with downloadable videos and saves a chosen video to the file
 * AppController gives for its id. downloadVideo starts a DownloadTask that holds a partial wake
 * lock and shows the shared progress dialog while it streams the HTTP response to disk.
 * doInBackground returns an error message or null. On null, onPostExecute refreshes the grid
 * adapter.
 */
package com.norlanex.nestleapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.GridView;
import android.widget.Toast;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.VideoDownloadGridAdapter;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.utils.AppController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VideoDownloadScreen extends BaseActivity {

    GridView gridView;
    VideoDownloadGridAdapter videoDownloadGridAdapter;
    /**
     * One dialog shared by every download. It starts indeterminate and switches to a 0 to 100 bar
     * once a percentage arrives. It cannot be dismissed by the user.
     */
    ProgressDialog mProgressDialog;
    ArrayList<Brand> brandArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download_screen);

        gridView = (GridView) findViewById(R.id.gridview);
        brandArrayList = LoginDao.getVideoDownloadBrandList();
        videoDownloadGridAdapter = new VideoDownloadGridAdapter(this, brandArrayList);
        gridView.setAdapter(videoDownloadGridAdapter);
        gridView.getSelector().setAlpha(0);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Downloading video from server...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Starts the task, then attaches the cancel listener. Each call replaces the listener, so a
     * cancel reaches only the most recent task.
     */
    public void downloadVideo(String path, String tvcId){
        final DownloadTask downloadTask = new DownloadTask(this, tvcId);
        downloadTask.execute(path);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                downloadTask.cancel(true);
            }
        });
    }

    /**
     * Takes URL strings and uses only the first. Progress is a percentage; the result is an error
     * message or null.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        /**
         * Id passed to getVideoFile to choose the destination file.
         */
        private String name;

        public DownloadTask(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off so the download
            // continues. onPostExecute releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The output is opened only after the status check, so an error response never
                // creates or truncates the video file.
                output = new FileOutputStream(AppController.getInstance().getVideoFile(VideoDownloadScreen.this, name));

                // Copies in 4096-byte chunks. Checking isCancelled before each write stops a
                // cancelled task mid-stream, and it returns null.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // total is a long, so total * 100 cannot overflow. Example: 1,048,576 of
                    // 4,194,304 bytes publishes 25. A length of -1 or 0 publishes nothing, and the
                    // dialog stays indeterminate.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, including a bad URL, becomes the returned message. A partly
                // written file is removed, so it is not taken for a downloaded video.
                if (output != null)
                    AppController.getInstance().getVideoFile(VideoDownloadScreen.this, name).delete();
                return e.toString();
            } finally {
                // Close errors are ignored because the result has already been decided by this
                // point.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null here means the whole stream was written.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground and balances the acquire in onPreExecute.
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                // Redraws the grid so its items can reflect the newly saved file.
                videoDownloadGridAdapter.notifyDataSetChanged();
            }
        }
    }
}
