/*
 * Registers or removes one repeating wake-up alarm for TakePictureService. Both calls rebuild the
 * same intent with request code 0, so cancelAlarm matches what setAlarm registered.
 */
package com.norlanex.nestleapp.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norlanex.nestleapp.service.TakePictureService;

/**
 * Schedules the hourly random-selfie request: each alarm starts TakePictureService.
 */
public class AlarmHandler {
    private Context context;

    public AlarmHandler(Context context) {
        this.context = context;
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, TakePictureService.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so calling setAlarm again replaces
        // the earlier alarm instead of adding one.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact: the first run comes about an hour from now and later ones roughly hourly, and
        // the system may shift them to batch with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, getPendingIntent());
    }

    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent());
    }
}
