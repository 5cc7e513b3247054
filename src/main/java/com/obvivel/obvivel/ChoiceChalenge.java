/*
 * Activity where the user picks a game by tapping a view whose tag selects the route. Two tags
 * start a 7-second CountDownTimer with a progress bar, then a Volley request that checks whether
 * the game can be played for the saved user. The JSON reply drives one or more dialogs. Confirming
 * compares the stored balance with the game's credit cost, writes payment state to
 * SharedPreferences and opens the next activity. Values are shared through the preferences file
 * named "" (strings) and the default preferences (ints): onCreate resets state keys, onStart
 * reloads the snapshot fields, onResume may redirect, and onStop cancels requests tagged TAG.
 */
package com.obvivel.obvivel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

/**
 * Callbacks run in this order: onCreate resets state, onStart loads the saved fields, then
 * onResume may leave at once for MainActivity.
 */
public class ChoiceChalenge extends AppCompatActivity {


    /**
     * TAG_TXT is only a log tag; TAG is also set on each verify request so onStop can cancel it.
     */
    private String TAG_TXT = "ChoiceChalenge";
    public final static String TAG="ChoiceChalenge";
    /**
     * Snapshot fields filled by showStack in onStart and read by the click handlers; they do not
     * follow preference changes made after the last onStart.
     */
    String userId,savedupdateTag,saveActivityLaunch,savedUserId,savedCarteNumber;
    private AdView mAdView;
    /**
     * savedQuestionValue is the int "nombreQuestion" from the default preferences; a value above 0
     * selects the in-progress branch of choiceChalenge.
     */
    int savedQuestionValue,savedScoreValue;
    String savedMontant,savedChalengeId,savenumberQuestion;
    Intent intent;
    /**
     * Two separate instances of the same class, used only to read constant strings and keys.
     */
    AllStringValue gblString,gblInt;
    /**
     * Captured once in onCreate, so the payment timestamp written in proceedTransaction is this
     * instant, not the moment the user confirms.
     */
    Date now;
    RequestQueue requestQueue;
    /**
     * Holds the current request and the fields of the last verify reply between getVerification
     * and the dialogs.
     */
    Utils utils;
    ProgressBar searchProgress;
    SharedPreferences sharedPreferences;
    StringRequest stringRequest;
    /**
     * Click handler: every branch ends in callCategory, since insertStatUser only forwards to it.
     * Example with savedQuestionValue 3: updateTag "success" or "" clears the stored values
     * through Utils.deleshaReferenceVal first, and "echec" or any other tag routes without
     * clearing. A negative savedQuestionValue matches neither outer branch, so the tap does
     * nothing.
     */
    public void choiceChalenge(View v){

        if(savedQuestionValue>0){

            // Relies on showStack having run, because it supplies "" rather than null when the key
            // is absent.
            if(savedupdateTag.equals("success"))
            {
                Utils.deleshaReferenceVal(ChoiceChalenge.this);
                callCategory(v);
            }
            else if(savedupdateTag.equals("echec"))
            {
                insertStatUser(v);
            }
            else if(TextUtils.isEmpty(savedupdateTag)){
                Utils.deleshaReferenceVal(ChoiceChalenge.this);
                insertStatUser(v);
            }
            else
            {
                callCategory(v);
            }

        }
        else if(savedQuestionValue==0){
            callCategory(v);
        }

    }

   /**
    * Tag "0" verifies game id "2" and tag "2" verifies game id "1". Tag "1" goes straight to
    * callCard with no server check, and any other tag is ignored. A view with no tag throws
    * NullPointerException at toString().
    */
   public void callCategory(View v){
       if(v.getTag().toString().equals("0")) {
           Log.i(TAG_TXT,"Genie Solitaire");
           timerVeryfiGame("2");
       }
       else if(v.getTag().toString().equals("1")){
           callCard(gblString.gncm);
       }
       else if(v.getTag().toString().equals("2")){
           timerVeryfiGame("1");
       }

   }

