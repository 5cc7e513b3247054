/*
 * Polls the app's server in the background each time a start intent arrives, and turns what it
 * finds into status-bar notifications. onHandleIntent copies the saved user and game values from a
 * private preferences file into fields. It then queues Volley requests for the notice list, the
 * account-action status and the account balance, plus a payment post and a game-result post when
 * their flags allow. Each listener hands its reply to a custom* method, which compares it with
 * stored preferences, writes new values back and, for a new notice or a new balance date, calls
 * processStartNotification. The send flags set by the reply handlers are the ones onHandleIntent
 * checks on the next pass, so each post is sent again on every qualifying pass until the server
 * accepts it.
 */
package com.obvivel.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.obvivel.obvivel.R;
import com.obvivel.obvivel.SplashScreen;
import com.obvivel.notification.broadcast_receivers.NotificationEventReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

/**
 * Runs on the IntentService worker thread, one intent at a time; the Volley requests it queues are
 * answered later through their listeners, after onHandleIntent has returned.
 */
public class NotificationIntentService extends IntentService {

    /**
     * Serves both as the id passed to NotificationManager.notify and as the request code of the
     * tap PendingIntent.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Set by the two factory methods; onHandleIntent does work only for ACTION_START.
     */
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    private static final String TAG_TXT = "NotificationIntentService";
    private static final String push_title = "Genie Million";
    public static final String LOG_TXT = "NotificationIntentService";
    public static final String TAG = "Service";

    SharedPreferences sharedPreferences;
    Utils utils;
    StringRequest stringRequest;
    private RequestQueue rq;

    /**
     * Filled once per start pass in onHandleIntent and read again later by the getParams of the
     * POST requests, so they hold the values of the most recent pass.
     */
    String savedUserId, savedTypeGame, savedUser_point, savedNbr_question, savedAnswer, savedLog_rinding_postdate, savedTag, savedFinish,
            savedUpdatemontant, savedAlreadysend, saveddateupodate, savedPayementDate, savednbrCredit, savedalrsendpay;
    RequestQueue requestQueue;

    AllStringValue gblString, gblList;
    AllStringValue gblInt;

