package com.obvivel.obvivel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DesactivationScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen only says that the account is deactivated.
        setContentView(R.layout.activity_desactivation_screen);
    }
}
