/*
 * Draws book rows with a title, a subtitle and a chapter-count line. AdManager.bibleLanguage
 * decides whether the title and subtitle show, and AdManager.fontStyle picks the typeface. Rows
 * are recycled through convertView. The body of getView sits in a try block whose catch does
 * nothing, so an exception leaves the row partly filled instead of failing.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

public class ChapterTitleAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] subtitles;
	private final String[] titles;
	/**
	 * Holds the chapter-count text for each row, shown after a fixed label prefix and indexed by
	 * the same position as titles.
	 */
	private String[] chapterCounts;

	/**
	 * The first array fills titles and the second fills subtitles. titles also backs the
	 * ArrayAdapter, so its length is the row count, and the other arrays must be at least that
	 * long.
	 */
	public ChapterTitleAdapter(Context context, int resource,
			String[] titles, String[] subtitles, int fontSize , String[] chapters ) {
		super(context, resource, titles);
		this.titles = titles;
		this.subtitles = subtitles;

		this.context = context;
		this.chapterCounts = chapters;


	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuse the recycled row when one is given
		View rowView = convertView;
		try {

			if (convertView == null) {

				// Inflating with a null parent means the layout params of the row's root are not
				// applied.
				rowView = ((LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.trowlayout, null);
			}

			TextView titleEN = rowView.findViewById(R.id.txttamil_t);
			RelativeLayout bookNameLayout = rowView
					.findViewById(R.id.book_name_layout);
			if (titleEN !=null) {

				// bibleLanguage 0 or 2 shows the title and 1 or 2 shows the subtitle, so 2 shows
				// both and any other value shows neither.
				if (AdManager.bibleLanguage == 0
						|| AdManager.bibleLanguage == 2) {

					titleEN.setVisibility(View.VISIBLE);
				} else {

					titleEN.setVisibility(View.GONE);
				}
				titleEN.setText(titles[position]);
			}

			TextView descEN = rowView
					.findViewById(R.id.txtenglish_t);

			TextView chapterList =  rowView
					.findViewById(R.id.chapter_list);

			// A style name that matches none of the branches falls back to the same typeface as
			// "defaultfont". The match ignores case.
			if (AdManager.fontStyle.equalsIgnoreCase("defaultfont")) {
				descEN.setTypeface(AdManager.myriadProTypeface);
				chapterList.setTypeface(AdManager.myriadProTypeface);
			} else if (AdManager.fontStyle.equalsIgnoreCase("Playfair")) {
				descEN.setTypeface(AdManager.playfairTypeface);
				chapterList.setTypeface(AdManager.playfairTypeface);
			} else if (AdManager.fontStyle.equalsIgnoreCase("Lobster")) {
				descEN.setTypeface(AdManager.lobsterTypeface);
				chapterList.setTypeface(AdManager.lobsterTypeface);
			} else if (AdManager.fontStyle.equalsIgnoreCase("robotosans")) {
				descEN.setTypeface(AdManager.robotoSlabTypeface);
				chapterList.setTypeface(AdManager.robotoSlabTypeface);
			} else if (AdManager.fontStyle.equalsIgnoreCase("gentium")) {
				descEN.setTypeface(AdManager.genBasTypeface);
				chapterList.setTypeface(AdManager.genBasTypeface);
			} else {
				descEN.setTypeface(AdManager.myriadProTypeface);
				chapterList.setTypeface(AdManager.myriadProTypeface);
			}

			if (descEN != null) {

				if (AdManager.bibleLanguage == 1
						|| AdManager.bibleLanguage == 2) {

					descEN.setVisibility(View.VISIBLE);
				} else {
					descEN.setVisibility(View.GONE);
				}
				descEN.setText(subtitles[position]);
				// For example, a chapterCounts entry of "50" reads "Mga Kabanata 50".
				chapterList.setText("Mga Kabanata "+ chapterCounts[position]);
				if (AdManager.fontColor == 1) {
					descEN.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					descEN.setTextColor(Color.parseColor("#000000"));
				}
				// The chapter line keeps one fixed grey in both color modes.
				chapterList.setTextColor(Color.parseColor("#a5b0be"));
			}
		} catch (Exception e) {
		}
		return rowView;
	}
}
