package com.norlanex.nestleapp.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norlanex.nestleapp.bo.ImageData;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.ui.UnSyncImageActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Puts one pending image into object storage under its remote key, marks it uploaded and goes on
 * with the sync, which uploads the next image or sends the data once none is left.
 */
public class UploadFile {

    public static void uploadFile(final Activity activity, final File file, final ImageData imageData,
                                  final SyncDataDao syncDataDao, final int showLoading) {
        String url = AppController.getInstance().s3Url + imageData.getRemoteImageUrl();
        StringRequest request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("image-upload ", imageData.getImageType() + " " + imageData.getRemoteImageUrl());
                updateImageStatus(imageData);
                if (showLoading != 2) {
                    AppController.getInstance().getpDialog().dismiss();
                }
                if (AppController.getInstance().getCurrentActivity() instanceof UnSyncImageActivity) {
                    ((UnSyncImageActivity) AppController.getInstance().getCurrentActivity()).updateImagesCount();
                }
                AppController.getInstance().syncData(activity, showLoading);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (showLoading != 2) {
                    AppController.getInstance().getpDialog().dismiss();
                    AppController.showResponceError(volleyError, activity, 1);
                } else {
                    AppController.showBackgroundResponseError(volleyError);
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }

            @Override
            public byte[] getBody() {
                // Read on the network thread, not on the main thread.
                byte[] bytes = new byte[(int) file.length()];
                try {
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    in.readFully(bytes);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bytes;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Writes the remote key into the row that owns the image (queuing that row again) and marks
     * the image row done. Profile images (6, 7, 8) already carry their url on the surveyor, and
     * the complete image (11) has no owner updater, so only their image row is marked.
     */
    private static void updateImageStatus(ImageData imageData) {
        switch (imageData.getImageType()) {
            case 2:
            case 4:
                SyncDataDao.updateSurveyFile(imageData);
                break;
            case 5:
                SyncDataDao.updateShopImageStatus(imageData);
                break;
            case 9:
                SyncDataDao.updateQuestionImage(imageData);
                break;
            case 10:
                SyncDataDao.updateCeDayEndActivityImageStatus(imageData);
                break;
            case 13:
            case 16:
                SyncDataDao.updateDistributionImage(imageData);
                break;
            case 14:
                SyncDataDao.updateRandomImage(imageData);
                break;
            case 15:
                SyncDataDao.updateQuestionPrizeImage(imageData);
                break;
            default:
                SQLiteDatabase db = SyncDataDao.getConnection();
                SyncDataDao.updateImageStatus(db, imageData.getId());
                SyncDataDao.closeConnection();
        }
    }
}
