/*
 * Runs one timed quiz question. onCreate fills the question and four answer buttons from intent
 * extras, and setUptChronometere starts a countdown. A tap (questionChosen) or a timeout both lead
 * to controlGame, which posts a correct answer's point with insertPlayerStat and, for challenge id
 * "4", also fetches the leader list with getGagnant. Once that post is answered, or fails to
 * connect, callUpdateGame opens MainActivity for the next question or ends the game according to
 * the challenge type. Question count, score and remaining time are kept in the default
 * preferences, while flags such as state, choice and stateOnline are kept in a private preference
 * file.
 */
package com.obvivel.obvivel;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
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

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.obvivel.geniestype.GenieChallengersView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

/**
 * The sharedPreferences field is repointed by several helpers. showStak and questionChosen set it
 * to the private file, while showStat, SaveInt and saveSharelastime set it to the default
 * preferences. So a plain read through the field depends on which helper ran last, and callers
 * below rely on a save helper having run just before.
 */
public class ShowQuestionActivity  extends AppCompatActivity {

    /**
     * Set on both StringRequests (insertGagant and insertPlayerStat), so that onStop can cancel
     * the pending stat and winner posts with one call.
     */
    public static final String TAG = "RegisterActivity";
    String pastQ,pastRe1, pastRe2, pastRep3, pastRep4,intentVal;
    Button btnQuestion;
    TextView tv,fsTxt;
    ProgressBar loding,pBar;
    CountDownTimer countdownTimer;
    JsonArrayRequest request;
    /**
     * logtimer holds the whole seconds left as of the last countdown tick; cancel_Timer saves it
     * when the player backs out. pStatus is the progress bar position, which the bar thread counts
     * up to 100.
     */
    int logtimer, pStatus = 0;
    boolean alreadyChoice = false;
    final Context context = this;
    private Handler handler = new Handler();
    String savedBonne_reponse,began_update="",savedStateOnline,choice,savedactivityTag;
    /**
     * tempScore is 1 right after a correct answer, and that value tells controlGame to post the
     * point. The stat response handlers set it back to 0, so the next controlGame call moves on
     * instead of posting again.
     */
    int saveLastTime,tempScore = 0, nombreQuestion,savedQuestionValue,savedScoreValue;

