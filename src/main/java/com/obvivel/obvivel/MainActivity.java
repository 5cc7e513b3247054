/*
 * Runs the quiz app's main screen, which keeps a local SQLite table of questions fetched from the
 * server and hands one unanswered question at a time to ShowQuestionActivity. onCreate opens the
 * database, reads saved user and progress values from preferences, loads a banner ad, and may open
 * a full-screen image or the challengers screen based on the stored "nombreQuestion" count; it
 * then shows either the play button or the retry controls. Pressing play goes through
 * callQuestionMethod to SelectQuestion, which POSTs to the question URL. getJsonAnswer stores each
 * returned question through insertQuestion, whose first insert calls updateUserQuestion to pick a
 * random row with status 0, split its choices, start ShowQuestionActivity and mark that question
 * as status 1. The database handle, the reassigned sharedPreferences field and gblString, which
 * carries the current question between these methods, are shared by every step.
 */
package com.obvivel.obvivel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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
import com.android.volley.toolbox.StringRequest;
import com.obvivel.geniestype.GenieChallengersView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

/**
 * Loads its saved strings once in onCreate, so later checks in onResume or in button handlers see
 * those values, not any newer ones written to preferences while the activity is alive.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to true by updateQuestion only when its UPDATE statement runs without throwing; it stays
     * null until then.
     */
    private Boolean updateQuestionDB;

    Button buttonPlaygame, btRetry;

    /**
     * Log tag passed to Log.i for network errors and the "Inside Else 2" branch of showGame.
     */
    private String LOG_TXT = "MainActivity";

    String insertGameid;

    /**
     * Tags each Volley request built here; onStop cancels by the literal "MainActivity", which is
     * this same string, so pending question and card requests are dropped together.
     */
    public static final String TAG = "MainActivity";

    /**
     * Question endpoint, built in onCreate as gblString.getQuestionUrl with the saved "categoryId"
     * appended; SelectQuestion posts to it.
     */
    private String callApi;

    /**
     * questionExsist is cleared at the start of each getJsonAnswer and set by the first
     * insertQuestion, so one server reply opens at most one question screen; txtTag becomes true
     * after any successful insert.
     */
    boolean fetchData = false, questionExsist = false, txtTag = false;

    /**
     * Made visible again together with the play button when a request fails or the server answers
     * with an error object.
     */
    RelativeLayout hideGame;

    /**
     * Opened in createDB. Every query method here uses it without a null check, so createDB must
     * run before any of them, as it does early in onCreate.
     */
    SQLiteDatabase obviVelDB;

    /**
     * Drawable ids for the full-screen image, indexed 0 to 3 by fullPublicite; it is rebuilt on
     * each call.
     */
    private ArrayList<Integer> timeNames = new ArrayList<Integer>();

    final Context context = this;

    /**
     * gblString is the instance the methods use, for preference keys, URLs, messages and the
     * fields of the question being shown.
     */
    AllStringValue gblString, gblList, gblInt;


    /**
     * Holds whichever request was built last; updateCarteUser and SelectQuestion each overwrite it
     * before adding it to the queue.
     */
    StringRequest stringRequest;

    /**
     * Points at two different stores over time: the private file named "" (user ids, flags, card
     * state) and the default preferences ("nombreQuestion"). Methods that read from it reassign it
     * first, so its current target depends on which method ran last.
     */
    SharedPreferences sharedPreferences;

    Toast toast;

    private ProgressBar spinnerDownloadContent;

    /**
     * Filled in onCreate from the "" preference file; a missing key reads as an empty string, not
     * null.
     */
    String strquesTion, savedState, savedBonne_reponse, savedUserId, savedChalengeId, savedInChalenId,
    savedgetOnlineScore, savedChalengeType, gntag, savedStateOnline, savedMainactivyAction, savedupdateTag,savednetWorkTimeout, savedonsDestroyActivity, savedCarteNumber, savedUpdatecarte;


    /**
     * Shared queue taken from AppController, so requests tagged here are cancelled from the same
     * queue in onStop.
     */
    RequestQueue requestQueue;

    /**
     * A new activity instance starts at 0, so onCreate always takes the startFlipping branch.
     */
    int mFlipping = 0;

    /* Call Intent */
    Intent intent, fullScreen, categorieId;

    TextView txtRetry;

    //admob banner
    private AdView mAdView;

    /**
     * The order matters: the database is created before anything queries it, mAdView is looked up
     * before showAddBanner loads into it, and the preference values are read before changeBtTitle,
     * verifyRetry and updateCarteonline use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        gblString = new AllStringValue();
        gblList = new AllStringValue();
        gblInt = new AllStringValue();

        hideGame = (RelativeLayout) findViewById(R.id.relativeLayouthideGame);
        spinnerDownloadContent = (ProgressBar) findViewById(R.id.progressBar);
        buttonPlaygame = (Button) findViewById(R.id.buttonPlaygame);
        txtRetry = (TextView)findViewById(R.id.txt_retry);
        btRetry = (Button)findViewById(R.id.bt_retry);


        // The ViewFlipper cycles its child views automatically once startFlipping is called.
        ViewFlipper simpleViewFlipper = (ViewFlipper) this.findViewById(R.id.flipper1); // get the reference of ViewFlipper

        if (mFlipping == 0)
        {
            simpleViewFlipper.startFlipping();
            mFlipping = 1;
        }
        else
        {
            simpleViewFlipper.stopFlipping();
            mFlipping = 0;
        }


        // Must be found before showAddBanner runs, which calls loadAd on it directly.
        mAdView = (AdView) findViewById(R.id.adView);

        /* Creation of DB */
        createDB();

        /* Call Admob Banner */
        showAddBanner();

        /* On Activity Lunch */

        Utils.activityLaunch(this, "mainActivity");

        // change the "buttonPlaygame" Font into AftaSansThin-Italic.otf.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "AftaSansThin-Italic.otf");
        // The font file must exist in assets; createFromAsset loads it each time the activity is
        // created.
        buttonPlaygame.setTypeface(customFont);

        /* initialisation of the Request Queue */
        requestQueue = AppController.getInstance().getRequestQueue();


        /* SharePreferences */
        sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);

        /* Get Values from sharedpreferences */
        gblString.getQuestionUrl +=sharedPreferences.getString("categoryId", "");

        // These literal keys ("userId", "chalengeId", "onlinescore", "carteNumber") sit next to
        // keys taken from gblString fields, all in the same "" file.
        savedUserId = sharedPreferences.getString("userId", "");

        // Holds a challenge name that callQuestionMethod and RequesTedNetworkQuestion map to the
        // id "1", "2" or "4"; any other value leaves savedInChalenId unchanged, which is null on a
        // fresh instance.
        savedChalengeType = sharedPreferences.getString("chalengeId", "");

        savedgetOnlineScore = sharedPreferences.getString("onlinescore", "");

        // savedState and savedBonne_reponse are only compared in onResume, where both branches of
        // the inner test are empty.
        savedState = sharedPreferences.getString(gblString.state, "");

        savedBonne_reponse = sharedPreferences.getString(gblString.bonne_reponse, "");

        savedStateOnline = sharedPreferences.getString(gblString.stateOnline, "");

        savedMainactivyAction = sharedPreferences.getString(gblString.mainActivityaction, "");

        // Read before saveCancel overwrites this key with "0" further down, so it still holds the
        // previous value.
        savedonsDestroyActivity = sharedPreferences.getString(gblString.onDestroyMain, "");


        savedCarteNumber = sharedPreferences.getString("carteNumber", "");

        // A stored "1" makes verifyRetry, showGame and changeBtTitle treat the last network call
        // as timed out and offer the retry controls instead of play.
        savednetWorkTimeout = sharedPreferences.getString(gblString.network_timeout, "");


        // Appends the user id to gblString.getPlayersPoint, completing a URL used outside this
        // class.
        gblString.getPlayersPoint += savedUserId;

        /* Setting the Url for the APi */
        callApi = gblString.getQuestionUrl;

        /* Change Bt Title */
        changeBtTitle();

        /* Save onDestroyMain Activity */
        saveCancel(this, gblString.onDestroyMain, "0");


        /* Full Screen publicite */
        fullPublicite();

        /* Verify the state */
        verifyState();

        /* Verify the NetworkTimeout */
        verifyRetry();

        /* Update Carte User */
        updateCarteonline();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * verifyState and verifyRetry run on every resume as well as in onCreate, so on first launch
     * they run twice; both rely on values read once in onCreate except "nombreQuestion", which
     * verifyState rereads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
        // The outer test needs both saved strings to be "1"; either branch below leaves state
        // unchanged.
        if (savedState != null && savedState.equals("1") && savedBonne_reponse.equals("1"))
        {
            if (savedStateOnline.equals("0"))
            {

            } else{

            }
        }
        /* Verify the state */

        verifyState();

        /* Verify the NetworkTimeout */
        verifyRetry();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the banner while the activity is in the background stops its refresh until
        // onResume resumes it.
        if (mAdView != null)
            mAdView.pause();
    }

    /**
     * Cancelling here means the response listeners for questions and the card update do not run
     * once the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        /* Stop request Volley */
        if (requestQueue!= null)
        {
            requestQueue.cancelAll("MainActivity");
        }

    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released while the
        // activity is still valid.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    /* Process the playing Button */
    public void showGame(View view) {
        // Same check as verifyRetry: a saved timeout flag of "1" swaps the play button for the
        // retry text and button instead of sending a request; any other value goes to
        // callQuestionMethod.
        if (savednetWorkTimeout != null)
        {

            if (savednetWorkTimeout.equals("1"))

            {
                buttonPlaygame.setVisibility(View.GONE);
                txtRetry.setVisibility(View.VISIBLE);
                btRetry.setVisibility(View.VISIBLE);
            }

            else
            {
                callQuestionMethod();
            }
        } else
        {
            Log.i(LOG_TXT, "Inside Else 2");
            callQuestionMethod();
        }
    }

    /**
     * Opens ShowQuestionActivity with "intent" set to "update_state" and no question extras,
     * unlike callShowQuestion, which sends "newquestion" with the question and its four choices.
     */
    public void resendData(View view)
    {
        Intent intent = new Intent(MainActivity.this, ShowQuestionActivity.class);
        intent.putExtra("intent", "update_state");
        startActivity(intent);
    }

    /**
     * Maps the saved challenge type to its id, for example "gencMoyens" gives "2", then shows the
     * spinner if no unanswered row is stored and always sends a new request.
     */
    void callQuestionMethod()
    {
        /* First we check if the user play General Culture Classiques or General Culture Moyen or General */

        if (savedChalengeType.equals("gencClassiques"))
        {
            savedInChalenId = "1";
        } else if (savedChalengeType.equals("gencMoyens"))
        {
            savedInChalenId = "2";
        } else if (savedChalengeType.equals("gensClassiques"))
        {
            savedInChalenId = "4";
        }

        // Only the row count is used here: zero unanswered questions means the player must wait
        // for the server, so the button is hidden and the spinner shown.
        Cursor cursor1 = obviVelDB.rawQuery("SELECT * FROM questions WHERE status = 0 ORDER BY RANDOM() LIMIT 1", null);
        if (cursor1.getCount() == 0)
        {
            runOnUiThread(new Runnable() {
                public void run() {
                    buttonPlaygame.setVisibility(View.GONE);
                    spinnerDownloadContent.setVisibility(View.VISIBLE);
                }
            });
        }
        cursor1.close();

        // Both branches make the same call, so the request goes out whether or not
        // savedStateOnline is null.
        if (savedStateOnline != null)
        {
            SelectQuestion(savedInChalenId, savedUserId);
        } else
        {
            SelectQuestion(savedInChalenId, savedUserId);
        }
    }

    /*
    * POST user Carte
    * @param carteNumber
    * */

    private void updateCarteUser(final String carteNumber)
    {
        // POSTs the card number and user id; a success reply is recorded by getUsersInfoTwo. The
        // error listener does nothing, so after a failure save_update_carte stays unset and
        // updateCarteonline sends the request again on the next onCreate.
        stringRequest = new StringRequest(Request.Method.POST, gblString.updateCarteUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String answer) {
                Log.i("Answer", answer);
                getUsersInfoTwo(answer);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when it builds the form body, so carteNumber and savedUserId
            // are read at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("carteNumber", carteNumber);
                params.put("userId", savedUserId);
                return params;
            }
        };

        stringRequest.setTag(TAG);
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

    /*
    * GET Answer Update Carte
    * @param s The json To Parse
    *
    * */
    public void getUsersInfoTwo(String s) {
        // Records success only when the reply's "error" field is the string "false"; a reply
        // without that field throws JSONException, which is printed and leaves the flag unset.
        JSONObject c = Utils.toJson(s);
        if (c != null) {
            try {
                String valErr = c.getString("error");
                if (valErr.equals("false")) {
                    // Writes "1" to the "" file, the same store and key updateCarteonline reads,
                    // which stops later card updates.
                    saveState(this, gblString.save_update_carte, "1");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*
   * Requests new questions from the server
   * and stores them in the database
   * */
    public void SelectQuestion(final String type, final String userId)
    {
        // The type argument is only printed; the form body posted below carries a fixed typeGame
        // of "1" and the user id.
        System.out.println("MainActivity TYPE " + type);
        System.out.println("MainActivity USERID " + userId);
        // Each successful reply goes to getJsonAnswer, which stores the questions and may open the
        // first one.
        stringRequest = new StringRequest(Request.Method.POST, callApi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // do stuff with the response
                        getJsonAnswer(s);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {

                        Log.i(LOG_TXT, error.toString());

                        int statusCode;

                        // A failure with an HTTP body is sorted by status code; a failure without
                        // one, such as a timeout or no connection, goes to the branch below.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            //statusCode stroe the error code
                            statusCode = error.networkResponse.statusCode;

                            // A 404 from the question endpoint opens the update dialog instead of
                            // the lost-connection toast.
                            if (statusCode == 404)
                            {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        downloadUPdate();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        toast = Toast.makeText(MainActivity.this, gblString.lostcon, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                });

                                // Restores the play button and hides the spinner so the player can
                                // try again.
                                hideGame.setVisibility(View.VISIBLE);
                                buttonPlaygame.setVisibility(View.VISIBLE);
                                spinnerDownloadContent.setVisibility(View.GONE);

                            }

                        } else
                        {

                            // Only the timeout and no-connection case is logged; every error type
                            // in this branch ends in the same toast and UI reset below.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                                Log.i("Status code Else If 1 ", context.getString(R.string.error_network_timeout));

                            } else if (error instanceof AuthFailureError) {

                            } else if (error instanceof ServerError) {

                            } else if (error instanceof NetworkError) {

                            } else if (error instanceof ParseError) {
                            }

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    toast = Toast.makeText(MainActivity.this, gblString.lostcon, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });

                            hideGame.setVisibility(View.VISIBLE);
                            buttonPlaygame.setVisibility(View.VISIBLE);
                            spinnerDownloadContent.setVisibility(View.GONE);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // typeGame is always "1"; userId is the value passed in, normally savedUserId.
                Map<String, String> params = new HashMap<String, String>();
                params.put("typeGame", "1");
                params.put("userId", userId);
                return params;
            }
        };

        stringRequest.setTag(TAG);
        // Adding request to request queue
        requestQueue.add(stringRequest);
    }

    /*  get json answer */
    public void getJsonAnswer(String s)
    {
        // Expects a JSON array of objects that each carry an "error" field. A body that is not an
        // array throws JSONException, which is printed, so the screen stays as it was, with the
        // spinner still shown if callQuestionMethod showed it.
        try {
            JSONArray a = new JSONArray(s);
            // Clearing the flag here lets the first stored question of this reply open the
            // question screen.
            questionExsist = false;

            for (int i = 0; i < a.length(); ++i) {
                JSONObject c = a.getJSONObject(i);
                String valErr = c.getString("error");

                if (valErr.equals("false")) {
                    // Each question's fields are copied into gblString and then inserted; later
                    // entries overwrite these fields.
                    gblString.numero_question = c.getString("numero_question");

                    gblString.question = c.getString("question");

                    gblString.choix = c.getString("choix");

                    gblString.reponse = c.getString("reponse");

                    gblString.categorie_id = c.getString("categorie_id");

                    insertQuestion(gblString.numero_question, gblString.categorie_id, gblString.question, gblString.choix, gblString.reponse);

                } else if (valErr.equals("true")) {

                    /* SHOW Button */

                    hideGame.setVisibility(View.VISIBLE);
                    buttonPlaygame.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores one question as unanswered (status '0') with today's date as dd-MM-yyyy text, the
     * format CompareDate and deleteBydate parse back.
     */
    public void insertQuestion(String numeroQuestion, String categoryId, String question, String choix, String reponse) {

        /* Get Current Date */
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        try {
            // The statement is compiled per call and closed after execute; if bindString or
            // execute throws, the catch below prints the error and the statement is not closed
            // here.
            SQLiteStatement insertStmt = obviVelDB.compileStatement("INSERT INTO questions (numero_question, categorie_id, question, choix, reponse, insertDate, status) VALUES (? , ? , ? , ? , ?, ?, '0')");
            insertStmt.bindString(1, numeroQuestion);
            insertStmt.bindString(2, categoryId);
            insertStmt.bindString(3, question);
            insertStmt.bindString(4, choix);
            insertStmt.bindString(5, reponse);
            insertStmt.bindString(6, dateFormat.format(date));
            insertStmt.execute();
            insertStmt.close();
            txtTag = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This runs even when the insert threw, so an unanswered row that is already stored is
        // still offered. Only the first question of a reply starts ShowQuestionActivity; the
        // others stay stored for the next ones.
        if (!questionExsist) {
            questionExsist = true;
            calData();
        }
    }

    /**
     * Forwards to updateUserQuestion; insertQuestion reaches the question screen only through
     * here.
     */
    void calData() {
        updateUserQuestion();
    }

    /* Get Opened Question */
    public void updateUserQuestion() {
        // Picks one random unanswered row, copies its fields into gblString, splits its choices
        // and opens the question screen; with no such row it shows the spinner instead.
        String userQuestion = "", choixAnswer = "";

        try {

            String countQuizQuery = "SELECT * FROM questions WHERE status = 0 ORDER BY RANDOM() LIMIT 1";

            Cursor cursor = obviVelDB.rawQuery(countQuizQuery, null);
            int idquestiontIndex = cursor.getColumnIndex("question");
            int answerIndex = cursor.getColumnIndex("choix");
            int brpIndex = cursor.getColumnIndex("reponse");
            int questionNoIndex = cursor.getColumnIndex("numero_question");

            int dateIndex = cursor.getColumnIndex("insertDate");

            if (cursor.getCount() > 0) {
                // The query has LIMIT 1, so the loop below runs once and the values it reads
                // belong to a single row.
                gblString.Questions.clear();

                if (cursor.moveToFirst()) {
                    do {
                        userQuestion = cursor.getString(idquestiontIndex);
                        gblString.answer = cursor.getString(answerIndex);
                        gblString.brp = cursor.getString(brpIndex);
                        // choixAnswer is read from the reponse column and is passed on as
                        // "bonne_reponse"; gblString.answer holds the choix text used for
                        // splitting.
                        choixAnswer = cursor.getString(brpIndex);

                        gblString.questionNo = cursor.getString(questionNoIndex);
                        gblString.userQuestion = cursor.getString(idquestiontIndex);

                        // Deletes the row if its insert date is a day or more old, but the values
                        // already read from it are still used below to open the question.
                        CompareDate(cursor.getString(dateIndex), cursor.getString(questionNoIndex));


                    } while (cursor.moveToNext());
                }
                cursor.close();

                // The choix text must hold at least four entries numbered from 1, separated by
                // ";". For "1-Paris;2-Lyon;3-Nice;4-Lille", entry i is split on "(i+1)-", so
                // "2-Lyon" split on "2-" gives ["", "Lyon"] and index 1 is kept.
                String strAfterSplit[] = gblString.answer.split(";");
                String[] answerAfterSplit = new String[strAfterSplit.length];
                int[] orderAnswer = new int[strAfterSplit.length];

                int index = 1;
                for (int i = 0; i < strAfterSplit.length; i++, index++) {
                    String[] afterSplitTwo = strAfterSplit[i].split(index + "-");

                    answerAfterSplit[i] = afterSplitTwo[1];
                    orderAnswer[i] = index;
                }

                // Fewer than four entries, or an entry without its "n-" prefix, throws an index
                // exception here that the catch below prints, and no screen opens.
                callShowQuestion(userQuestion, choixAnswer, answerAfterSplit[0], answerAfterSplit[1], answerAfterSplit[2], answerAfterSplit[3]);
            } else
            {
                // With no unanswered row the spinner is shown and the challenge id is set, but no
                // request is sent from here.
                cursor.close();
                buttonPlaygame.setVisibility(View.GONE);
                spinnerDownloadContent.setVisibility(View.VISIBLE);
                if (savedChalengeType.equals("gencClassiques"))
                {
                    savedInChalenId = "1";
                } else if (savedChalengeType.equals("gencMoyens"))
                {
                    savedInChalenId = "2";
                } else if (savedChalengeType.equals("gensClassiques"))
                {
                    savedInChalenId = "4";

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call intent Show Question Activity.
     * @param question
     * @param choixAnswer
     * @param r1
     * @param r2
     * @param r3
     * @param r4
     *
     * */
    void callShowQuestion(String question, String choixAnswer, String r1, String r2, String r3, String r4)
    {

        // Both the button and the spinner are hidden while the question screen is open.
        buttonPlaygame.setVisibility(View.GONE);
        spinnerDownloadContent.setVisibility(View.GONE);

        // ShowQuestionActivity reads "intent" = "newquestion", the question, the four choices and
        // "bonne_reponse" from these extras.
        Intent intent = new Intent(MainActivity.this, ShowQuestionActivity.class);
        intent.putExtra("intent", "newquestion");
        intent.putExtra("question", question);
        intent.putExtra("r1", r1);
        intent.putExtra("bonne_reponse", choixAnswer);
        intent.putExtra("r2", r2);
        intent.putExtra("r3", r3);
        intent.putExtra("r4", r4);

        startActivity(intent);

        //Update the question status from zero to one
        updateQuestion(gblString.questionNo);
    }

    /**
     * Returns an open cursor; the caller has to close it.
     */
    public Cursor verifyIdquestion(String idQuestion) {
        String query = "SELECT id FROM questions WHERE numero_question = ?";
        return obviVelDB.rawQuery(query, new String[]{String.valueOf(idQuestion)});
    }

    /**
     * The result depends only on getCount; moveToLast does not change it. The cursor is closed
     * before returning.
     */
    public boolean valExist(final String numeroQuestion) {
        String query = "SELECT * FROM questions WHERE numero_question = ?";
        Cursor cursor = obviVelDB.rawQuery(query, new String[]{String.valueOf(numeroQuestion)});

        cursor.moveToLast();

        boolean flag;

        if (cursor.getCount() > 0) {
            // question does exist
            flag = true;

            Log.v("tag", "2 else  " + cursor.getCount());
        } else {
            flag = false;
            Log.v("tag", "if 1 " + cursor.getCount());
        }
        cursor.close();

        return flag;

    }

    //count how many record in table
    public int getCatCount(String idCategorie) {
        // COUNT always returns exactly one row, so moveToFirst succeeds and a category with no
        // questions gives 0.
        String countQuery = "SELECT COUNT(categorie_id) FROM questions WHERE categorie_id = ?";
        Cursor cursor = obviVelDB.rawQuery(countQuery, new String[]{String.valueOf(idCategorie)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // return count
        return count;
    }

    /**
     * Returns true only when at least one row was removed; an exception is printed and reported as
     * false.
     */
    public boolean delQuestionByCat(String idCategorie) {
        boolean good = false;

        try {
            if (obviVelDB.delete("questions", "categorie_id=?", new String[]{idCategorie}) > 0) {
                good = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return good;
    }

    public void callActivityChalengers()
    {

        // finish() removes this screen, so the back key on the challengers screen does not return
        // here.
        Intent intent = new Intent(MainActivity.this, GenieChallengersView.class);
        startActivity(intent);
        finish();
    }


    /**
     * Writes to the default preferences, the store from which fullPublicite, verifyState,
     * changeBtTitle and updateCarteonline read "nombreQuestion".
     */
    public void SaveInt(String key, int value)
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    /* Full Screen publicite */
    public void fullPublicite()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Integer nombreGagne = sharedPreferences.getInt("nombreQuestion", 0);

        // All four entries are the same drawable, so each of the four counts shows the same image.
        timeNames = new ArrayList<Integer>();
        timeNames.add(R.drawable.pub1);

        timeNames.add(R.drawable.pub1);

        timeNames.add(R.drawable.pub1);

        timeNames.add(R.drawable.pub1);

        Integer resourceId = null;

        if (nombreGagne == 1 || nombreGagne == 4 || nombreGagne == 8 || nombreGagne == 11)
        {
            if (nombreGagne == 1)
            {
                resourceId = timeNames.get(0);
            } else if(nombreGagne == 4)
            {
                resourceId = timeNames.get(1);
            } else if(nombreGagne == 8)
            {
                resourceId = timeNames.get(2);
            } else if(nombreGagne == 11)
            {
                resourceId = timeNames.get(3);
            }

            fullScreen = new Intent(this, FullscreenActivity.class);

            if (resourceId != null)
            {
                fullScreen.putExtra("imageName", resourceId.toString());
            }

            startActivity(fullScreen);
        }
    }

    void verifyState()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Integer nombreQuestionMoeyen = sharedPreferences.getInt("nombreQuestion", 0);
        // The >= 8 test alone decides; any value that passes it is already non-zero.
        if (nombreQuestionMoeyen != 0 && nombreQuestionMoeyen >= 8)
        {
            /* Go to the challengers screen */
            callActivityChalengers();
        }
    }

    void verifyRetry()
    {
        if (savednetWorkTimeout != null)
        {

            if (savednetWorkTimeout.equals("1"))

            {
                buttonPlaygame.setVisibility(View.GONE);
                txtRetry.setVisibility(View.VISIBLE);
                btRetry.setVisibility(View.VISIBLE);
            }

            else
            {
                buttonPlaygame.setVisibility(View.VISIBLE);
                txtRetry.setVisibility(View.GONE);
                btRetry.setVisibility(View.GONE);
            }
        } else
        {
            buttonPlaygame.setVisibility(View.VISIBLE);
            txtRetry.setVisibility(View.GONE);
            btRetry.setVisibility(View.GONE);
        }

        // Logs the flag value that was read in onCreate.
        Log.i("On VerifyRetry", savednetWorkTimeout);
    }

    /* Change Bt title */
    public void changeBtTitle()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Integer nombreQuestion = sharedPreferences.getInt("nombreQuestion", 0);

        if (nombreQuestion >= 1)
        {
            if (savednetWorkTimeout != null)
            {

                if (savednetWorkTimeout.equals("1"))

                {
                } else
                {
                    if (savedStateOnline != null)
                    {
                        buttonPlaygame.setText("Nouvelle Question");
                    } else
                    {
                        buttonPlaygame.setText("Nouvelle Question");
                    }
                }
            } else
            {
                if (savedStateOnline != null)
                {
                    buttonPlaygame.setText("Nouvelle Question");
                } else
                {
                    buttonPlaygame.setText("Nouvelle Question");
                }
            }
        }
    }

    /*
    * Fetch Carte nuber Verify if its already updated
    * Else then we call the UpdateCarte method
    *
    * */

    void updateCarteonline()
    {
        // Sends the card number only after at least one counted question and only while the
        // success flag is not "1".
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Integer nombreQuestion = sharedPreferences.getInt("nombreQuestion", 0);

        if (nombreQuestion >= 1)
        {
            /* Get update Carte state from SharedPreferences */
            sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);

            // The stored value must parse as an integer; a missing key reads as "0", so the update
            // is sent.
            Integer stateUpdate = Integer.parseInt(sharedPreferences.getString(gblString.save_update_carte, "0"));

            if (stateUpdate != 1)
            {
                /* Call */
                updateCarteUser(savedCarteNumber);
            }
        }
    }


    /* SharedPreferences */
    public void saveState(Context context, String saveUpdateCarte, String state) {
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString(saveUpdateCarte, state).apply();
    }

    /* Answered questions inserted less than a day ago get deleted and new ones are requested */
    public void deleteBydate()
    {

        Date date2;

        String strInsertDate;

        /* Get Current Date and Time */
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();

        //Format of the date defined in the input String
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Cursor cursor1 = obviVelDB.rawQuery("SELECT * FROM questions WHERE status = 1 LIMIT 10", null);
        int idquestiontIndex = cursor1.getColumnIndex("insertDate");

        int questionNoIndex = cursor1.getColumnIndex("numero_question");

        if (cursor1.getCount() > 0)
        {
            if (cursor1.moveToFirst()) {
                do {
                    strInsertDate = cursor1.getString(idquestiontIndex);

                    // The current row's question number is also stored in gblString.questionNo,
                    // which is the value callShowQuestion later uses to mark a question answered.
                    gblString.questionNo = cursor1.getString(questionNoIndex);

                    try {

                        //Setting the date to the given date
                        date2 = sdf.parse(strInsertDate);

                        //Get msec from each, and subtract.
                        long diff = sdf.parse(dateFormat.format(date)).getTime() - date2.getTime();

                        System.out.println("Q NO " + gblString.questionNo + " Nombre of The Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

                        if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < 1) {
                            // Each deleted row sends its own new request, so one call can send up
                            // to 10 requests.
                            delQuestion(gblString.questionNo);
                            SelectQuestion(savedInChalenId, savedUserId);

                            Log.i("Not Superieur a ", String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } while (cursor1.moveToNext());
            }
        }
    }

    /**
     * Opens or creates the "Obvivel" database and its questions table; id is the row key,
     * numero_question is not unique, and status holds '0' for unanswered or 1 once shown.
     */
    public void createDB() {
        try {
            obviVelDB = openOrCreateDatabase("Obvivel", MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "CREATE TABLE IF NOT EXISTS questions (id INTEGER PRIMARY KEY, numero_question INTEGER, categorie_id INTEGER, question VARCHAR, choix VARCHAR, reponse VARCHAR, insertDate VARCHAR, status VARCHAR)";
            // IF NOT EXISTS makes this safe to run on every onCreate without losing rows stored
            // earlier.
            obviVelDB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //delete quation by number question
    public boolean delQuestion(String questionId) {
        boolean good = false;

        try {
            if (obviVelDB.delete("questions", "numero_question=?", new String[]{questionId}) > 0) {
                good = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return good;
    }

    /* Update Question */
    public void updateQuestion(String numeroQuestion) {

        try {

            String sql = "UPDATE questions SET  status = 1 WHERE numero_question = ? ";

            SQLiteStatement insertStmt = obviVelDB.compileStatement(sql);
            insertStmt.bindString(1, numeroQuestion);

            insertStmt.execute();
            insertStmt.close();

            updateQuestionDB = true;

        } catch (Exception ex) {
        }
    }

    /**
     * Shown when the question endpoint answers 404. "Oui" opens the store page for this package
     * through the market scheme, falling back to the web page when no app handles that scheme.
     */
    void downloadUPdate()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setTitle("Mettre \u00e0 jour");

        builder.setMessage(gblString.strUpdate);
        builder.setPositiveButton("Oui",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
        builder.setNegativeButton("Non",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same challenge mapping as callQuestionMethod, but it sends the request without checking
     * stored rows or showing the spinner.
     */
    public void RequesTedNetworkQuestion()
    {
        if (savedChalengeType.equals("gencClassiques"))
        {
            savedInChalenId = "1";
        } else if (savedChalengeType.equals("gencMoyens"))
        {
            savedInChalenId = "2";
        } else if (savedChalengeType.equals("gensClassiques"))
        {
            savedInChalenId = "4";
        }

        SelectQuestion(savedInChalenId, savedUserId);
    }

    /**
     * The opposite threshold from deleteBydate: a row one day or more old, counted in whole days
     * from the dd-MM-yyyy date, is deleted; a text that cannot be parsed is printed and the row is
     * kept.
     */
    public void CompareDate(String questionCreationDate, String numeroQuestion)
    {
        Date date2;

        //Create format object:
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        System.out.println("Date Now " + dateFormat.format(date));


        //Format of the date defined in the input String
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {

            date2 = sdf.parse(questionCreationDate);

            //Get msec from each, and subtract.
            long diff = sdf.parse(dateFormat.format(date)).getTime() - date2.getTime();
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= 1) {

                delQuestion(numeroQuestion);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * mAdView must already have been found in onCreate; loadAd is called on it without a null
     * check.
     */
    public void showAddBanner()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /*  Save Cancel Activity */
    public void saveCancel(Context context, String saveCancelAction, String state) {
        String savedCancelAction;

        SharedPreferences sharedPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(saveCancelAction, state).apply();

        /* Get Values from sharedpreferences */
        savedCancelAction = sharedPrefs.getString(saveCancelAction, "");

        if (!TextUtils.isEmpty(savedCancelAction))
        {
            if (savedCancelAction.equals("1"))
            {
                cancelActivity();
            }
        }

    }
    /* Handle the Back key through onBackPressed */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Build.VERSION.SDK is the API level as a string; from level 6 up, the first back press
        // (no repeat) goes to onBackPressed and the key event is consumed.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * super.onBackPressed is not called, so back does not finish this activity; saveCancel moves
     * the user to the home screen instead.
     */
    @Override
    public void onBackPressed() {

        saveCancel(this, gblString.onDestroyMain, "1");
    }

    /**
     * Starts the launcher's home screen in a new task; this activity stays in its own task rather
     * than being finished.
     */
    public void cancelActivity()
    {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
