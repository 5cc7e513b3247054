/*
 * Shows the signed-in user's list of wins. onCreateView reads the user id stored under "userId",
 * starts a banner ad and calls getWin, which sends a Volley JSON array request to the win-list URL
 * with that id appended. On success, updateHistoriqueList copies three fields of each valid entry
 * into three parallel lists and hands them to ListWinAdapter. On failure, a toast chosen by the
 * kind of error is shown. Requests carry TAG so that onStop can cancel any still pending.
 */
package com.obvivel.obvivel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.obvivel.adapter.ListWinAdapter;
import com.obvivel.obvivel.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;

public class ListWin extends Fragment {


    View view = null;
    public static final String TAG = "ListWin";
    private RequestQueue rq;

    AllStringValue gblString;
    ListView lvHistorique;
    JsonArrayRequest request;
    StringRequest stringRequest;
    ProgressBar listTstatprogress;
    /**
     * savedUserId is filled once in onCreateView and is used both in the request URL and by the
     * adapter.
     */
    String savedUserId,saveduserId;
    SharedPreferences sharedPreferences;
    /**
     * These three lists run in parallel: index i in each describes the same win. They are cleared
     * and refilled on every response.
     */
    ArrayList<String> rinding_game_id = new ArrayList<>();
    ArrayList<String> rinding_game_point = new ArrayList<>();
    ArrayList<String> finish_at = new ArrayList<>();
    private AdView mAdView;
    TextView txt_hst;
    public ListWin() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historique, container, false);
        gblString = new AllStringValue();
        rq = AppController.getInstance().getRequestQueue();
        sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        // If no id is stored this is an empty string, and the request then goes to the base URL
        // alone.
        savedUserId = sharedPreferences.getString("userId", "");
        lvHistorique = (ListView)view.findViewById(R.id.listView_historique);
        listTstatprogress = (ProgressBar)view.findViewById(R.id.listTstatprogress);
        txt_hst = (TextView)view.findViewById(R.id.textView9);
        txt_hst.setText("Mes Gains");
        mAdView = (AdView) view.findViewById(R.id.adView);
        showAddBanner();
        // The request is sent on every view creation, so returning to this fragment reloads the
        // list.
        getWin();

        return  view;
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
        if (rq != null) {
            // Only requests tagged with TAG are dropped, which here means the one built in getWin.
            rq.cancelAll(TAG);
        }
    }

    // Load the user's wins
    public void getWin(){
        listTstatprogress.setVisibility(View.VISIBLE);
        String url = gblString.getlistWin + savedUserId;
        // Volley calls both listeners on the main thread, after the view has been created.
        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                updateHistoriqueList(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listTstatprogress.setVisibility(View.GONE);
                // There are three outcomes. A reply with a body and status 404 shows strUpdate. A
                // reply with a body and any other status shows verifyIntercon. No reply body at
                // all, as on a timeout or with no connection, shows aucun_historique_de_jeux.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    if (error.networkResponse.statusCode == 404) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), gblString.strUpdate, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), gblString.verifyIntercon, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), gblString.aucun_historique_de_jeux, Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        });
        // The tag ties this request to the cancelAll call in onStop.
        request.setTag(TAG);
        rq.add(request);
    }

    public void updateHistoriqueList(JSONArray response){
        gblString = new AllStringValue();
        // Clearing first keeps a second response from appending to the rows of the first.
        rinding_game_id.clear();
        rinding_game_point.clear();
        finish_at.clear();
        // etat turns true once any entry passes the error check. If it stays false, the adapter is
        // not replaced and whatever list was shown before remains.
        boolean etat = false;
        for (int i = 0; i < response.length(); i++) {

            try {
                JSONObject tstatObject = response.getJSONObject(i);
                String error = tstatObject.getString("error");
                // Any value other than exactly "false" skips the entry and shows a toast for each
                // such entry. For example, [{error:"true"}, {error:"false", ...}] gives one toast
                // and one row.
                if(!error.equals("false")){
                    Toast.makeText(getActivity(), AllStringValue.aucun_gain, Toast.LENGTH_LONG).show();
                    continue;
                }
                Log.i(TAG,error);
                etat = true;
                // All three reads happen before any add, so an entry missing a key throws before
                // touching the lists and they stay the same length.
                String idRinding_game= tstatObject.getString("rinding_game_id");
                String point = tstatObject.getString("rinding_game_point");
                String finish_game = tstatObject.getString("finish_at");
                rinding_game_id.add(idRinding_game);
                rinding_game_point.add(point);
                finish_at.add(finish_game);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        Log.i(TAG,rinding_game_id.toString());
        Log.i(TAG,rinding_game_point.toString());
        Log.i(TAG,finish_at.toString());

        // The progress bar is hidden after the loop whatever the entries held, including for an
        // empty array.
        listTstatprogress.setVisibility(View.GONE);


        if(etat){

            // The adapter also receives the user id along with the three parallel lists.
            lvHistorique.setAdapter(new ListWinAdapter(getActivity(), rinding_game_id, rinding_game_point, finish_at, savedUserId));
        }

    }

    public void showAddBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

}
