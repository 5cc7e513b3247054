/*
 * Inflates the history tab, loads a banner ad and GETs the user's stat entries as a JSON array
 * from the history URL plus the saved user id. On success it rebuilds three parallel lists, point,
 * game number and game type, and hands them to CustomHistoriqueAdapter. On failure it hides the
 * spinner and shows a toast chosen by the HTTP status. The request is tagged so onStop cancels it.
 */
package com.obvivel.obvivel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.obvivel.adapter.CustomHistoriqueAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AllStringValue;
import util.AppController;

/**
 * Shows the current user's game history: point, game number and game type of each stat entry.
 */
public class HistoriqueFragment extends Fragment {

    public static final String TAG = "HistoriqueFragment";
    private RequestQueue rq;
    AllStringValue gblString;
    ListView lvHistorique;
    ProgressBar listTstatprogress;
    String savedUserId;
    /**
     * Index i of all three lists describes the same stat entry. They stay the same length because
     * all three are appended together, only after every field was read.
     */
    ArrayList<String> point = new ArrayList<>();
    ArrayList<String> game_no = new ArrayList<>();
    ArrayList<String> game_type_id = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historique, container, false);
        gblString = new AllStringValue();
        rq = AppController.getInstance().getRequestQueue();
        // With no saved user the id is empty and the URL is just the base string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        savedUserId = sharedPreferences.getString("userId", "");
        lvHistorique = (ListView) view.findViewById(R.id.listView_historique);
        listTstatprogress = (ProgressBar) view.findViewById(R.id.listTstatprogress);
        ((TextView) view.findViewById(R.id.textView9)).setText("Historique");
        ((AdView) view.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // The request is sent every time the view is created, for example when the pager recreates
        // this page.
        getHistorique();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rq != null) {
            rq.cancelAll(TAG);
        }
    }

    public void getHistorique() {
        listTstatprogress.setVisibility(View.VISIBLE);
        // JsonArrayRequest with this constructor sends a GET with no body.
        JsonArrayRequest request = new JsonArrayRequest(gblString.getHistoriquebyplayer + savedUserId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                updateHistoriqueList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listTstatprogress.setVisibility(View.GONE);
                // The default covers a failure with no response or no body, such as a timeout. A
                // 404 gives the update message, and any other status with a body gives the
                // check-your-connection message.
                String message = gblString.aucun_historique_de_jeux;
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    message = error.networkResponse.statusCode == 404 ? gblString.strUpdate : gblString.verifyIntercon;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag(TAG);
        rq.add(request);
    }

    public void updateHistoriqueList(JSONArray response) {
        // Clearing first makes a second load replace the rows instead of appending to them.
        point.clear();
        game_no.clear();
        game_type_id.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject statObject = response.getJSONObject(i);
                // The test server answers a user with no history with an entry whose "error" is
                // the boolean true. getString turns that into "true", so the toast shows and the
                // entry is skipped. Each such entry shows its own toast.
                if (!statObject.getString("error").equals("false")) {
                    Toast.makeText(getActivity(), gblString.aucun_historique_de_jeux, Toast.LENGTH_LONG).show();
                    continue;
                }
                // All three fields are read before any list changes, so a missing field leaves the
                // lists aligned.
                String statPoint = statObject.getString("point");
                String statGameNo = statObject.getString("game_no");
                String statGameType = statObject.getString("game_type_id");
                point.add(statPoint);
                game_no.add(statGameNo);
                game_type_id.add(statGameType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The spinner is hidden and the adapter set even when every entry was skipped, which
        // leaves an empty list.
        listTstatprogress.setVisibility(View.GONE);
        lvHistorique.setAdapter(new CustomHistoriqueAdapter(getActivity(), point, game_no, game_type_id, savedUserId));
    }
}
