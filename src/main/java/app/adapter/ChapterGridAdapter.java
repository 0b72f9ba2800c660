/*
 * Fills a grid with the chapter numbers 1 to chapterCount. A circle background marks the current
 * chapter and at most one selected chapter. toggleSelection replaces any earlier selection and
 * does not redraw, so the caller refreshes the grid. Each getView call inflates a new cell. Any
 * exception is printed, and if it happens before inflation the returned cell is null.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

public class ChapterGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A one-based chapter number that getView compares with position + 1. For example,
	 * currentChapter 3 marks the cell at position 2.
	 */
	private int currentChapter;
	private int chapterCount;
	public SparseBooleanArray selectedChapters;

	public ChapterGridAdapter(Context context, int chapterCount,
			int currentChapter) {
		try {
			this.context = context;
			this.chapterCount = chapterCount;
			this.currentChapter = currentChapter;
			selectedChapters = new SparseBooleanArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toggleSelection(int position) {
		try {
			selectedChapters.clear();
			// After clear() the set is empty, so the lookup is false and the position is always
			// selected.
			setSelected(position, !selectedChapters.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelected(int position, boolean value) {
		try {
			if (value)
				selectedChapters.put(position, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {

		return chapterCount;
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
		View grid = null;
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.chapterlistadapter_layout, parent,
					false);
			TextView tv = grid.findViewById(R.id.chapTV);
			tv.setText("" + (position + 1));

			// For the current chapter only the circle lasts: the block below resets its text color
			// unless the cell is also selected.
			if (currentChapter - 1 == position) {
				tv.setBackgroundResource(R.drawable.cirlce_selectchapter);
				if (AdManager.fontColor == 0) {
					tv.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					tv.setTextColor(Color.parseColor("#000000"));
				}

			}
			if (selectedChapters.get(position)) {
				tv.setBackgroundResource(R.drawable.cirlce_selectchapter);
				// On the circle the text colors are the reverse of plain cells. fontColor 0 gives
				// white here but black in the else branch.
				if (AdManager.fontColor == 0) {
					tv.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					tv.setTextColor(Color.parseColor("#000000"));
				}

			} else {
				if (AdManager.fontColor == 1) {
					tv.setTextColor(Color.WHITE);
				} else {
					tv.setTextColor(Color.parseColor("#000000"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return grid;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns true for every position, so every cell is clickable.
		return position == position ? true : false;
	}
}