    /**
     * Shows the spinner, then waits 7 seconds before verifying. Only the verify response or error
     * path hides the spinner again. Each extra tap during the wait starts another timer and,
     * later, another request.
     */
    void timerVeryfiGame(final String gameId) {
        searchProgress.setVisibility(View.VISIBLE);
        new CountDownTimer(7000,1000){

            @Override
            public void onTick(long sencond) {
                // Converts the remaining milliseconds to whole seconds for the log; for example
                // 6900 gives 6.
                int timesecond=(int)(sencond/1000);
                Log.i(TAG_TXT,"Timer OK "+timesecond);
            }

            @Override
            public void onFinish() {
                verifyGameActive(gameId);
                Log.i(TAG_TXT,"Time Finish");

            }
        }.start();
    }

    /**
     * Retry dialog: OK runs the same game check again. Dismissing with back does not retry,
     * because the dialog is cancelable and only the button triggers verifyGameActive.
     */
    void alertButton(String alertstr,final String gameId){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        builder.setTitle("Info");
        builder.setMessage(alertstr);
        builder.setCancelable(true);

        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        verifyGameActive(gameId);

                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

  /**
   * Saves the challenge id and zeroes the counters before opening CrashCardActivity. finish()
   * removes this screen, so back does not return here.
   */
  public void callCard(String chalangeId){

     if(chalangeId.equals(gblString.gncc)){
          String str=gblString.alertChallengers;
      }
      else if(chalangeId.equals(gblString.gnsc)){
          String str=gblString.alertSolitaire;
      }
       Utils.saveChalengeId(ChoiceChalenge.this,chalangeId);
      deleteData();
      intent =new Intent(getApplicationContext(),CrashCardActivity.class);
      startActivity(intent);
      finish();

  }
    /**
     * Zeroes the timer, question-count and "score" ints in the default preferences; "score" is the
     * key showStack reads back.
     */
    public void deleteData(){
        saveSharelastime("logtimer",0);
        SaveInt(gblInt.StrnumberofQuestion,0);
        SaveInt("score",0);
    }
    /**
     * commit() writes synchronously, so the value is on disk before the next activity starts.
     */
    public void saveSharelastime(String KeyLogtilmer,int logtimer)
    {
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KeyLogtilmer, logtimer);
        editor.commit();
    }

