/*
 * Home menu: a grid of four entries, each opening an activity. On view creation it reports "Menu"
 * to the host through OnFragmentInteractionListener, loads a banner, launches the full-screen ad
 * activity, and logs in again when the launching intent carries a phone number. It then requests
 * the account status and checks the stored attempt count. A status of "2" or a count at or above
 * the limit opens DesactivationScreen and finishes the host. onStart reloads the saved game values
 * and repeats the attempt check. gblString and savedUserId are static, so the static
 * savedOnlineScore uses whatever the last created view left in them.
 */
package com.obvivel.obvivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.obvivel.adapter.GridViewCustomAdapter;
import com.obvivel.obvivel.ChoiceCategory;
import com.obvivel.obvivel.ChoiceMenuProfil;
import com.obvivel.obvivel.DesactivationScreen;
import com.obvivel.obvivel.FullscreenActivity;
import com.obvivel.obvivel.ListGameTabs;
import com.obvivel.obvivel.R;
import com.obvivel.obvivel.SettingActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;
import util.Utils;

public class MenuFragment extends Fragment {
    /**
     * Holds drawable ids for the full-screen ad. fullPublicite replaces it on each call.
     */
    private ArrayList<Integer> timeNames = new ArrayList<Integer>();
    public static final String TAG = "ChoiceMenuActivity";
    JsonArrayRequest request;
    StringRequest stringRequest;
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences;
    /**
     * Static fields are shared by every instance; each onCreateView replaces both objects. gblInt
     * only supplies numberofTentative.
     */
    static AllStringValue gblString;
    static AllStringValue gblInt;
    Intent fullScreen;
    private AdView mAdView;
    GridView gridView;
    GridViewCustomAdapter grisViewCustomeAdapter;
    View view;
    Intent i;

    /**
     * These values are filled by showStack from preferences and read by DashboradMenu.
     */
    String userId,saveActivityLaunch,
    savedupdateTag,
    savedCarteNumber,
    savedChalengeId
    ,savenumberQuestion;

