/*
 * Supplies a fixed four-cell grid whose cells each show one of four drawables, chosen by position.
 * getView reuses a recycled cell when one is given and inflates grid_row otherwise, then sets the
 * image for that position.
 */
package com.obvivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivel.obvivel.R;

public class GridViewCustomAdapter extends ArrayAdapter {
    Context context;

    public GridViewCustomAdapter(Context context) {
        // Passing 0 and no list gives the ArrayAdapter no items of its own, so the count comes
        // only from the getCount override below.
        super(context, 0);
        this.context = context;
    }

    public int getCount() {
        return 4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating needs the context to be an Activity; any other Context makes this cast throw
        // ClassCastException.
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) this.context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.grid_row, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        // Positions 0 to 3 map to the four drawables in order, on fresh and recycled cells alike.
        // Any other position keeps the layout's default image.
        if (position == 0) {
            imageView.setImageResource(R.drawable.joeur);
        }
        if (position == 1) {
            imageView.setImageResource(R.drawable.profil);
        }
        if (position == 2) {
            imageView.setImageResource(R.drawable.statistique);
        }
        if (position == 3) {
            imageView.setImageResource(R.drawable.parametres);
        }
        return convertView;
    }
}
