package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.viewpager.widget.ViewPager;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;

import app.bible.db.BibleDatabase;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
	
	
	CustomSpinner bookSpinner;
	TextToSpeech textToSpeech;
	private int chapterId;
	private int bookIndex;
	private Cursor verseCursor;
	ListView verseList2;
    int[] selectedIndexes;
	String currentText;
	String currentTitle;
	Animation fadeAnimation;
    Boolean actionModeActive;
    private FloatingActionButton colorFab;
    ImageView backgroundImage;
    RelativeLayout chapterLayout;
    int chapterNumber;
	private FloatingActionButton copyFab;
	private FloatingActionButton bookmarkFab;
    private FloatingActionButton bookmarkFab2;
    private FloatingActionButton copyFab2;
	private FloatingActionButton audioFab;
    private FloatingActionButton dictionaryFab;
    private FloatingActionButton bookmarkFab3;
    private FloatingActionButton fabFont;
    RelativeLayout fontLayout;
    private ProgressBar progressBar;
    private FloatingActionButton bookmarkChapterFab;
    Button actionButton;
    private RelativeLayout actionRow1;
    private RelativeLayout actionRow2;
    private RelativeLayout actionRow3;
    private RelativeLayout actionRow4;
    private RelativeLayout actionRow5;
    private RelativeLayout actionRow6;
    private RelativeLayout actionRow7;
    private RelativeLayout actionRow9;
    private RelativeLayout actionRow8;
    private RelativeLayout actionRow10;
	private TextView labelShare;
	private TextView labelCopy;
	private TextView bookmarkChapterLabel;
	private TextView labelBookmark;
	private TextView colorLabel;
    private TextView fontLabelTwo;
    private TextView highlightLabel;
    private TextView labelHighlight;
    private TextView audioLabel;
    private TextView daylightLabel;
    ToggleButton audioToggle;
	private Cursor chapterCursor;
	private BibleDatabase dbHelper;
    String bookTitle;
    int lastBook2;
    String[] bookNames;
    int lastBook;
    ArrayList<String> verseList;
    int chapterCount;
	CustomSpinner chapterSpinner;
	/**
	 * Shared by all instances and replaced each time a VerseAdapter is created.
	 */
	public static SparseBooleanArray checkedVerses;
	int actionMode;
    ViewPager viewPager;
    String[] bookNames2;
	static String currentBookTitle;
    ChapterPagerAdapter pagerAdapter;

	/**
	 * Drawer rows are zero-based and books one-based, so row 0 loads book 1. selectedVerse2 is
	 * reset before the load.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);

                selectedVerse2 = -1;
                loadBook(position + 1);
            }catch (Exception e2) {
                e2.printStackTrace();
            }
		}

	}

    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        Context context;
        ArrayList<String> verseNumbers;
        ArrayList<String> bookmarkedVerses;
        ArrayList<String> verseLabels2;
        /**
         * This field hides the static BibleDetailActivity.checkedVerses inside the adapter.
         */
        SparseBooleanArray checkedVerses;
        String[] verseLabels;
        public RecyclerView recyclerView;
        ArrayList<ArrayList<String>> chapterVerses = null;
        ArrayList<String> notedVerses = null;

        public class VerseViewHolder extends RecyclerView.ViewHolder {

            TextView verseText;
            ImageView bookmarkIcon;
            ImageView iconHighlight;
            RelativeLayout badgeLayout;


            public VerseViewHolder(View itemView) {
                super(itemView);

            }
        }


        public VerseAdapter(Context context, ArrayList<String> verseNumbers, ArrayList<String> bookmarkedVerses, ArrayList<String> verseLabels, int mode, int length, int index, RecyclerView recyclerView1, int verse, VerseAdapter mAdapter2, ArrayList<ArrayList<String>> chapterVerses1, ArrayList<String> notedVerses1) {

            try {
                this.context = context;
                this.verseNumbers = verseNumbers;
                this.bookmarkedVerses = bookmarkedVerses;
                this.verseLabels2 = verseLabels;
                this.recyclerView = recyclerView1;
                this.chapterVerses = chapterVerses1;
                this.notedVerses = notedVerses1;
                // Creating an adapter replaces both the shared static selection and this adapter's
                // own selection with empty arrays. Any earlier selection is dropped.
                BibleDetailActivity.checkedVerses = new SparseBooleanArray();
                this.checkedVerses = new SparseBooleanArray();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // A null verse list counts as an empty list.
            if (verseNumbers == null){ return 0;}
            return verseNumbers.size();
        }

        public String setSharedText(String text) {
            // The text is kept in a static field, so every instance of the activity sees the last
            // value set.
            currentBookTitle = text;
            return currentBookTitle;
        }

        void applyToSelectedVerses(int actionId, SparseBooleanArray checkedVerses){
            try {
                // Action id 8 goes through runVerseAction only when it is called directly. Through
                // the selection path this method does nothing for 8.
                if(actionId != 8) {
                    String keys = "";
                    // Keys are collected from the last entry to the first and joined with "~", so
                    // keys 2, 5 and 9 give "9~5~2~".
                    for (int i = checkedVerses.size() - 1; i >= 0; i--)
                        keys += checkedVerses.keyAt(i) + "~";
                    int selectedVerses[] = null;
                    // Only a non-empty key string is parsed. With no checked verses the array
                    // stays null, and the loop below runs zero times.
                    if (!keys.equalsIgnoreCase(""))
                        selectedVerses = parseSortedIndices(keys);

                    String text = "";
                    String verseNum = "";
                    String verseText = "";
                    for (int i = 0; i < checkedVerses.size(); i++) {

                        if (checkedVerses.valueAt(i)) {

                            // The i-th parsed index is paired with the i-th entry of
                            // checkedVerses. The index is zero-based, so position 4 stands for
                            // verse 5.
                            int pos = selectedVerses[i];
                            // After the loop this holds the number of the last checked verse. It
                            // is passed on as the position argument.
                            lastBook2 = pos + 1;
                            verseText += getVerseText(pos + 1) + "~";
                            // Each verse gives its text, a bold reference line and a blank line,
                            // joined as HTML.
                            text += getVerseText(pos + 1) + "<br><b>" + getVerseReference(pos + 1) + "</b><br><br>";
                            verseNum += (pos + 1) + "~";
                        }
                    }
                    // Action type 2 makes runVerseAction parse verseNum into selectedIndexes.
                    runVerseAction(lastBook2, 2, text, verseNum, actionId, verseText);

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only true entries are stored and deselecting deletes the key, so size() equals the
         * number of selected verses.
         */
        private void setVerseSelected(int index, boolean selected) {
            try {
                if (selected) {
                    checkedVerses.put(index, selected);
                } else {
                    checkedVerses.delete(index);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends bookmarked verse texts to verseList. It rebuilds the pager only after a bookmark
         * was added, then always leaves action mode.
         */
        private void refreshAfterBookmark(String text) {
            try {
                    List<Cursor> allCursors = dbHelper.getBookmarkedVerses();
                    try {
                        for (int i = 0; i < allCursors.size(); i++) {
                            Cursor cursor = allCursors.get(i);
                            if (cursor.moveToFirst()) {
                                do {
                                    // Bookmarked verses are read from the "TB" column with "<br>"
                                    // removed. Verses from the bookmark list below keep their
                                    // "<br>".
                                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                    verseText = verseText.replace("<br>", "");
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ArrayList<ArrayList<String>> notedVerses1 = dbHelper.getBookmarks();
                        for (int i = 0; i < notedVerses1.size(); i++) {
                            // Each bookmark row's first two entries must parse as ints. A bad row
                            // throws and skips the remaining rows, but verses already added stay
                            // in verseList.
                            int intNum2 = Integer.parseInt(notedVerses1.get(i).get(0));
                            int intNum3 = Integer.parseInt(notedVerses1.get(i).get(1));
                            Cursor cursor = dbHelper.getBibleVerses(intNum2, intNum3, -1);
                            if (cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // A null text throws here. It is caught below, so the controls are still
                        // re-enabled.
                        if (text.equalsIgnoreCase("Added to Bookmark") && viewPager != null) {
                            Cursor viewCursor = dbHelper.getChapters(bookIndex);
                            ArrayList<String> highlightTexts = new ArrayList<>();
                            ArrayList<String> highlightIndicies = new ArrayList<>();
                            // The current page is saved first because setAdapter resets the pager.
                            // It is restored after the new adapter is set.
                            int pos = viewPager.getCurrentItem();
                            try {
                                SharedPreferences.Editor prefOffset = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                // commit() writes synchronously, so the value is stored before the
                                // new adapter reads preferences.
                                prefOffset.putInt("biblespos", -1);
                                prefOffset.commit();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> notedVerses = null;
                            try {
                                notedVerses = dbHelper.getHighlights();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<String> notedVerses1 = null;
                            try {
                                notedVerses1 = new ArrayList<>();
                                ArrayList<String> verseReferences = dbHelper.getNoteTexts();
                                for (int i = 0; i < verseReferences.size(); i++) {
                                    // Each note entry must hold at least three "~"-separated
                                    // integers. A shorter or non-numeric entry aborts the rest of
                                    // the note list.
                                    String[] stringParts = verseReferences.get(i).split("~");
                                    int intNum2 = Integer.parseInt(stringParts[0]);
                                    int intNum3 = Integer.parseInt(stringParts[1]);
                                    int intNum4 = Integer.parseInt(stringParts[2]);
                                    Cursor verseCursor = dbHelper.getBibleVerses(intNum2, intNum3, intNum4);
                                    if (verseCursor != null && verseCursor.moveToFirst()) {
                                        do {
                                            String verseText = verseCursor.getString(verseCursor.getColumnIndex("NKJ"));
                                            notedVerses1.add(verseText);
                                        } while (verseCursor.moveToNext());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The page count comes from the chapter cursor. The highlight lists
                            // are passed empty, and verseList is passed with everything appended
                            // above.
                            pagerAdapter = new ChapterPagerAdapter(BibleDetailActivity.this, viewCursor.getCount(), highlightTexts, highlightIndicies, verseList, -1, -1, 0, notedVerses, notedVerses1);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                // Each step above sits in its own try, so these controls come back on whether or
                // not the rebuild succeeded.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);

                actionModeActive = false;

                copyFab.startAnimation(fadeAnimation);
                labelShare.startAnimation(fadeAnimation);
                copyFab2.startAnimation(fadeAnimation);
                labelCopy.startAnimation(fadeAnimation);
                bookmarkFab.startAnimation(fadeAnimation);
                labelBookmark.startAnimation(fadeAnimation);
                fabFont.startAnimation(fadeAnimation);
                fontLabelTwo.startAnimation(fadeAnimation);
                colorFab.startAnimation(fadeAnimation);
                colorLabel.startAnimation(fadeAnimation);
                bookmarkFab3.startAnimation(fadeAnimation);
                labelHighlight.startAnimation(fadeAnimation);
                audioFab.startAnimation(fadeAnimation);
                audioLabel.startAnimation(fadeAnimation);
                dictionaryFab.startAnimation(fadeAnimation);
                daylightLabel.startAnimation(fadeAnimation);
                bookmarkFab2.startAnimation(fadeAnimation);
                highlightLabel.startAnimation(fadeAnimation);
                bookmarkChapterFab.startAnimation(fadeAnimation);
                bookmarkChapterLabel.startAnimation(fadeAnimation);

                // The buttons fade out and stop taking clicks, and their rows are hidden below.
                bookmarkChapterFab.setClickable(false);
                bookmarkChapterLabel.setClickable(false);

                actionRow1.setVisibility(View.GONE);
                actionRow2.setVisibility(View.GONE);
                actionRow3.setVisibility(View.GONE);
                actionRow4.setVisibility(View.GONE);
                actionRow5.setVisibility(View.GONE);
                actionRow6.setVisibility(View.GONE);
                actionRow7.setVisibility(View.GONE);
                actionRow8.setVisibility(View.GONE);
                actionRow9.setVisibility(View.GONE);
                actionRow10.setVisibility(View.GONE);
                bookmarkFab2.setClickable(false);
                highlightLabel.setClickable(false);
                dictionaryFab.setClickable(false);
                daylightLabel.setClickable(false);
                audioFab.setClickable(false);
                audioLabel.setClickable(false);
                copyFab.setClickable(false);
                labelShare.setClickable(false);
                copyFab2.setClickable(false);
                labelCopy.setClickable(false);
                bookmarkFab.setClickable(false);
                labelBookmark.setClickable(false);
                fabFont.setClickable(false);
                fontLabelTwo.setClickable(false);
                colorFab.setClickable(false);
                colorLabel.setClickable(false);
                bookmarkFab3.setClickable(false);
                labelHighlight.setClickable(false);

                if (viewPager != null)
                    viewPager.setEnabled(true);

            }catch (Exception e) {
                try{
                    e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            }

        }

        /**
         * Same flow as refreshAfterBookmark, but it reads the "NKJ" column and rebuilds only after
         * "Highlighted the Verse". It hides the buttons through hideOverlays.
         */
        private void refreshAfterHighlight(String text){

            try {
                    List<Cursor> allCursors = dbHelper.getBookmarkedVerses();
                    try {
                        for (int i = 0; i < allCursors.size(); i++) {
                            Cursor cursor = allCursors.get(i);
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("NKJ"));
                                    verseText = verseText.replace("<br>", "");
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ArrayList<ArrayList<String>> notedVerses1 = dbHelper.getBookmarks();
                        for (int i = 0; i < notedVerses1.size(); i++) {
                            int intNum2 = Integer.parseInt(notedVerses1.get(i).get(0));
                            int intNum3 = Integer.parseInt(notedVerses1.get(i).get(1));
                            Cursor cursor = dbHelper.getBibleVerses(intNum2, intNum3, -1);
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("NKJ"));
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }



                    try {
                        if (text.equalsIgnoreCase("Highlighted the Verse") && viewPager != null) {
                            Cursor viewCursor = dbHelper.getChapters(bookIndex);
                            ArrayList<String> highlightTexts1 = new ArrayList<>();
                            ArrayList<String> highlightIndicies1 = new ArrayList<>();
                            int pos1 = viewPager.getCurrentItem();
                            try
                            {
                                SharedPreferences.Editor prefOffset = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                prefOffset.putInt("biblespos", -1);
                                prefOffset.commit();
                            }catch (Exception e2)
                            {
                                e2.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> notedVerses = null;
                            try {
                                notedVerses = dbHelper.getHighlights();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<String> notedVerses1 = null;
                            try {
                                notedVerses1 = new ArrayList<>();
                                ArrayList<String> nText = dbHelper.getNoteTexts();
                                for (int i = 0; i < nText.size(); i++) {
                                    String[] stringParts = nText.get(i).split("~");
                                    int intNum2 = Integer.parseInt(stringParts[0]);
                                    int intNum3 = Integer.parseInt(stringParts[1]);
                                    int intNum4 = Integer.parseInt(stringParts[2]);
                                    Cursor cursor = dbHelper.getBibleVerses(intNum2, intNum3, intNum4);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        do {
                                            String verseText = cursor.getString(cursor.getColumnIndex("NKJ"));
                                            notedVerses1.add(verseText);
                                        } while (cursor.moveToNext());
                                    }
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            pagerAdapter = new ChapterPagerAdapter(BibleDetailActivity.this, viewCursor.getCount(), highlightTexts1, highlightIndicies1, verseList, -1, -1, 0, notedVerses, notedVerses1);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(pos1);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }


                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);

                actionModeActive = false;
                hideOverlays();


                if (viewPager != null)
                    viewPager.setEnabled(true);

            }catch (Exception e) {
                try{
                    e.printStackTrace();
                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }

        private void runVerseAction(int position, int actionType, String combinedText, String verseRefs, int actionId, String allText) {
            try {
                // Controls are re-enabled in their own try, so they come back even when the action
                // below throws.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For actionType 2, verseRefs holds the selected verse numbers separated by "~"
                if (actionType == 2) {
                    String[] refParts = verseRefs.split("~");
                    int[] refInts = new int[refParts.length];
                    for (int k = 0; k < refParts.length; k++) {
                        refInts[k] = Integer.parseInt(refParts[k]);
                    }
                    selectedIndexes = refInts;
                }

                // With action type 2, action 4 reloads each selected verse. Any other type reloads
                // only the given position.
                if (actionId == 4) {
                    actionMode = 1;
                    if (actionType == 2) {
                        for (int m = 0; m < selectedIndexes.length; m++) {
                            reloadVerses(selectedIndexes[m]);
                        }
                    } else {
                        reloadVerses(position);
                    }
                }
                else if (actionId == 6) {
                    saveSelectedVerses(allText);
                }
                else if (actionId == 8) {
                    showVerse();
                }
                else if (actionId == 7) {
                    setSharedText(combinedText);
                }
                else if (actionId == 3) {
                    if (actionType == 2) shareText(combinedText);
                    else shareText(combinedText);
                }
                else if (actionId == 1) {
                    if (actionType == 2) copyVerses(combinedText);
                    else  copyVerses(combinedText);
                }
                else if (actionId == 2) {
                    // When actionType is not 2, this uses whatever selectedIndexes held from an
                    // earlier call.
                    if (actionType == 2) shareVerses(selectedIndexes);
                    else  shareVerses(selectedIndexes);
                }
                else {
                    if (actionType == 2) openNotes(combinedText);
                    else openNotes(combinedText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes one highlight for each "~"-separated piece of allText. From
         * applyToSelectedVerses, each piece is a verse's text.
         */
        private void saveSelectedVerses(String allText){
            String text = null;
            try {
                if (viewPager != null) {
                    // Pager pages are zero-based, so page 0 is chapter 1.
                    int chapter = viewPager.getCurrentItem() + 1;
                    String bookIdStr = "" + bookIndex;
                    String chapterStr = "" + chapter;

                    String[] selectedVerses = allText.split("~");
                    for (int i = 0; i < selectedVerses.length; i++) {
                        String verseRef = selectedVerses[i];
                        // Only the result of the last addHighlight call is kept and shown in the
                        // toast.
                        text = dbHelper.addHighlight(bookIdStr, chapterStr, verseRef, currentText);
                    }

                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If viewPager is null, text stays null. The equalsIgnoreCase call in
                // refreshAfterHighlight then throws, and its outer catch skips the pager rebuild
                // before the controls are re-enabled.
                refreshAfterHighlight(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Vertical, non-reversed layout whose smooth scroll lands the target item at the top.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller =
                    new PositionSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class PositionSmoothScroller extends LinearSmoothScroller {
            public PositionSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so the scroller knows which direction to move.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the target's top with the list's top, instead of scrolling the least
                // distance to bring it into view.
                return SNAP_TO_START;
            }
        }
    }
	
}
