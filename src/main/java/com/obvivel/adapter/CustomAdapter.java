/*
 * Feeds a list widget with one row per player, built from parallel string lists that share one
 * index: name, draft position, points, game number and player id. The constructor keeps the
 * caller's lists and gets a layout inflater from the context. getCount takes the row count from
 * the name list. getView then reads index i from every list to fill one custom_listplayers row.
 */
package com.obvivel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivel.obvivel.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList<String> result;
    Context context;
    int[] imageId;
    private Context mContext;
    ArrayList<String> playersposition;
    ArrayList<String> playerspoint;
    ArrayList<String> playersgameno;
    ArrayList<String> playersidlist;
    String userid;

    public class Holder {
        TextView draftposi;
        TextView gameNo;
        ImageView img;
        TextView point;
        TextView username;
    }

    /**
     * Every list is read at the same index, so each must hold at least as many entries as
     * prgmNameList, which sets the count; a shorter one makes getView throw
     * IndexOutOfBoundsException.
     */
    public CustomAdapter(Context context, ArrayList<String> prgmNameList, ArrayList<String> playersposition,
                         ArrayList<String> playerspoint, ArrayList<String> playersgameno, ArrayList<String> playersidlist, String userid) {
        this.result = prgmNameList;
        this.playersposition = playersposition;
        this.playerspoint = playerspoint;
        this.playersgameno = playersgameno;
        this.playersidlist = playersidlist;
        this.userid = userid;
        this.context = context;
        Log.i("ADPATER", "CUSTOM ADAPTER ONE");
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.result.size();
    }

    /**
     * Returns the position itself, boxed, not any player data; getItemId returns the same number.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call and never reads convertView, so a Holder lives only for
     * one call.
     */
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.custom_listplayers, null);
        holder.username = (TextView) rowView.findViewById(R.id.username);
        holder.point = (TextView) rowView.findViewById(R.id.point);
        holder.draftposi = (TextView) rowView.findViewById(R.id.draftposi);
        holder.gameNo = (TextView) rowView.findViewById(R.id.game_no);
        // The row whose id equals userid shows "Moi" in place of the name; a null entry in
        // playersidlist throws here, while a null userid never matches.
        if (this.playersidlist.get(i).equals(this.userid)) {
            holder.username.setText("Moi");
        } else {
            holder.username.setText(this.result.get(i));
        }
        // Each value is shown after a fixed label, so a point value of "12" appears as "Point :
        // 12".
        holder.point.setText("Point : " + this.playerspoint.get(i));
        holder.draftposi.setText("Position :  " + this.playersposition.get(i));
        holder.gameNo.setText("Jeu No :  " + this.playersgameno.get(i));
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        return rowView;
    }
}
