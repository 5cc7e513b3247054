/*
 * Fills five profile lines from saved preferences, each behind a French label, and signs the user
 * out through Utils. A missing name, username, phone or email shows as an empty value after its
 * label, and a missing credit balance shows "0".
 */
package com.obvivel.obvivel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import util.Utils;

/**
 * Shows the saved user and credit balance, and signs out.
 */
public class ChoiceMenuProfil extends AppCompatActivity {

    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_menu_profil);
        utils = new Utils();
        // The same named preferences file that GetAllQuestion and HistoriqueFragment read for
        // userId and categoryId.
        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        ((TextView) findViewById(R.id.profilName)).setText("Nom : " + sharedPreferences.getString("name", ""));
        ((TextView) findViewById(R.id.profilUsername)).setText("Pseudo : " + sharedPreferences.getString("username", ""));
        ((TextView) findViewById(R.id.profilPhone)).setText("Téléphone : " + sharedPreferences.getString("phone", ""));
        ((TextView) findViewById(R.id.profilEmail)).setText("Email : " + sharedPreferences.getString("email", ""));
        ((TextView) findViewById(R.id.profilMontant)).setText("Crédits : " + sharedPreferences.getString(utils.keyupdatemontant, "0"));
    }

    /**
     * Utils.signOut does the sign-out work; finish then closes this screen so Back cannot return
     * to the old profile.
     */
    public void signOut(View view) {
        utils.signOut(this);
        finish();
    }
}
