/*
 * Makes sure the local questions table exists, then POSTs to the question URL of the saved
 * category with typeGame "1" and the user id. On success the reply is parsed as a JSON array. Each
 * entry whose "error" is "false" becomes a new row with status '0' and today's date, then
 * SolitaireActivity opens and this screen finishes. A failed request only shows a toast and leaves
 * the screen open. onStop cancels any request still in flight by TAG.
 */
package com.obvivel.obvivel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

/**
 * Loads the Solitaire questions of the saved category into the questions table, then opens
 * SolitaireActivity.
 */
public class GetAllQuestion extends AppCompatActivity {

    /**
     * The same value names this screen for Utils.activityLaunch and tags the Volley request so
     * onStop can cancel it.
     */
    public static final String TAG = "GetAllQuestion";
    AllStringValue gblString;
    SQLiteDatabase obviVelDB;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_question);
        gblString = new AllStringValue();
        Utils.activityLaunch(this, TAG);
        requestQueue = AppController.getInstance().getRequestQueue();

        // The "Obvivel" database is opened by name, so the test and other screens reach the same
        // questions table. id is assigned by SQLite, and status '0' marks a row not yet shown.
        obviVelDB = openOrCreateDatabase("Obvivel", MODE_PRIVATE, null);
        obviVelDB.execSQL("CREATE TABLE IF NOT EXISTS questions (id INTEGER PRIMARY KEY, numero_question INTEGER, categorie_id INTEGER, question VARCHAR, choix VARCHAR, reponse VARCHAR, insertDate VARCHAR, status VARCHAR)");

        SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        // The URL is the base string followed by the category id, which is empty when none is
        // saved.
        getAllQuestion(gblString.getRindingQ + sharedPreferences.getString("categoryId", ""), sharedPreferences.getString("userId", ""));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The queue comes from AppController; the null check covers a stop before onCreate
        // assigned it.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    void getAllQuestion(String url, final String userId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Rows are inserted before SolitaireActivity starts, so the next screen finds
                // them. Volley delivers this callback on the main thread.
                insertQuestions(s);
                startActivity(new Intent(GetAllQuestion.this, SolitaireActivity.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 404 reply gives the update message. Any other failure, including one with no
                // response at all, such as a timeout, gives the lost-connection message.
                boolean notFound = error.networkResponse != null && error.networkResponse.statusCode == 404;
                Toast.makeText(GetAllQuestion.this, notFound ? gblString.strUpdate : gblString.lostcon, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("typeGame", "1");
                params.put("userId", userId);
                return params;
            }
        };
        // Without the tag, cancelAll in onStop would not reach this request.
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    void insertQuestions(String s) {
        // Day-month-year with two-digit day and month; every row of one load gets the same date.
        String insertDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // Compiled once and rebound for each row. The status is the literal '0' and the id is left
        // out, so SQLite assigns it.
        SQLiteStatement insertStmt = obviVelDB.compileStatement("INSERT INTO questions (numero_question, categorie_id, question, choix, reponse, insertDate, status) VALUES (?, ?, ?, ?, ?, ?, '0')");
        try {
            JSONArray a = new JSONArray(s);
            for (int i = 0; i < a.length(); ++i) {
                JSONObject c = a.getJSONObject(i);
                // Entries flagged otherwise are skipped. A missing field makes getString throw,
                // which ends the whole loop, but rows inserted before it stay.
                if (c.getString("error").equals("false")) {
                    insertStmt.bindString(1, c.getString("numero_question"));
                    insertStmt.bindString(2, c.getString("categorie_id"));
                    insertStmt.bindString(3, c.getString("question"));
                    insertStmt.bindString(4, c.getString("choix"));
                    insertStmt.bindString(5, c.getString("reponse"));
                    insertStmt.bindString(6, insertDate);
                    insertStmt.executeInsert();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on both the normal path and the JSONException path, because the catch does not
        // rethrow.
        insertStmt.close();
    }
}
