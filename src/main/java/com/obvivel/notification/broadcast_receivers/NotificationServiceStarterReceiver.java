/*
 * Receives a broadcast and ignores its intent, only calling NotificationEventReceiver.setupAlarm
 * with the given context.
 */
package com.obvivel.notification.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Simple broadcast receiver that starts the background alarm.
 */
public final class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationEventReceiver.setupAlarm(context);

    }
}