    /**
     * Same synchronous write as saveSharelastime, for any int key.
     */
    public void SaveInt(String Strkey, int value)
    {
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Strkey, value);
        editor.commit();
    }


   /**
    * Only forwards to callCategory; the "echec" and empty-tag branches both end here.
    */
   public void insertStatUser(View v){

       callCategory(v);

    }

    /**
     * On every creation, four state keys in the "" file are reset to "0" before the ad loads and
     * the redirect check runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_chalenge);

        gblString =new  AllStringValue();
        gblInt =new  AllStringValue();
        utils =new Utils();
        now = new Date();
        // Uses the app-wide queue from the AppController singleton, which is why requests are
        // tagged and cancelled by tag.
        requestQueue = AppController.getInstance().getRequestQueue();
        saveState(ChoiceChalenge.this, gblString.state, "0");
        saveState(ChoiceChalenge.this, gblString.bonne_reponse, "0");
        saveState(ChoiceChalenge.this, gblString.stateOnline, "0");
        saveState(ChoiceChalenge.this, gblString.mainActivityaction, "0");
        mAdView = (AdView)findViewById(R.id.adView);
        searchProgress = (ProgressBar) findViewById(R.id.progressBar2);
        showAddBanner();
        // May call finish() during onCreate if activityLaunche is "mainActivity".
        backOnMain();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the redirect check, so returning to this screen while activityLaunche is
        // "mainActivity" moves on to MainActivity at once.
        backOnMain();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending verify requests so their listeners do not fire after stop. A check still
        // waiting when the user leaves gets no response.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }

    }

    /**
     * Reads the string from the "" file. The "" default cannot equal "mainActivity", so a missing
     * key keeps the user here.
     */
    public void backOnMain(){
        sharedPreferences=getSharedPreferences("", MODE_PRIVATE);
        String wids=sharedPreferences.getString("activityLaunche","");
        if(wids!=null){
            if(wids.equals("mainActivity")){
                Intent iw=new Intent(ChoiceChalenge.this,MainActivity.class);
                startActivity(iw);
                finish();

            }
        }
    }
    // fetching all Stack...

    @Override
    protected void onStart() {
        // Reloads the snapshot on every start, before onResume and before any tap can be handled.
        super.onStart();
        showStack();

    }

    /**
     * Reads from two stores: strings from the "" file and ints from the default preferences.
     * "nombreQuestion" is read as a string from one and as an int from the other, with no type
     * clash because they are separate files.
     */
    public void showStack(){

        sharedPreferences= getSharedPreferences("", MODE_PRIVATE);
        savedUserId = sharedPreferences.getString("userId", "");
        savedCarteNumber = sharedPreferences.getString("carteNumber", "");
        savedupdateTag = sharedPreferences.getString("updateTag", "");
        saveActivityLaunch= sharedPreferences.getString("activityLaunche", "");
        savenumberQuestion= sharedPreferences.getString("nombreQuestion", "");
        savedChalengeId= sharedPreferences.getString("chalengeId", "");

        // Reassigns the shared sharedPreferences field; the dialogs read from whichever store it
        // last pointed at.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedScoreValue = sharedPreferences.getInt("score", 0);
        savedQuestionValue = sharedPreferences.getInt("nombreQuestion", 0);



    }

    // save User state...

    public  void saveState(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPref.edit().putString(key, value).apply();
        String dm=sharedPref.getString(key, "");
        if(!TextUtils.isEmpty(dm)){
            Log.i("User State",dm);
        }
    }

    /**
     * Confirmation dialog: "Jouez" saves the id, zeroes the counters and opens MainActivity. If
     * chalengeId matches neither constant, the message is empty.
     */
    public void lastAlert(final String chalengeId){
        String str="";
        if(chalengeId.equals(gblString.gncc)){
            str=gblString.cnfChallengers;
        }
        else if(chalengeId.equals(gblString.gnsc)){
            str=gblString.cnfSolitaire;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        builder.setTitle("Confirmation !");
        builder.setMessage(str);
        builder.setPositiveButton("Jouez",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Utils.saveChalengeId(ChoiceChalenge.this,chalengeId);
                deleteData();
                intent =new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("Non",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // Verify Method...

    void verifyGameActive(final String finalposturl){
        // Request path is base + game id + "/" + user id. For example, game "2" and user "17" give
        // base + "2/17", and an empty user id leaves a trailing "/".
        String urlGameAcive= gblString.verifiGameActive+finalposturl+"/" +savedUserId;
        utils.arrayRequest =new JsonArrayRequest(urlGameAcive, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                getVerification(array, finalposturl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner first, whatever the kind of failure.
                searchProgress.setVisibility(View.GONE);
                String errorstate="";
                // If a response with a body arrived, 404 offers an app update; any other status
                // shows the generic not-found toast.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {

                        // Shows the update dialog from the UI thread, which dialogs require.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadUPdate();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), gblString.aucun_response_trouve, Toast.LENGTH_LONG).show();
                    }

                }
                else {
                    // No usable response, so the error type is classified. Only code "1" (timeout
                    // or no connection) has its own toast. NoConnectionError is tested before
                    // NetworkError, its Volley superclass, so it lands in "1".
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        errorstate="1";
                    }
                    else if (error instanceof AuthFailureError) {
                        errorstate="2";
                    }
                    else if (error instanceof ServerError) {
                        errorstate="3";
                    }
                    else if (error instanceof NetworkError) {
                        errorstate="4";
                    }
                    else if (error instanceof ParseError) {
                        errorstate="5";
                    }
                    if(errorstate.equals("1")) {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                gblString.timeoutIntercon, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                gblString.aucun_response_trouve, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        });
        // Tagging lets onStop cancel this request through cancelAll(TAG).
        utils.arrayRequest.setTag(TAG);

        requestQueue.add(utils.arrayRequest);

    }

    /**
     * Hides the spinner, then handles every element of the array, so several elements can stack
     * several dialogs. "error" equal to "false" reads the four game fields; anything else shows
     * the server's "message". A JSONException, such as a missing key, skips only that element.
     */
    public void getVerification(JSONArray jsonArray,final String gameid){
        searchProgress.setVisibility(View.GONE);
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jObj = jsonArray.getJSONObject(i);
                if(jObj.getString("error").equals("false")){

                    utils.gameNbrCredit= jObj.getString("credit");
                    utils.gameDispo= jObj.getString("game_dispo");
                    utils.winner_prime= jObj.getString("winner_prime");
                    utils.nbrGame_cantplay= jObj.getString("nbr_game");
                    System.out.println(TAG_TXT+ "Can't Play "+utils.nbrGame_cantplay);
                    System.out.println(TAG_TXT+ "Nombre Credit "+utils.gameNbrCredit);
                    System.out.println(TAG_TXT+ "Game Dispo "+utils.gameDispo);
                    System.out.println(TAG_TXT+ "Winner Prime "+utils.winner_prime);
                    System.out.println(TAG_TXT+ "Can't Play "+utils.nbrGame_cantplay);
                    // Example: game_dispo "1", nbr_game "0", game id "1" saves the gnsc id and
                    // shows the solitaire offer. game_dispo "1" with nbr_game "1" shows the
                    // not-available dialog instead.
                    if (utils.gameDispo.equals("1")) {
                        if (utils.nbrGame_cantplay.equals("1")) {
                            if(gameid.equals("1")) {
                                showNotdispo("1");
                            }
                            else if(gameid.equals("2")){
                                showNotdispo("2");
                            }
                        } else {
                            if (gameid.equals("1")) {

                                // Game "1" maps to gnsc and game "2" to gncc; the id is saved
                                // before the user has confirmed.
                                Utils.saveChalengeId(ChoiceChalenge.this,gblString.gnsc);
                                showMessage(utils.gameNbrCredit,utils.gameDispo,utils.winner_prime,gameid);

                            } else if (gameid.equals("2")) {

                                Utils.saveChalengeId(ChoiceChalenge.this,gblString.gncc);
                                showMessageChalengers(utils.gameNbrCredit,utils.gameDispo,utils.winner_prime,gameid);
                            }
                        }
                    } else {
                        showNotdispo(gameid);

                    }
                }
                else{
                    String message=jObj.getString("message");
                    showAlert(message);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Offer dialog for game "1". "Oui" passes the captured values to proceedTransaction, and "Non"
     * only closes it.
     */
    void showMessage(String gameNbrCredit, final String gameDispo, String winner_prime, final String gameNo){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        utils.message=gameTypeName(gameNo);
        // The credit line is built from the two constant fragments around the cost and the game
        // name from gameTypeName.
        String premierecredit=gblString.solitairenbrCredit+" "+gameNbrCredit+" "+gblString.solitairenbrCreditTwo+" à "+utils.message+".";
        String prime_du_joput=sharedPreferences.getString(utils.keySavedWinnerprime,"");
        String finalmessage="Aujourd'hui, Génie Million vous offre :"+winner_prime+" GDES.\n" +getString(R.string.txt_allert_solitaire)+" "+winner_prime+" GDES. \n"+premierecredit;
        builder.setTitle("Info");
        builder.setMessage(finalmessage);
        // Final copies let the anonymous listener capture the values.
        final String finalGameNbrCredit = gameNbrCredit;
        final String finalWinner_prime = winner_prime;
        final String finalGameDispo = gameDispo;
        builder.setPositiveButton("Oui",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'YES' Button
                dialog.dismiss();
                proceedTransaction(finalGameNbrCredit, finalGameDispo, finalWinner_prime, gameNo);

            }
        });
        builder.setNegativeButton("Non",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
                dialog.dismiss();

            }
        });

        //Creating dialog box
        AlertDialog dialog  = builder.create();
        dialog.show();
    }

    /**
     * Balance check: the stored amount and the cost are both parsed with ConvertStringToIntValue,
     * which yields 0 on bad input. Example: balance "50" and cost "20" proceeds; balance "abc" and
     * cost "20" compares 0 with 20 and shows the recharge alert. A missing amount key takes the
     * same alert path.
     */
    void proceedTransaction(String gameNbrCredit,String gamedispo,String winner_prime,String gameNo){

        sharedPreferences=getApplicationContext().getSharedPreferences("",MODE_PRIVATE);
        savedMontant=sharedPreferences.getString(utils.keyupdatemontant,null);
        if(savedMontant!=null)
        {
            if(ConvertStringToIntValue(savedMontant)>= ConvertStringToIntValue(gameNbrCredit))
            {

                // Formats `now` as 14 digits, year down to seconds, with an English locale so the
                // digits do not vary with the device locale.
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                String strDate = sdfDate.format(now);
                // Payment date, prize, credit cost and a "0" send flag are all written to the ""
                // file before navigating.
                saveState(ChoiceChalenge.this, utils.keySavedPayedate, strDate);
                saveState(ChoiceChalenge.this, utils.keySavedWinnerprime,winner_prime);
                saveState(ChoiceChalenge.this, utils.keySavedNbrCreditbygame,gameNbrCredit);
                saveState(ChoiceChalenge.this, utils.KeysvAlsendpay,"0");
                // Game "1" opens GetAllQuestion and game "2" opens MainActivity; any other id
                // writes the state but does not navigate.
                if (gameNo.equals("1")) {
                    callSolitaireActivity();
                } else if (gameNo.equals("2")) {
                    callChalengersActivity();
                }
            }
            else
            {
                showAlert(getString(R.string.txt_balance_ins_credit)+" Veuillez Recharger Votre Compte.\nMenu-Recharge \nMinute Téléphone : *128*50955501234*montant#envoyer\nCarte Genie Million : Insérer votre Code Pin");
            }

        }
        else
        {
            showAlert(getString(R.string.txt_balance_ins_credit)+" Veuillez Recharger Votre Compte.\nMenu-Recharge \nMinute Téléphone : *128*50955501234*montant#envoyer\nCarte Genie Million : Insérer votre Code Pin");
        }

    }

    /**
     * Offer dialog for game "2", with its own wording; "Oui" goes through the same
     * proceedTransaction check.
     */
    void showMessageChalengers(String gameNbrCredit, final String gamedispo, String winner_prime, final String gameNo){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        utils.message=gameTypeName(gameNo);
        String premierecredit=gblString.solitairenbrCredit+" "+gameNbrCredit+" "+gblString.solitairenbrCreditTwo+" à "+utils.message;
        String prime_du_joput=sharedPreferences.getString(utils.keySavedWinnerprime,"");
        String finalmessage=getString(R.string.txt_allert_chalengers)+" "+winner_prime+" GDES \n"+premierecredit;
        builder.setTitle("Info");
        builder.setMessage(finalmessage);
        final String finalGameNbrCredit = gameNbrCredit;
        final String finalWinner_prime = winner_prime;
        final String finalGameDispo = gamedispo;
        builder.setPositiveButton("Oui",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'YES' Button
                dialog.dismiss();
                proceedTransaction(finalGameNbrCredit, finalGameDispo, finalWinner_prime, gameNo);
            }
        });
        builder.setNegativeButton("Non",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
                dialog.dismiss();

            }
        });

        //Creating dialog box
        AlertDialog dialog  = builder.create();
        dialog.show();
    }

    /**
     * Same balance check and state writes as proceedTransaction, but success always takes the
     * challengers route whatever gameNo is.
     */
    void proceedChalengersTransaction(String gameNbrCredit,String gamedispo,String winner_prime,String gameNo){

        sharedPreferences=getApplicationContext().getSharedPreferences("",MODE_PRIVATE);
        savedMontant=sharedPreferences.getString(utils.keyupdatemontant,null);
        if(savedMontant!=null)
        {
            if(ConvertStringToIntValue(savedMontant)>= ConvertStringToIntValue(gameNbrCredit))
            {

                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                String strDate = sdfDate.format(now);
                saveState(ChoiceChalenge.this, utils.keySavedPayedate, strDate);
                saveState(ChoiceChalenge.this, utils.keySavedWinnerprime,winner_prime);
                saveState(ChoiceChalenge.this, utils.keySavedNbrCreditbygame,gameNbrCredit);
                saveState(ChoiceChalenge.this, utils.KeysvAlsendpay,"0");

                callChalengersActivity();
            }
            else
            {
                showAlert(getString(R.string.txt_balance_ins_credit)+" Veuillez Recharger Votre Compte.\nMenu-Recharge \nMinute Téléphone : *128*50955501234*montant#envoyer\nCarte Genie Million : Insérer votre Code Pin");
            }

        }
        else
        {
            showAlert(getString(R.string.txt_balance_ins_credit)+" Veuillez Recharger Votre Compte.\nMenu-Recharge \nMinute Téléphone : *128*50955501234*montant#envoyer\nCarte Genie Million : Insérer votre Code Pin");
        }

    }

    /**
     * Stores a fixed card number and resets save_update_carte before opening MainActivity;
     * finish() keeps this screen off the back stack.
     */
    void callChalengersActivity()
    {
        Utils.saveCarteNumberPreferences(this, "1345567");
        saveState(ChoiceChalenge.this, gblString.save_update_carte, "0");
        intent =new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Loads a banner into the adView found in onCreate; onCreate must run first or mAdView is
     * null.
     */
    public void showAddBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }


    /**
     * Same card and state writes as callChalengersActivity, but opens GetAllQuestion.
     */
    void callSolitaireActivity()
    {
        Utils.saveCarteNumberPreferences(this, "1345567");
        saveState(ChoiceChalenge.this, gblString.save_update_carte, "0");
        intent =new Intent(getApplicationContext(),GetAllQuestion.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns 0 whenever parsing fails: "12" gives 12, while "12.5", "" and null all give 0,
     * because Integer.parseInt throws NumberFormatException for each of them.
     */
    public int ConvertStringToIntValue(String StringWeits)
    {
        int Interger_Weits = 0;

        try{
            Interger_Weits = Integer.parseInt(StringWeits);
        }catch(NumberFormatException e)
        {

        }
        return Interger_Weits;
    }

    /**
     * "Oui" opens the app's store page through the market scheme and falls back to the web store
     * page when no app handles that scheme.
     */
    void downloadUPdate(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        builder.setTitle("Mettre à jour");

        builder.setMessage(gblString.strUpdate);
        builder.setPositiveButton("Oui",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'YES' Button
                dialog.dismiss();
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.setNegativeButton("Non",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
                dialog.dismiss();

            }
        });

        //Creating dialog box
        AlertDialog dialog  = builder.create();
        dialog.show();
    }


    /**
     * Two-argument overload: it shows only the credit line, and "Oui" only logs.
     */
    void showMessage(String gameNbrCredit,final String gameNo){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        utils.message=gameTypeName(gameNo);
        builder.setTitle("Info");
        builder.setMessage(gblString.solitairenbrCredit+" "+gameNbrCredit+" "+gblString.solitairenbrCreditTwo+" au "+utils.message);
        builder.setPositiveButton("Oui",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'YES' Button
                dialog.dismiss();
                Log.i(TAG_TXT,"Calllllll activity");
            }
        });
        builder.setNegativeButton("Non",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
                dialog.dismiss();

            }
        });
        AlertDialog dialog  = builder.create();
        dialog.show();

    }
    /**
     * Message is the game name plus the not-available text; an id other than "1" or "2" gives an
     * empty name.
     */
    void showNotdispo(final String gameNo){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        utils.message=gameTypeName(gameNo);
        builder.setTitle("Info");
        builder.setMessage(utils.message+" "+gblString.gamenotdispo);
        builder.setCancelable(true);

        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        Log.i(TAG_TXT,"Not Dispo Solitaire");
                        dialog.cancel();

                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Plain information dialog with a single OK button that only closes it.
     */
    void showAlert(String alertstr){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChoiceChalenge.this);
        builder.setTitle("Info");
        builder.setMessage(alertstr);
        builder.setCancelable(true);

        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * "1" maps to the solitaire name resource and "2" to the challengers name resource; any other
     * value returns "".
     */
    public String gameTypeName(String StringGameName){
        String s="";
        if(StringGameName.equals("1")){
            s=getString(R.string.genie_sol_cla);
        }
        if(StringGameName.equals("2")){
            s=getString(R.string.genie_chl_cla);
        }
        return s;

    }

}
