/*
 * Picks the grooming or training path from the stored Configuration and maps it to a cache file
 * through AppController.getPDFFile. It then displays that file page by page in a ListView. A
 * missing file is first fetched on a background thread behind a progress dialog, then handed to
 * showPdf on the UI thread. showPdf keeps the PdfRenderer in a field that the list adapter reads
 * for every row and that onDestroy closes.
 */
package com.norlanex.nestleapp.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Configuration;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the training or grooming PDF named by the R.string.name extra. The file the configuration
 * names is kept in the "pdf" directory and downloaded there first when missing.
 */
public class PdfLoadingActivity extends BaseActivity {
    private ListView pages;
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_loading);
        String name = getIntent().getStringExtra(getString(R.string.name));
        ((TextView) findViewById(R.id.name)).setText(name);
        pages = findViewById(R.id.pdf_pages);

        Configuration configuration = UserPreferences.getPreferences().getConfigurations(this);
        // Any name other than the grooming string, including a missing extra, selects the training
        // material.
        String path = getString(R.string.grooming_instructions).equals(name) ? configuration.getGroomingMaterial() : configuration.getTariningMaterial();
        if (path == null || path.isEmpty()) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.no_data));
            // The screen stays open, with an empty list behind the alert.
            return;
        }
        // The cache key is only the last path segment. A path such as docs/a/guide.pdf uses the
        // file guide.pdf, and two paths ending in the same name share one cached copy.
        File pdfFile = AppController.getInstance().getPDFFile(this, new File(path).getName());
        if (pdfFile.exists()) {
            showPdf(pdfFile);
        } else {
            // The server-relative path is appended to the base URL exactly as stored.
            downloadPdf(AppController.getInstance().url + path, pdfFile);
        }
    }

    private void downloadPdf(final String url, final File pdfFile) {
        final ProgressDialog progressDialog = AppController.getInstance().createShowProgressDialog(this);
        progressDialog.show();
        // Android refuses network access on the main thread, so the download runs here; only the
        // final step returns to the UI thread.
        new Thread(() -> {
            boolean done = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any other status leaves done false, which deletes the file and reports a
                // connection error.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();
                    FileOutputStream output = new FileOutputStream(pdfFile);
                    byte[] data = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.close();
                    input.close();
                    done = true;
                }
                connection.disconnect();
            } catch (IOException e) {
                Log.e("PdfLoadingActivity", "" + e);
            }
            // A partial file would pass for the material next time.
            if (!done) {
                pdfFile.delete();
            }
            // The lambda below needs an effectively final copy of done.
            final boolean loaded = done;
            runOnUiThread(() -> {
                progressDialog.dismiss();
                // The progress dialog is closed in every case. A screen that is already finishing
                // gets neither the pages nor an alert.
                if (isFinishing()) {
                    return;
                }
                if (loaded) {
                    showPdf(pdfFile);
                } else {
                    AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.connection_error));
                }
            });
        }).start();
    }

    private void showPdf(File pdfFile) {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            Log.e("PdfLoadingActivity", "" + e);
            // A file that fails to open is removed, so the next visit downloads it again instead
            // of failing on the same copy.
            pdfFile.delete();
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.no_data));
            return;
        }
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Pages are rendered as their rows are shown, so only the visible ones hold a bitmap.
        pages.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(PdfLoadingActivity.this);
                imageView.setAdjustViewBounds(true);
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio in integer math. On a 1080-pixel-wide
                // screen, a 612 by 792 page gives 1080 * 792 / 612 = 1397 pixels.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent and render paints only page content. Without the
                // white fill, blank page areas would show whatever lies behind the row.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each row closes its page
                // before another row can open one.
                page.close();
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This is null when no file was ever opened, as after an empty path or a failed download.
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }
}
