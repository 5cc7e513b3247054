package com.obvivel.obvivel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import util.AllStringValue;
import util.Utils;

/**
 * Login hands the phone number and password to MainMenuActivity, whose MenuFragment logs in.
 * Register posts them to the server, which saves the new user on success.
 */
public class LoginOrRegisterActivity extends AppCompatActivity {

    AllStringValue gblString;
    EditText phoneNumber, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);
        gblString = new AllStringValue();
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        password = (EditText) findViewById(R.id.password);
    }

    public void login(View view) {
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.putExtra("phoneNumber", phoneNumber.getText().toString());
        intent.putExtra("password", password.getText().toString());
        startActivity(intent);
        finish();
    }

    public void register(View view) {
        Utils.registerWinner(this, phoneNumber.getText().toString(), password.getText().toString(), gblString.registerUserUrl);
    }
}
