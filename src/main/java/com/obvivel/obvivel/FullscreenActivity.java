package com.obvivel.obvivel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Full-screen ad: shows the drawable whose resource id comes as a decimal string in "imageName".
 * A tap closes it.
 */
public class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);
        ImageView image = (ImageView) findViewById(R.id.fullscreenImage);
        image.setImageResource(Integer.parseInt(getIntent().getStringExtra("imageName")));
    }

    public void closeScreen(View view) {
        finish();
    }
}
