/*
 * Each start is one short job. If the day is started, it stores a RandomImages row stamped with
 * the current time and saves the value returned by the insert as the selfie image id. It then
 * posts a high-importance notification that opens MainScreen. Whatever the day state, the service
 * then stops itself. cancelNotification lets other code remove a posted notification by its id.
 */
package com.norlanex.nestleapp.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.RandomImages;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.MainScreen;
import com.norlanex.nestleapp.utils.AppController;

/**
 * Started by the random-selfie alarm. While the day is started it records a selfie request and
 * posts notification 2, which opens MainScreen where the request is answered.
 */
public class TakePictureService extends Service {

    private static final String CHANNEL_ID = "selfie";
    /**
     * Pass this same id to cancelNotification to clear the selfie prompt.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the day is not started, no row is stored and no notification is posted.
        if (UserPreferences.getPreferences().isDayStarted(this)) {
            RandomImages randomImages = new RandomImages();
            randomImages.setImageRequestTime(AppController.getInstance().getCurrentTime());
            UserPreferences.getPreferences().setSelfiImageId(this, SyncDataDao.insertRandomImage(randomImages));

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across repeated
            // prompts. FLAG_IMMUTABLE is required for PendingIntents from Android 12 onward.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_menu_camera)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Take a selfie")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build());
        }
        // The service stops after this single pass and is not restarted if killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
