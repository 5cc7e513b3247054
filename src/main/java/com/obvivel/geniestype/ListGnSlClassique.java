/*
 * Fragment that inflates the classic-challenge list layout and binds its two list views and
 * progress bar. It reads the current user id from the private preferences when the view is created
 * and again on every onStart.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivel.obvivel.R;

import java.util.ArrayList;

import util.AllStringValue;

public class ListGnSlClassique extends Fragment{

    Context context;
    ListView lv;
    ListView lvTwo;
    ProgressBar listTstatprogress;

    ArrayList<String> playserlist = new ArrayList<>();
    ArrayList<String> playserPosition = new ArrayList<>();
    ArrayList<String> playserPoint = new ArrayList<>();
    ArrayList<String> playserId = new ArrayList<>();

    AllStringValue gblString;
    TextView currentUserpoint;

    //Shared Prefence and its variables
    SharedPreferences sharedPreferences;
    String saveduserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same layout as ListGnChClassiques, so the same ids listView_one, listView_two
        // and listTstatprogress resolve here.
        View v =inflater.inflate(R.layout.activity_list_gn_ch_classiques,container,false);
        gblString  = new AllStringValue();
        context = getActivity();
        lv = (ListView) v.findViewById(R.id.listView_one);
        lvTwo = (ListView) v.findViewById(R.id.listView_two);
        listTstatprogress  = (ProgressBar) v.findViewById(R.id.listTstatprogress);

        // On first display this runs before onStart, so the id is read twice. getActivity is
        // non-null here because the fragment is attached.
        showStack();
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
     * reads the saved user id from the shared preferences
     * */
    public void showStack(){

        sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        // Re-read on each start, so saveduserId follows a user id saved while the fragment was
        // stopped.
        saveduserId  = sharedPreferences.getString("userId","");


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
