/*
 * Fragment that shows the classic-challenge player statistics in two list views under an ad
 * banner, with pull to refresh. onCreateView binds the views, reads the user id from the private
 * preferences and posts the first fetch. That fetch and every onRefresh call fetchPlayersStats,
 * which hands the views, the user id, the stats URL and the shared request queue to
 * Utils.getListStatplayers. onStop cancels queued requests tagged with TAG.
 */
package com.obvivel.geniestype;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.obvivel.obvivel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import util.AllStringValue;
import util.AppController;
import util.Utils;

public class ListGnChClassiques extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    Context context;
    ListView lv;
    ListView lvTwo;
    ProgressBar listTstatprogress;
    private SwipeRefreshLayout swipeRefreshLayout;

    //Admob Banner
    private AdView mAdView;

    // Log or request tag for volley
    public static final String TAG= ListGnChClassiques.class.getSimpleName();
    /**
     * Holds the same value as TAG.
     */
    public static final String LOG_TAG= ListGnChClassiques.class.getSimpleName();

    // RequestQueue
    RequestQueue requestQueue;

    //Request for the library
    StringRequest stringRequest;
    JsonArrayRequest request;

    AllStringValue gblString;
    //Shared Prefence and its variables
    SharedPreferences sharedPreferences;
    String saveduserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.activity_list_gn_ch_classiques,container,false);

        gblString  = new AllStringValue();
        // The application's shared queue, which onStop cancels by TAG.
        requestQueue = AppController.getInstance().getRequestQueue();
        context = getActivity();
        mAdView = (AdView) v.findViewById(R.id.adView);
        showAddBanner();
        lv = (ListView)v.findViewById(R.id.listView_one);
        lvTwo = (ListView)v.findViewById(R.id.listView_two);
        listTstatprogress  = (ProgressBar)v.findViewById(R.id.listTstatprogress);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        // Read once per view creation, so a user id saved later is seen only when the view is
        // rebuilt.
        saveduserId  = sharedPreferences.getString("userId","");

        swipeRefreshLayout.setOnRefreshListener(this);
        // post queues the first fetch to run on the UI thread once the layout is attached, after
        // onCreateView has returned.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        fetchPlayersStats();
                    }
                });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        // requestQueue is set only in onCreateView, hence the null check.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the spinner showing, and the layout is handed to Utils together with the fetch.
        swipeRefreshLayout.setRefreshing(true);
        fetchPlayersStats();
    }

    /**
     * fetching the players' stats from the server
     * */
    private void fetchPlayersStats() {
        //Send the parameters into the main Method
        Utils.getListStatplayers(getActivity(),lv,lvTwo,saveduserId, gblString.getGnChClassiquesStatUrl,listTstatprogress,swipeRefreshLayout,requestQueue,stringRequest,request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showAddBanner(){

        AdRequest adRequest = new AdRequest.Builder().build();
        // Builds a default request and loads it into the banner bound in onCreateView, so that
        // method must run first.
        mAdView.loadAd(adRequest);
    }

}
