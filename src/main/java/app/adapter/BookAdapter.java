/*
 * Binds an array of book names to rows of a caller-given layout and inflates a new row on every
 * call. The rows at positions 0 and 39 also show a heading bar with fixed text. The color of the
 * name follows the shared AdManager.fontColor setting.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

public class BookAdapter extends ArrayAdapter<String> {
	private int layoutResource;
	private String[] books;

	private Context context;

	/**
	 * The context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public BookAdapter(Context context, int resource, String[] objects)
	{
		super(context, resource, objects);
		try{
		this.layoutResource = resource;
		this.context = context;
		this.books = objects;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The convertView passed in is always replaced by a newly inflated row, so rows are never
	 * recycled. If anything throws, the error is printed and whatever row exists at that point is
	 * returned.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					layoutResource, parent, false);
			TextView tvName = convertView
					.findViewById(R.id.textViewName);
			TextView tv = convertView.findViewById(R.id.txt1);
			RelativeLayout rr = convertView
					.findViewById(R.id.slidingTopBar);
			String text;
			if (position == 0){
				rr.setVisibility(View.VISIBLE);
				text = "Select the Book";
				tv.setText(text);
			}
			else if (position == 39){
				rr.setVisibility(View.VISIBLE);
				text = "New Testament";
				tv.setText(text);
			}
			else{
				// All other rows hide the bar, so only the two marked positions show a heading.
				rr.setVisibility(View.GONE);
			}
			// A value of 1 gives white text, and 0 or any other value gives black.
			if (AdManager.fontColor == 1)
			{
				tvName.setTextColor(Color.parseColor("#FFFFFF"));
			}
			else if (AdManager.fontColor == 0)
			{
				tvName.setTextColor(Color.parseColor("#000000"));
			}
			else {
				tvName.setTextColor(Color.parseColor("#000000"));
			}
			tvName.setText(books[position]);
			tvName.setTextSize(16);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
