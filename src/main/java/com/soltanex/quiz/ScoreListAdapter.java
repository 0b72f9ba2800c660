/*
 * Holds the scoreboard lists by reference and reads them each time a row is built. Per-player
 * level and score lists are fetched through listAt, which gives an empty list past the end. The
 * child count is clipped to the shorter of the two lists, so every child index is valid in both.
 * attach must be called before the list draws any row, because views are inflated and coloured
 * through the inflater and activity it supplies.
 */
package com.soltanex.quiz;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scoreboard list: one group per player with the player's summary, one child per played level
 * with its score. levelLabels, scoreLabels and summaries run parallel to names and may be shorter;
 * a player past their end shows with no children.
 */
public class ScoreListAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> names;
    private ArrayList<Object> levelLabels;
    private ArrayList<Object> scoreLabels;
    private ArrayList<String> summaries;
    /**
     * Null until attach. getGroupView and getChildView inflate with it.
     */
    private LayoutInflater inflater;
    private Activity activity;

    public ScoreListAdapter(ArrayList<String> names, ArrayList<Object> levelLabels,
            ArrayList<Object> scoreLabels, ArrayList<String> summaries) {
        this.names = names;
        this.levelLabels = levelLabels;
        this.scoreLabels = scoreLabels;
        this.summaries = summaries;
    }

    public void attach(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    private List<String> listAt(ArrayList<Object> lists, int groupPosition) {
        // Each element must be a List of String, or the cast fails when used. A missing group
        // gives a fresh empty list, not an error.
        return groupPosition < lists.size() ? (List<String>) lists.get(groupPosition) : new ArrayList<String>();
    }

    @Override
    public int getGroupCount() {
        return names.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Level 3 labels against 2 scores gives 2 children, so getChildView never reads past
        // either list.
        return Math.min(listAt(levelLabels, groupPosition).size(), listAt(scoreLabels, groupPosition).size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return names.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child item is the score label. The level label is only shown in the row.
        return listAt(scoreLabels, groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the lists change.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.score_group_row, parent, false);
        TextView nameText = view.findViewById(R.id.score_name);
        TextView summaryText = view.findViewById(R.id.score_summary);
        nameText.setTypeface(AdManager.myriadProTypeface);
        nameText.setText(names.get(groupPosition));
        // Players past the end of summaries get an empty line rather than an exception.
        summaryText.setText(groupPosition < summaries.size() ? summaries.get(groupPosition) : "");
        // Only fontColor 1 (night) recolours the text. Any other value keeps the colours the row
        // already has.
        if (AdManager.fontColor == 1) {
            nameText.setTextColor(Color.WHITE);
            summaryText.setTextColor(ContextCompat.getColor(activity, R.color.text_blue));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.score_child_row, parent, false);
        TextView levelText = view.findViewById(R.id.score_level);
        TextView scoreText = view.findViewById(R.id.score_value);
        levelText.setText(listAt(levelLabels, groupPosition).get(childPosition));
        scoreText.setText(listAt(scoreLabels, groupPosition).get(childPosition));
        if (AdManager.fontColor == 1) {
            levelText.setTextColor(Color.WHITE);
            scoreText.setTextColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Score rows are display only and take no clicks.
        return false;
    }
}
