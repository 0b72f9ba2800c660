/*
 * Turns each plan-day string into one row. getView splits the string on "#", takes the first piece
 * as the date label and the rest as chapter entries, and builds one TextView per entry inside the
 * row's FlowLayout. Rows are recycled, so their chapter views are rebuilt on every call. A tapped
 * chapter passes the whole day's list, its own position and the date to
 * ReadingPlanStart.openDayDetail, between the host's showProgress and hideProgress.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;

/**
 * Flat list of plan days for ReadingPlanStart's book plans. Each item is "d/M/yyyy#Book~ch#Book~ch…"
 * and is shown like a ReadingPlanExpandableAdapter child: the date, then one tappable chapter
 * each in a FlowLayout.
 */
public class ReadingPlanAdapter extends BaseAdapter {

    private ReadingPlanStart context;
    private ArrayList<String> items;

    public ReadingPlanAdapter(ReadingPlanStart context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The date comes first, then the day's "Book~ch" entries.
        final String[] itemArray = items.get(position).split("#");
        final String day = itemArray[0];
        final ArrayList<String> chapters = new ArrayList<String>();
        for (int m = 1; m < itemArray.length; m++) {
            chapters.add(itemArray[m]);
        }
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exp_list_item, null);
        }

        RelativeLayout mainRelativeLayout = convertView.findViewById(R.id.rl_text);
        TextView readingplandatetv = convertView.findViewById(R.id.readingPlanDateTV);
        FlowLayout rl = convertView.findViewById(R.id.booklayout);

        // Only the night theme (fontColor 1) paints the row black and the date grey; otherwise the
        // layout's own colours stay.
        if (AdManager.fontColor == 1) {
            mainRelativeLayout.setBackgroundColor(Color.BLACK);
            readingplandatetv.setTextColor(Color.parseColor("#999999"));
        }

        // A recycled row still holds the previous day's chapter views.
        rl.removeAllViews();

        // k is the index of the last chapter. With three entries k is 2, so entries 0 and 1 end in
        // " ," and entry 2 does not. "~" becomes a space, so "Genesis~1" shows as "Genesis 1".
        int k = chapters.size() - 1;
        for (int indexg = 0; indexg < chapters.size(); indexg++) {
            final int pos = indexg;
            TextView chapterView = new TextView(context);
            chapterView.setTextSize(17);
            chapterView.setPadding(5, 5, 5, 5);
            chapterView.setTypeface(AdManager.myriadProTypeface);
            // Every chapter except the last gets a trailing " ," as a separator.
            if (k == indexg)
                chapterView.setText(chapters.get(indexg).replace("~", " "));
            else
                chapterView.setText(chapters.get(indexg).replace("~", " ") + " ,");

            // fontColor 0 uses the day selector and any other value the night selector, so the
            // pressed state still changes colour in both themes.
            if (AdManager.fontColor == 0)
                chapterView.setTextColor(context.getResources().getColorStateList(R.color.reading_plan_btn_selector));
            else
                chapterView.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));

            chapterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.showProgress();
                    // The progress indicator draws before the page opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // pos and chapters are captured for each view, so each tap opens
                                // its own entry of that day.
                                context.openDayDetail(chapters.get(pos).replace("~", " "), chapters, pos, day);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // hideProgress sits outside the try, so it runs even when opening the
                            // day fails.
                            context.hideProgress();
                        }
                    }, 500);
                }
            });
            rl.addView(chapterView);
        }
        readingplandatetv.setText(day);
        readingplandatetv.setTypeface(AdManager.myriadProTypeface);
        return convertView;
    }
}
