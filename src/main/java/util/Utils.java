/*
 * Shared static helpers that send Volley requests for login, player statistics, winners and
 * leaderboards, store what comes back in one named SharedPreferences file, and show dialogs,
 * toasts and an interstitial ad. Most work is asynchronous and chained: loginUser hands its reply
 * to getUsersInfo, which calls saveCredential; insertPlayerStat leads to insertStatresponse and,
 * inside MainActivity, to getGagnant and customGagnant. getListStatplayers leads to
 * updateListPlayers, which fills the first ListView and calls callListTwo; for game type 1 that
 * calls getInfoListTwo, whose reply UpdateListTwo shows in the second list. The static row lists
 * and gblString are shared by every caller and are cleared or replaced at the start of each parse.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.obvivel.adapter.CustomAdapter;
import com.obvivel.adapter.CustomAdapterTwo;
import com.obvivel.obvivel.LoginOrRegisterActivity;
import com.obvivel.obvivel.MainActivity;
import com.obvivel.obvivel.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public ProgressBar spinnerDownloadContent;
    public boolean txtTag = false;
    public ArrayList<Integer> timeNames = new ArrayList<Integer>();
    public AdView mAdView;
    public int mFlipping = 0;

    public RelativeLayout hideGame;
    public String strlistPayementSpinner;
    public String savedCarteNumber;
    public String savedState;
    public String savedLogFortimeout;
    public String savedInChalenId;
    public String savedChalengeType;
    public String savedMainactivyAction;
    public String savednetWorkTimeout;
    public String savedUserId;
    public String savedgetOnlineScore;
    public String savedUpdatecarte;
    public String savedonsDestroyActivity;
    /**
     * Preference key names for callers to read and write; of these, only keyupdatemontant is used
     * in the shown methods, where signOut removes it.
     */
    public String keyLogFortimeout = "strLogFortimeout";
    public String keyTypeGame = "keytype_game";
    public String keysavedUser_point = "keyuser_point";
    public String keysavedNbr_question = "keynbr_question";
    public String keysavedAnswer = "keyanswer";
    public String keyLog_rinding_postdate = "keylog_rinding_postdate";
    public String keysavedTag = "keysavedtag";
    public String keyFinish = "keyfinish";
    public String keysavedAlreadysend = "keyalreadysend";
    public String keyupdatemontant = "keyupdatemontant";
    public String keySaveddate = "keysaveddate";
    public String keySavedWinnerprime = "keywnnerprime";
    public String keySavedPayedate = "keypayedate";
    public String keySavedNbrCreditbygame = "keynbrcreditbygame";
    public String KeysvAlsendpay = "Keysvalsendpay";
    public Button btRetry;
    public Spinner listPayementSpinner;
    public TextView txtRetry;
    public String nbrGame_cantplay;
    public String gameDispo;
    public String message;
    public String activeUrl;
    public String winner_prime;

    static MainActivity method;
    public String LogFortimeout;

    public static boolean postSuccess;
    /**
     * Both leaderboard requests carry this tag, so a caller can cancel them together through its
     * RequestQueue with cancelAll(TAG).
     */
    public static final String TAG = "HistoriqueFragment";

    public String savedStateOnline;
    public String savedBonne_reponse;
    public String gameNbrCredit;
    public String callApi;
    public Button buttonPlaygame;
    public Button submit;
    public SharedPreferences sharedPreferences;
    public RequestQueue mRequestQueue;
    public RequestQueue requestQueue;
    public StringRequest stringRequest;
    public JsonArrayRequest arrayRequest;
    /**
     * Replaced by a new AllStringValue in insertStatresponse, updateListPlayers, UpdateListTwo and
     * jsonErrorCustom; callListTwo reads its key names, so it expects updateListPlayers to have
     * run first.
     */
    static AllStringValue gblString;

    /**
     * Shared by showIntentiatedAd, which creates it, and showInterstitial, which shows it; each
     * new load replaces the previous ad.
     */
    static InterstitialAd mInterstitialAd;

    /**
     * Five parallel lists for the first leaderboard, where the same index in each list is one row.
     * They are static and passed straight to CustomAdapter, so updateListPlayers must clear them
     * before refilling them or rows from earlier calls would stay.
     */
    static ArrayList<String> playserlist = new ArrayList<String>();
    static ArrayList<String> playserPosition = new ArrayList<String>();
    static ArrayList<String> playserPoint = new ArrayList<String>();
    static ArrayList<String> playserGameNo = new ArrayList<String>();
    static ArrayList<String> playserId = new ArrayList<String>();

    /**
     * The same five-list layout for the second leaderboard, cleared and refilled by UpdateListTwo.
     */
    static ArrayList<String> playserlistTwo = new ArrayList<String>();
    static ArrayList<String> playserPositionTwo = new ArrayList<String>();
    static ArrayList<String> playserPointTwo = new ArrayList<String>();
    static ArrayList<String> playserGameNoTwo = new ArrayList<String>();
    static ArrayList<String> playserIdTwo = new ArrayList<String>();

    /**
     * Builds a dialog with a title, a message and a single OK button that dismisses it; nothing
     * else happens when the button is pressed.
     */
    public static void alertDialogShow(Context context, String title, String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, so every caller must
     * check for null, as getUsersInfo and insertStatresponse do.
     */
    public static JSONObject toJson(String json) {
        JSONObject mJson = null;
        try {
            mJson = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("Error while converting to JSONObject");
        }
        return mJson;
    }

    // LogIn//////////////////
    public static void loginUser(final Context context, final String phoneNumber, final String password, String SERVER_LOGIN_HUMSIZE_URL) {
        // Sends phoneNumber and password as a POST form; Volley calls getParams when it builds the
        // request body. A parseable reply goes to getUsersInfo, which stores the user fields.
        StringRequest strReq = new StringRequest(Request.Method.POST, SERVER_LOGIN_HUMSIZE_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("Reponse on Server", response);
                getUsersInfo(response, context);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error on Server", error.toString());

                // No network response at all, for example on a timeout or with no connection, asks
                // the user to retry; a 404 asks for an app update; any other status asks them to
                // check the connection.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    Toast.makeText(context, "Aucune R\u00e9ponse Veuillez r\u00e9essayer", Toast.LENGTH_SHORT).show();
                } else {
                    if (error.networkResponse.statusCode == 404) {
                        Toast.makeText(context, "Veuillez mettre \u00e0 jour votre application", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phoneNumber", phoneNumber);
                params.put("password", password);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    //Get users info on JSON
    public static void getUsersInfo(String response, Context context) {
        // Needs all seven fields in the reply. Every getString is an argument of saveCredential,
        // so they are all evaluated before it runs: one missing field throws before anything is
        // stored, and the same retry toast as for unparseable input is shown.
        JSONObject userJson = Utils.toJson(response);
        if (userJson == null) {
            Toast.makeText(context, "Aucune R\u00e9ponse Veuillez r\u00e9essayer", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Log.i("Telephone on JSON", userJson.getString("phone"));
            saveCredential(context, userJson.getString("userId"), userJson.getString("firstname"), userJson.getString("username"), userJson.getString("name"), userJson.getString("email"), userJson.getString("phone"), userJson.getString("apiKey"));

        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(context, "Aucune R\u00e9ponse Veuillez r\u00e9essayer", Toast.LENGTH_SHORT).show();
        }
    }

    public static void saveCredential(Context context, String userId, String firstname, String username, String name, String email, String phone, String apiKey) {
        // Each field is written by its own edit and apply; apply updates the in-memory preferences
        // at once, so the reads just below already see the new values even before the disk write
        // finishes.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        preferences.edit().putString("userId", userId).apply();
        preferences.edit().putString("firstname", firstname).apply();
        preferences.edit().putString("username", username).apply();
        preferences.edit().putString("name", name).apply();
        preferences.edit().putString("email", email).apply();
        preferences.edit().putString("phone", phone).apply();
        preferences.edit().putString("apiKey", apiKey).apply();

        Log.i("Telephone on Save", phone);

        String staticName = preferences.getString("username", "");
        String staticPhone = preferences.getString("phone", "");
        if (!TextUtils.isEmpty(staticName)) {
            Log.i("Save Username Util", staticName);
            Log.i("Save Phone Util", staticPhone);
        }

    }


    //Insert Winner//////////////////
    public static void registerWinner(final Context context, final String phoneNumber, final String password, String SERVER_LOGIN_HUMSIZE_URL) {
        // Posts the same two fields to the given URL and passes a reply to getUsersInfo, exactly
        // as loginUser does, so a valid reply overwrites the stored user fields. Errors are only
        // logged, with no toast.
        StringRequest strReq = new StringRequest(Request.Method.POST, SERVER_LOGIN_HUMSIZE_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("Reponse on Server", response);
                getUsersInfo(response, context);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error on Server", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phoneNumber", phoneNumber);
                params.put("password", password);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    //Carte Number on Preferences
    public static void saveCarteNumberPreferences(Context context, String carteNumber) {
        // Stores the card number under "carteNumber" in the shared file; the read-back only feeds
        // a log line.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        preferences.edit().putString("carteNumber", carteNumber).apply();

        String staticCarteNumber = preferences.getString("carteNumber", "");
        if (!TextUtils.isEmpty(staticCarteNumber)) {
            Log.i("Save Carte Util", staticCarteNumber);
        }
    }

    //Inserrt Player Stat//////////////////
    public static void insertPlayerStat(final Context context, final String users_id, final String carte_number, final String points, String playerStatUrl, final String chalengeId, final String status) {
        // Posts the score with five form fields; note that chalengeId is sent as "game_type_id"
        // and status as "tag". The reply is judged in insertStatresponse, which also receives
        // chalengeId.
        StringRequest strReq = new StringRequest(Request.Method.POST, playerStatUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                insertStatresponse(response, context, chalengeId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error on Server", error.toString());

                // Unlike loginUser, an error with no network response shows no toast; only replies
                // that carry a status code are reported.
                if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                    if (error.networkResponse.statusCode == 404) {
                        Toast.makeText(context, "Veuillez mettre \u00e0 jour votre application", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("users_id", users_id);
                params.put("carte_number", carte_number);
                params.put("points", points);
                params.put("game_type_id", chalengeId);
                params.put("tag", status);
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Object.toString gives "ClassName@hash" unless overridden, so splitting on "@" leaves the
     * class name in parts[0]; for "com.obvivel.obvivel.MainActivity@1a2b" that is the MainActivity
     * name, and the method only logs it.
     */
    public static void verifContex(Context context, String inChalenId) {
        String cntx = context.toString();
        String[] parts = cntx.split("\\@");
        if (parts[0].equals("com.obvivel.obvivel.MainActivity")) {
            Log.i("MAINACTIVITY OK", parts[0]);
        }
    }

    /**
     * Expects a JSON object with "error" and "message". getString turns a JSON boolean false into
     * the text "false", so both a boolean and a string reply match the success branch. Unparseable
     * text stores nothing; a missing field throws before anything is written.
     */
    public static void insertStatresponse(String response, Context mContext, String chalengeId) {
        JSONObject statJson = Utils.toJson(response);
        SharedPreferences shared = mContext.getSharedPreferences("", Context.MODE_PRIVATE);

        if (statJson != null) {
            try {
                String statError = statJson.getString("error");
                String statMessage = statJson.getString("message");
                if (statError.equals("false")) {
                    // "proccess" set to "finish" is what status() later reports as true; the
                    // failure branch writes "notFinish" so status() returns false.
                    shared.edit().putString("updateTag", "success").apply();
                    shared.edit().putString("proccess", "finish").apply();
                    String cntx = mContext.toString();
                    String[] parts = cntx.split("\\@");
                    if (parts[0].equals("com.obvivel.obvivel.MainActivity")) {
                        // A fresh AllStringValue is used so "/1" is added to the starting value of
                        // getGagnant on each success instead of piling up on an instance that was
                        // already changed. The winner check runs only when the context is
                        // MainActivity.
                        gblString = new AllStringValue();
                        gblString.getGagnant = gblString.getGagnant + "/1";
                        Log.i("Get Gagnant", gblString.getGagnant);
                        getGagnant(gblString.getGagnant, mContext);
                    }
                } else {
                    shared.edit().putString("updateTag", "echec").apply();
                    shared.edit().putString("proccess", "notFinish").apply();
                    alertDialogShow(mContext, "Error", "Activer votre connection pour Update Vo Donnees");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    //get the winner
    public static void getGagnant(String getGagnant, final Context mContext) {
        // A JsonArrayRequest built from a URL alone is a GET; the parsed array goes to
        // customGagnant.
        JsonArrayRequest req = new JsonArrayRequest(getGagnant,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray gagnant) {
                        // Parsing json array response
                        customGagnant(gagnant, mContext);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                    if (error.networkResponse.statusCode == 404) {
                        Toast.makeText(mContext, "Veuillez mettre \u00e0 jour votre application", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Compares each row with the stored userId and opens a dialog for another player who has
     * exactly "100" points in game type 1 or "200" in game type 2. Example: with stored userId
     * "5", the row gameType "1", point "100", userId "7" opens a dialog, but the same row with
     * userId "5" does not. The tests are plain text equality, so "100.0" does not match, and
     * several matching rows open several dialogs.
     */
    public static void customGagnant(JSONArray response, Context mContext) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");


        // Parsing json
        for (int i = 0; i < response.length(); i++) {
            // The try sits inside the loop, so a row with a missing field is skipped and the
            // remaining rows are still checked.
            try {

                JSONObject obj = response.getJSONObject(i);

                String name = obj.getString("username");
                String point = obj.getString("point");
                String postuserId = obj.getString("userId");
                String type_game = obj.getString("gameType");
                String gameNo = obj.getString("gameNo");

                if (type_game.equals("1") && point.equals("100") && !postuserId.equals(userId)) {
                    Utils.alertDialogShow(mContext, name, "Est le nouveau gagnant dans le jeu NO" + gameNo);
                } else if (type_game.equals("2") && point.equals("200") && !postuserId.equals(userId)) {
                    Utils.alertDialogShow(mContext, name, "Est le nouveau gagnant dans le jeu NO" + gameNo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * True only after the last insertStatresponse succeeded; an absent value defaults to "" and
     * gives false.
     */
    public static boolean status(Context mContext) {
        SharedPreferences shared = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        String getProccessStatus = shared.getString("proccess", "");
        return getProccessStatus.equals("finish");
    }

    /**
     * Records the given name under "activityLaunche" in the shared file; nothing here reads it
     * back.
     */
    public static void activityLaunch(Context context, String finisActivity) {
        SharedPreferences shared = context.getSharedPreferences("", Context.MODE_PRIVATE);
        shared.edit().putString("activityLaunche", finisActivity).apply();
    }

    //Logout function
    public void signOut(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        preferences.edit().remove("username").commit();
        preferences.edit().remove("firstname").commit();
        preferences.edit().remove("name").commit();
        preferences.edit().remove("phone").commit();
        preferences.edit().remove("userId").commit();
        preferences.edit().remove(keyupdatemontant).commit();

        Toast.makeText(context, "D\u00e9connexion r\u00e9ussie", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(context, LoginOrRegisterActivity.class);
        context.startActivity(intent);

    }

    /**
     * This and the next two methods each store one value under a fixed key in the same named
     * preferences file.
     */
    public static void saveCatergoryId(Context context, String catergoryId) {
        SharedPreferences shared = context.getSharedPreferences("", Context.MODE_PRIVATE);
        shared.edit().putString("categoryId", catergoryId).apply();
    }

    public static void saveChalengeId(Context context, String chalengeId) {
        SharedPreferences shared = context.getSharedPreferences("", Context.MODE_PRIVATE);
        shared.edit().putString("chalengeId", chalengeId).apply();
    }

    public static void saveScoregncMoyens(Context context, String scoregncMoyens) {
        SharedPreferences shared = context.getSharedPreferences("", Context.MODE_PRIVATE);
        shared.edit().putString("scoregncMoyens", scoregncMoyens).apply();
    }

    /**
     * Uses the default preferences file, not the named file the other methods use, so it only
     * affects "score" and "nombreQuestion" stored there.
     */
    public static void deleshaReferenceVal(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().remove("score").commit();
        preferences.edit().remove("nombreQuestion").commit();
    }

    ///Permet de d'afficher une modal
    public static void showIntentiatedAd(final Context context) {
        // Does nothing but show a toast when the ad unit string resource is empty. Otherwise every
        // call creates and loads a new interstitial; requests from the emulator and the one listed
        // device are marked as test requests, and the listener shows the ad as soon as it has
        // loaded.
        if (!TextUtils.isEmpty(context.getString(R.string.interstitial_full_screen))) {
            // Create the interstitial.
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                    .build();
            mInterstitialAd.loadAd(adRequest);
            // set the ad listener
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

        } else {
            Toast.makeText(context, "Please mention your Interstitial Ad ID in strings.xml", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the static field, so it acts on the most recently created ad; the isLoaded check keeps
     * show from being called before loading has finished.
     */
    private static void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /////Get Player point for send in Gagnant\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    public static void getPointplayers(String getOnlineUrl, final Context mContext) {
        // GETs a JSON array and passes it to savePlayersPoint; errors without a network response
        // are silent.
        JsonArrayRequest req = new JsonArrayRequest(getOnlineUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json array response
                        savePlayersPoint(response, mContext);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                    if (error.networkResponse.statusCode == 404) {
                        Toast.makeText(mContext, "Veuillez mettre \u00e0 jour votre application", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Every row overwrites the same "onlinescore" key, so the last parseable row wins: for points
     * "10" then "30" the stored value is "30". An empty array leaves the old value in place.
     */
    public static void savePlayersPoint(JSONArray response, Context mContext) {

        // Parsing json
        for (int i = 0; i < response.length(); i++) {
            try {

                JSONObject obj = response.getJSONObject(i);

                String onlinePoint = obj.getString("point");

                saveOnlineScore(mContext, onlinePoint);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The read-back after apply sees the new value at once and is used only for logging.
     */
    public static void saveOnlineScore(Context mContext, String onlinePoint) {
        SharedPreferences preferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        preferences.edit().putString("onlinescore", onlinePoint).apply();

        String statOnlineScore = preferences.getString("onlinescore", "");
        if (!TextUtils.isEmpty(statOnlineScore)) {
            Log.i("Save Online Score", statOnlineScore);
        }
    }

    // Get the list of player
    public static void getListStatplayers(final Context mContext, final ListView lvone, final ListView lvtwo, final String userid, String postpointPlayer, final ProgressBar spinnerDownloadContent, final SwipeRefreshLayout swipeRefresh, final RequestQueue requestQueue, final StringRequest stringRequest, final JsonArrayRequest arrayRequest) {
        // The spinner is shown before sending and hidden in both callbacks, which also stop the
        // swipe refresh, so neither stays visible after a reply or an error. This request goes on
        // the caller's RequestQueue rather than through AppController, and stringRequest and
        // arrayRequest are only passed on down the chain.
        spinnerDownloadContent.setVisibility(View.VISIBLE);
        JsonArrayRequest req = new JsonArrayRequest(postpointPlayer,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json array response
                        spinnerDownloadContent.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        updateListPlayers(mContext, lvone, lvtwo, userid, response, requestQueue, stringRequest, arrayRequest);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                spinnerDownloadContent.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // With no network response this path asks the user to check the connection, unlike
                // loginUser, which asks them to retry.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    Toast.makeText(mContext, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                } else {
                    if (error.networkResponse.statusCode == 404) {
                        Toast.makeText(mContext, "Veuillez mettre \u00e0 jour votre application", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        req.setTag(TAG);
        // Adding request to request queue
        requestQueue.add(req);
    }


    //Internal alert dialog
    public static void showMessage(Context mContext, String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Rebuilds the first leaderboard from the reply in server order, using index plus one as the
     * rank. A row that fails to parse is skipped but still uses up its index: if rows 0 and 2
     * parse and row 1 does not, the ranks shown are "1" and "3".
     */
    public static void updateListPlayers(Context mContext, ListView lvone, ListView lvtwo, String userid, JSONArray response, RequestQueue requestQueue, StringRequest stringRequest, JsonArrayRequest arrayRequest) {

        gblString = new AllStringValue();
        playserId.clear();
        playserlist.clear();
        playserGameNo.clear();
        playserPoint.clear();
        playserPosition.clear();
        // Ends up holding the game_type_id of the last row that parsed that far, and stays null
        // for an empty array; callListTwo returns at once on null.
        String gameTypeId = null;
        for (int i = 0; i < response.length(); i++) {
            try {

                JSONObject obj = response.getJSONObject(i);
                gblString.postname = obj.getString("name");
                gblString.strScore = obj.getString("point");
                gblString.postuserId = obj.getString("userId");
                gblString.postgameno = obj.getString("game_no");
                gameTypeId = obj.getString("game_type_id");

                // Only the current user's own rows are saved, under the key for their game type
                // (1, 2 or 3); other type values are shown but not saved.
                if (userid.equals(gblString.postuserId)) {
                    if (gameTypeId.equals("1")) {
                        saveGamePoint(mContext, gblString.savedgncc, gblString.strScore);
                    } else if (gameTypeId.equals("2")) {
                        saveGamePoint(mContext, gblString.savedgncm, gblString.strScore);
                    } else if (gameTypeId.equals("3")) {
                        saveGamePoint(mContext, gblString.savedgnsc, gblString.strScore);
                    }
                }
                playserId.add(gblString.postuserId);
                playserlist.add(gblString.postname);
                playserPoint.add(gblString.strScore);
                playserGameNo.add(gblString.postgameno);
                playserPosition.add(String.valueOf(i + 1));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter gets the static lists themselves, so a later clear and refill in this method
        // changes the data it shows.
        CustomAdapter adapter = new CustomAdapter(mContext, playserlist, playserPosition, playserPoint, playserGameNo, playserId, userid);
        lvone.setAdapter(adapter);
        // The second list is requested only after the first is filled, because it needs the game
        // type and the score just saved.
        callListTwo(mContext, lvtwo, userid, gameTypeId, requestQueue, stringRequest, arrayRequest);
    }

    //Save game point
    public static void saveGamePoint(Context mContext, String key, String value) {
        // Unlike saveState, the key comes before the value in this signature.
        SharedPreferences preferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Only game type 1 sends a second request, posting the stored own score as "somme". Types 2
     * and 3 only log their stored score. With no stored score, no request is sent and lvtwo keeps
     * its current adapter.
     */
    public static void callListTwo(Context context, ListView lvtwo, String userid, String gameTypeId, final RequestQueue requestQueue, StringRequest stringRequest, JsonArrayRequest arrayRequest) {
        // No game type when the first list came back empty
        if (gameTypeId == null) {
            return;
        }
        // The preference keys come from gblString, which updateListPlayers has just replaced; on
        // any other path gblString must already be set.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        if (gameTypeId.equals("1")) {
            String getOlscGnClassique = preferences.getString(gblString.savedgncc, "");
            if (!TextUtils.isEmpty(getOlscGnClassique)) {
                getInfoListTwo(context, lvtwo, userid, getOlscGnClassique, "1", gblString.getCloseGn, requestQueue, stringRequest, arrayRequest);
            }
        } else if (gameTypeId.equals("2")) {
            String getOlscGnMoyens = preferences.getString(gblString.savedgncm, "");
            if (!TextUtils.isEmpty(getOlscGnMoyens)) {
                Log.i("Save Ol Sc GnChMoyen", getOlscGnMoyens);
            }
        } else if (gameTypeId.equals("3")) {
            String getOlscGnSoClassique = preferences.getString(gblString.savedgnsc, "");
            if (!TextUtils.isEmpty(getOlscGnSoClassique)) {
                Log.i("Save Ol Sc GnSoClas", getOlscGnSoClassique);
            }
        }
    }

    /**
     * Expects a JSON array of objects with "message" and only logs each message; nothing is
     * returned or shown. Text that is not an array, or a row without "message", ends parsing with
     * a stack trace. It also replaces gblString as a side effect.
     */
    public static void jsonErrorCustom(Context context, String errorMessage) {
        String message;
        gblString = new AllStringValue();
        try {
            JSONArray jr = new JSONArray(errorMessage);
            for (int i = 0; i < jr.length(); i++) {
                JSONObject jObj = jr.getJSONObject(i);
                System.out.println(jObj);
                message = jObj.getString("message");
                Log.i("Message", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value for key, or null when the text is not a JSON object or has no such key.
     * Example: {"message":"x"} with key "message" gives "x".
     */
    public static String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    //displaying toast message
    public static void displayMessage(Context context, String toastString) {
        // A long toast, unlike the short ones the request error handlers use.
        Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the stored score as "somme" and the type as "game_type_id" to the getCloseGn URL, with
     * the same TAG and the caller's queue as the first list. The reply is requested as plain text
     * and parsed in UpdateListTwo.
     */
    public static  void getInfoListTwo(final Context mContext, final ListView lvtwo, final String userid, final String somme, final String type_game, String getCloseGn, final RequestQueue requestQueue, StringRequest stringRequest, JsonArrayRequest arrayRequest) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getCloseGn, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                UpdateListTwo(response,mContext,lvtwo,userid);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // As in getInfoListTwo's siblings, an error with no network response shows nothing
                // and the second list keeps its current adapter.
                if (!(error.networkResponse == null || error.networkResponse.data == null)) {
                    if (error.networkResponse.statusCode == 404) {
                        Toast.makeText(mContext, "Veuillez mettre \u00e0 jour votre application", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "V\u00e9rifiez votre connexion Internet", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("somme", somme);
                params.put("game_type_id", type_game);
                return params;
            }


        };
        strReq.setTag(TAG);
        // Adding request to request queue
        requestQueue.add(strReq);
    }

    //Affiche les joueur via volley
    public static void UpdateListTwo(String response, Context mContext, ListView lvtwo, String userId) {
        // The lists are cleared first because they are static. One try wraps the whole loop, so
        // parsing stops at the first bad row and the rows before it are kept; unparseable text
        // leaves the lists empty and an empty adapter is still set.
        Log.i("Value", "22222");
        gblString = new AllStringValue();
        playserGameNoTwo.clear();
        playserIdTwo.clear();
        playserlistTwo.clear();
        playserPointTwo.clear();
        playserPositionTwo.clear();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                playserIdTwo.add(jsonObject.getString("userId"));
                playserlistTwo.add(jsonObject.getString("name"));
                playserPointTwo.add(jsonObject.getString("point"));
                playserGameNoTwo.add(jsonObject.getString("game_no"));
                playserPositionTwo.add(String.valueOf(i + 1));
                Log.i("Value", "333333");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id, name, point and game number lists are reversed together; positions stay 1..n.
        // For a reply A, B, C the rows read C, B, A, with positions 1, 2, 3.
        Collections.reverse(playserIdTwo);
        Collections.reverse(playserlistTwo);
        Collections.reverse(playserPointTwo);
        Collections.reverse(playserGameNoTwo);
        CustomAdapterTwo adapter = new CustomAdapterTwo(mContext, playserlistTwo, playserPositionTwo, playserPointTwo, playserGameNoTwo, playserIdTwo, userId);
        lvtwo.setAdapter(adapter);
    }

    //Alertdialog more layout
    public static void functionAlertMessage(final Context context, String title, String content) {
        // Cancelable, so Back or a touch outside also closes it; the OK button cancels it the same
        // way.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(true);


        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    //Method to save state
    public static void saveState(Context context, String value, String key) {
        // Takes the value before the key, the reverse of saveGamePoint, so callers must keep the
        // argument order in mind.
        SharedPreferences spStat = context.getSharedPreferences("", Context.MODE_PRIVATE);
        spStat.edit().putString(key, value).apply();
    }
}
