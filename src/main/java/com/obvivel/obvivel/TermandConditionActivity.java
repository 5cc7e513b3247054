/*
 * Displays the terms-and-conditions PDF in a WebView by loading the Google Docs viewer page, whose
 * url parameter carries the PDF's address; JavaScript is switched on before loading.
 */
package com.obvivel.obvivel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;

public class TermandConditionActivity extends AppCompatActivity {

    private String TAG = TermandConditionActivity.class.getSimpleName();
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termand_condition);

        webview =(WebView)findViewById(R.id.webview);

        String url = "http://docs.google.com/gview?embedded=true&url=" + "http://quiz-host.example/api/term_condition.pdf";
        Log.i(TAG, "Opening PDF: " + url);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

    }
}
