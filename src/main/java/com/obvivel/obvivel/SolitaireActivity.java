/*
 * Runs the screen from which questions are played. onCreate opens the local SQLite question store,
 * loads a banner ad and reads saved values from preferences. Depending on the count stored under
 * "nombreQuestion" in the default preferences, it may also open a full-screen ad or the finish
 * screen. Pressing play draws one random unplayed row from the questions table, splits its choices
 * into four answers, marks the row played and passes it to ShowQuestionActivity; an empty result
 * or any failure opens GetAllQuestion instead. verifyState runs in both onCreate and onResume, so
 * coming back with the count at or past the limit ends this screen. The count lives in the default
 * preferences, while the back-press and card-update flags live in a private preferences file.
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
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

public class SolitaireActivity extends AppCompatActivity {

    public final String TAG = "SolitaireActivity";
    public final String LOG_TXT ="SolitaireActivity";
    /**
     * gblString carries URLs, preference keys and the fields of the currently drawn question,
     * which updateUserQuestion fills and callShowQuestion reads.
     */
    AllStringValue gblString , gblList, gblInt;
    /**
     * Reassigned by several methods to either the default or the private preferences, so the store
     * it points to depends on which method ran last.
     */
    SharedPreferences sharedPreferences;
    Date now;
    SQLiteDatabase obviVelDB;
    private Boolean updateQuestionDB;

    /**Request queue field*/
    RequestQueue requestQueue;
    String savedUserId, savedChalengeType;String savedInChalenId;
    StringRequest stringRequest;
    RelativeLayout hideGame;
    private String callApi;

    private ProgressBar spinnerDownloadContent;
    TextView txtRetry;
    Button btRetry, buttonPlaygame;
    String savedState, savedBonne_reponse, savedCarteNumber, savedStateOnline,savedgetOnlineScore,savedMainactivyAction;

    String savednetWorkTimeout;
    Intent fullScreen;
    /**
     * Rebuilt by every fullPublicite call, which picks its index from the question count.
     */
    private ArrayList<Integer> timeNames = new ArrayList<>();
    String savedonsDestroyActivity;
    boolean txtTag = false;
    int mFlipping=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gblString = new AllStringValue();
        gblList = new AllStringValue();
        gblInt = new AllStringValue();

        now = new Date();

        /**call and init the volley class*/
        requestQueue = AppController.getInstance().getRequestQueue();

        hideGame = (RelativeLayout)findViewById(R.id.relativeLayouthideGame);
        spinnerDownloadContent = (ProgressBar)findViewById(R.id.progressBar);
        buttonPlaygame = (Button)findViewById(R.id.buttonPlaygame);
        txtRetry = (TextView)findViewById(R.id.txt_retry);
        btRetry = (Button)findViewById(R.id.bt_retry);

        //*******GET CALL ANIMATION****************
        ViewFlipper vf = (ViewFlipper)this.findViewById(R.id.flipper1);
        // mFlipping is 0 in every new instance, so onCreate starts the flipper and sets it to 1.
        if(mFlipping == 0) {
            vf.startFlipping();
            mFlipping = 1;
        }else {
            vf.stopFlipping();
            mFlipping = 0;
        }

        /**
         * admob activity
         * Setup Google Ads Environment
         */
        mAdView = (AdView) this.findViewById(R.id.adView);

        // Must run before updateUserQuestion touches obviVelDB; if opening fails the field stays
        // null and the later query throws, which updateUserQuestion's catch turns into opening
        // GetAllQuestion.
        createDB();
        // Relies on mAdView being bound just above.
        showAddBanner();

        Utils.activityLaunch(SolitaireActivity.this, LOG_TXT);

        Typeface fontTypeface = Typeface.createFromAsset(this.getAssets(),"AftaSansThin-Italic.otf");
        buttonPlaygame.setTypeface(fontTypeface);

        //************************Get the data from the Share preference *************************
        sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // The category id is appended here to the base question URL, and again below to the
        // ranking URL held in callApi.
        gblString.getQuestionUrl = gblString.getQuestionUrl + sharedPreferences.getString("categoryId", "");

        savedUserId = sharedPreferences.getString("userId", "");
        savedChalengeType = sharedPreferences.getString("chalengeId", "");
        savedgetOnlineScore = sharedPreferences.getString("onlinescore", "");
        savedState = sharedPreferences.getString(gblString.state, "");
        savedBonne_reponse = sharedPreferences.getString(gblString.bonne_reponse, "");
        savedStateOnline = sharedPreferences.getString(gblString.stateOnline, "");
        savedMainactivyAction = sharedPreferences.getString(gblString.mainActivityaction,"");
        savedonsDestroyActivity = sharedPreferences.getString(gblString.onDestroyMain, "");
        savedCarteNumber = sharedPreferences.getString("carteNumber", "");
        savednetWorkTimeout = sharedPreferences.getString(gblString.network_timeout, "");

        // Appends the user id read above, so savedUserId must be loaded before this line.
        gblString.getPlayersPoint = gblString.getPlayersPoint+savedUserId;
        callApi = gblString.getRindingQ+sharedPreferences.getString("categoryId", "");

        changeBtTitle();

        // Writing "0" resets the back-press flag; saveCancel only leaves the app when the value it
        // reads back is "1".
        saveCancel(SolitaireActivity.this, gblString.onDestroyMain, "0");

        //fullscreen pub
        fullPublicite();

        //----------Verify the state  ================================
        verifyState();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        //----------Verify the state  ================================
        verifyState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending requests tagged LOG_TXT by updateCarteUser, so their listeners don't run
        // once the screen has stopped.
        if (requestQueue != null) {
            requestQueue.cancelAll(LOG_TXT);
        }

    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Its View parameter gives it the signature of a layout click handler.
     */
    public void showGame(View view){

        callQuestionMethod();
    }

    void callQuestionMethod(){
        updateUserQuestion();
    }



    /**
     * Reads at most one row with status 0, copies its fields into gblString, turns the choix
     * column into four answer texts and hands them to callShowQuestion. With no such row, or on
     * any exception, it opens GetAllQuestion to fetch questions.
     */
    public void updateUserQuestion(){

        String questionDB ="",reponse = "", timeStamp ="";


        try{

            // LIMIT 1 means the do-while below runs at most once, so the values kept are those of
            // the single random row.
            String selectQuery = "SELECT * FROM questions WHERE status = 0 ORDER BY RANDOM() LIMIT 1";
            Cursor cursor = obviVelDB.rawQuery(selectQuery, null);

            // getColumnIndex gives -1 for a missing column, and getString(-1) then throws into the
            // catch below.
            int questionIndex = cursor.getColumnIndex("question");
            int choixIndex = cursor.getColumnIndex("choix");
            int reponseIndex = cursor.getColumnIndex("reponse");
            int questionNoIndex = cursor.getColumnIndex("numero_question");
            int dateIndex = cursor.getColumnIndex("insertDate");



            if (cursor.getCount() > 0) {

                gblString.Questions.clear();

                if (cursor.moveToFirst()) {
                    do {
                        questionDB = cursor.getString(questionIndex);
                        gblString.answer =  cursor.getString(choixIndex);

                        gblString.brp = cursor.getString(reponseIndex);
                        reponse = cursor.getString(reponseIndex);
                        gblString.questionNo =  cursor.getString(questionNoIndex);
                        gblString.userQuestion = cursor.getString(questionIndex);
                        timeStamp =cursor.getString(dateIndex);

                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Choices arrive as one ';'-separated string, giving one array element per choice.
                String[] answerSplit = gblString.answer.split(";");

                String[] finalAnswer = new String[answerSplit.length];
                int[] number = new int[answerSplit.length];

                int endWithNumber = 1;

                // choices are stored as "1-...;2-...;3-...;4-..."
                for (int i = 0; i < answerSplit.length; i++) {
                    // Element i is split on its expected prefix, so
                    // "1-Paris;2-Lyon;3-Nice;4-Lille" yields "Paris", "Lyon", "Nice", "Lille". An
                    // element without its prefix has no [1] and throws, and text that repeats the
                    // prefix keeps only the part between the first and second match.
                    finalAnswer[i] = answerSplit[i].split(endWithNumber + "-")[1];
                    number[i] = endWithNumber;
                    endWithNumber++;
                }

                // Only the first four choices are passed and any extras are ignored; fewer than
                // four throws ArrayIndexOutOfBoundsException, which is caught below.
                callShowQuestion(gblString.questionNo, questionDB ,reponse,finalAnswer[0], finalAnswer[1], finalAnswer[2], finalAnswer[3]);

            }
            else{
                // No row has status 0, either because none is stored or because all are played, so
                // new questions are requested.
                cursor.close();
                callQuestion();
            }

        }
        catch(Exception e){

            callQuestion();
            e.printStackTrace();
        }

    }


        /**
         * Starts GetAllQuestion without finishing this activity, so this screen stays below it in
         * the back stack.
         */
        void callQuestion() {
        Intent options = new Intent(SolitaireActivity.this, GetAllQuestion.class);
        startActivity(options);
    }

    /**
     * Posts the saved card number once at least one question is counted and the private
     * save_update_carte flag is not "1"; getUsersInfoTwo sets that flag after a successful reply,
     * which stops further posts.
     */
    void updateCarteonline(){

        //----------Verify the state  ================================
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int questionNumbers = sharedPreferences.getInt("nombreQuestion", 0);

        if(questionNumbers >=1){
            // Switches to the private store, where saveState writes the flag.
            sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
            String states = sharedPreferences.getString(gblString.save_update_carte, "");
            if(!"1".equals(states)){
                updateCarteUser(savedCarteNumber);
            }
        }
    }

    /**
     * A count of 0 is treated as not started and never ends the game. Otherwise a count at or
     * above numberofQuestionplay opens the finish screen: with a limit of 10, a count of 10
     * finishes and 9 does not.
     */
    void verifyState(){

        //----------Verify the state  ================================
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int questionNumbers = sharedPreferences.getInt("nombreQuestion", 0);

        if(questionNumbers !=0){
            if(questionNumbers >= gblString.numberofQuestionplay){//play done go to final activity
                    callGameFinish();
            }
        }
    }

    /**
     * finish() removes this screen, so back from GameFinishActivity does not return to it.
     */
    public void callGameFinish(){
        Intent intent = new Intent(SolitaireActivity.this, GameFinishActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only ever sets the label; with a count of 0 the layout's own text stays.
     */
    public void changeBtTitle(){
            //----------Verify the state  ================================
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int questionNumbers = sharedPreferences.getInt("nombreQuestion", 0);

            if (questionNumbers >=1) {
                    buttonPlaygame.setText("Nouvelle Question");
            }
    }


    /**
     *
     *
     * admob activity
     * Setup Google Ads Environment
     */
    private AdView mAdView;
    /**
     * Loading runs in the background; mAdView must already be bound by onCreate or this throws.
     */
    public void showAddBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Opens FullscreenActivity only at counts 1, 4, 8 and 11, which map to list indices 0 to 3
     * (count 8 picks index 2). All four entries are the same drawable, and its resource id is
     * passed as a String under "imageName". Any other count opens nothing.
     */
    public void fullPublicite(){

        //----------Verify the state  ================================
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int questionNumbers = sharedPreferences.getInt("nombreQuestion", 0);

        Integer image = null;
        timeNames = new ArrayList<>();
        timeNames.add(R.drawable.pub1);
        timeNames.add(R.drawable.pub1);
        timeNames.add(R.drawable.pub1);
        timeNames.add(R.drawable.pub1);

        if(questionNumbers == 1 || questionNumbers == 4|| questionNumbers == 8 || questionNumbers ==11) {

            if (questionNumbers == 1) {
                image = timeNames.get(0);
            } else if (questionNumbers == 4) {
                image = timeNames.get(1);
            } else if (questionNumbers == 8) {
                image = timeNames.get(2);
            } else if (questionNumbers == 11) {
                image = timeNames.get(3);
            }
            fullScreen = new Intent(this, FullscreenActivity.class);

            if (image != null) {

                fullScreen.putExtra("imageName", image.toString());
            }
            startActivity(fullScreen);
        }

    }

    /**
     * Hides the play button and the spinner before the question screen opens.
     */
    void callShowQuestion(String NoQ, String Ques, String brp, String a1, String a2, String a3, String a4){
        buttonPlaygame.setVisibility(View.GONE);
        spinnerDownloadContent.setVisibility(View.GONE);
        // The same question number is passed twice: once as the row key to mark as played, and
        // once as the extra for ShowQuestionActivity.
        updateQuestion(gblString.questionNo, NoQ, Ques, brp, a1, a2, a3, a4);
    }

    /**
     * apply() updates the in-memory preferences at once, so the read-back sees the new value. Only
     * "1" leads to cancelActivity, which is how onBackPressed leaves the app; onCreate's "0" does
     * nothing further.
     */
    public void saveCancel(Context ctx, String pref_key, String pref_val){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(pref_key, pref_val).apply();
        String pref = sharedPreferences.getString(pref_key, "");
        if (!TextUtils.isEmpty(pref) && pref.equals("1")) {
            cancelActivity();
        }
    }


    /**
     * Today is formatted and reparsed with the same pattern, so both dates fall at midnight, and
     * DAYS.convert drops any part day. An insert date two days back gives days = 2 and deletes the
     * row; today gives 0 and a future date a negative count, and both keep it. An unparseable date
     * only prints the ParseException.
     */
    public  void CompareDate(String mDate1, String questionNo){
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        System.out.println("Date Now " + dateFormat.format(date));

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date fechaDate1 = null;
        Date fechaDate2 = null;

        try {
            fechaDate1 = formatter.parse(mDate1);
            fechaDate2 = formatter.parse(dateFormat.format(date));
            long diferenciaEn_ms = fechaDate2.getTime() - fechaDate1.getTime();

            int days = (int) TimeUnit.DAYS.convert(diferenciaEn_ms, TimeUnit.MILLISECONDS);

            // The question is deleted once today is at least one whole day after its insert date.
            if(days >=1){
                delQuestion(questionNo);

            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Build.VERSION.SDK is parsed as an int. Only the first back key event (repeat count 0) is
     * routed to onBackPressed and consumed; repeats from a held key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (Integer
                .parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does not call super, so the activity is not closed; the "1" written here makes saveCancel
     * open the home screen.
     */
    @Override
    public void onBackPressed() {
        saveCancel(SolitaireActivity.this, gblString.onDestroyMain, "1");
    }

    /**
     * Brings the home screen forward; this activity is not finished and stays in its task.
     */
    public void cancelActivity(){

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * The positive button tries the store app through the market scheme. When no app handles it
     * (ActivityNotFoundException), it opens the store's web page for the same package instead; the
     * negative button only closes the dialog.
     */
    void downloadUPdate(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mettre \u00e0 jour");
        builder.setMessage(gblString.strUpdate);

        builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
            @Override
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


        builder.setNegativeButton("Non", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }



    /**
     * Sends the card number and the saved user id as form fields of a POST to updateCarteUrl. A
     * reply goes to getUsersInfoTwo; errors are ignored, which leaves the save_update_carte flag
     * unset.
     */
    private void updateCarteUser(final String carteNumber){

        stringRequest = new StringRequest(Request.Method.POST, gblString.updateCarteUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultResponse) {

                        Log.i("Answer", resultResponse);
                        getUsersInfoTwo(resultResponse);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })

        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls this when it builds the body, so savedUserId is read at send time,
                // not when the request is created.
                Map<String, String>  params = new HashMap<>();
                params.put("carteNumber", carteNumber);
                params.put("userId", savedUserId);
                return params;
            }

        };
        //now tag the volley
        stringRequest.setTag(LOG_TXT);
        // The LOG_TXT tag set above is what onStop cancels by.
        requestQueue.add(stringRequest);

    }


    /**
     * Only an "error" value of false sets the flag, whether the string or a boolean, which
     * getString turns into "false". A true value leaves the flag unset, a missing key prints a
     * JSONException, and a null parse result is skipped.
     */
    public void getUsersInfoTwo(String resultResponse){


        JSONObject result= Utils.toJson(resultResponse);
        if(result!=null) {
            try{

                String requestReplay= result.getString("error");

                if(requestReplay.equals("false")) {
                    saveState(SolitaireActivity.this, gblString.save_update_carte, "1");
                }


            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes asynchronously with apply, into the same private store that saveCancel and
     * updateCarteonline use.
     */
    public void saveState(Context ctx, String pref_key, String pref_val){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(pref_key, pref_val).apply();
    }

    //==================DB METHODS======================================================
    //------------------------------------------------------------------------------
    //mark the question as used and show it
    public  void updateQuestion(String getNumero, String questionNo, String Ques, String brp, String a1, String a2, String a3, String a4){

        // Marks every row with this numero_question as played (status 1), then opens
        // ShowQuestionActivity with the question, the correct answer and the four choices as
        // extras. Any exception skips the launch silently.
        try{

            SQLiteStatement updateStatement = obviVelDB.
                    compileStatement("UPDATE questions SET  status = 1 WHERE numero_question = ? ");

            // Bound as text; the column's INTEGER affinity makes SQLite compare a numeric string
            // as a number.
            updateStatement.bindString(1, getNumero);
            updateStatement.execute();
            updateStatement.close();

            updateQuestionDB = true;

            Intent showQuestion = new Intent(SolitaireActivity.this, ShowQuestionActivity.class);
            showQuestion.putExtra("intent","newquestion");

            showQuestion.putExtra("question",Ques);
            showQuestion.putExtra("r1",a1);
            showQuestion.putExtra("bonne_reponse",brp);
            showQuestion.putExtra("r2",a2);
            showQuestion.putExtra("r3",a3);
            showQuestion.putExtra("r4",a4);
            showQuestion.putExtra("no_question",questionNo);

            startActivity(showQuestion);


        }
        catch(Exception e) {}

    }


    public  void createDB(){

        // Create a database if not already created
        try{
            // If opening fails, obviVelDB stays null, and the table step below throws and only
            // prints the error.
            obviVelDB = openOrCreateDatabase("Obvivel", MODE_PRIVATE, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        //Create the table with Columns
        try {
            // IF NOT EXISTS keeps rows across launches, but it also means a change to the column
            // list here does not alter a table that already exists on a device.
            obviVelDB.execSQL("CREATE TABLE IF NOT EXISTS questions (" +
                    "id INTEGER PRIMARY KEY, " +
                    "numero_question INTEGER, " +
                    "categorie_id INTEGER, " +
                    "question VARCHAR, " +
                    "choix VARCHAR, " +
                    "reponse VARCHAR, " +
                    "insertDate VARCHAR, " +
                    "status VARCHAR)");

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Remove the questions of a category
    public  boolean delQuestionByCat(String categoryId){

        // Returns true only when at least one row with that categorie_id was removed; a failure is
        // printed and yields false.
        boolean result = false;
        try{
            result =  obviVelDB.delete("questions", "categorie_id=?", new String[]{categoryId}) > 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    //Remove a question
    public  boolean delQuestion(String questionNo){

        // numero_question has no unique constraint, so every row with that number is removed. True
        // means at least one row was removed, and any failure yields false.
        boolean result = false;
        try{
            result =  obviVelDB.delete("questions", "numero_question=?", new String[]{questionNo}) > 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }



}
