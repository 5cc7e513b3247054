/*
 * Runs the screen where the user picks a quiz category. On start, showStack loads saved progress
 * from two preference stores. On resume, verifyState either reopens the activity recorded under
 * "activityLaunche" or shows a fullscreen ad once. Tapping a category view goes through
 * choiceCategory and callCategory, which turn the view's tag into a category id, save it and open
 * ChoiceChalenge. onCreate loads a banner ad and, on Android M and later, asks for phone-state
 * permission; refusing it closes the screen.
 */
package com.obvivel.obvivel;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import util.AllStringValue;
import util.Utils;

public class ChoiceCategory extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int   PERMISSION_READ_STATE = 111;
    /**
     * Set to false in onCreate and to true after the first fullscreen ad, so the ad launches at
     * most once per instance of this activity.
     */
    boolean     adsShow;
    private AdView mAdView;

    AllStringValue gblString;
    Intent i;
    Intent fullScreen;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferencesInt;
    String  savedUserId;
    String  savedCarteNumber;
    String  savedupdateTag;
    String  savedactivityTag;
    int     savedScoreValue;
    String  savedChalengeId;
    int     savedfinalScore;
    String  savenumberQuestion;
    String  saveActivityLaunch;
    int     savedQuestionValue;
    String  userId;
    String  saveduserId;
    /**
     * Replaced with a new list on every fullPublicite call.
     */
    private ArrayList<Integer> timeNames = new ArrayList<>();
    private static String LOG_TXT = "ChoiceCategory";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_category);
        // get string value
        gblString = new AllStringValue();

        adsShow = false;
        mAdView = findViewById(R.id.adView);
        showAddBanner();
        // Asks for permission only when it is not yet granted; the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_READ_STATE);
            }
        }
    }
    /**
     * An empty grantResults (request cancelled), a refusal or any other request code all fall to
     * the else branch, which shows a toast and finishes this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //verify if is accepted by the user
        if (requestCode == PERMISSION_READ_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setDeviceImei();
        } else {
            Toast.makeText(this, gblString.forceInstalledApp, Toast.LENGTH_LONG).show();
            this.finish();
        }
    }
    /**
     * Only prints a log line.
     */
    public void setDeviceImei() {
        System.out.println("Call Set Imei");
    }

    /**
     * onStart runs before onResume, so showStack has loaded the saved values before verifyState
     * reads state and may start another activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        verifyState();
    }
    protected void onStart() {
        super.onStart();
        showStack();
    }
    /**
     * Reads strings from the private preference file and ints from the default preferences. The
     * two stores are separate, so "nombreQuestion" can be a String in one and an int in the other.
     * Missing keys give "" or 0.
     */
    public void showStack() {
        //get user idUser and name on sharePrefences
        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        savedUserId = sharedPreferences.getString("userId",""); // last paramameter is default
        savedCarteNumber = sharedPreferences.getString("carteNumber","");
        savedupdateTag = sharedPreferences.getString("updateTag","");
        saveActivityLaunch = sharedPreferences.getString("activityLaunche","");
        savenumberQuestion = sharedPreferences.getString("nombreQuestion","");
        savedChalengeId = sharedPreferences.getString("chalengeId","");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedScoreValue  = sharedPreferences.getInt("score",0);
        savedQuestionValue = sharedPreferences.getInt("nombreQuestion",0);
    }

    /**
     * Example: with savedQuestionValue 3 and updateTag "echec", insertStatUser runs without
     * clearing anything. With 3 and "success" or an empty tag, Utils.deleshaReferenceVal runs
     * first. A negative count matches no branch, so nothing happens.
     */
    public void choiceCategory(View view) {
        if (savedQuestionValue > 0) {
            if (savedupdateTag.equals("success")) {
                Utils.deleshaReferenceVal(this);
                callCategory(view);
            } else if (savedupdateTag.equals("echec")) {
                insertStatUser(view);
            } else if (TextUtils.isEmpty(savedupdateTag)) {
                Utils.deleshaReferenceVal(this);
                insertStatUser(view);
            } else {
                callCategory(view);
            }
        } else if (savedQuestionValue == 0) {
            callCategory(view);
        }

    }


    /**
     * Re-reads the private file on every resume, so a tag written by another screen is picked up
     * here.
     */
    private void verifyState() {
        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);

        saveduserId         = sharedPreferences.getString("userId", ""); // last paramameter is default
        savedupdateTag      = sharedPreferences.getString("updateTag", "");
        savedactivityTag    = sharedPreferences.getString("activityLaunche", "");

        sharedPreferencesInt = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        savedfinalScore =sharedPreferencesInt.getInt("score", 0);

        // IF PREGROUND ACTIVITY PAUSE LAUCHE THE LAST ACTIVITY
        if (savedactivityTag.equals("ShowQuestionActivity") || savedactivityTag.equals("mainActivity") || savedactivityTag.equals("SolitaireActivity") ||
                savedactivityTag.equals("GetAllQuestion")) {

            Log.i("Choice Name", savedactivityTag);
            // "SolitaireActivity" and "GetAllQuestion" reopen the activity of the same name;
            // "ShowQuestionActivity" and "mainActivity" both reopen MainActivity.
            if (savedactivityTag.equals("SolitaireActivity")) {
                i = new Intent(getApplicationContext(), SolitaireActivity.class);
                startActivity(i);
            } else if (savedactivityTag.equals("GetAllQuestion")) {
                i = new Intent(getApplicationContext(), GetAllQuestion.class);
                startActivity(i);
            } else {
                i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        }
        else {
            // Returning from FullscreenActivity calls onResume again, and this flag stops the ad
            // from relaunching in a loop.
            if (!adsShow) {
                fullPublicite();
                adsShow = true;

            }
        }
    }


    /**
     * Tags "0" to "6" map in order to sport, history, geography, chemistry, mathematics, cinema
     * and music ids; for example, tag "3" gives chimieCategorieId. Any other tag does nothing.
     */
    public void callCategory(View view) {
        if (view.getTag().toString().equals("0")) {
            //go to choice chalenge activity
            callChalenge(gblString.sportCategorieId);
        } else if (view.getTag().toString().equals("1")) {
            callChalenge(gblString.histoireCategorieId);
        } else if (view.getTag().toString().equals("2")) {
            callChalenge(gblString.geographieCategorieId);
        } else if (view.getTag().toString().equals("3")) {
            callChalenge(gblString.chimieCategorieId);
        } else if (view.getTag().toString().equals("4")) {
            callChalenge(gblString.mathematiqueCategorieId);
        } else if (view.getTag().toString().equals("5")) {
            callChalenge(gblString.cinemaCategorieId);
        } else if (view.getTag().toString().equals("6")) {
            callChalenge(gblString.musiqueCategorieId);
        }
    }

    /**
     * Stores the category id through Utils.saveCatergoryId before starting ChoiceChalenge.
     */
    public void callChalenge(String savedCategorieId) {
        Utils.saveCatergoryId(this, savedCategorieId);
        i = new Intent(getApplicationContext(), ChoiceChalenge.class);
        startActivity(i);
    }


    /**
     * Passes straight to callCategory with the same view.
     */
    public void insertStatUser(View view) {
        callCategory(view);
    }

    /**
     * apply() updates the in-memory preferences at once, so the read-back sees the new value
     * before it is written to disk. Only non-empty values are logged.
     */
    public void saveState(Context context,final String name,final String value){
        //Bind to the sharedPreference file
        SharedPreferences prefs = context.getSharedPreferences("", MODE_PRIVATE);
        //edit and apply (the same as commit but asynchronously)
        prefs.edit().putString(name,value).apply();
        String checked = prefs.getString(name,"");
        if (!TextUtils.isEmpty(checked)) {
            Log.i("User State", checked);
        }
    }

    public void showAddBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Builds a one-item list holding a drawable resource id. The id is passed as its decimal
     * string in the "imageName" extra to FullscreenActivity.
     */
    public void fullPublicite() {
        timeNames = new ArrayList<Integer>();
        timeNames.add(R.drawable.media_inovation_pub1);
        Integer resourceId = timeNames.get(0);

        fullScreen = new Intent(getApplicationContext(), FullscreenActivity.class);
        if (resourceId != null) {
            fullScreen.putExtra("imageName", resourceId.toString());
            startActivity(fullScreen);
        }
    }
    /**
     * The dialog cannot be cancelled with the back button or by touching outside it; only the OK
     * button closes it.
     */
    void alertButton(String alertText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alertText)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
