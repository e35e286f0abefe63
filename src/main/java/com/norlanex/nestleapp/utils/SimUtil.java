/*
 * Picks the SmsManager for the subscription whose slot matches simSlot, falls back to the default
 * SmsManager, and sends the text through it.
 */
package com.norlanex.nestleapp.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import java.util.List;

/**
 * Sends a text through the SIM in the given slot (0 is the first), or the default SIM when the
 * slot can't be resolved.
 */
public class SimUtil {

    @SuppressLint("MissingPermission")
    public static void sendSMS(Context context, int simSlot, String destination, String scAddress, String text,
                               PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // Per-subscription managers exist from API 22; older devices always use the default
            // SIM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                List<SubscriptionInfo> subscriptions = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                // A null list, for example with no active SIM, leaves the default manager in
                // place.
                if (subscriptions != null) {
                    for (SubscriptionInfo info : subscriptions) {
                        // If two entries share a slot, the last one wins. A slot with no entry,
                        // such as 1 on a single-SIM phone, keeps the default.
                        if (info.getSimSlotIndex() == simSlot) {
                            smsManager = SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
                        }
                    }
                }
            }
            smsManager.sendTextMessage(destination, scAddress, text, sentIntent, deliveryIntent);
        } catch (Exception e) {
            Log.e("SimUtil", "" + e);
        }
    }
}
