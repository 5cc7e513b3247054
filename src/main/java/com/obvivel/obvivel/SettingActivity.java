/*
 * Settings screen with two buttons that open the terms screen and the update screen; neither
 * finishes this activity, so Back returns here.
 */
package com.obvivel.obvivel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    public void openTerms(View view) {
        startActivity(new Intent(this, TermandConditionActivity.class));
    }

    public void openUpdate(View view) {
        startActivity(new Intent(this, UpdateApplication.class));
    }
}
