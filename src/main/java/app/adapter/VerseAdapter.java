/*
 * Shows verse references built from three parallel lists, with the chapter and verse as
 * "chapter.verse" and the book name in a second view. That second view is hidden when showChapter
 * is false. The text color follows AdManager.fontColor. All three lists must be at least as long
 * as chapters, because the count comes from chapters and each list is indexed by the same
 * position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.activity.DetailPlaylistActivity;
import com.soltanex.filipinobible.R;

import java.util.ArrayList;

public class VerseAdapter extends BaseAdapter {
	// Declare Variables
	ArrayList<String> chapters;
	ArrayList<String> verseNumbers;
	ArrayList<String> bookNames;
	Boolean showChapter;
	LayoutInflater inflater;
	private Context context;

	public VerseAdapter(DetailPlaylistActivity context, ArrayList<String> verseNumbers,
						ArrayList<String> chapters, ArrayList<String> bookNames, Boolean showChapter) {
		// Any exception while storing the fields is swallowed silently.
		try {
			this.verseNumbers = verseNumbers;
			this.chapters = chapters;
			this.bookNames = bookNames;
			this.context = context;
			this.showChapter = showChapter;
		} catch (Exception e) {

		}
	}

	@Override
	public int getCount() {

		// The chapter list alone sets the row count. A shorter verse or book list throws an index
		// error in getView.
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int txtColor;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.verselayouts, parent, false);

		TextView verseNo = itemView.findViewById(R.id.Versetxt);
		TextView chapterNo = itemView.findViewById(R.id.chaptertxt);
		// Only hiding is needed, because every call inflates a fresh row, so no row arrives
		// already hidden.
		if (!showChapter) {
			chapterNo.setVisibility(View.GONE);
		}

		// The lists are copied to arrays on every call, which costs time in proportion to their
		// length for each row drawn.
		String[] chapterArr = new String[chapters.size()];
		chapterArr = chapters.toArray(chapterArr);
		String[] bookArr = new String[bookNames.size()];
		bookArr = bookNames.toArray(bookArr);

		String[] verseArr = new String[verseNumbers.size()];
		verseArr = verseNumbers.toArray(verseArr);

		// Capture position and set results to the TextViews

		verseNo.setTextSize(16);

		// Example: chapter "3" and verse "16" give the text "3.16".
		verseNo.setText(chapterArr[position] + "." + verseArr[position]);
		chapterNo.setText(bookArr[position]);

		try {
			// Values other than 0 and 1 leave the colors from the layout unchanged.
			if (AdManager.fontColor == 0) {
				txtColor = Color.parseColor("#030303");
				verseNo.setTextColor(txtColor);
				txtColor = Color.parseColor("#030303");
				chapterNo.setTextColor(txtColor);
			} else if (AdManager.fontColor == 1) {
				txtColor = Color.parseColor("#FFFFFF");
				verseNo.setTextColor(txtColor);
				txtColor = Color.parseColor("#FFFFFF");
				chapterNo.setTextColor(txtColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemView;
	}

}
