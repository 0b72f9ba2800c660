package app.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.ChapterGridAdapter;
import app.bible.db.BibleDatabase;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.filipinobible.R;

import java.util.ArrayList;

/**
 * CHAPTER tab: chapters 1..chapterCount of the chosen book. A tap stores the chapter and the labels of
 * its verses, then moves on to the VERSE tab. The grid is rebuilt each time the tab is shown,
 * since the book may have changed.
 */
public class ChapterFragment extends Fragment {

	GridView chapterGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.numbergrid_fragment, container, false);
		try {
			chapterGrid = view.findViewById(R.id.numberGrid);
			showChapters();
			chapterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					try {
						AllBooksChapterVerse.chapterNumber = position + 1;
						Cursor verses = new BibleDatabase(getActivity()).getBibleVerses(AllBooksChapterVerse.selectedBook, position + 1, -1);
						AllBooksChapterVerse.verseLabels = new ArrayList<>();
						for (int index = 1; index <= verses.getCount(); index++) {
							AllBooksChapterVerse.verseLabels.add("" + index);
						}
						verses.close();
						((AllBooksChapterVerse) getActivity()).getViewPager().setCurrentItem(2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void showChapters() {
		chapterGrid.setAdapter(new ChapterGridAdapter(getActivity(), AllBooksChapterVerse.chapterCount, AllBooksChapterVerse.chapterNumber));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && chapterGrid != null)
			showChapters();
	}
}
