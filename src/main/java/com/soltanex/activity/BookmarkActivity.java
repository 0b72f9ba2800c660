/*
 * Shows the user's saved bookmarks in one list that has two modes and lets the user open a
 * bookmark in BibleDetailActivity or select rows and delete them. In mode 1 (viewMode 1), each
 * bookmark comes from its own cursor returned by getBookmarkedVerses, and the dates come from
 * getBookmarkCursor. In mode 2, rows are built from the string lists returned by getBookmarks.
 * Each reload replaces bookmarkAdapter, so the row selection held inside it is lost. The activity,
 * its listeners and the adapter share state through several fields: viewMode picks the open and
 * delete path, hasChapterBookmarks and hasVerseBookmarks gate the delete button, and selectMode
 * tells getView whether to draw selection circles. A banner is loaded into adContainer whenever
 * mode 1 is rebuilt or a tab is tapped, and onResume rebuilds the current mode each time the
 * screen returns.
 */
package com.soltanex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import androidx.core.view.GestureDetectorCompat;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.gesture.BookmarkSwipeListener;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class BookmarkActivity extends AppCompatActivity {

    /**
     * The only list on screen. Its adapter is replaced on every reload, and setAdapter is also
     * called again with the same adapter to force every row to redraw after a selection is
     * cleared.
     */
    ListView listView;
    RelativeLayout bookmarkLayout;
    TextView verseTab, chapterTab, notesTitle;
    ToggleButton deleteToggle;

    /**
     * Read by BookmarkAdapter.getView to decide whether each row shows its selection circle. It
     * becomes true on a long press or when deleteToggle is checked, and false when the toggle is
     * unchecked or cancelFab is tapped.
     */
    public Boolean selectMode=false;
    /**
     * Becomes true after a row toggle leaves at least one row selected, and false when the
     * selection is empty.
     */
    Boolean allSelected=false;

    /**
     * selectedPos keeps the last tapped row as a 1-based number, so row 0 is stored as 1. viewMode
     * 1 is the cursor-based list with verseTab highlighted. viewMode 2 is the getBookmarks list
     * with chapterTab highlighted.
     */
    int selectedPos, viewMode;

    /**
     * Filled from a bookmark cursor in openChapterBookmark and in the delete dialog. They keep
     * their previous values (0 at start) when the cursor being read is empty.
     */
    int selectedBook, selectedChapter, selectedVerse;
	/**
	 * Created in onCreate around BookmarkSwipeListener. Every touch that reaches the activity is
	 * passed to it by onTouchEvent.
	 */
	private GestureDetectorCompat gestureDetector=null;

    ImageView backButton, mainPageButton;

    /**
     * launchFlag holds the "flag" extra, or -1 when it is absent. The two has-flags are 1 or 0 and
     * make the delete button show "Bookmark is empty" instead of deleting.
     */
    int launchFlag, hasVerseBookmarks, hasChapterBookmarks;

    FloatingActionButton cancelFab, deleteFab;
    TextView cancelLabel, deleteLabel;
    LinearLayout adContainer;

    /**
     * Created in onCreate and closed in onDestroy. Every list build, open and delete queries it
     * again instead of keeping results.
     */
    private BibleDatabase dbHelper;
    /**
     * Rebuilt on every list load. A selection made before a reload does not carry over to the new
     * adapter.
     */
    private BookmarkAdapter bookmarkAdapter;

    AdManager adManager = AdManager.getInstance();

    /**
     * After a row tap it points at the adapter's own selection array, so later toggles show up
     * here too. It is swapped for a new empty array after deletes and when the toggle is
     * unchecked.
     */
    SparseBooleanArray selectedItems;

    /**
     * Holds the last per-bookmark cursor walked by a mode-1 list build. onDestroy closes it.
     */
    private Cursor lastCursor;
    /**
     * Both arrays come from R.array.Book and are indexed by book number minus one, so book 1 reads
     * element 0.
     */
    private String[] bookNameArray;
    String[] bookNames;

    Cursor currentCursor;

    /**
     * Closes every non-null cursor in the list. Null entries are skipped, so a partly filled list
     * is fine.
     */
    private void closeCursors(List<Cursor> cursors) {
        for (Cursor c : cursors) {
            if (c != null) c.close();
        }
    }

    /**
     * Rebuilds the mode-1 list without loading a banner, then hides the action buttons and
     * unchecks deleteToggle. The delete dialog calls it after a removal. If the first query
     * throws, count stays 0 and an empty list is shown.
     */
    private void loadChapterBookmarks(){
        List<Cursor> bookmarks = null;
        int count = 0;

        try {
            // Each element is a separate cursor for one bookmark, and the loop below closes each
            // one after reading it.
            bookmarks = dbHelper.getBookmarkedVerses();
            count = bookmarks.size();
            if (count == 0) {
                hasChapterBookmarks = 0;
                hideActionButtons();
            }
            else hasChapterBookmarks =1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{

            // These are parallel lists. Position i in verseList, bookList and noteList is meant to
            // describe the same row.
            ArrayList<String> verseList = new ArrayList<String>();
            ArrayList<String> noteList = new ArrayList<String>();
            ArrayList<String> bookList = new ArrayList<String>();
            ArrayList<String> verseNumberList = new ArrayList<String>();

            for(int i=0; i<count; i++){

                currentCursor = bookmarks.get(i);
                bookNameArray = getApplicationContext().getResources().getStringArray(R.array.Book);

                try{
                    // An empty cursor fails moveToFirst. That bookmark then adds no row, but its
                    // cursor is still closed below.
                    if (currentCursor.moveToFirst()) {
                        String verseText = currentCursor.getString(currentCursor.getColumnIndex("TB"));
                        // Removes "<br>" tags so the row shows plain text.
                        verseText = verseText.replace("<br>", "");
                        verseList.add(verseText);

                        String verseNumber = currentCursor.getString(currentCursor.getColumnIndex("Version"));
                        verseNumber = verseNumber.replace("<br>", "");
                        verseNumberList.add(verseNumber);

                        int book = currentCursor.getShort(currentCursor.getColumnIndex("Book"));
                        int chap = currentCursor.getShort(currentCursor.getColumnIndex("Chapter"));
                        // The "Version" column is read twice: once as a string for verseNumberList
                        // and once as the verse number in the label.
                        int verse = currentCursor.getShort(currentCursor.getColumnIndex("Version"));
                        // Book numbers are 1-based, so book 1 maps to bookNameArray[0]. An
                        // out-of-range number throws inside the inner try, and that bookmark is
                        // left out of verseList, verseNumberList and bookList.
                        bookList.add(bookNameArray[book - 1] + " " + chap +" : "+ verse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether the read succeeded or threw, so no per-bookmark cursor is left open
                // by this loop.
                if (currentCursor != null) currentCursor.close();

            }

            // Dates come from a separate query, read row by row. The adapter pairs them with verse
            // rows only by index, so the two queries have to return bookmarks in the same order.
            Cursor cursor = dbHelper.getBookmarkCursor();

            if (cursor.moveToFirst()) {
                do {
                    noteList.add(cursor.getString(cursor.getColumnIndex("Date")));

                } while (cursor.moveToNext());
            }
            cursor.close();
			this.lastCursor = currentCursor;
            // Setting the adapter to the listView
            bookmarkAdapter = new BookmarkAdapter(this, verseList, noteList, bookList, verseNumberList, 0);
            listView.setAdapter(bookmarkAdapter);

            try{
                hideActionButtons();
			    // Unchecking the toggle fires its change listener, which clears the adapter
			    // selection, resets selectedItems and hides the buttons again.
			    if(deleteToggle!=null){
                    if(deleteToggle.isChecked())
    			        deleteToggle.setChecked(false);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        catch (Exception e) {
            Log.d("SSSSS", "111=" + e.toString());
        }
    }

    /**
     * Opens a mode-2 row. It fetches getBookmarks again and uses itemPos as the list index, which
     * matches because loadVerseBookmarks builds row i from entry i. For an entry whose first two
     * elements are "3" and "12", the extras become Bindex "3" and Bspos 12 with flag_verse 0. If
     * the second element is not numeric, parseInt throws, the catch swallows it and nothing opens.
     */
    private void openVerseBookmark(int itemPos){
        try{
            ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarks();

            ArrayList<String> Book = new ArrayList<String>();
            ArrayList<String> BookPos = new ArrayList<String>();

            for (int i=0; i< bookmarks.size(); i++){
                Book.add(bookmarks.get(i).get(0));
                BookPos.add(bookmarks.get(i).get(1));
            }
            String chapter_pos = BookPos.get(itemPos);
            String getBookIndex = Book.get(itemPos);

            int bk_pos = Integer.parseInt(chapter_pos);

            Intent intent = new Intent(BookmarkActivity.this, BibleDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putString("Bindex", ""+getBookIndex);
            extras.putInt("Bspos",bk_pos);
            extras.putInt("flag_verse", 0);
            extras.putBoolean("verseofday_check", true);

            // Request code 111. onActivityResult finishes this screen when the detail screen
            // returns result code 111.
            startActivityForResult(intent.putExtras(extras), 111);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Opens a mode-1 row. It reads book, chapter and verse from the cursor at the tapped position,
	 * closes all the fetched cursors, and then starts the detail screen with Bindex set to the
	 * book, Bspos to the chapter and flag_verse to the verse. For example, a cursor holding book
	 * 43, chapter 3 and verse 16 sends "43", 3 and 16.
	 */
	private void openChapterBookmark(int itemPos){
        try{
            // Turns off further row taps while the cursors are fetched and read. The list is
            // turned back on after the detail screen has been started.
            listView.setEnabled(false);
            backButton.setEnabled(true);
            mainPageButton.setEnabled(true);

            List<Cursor> bookMarks = dbHelper.getBookmarkedVerses();

            // Uses the row position as the index into the fresh cursor list. The count check below
            // is already implied once moveToFirst succeeds.
            Cursor cursor = bookMarks.get(itemPos);

            try{
                if (cursor!=null && cursor.moveToFirst()) {
                    try{
                        if (cursor.getCount() >= 1 ){
                            int book = cursor.getShort(cursor.getColumnIndex("Book"));
                            int chapter = cursor.getShort(cursor.getColumnIndex("Chapter"));
                            int verse = cursor.getShort(cursor.getColumnIndex("Version"));
                            // Stored in fields so the intent built after closeCursors can still
                            // use the values.
                            selectedBook=book; selectedChapter=chapter; selectedVerse=verse;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Every cursor from this query, including the one just read, is closed before the
            // intent is sent.
            closeCursors(bookMarks);
            try{
                Intent intent = new Intent(BookmarkActivity.this, BibleDetailActivity.class);
                Bundle extras = new Bundle();
                extras.putString("Bindex", ""+selectedBook);
                extras.putInt("Bspos", selectedChapter);
                extras.putInt("flag_verse", selectedVerse);
                extras.putBoolean("verseofday_check", true);
                startActivityForResult(intent.putExtras(extras), 111);

                        // enable clicking and other back buttons in parent page
                listView.setEnabled(true);
                backButton.setEnabled(true);
                mainPageButton.setEnabled(true);
			}catch(Exception e){
				e.printStackTrace();
			}
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete path for mode 1. On Yes, it fetches fresh cursors, reads book, chapter and verse for
     * each selected row and calls toggleBookmark with mode 2. When the message it returns is
     * longer than two characters, it shows that message and rebuilds the list.
     */
    private void confirmDeleteChapterBookmarks(){
        try{
            // Ask before deleting the selected bookmarks
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Delete bookmark?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try{
                                String b=null;
                                List<Cursor> marks = dbHelper.getBookmarkedVerses();
                                // All three start at -1. If a selected cursor is null or empty,
                                // toggleBookmark receives -1 or the values left from the previous
                                // selected row.
                                short bookC=-1, chapC=-1, verseC=-1;

                                SparseBooleanArray selected = bookmarkAdapter.getSelectedItems();
                                // The keys of a SparseBooleanArray are row positions in ascending
                                // order, and each key is used as an index into the fresh cursor
                                // list.
                                for (int i = 0; i < selected.size(); i++) {
                                    Cursor dcursor = marks.get(selected.keyAt(i));
                                    if(dcursor != null){
                                        try{
                                            dcursor.moveToFirst();
                                            try{
                                                if (dcursor.getCount() >= 1 ){
                                                    bookC = dcursor.getShort(dcursor.getColumnIndex("Book"));
                                                    chapC = dcursor.getShort(dcursor.getColumnIndex("Chapter"));
                                                    verseC = dcursor.getShort(dcursor.getColumnIndex("Version"));
                                                    selectedBook=bookC; selectedChapter=chapC; selectedVerse=verseC;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Runs once per selected row. Only the last returned message
                                    // is kept in b.
                                    b = dbHelper.toggleBookmark(bookC, chapC, verseC, 2);
                                }

                                closeCursors(marks);
                                // Only the last message decides what happens. A message of two
                                // characters or fewer leaves the list on screen unchanged.
                                if(b.length()>2){
                                    Toast.makeText(getApplicationContext(), b, Toast.LENGTH_LONG).show();

                                    loadChapterBookmarks();
                                }
                                // Gives selectedItems a new empty array so that a later delete tap
                                // sees no selection.
                                selectedItems = new SparseBooleanArray();
                                dialog.cancel();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delete path for mode 2. Yes runs deleteSelectedBookmarks and No only closes the dialog.
     * Cancelling the dialog by tapping outside it also deletes nothing.
     */
    private void confirmDeleteSelected(){
        try{
            // Ask before deleting the selected bookmarks
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Delete bookmark?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteSelectedBookmarks();
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the cancel and delete buttons and their labels and makes all four unclickable. Only
     * cancelFab is checked for null, so the four views are expected to be found together.
     */
    private void hideActionButtons(){
        try{
            if (cancelFab!=null) {
                cancelFab.setVisibility(View.GONE);
                cancelLabel.setVisibility(View.GONE);
                deleteFab.setVisibility(View.GONE);
                deleteLabel.setVisibility(View.GONE);

                cancelFab.setClickable(false);
                cancelLabel.setClickable(false);
                deleteFab.setClickable(false);
                deleteLabel.setClickable(false);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps each selected row to its getBookmarks entry, where element 0 is the book and element 1
     * the chapter position, and calls removeChapterBookmark for it with "1". After the loop it
     * rebuilds the mode-2 list, which also clears the selection and unchecks the toggle.
     */
    private void deleteSelectedBookmarks(){
        try{
            // The entries are fetched once before any removal, so each selected key still points
            // at the row the user saw while earlier rows are being removed.
            ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarks();

            ArrayList<String> Book = new ArrayList<String>();
            ArrayList<String> BookPos = new ArrayList<String>();

            for (int i=0; i< bookmarks.size(); i++){
                Book.add(bookmarks.get(i).get(0));
                BookPos.add(bookmarks.get(i).get(1));
            }

            selectedItems = bookmarkAdapter.getSelectedItems();
            String b = getResources().getString(R.string.bookmark);
            for (int i = 0; i < selectedItems.size(); i++) {
                int key = selectedItems.keyAt(i);
                String chapter_pos = BookPos.get(key);
                String getBookIndex = Book.get(key);

                dbHelper.removeChapterBookmark(getBookIndex, chapter_pos, "1");

                // One toast is shown for each removed row, with the same R.string.bookmark text
                // every time.
                Toast.makeText(getApplicationContext(), b, Toast.LENGTH_LONG).show();
            }
            reloadVerseBookmarks();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the banner for viewMode 1. bannerNetwork "1" selects the loadBannerAd family and
     * anything else selects the alt family.
     */
    private void showChapterAds(){
        // Both lists come from the same query and are read only for their sizes. With no
        // bookmarks, bannerKind "1" or "2" picks loadAdMobBannerWide or loadFbBanner90, and any
        // other kind picks a by-type loader. With bookmarks present, the by-type loaders are used
        // for every kind.
        try{
            List<Cursor> marks = dbHelper.getBookmarkedVerses();
            List<Cursor> bookMarks = dbHelper.getBookmarkedVerses();
            int count = bookMarks.size();
            if (marks.size() == 0){
                if (count == 0) {
                    hasChapterBookmarks = 0;

                    // Ads are requested only on API level 9 or higher.
                    if (Build.VERSION.SDK_INT >= 9) {
                        // bannerNetwork "1" uses bannerUnitId. Any other value uses the by-type
                        // loader with fbSmallBannerUnitId or loadFbBanner90.
                        if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                            if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                                adManager.loadAdMobBannerWide(BookmarkActivity.this, adContainer, AdManager.bannerUnitId);
                            else
                                adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                        } else {
                            if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                                adManager.loadFbBanner90(BookmarkActivity.this, adContainer);
                            else
                                adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                        }

                    }

                    hideActionButtons();
                }
                else {
                    hasChapterBookmarks = 1;
                    if (Build.VERSION.SDK_INT >= 9) {
                        if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                            adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                        } else {
                            adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                        }
                    }
                }
            }
            else {
                hasVerseBookmarks = 1;
                if (Build.VERSION.SDK_INT >= 9) {
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                    } else {
                        adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }
                }
            }
        }catch(Exception e){
            try{
                e.printStackTrace();
            }catch(Exception e2){
                e2.printStackTrace();
            }
        }
    }

    /**
     * Runs when chapterTab is tapped. The wide banners are used only when both getBookmarks and
     * getBookmarkedVerses are empty. In every other case a by-type banner loads and
     * hasVerseBookmarks becomes 1.
     */
    private void showVerseAds(){
         try{
            ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarks();
            List<Cursor> bookMarks = dbHelper.getBookmarkedVerses();
            int count = bookMarks.size();
            // Both queries must be empty. Bookmarks of either kind count as having bookmarks for
            // the delete-button check in mode 2.
            if (bookmarks.size() == 0 && count==0){
                if (Build.VERSION.SDK_INT >= 9) {
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                            adManager.loadAdMobBannerWide(BookmarkActivity.this, adContainer, AdManager.bannerUnitId);
                        else
                            adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                    } else {
                        if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                            adManager.loadFbBanner90(BookmarkActivity.this, adContainer);
                        else
                            adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }

                }
                hasVerseBookmarks = 0;
            }
            else {
                hasVerseBookmarks = 1;
                if (Build.VERSION.SDK_INT >= 9) {
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                    } else {
                        adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }
                }
            }
         }catch(Exception e){
            try{
                e.printStackTrace();
            }catch(Exception e2){
                e2.printStackTrace();
            }
        }
    }

    /**
     * Makes the cancel and delete buttons and their labels visible and clickable. Like
     * hideActionButtons, it checks only cancelFab for null.
     */
    private void showActionButtons(){
        try{
            if (cancelFab!=null) {
                cancelFab.setVisibility(View.VISIBLE);
                cancelLabel.setVisibility(View.VISIBLE);
                deleteFab.setVisibility(View.VISIBLE);
                deleteLabel.setVisibility(View.VISIBLE);

                cancelFab.setClickable(true);
                cancelLabel.setClickable(true);
                deleteFab.setClickable(true);
                deleteLabel.setClickable(true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the mode-2 list after a deletion or on resume. It also hides the buttons when the
     * list is empty, resets selectedItems and unchecks the toggle. If anything throws, the
     * selection is still reset and the buttons are still hidden.
     */
    private void reloadVerseBookmarks(){
        try{
            ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarks();
            ArrayList<String> verseList = new ArrayList<String>();
            ArrayList<String> noteList = new ArrayList<String>();
            ArrayList<String> bookList = new ArrayList<String>();
            ArrayList<String> bookPos = new ArrayList<String>();

            // Entry ["1","5","x"] becomes verse text "<first book name>", references "5" and dates
            // "x". In adapter mode 1 the verse line reads the book name followed by " 5", the
            // reference view shows "5" and the date view shows "x".
            bookNames = getApplicationContext().getResources().getStringArray(R.array.Book);


            for (int i=0; i< bookmarks.size(); i++){
                // Element 0 must be a 1-based book number in string form. A non-numeric value, or
                // a number outside the array, throws and stops the whole build, so the old adapter
                // stays on screen.
                int bookNo = Integer.parseInt(bookmarks.get(i).get(0));
                bookNo--;
                verseList.add(bookNames[bookNo]);
                noteList.add((bookmarks.get(i).get(1)));
                bookList.add((bookmarks.get(i).get(2)));
                bookPos.add(""+i);
            }
            // Elements 1 and 2 go into the adapter's references and dates slots respectively. Mode
            // 1 makes getView inflate bookmarkchapter_layout and add the reference to the verse
            // line.
            bookmarkAdapter = new BookmarkAdapter(this, verseList, bookList,noteList,bookPos, 1);
            listView.setAdapter(bookmarkAdapter);
            if (bookmarks.size() == 0) {
                hasVerseBookmarks = 0;

                hideActionButtons();
            }
            else{
                hasVerseBookmarks = 1;
            }
            selectedItems = new SparseBooleanArray();
            if(deleteToggle!=null){
                if(deleteToggle.isChecked()){
                    deleteToggle.setChecked(false);
                }
            }
		}catch(Exception e){
            selectedItems = new SparseBooleanArray();
            hideActionButtons();
			e.printStackTrace();
		}
	}

    /**
     * Builds the same mode-2 list as reloadVerseBookmarks but leaves the selection, toggle and
     * buttons alone. Its callers, chapterTab and switchToChapterMode, reset those themselves.
     */
    private void loadVerseBookmarks(){
        try{
            ArrayList<ArrayList<String>> bookmarks = dbHelper.getBookmarks();
            ArrayList<String> verseList = new ArrayList<String>();
            ArrayList<String> noteList = new ArrayList<String>();
            ArrayList<String> bookList = new ArrayList<String>();
            ArrayList<String> bookPos = new ArrayList<String>();

            bookNames = getApplicationContext().getResources().getStringArray(R.array.Book);

            for (int i=0; i< bookmarks.size(); i++){
                int bookNo = Integer.parseInt(bookmarks.get(i).get(0));
                bookNo--;
                verseList.add(bookNames[bookNo]);
                noteList.add((bookmarks.get(i).get(1)));
                bookList.add((bookmarks.get(i).get(2)));
                bookPos.add(""+i);
            }
            bookmarkAdapter = new BookmarkAdapter(this, verseList, bookList,noteList, bookPos, 1);
            listView.setAdapter(bookmarkAdapter);
            // The flag decides whether the delete button in mode 2 reports "Bookmark is empty".
            if (bookmarks.size()==0)
                hasVerseBookmarks = 0;
            else hasVerseBookmarks = 1;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * The main mode-1 build, run from onCreate, from onResume in mode 1, from verseTab and from
	 * switchToVerseMode. It first picks and loads a banner by bookmark count, using the same
	 * choice as showChapterAds, and then builds the rows the same way loadChapterBookmarks does.
	 * Unlike loadChapterBookmarks, it does not change the toggle.
	 */
	private void populateChapterList(){
        List<Cursor> bookmarks = null;
        int count = 0;
		try {
			bookmarks = dbHelper.getBookmarkedVerses();
            count = bookmarks.size();
            // With no bookmarks, count stays 0, so the loop below adds no rows and an empty
            // adapter is set.
            if (count == 0){
                hasChapterBookmarks = 0;
                if (Build.VERSION.SDK_INT >= 9) {
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                            adManager.loadAdMobBannerWide(BookmarkActivity.this, adContainer, AdManager.bannerUnitId);
                        else
                            adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                    } else {
                        if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                            adManager.loadFbBanner90(BookmarkActivity.this, adContainer);
                        else
                            adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }

                }

                hideActionButtons();
            }
            else {
                hasChapterBookmarks = 1;
                if (Build.VERSION.SDK_INT >= 9) {
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        adManager.loadAdByTypeWithUnit(BookmarkActivity.this, adContainer, AdManager.bannerUnitId, AdManager.bannerKind);
                    } else {
                        adManager.loadAdByType(BookmarkActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

        try{

            ArrayList<String> verseList = new ArrayList<String>();
            ArrayList<String> noteList = new ArrayList<String>();
            ArrayList<String> bookList = new ArrayList<String>();
            ArrayList<String> verseNumberList = new ArrayList<String>();

            for(int i=0; i<count; i++){

                currentCursor = bookmarks.get(i);
                bookNameArray = getApplicationContext().getResources().getStringArray(R.array.Book);

                try{
                    if (currentCursor.moveToFirst()) {
                        String verseText = currentCursor.getString(currentCursor.getColumnIndex("TB"));
                        verseText = verseText.replace("<br>", "");
                        verseList.add(verseText);

                        String verseNumber = currentCursor.getString(currentCursor.getColumnIndex("Version"));
                        verseNumber = verseNumber.replace("<br>", "");
                        verseNumberList.add(verseNumber);

                        int book = currentCursor.getShort(currentCursor.getColumnIndex("Book"));
                        int chap = currentCursor.getShort(currentCursor.getColumnIndex("Chapter"));
                        int verse = currentCursor.getShort(currentCursor.getColumnIndex("Version"));
                        // Builds a label such as "<book name> 3 : 16" from the 1-based book number
                        // and the chapter and verse. An out-of-range book number skips that row
                        // inside the inner try.
                        bookList.add(bookNameArray[book - 1] + " " + chap +" : "+ verse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentCursor != null) currentCursor.close();

            }

            Cursor cursor = dbHelper.getBookmarkCursor();

            // Dates are matched to verse rows by index only, the same as in loadChapterBookmarks.
            if (cursor.moveToFirst()) {
                do {
                    noteList.add(cursor.getString(cursor.getColumnIndex("Date")));

                } while (cursor.moveToNext());
            }
            cursor.close();
			// Keeps the last cursor from the loop for onDestroy to close. When there are no
			// bookmarks, the field keeps whatever it held before.
			this.lastCursor = currentCursor;
            // Setting the adapter to the listView
            bookmarkAdapter = new BookmarkAdapter(this, verseList, noteList, bookList, verseNumberList, 0);

            listView.setAdapter(bookmarkAdapter);

        }catch(Exception e){
            e.printStackTrace();
        }
	}

    /**
     * Public switch from mode 1 to mode 2. It does nothing when the list is already in mode 2.
     * Unlike the chapterTab click, it loads no banner.
     */
    public void switchToChapterMode(){
        try{
            if (viewMode == 1) {
                viewMode = 2;

                loadVerseBookmarks();
                chapterTab.setTextColor(ContextCompat.getColor(this,
                        R.color.white));
                chapterTab.setBackgroundColor(ContextCompat.getColor(this,R.color.text_blue));
                verseTab.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
                verseTab.setBackgroundColor(ContextCompat.getColor(this, R.color.text_bg));

                // Unchecking the toggle afterwards also clears the selection through the toggle's
                // listener.
                hideActionButtons();
                if(deleteToggle!=null){
                    if(deleteToggle.isChecked()){
                        deleteToggle.setChecked(false);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this screen when the result code is 111, whatever the request code. Any other
     * result leaves the screen open so that onResume can reload it.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        try{
            super.onActivityResult(requestCode, resultCode, data);
            if(resultCode == 111)
               finish();
        }catch(Exception e){
            e.printStackTrace();
        }
	}

    /**
     * The first Back press in delete mode only leaves delete mode. Otherwise a loaded interstitial
     * is shown while the app is in the foreground, and the screen then closes.
     */
    @Override
    public void onBackPressed(){
        if(deleteToggle.isChecked()){
            // This fires the toggle's listener, which already clears and hides. The calls below
            // repeat that work and force the rows to redraw.
            deleteToggle.setChecked(false);
            hideActionButtons();
            bookmarkAdapter.clearSelection();
            listView.setAdapter(bookmarkAdapter);
        }else{
            if (AdManager.interstitialAd != null) {
                if (AdManager.interstitialAd.isLoaded()) {
                    if (!AdManager.isAppInBackground(getApplicationContext())) {
                        AdManager.interstitialAd.show();
                    }
                }
            }
            super.onBackPressed();
        }
    }

	/**
	 * Finds the views, applies the theme, creates the database helper and gesture detector, and
	 * builds the first mode-1 list. Everything inside the try fails silently. The listeners
	 * attached after it dereference the views found inside it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_biblefav);

            listView = findViewById(R.id.list);
            bookmarkLayout = findViewById(R.id.bmlayout);
            RelativeLayout mainRL = findViewById(R.id.main);

            // The screen always opens in mode 1, the cursor-based list.
            viewMode = 1;

            RelativeLayout gotoverse_layout = findViewById(R.id.gotoverse_layout);
            RelativeLayout delete_layout = findViewById(R.id.delete_layout);
            RelativeLayout share_layout = findViewById(R.id.share_layout);
            cancelFab = findViewById(R.id.cancelFab);
            cancelLabel = findViewById(R.id.cancelTV);
            deleteFab = findViewById(R.id.deleteFAB);
            deleteLabel = findViewById(R.id.deleteTV);
            FloatingActionButton shareFab = findViewById(R.id.share1);
            TextView shareLabel = findViewById(R.id.share2);

            deleteToggle = findViewById(R.id.deleteBtn);

            verseTab = findViewById(R.id.verse_head);
            verseTab.setTypeface(AdManager.myriadProTypeface);
            chapterTab = findViewById(R.id.chapter_head);
            chapterTab.setTypeface(AdManager.myriadProTypeface);

            // Uses -1 when the intent carries no "flag" int.
            launchFlag = getIntent().getExtras().getInt("flag", -1);
            AnimationUtils.loadAnimation(this, R.anim.popup_open);
            AnimationUtils.loadAnimation(this, R.anim.popup_close);

            adContainer = findViewById(R.id.linear_ad);

            dbHelper = new BibleDatabase(this);

            // Reading the extra value passed by the caller
            Bundle extras = getIntent().getExtras();
            // Reads the same extra again.
            launchFlag = extras.getInt("flag", -1);

            findViewById(R.id.inflatedbookmarklayout_remove);
            findViewById(R.id.inflatedcopylayout_bm);
            findViewById(R.id.inflatedtypeofsharelayout_bm);

            Animation popup_open = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            Animation popup_close = AnimationUtils.loadAnimation(this, R.anim.popup_close);

            notesTitle = findViewById(R.id.txtnotes);
            notesTitle.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
            notesTitle.setText("Bookmark");

            // fontColor 0 gives a white background and 1 a dark theme with blue title and toggle
            // text. Any other value uses default_bg.
            if (AdManager.fontColor == 0) {
                bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (AdManager.fontColor == 1) {
                bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                mainRL.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                notesTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                deleteToggle.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                notesTitle.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
                deleteToggle.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
            } else {
                bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
            notesTitle.setText("Bookmark");

            // The swipe listener is given this activity and wrapped in a GestureDetectorCompat
            // that onTouchEvent feeds.
            BookmarkSwipeListener swipeListener = new BookmarkSwipeListener();
            swipeListener.setActivity(this);
            gestureDetector = new GestureDetectorCompat(BookmarkActivity.this, swipeListener);

            backButton = findViewById(R.id.imgviewback);
            mainPageButton = findViewById(R.id.mainpage);

            // Both the back arrow and the main-page icon simply finish this screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            mainPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

			// Builds the first list and loads its banner.
			populateChapterList();
        } catch (Exception e) {
        }

        // A long press enters delete mode. Checking the toggle fires its listener, which sets
        // selectMode and shows the buttons. The pressed row's selection is then flipped. Returning
        // true consumes the press, so no item click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteToggle.setChecked(true);
                selectMode = true;
				// The redraw this requests runs after the handler returns, so it also shows the
				// toggle made below.
				bookmarkAdapter.notifyDataSetChanged();
                // Stored 1-based, so row 0 becomes 1.
                selectedPos = position + 1;
                bookmarkAdapter.toggleItem(position, 1);
				if(Build.VERSION.SDK_INT>=11){
                if (bookmarkAdapter.getSelectedCount() != 0) {
                    if (!allSelected) {
                        allSelected = true;
                    }
                }else{
					allSelected=false;
				}
				}

                // This aliases the adapter's array, so the delete button later sees the same
                // selection.
                selectedItems = bookmarkAdapter.getSelectedItems();
                // The buttons are shown first and then hidden again when the long press has just
                // deselected the only selected row.
                showActionButtons();
                if(selectedItems.size()>0){
                    showActionButtons();
                }else hideActionButtons();
                return true;
            }
        });

        // In delete mode a tap flips that row's selection, the same way a long press does. Outside
        // delete mode the tap clears the selection and opens the bookmark with the handler for the
        // current viewMode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In delete mode a tap toggles the row, otherwise it opens the bookmark
                try{
                    if (deleteToggle.isChecked()) {
                    selectedPos = position + 1;
                    bookmarkAdapter.notifyDataSetChanged();
                    bookmarkAdapter.toggleItem(position, 1);
					if(Build.VERSION.SDK_INT>=11){
                        if (bookmarkAdapter.getSelectedCount() != 0) {
                            if (!allSelected) {
                                allSelected = true;
                            }
                        } else
                            allSelected = false;
                }
                            selectedItems = bookmarkAdapter.getSelectedItems();
                            showActionButtons();
                            if (selectedItems.size() > 0) {
                                showActionButtons();
                            } else hideActionButtons();
                    }else {
                        bookmarkAdapter.clearSelection();
                        if (viewMode == 1) {
                            // Mode 1 rows are opened by their cursor fields, and mode 2 rows by
                            // their getBookmarks entries.
                            openChapterBookmark(position);
                        }
                        else{
                            openVerseBookmark(position);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Checking the toggle turns on selection circles and shows the action buttons. Unchecking
        // it clears the adapter selection, resets the adapter so every row redraws without ticks,
        // empties selectedItems and hides the buttons.
        deleteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                try{
                    if (isChecked) {
                        selectMode = true;
                        bookmarkAdapter.notifyDataSetChanged();
                        try{
                            showActionButtons();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        selectMode = false;
                    if(bookmarkAdapter!=null){
                        bookmarkAdapter.clearSelection();
                        if (listView != null)
                            listView.setAdapter(bookmarkAdapter);
                         }
                        selectedItems = new SparseBooleanArray();
                        hideActionButtons();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


        // Switches to mode 1. It hides the ad container, loads a banner, rebuilds the cursor list,
        // highlights verseTab and leaves delete mode.
        verseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                    viewMode = 1;
                    // populateChapterList, called just after this, makes its own banner choice for
                    // the same container.
                    showChapterAds();
                    populateChapterList();
                    verseTab.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.white));
                    verseTab.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
                    chapterTab.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
                    chapterTab.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_bg));
                    hideActionButtons();
                    if(deleteToggle!=null){
                        if(deleteToggle.isChecked()){
                            deleteToggle.setChecked(false);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Switches to mode 2. It hides the ad container, loads a banner through showVerseAds,
        // rebuilds the getBookmarks list, highlights chapterTab and leaves delete mode.
        chapterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                    showVerseAds();
                    viewMode = 2;
                    loadVerseBookmarks();
                    verseTab.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
                    verseTab.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_bg));
                    chapterTab.setTextColor(ContextCompat.getColor(BookmarkActivity.this, R.color.white));
                    chapterTab.setBackgroundColor(ContextCompat.getColor(BookmarkActivity.this, R.color.text_blue));
                    hideActionButtons();
                    if (deleteToggle != null) {
                        if (deleteToggle.isChecked()) {
                            deleteToggle.setChecked(false);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        deleteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (viewMode == 1){
                        try{
                            if (hasChapterBookmarks == 1) {

                                if (selectedItems != null) {
                                    if (selectedItems.size() > 0) {
                                        deleteSelectedBookmarks();
                                    } else
                                        Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();

                            }
                            else Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        try{
                            if(hasVerseBookmarks==1) {

                                if (selectedItems != null) {
                                    if (selectedItems.size() > 0) {
                                        confirmDeleteSelected();
                                    } else
                                        Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                                } else
                                    Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                            }
                            else Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // In mode 1 it opens the cursor-based delete dialog, and in mode 2 the getBookmarks delete
        // dialog. The has-flag for the current mode must be 1. When no row has been tapped since
        // the screen opened, selectedItems is still null, so size() throws and the catch shows the
        // "Please select a row to delete" toast.
        deleteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (viewMode == 1){
                        try{
                            if (hasChapterBookmarks == 1) {

                                if (selectedItems.size() > 0)
                                    confirmDeleteChapterBookmarks();
                                else
                                    Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                            }
                            else Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        try{
                            if(hasVerseBookmarks==1) {

                                if (selectedItems.size() > 0)
                                    confirmDeleteSelected();
                                else
                                    Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();

                            }
                            else Toast.makeText(getApplicationContext(), "Bookmark is empty", Toast.LENGTH_LONG).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Please select a row to delete", Toast.LENGTH_LONG).show();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Leaves delete mode. Unchecking the toggle already clears the selection through its
        // listener. The explicit calls also cover the case where the toggle was not checked.
        cancelFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(deleteToggle.isChecked()){
                        deleteToggle.setChecked(false);
                    }
                    hideActionButtons();
                    selectMode = false;
                    bookmarkAdapter.clearSelection();
                    listView.setAdapter(bookmarkAdapter);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same as cancelFab except that selectMode is not set here. It becomes false only through
        // the toggle's listener when the toggle was checked.
        cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(deleteToggle.isChecked()){
                        deleteToggle.setChecked(false);
                    }
                    hideActionButtons();
                    bookmarkAdapter.clearSelection();
                    listView.setAdapter(bookmarkAdapter);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
	}

    /**
     * super.onDestroy runs first, then the last list cursor and the database helper are closed.
     * Any exception in this method is ignored.
     */
    @Override
	protected void onDestroy() {
        try{
            super.onDestroy();
            if (lastCursor != null) {
                lastCursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }catch(Exception e){}
	}

    /**
     * Rebuilds the current mode's list each time the screen comes back, so deletions made
     * elsewhere, such as in the detail screen, show up. It then reapplies the background for
     * fontColor.
     */
    @Override
    protected void onResume() {
        try{
            super.onResume();

            // Mode 1 also loads a banner through populateChapterList. Mode 2 goes through
            // reloadVerseBookmarks, which also resets the selection and the toggle.
            if (viewMode == 1)
                populateChapterList();
            else reloadVerseBookmarks();


            if (AdManager.fontColor == 0) {
                bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (AdManager.fontColor == 1) {
                bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                notesTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else {
                bookmarkLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes each touch to the swipe detector and always returns true, so every touch that reaches
     * the activity is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        gestureDetector.onTouchEvent(me);
        return true;
    }

    /**
     * Public switch back to mode 1. It does nothing unless the list is in mode 2. It rebuilds the
     * cursor list, which also loads a banner, and leaves delete mode.
     */
    public void switchToVerseMode(){
        try{
            if (viewMode == 2) {

                viewMode = 1;
                populateChapterList();
                verseTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                verseTab.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));
                chapterTab.setTextColor(ContextCompat.getColor(this,
                        R.color.text_blue));
                chapterTab.setBackgroundColor(ContextCompat.getColor(this, R.color.text_bg));
                hideActionButtons();
                if(deleteToggle!=null){
                    if(deleteToggle.isChecked()){
                        deleteToggle.setChecked(false);
                    }
                }
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Draws one row per entry of verses, with dates and references read at the same index.
     * Selected rows are kept in a SparseBooleanArray keyed by row position. The activity's
     * selectMode field decides whether rows show the selection circle.
     */
    public class BookmarkAdapter extends BaseAdapter {

        Context c;
        ImageView tickImage, circleImage;

        ArrayList<String> verses;
        ArrayList<String> references;
        ArrayList<String> dates;

        LayoutInflater inflater;

        /**
         * 1 uses bookmarkchapter_layout and puts the reference after the verse text. Any other
         * value uses rowlayoutbookmark.
         */
        int mode;

        /**
         * Holds only selected positions mapped to true, because deselection deletes the key.
         */
        public SparseBooleanArray selection;

        /**
         * The lists are stored as given, not copied, and the row count comes from verses. Any
         * exception here is caught, which can leave selection null.
         */
        public BookmarkAdapter(Context context, ArrayList<String> verses, ArrayList<String> dates, ArrayList<String> references, ArrayList<String> unusedList, int mode) {
            try{
                c = context;
                this.verses = verses;
                this.dates = dates;
                this.references = references;
                this.mode = mode;
                Log.d("BookMArk", String.valueOf(verses.size()));
                selection=new SparseBooleanArray();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public SparseBooleanArray getSelectedItems(){
            return selection;
        }

        /**
         * Mode 1 flips the row's selection. Mode 2 can only add a row, and an already selected row
         * stays selected. Any other mode does nothing. The parameter hides the adapter's mode
         * field.
         */
        public void toggleItem(int position, int mode){
            try{
                if(mode==1)
                    setItemSelected(position, !selection.get(position));
                else if(mode==2)
                    selectItemIfChecked(position, !selection.get(position));
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Deleting the key instead of storing false keeps size() equal to the number of selected
         * rows. For example, selecting rows 2 and 5 and then deselecting 2 gives size 1.
         */
        public void setItemSelected(int position, boolean value) {
            try{
                if (value) {selection.put(position, value);
                }
                else selection.delete(position);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        public int getSelectedCount() {
            return selection.size();
        }

        /**
         * A false value leaves the selection unchanged.
         */
        public void selectItemIfChecked(int position, boolean value){
            if (value) {
                try{
                    selection.put(position, value);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * Replaces the array instead of emptying it. A reference taken earlier through
         * getSelectedItems, such as selectedItems, still holds the old selections.
         */
        public void clearSelection() {
             try{
                 selection = new SparseBooleanArray();
             }catch(Exception e){
                 e.printStackTrace();
             }
        }

        @Override
        public int getCount() {
            return verses.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in the activity, so no item object or stable id is
            // provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on every call and fills it from the three lists at this position. If
         * anything throws, the row built so far is returned, or null if inflation failed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View custom_biblerow = null;
            try{
                inflater = (LayoutInflater) c
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (mode == 1)
                    custom_biblerow = inflater.inflate(
                            R.layout.bookmarkchapter_layout, parent, false);
                else
                    custom_biblerow = inflater.inflate(R.layout.rowlayoutbookmark,
                            parent, false);

                TextView verse = custom_biblerow.findViewById(R.id.bmVerse);
                verse.setTypeface(AdManager.myriadProTypeface);
                TextView note = custom_biblerow.findViewById(R.id.bmDate);

                note.setTypeface(AdManager.myriadProTypeface);
                TextView bookname = custom_biblerow.findViewById(R.id.bmbookchapverse);
                bookname.setTypeface(AdManager.myriadProTypeface);
                verse.setTextSize(TypedValue.COMPLEX_UNIT_SP, AdManager.fontSize);

                tickImage = ((ImageView) custom_biblerow.findViewById(R.id.tick_img));
                circleImage = ((ImageView) custom_biblerow.findViewById(R.id.circle_img));

                // The circle is shown only in delete mode and is hidden otherwise, as set in the
                // row layout.
                if (selectMode){
                    circleImage.setVisibility(View.VISIBLE);
                }

                // The three lists are copied into arrays on each call only so they can be indexed
                // by position.
                String[] verseText = new String[verses.size()];
                verseText = verses.toArray(verseText);
                String[] dateList = new String[dates.size()];
                dateList = dates.toArray(dateList);
                String[] bookList = new String[references.size()];
                bookList = references.toArray(bookList);

                note.setText(dateList[position]);

                bookname.setText(bookList[position]);

                //	for chapter mode
                verse.setText(mode == 1 ? verseText[position] + " " + references.get(position) : verseText[position]);

                // fontColor 1 gives white text for the dark theme. Any other value gives
                // near-black text.
                if (AdManager.fontColor == 0) {
                    verse.setTextColor(Color.parseColor("#030303"));
                    bookname.setTextColor(Color.parseColor("#030303"));

                } else if (AdManager.fontColor == 1) {
                    verse.setTextColor(Color.parseColor("#FFFFFF"));
                    bookname.setTextColor(Color.parseColor("#FFFFFF"));

                } else {
                    verse.setTextColor(Color.parseColor("#030303"));
                    bookname.setTextColor(Color.parseColor("#030303"));
                }

                bookname.setText(bookList[position]);

                // TextView.length() counts characters, so a label such as "<book name> 3 : 16" is
                // drawn at 13 sp, and five characters or fewer at 10 sp.
                if (bookname.length() > 5)
                    bookname.setTextSize(13);
                else
                    bookname.setTextSize(10);

                note.setText(dateList[position]);

                // A selected row swaps its circle for a tick only when the circle is visible,
                // which means only while selectMode is true.
                if (selection.get(position)){
                    if (circleImage.getVisibility() == View.VISIBLE){
                        circleImage.setVisibility(View.GONE);
                        tickImage.setVisibility(View.VISIBLE);
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return custom_biblerow;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

}
