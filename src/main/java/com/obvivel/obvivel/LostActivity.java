/*
 * Shows the end-of-game screen. The title comes from endTitle(), which GameFinishActivity
 * overrides, and the score is read from the default shared preferences as score over question
 * count; for example 6 and 10 show "6/10". backToMenu opens MainMenuActivity and closes this
 * screen.
 */
package com.obvivel.obvivel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import util.AllStringValue;

/**
 * End of a Solitaire game below 12: the title and the score, and a way back to the menu.
 */
public class LostActivity extends AppCompatActivity {

    AllStringValue gblString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_end);
        gblString = new AllStringValue();
        // The default preferences file, not the named one the other screens use. Both ints default
        // to 0, so with nothing saved the score reads "0/0".
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ((TextView) findViewById(R.id.endTitle)).setText(endTitle());
        ((TextView) findViewById(R.id.endScore)).setText(sharedPreferences.getInt("score", 0) + "/" + sharedPreferences.getInt(gblString.StrnumberofQuestion, 0));
    }

    /**
     * Called from onCreate after gblString is assigned; setting the title before that assignment
     * would make this base version fail.
     */
    String endTitle() {
        return gblString.strPastIntentlost;
    }

    /**
     * finish stops Back from returning to the end screen.
     */
    public void backToMenu(View view) {
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
    }
}
