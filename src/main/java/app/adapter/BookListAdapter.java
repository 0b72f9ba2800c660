/*
 * Lists book names under section headers and allows at most one selected book, which is drawn in
 * blue. toggleSelection empties the set before adding, so a new choice always replaces the old
 * one. It does not redraw, so the caller must refresh the list. getView inflates a new row on
 * every call and shows a header only at positions 0 and 39.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

public class BookListAdapter extends BaseAdapter {

	Context context;
	String[] bookNames;
	public SparseBooleanArray selectedBooks;

	LayoutInflater inflater;

	/**
	 * fontSize is accepted but not stored.
	 */
	public BookListAdapter(Context context, String[] bookNames, int fontSize) {
		this.context = context;
		this.bookNames = bookNames;
		selectedBooks = new SparseBooleanArray();
	}

	public void toggleSelection(int position) {
		selectedBooks.clear();
		// After clear() the lookup is always false, so the row is always set and never toggled
		// off, even when it was already selected.
		setSelected(position, !selectedBooks.get(position));
	}

	public void setSelected(int position, boolean value) {
		if (value)
			selectedBooks.put(position, value);
	}

	@Override
	public int getCount() {

		return bookNames.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View v = inflater.inflate(R.layout.booklistadapter_layout,
				parent, false);
		TextView book = v.findViewById(R.id.bookTV);
		RelativeLayout titleLayout = v
				.findViewById(R.id.titleLayout);
		TextView title = v.findViewById(R.id.titleBooks);
		// With headers at 0 and 39, the first 39 positions (0 to 38) fall under the Old Testament
		// label and the rest under New Testament.
		if(position == 0){
			titleLayout.setVisibility(View.VISIBLE);
			title.setText("Old Testament");
			if(AdManager.fontColor==1){
				titleLayout.setBackgroundColor(Color.GRAY);
			} 
		}
		else if(position == 39){
			titleLayout.setVisibility(View.VISIBLE);
			title.setText("New Testament");
			if(AdManager.fontColor==1){
				titleLayout.setBackgroundColor(Color.GRAY);
			} 
		}
		else{
			titleLayout.setVisibility(View.GONE);
		}
		 
		book.setText(bookNames[position]);
		// The selected color is the same in both fontColor modes. Unselected rows get white text
		// when fontColor is 1 and black otherwise.
		if (selectedBooks.get(position)) {
			book.setTextColor(Color.parseColor("#007aff"));

		} else {
			
			if(AdManager.fontColor==1){
				book.setTextColor(Color.WHITE);
				
			} else{
				book.setTextColor(Color.parseColor("#000000"));
			}
		}

		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns true for every position, so every row is clickable, including rows that show a
		// header.
		return position == position ? true : false;
	}
}
