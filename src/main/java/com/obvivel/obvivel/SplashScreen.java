/*
 * Shows a full-screen splash layout, then opens LoginOrRegisterActivity. Each onResume runs
 * verifyState, which compares a value saved in private preferences with gblString.savedActivity.
 * On a match it shows a saved notice in a dialog whose OK button leads to login. Otherwise it
 * posts the jump to login after SPLASH_DISPLAY_LENGTH milliseconds on a handler that onPause
 * clears, so leaving early cancels the jump and coming back restarts the full delay.
 */
package com.obvivel.obvivel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import util.AllStringValue;
import util.Utils;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds, two seconds before login opens.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    AllStringValue gblString;
    SharedPreferences sharedPreferences;
    String savedactivityTag;
    // Holds the delayed opening of the login screen, so that onPause can drop it
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        gblString = new AllStringValue();
        //Get the data from the Share preference
        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        verifyState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts it again through verifyState.
        handler.removeCallbacksAndMessages(null);
    }

    private void verifyState() {

        sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        savedactivityTag = sharedPreferences.getString(gblString.savedNoticeLanching,"");
        // The getString default keeps savedactivityTag non-null, so equals can't throw here.
        if (savedactivityTag.equals(gblString.savedActivity)) {
            Utils.saveState(SplashScreen.this, "BBHYGDSS", gblString.savedNoticeLanching);
            showMessage();
        } else {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreen.this, LoginOrRegisterActivity.class);
                    startActivity(intent);
                    // finish() keeps back from returning to the splash.
                    finish();
                }

            }, SPLASH_DISPLAY_LENGTH);

        }

    }

    private void showMessage() {

        // The notice body is read from the same private preferences, and the dialog cannot be
        // cancelled.
        String text = sharedPreferences.getString(gblString.savedNoticesmg, "");
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Genie Million");
        builder1.setMessage(text);
        builder1.setCancelable(false);
        builder1.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Login is reached through this button; the dialog can't be dismissed
                        // another way.
                        dialog.cancel();
                        Intent intent = new Intent(SplashScreen.this, LoginOrRegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });


        builder1.create().show();
    }


}