    // The worker thread is named after this class.
    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    /**
     * Builds the intent that makes onHandleIntent run one polling pass.
     */
    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    /**
     * Builds a delete intent; onHandleIntent does nothing for it except complete the wakeful
     * intent.
     */
    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    /**
     * Queues the requests and returns as soon as they are queued; their replies are handled
     * afterwards by the listeners.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getSimpleName(), "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {

                // New URL and key holders on every pass; the request and reply methods reach them
                // through these fields.
                gblString = new AllStringValue();
                gblList = new AllStringValue();
                gblInt = new AllStringValue();
                utils = new Utils();

                // Each saved value is read once per pass, with null for a missing key; the
                // conditions below and the POST bodies depend on these snapshots.
                sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
                savedUserId = sharedPreferences.getString("userId", null);
                savedTypeGame = sharedPreferences.getString(utils.keyTypeGame, null);
                savedUser_point = sharedPreferences.getString(utils.keysavedUser_point, null);
                savedNbr_question = sharedPreferences.getString(utils.keysavedNbr_question, null);
                savedAnswer = sharedPreferences.getString(utils.keysavedAnswer, null);
                savedLog_rinding_postdate = sharedPreferences.getString(utils.keyLog_rinding_postdate, null);
                savedTag = sharedPreferences.getString(utils.keysavedTag, null);
                savedFinish = sharedPreferences.getString(utils.keyFinish, null);
                savedAlreadysend = sharedPreferences.getString(utils.keysavedAlreadysend, null);
                savedUpdatemontant = sharedPreferences.getString(utils.keyupdatemontant, null);
                saveddateupodate = sharedPreferences.getString(utils.keySaveddate, null);
                savedPayementDate=sharedPreferences.getString(utils.keySavedPayedate,null);
                savednbrCredit=sharedPreferences.getString(utils.keySavedNbrCreditbygame,null);
                savedalrsendpay=sharedPreferences.getString(utils.KeysvAlsendpay,null);


                // The application's shared queue, so a polling pass starts no dispatcher threads
                // of its own.
                if (rq == null) {
                    rq = AppController.getInstance().getRequestQueue();
                }
                // Without a saved user id none of the id-dependent requests is made: the
                // account-action and account-info URLs and the payment body all carry that id.
                if (savedUserId != null) {
                    getUserNotice();
                    getUserUpdate();
                    getUserCompteValue();
                    // A missing flag (null) fails the "0" check just as "1" does. After
                    // customRetrievePayement stores "1", no later pass posts the payment again.
                    if(savedPayementDate!=null && "0".equals(savedalrsendpay) ){
                        retrieve_payement(savedPayementDate,savednbrCredit);
                    }


                }
                // Checked regardless of the user id. Example: finish "1" with alreadysend "0"
                // posts the result; finish "2", or alreadysend "1" or missing, does not.
                if (savedFinish != null && (savedFinish.equals("0") || savedFinish.equals("1"))
                        && savedAlreadysend != null && savedAlreadysend.equals("0")) {

                    sendStatuserOnline();
                }
            }
        } finally {
            // Runs for any action and even after an exception, releasing the wake lock held for a
            // wakefully started intent; it does not wait for the queued requests.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    public void getUserNotice() {

        // The notice list URL carries no user id.
        String url = gblString.notificationUrl;
        JsonArrayRequest jArr = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray res) {
                        customNotice(res);
                    }
                }, new Response.ErrorListener() {

            // Failures are dropped; the next start pass simply asks again.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        rq.add(jArr);
    }

    /**
     * Walks every entry and shows a notification for each entry whose id differs from the id
     * stored at that moment. Example: with id 5 stored, a list holding only 5 shows nothing, while
     * a list holding 7 stores 7 with its message and tag and shows it.
     */
    public void customNotice(JSONArray res) {

        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        for (int i = 0; i < res.length(); i++) {
            try {

                JSONObject jobj = res.getJSONObject(i);
                // Entries whose error is not "false" are skipped. A missing field throws
                // JSONException, which is caught per entry, so the loop goes on.
                String error = jobj.getString("error");
                if (error.equals("false")) {
                    String notice_id = jobj.getString("notification_id");
                    String notice_smg = jobj.getString("notification_msg");
                    String notice_Tag = jobj.getString("notification_tag");
                    String created_at = jobj.getString("created_at");
                    String savedNoticeId = sharedPreferences.getString(gblString.savedNoticeId, "");
                    if (savedNoticeId != null && !savedNoticeId.equals(notice_id)) {

                        Utils.saveState(this, notice_id, gblString.savedNoticeId);
                        Utils.saveState(this, notice_smg, gblString.savedNoticesmg);
                        Utils.saveState(this, notice_Tag, gblString.savedState);
                        Utils.saveState(this, gblString.savedActivity, gblString.savedNoticeLanching);

                        // customeNotice does not take notice_smg directly; it reads the message
                        // back under gblString.savedNoticesmg, the key passed with it just above.
                        customeNotice();


                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    // getting user information update status
    public void getUserUpdate() {

        // The user id is appended directly to the URL.
        String url = gblString.getAccountactionUrl + savedUserId;
        JsonArrayRequest jArr = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray res) {
                        customgetUserUpdate(res);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        rq.add(jArr);
    }


    /**
     * Resets the retry counter once it has reached gblInt.numberofTentative and the server reports
     * status "1". Example: with a limit of 3, a stored 3 and status "1" writes 0; a stored 2, or
     * status "0", leaves the counter as it is.
     */
    public void customgetUserUpdate(JSONArray res) {

        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        // The retry counter lives in the default preferences, the store saveInt also writes to,
        // and not in the private file that holds the string values.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read once before the loop, so later entries still compare against this value even after
        // a reset.
        int nbr_try = sharedPreferences.getInt(gblString.savedNbrTry, 0);
        for (int i = 0; i < res.length(); i++) {
            try {

                JSONObject jobj = res.getJSONObject(i);
                String error = jobj.getString("error");
                if (error.equals("false")) {
                    String status = jobj.getString("status");
                    if (nbr_try >= gblInt.numberofTentative && status.equals("1")) {
                        saveInt(gblString.savedNbrTry, 0);


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * commit writes synchronously, so the value is stored when this returns; saveState uses apply
     * instead.
     */
    public void saveInt(String key, int valus) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, valus);
        editor.commit();
    }

    // method sending the result
    void sendStatuserOnline() {

        // The stringRequest field is also reassigned by retrieve_payement; each request is already
        // queued when the field is replaced.
        stringRequest = new StringRequest(Request.Method.POST, gblString.insert_rindingresult, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {

                customsendDataanswer(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged. alreadysend stays "0", so the next qualifying pass
                // posts again.
                Log.i(LOG_TXT, error.toString());
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    int statusCode = error.networkResponse.statusCode;
                } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Only timeouts and missing connections log a specific message; the other
                    // branches do nothing.
                    Log.i("Status code Else If 1 ", getApplicationContext().getString(R.string.error_network_timeout));
                } else if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so it reads the fields at send time;
                // a later pass that reloads them changes what a still-queued post sends.
                Map<String, String> params = new HashMap<String, String>();
                params.put("typeGame", savedTypeGame);
                params.put("user_id", savedUserId);
                params.put("user_point", savedUser_point);
                params.put("nbr_question", savedNbr_question);
                params.put("answer", savedAnswer);
                params.put("log_rinding_postdate", savedLog_rinding_postdate);
                params.put("tag", savedTag);
                params.put("finish", savedFinish);

                return params;


            }
        };


        // Adding request to request queue
        stringRequest.setTag(TAG);
        // Tagged with TAG so these posts can be cancelled together through RequestQueue.cancelAll.
        rq.add(stringRequest);
    }

    /**
     * Marks the result as sent only when the reply yields a JSON object whose error is "false". A
     * null from Utils.toJson or any other error value leaves the flag at "0", so the post repeats.
     */
    public void customsendDataanswer(String json) {

        JSONObject jobj = Utils.toJson(json);
        if (jobj != null) {
            try {

                if (jobj.getString("error").equals("false")) {

                    String message = jobj.getString("message");

                    // Same key and same preferences file that onHandleIntent reads, which is what
                    // keeps the next pass from posting again.
                    saveState(utils.keysavedAlreadysend, "1");
                } else {
                    String message = jobj.getString("message");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    // get the user charged credit and retrieve the payement for the specific date
        void  retrieve_payement(final String date_paye,final String amount){
            // Sends the saved payment date with the saved credit count as amount; both come in as
            // arguments, while user_id is read from the field when the body is built.
            stringRequest = new StringRequest(Request.Method.POST, gblString.payementUser, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    customRetrievePayement(json);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As in sendStatuserOnline, a failure is only logged and the payment flag
                    // stays "0".
                    Log.i(LOG_TXT, error.toString());
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        int statusCode = error.networkResponse.statusCode;
                    } else if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Log.i("Status code Else If 1 ", getApplicationContext().getString(R.string.error_network_timeout));
                    } else if (error instanceof AuthFailureError || error instanceof ServerError || error instanceof NetworkError) {
                    } else if (error instanceof ParseError) {
                    }


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", savedUserId);
                    params.put("date_paye", date_paye);
                    params.put("amount", amount);

                    return params;


                }
            };


            // Adding request to request queue
            stringRequest.setTag(TAG);
            rq.add(stringRequest);


        }

        /**
         * Sets the payment flag to "1" only when error is "false", ending the payment posts that
         * onHandleIntent gates on that flag.
         */
        public void customRetrievePayement(String json) {
            JSONObject jobj = Utils.toJson(json);
            if (jobj != null) {
                try {

                    if (jobj.getString("error").equals("false")) {

                        String message = jobj.getString("message");


                        saveState(utils.KeysvAlsendpay, "1");
                    } else {
                        String message = jobj.getString("message");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }
    // getting the user updated coins
    public void getUserCompteValue() {


        // Account-info base URL with the user id appended.
        String url = gblString.get_compte_info + savedUserId;
        JsonArrayRequest jArr = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray res) {
                        customUserCompte(res);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        rq.add(jArr);
    }

    /**
     * Notifies only when the server's update_at differs from the stored one, or when none is
     * stored; an equal date only rewrites the same amount and date. Example: with "t1" stored, a
     * reply of montant "50" and update_at "t2" stores both and shows "Vous avez reçu 50 crédits";
     * a later reply with "t2" shows nothing.
     */
    public void customUserCompte(JSONArray res) {
        String montant, update_at;
        for (int i = 0; i < res.length(); i++) {
            try {

                JSONObject jobj = res.getJSONObject(i);
                String error = jobj.getString("error");
                if (error.equals("false")) {
                    montant = jobj.getString("montant");
                    update_at = jobj.getString("update_at");

                    sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
                    // Reread for each entry; apply in saveState updates the in-memory values at
                    // once, so a date stored for an earlier entry in the same array is already
                    // seen here.
                    saveddateupodate = sharedPreferences.getString(utils.keySaveddate, null);


                    // if an update date was saved before
                    if (saveddateupodate != null) {

                        // same update date as before: no notification
                        if (saveddateupodate.equals(update_at)) {

                            Log.i(LOG_TXT, "Inside if");
                            saveState(utils.keyupdatemontant, montant);
                            Utils.saveState(this, montant, utils.keyupdatemontant);
                            saveState(utils.keySaveddate, update_at);
                            Utils.saveState(this, update_at, utils.keySaveddate);

                        }
                        // new update date: notify the user
                        else {


                            saveState(utils.keyupdatemontant, montant);
                            Utils.saveState(this, montant, utils.keyupdatemontant);
                            saveState(utils.keySaveddate, update_at);
                            Utils.saveState(this, update_at, utils.keySaveddate);
                            customeMontantnotice(update_at, montant);
                        }

                    }
                    // no update date saved yet
                    else {

                        saveState(utils.keyupdatemontant, montant);
                        Utils.saveState(this, montant, utils.keyupdatemontant);
                        saveState(utils.keySaveddate, update_at);
                        Utils.saveState(this, update_at, utils.keySaveddate);
                        customeMontantnotice(update_at, montant);
                    }


                } else {

                    // An error reply resets the stored amount to "0" but keeps the stored date, so
                    // the next good reply is still compared with the old date.
                    saveState(utils.keyupdatemontant, "0");
                    Utils.saveState(this, "0", utils.keyupdatemontant);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Writes to the private preferences file with apply, which updates the in-memory values at
     * once and saves to disk in the background.
     */
    public void saveState(String key, String val) {
        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        sharedPreferences.edit().putString(key, val).apply();

    }

    /**
     * Shows the stored notice message under the fixed push_title.
     */
    private void customeNotice() {
        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);

        processStartNotification(push_title,sharedPreferences.getString(gblString.savedNoticesmg,""));
    }


    /**
     * Only the amount goes into the text, after a fixed "BONUS" title.
     */
    private void customeMontantnotice(String date, String montant) {

        processStartNotification("BONUS","Vous avez reçu " + montant + " crédits");
    }



    /**
     * Builds and posts the notification. It auto-cancels when tapped, uses the default vibration,
     * lights and sound, and opens SplashScreen on tap.
     */
    private void processStartNotification(String title,String content) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setContentText(content)
                .setSmallIcon(R.drawable.logo);
        builder.setDefaults(Notification.DEFAULT_VIBRATE| Notification.DEFAULT_LIGHTS| Notification.DEFAULT_SOUND);

        Intent intent = new Intent(this, SplashScreen.class);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for this request code and updates it
        // instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,NOTIFICATION_ID,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // Dismissing the notification fires the broadcast built by NotificationEventReceiver.
        builder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(this));

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the same on every call, so a bonus notification replaces a notice still on
        // screen, and the other way round.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void processDeleteNotification(Intent intent) {
    }


}
