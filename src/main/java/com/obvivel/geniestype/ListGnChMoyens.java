/*
 * Fragment that shows the current user's saved medium-challenge score out of 12 under an ad
 * banner. showStack reads the score string from the private preferences and writes it into the
 * gnMstat text view. It runs when the view is created and again on every onStart, so a score saved
 * while the fragment was stopped appears when it returns.
 */
package com.obvivel.geniestype;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivel.obvivel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import util.AllStringValue;

public class ListGnChMoyens extends Fragment{

    Context context;
    ListView lv;
    ListView lvTwo;

    //Admob Banner
    private AdView mAdView;

    AllStringValue gblString;
    TextView currentUserpoint;

    //Shared Prefence and its variables
    SharedPreferences sharedPreferences;
    String saveduserId;
    String saveScoregnMoyens;
    int savedScoreValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.activity_list_gn_ch_moyens,container,false);
        gblString  = new AllStringValue();
        context = getActivity();
        currentUserpoint = (TextView) v.findViewById(R.id.gnMstat);
        mAdView = (AdView) v.findViewById(R.id.adView);

        // currentUserpoint is bound before this call because showStack writes to it.
        showStack();
        showAddBanner();
       return v;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        showStack();
    }

    /**
     * shows the saved score read from the shared preferences
     * */
    public void showStack(){

        sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        saveduserId  = sharedPreferences.getString("userId","");
        saveScoregnMoyens  = sharedPreferences.getString("scoregncMoyens","");

        // The score is shown as saved with "/12" appended, so a saved "7" reads "7/12".
        currentUserpoint.setText(saveScoregnMoyens+"/12");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showAddBanner(){

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loaded once per created view, not on each start.
        mAdView.loadAd(adRequest);
    }


}
