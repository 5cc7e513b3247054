/*
 * Shows the update-application layout and has no other behavior.
 */
package com.obvivel.obvivel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UpdateApplication extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_application);
    }
}
