/*
 * Builds one custom_listplayers row per player from parallel string lists indexed together, like
 * CustomAdapter, but hides the draft-position field. The constructor stores the lists and an
 * inflater. getCount sizes the list from the name list, and getView reads index i from the id,
 * name, points and game-number lists for each row.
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

public class CustomAdapterTwo extends BaseAdapter {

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
     * The id, points and game-number lists must each be at least as long as prgmNameList, which
     * sets the count, or getView throws IndexOutOfBoundsException; playersposition is stored but
     * getView never reads it.
     */
    public CustomAdapterTwo(Context context, ArrayList<String> prgmNameList, ArrayList<String> playersposition,
                            ArrayList<String> playerspoint, ArrayList<String> playersgameno, ArrayList<String> playersidlist, String userid) {
        this.result = prgmNameList;
        this.playersposition = playersposition;
        this.playerspoint = playerspoint;
        this.playersgameno = playersgameno;
        this.playersidlist = playersidlist;
        this.userid = userid;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.result.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated for each call, and convertView is ignored.
     */
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.custom_listplayers, null);
        holder.username = (TextView) rowView.findViewById(R.id.username);
        holder.point = (TextView) rowView.findViewById(R.id.point);
        holder.draftposi = (TextView) rowView.findViewById(R.id.draftposi);
        holder.gameNo = (TextView) rowView.findViewById(R.id.game_no);
        // The current user's own row reads "Moi"; any other id shows the name at the same index.
        if (this.playersidlist.get(i).equals(this.userid)) {
            holder.username.setText("Moi");
        } else {
            holder.username.setText(this.result.get(i));
        }
        holder.point.setText("Point : " + this.playerspoint.get(i));
        // GONE removes the position field from the layout pass, so the row takes no space for it.
        holder.draftposi.setVisibility(View.GONE);
        holder.gameNo.setText("Jeu No: " + this.playersgameno.get(i));
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        return rowView;
    }
}