    static String savedUserId;
    int savedQuestionValue,savedScoreValue;
    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_menu, container, false);
        // onAttach runs before this and throws unless the host implements the listener, so
        // mListener is set here while attached.
        if (mListener != null) {
            mListener.onFragmentInteraction("Menu");
        }
        gblString = new AllStringValue();
        gblInt = new AllStringValue();
        // The sharedPreferences field is reassigned to the default preferences by desactiVeScreen
        // and showStack, so later reads through it use that other file.
        sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        savedUserId = sharedPreferences.getString("userId", "");
        requestQueue = AppController.getInstance().getRequestQueue();

        mAdView = (AdView) view.findViewById(R.id.adView);
        showAddBanner();
        fullPublicite();

        // i first holds the launching intent and is then reused for each activity this fragment
        // starts.
        i = getActivity().getIntent();
        gridView = (GridView) view.findViewById(R.id.gridViewCustom);
        grisViewCustomeAdapter = new GridViewCustomAdapter(getActivity());
        gridView.setAdapter(grisViewCustomeAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Grid positions map as follows: 0 ChoiceCategory, 1 ChoiceMenuProfil, 2
                // ListGameTabs, 3 SettingActivity. Any other position does nothing.
                if(position == 0){
                    i= new Intent(getActivity(),ChoiceCategory.class);
                    startActivity(i);
                }else if(position == 1){
                    i= new Intent(getActivity(),ChoiceMenuProfil.class);
                    startActivity(i);
                }else if(position == 2){
                    i= new Intent(getActivity(),ListGameTabs.class);
                    startActivity(i);
                }else if(position == 3){
                    i = new Intent(getActivity(),SettingActivity.class);
                    startActivity(i);
                }

            }
        });

        if (i != null) {
            gblString.intentPhone = i.getStringExtra("phoneNumber");
            gblString.intentPassword = i.getStringExtra("password");

            // Login runs only when the phone extra exists. The extras are stored on the shared
            // static gblString.
            if (gblString.intentPhone != null) {
                Utils.loginUser(getActivity(), gblString.intentPhone, gblString.intentPassword, gblString.loginUserUrl);
            }

        }

        getUserUpdate();
        // The attempt check runs here and again in onStart; showDesactivationScreen opens the
        // screen only once.
        desactiVeScreen();



        return view;

    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // showStack runs first, so the saved values are loaded before any deactivation redirect.
        showStack();
        desactiVeScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    public void desactiVeScreen(){
        int numberTentative;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The count is read from the default preferences under the key held in savedNbrTry,
        // defaulting to 0. For example, with a limit of 3, a stored 3 opens the screen and a
        // stored 2 does not.
        numberTentative = sharedPreferences.getInt(gblString.savedNbrTry, 0);
        if(numberTentative >= gblInt.numberofTentative){
            showDesactivationScreen();
        }
    }
    public void showStack(){
        // These four strings are read from whichever file the field points to. Because
        // desactiVeScreen in onCreateView runs before onStart, that is the default preferences.
        savedCarteNumber = sharedPreferences.getString("carteNumber", "");
        savedupdateTag = sharedPreferences.getString("updateTag", "");
        saveActivityLaunch = sharedPreferences.getString("activityLaunche", "");
        savedChalengeId = sharedPreferences.getString("chalengeId", "");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        savedScoreValue = sharedPreferences.getInt("score", 0);
        savedQuestionValue = sharedPreferences.getInt("nombreQuestion", 0);
        CompareDate();
    }

    /**
     * Callable without an instance, but it needs gblString and savedUserId to have been set by an
     * onCreateView; gblString is null before that.
     */
    public static void savedOnlineScore(Context mContext){
        gblString.getPlayersPoint +=savedUserId ;
        Utils.getPointplayers(gblString.getPlayersPoint,mContext);
    }

    public void CompareDate(){
        String monDebutDate,TakedCurrentDate;
        // Formatting today and parsing it back drops the time of day, so both dates fall at
        // midnight and the difference is a whole number of days. A date one day after the fixed
        // start gives 86,400,000 ms, which converts to 1. The result is only printed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        System.out.println("Date Now "+dateFormat.format(date));
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        monDebutDate = "10-06-2016";

        TakedCurrentDate = dateFormat.format(date);

        try {
            Date d1 = formatter.parse(monDebutDate);

            Date d2 = formatter.parse(TakedCurrentDate);
            long diff = d2.getTime() - d1.getTime();

            long diffDay = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            System.out.println("Days: " + diffDay);

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
    public void showAddBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The choice is made from the saved question count and update tag. With a positive count,
     * "success" clears the saved values and opens the screen, "echec" goes through insertStatUser,
     * an empty tag clears and then goes through insertStatUser, and any other tag opens directly.
     * A count of 0 opens directly, and a negative count does nothing. showStack must have run
     * first, or savedupdateTag is null.
     */
    public void DashboradMenu(View view){
        if(savedQuestionValue > 0){
            if(savedupdateTag.equals("success")){
                Utils.deleshaReferenceVal(getActivity());
                callActivity(view);

            }else if(savedupdateTag.equals("echec")){

                insertStatUser(view);
            }else if(TextUtils.isEmpty(savedupdateTag)){
                Utils.deleshaReferenceVal(getActivity());

                insertStatUser(view);
            }else{

                callActivity(view);
            }
        }else if(savedQuestionValue == 0){
            callActivity(view);

        }

    }

    public void insertStatUser(View view){

        // Only forwards to callActivity.
        callActivity(view);
    }

    public void callActivity(View view){

        // The clicked view must carry a tag, compared as text. Tags map as follows: "0"
        // ChoiceCategory, "1" ListGameTabs, "2" ChoiceMenuProfil, "3" SettingActivity. Any other
        // tag does nothing.
        if(view.getTag().toString().equals("0")){
            i= new Intent(getActivity(),ChoiceCategory.class);
            startActivity(i);
        }else if(view.getTag().toString().equals("1")){
            i= new Intent(getActivity(),ListGameTabs.class);
            startActivity(i);
        }else  if(view.getTag().toString().equals("2")){
            i = new Intent(getActivity(),ChoiceMenuProfil.class);
            startActivity(i);
        }else  if(view.getTag().toString().equals("3")){
            i = new Intent(getActivity(),SettingActivity.class);
            startActivity(i);
        }
    }

    public void getUserUpdate(){
        String url = gblString.getAccountactionUrl + savedUserId;
        // The reply is handled on the main thread by customgetUserUpdate.
        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The menu may be gone by the time the answer comes: then nothing is left to act on.
                if (getActivity() == null) {
                    return;
                }
                customgetUserUpdate(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Only a 404 with a body shows a toast. All other failures are just logged.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), gblString.strUpdate, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else{
                        Log.i("Alert 1","Show");
                    }

                } else{
                    Log.i("Alert 2","Show");
                }

            }
        });
        requestQueue.add(request);

    }

    /**
     * Each entry whose error is "false" and whose status is "2" asks for the deactivation screen.
     * The finishing check in showDesactivationScreen keeps several matching entries from opening
     * it more than once.
     */
    public void customgetUserUpdate(JSONArray response){
        String error;
        for (int i = 0; i < response.length(); i++) {

            try {
                JSONObject tstatObject = response.getJSONObject(i);
                error = tstatObject.getString("error");
                if(error.equals("false")){

                    String UserStatus = tstatObject.getString("status");
                    if(UserStatus.equals("2")) {
                        Log.i(TAG,UserStatus);
                        showDesactivationScreen();
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

    }

    public void showDesactivationScreen(){
        // Opened once: the host is already finishing after an earlier call.
        if (getActivity().isFinishing()) {
            return;
        }
        i = new Intent(getActivity(),DesactivationScreen.class);
        startActivity(i);
        // Finishing the host removes the menu from the back stack, so back does not return to it.
        getActivity().finish();
    }
    /**
     * Starts the full-screen ad on every view creation. The drawable resource id is passed as a
     * string under "imageName"; resourceId cannot be null because it was just added.
     */
    public void fullPublicite(){
        timeNames = new ArrayList<Integer>();
        timeNames.add(R.drawable.papitoz_pub);
        Integer resourceId = timeNames.get(0);
        fullScreen = new Intent(getActivity(),FullscreenActivity.class);
        if(resourceId!=null){
            fullScreen.putExtra("imageName", resourceId.toString());
            startActivity(fullScreen);
        }

    }
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host that does not implement the listener fails at attach time with this
            // exception.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host receives a label string, and this fragment sends "Menu".
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String proPic);
    }

}
