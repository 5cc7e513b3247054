/*
 * Robolectric tests, run against the ServerTest server, of the background poll. The alarm's
 * broadcast starts NotificationIntentService, which shows notices, updates the credit, resends
 * pending results and resets counters. A further test covers what a ringing phone does to an open
 * question. poll() runs the service directly, and creditDate reads user 1's credit date from the
 * server so a test can mark that credit as already seen.
 */
package com.obvivel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obvivel.obvivel.MainActivity;
import com.obvivel.obvivel.ServerTest;
import com.obvivel.obvivel.ShowQuestionActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

public class BackgroundTest extends ServerTest {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the service and calls onHandleIntent directly on the test thread, bypassing the alarm
     * and the receiver.
     */
    private void poll() {
        Intent start = NotificationIntentService.createIntentStartNotificationService(app);
        Robolectric.buildIntentService(NotificationIntentService.class, start).create().get().onHandleIntent(start);
    }

    /**
     * The first entry's update_at is the credit date the service compares with keysaveddate.
     */
    private String creditDate() throws Exception {
        return new JSONArray(call("getCreditinfo/1", null)).getJSONObject(0).getString("update_at");
    }

    @Test
    public void backgroundPoll() throws Exception {
        // Saving the server's own credit date means no credit notice is due, so the one
        // notification expected is the welcome notice. The test then asserts that the boot
        // broadcast leads to an alarm being scheduled.
        save("userId", "1", "keysaveddate", creditDate());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        // Firing the pending intent delivers ACTION_START_NOTIFICATION_SERVICE to
        // NotificationEventReceiver. Robolectric records the wakeful service start instead of
        // running it, so the next lines run it by hand.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildIntentService(NotificationIntentService.class, service).create().get().onHandleIntent(service);
        waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1 && "0".equals(prefs().getString("keyupdatemontant", "")));
        Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Genie Million", shadowOf(notice).getContentTitle().toString());
        assertEquals("Bienvenue au Génie Million : chaque semaine, cinq gagnants.", shadowOf(notice).getContentText().toString());
        // The service records itself under knoticeLanching, as the screens do with their own tags.
        assertEquals("NotificationIntentService", prefs().getString("knoticeLanching", ""));

        // The thread count must not change across a second poll, which shows the service reuses
        // the shared Volley queue.
        long threads = volleyThreads();
        poll();
        settle();
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void noticeShowsOncePerIdAndCreditOnlyOnANewDate() throws Exception {
        // Notice id 1 already saved and the credit date current, so the poll updates the balance
        // but shows no notification.
        save("userId", "1", "knotification_id", "1", "keysaveddate", creditDate());
        poll();
        waitFor(() -> "0".equals(prefs().getString("keyupdatemontant", "")));
        settle();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        // An older saved date makes the server's date new. The poll then shows a BONUS notice with
        // the credit amount and saves the server's date.
        save("keysaveddate", "2016-06-10 00:00:00");
        poll();
        waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
        Notification credit = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("BONUS", shadowOf(credit).getContentTitle().toString());
        assertEquals("Vous avez reçu 0 crédits", shadowOf(credit).getContentText().toString());
        assertEquals(creditDate(), prefs().getString("keysaveddate", ""));
    }

    @Test
    public void pollResetsTheTryCountAndPostsPendingResultsAndPayments() throws Exception {
        // A finished game not yet sent (keyfinish 1, keyalreadysend 0) and an unpaid game
        // (Keysvalsendpay 0); after the poll both flags read "1".
        save("userId", "1", "keyfinish", "1", "keyalreadysend", "0", "keytype_game", "4", "keyuser_point", "9",
                "keynbr_question", "12", "keyanswer", "9", "keylog_rinding_postdate", "20261217101010", "keysavedtag", "tag",
                "keypayedate", "20261217101010", "keynbrcreditbygame", "0", "Keysvalsendpay", "0");
        // nbr_try lives in the separate counters preferences, not in prefs().
        counters().edit().putInt("nbr_try", 4).commit();
        poll();
        waitFor(() -> "1".equals(prefs().getString("keyalreadysend", "")) && "1".equals(prefs().getString("Keysvalsendpay", ""))
                && counters().getInt("nbr_try", -1) == 0);

        // For user 3 the same poll leaves the try count at 4.
        save("userId", "3");
        counters().edit().putInt("nbr_try", 4).commit();
        poll();
        settle();
        assertEquals(4, counters().getInt("nbr_try", 0));
    }

    @Test
    public void phoneState() {
        // The question screen's countdown starts at 10; after three seconds it reads 7, the value
        // the ringing call saves as logtimer.
        save("userId", "1", "chalengeId", "gencClassiques");
        Intent question = new Intent(app, ShowQuestionActivity.class).putExtra("intent", "newquestion").putExtra("question", "Combien font 2 + 2 ?")
                .putExtra("r1", "3").putExtra("r2", "4").putExtra("r3", "5").putExtra("r4", "6").putExtra("bonne_reponse", "2");
        Robolectric.buildActivity(ShowQuestionActivity.class, question).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        // A ringing call logs once under "On Back Pressed" and sends the player back to
        // MainActivity.
        assertEquals(1, ShadowLog.getLogsForTag("On Back Pressed").size());
        assertEquals(7, counters().getInt("logtimer", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
