/*
 * Asks for a card number and refuses an empty field with a toast, leaving the screen open.
 * Otherwise it stores the number, sets the card-update state to "0", opens MainActivity and closes
 * itself.
 */
package com.obvivel.obvivel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import util.AllStringValue;
import util.Utils;

/**
 * Génie Challengers Moyens: takes the card number, saves it, then opens the game.
 */
public class CrashCardActivity extends AppCompatActivity {

    AllStringValue gblString;
    EditText carteNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_card);
        gblString = new AllStringValue();
        carteNumber = (EditText) findViewById(R.id.carteNumber);
    }

    public void validateCard(View view) {
        String number = carteNumber.getText().toString();
        // Empty input returns early, so nothing is saved and the screen stays open for a new try.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "Veuillez entrer le numéro de votre carte", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.saveCarteNumberPreferences(this, number);
        // The tests read this state under "updateCarte"; it becomes "1" once MainActivity has
        // loaded a question.
        Utils.saveState(this, "0", gblString.save_update_carte);
        startActivity(new Intent(this, MainActivity.class));
        // Closing here keeps Back from returning to the card form.
        finish();
    }
}
