/*
 * Each row is built from the two lists at the moment it is drawn. values may be shorter than
 * names: a missing or null value hides the level line, and a present value shows it as "Level "
 * plus the value.
 */
package com.soltanex.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;

/**
 * Rows of the player popup (listView_popup). Row i shows names[i] and, when values[i] is set, the
 * last level that player played. The lists are kept by reference, so changes to them show after
 * notifyDataSetChanged.
 */
public class UserListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<String> names;
    ArrayList<String> values;

    public UserListAdapter(Context context, ArrayList<String> names, ArrayList<String> values) {
        this.context = context;
        this.names = names;
        this.values = values;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.userlist_row, parent, false);
        }
        TextView nameText = view.findViewById(R.id.user_name);
        TextView levelText = view.findViewById(R.id.user_level);
        nameText.setTypeface(AdManager.myriadProTypeface);
        nameText.setText(names.get(position));
        // A position past the end of values counts as null, so a player without an entry shows
        // only the name.
        String value = position < values.size() ? values.get(position) : null;
        if (value == null) {
            // Both branches set visibility, because a recycled row may still carry the state of
            // another player.
            levelText.setVisibility(View.GONE);
        } else {
            levelText.setVisibility(View.VISIBLE);
            // A value "3" reads "Level 3". The text is used as stored, not parsed.
            levelText.setText("Level " + value);
        }
        return view;
    }
}
