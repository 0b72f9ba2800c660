/*
 * Supplies one level button per string in a list, styling each by the unlock tier in
 * QuizSplashActivity.unlockState and the level numbers in unlockedList. Levels are numbered
 * position + 1. A second button, normally shrunk to 1x1, becomes a 100x50 labelled slot for four
 * positions in each block of 20. Tapping a level button passes its position to the hosting
 * QuizSplashActivity, which must be the adapter's context.
 */
package com.soltanex.quiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class LevelAdapter extends BaseAdapter {
    private List<String> infoList;
    private Context context;
    /**
     * Holds the 1-based level numbers that are unlocked; position p counts as unlocked when the
     * list contains p + 1.
     */
    ArrayList<Integer> unlockedList;

    /**
     * The lists are kept by reference, so later changes to them show up on the next getView.
     */
    public LevelAdapter(Context context, List<String> infoList, ArrayList<String> exptList, ArrayList<Integer> unlockedLevels) {
        this.infoList = infoList;
        this.context = context;
        this.unlockedList = unlockedLevels;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.buttons, parent, false);
            holder = new ViewHolder();
            holder.btn_arrButton = view.findViewById(R.id.btn_arr);
            holder.btn_arrButton.setTypeface(AdManager.myriadProTypeface);
            holder.btn_grid = view.findViewById(R.id.btn_grid);
            holder.btn_grid.setTypeface(AdManager.myriadProTypeface);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The selector color list is parsed from resources on every call; if parsing fails, csl
        // stays null and is passed on as null.
        ColorStateList csl = null;
        try {
            XmlResourceParser x = context.getResources().getXml(R.color.quiz_level_selector);
            csl = ColorStateList.createFromXml(context.getResources(), x);
        } catch (Exception e) {
        }

        holder.btn_arrButton.setText("" + infoList.get(position));

        try {
            // The text is cleared first because a recycled view may still carry a Set label from
            // another position.
            holder.btn_grid.setText("");
            LinearLayout.LayoutParams btnShortLayoutParams = new LinearLayout.LayoutParams(100, 50);
            LinearLayout.LayoutParams btnHiddenLayoutParams = new LinearLayout.LayoutParams(1, 1);

            // Positions 16-19, 36-39, 56-59 and 76-79 get a visible 100x50 slot in pixels, and the
            // first of each run is labelled Set 1 to Set 4; every other position shrinks the slot
            // to 1x1.
            if (((position >= 16) && (position < 20)) || ((position >= 36) && (position < 40)) || ((position >= 56) && (position < 60)) || ((position >= 76) && (position < 80))) {
                holder.btn_grid.setVisibility(View.VISIBLE);
                holder.btn_grid.setLayoutParams(btnShortLayoutParams);
            } else {
                holder.btn_grid.setLayoutParams(btnHiddenLayoutParams);
            }

            if (position == 16) {
                holder.btn_grid.setText("Set 1");
            } else if (position == 36) {
                holder.btn_grid.setText("Set 2");
            } else if (position == 56) {
                holder.btn_grid.setText("Set 3");
            } else if (position == 76) {
                holder.btn_grid.setText("Set 4");
            }
        } catch (Exception e) {
        }

        // For code n from 1 to 3, positions from 20 * (n + 1) up are drawn red, and only unlocked
        // levels below that bound get the selector style. Code 2, for example, makes positions 60
        // and up red, so level 65 stays red even if unlocked. Codes 4 and 999 draw no red. Any
        // other code, including 0, makes positions from 20 up red. Position 0 always gets the
        // selector style.
        int unlockCode = QuizSplashActivity.unlockState;

        if (unlockCode == 999) {
            if (position == 0) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
                holder.btn_arrButton.setTextColor(csl);
            } else {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_enable);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }

            if (unlockedList.contains(position + 1)) {
                    holder.btn_arrButton.setEnabled(true);
                    holder.btn_arrButton.setTextColor(csl);
                    holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
            }
        } else if (unlockCode == 1) {
            if (position == 0) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
                holder.btn_arrButton.setTextColor(csl);
            } else {
                    holder.btn_arrButton.setBackgroundResource(R.drawable.circle_enable);
	                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if ((position >=40) && (position < 60)) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if ((position >=60) && (position < 80)) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (position >=80) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (unlockedList.contains(position + 1) && (position < 40)){
                    holder.btn_arrButton.setEnabled(true);
                    holder.btn_arrButton.setTextColor(csl);
                    holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);

            }
        } else if (unlockCode == 2){
            if (position == 0) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
                holder.btn_arrButton.setTextColor(csl);
            } else {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_enable);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if ((position >=60) && (position < 80)) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (position >=80) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (unlockedList.contains(position + 1) && (position < 60)){
                    holder.btn_arrButton.setEnabled(true);
                    holder.btn_arrButton.setTextColor(csl);
                    holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);

            }
        }else if (unlockCode == 3){
            if (position == 0) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
                holder.btn_arrButton.setTextColor(csl);
            } else {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_enable);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (position >=80) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (unlockedList.contains(position + 1) && (position < 80)) {
                    holder.btn_arrButton.setEnabled(true);
                    holder.btn_arrButton.setTextColor(csl);
                    holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
            }

        }else if (unlockCode == 4){
            if (position == 0) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
                holder.btn_arrButton.setTextColor(csl);
            } else {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_enable);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (unlockedList.contains(position + 1)) {
                    holder.btn_arrButton.setEnabled(true);
                    holder.btn_arrButton.setTextColor(csl);
                    holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
            }
        }else {
             if (position == 0) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
                 holder.btn_arrButton.setTextColor(csl);
            } else if (position <= 20) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_enable);
                 holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }

            if ((position >= 20) && (position < 40)) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if ((position >= 40) && (position < 60)) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if ((position >= 60) && (position < 80)) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }
            if (position >= 80) {
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_red);
                holder.btn_arrButton.setTextColor(Color.parseColor("#000000"));
            }

            if (unlockedList.contains(position + 1) && (position < 20)) {
                holder.btn_arrButton.setEnabled(true);
                holder.btn_arrButton.setTextColor(csl);
                holder.btn_arrButton.setBackgroundResource(R.drawable.circle_level_selector);
            }

        }


        // A new listener is set on every bind so the captured position matches the row; taps are
        // ignored while either popup is visible.
        holder.btn_arrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((((QuizSplashActivity) context).userPopup).getVisibility() != View.VISIBLE &&
                        (((QuizSplashActivity) context).purchasePopup).getVisibility() != View.VISIBLE) {
                    ((QuizSplashActivity) context).selectLevel(position);
                }
            }
        });
        return view;
    }

    /**
     * Caches the two buttons so findViewById runs only when a view is inflated.
     */
    private static class ViewHolder {
        Button btn_arrButton;
        Button btn_grid;
    }
}