    private String LOG_TXT = "ShowQuestionActivity";
    String  savedCarteNumber,savedChalengeType,savedUserId,savedState,savedgetOnlineScore,savedInChalenId;
    Intent intent;List<Button> buttons = new ArrayList<>();
    AllStringValue gblString,gblList,gblInt;
    SharedPreferences sharedPreferences;RequestQueue requestQueue;StringRequest stringRequest;Toast toast;
    RelativeLayout relativeLayoutshowGame;
    /**
     * endGame turns true on the first answer and when the question limit is reached.
     * questionChosen ignores taps while it is true, and cancel_Timer uses it to tell an answered
     * question from an open one.
     */
    boolean endGame = false,sendDataOnline = false;
    // The question screen created last and not yet destroyed, for PhoneStateBroadcastReceiver
    public static ShowQuestionActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_question);
        current = this;
        gblString = new AllStringValue();
        gblList = new AllStringValue();
        gblInt = new AllStringValue();
        // The shared Volley queue; insertGagant and insertPlayerStat add their requests to it
        // directly, so the TAG cancel in onStop reaches them.
        requestQueue = AppController.getInstance().getRequestQueue();
        Utils.activityLaunch(this,LOG_TXT);

        btnQuestion = findViewById(R.id.buttonQuestion);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),"DejaVuSans.ttf");
        btnQuestion.setTypeface(custom_font);

        gblString.rep1 = findViewById(R.id.button0);
        gblString.rep2 = findViewById(R.id.button1);
        gblString.rep3 = findViewById(R.id.button2);
        gblString.rep4 = findViewById(R.id.button3);

        relativeLayoutshowGame = findViewById(R.id.relativeLayoutshowGame);
        loding = findViewById(R.id.loding_progress);
        buttons.add(gblString.rep1);
        buttons.add(gblString.rep2);
        buttons.add(gblString.rep3);
        buttons.add(gblString.rep4);
        tv = findViewById(R.id.timeTextView);
        fsTxt = findViewById(R.id.finalScoreTextview);
        pBar = findViewById(R.id.progressBar1);
        // Identity values and flags are read from the private preference file first. Further down,
        // the field is repointed to the default preferences for the timer and counters.
        sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // gblString is a new instance created in this onCreate, so the category id is appended to
        // its question URL once per screen.
        gblString.getQuestionUrl += sharedPreferences.getString("categoryId","");
        savedUserId = sharedPreferences.getString("userId","");
        savedChalengeType = sharedPreferences.getString("chalengeId","");
        savedgetOnlineScore = sharedPreferences.getString("onlinescore", "");
        savedState = sharedPreferences.getString(gblString.state,"");
        savedBonne_reponse = sharedPreferences.getString(gblString.bonne_reponse,"");
        savedStateOnline = sharedPreferences.getString(gblString.stateOnline,"");
        choice = sharedPreferences.getString(gblString.choice,"");
        savedStateOnline = sharedPreferences.getString(gblString.stateOnline,"");
        // Marks onDestroyMain as "0" in the private file each time this screen is created.
        saveCancel(this,gblString.onDestroyMain,"0");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // logtimer is the remaining seconds stored by saveTimerInfo when the player backed out of
        // a question. A value of 0 means the question starts fresh.
        saveLastTime =  sharedPreferences.getInt("logtimer",0);
        savedCarteNumber = sharedPreferences.getString("carteNumber","");
        gblString.getPlayersPoint += savedUserId;
        // showStak reloads the identity values and ends in showStat, which leaves the field on the
        // default preferences that the branches below read.
        showStak();
        intent = getIntent();

        intentVal = intent.getStringExtra("intent");
        // Without an "intent" extra nothing below runs: no text is set and no countdown starts.
        if(intentVal != null) {
            if (intentVal.equals("newquestion")) {
                pastQ = intent.getStringExtra("question");
                pastRe1 = intent.getStringExtra("r1");
                pastRe2= intent.getStringExtra("r2");
                pastRep3= intent.getStringExtra("r3");
                pastRep4= intent.getStringExtra("r4");
                gblString.brp = intent.getStringExtra("bonne_reponse");
                // A state of "0" marks the question as open; questionChosen turns it to "1".
                saveState(this, gblString.state, "0");

                // A saved time above 1 second means this question is being resumed after backing
                // out. The counter is then raised only when the stored choice flag is "1", which
                // cancel_Timer writes when the question had already been answered. A resumed
                // unanswered question (choice "0") therefore does not raise the count again.
                if (saveLastTime > 1) {
                    if(choice.equals("1")) {
                        gblString.shareReferenceQuestion = sharedPreferences.getInt("nombreQuestion", 0);
                        // Example: a stored count of 4 becomes 5; it is saved back and showStat
                        // displays it as score/5.
                        nombreQuestion = gblString.shareReferenceQuestion + 1;
                        SaveInt(gblInt.StrnumberofQuestion, nombreQuestion);
                        showStat();
                    }

                } else if (saveLastTime <= 1) {
                    gblString.shareReferenceQuestion = sharedPreferences.getInt("nombreQuestion", 0);
                    nombreQuestion = gblString.shareReferenceQuestion + 1;
                    SaveInt(gblInt.StrnumberofQuestion, nombreQuestion);
                    showStat();
                }
                btnQuestion.setText(pastQ);
                gblString.rep1.setText(pastRe1);
                gblString.rep2.setText(pastRe2);
                gblString.rep3.setText(pastRep3);
                gblString.rep4.setText(pastRep4);
                // Starts the progress thread and the countdown, resuming from saveLastTime when a
                // time was saved.
                setUptChronometere();

            }else if(intentVal.equals("update_state")) {
                // "update_state" shows only the loader and posts a point of 1 at once, without
                // showing a question or starting a timer. The response handlers then continue
                // through callUpdateGame, as they do after a correct answer.
                relativeLayoutshowGame.setVisibility(View.GONE);
                loding.setVisibility(View.VISIBLE);

                // Maps the stored challenge type to the server's game_type_id: "gencClassiques"
                // gives "1", "gencMoyens" gives "2" and "gensClassiques" gives "4". Any other type
                // leaves savedInChalenId as it was.
                if (savedChalengeType.equals("gencClassiques")) {
                    savedInChalenId = "1";
                } else if (savedChalengeType.equals("gencMoyens")) {
                    savedInChalenId = "2";
                } else if (savedChalengeType.equals("gensClassiques")) {
                    savedInChalenId = "4";
                }
                tempScore = 1;
                Log.i("Save User Id", savedUserId);
                Log.i("Save Carte Number", savedCarteNumber);
                Log.i("Score Val", String.valueOf(tempScore));
                Log.i("Update Url", gblString.updatePlayerStatUrl);
                Log.i("Save Chalenge Id", savedInChalenId);
                Log.i("Tage", "tag");
                insertPlayerStat(this, savedUserId, savedCarteNumber, String.valueOf(tempScore), gblString.updatePlayerStatUrl, savedInChalenId, "tag");
            }else if(intentVal.equals("update_state_two")){
                Log.i(LOG_TXT,"Update");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the remaining time through the field, which the helpers run during onCreate
        // leave on the default preferences.
        saveLastTime =  sharedPreferences.getInt("logtimer",0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears current only while it still refers to this instance, so destroying an older
        // screen does not clear a newer one that replaced it.
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending stat and winner posts tagged with TAG; Volley then delivers no
        // response to their listeners.
        if(requestQueue != null){
            requestQueue.cancelAll(TAG);
        }
    }

    /**
     * Shows "score/questions" from the default preferences; for example, 3 correct answers out of
     * 5 questions gives "3/5". Both branches produce the same format, and with 0 questions the
     * text view is left unchanged.
     */
    public void showStat(){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedScoreValue = sharedPreferences.getInt("score",0);
        savedQuestionValue =  sharedPreferences.getInt("nombreQuestion",0);
        if(savedQuestionValue !=0) {
            if (savedScoreValue != 0) {
                String score =  savedScoreValue + "/" + savedQuestionValue;
                fsTxt.setText(score);
            } else {
                String score =  "0" + "/" + savedQuestionValue;
                fsTxt.setText(score);
            }

        }
    }
    /**
     * commit writes synchronously, so a following read, such as the one in callUpdateGame, sees
     * the new value. It also repoints the field to the default preferences.
     */
    public void SaveInt(String value,int int_val){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(value, int_val);
        editor.commit();
    }
    /**
     * Writes a string flag to the private file with apply, which updates the in-memory values at
     * once and writes to disk in the background.
     */
    public static void saveState(Context c, String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = c.getSharedPreferences("",Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value).apply();
    }

    /**
     * Performs the same private-file write as saveState, as an instance method.
     */
    public void saveChoice(Context c, String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = c.getSharedPreferences("",Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value).apply();

    }
    /**
     * Reloads identity values from the private file, then refreshes the score text; showStat
     * leaves the field on the default preferences.
     */
    public void showStak(){
        sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        savedUserId = sharedPreferences.getString("userId","");
        savedChalengeType = sharedPreferences.getString("chalengeId","");
        savedgetOnlineScore = sharedPreferences.getString("onlinescore", "");
        savedCarteNumber = sharedPreferences.getString("carteNumber","");
        showStat();
    }

    /**
     * The tapped view's tag holds its answer number, which is compared with gblString.brp, the
     * correct number taken from the intent. The countdown is cancelled first so that its onFinish
     * cannot also call controlGame.
     */
    public void questionChosen(View view) {
        countdownTimer.cancel();
        sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // The endGame guard, together with the buttons disabled below, makes a second tap during
        // the two-second pause do nothing.
        if(!endGame) {
            // Clearing the saved remaining time makes a later question start a full countdown.
            // saveSharelastime also repoints the field to the default preferences before the score
            // is read below.
            saveLastTime = 0; saveSharelastime("logtimer",0);
            endGame = true;
            saveState(this, gblString.state, "1");
            if (view.getTag().toString().equals(gblString.brp)) {
                saveState(this, gblString.bonne_reponse, "1");
                saveState(this, gblString.stateOnline, "0");
                Log.i(LOG_TXT, "Controle Game");

                // Example: a stored score of 2 becomes 3, and tempScore goes from 0 to 1, which
                // makes controlGame post the point.
                gblString.shareReferencescore = sharedPreferences.getInt("score", 0);
                int score = gblString.shareReferencescore + 1;
                tempScore++;
                SaveInt("score", score);
                setGreenColor(view.getTag().toString());
            } else {
                // On a wrong answer, the correct button turns green and the tapped one turns red.
                setGreenColor(gblString.brp);
                setRedColor(view.getTag().toString());

            }
            gblString.rep1.setEnabled(false);
            gblString.rep2.setEnabled(false);
            gblString.rep3.setEnabled(false);
            gblString.rep4.setEnabled(false);

            // Keep the answer colours visible for two seconds before moving on
            new CountDownTimer(2 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    resetDrawable();
                    showStat();  controlGame();
                }
            }.start();
        }
    }

    /**
     * Runs on back press. It acts only when a countdown exists and at least one whole second was
     * left at the last tick. The choice flag records whether the question was already answered,
     * and onCreate reads that flag when the question is shown again.
     */
    public void cancel_Timer(){
        Log.i("Cancel Timer","1");
        if(countdownTimer != null) {
            Log.i("Cancel Timer","2");
            countdownTimer.cancel();
            // When logtimer is 0, the countdown is only stopped and the screen stays where it is.
            if (logtimer >= 1) {
                Log.i("Cancel Timer","3");
                if(endGame) {
                    Log.i("Cancel Timer","4");
                    saveState(this,gblString.choice,"1");
                    saveTimerInfo();
                }else if(!endGame) {

                    Log.i("Cancel Timer","5");

                    saveState(this,gblString.choice,"0");
                    saveTimerInfo();
                }
            }
        }
    }
    /**
     * Saves the remaining seconds with commit and reads them back through the field, which now
     * points at the default preferences. Because cancel_Timer only calls this with logtimer of at
     * least 1, the read gives more than 0 and MainActivity opens.
     */
    public void saveTimerInfo(){
        Log.i("Cancel Timer","6");
        saveSharelastime("logtimer",logtimer);
        if(sharedPreferences.getInt("logtimer", 0) > 0){
            Log.i("Cancel Timer","8");
            callNewQuestion(gblString.back_pressed);
        }

    }


    /**
     * Lowers the stored question count by one when more than one second remained, stopping at 0.
     * For example, a count of 3 becomes 2, while a count of 0 stays 0. shareReferencescore is
     * reused here to hold that count.
     */
    public void soustractionQuestionInfo(){
        if(logtimer>1){
            gblString.shareReferencescore = sharedPreferences.getInt("nombreQuestion",0);

            if(gblString.shareReferencescore >=1) {
                int soustraction = gblString.shareReferencescore - 1;
                SaveInt(gblInt.StrnumberofQuestion, soustraction);
            }
        }
    }

    /**
     * Sets the choice flag to "1", then branches on tempScore. A value of 1 means a correct
     * answer's point still has to be posted; any other value means a wrong answer, a timeout, or a
     * point already handled.
     */
    public void controlGame() {
        alreadyChoice = false;
        saveState(this,gblString.choice,"1");
        if(tempScore == 1) {
            loding.setVisibility(View.VISIBLE);

            if (savedChalengeType.equals("gencClassiques")) {
                savedInChalenId = "1";
            } else if (savedChalengeType.equals("gencMoyens")) {
                savedInChalenId = "2";
            } else if (savedChalengeType.equals("gensClassiques")) {
                savedInChalenId = "4";
            }

            // For id "4", the leader list is fetched while the stat post goes out at the same
            // time, so the two responses can arrive in either order.
            if(savedInChalenId.equals("4")) {
                Log.i(LOG_TXT,"Inside If Savedid egal a 4");
                began_update = gblString.began_update_state1;
                 getGagnant(gblString.getGagnant+"/"+savedInChalenId,this);
                insertPlayerStat(this, savedUserId, savedCarteNumber, String.valueOf(tempScore), gblString.updatePlayerStatUrl, savedInChalenId, "tag");
            }else {
                Log.i(LOG_TXT,"Inside Else Savedid egal a 4");
                began_update = gblString.began_update_state1;
                insertPlayerStat(this, savedUserId, savedCarteNumber, String.valueOf(tempScore), gblString.updatePlayerStatUrl, savedInChalenId, "tag");
            }
        }else{
            // Resets the correct-answer flag and tempScore before callUpdateGame decides the next
            // step.
            saveState(this,gblString.bonne_reponse,"0");
            tempScore = 0;
            callUpdateGame();
        }
    }


    /**
     * Reads score and count through the field; on each path to here a save helper has just left it
     * on the default preferences. The game ends once the count reaches numberofQuestionplay.
     */
    public void callUpdateGame() {
        int score = sharedPreferences.getInt("score", 0);
        int nQ = sharedPreferences.getInt("nombreQuestion", 0);
        if (nQ >= gblString.numberofQuestionplay) {
            endGame = true;
            if (savedChalengeType.equals(gblString.gncc)) {
                callActivityChalengers();
            } else if (savedChalengeType.equals(gblString.gncm)) {
                callActivityChalengers();
            } else if (savedChalengeType.equals(gblString.gnsc)) {
                // In gnsc mode the player wins only with a score of exactly 12. The win is posted
                // with type "4", an empty game number and tag "w"; any other score leads to the
                // lost screen.
                if (score == 12) {
                   insertGagant("4","","w");

                }else{
                    // Clears the saved remaining time so that the next game starts with a full
                    // countdown.
                    saveSharelastime("logtimer",0);
                    startActivity(new Intent(this,LostActivity.class));
                    finish();
               }
            }
        } else if (nQ < gblString.numberofQuestionplay) {
            callNewQuestion(gblString.call_newQ);

        }
    }


    /**
     * Opens MainActivity without extras; the tag is not put into the intent. This activity is not
     * finished, so it stops, and onStop cancels its pending posts.
     */
    public void callNewQuestion(String activityTag) {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as a string. Above level 5, the first back press
        // (repeat count 0) goes to onBackPressed, while held-key repeats fall through to the
        // default handling.
        if ((Integer.parseInt(Build.VERSION.SDK) > 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.i("On Back Pressed","Okeu");
        cancel_Timer();
    }


    /**
     * Performs a GET of the leader list and passes the array to customGagnant. Errors that carry a
     * response show a toast (the update message on 404, otherwise the connection message); errors
     * without a response show nothing.
     */
    public void getGagnant(String url, final Context context) {
         JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("Get Gagnant","1");
                customGagnant(response,context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShowQuestionActivity.this, gblString.strUpdate, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShowQuestionActivity.this, gblString.verifyIntercon, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The stat post that controlGame sent goes on by itself.
                    }
                }
            }

        });

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Walks through every entry. An entry missing any of the five keys throws a JSONException,
     * which is caught, so the loop goes on with the next entry. What happens depends on each
     * entry's gameType and point.
     */
    public void customGagnant(JSONArray array,Context context){
        String username,point,usersId,gameNo,gameType = null;
        // The player's own id is read from the private file through the passed context, to tell
        // whether a winning entry belongs to this player.
        String savedUid = context.getSharedPreferences("",Context.MODE_PRIVATE).getString("userId","");

        for(int i=0;i<array.length();i++){

            try {
                JSONObject g = array.getJSONObject(i);

                username = g.getString("username");
                point = g.getString("point");
                usersId = g.getString("userId");
                String currentType = g.getString("gameType");
                gameNo = g.getString("gameNo");
                // The game type is only taken over once the whole entry has been read
                gameType = currentType;
                Log.i("Game No",gameNo);
                Log.i("Game Type",gameType);
                Log.i("Game Point",point);

                // For type "1" with point "100", the entry is a winner. If the id matches this
                // player, the win is posted; otherwise a dialog opens whose OK button posts with
                // tag "l". Any other point posts this player's stat.
                if(gameType.equals("1")) {
                    if (point.equals("100")) {
                        if (usersId.equals(savedUid)) {
                            insertGagant(gameType,gameNo,"w");
                        }else {
                            Log.i("Lost","LOST");
                            showAlertLoser(username,"Est le nouveau gagnant dans le jeu NO"+gameNo,gameType,gameNo,"l");
                        }
                    }else {
                        if (savedChalengeType.equals("gencClassiques")) {
                            savedInChalenId = "1";
                        } else if (savedChalengeType.equals("gencMoyens")) {
                            savedInChalenId = "2";
                        } else if (savedChalengeType.equals("gensClassiques")) {
                            savedInChalenId = "4";
                        }
                        insertPlayerStat(this, savedUserId, savedCarteNumber, String.valueOf(tempScore), gblString.updatePlayerStatUrl, savedInChalenId, "tag");
                    }
                } else if (gameType.equals("2")) {
                    // For type "2" with point "200", only a dialog is shown and nothing is posted;
                    // any other point posts the stat.
                    if (point.equals("200")) {
                        if (usersId.equals(savedUid)) {
                            Utils.alertDialogShow(context,username,"Tu Est le nouveau gagnant dans le jeu NO"+gameNo);
                        }else {
                            Utils.alertDialogShow(context,username,"Est le nouveau gagnant dans le jeu NO"+gameNo);
                        }

                    }else {
                        if (savedChalengeType.equals("gencClassiques")) {
                            savedInChalenId = "1";
                        } else if (savedChalengeType.equals("gencMoyens")) {
                            savedInChalenId = "2";
                        } else if (savedChalengeType.equals("gensClassiques")) {
                            savedInChalenId = "4";
                        }
                        insertPlayerStat(this, savedUserId, savedCarteNumber, String.valueOf(tempScore), gblString.updatePlayerStatUrl, savedInChalenId, "tag");
                    }

                }else if (gameType.equals("4")) {
                    Log.i("Type Game",gameType);
                    if (savedChalengeType.equals("gencClassiques")) {
                        savedInChalenId = "1";
                    } else if (savedChalengeType.equals("gencMoyens")) {
                        savedInChalenId = "2";
                    } else if (savedChalengeType.equals("gensClassiques")) {
                        savedInChalenId = "4";
                    }
                    Log.i("INSERT Value",gameType);
                    // controlGame has already posted this answer's stat, so it is not posted again.

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // After the loop, gameType holds the type of the last fully read entry. The "0".equals
        // form also handles null, which is what an empty array leaves, and in that case nothing is
        // posted.
        if("0".equals(gameType)) {
            if (savedChalengeType.equals("gencClassiques")) {
                savedInChalenId = "1";
            } else if (savedChalengeType.equals("gencMoyens")) {
                savedInChalenId = "2";
            } else if (savedChalengeType.equals("gensClassiques")) {
                savedInChalenId = "4";
            }
            insertPlayerStat(this, savedUserId, savedCarteNumber, String.valueOf(tempScore), gblString.updatePlayerStatUrl, savedInChalenId, "tag");
        }
    }

    //Inserts a new leader
    public void insertGagant(final String gameType, final String gameNo, final String tagStat) {
        // Sends a POST to updateGameFinish carrying only game_type_id. Its response goes to
        // updateOnlineGagnant together with gameNo and tagStat, which are not sent to the server.
        stringRequest = new StringRequest(Request.Method.POST, gblString.updateGameFinish, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                updateOnlineGagnant(response,gameNo,tagStat);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShowQuestionActivity.this, gblString.strUpdate, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShowQuestionActivity.this, gblString.verifyIntercon, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // No answer at all (timeout, no connection): OK sends the win again.
                    showAlertLoser("Genie Million", gblString.verifyIntercon, gameType, gameNo, tagStat);
                }
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("game_type_id", gameType);
                return params;
            }
        };
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }


    /**
     * Expects JSON with "error" and "message". With an error of "false", tag "w" opens the main
     * menu with the game number and finishes this screen, while tag "l" opens MainActivity and
     * leaves this screen open. Any other error value shows the connection toast, and a response
     * that cannot be parsed does nothing.
     */
    public void updateOnlineGagnant(String response,String gameNo,String tagStat){

            String error, message;
            JSONObject json = Utils.toJson(response);
            if (json != null) {
                try {
                    error = json.getString("error");
                    message = json.getString("message");
                    if (error.equals("false")) {
                        Log.i("info","Inside If Error= false Gagnant");
                        if(tagStat.equals("w")) {
                            Log.i("info","Inside If Error= false Gagnant");
                            Intent intent = new Intent(this, MainMenuActivity.class);
                            intent.putExtra("game_no",gameNo);
                            startActivity(intent);
                            finish();

                        }else if(tagStat.equals("l")) {
                            startActivity(new Intent(this,MainActivity.class));
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast = Toast.makeText(ShowQuestionActivity.this, gblString.verifyIntercon, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }

    //Update Changed stattus
   public void insertPlayerStat(final Context c, final String users_id, final String carte_number, final String points, String urlUpdate, final String chalengeId, final String status) {
        // Sends a POST with user, card number, points, game type and tag. A successful response
        // goes to insertStatresponse along with the challenge id.
        stringRequest = new StringRequest(Request.Method.POST, urlUpdate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                insertStatresponse(response, c, chalengeId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // For an error with a response, a 404 opens only the update dialog and the game
                // does not continue from here. Any other status is handled like a lost connection.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {
                        downloadUPdate();
                    } else {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Log.i("Problem Internet 1 ", c.getString(R.string.error_network_timeout));
                        }
                        // Records network_timeout as "1", onlinescore as 1 in the default
                        // preferences and stateOnline as "1". callUpdateGame then moves the game
                        // on, even though the point was not stored.
                        saveCancel(c, gblString.network_timeout, "1");
                        tempScore = 0;
                        saveSharelastime("onlinescore", 1);
                        sendDataOnline = true;
                        saveState(ShowQuestionActivity.this, gblString.stateOnline, "1");
                        callUpdateGame();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShowQuestionActivity.this, gblString.probConTimeout, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    // Without a response, only timeouts and missing connections are handled; other
                    // errors without a response take no action.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Log.i("Problem Internet ", c.getString(R.string.error_network_timeout));
                        saveCancel(c, gblString.network_timeout, "1");
                        tempScore = 0;
                        saveSharelastime("onlinescore", 1);
                        sendDataOnline = true;
                        saveState(ShowQuestionActivity.this, gblString.stateOnline, "1");
                        callUpdateGame();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShowQuestionActivity.this, gblString.probConTimeout, Toast.LENGTH_LONG).show();
                            }
                        });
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
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }


    /**
     * "Oui" opens this package's page in the store app. If no app handles the market scheme, the
     * ActivityNotFoundException leads to the web store page instead. "Non" only closes the dialog.
     */
    void downloadUPdate() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Mettre à jour");  // this is set the Title
        alert.setMessage(gblString.strUpdate);
        alert.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String appackagename = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appackagename)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appackagename)));
                }
            }
        });

        alert.setNegativeButton("Non", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();  // dismisses the dialog
            }
        });

        alert.create().show();
    }

    /**
     * Expects the same JSON shape as the winner response. The local sharedPreferences points at
     * the private file and shadows the field, so the failure marks below do not repoint the field.
     */
    public void insertStatresponse(String response, Context context, String chalengeId) {
        String error, message;
        JSONObject json = Utils.toJson(response);
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        if (json != null) {
            try {
                error = json.getString("error");
                message = json.getString("message");
                // The point was stored: this resets tempScore, marks network_timeout "0", sets the
                // onlinescore and stateOnline flags, and moves on.
                if (error.equals("false")) {
                    tempScore = 0;
                    saveCancel(context, gblString.network_timeout, "0");
                    saveSharelastime("onlinescore", 1);
                    sendDataOnline = true;
                    saveState(this, gblString.stateOnline, "1");
                    callUpdateGame();
                } else {
                    // Records the refusal under updateTag and proccess in the private file.
                    sharedPreferences.edit().putString("updateTag", "echec").apply();
                    sharedPreferences.edit().putString("proccess", "notFinish").apply();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast = Toast.makeText(ShowQuestionActivity.this, "Activer votre connection", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                    // The stat was refused: go on to the next question instead of posting it again.
                    tempScore = 0;
                    // With tempScore at 0, controlGame takes its else branch and reaches
                    // callUpdateGame just as on success, but without setting stateOnline.
                    controlGame();

                }

            } catch (JSONException e) {

                e.printStackTrace();
                tempScore = 0;
                controlGame();
            }
        } else {
            // A response that is not JSON takes the same route as a refused stat.
            tempScore = 0;
            controlGame();
        }

    }

    /**
     * Opens the challengers screen and finishes this one, so back does not return to a finished
     * question.
     */
    public void callActivityChalengers(){
        startActivity(new Intent(this,GenieChallengersView.class));
        finish();
    }

    /**
     * Writes the string to the private file, reads it back and only logs when it is "1". The
     * stored result is the same as with saveState.
     */
    public void saveCancel(Context c, String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = c.getSharedPreferences("",Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value).apply();

        SharedPreferences sh = c.getSharedPreferences("",Context.MODE_PRIVATE);
        String savedCancel = sh.getString(key, "");

        if (!TextUtils.isEmpty(savedCancel)) {
            if (savedCancel.equals("1")) {
                Log.i("User Saved Cancel", savedCancel);

            }
        }

    }
    /**
     * Works like SaveInt: it commits synchronously and repoints the field to the default
     * preferences. It is used for "logtimer" and "onlinescore".
     */
    public void saveSharelastime(String value,int int_val){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(value, int_val);
        editor.commit();
    }

    /**
     * The dialog is cancelable. Closing it with back or an outside touch does not call
     * insertGagant; only the OK button posts.
     */
    public void showAlertLoser(String titre,String Message,final String gameType, final String gameNo, final String tagStat){


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titre);
        builder.setMessage(Message);

        builder.setCancelable(true);

        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        insertGagant(gameType,gameNo,tagStat);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Answer numbers "1" to "4" map to rep1 through rep4; any other value changes nothing. Below
     * API 16 (JELLY_BEAN), setBackground does not exist, so setBackgroundDrawable is used instead.
     */
    public void setGreenColor(String answer){
        if(answer.equals("1")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_green)); } else {
                gblString.rep1.setBackground(getResources().getDrawable(R.drawable.shadow_green));
            }

        }else if(answer.equals("2")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_green)); } else {
                gblString.rep2.setBackground(getResources().getDrawable(R.drawable.shadow_green));
            }
        }else if(answer.equals("3")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_green)); } else {
                gblString.rep3.setBackground(getResources().getDrawable(R.drawable.shadow_green));
            }
        }else if(answer.equals("4")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_green)); } else {
                gblString.rep4.setBackground(getResources().getDrawable(R.drawable.shadow_green));
            }
        }
    }

    /**
     * Uses the same answer-to-button mapping and API check as setGreenColor, with the red shape.
     */
    public  void setRedColor(String answer){
        if(answer.equals("1")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_red)); } else {
                gblString.rep1.setBackground(getResources().getDrawable(R.drawable.shadow_red));
            }

        }else if(answer.equals("2")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_red)); } else {
                gblString.rep2.setBackground(getResources().getDrawable(R.drawable.shadow_red));
            }

        }else if(answer.equals("3")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_red)); } else {
                gblString.rep3.setBackground(getResources().getDrawable(R.drawable.shadow_red));
            }

        }else if(answer.equals("4")){
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN) {
                gblString.rep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_red)); } else {
                gblString.rep4.setBackground(getResources().getDrawable(R.drawable.shadow_red));
            }
        }
    }
    /**
     * Restores the normal shape on all four buttons, using setBackgroundDrawable on every API
     * level.
     */
    public void resetDrawable(){

        gblString.rep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape));
        gblString.rep2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape));
        gblString.rep3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape));
        gblString.rep4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape));
    }

    /**
     * Shows 10 at once, then starts the bar thread and a countdown that ticks every second.
     */
    public void setUptChronometere(){
        Log.i("Save Latime","Set Up Chrono");
        tv.setText("10");
        // The background thread raises pStatus by 1 every 100 ms, which takes about 10 seconds to
        // go from 0 to 100. Each step is posted to the handler, created with the activity on the
        // main thread, because views may only be changed there. Secondary progress runs 5 ahead.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                while (pStatus <= 100) {


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pBar.setProgress(pStatus);
                            pBar.setSecondaryProgress(pStatus + 5);
                        }
                    });

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ++pStatus;
                }
            }
        });

        thread.start();


        // A saved remaining time of N seconds resumes the countdown at N seconds plus 100 ms
        int time = 10100;
        if(saveLastTime == 1){
            time = 10100;
        }else if(saveLastTime > 1){
            // Example: a saveLastTime of 7 gives the string "7100", which becomes 7100 ms; a value
            // of 10 gives 10100.
            String tim = saveLastTime + "100";
            time = Integer.parseInt(tim);
        }

        countdownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds by integer division; for example, 6950 ms gives 6.
                // cancel_Timer saves this value.
                logtimer = (int) (millisUntilFinished / 1000);
                tv.setText(String.valueOf(millisUntilFinished / 1000));
            }
            public void onFinish() {
                // On timeout, this clears the saved time and refreshes the score. With no tap,
                // tempScore is still 0, so controlGame moves on without posting a point.
                countdownTimer.cancel();saveLastTime = 0;saveSharelastime("logtimer",0);
                gblString.shareReferencescore = sharedPreferences.getInt("nombreQuestion",0);
                showStat(); controlGame();
            }
        }.start();
    }

}
