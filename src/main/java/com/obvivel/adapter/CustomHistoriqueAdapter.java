/*
 * Lists the current user's past games, one custom_listplayers row per entry, from three parallel
 * lists: points, game numbers and game-type codes. The constructor stores them with an inflater.
 * getCount takes its size from the points list. getView reads index i from all three lists and
 * turns the type code into a text label shown in the draft-position field.
 */
package com.obvivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivel.obvivel.R;

import java.util.ArrayList;

public class CustomHistoriqueAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Context context;
    int[] imageId;
    private Context mContext;
    ArrayList<String> playerspoint;
    ArrayList<String> playersgameno;
    ArrayList<String> playersgameType;
    String userid;

    public class Holder {
        TextView draftposi;
        TextView gameNo;
        ImageView img;
        TextView point;
        TextView username;
    }

    /**
     * playersgameno and playersgameType must each be at least as long as playerspoint, which sets
     * the count; userid is stored but getView never reads it.
     */
    public CustomHistoriqueAdapter(Context context, ArrayList<String> playerspoint,
                                   ArrayList<String> playersgameno, ArrayList<String> playersgameType, String userid) {
        this.playerspoint = playerspoint;
        this.playersgameno = playersgameno;
        this.playersgameType = playersgameType;
        this.userid = userid;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.playerspoint.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.custom_listplayers, null);
        holder.username = (TextView) rowView.findViewById(R.id.username);
        holder.point = (TextView) rowView.findViewById(R.id.point);
        holder.draftposi = (TextView) rowView.findViewById(R.id.draftposi);
        holder.gameNo = (TextView) rowView.findViewById(R.id.game_no);
        // Every row shows "Moi", since the lists hold a single user's history.
        holder.username.setText("Moi");
        holder.point.setText("Point : " + this.playerspoint.get(i));
        holder.gameNo.setText("Jeu No: " + this.playersgameno.get(i));
        // Codes "1", "2" and "4" each select a label; any other code, for example "3", leaves it
        // empty, so the row reads "Type de Game :  " with nothing after.
        String gameTypeLabel = "";
        // A null code in playersgameType throws NullPointerException on this call to equals.
        if (this.playersgameType.get(i).equals("1")) {
            gameTypeLabel = "Genies Challengers Classiques";
        } else if (this.playersgameType.get(i).equals("2")) {
            gameTypeLabel = "Genies Challengers Moyens";
        } else if (this.playersgameType.get(i).equals("4")) {
            gameTypeLabel = "Genies Solitaires Classiques";
        }
        holder.draftposi.setText("Type de Game :  " + gameTypeLabel);
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        return rowView;
    }
}
