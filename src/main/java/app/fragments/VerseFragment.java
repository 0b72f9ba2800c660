package app.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.ChapterListAdapter;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.filipinobible.R;

/**
 * VERSE tab: the labels in verseLabels. A tap stores the 0-based verse row in lastverse and closes
 * the picker with result 1. The reader selects that row on the page saved as
 * "pagerLastPosition", so the chosen chapter's page is saved there.
 */
public class VerseFragment extends Fragment {

	GridView verseGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.numbergrid_fragment, container, false);
		try {
			verseGrid = view.findViewById(R.id.numberGrid);
			showVerses();
			verseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					try {
						AllBooksChapterVerse.lastverse = position;
						PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
								.putInt("pagerLastPosition", AllBooksChapterVerse.chapterNumber - 1).commit();
						((AllBooksChapterVerse) getActivity()).closeWithResult();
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

	private void showVerses() {
		verseGrid.setAdapter(new ChapterListAdapter(getActivity(), AllBooksChapterVerse.verseLabels, 0));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && verseGrid != null)
			showVerses();
	}
}
