/*
 * Schedules a repeating wake-up alarm whose broadcast comes back to this receiver, and builds the
 * pending intent used when a notification is deleted. onReceive turns each of the two actions into
 * the matching NotificationIntentService intent and starts it with startWakefulService, so the
 * device stays awake while the service runs. Both pending intents come from getBroadcastIntent and
 * differ only by their action.
 */
package com.obvivel.notification.broadcast_receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obvivel.notification.NotificationIntentService;

/**
 * Wakes up on the repeating alarm and hands the work to NotificationIntentService.
 */
public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    /**
     * Both pending intents use request code 0, so these action strings are what keeps them apart;
     * intents that differ only in action are distinct PendingIntents.
     */
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    private static final long NOTIFICATIONS_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public static void setupAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP starting at the current time fires at once and then every fifteen minutes,
        // waking the device. A second call builds an equal PendingIntent, so AlarmManager replaces
        // the earlier alarm rather than adding one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), NOTIFICATIONS_INTERVAL,
                getBroadcastIntent(context, ACTION_START_NOTIFICATION_SERVICE));
    }

    public static PendingIntent getDeleteIntent(Context context) {
        return getBroadcastIntent(context, ACTION_DELETE_NOTIFICATION);
    }

    private static PendingIntent getBroadcastIntent(Context context, String action) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT returns the existing PendingIntent for an equal intent and refreshes
        // its extras.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = null;
        if (ACTION_START_NOTIFICATION_SERVICE.equals(intent.getAction())) {
            serviceIntent = NotificationIntentService.createIntentStartNotificationService(context);
        } else if (ACTION_DELETE_NOTIFICATION.equals(intent.getAction())) {
            serviceIntent = NotificationIntentService.createIntentDeleteNotification(context);
        }
        // Any other action leaves serviceIntent null, so nothing is started.
        if (serviceIntent != null) {
            startWakefulService(context, serviceIntent);
        }
    }
}
