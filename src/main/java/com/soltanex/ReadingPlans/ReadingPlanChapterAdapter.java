/*
 * Adapter that shows the chapter labels of one inner list, chosen by position at construction, as
 * rows of a list. Each label is shown with "~" replaced by a space and in smaller text when long.
 * Rows get night-mode colours when AdManager.fontColor is 1. A tap passes the label, the whole
 * inner list and the row index to a ReadingPlanDetails1 host.
 */
package com.soltanex.ReadingPlans;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;

public class ReadingPlanChapterAdapter extends BaseAdapter {

	Context context;
	ArrayList<ArrayList<String>> list;
	ArrayList<String> string;
	LayoutInflater inflater;
	
	ReadingPlanChapterAdapter(Context context, ArrayList<ArrayList<String>> chapterlist
                              ,int position, int i, String[] chapterlist1) {

		this.context = context;
		list = chapterlist;
		// Only the inner list at the given position is kept. A position outside the outer list
		// throws here.
		string = list.get(position);

	}

	@Override
	public int getCount() {
		
		 return string.size(); 
	}

	@Override
	public Object getItem(int position) { 
		
		// Returns the index itself, not the label.
		return position; 
		}

	@Override
	public long getItemId(int position) { 
		
		return position; 
		}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A fresh row is inflated on every call, so each returned view gets its styling and
		// listener set from scratch.
		convertView = inflater.inflate(R.layout.reading_plan_list_text_view, null);
		final TextView textView = convertView.findViewById(R.id.tv_list_text);

		if(AdManager.fontColor == 1){

			// Both branches apply the same colours. setBackground needs API 16, so older devices
			// use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

				textView.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));
				textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));

			}

			else{

				textView.setTextColor(context.getResources().getColorStateList(R.color.nightmode_exp_header_date_selector));
				textView.setBackground(context.getResources().getDrawable(R.drawable.nightmode_reading_details_chap_seletor));

			}

		}

		// Example: "Genesis~1" is shown as "Genesis 1".
		String value = string.get(position).replace("~", " ");

		// Labels over 12 characters, such as "Deuteronomy 12" with 14, drop to text size 12.
		if(value.length()>12){

			textView.setTextSize(12);

		}
		textView.setText(value);
		textView.setTypeface(AdManager.myriadProTypeface);

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host receives the displayed text, with spaces, not the raw "~" form held in
				// the list.
				String value = textView.getText().toString();
				if (context instanceof ReadingPlanDetails1) {

					((ReadingPlanDetails1) context).openPlanChapter(value, string, position);

				}
			}
		});

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
