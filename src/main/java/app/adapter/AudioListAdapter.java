/*
 * Shows a list of verse strings as numbered rows and keeps two sets of per-row flags, selected and
 * highlighted, which change each row's color and underline. Callers flip the flags with toggleItem
 * or toggleHighlight, or clear them all at once. Each change calls notifyDataSetChanged so the
 * list redraws through getView. getView styles a row in layers: base text, then AdManager font
 * color and size, then selection and highlight. A later layer overrides an earlier one.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {

	TextView verseText;
	LayoutInflater inflater;
	LinearLayout audioLayout;



	Context context;
	ArrayList<String> verses;
	private int selectedPosition = -1;
	/**
	 * Keyed by row position, and a present key marks the row as selected. The field is public, so
	 * callers can read it directly as well as through getSelected.
	 */
	public SparseBooleanArray selectedItems;
	public SparseBooleanArray highlightedItems;
	int mode;

	String searchWord;

	/**
	 * ispezhai is not stored. In mode 1 rows show plain numbered text. Any other mode also tints
	 * the text when the list holds an entry equal to searchWord.
	 */
	public AudioListAdapter(Context context,String searchWord,ArrayList<String> verses,int mode,int ispezhai) {
		this.context = context;
		this.verses = verses;
		this.mode= mode;
		this.searchWord = searchWord;
		selectedItems = new SparseBooleanArray();
		highlightedItems = new SparseBooleanArray();
	}
	private void setHighlighted(int position, boolean value) {
		if (value)
			highlightedItems.put(position, value);
		else
			highlightedItems.delete(position);

		notifyDataSetChanged();
	}

	public SparseBooleanArray getSelected() {
		return selectedItems;
	}

	public void toggleHighlight(int position) {
		// SparseBooleanArray.get returns false for a missing key, so a row that was never set
		// becomes highlighted.
		setHighlighted(position, !highlightedItems.get(position));
		notifyDataSetChanged();
	}
	/**
	 * toggleMode picks the path. 1 toggles through setSelected, which can remove an entry. 2 goes
	 * through setChecked, which can only add one. Any other value returns without a refresh.
	 */
	public void toggleItem(int position,int toggleMode) {
		if(toggleMode==1){

			setSelected(position, !selectedItems.get(position));
		}else if(toggleMode==2){
			setChecked(position,!selectedItems.get(position));
		}else{
			return;
		}
		notifyDataSetChanged();
	}

	/**
	 * Setting false deletes the key instead of storing false. This keeps selectedItems.size(),
	 * which getSelectedCount returns, equal to the number of selected rows.
	 */
	public void setSelected(int position, boolean value) {
		if(value){
			selectedItems.put(position, value);
			notifyDataSetChanged();
		}else
			selectedItems.delete(position);
			notifyDataSetChanged();

	}

	public int getSelectedCount() {
		return selectedItems.size();
	}

	/**
	 * Only adds entries. A false value leaves any existing entry in place but still triggers a
	 * redraw, so the toggleMode 2 path cannot deselect a row.
	 */
	public void setChecked(int pos,boolean isChecked){

		if(isChecked){


			selectedItems.put(pos, isChecked);
		}
		notifyDataSetChanged();
	}
	public void clearSelected() {
		// Replaces the array instead of clearing it. A reference obtained earlier through
		// getSelected or the public field keeps the old entries.
		selectedItems = new SparseBooleanArray();
		notifyDataSetChanged();
	}
	public void clearHighlighted() {
		highlightedItems = new SparseBooleanArray();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return verses.size();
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
	public View getView(final int position, final View convertView,
	    final ViewGroup parent) {

		inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is not reused. Each call inflates a new row and stores its views in the
		// shared fields, which then point at the row drawn most recently.
		final View v = inflater.inflate(R.layout.audioadapteryext, parent, false);

		audioLayout = v.findViewById(R.id.audioadapterlayout);
		if (mode == 1) {


			this.verseText = v.findViewById(R.id.txttamil1);
			this.verseText.setVisibility(View.VISIBLE);
			try {

				// Rows are numbered from 1. For example, position 0 with text "abc" shows "1.abc".
				verseText.setText((position + 1) + "." + verses.get(position));



			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {


			this.verseText = v.findViewById(R.id.txttamil1);
			this.verseText.setVisibility(View.VISIBLE);
			try {
				verseText.setText((position + 1) + "." + verses.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(verses.contains(searchWord)){
				verseText.setTextColor(Color.parseColor("#FC5CBF"));
			}
		}
		// This runs after the search tint, so fontColor 0 or 1 replaces that tint and any other
		// value keeps it.
		if (AdManager.fontColor == 1) {
			verseText.setTextColor(Color.parseColor("#FFFFFF"));
		} else if (AdManager.fontColor == 0) {
			verseText.setTextColor(Color.parseColor("#030303"));
		}
		verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);



		if (selectedPosition == position) {
			verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));
			notifyDataSetChanged();
		}
		else {
			// A selected row gets underlined orange text.
			if (selectedItems.get(position)) {
				verseText.setPaintFlags(verseText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
				verseText.setTextColor(Color.parseColor("#f08023"));
			}
		}

		if (selectedPosition == position) {
			verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));
			notifyDataSetChanged();
		}
		else {

			// The highlight forces black text over the earlier colors. Selection styling is
			// applied again inside this branch so that selected rows stay orange and underlined.
			if (highlightedItems.get(position)) {
				audioLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
				verseText.setTextColor(Color.parseColor("#000000"));
				if (selectedItems.get(position)) {
					verseText.setPaintFlags(verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					verseText.setTextColor(Color.parseColor("#f08023"));
				}
			}
		}
	    return v;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public interface Callback {}
}
