/*
 * Lists the current user's finished games, one custom_listplayers row per game, from three
 * parallel lists: game ids, points and finish dates. The constructor stores them with an inflater.
 * getCount takes its size from the points list. getView fills each row with "Moi", the points, the
 * date and the game number at index i.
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

public class ListWinAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Context context;
    ArrayList<String> finish_at;
    ArrayList<String> rinding_game_id;
    ArrayList<String> rinding_game_point;
    String userid;

    public class Holder {
        TextView draftposi;
        TextView gameNo;
        ImageView img;
        TextView point;
        TextView username;
    }

    /**
     * Arguments come in id, points, date order; rinding_game_id and finish_at must each be at
     * least as long as rinding_game_point, which sets the count.
     */
    public ListWinAdapter(Context context, ArrayList<String> rinding_game_id,
                          ArrayList<String> rinding_game_point, ArrayList<String> finish_at, String userid) {
        this.rinding_game_id = rinding_game_id;
        this.rinding_game_point = rinding_game_point;
        this.finish_at = finish_at;
        this.userid = userid;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.rinding_game_point.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new row and ignores convertView.
     */
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.custom_listplayers, null);
        holder.username = (TextView) rowView.findViewById(R.id.username);
        holder.point = (TextView) rowView.findViewById(R.id.point);
        holder.draftposi = (TextView) rowView.findViewById(R.id.draftposi);
        holder.gameNo = (TextView) rowView.findViewById(R.id.game_no);
        holder.username.setText("Moi");
        holder.point.setText("Point  : " + this.rinding_game_point.get(i));
        // The date field holds finish_at and the draft-position field holds the game id, so a row
        // shows "Date  : <finish_at>" and "Game No <id>".
        holder.gameNo.setText("Date  : " + this.finish_at.get(i));
        holder.draftposi.setText("Game No " + this.rinding_game_id.get(i));
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        return rowView;
    }
}
