/*
 * Builds the BOOK list from the R.array.Book names and keeps it in step with
 * AllBooksChapterVerse's static fields, which the CHAPTER and VERSE tabs read afterwards. On
 * create, the stored bookIndex is highlighted and scrolled to. On a tap, the fields are updated
 * before the pager moves, so ChapterFragment sees the new chapter count when it rebuilds.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.BookListAdapter;
import app.bible.db.BibleDatabase;

import com.soltanex.activity.AllBooksChapterVerse;
import com.soltanex.filipinobible.R;

/**
 * BOOK tab of AllBooksChapterVerse. A tap stores the book and its chapter count in the host's
 * statics and moves on to the CHAPTER tab.
 */
public class BookListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.booklist_fragment, container, false);
		try {
			ListView bookList = view.findViewById(R.id.bookList);
			final BookListAdapter adapter = new BookListAdapter(getActivity(), getResources().getStringArray(R.array.Book), 0);
			adapter.toggleSelection(AllBooksChapterVerse.bookIndex);
			bookList.setAdapter(adapter);
			bookList.setSelection(AllBooksChapterVerse.bookIndex);
			bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					try {
						adapter.toggleSelection(position);
						adapter.notifyDataSetChanged();
						// List rows are 0-based while the database numbers books from 1, so row 0
						// is book 1.
						AllBooksChapterVerse.selectedBook = position + 1;
						AllBooksChapterVerse.bookIndex = position;
						// A fresh BibleDatabase is opened on each tap, and the count is the number
						// of rows getChapters returns for the 1-based book.
						AllBooksChapterVerse.chapterCount = new BibleDatabase(getActivity()).getChapters(position + 1).getCount();
						((AllBooksChapterVerse) getActivity()).getViewPager().setCurrentItem(1);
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
}
