/*
 * Shows every stored image record in a two-column grid with its sync state, read from SyncDataDao
 * with the "all" filter. The "notSync" filter counts what is still pending. When that count is
 * zero and the network is up, whether at start or after updateImagesCount, the screen opens
 * UnSyncActivity.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.ImageSyncAdapter;
import com.norlanex.nestleapp.bo.ImageData;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.utils.AppController;

import java.io.File;
import java.util.ArrayList;

public class UnSyncImageActivity extends BaseActivity {

    RecyclerView rv_imageSync;
    ImageSyncAdapter adapter;
    SyncDataDao syncDataDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_sync_image);

        defineHooks();
        syncDataDao = new SyncDataDao();
        // "all" feeds the grid, while the "notSync" lists below only decide whether anything
        // remains.
        ArrayList<ImageData> imageDataList = syncDataDao.getNonSyncImagesList("all");

        //To check Internet is available or not and images left for sync.
        if (AppController.getInstance().isNetworkAvailable() &&
                syncDataDao.getNonSyncImagesList("notSync").size() <= 0) {
            // This activity is not finished, so it stays under UnSyncActivity in the back stack.
            // The grid below is still set up.
            Intent intent = new Intent(UnSyncImageActivity.this, UnSyncActivity.class);
            startActivity(intent);
        }
        rv_imageSync.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        adapter = new ImageSyncAdapter(UnSyncImageActivity.this, imageDataList);
        rv_imageSync.setAdapter(adapter);
    }

    private void defineHooks() {
        rv_imageSync = findViewById(R.id.usi_image_list);
    }


    public void updateImagesCount() {
        // The adapter gets the full "all" list again, not only the pending ones. Once nothing is
        // pending, UnSyncActivity is opened instead.
        if (syncDataDao.getNonSyncImagesList("notSync").size() > 0) {
            adapter.updateAdapter(syncDataDao.getNonSyncImagesList("all"));
        } else {
            Intent intent = new Intent(UnSyncImageActivity.this, UnSyncActivity.class);
            startActivity(intent);
        }
    }

    // Marks images whose file is missing as corrupt, one after another
    private void uploadFiles() {

        ArrayList<ImageData> nonSyncImages = syncDataDao.getNonSyncImagesList("notSync");
        // Only the first pending record is examined each call, and an empty or null list ends the
        // chain.
        if (nonSyncImages != null && !nonSyncImages.isEmpty() && nonSyncImages.get(0) != null) {
            File f = AppController.getInstance().loadImageFromStorage(nonSyncImages.get(0).getImageUrl());
            // The chain stops at the first record whose file exists. Each recursive call queries
            // again, so it moves on only if updateCorruptImageStatus takes that record out of the
            // "notSync" list. Recursion depth equals the number of missing files in a row.
            if (!f.exists()) {
                syncDataDao.updateCorruptImageStatus(nonSyncImages.get(0).getId());
                uploadFiles();
            }
        }
    }
}
