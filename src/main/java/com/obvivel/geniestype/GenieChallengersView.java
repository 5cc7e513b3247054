/*
 * Shows the end-of-challenge score screen. onCreate builds a full-screen layout and marks the
 * online state. Every onStart runs showStack, which reads the user id and the chosen challenge
 * from the private preferences, picks the matching players-point URL and fetches it with Volley.
 * The JSON array reply goes to savePlayersPoint, which passes each element's point to
 * updateUserStat, and that method shows the locally saved score next to the online total. Both
 * buttons go to the main menu only when AppStatus reports a connection, and the back key sends the
 * user to the home screen.
 */
package com.obvivel.geniestype;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.obvivel.obvivel.MainMenuActivity;
import com.obvivel.obvivel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.AppStatus;
import util.Utils;

public class GenieChallengersView extends AppCompatActivity {

    /**
     * Created in onCreate. gblString supplies the URL prefixes, the 404 message and the
     * stateOnline key, so it exists before onStart calls showStack.
     */
    AllStringValue gblString;
    AllStringValue gblInt;

    //Shared Prefence and its variables
    SharedPreferences sharedPreferences;
    String savedUserId;
    String savedCarteNumber;
    String savedupdateTag;
    String savedChalenge;
    String savedgetOnlineScore;
    int savedScoreValue;
    TextView txtScore;
    TextView txtsaveScore;
    /**
     * Compared as text, so "100" matches but "100.0" does not.
     */
    String nbt_pts = "100";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The flags then
        // hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_genie_challengers_moyens);

        //Bind TextView to the Svreen
        txtScore   = (TextView)findViewById(R.id.txtscore);
        txtsaveScore  = (TextView)findViewById(R.id.txttotalPoint);


        gblString  = new AllStringValue();
        gblInt = new AllStringValue();
       // Writes "1" under gblString.stateOnline in the same private preferences file that
       // showStack reads.
       saveState(GenieChallengersView.this,gblString.stateOnline,"1");
        Utils.showIntentiatedAd(GenieChallengersView.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showStack();
    }


    public void showStack(){

        Utils.activityLaunch(GenieChallengersView.this,"GenieChallengersView");
            sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
            savedUserId  = sharedPreferences.getString("userId","");
            savedCarteNumber  = sharedPreferences.getString("carteNumber","");
            savedupdateTag  = sharedPreferences.getString("updateTag","");
            savedChalenge  = sharedPreferences.getString("chalengeId","");
            // Stays null when savedChalenge matches none of the three ids, and that null is passed
            // on as it is.
            String urlPlayers=null;

        Log.i("Chalenge Info", "*********");
        Log.i("Chalenge Info", savedChalenge);
        if(savedChalenge.equals("gencClassiques")){
            Log.i("Chalenge Info", "1");
            // Each URL is the challenge's prefix with the user id appended, so prefix P and id
            // "42" give P42.
            urlPlayers = gblString.getPlayersPointGncc +savedUserId;
        }else if(savedChalenge.equals("gencMoyens")){
            Log.i("Chalenge Info", "2");
            urlPlayers = gblString.getPlayersPointGncm +savedUserId;
        }else if(savedChalenge.equals("gensClassiques")){
            Log.i("Chalenge Info", "4");
            urlPlayers = gblString.getPlayersPointGnsc +savedUserId;
        }
        getPointplayers(urlPlayers);
    }

    public void getPointplayers(String urlPlayers) {
        JsonArrayRequest req = new JsonArrayRequest(urlPlayers,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers this callback on the main thread, so savePlayersPoint
                        // can set the TextViews directly.
                        savePlayersPoint(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    // A 404 gets its own message from gblString.strUpdate. Any other failure,
                    // including no response at all, gets the generic one.
                    if(error.networkResponse != null && error.networkResponse.statusCode == 404){
                        GenieChallengersView.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(GenieChallengersView.this, gblString.strUpdate, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        GenieChallengersView.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(GenieChallengersView.this, "Incapable d'accéder a vos Info Online", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                // No resend here: onStart fetches the score again when the screen comes back.
            }
        });
        // Adding the request to the queue of the shared AppController instance
        AppController.getInstance().addToRequestQueue(req);

    }

    public void savePlayersPoint(JSONArray response) {
        String onlinePoint;
        // Each element overwrites txtsaveScore, so after the loop the text shows the last
        // element's point. An empty array leaves both TextViews unchanged.
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                // Throws JSONException if "point" is absent. The catch below prints it and the
                // loop moves on to the next element.
                onlinePoint = obj.getString("point");

                if(onlinePoint.equals(nbt_pts)){
                    updateUserStat(onlinePoint);
                }else{
                    updateUserStat(onlinePoint);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void updateUserStat (String getOnlineScore){

        // Reads the default preferences, not the private file that showStack uses, and reassigns
        // the field to them. A missing "score" gives 0.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        savedScoreValue = sharedPreferences.getInt("score",0);

        txtScore.setText(String.valueOf(savedScoreValue));
        // An online point of "85" shows as "Votre Total Score:85", while txtScore holds the local
        // number alone.
        txtsaveScore.setText("Votre Total Score:"+getOnlineScore);
    }

    //Return to the main menu when online
    public void closeScreen(View view){
        // Offline, the toast shows and the activity stays. Online, finish removes this screen from
        // the task.
        if(AppStatus.getInstance(this).isOnline()){
            startActivity(new Intent(GenieChallengersView.this,MainMenuActivity.class));
            finish();
        }else {
            Toast.makeText(this, "You are not online!!!!", Toast.LENGTH_LONG).show();
        }
    }

    //Return to the main menu when online
    public void playAggain(View view){
        if(AppStatus.getInstance(this).isOnline()){
            startActivity(new Intent(GenieChallengersView.this,MainMenuActivity.class));
            finish();
        }else {
            Toast.makeText(this, "You are not online!!!!", Toast.LENGTH_LONG).show();
        }
    }

    //Ensure that user can not go back to the class of the application with android back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Build.VERSION.SDK is the API level as a string. Only the first back press is handled,
        // not auto-repeats, and returning true skips the default handling that would finish the
        // activity.
        if ((Integer.parseInt(Build.VERSION.SDK) > 5)
                && ( keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Starting the home launcher in a new task moves the app to the background without
        // finishing this activity, so back does not pop to earlier screens.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    public void saveState(Context context,String keyData,String valueDAta){
        SharedPreferences pref = context.getSharedPreferences("",Context.MODE_PRIVATE);
        // apply writes to disk later but updates the in-memory value at once, so the getString
        // below already sees it.
        pref.edit().putString(keyData, valueDAta).apply();

        Log.i("St Ol Gen",pref.getString(gblString.stateOnline,""));
    }


}
