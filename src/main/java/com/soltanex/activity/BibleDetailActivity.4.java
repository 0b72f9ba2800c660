package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity  implements TextToSpeech.OnInitListener{

    private FloatingActionButton audioFab;
    private FloatingActionButton copyFab, colorFab;
    private FloatingActionButton copyFab2;
    private FloatingActionButton bookmarkFab;
    private FloatingActionButton bookmarkFab2,fabFont;
    private FloatingActionButton bookmarkFab3;
    private FloatingActionButton dictionaryFab;
    private FloatingActionButton bookmarkChapterFab;
    private TextView bookmarkChapterLabel;
    private TextView labelCopy;
    private TextView labelBookmark;
    private TextView labelHighlight;
    private TextView fontLabelTwo , colorLabel;
    private TextView daylightLabel;
    private TextView  labelShare , audioLabel;
    private RelativeLayout actionRow1;
    private RelativeLayout actionRow2;
    private RelativeLayout actionRow3;
    private RelativeLayout actionRow4;
    private RelativeLayout actionRow6,actionRow7;
    private RelativeLayout actionRow8, actionRow9;
    private RelativeLayout actionRow10;

    private TextView highlightLabel;
    Animation fadeAnimation;
    private Animation fadeOutAnimation;
    Button actionButton;
    public int selectedVerse2;
    private RelativeLayout actionRow5;
    private BibleDatabase dbHelper;
    static String pendingTitle;
    ToggleButton modeToggle;
    CustomSpinner chapterSpinner;
    CustomSpinner bookSpinner;
    private Cursor chapterCursor;
    LinearLayout adContainer;
    ListView verseList2;
    private int bookIndex;
    private ProgressBar progressBar;
    ListView drawerList;
    RelativeLayout chapterLayout;
    RelativeLayout fontLayout;
    private DrawerLayout drawerLayout;
    View bottomPanel;
    ChapterPagerAdapter pagerAdapter;
    LinearLayout bottomBar;
    private TextToSpeech textToSpeech;
    Boolean actionModeActive;
    String currentTitle;
    ImageButton backButton;
    ImageView backgroundImage;
    String[] bookNames, bookNames2, bookNames3;
    static int currentChapter;
    ViewPager viewPager;

    /**
     * Span that recolors the underline each time text is drawn. UpdateAppearance marks it as
     * changing only how glyphs look, so the text layout is not redone.
     */
    final class UnderlineColorSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;
        public UnderlineColorSpan(final int color) { this.color = color; }
        @Override
        public void updateDrawState(final TextPaint textPaint) {
            // Colored underline through the hidden setUnderlineText(int, float); plain underline otherwise
            try {
                // The method is looked up on every draw. If the lookup or the call throws, the
                // plain underline in the paint's own color is used instead.
                final Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                method.invoke(textPaint, this.color, 10.f);
            }
            catch (final Exception e) {
                textPaint.setUnderlineText(true);
            }
        }
    }

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                if (drawerLayout.e(Gravity.LEFT)){
                    drawerLayout.a(Gravity.LEFT);
                }
                // Cleared to -1 before the new book loads, so the previous book's verse is not
                // carried over.
                selectedVerse2 = -1;
                // List positions are 0-based and book numbers are 1-based.
                loadBook(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current chapter aloud. The previous engine is shut down before a new one is
     * created, so two engines are never left running at once.
     */
    private void speakChapter() {
        try {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
            // Pager pages are 0-based and chapters are 1-based, so page 0 is chapter 1.
            int i = viewPager.getCurrentItem() + 1;
            Cursor loadBookCursor = dbHelper.getVerses(bookIndex, i, -1);
            java.util.ArrayList arrayList = new java.util.ArrayList();
            if (loadBookCursor.moveToFirst()) {
                do {
                    arrayList.add(loadBookCursor.getString(loadBookCursor.getColumnIndex("TB")).replace("<br>", ""));
                } while (loadBookCursor.moveToNext());
            }
            // bookNames is reused here to hold this chapter's verse texts, not book names.
            bookNames = new String[arrayList.size()];
            bookNames = (String[]) arrayList.toArray(bookNames);
            for (int i2 = 0; i2 < bookNames.length; i2++) {
                // If currentTitle starts as null, string concatenation turns it into the text
                // "null". The delayed task strips that out again.
                currentTitle = currentTitle + bookNames[i2];
            }
            // The engine initialises asynchronously and reports back through onInit. The chapter
            // text is held back by 1000 ms so it is queued after the engine has had time to start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (currentTitle != null) {
                            currentTitle = currentTitle.replace("null", "");
                            textToSpeech.speak(currentTitle, 1, null);
                        }
                    } catch (Exception e) {
                        Log.d("execeptio", e.toString());
                    }
                }
            }, 1000);
            // Queue mode 1 is TextToSpeech.QUEUE_ADD. The book name is queued now, and the chapter
            // text is added behind it by the delayed task. Books are 1-based, hence the -1.
            textToSpeech.speak(bookNames2[bookIndex - 1], 1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the bar when it is VISIBLE. A bar set to INVISIBLE is left as it is.
     */
    private void hideProgress(){
        try {
            if(progressBar.getVisibility() == View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows the bar when it is GONE. A bar set to INVISIBLE stays hidden.
     */
    private void showProgress(){
        try {
            if(progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pager for bookNumber (1-based) and jumps to selectedChapter (1-based).
     */
    @SuppressWarnings("unchecked")
    public void loadBible(int bookNumber, int selectedChapter, int selectedVerse, int totalVerses) {
        try {
            // Set first, because the button label, the stored preference and later page changes
            // all index by bookIndex.
            bookIndex = bookNumber;
            Boolean isMatchFound = true ;
            actionButton.setText((CharSequence) (this.bookNames3[bookNumber - 1] + " " + 1));
            currentChapter = 1;
            java.util.ArrayList arrayList = new java.util.ArrayList();
            java.util.ArrayList arrayList2 = new java.util.ArrayList();
            java.util.ArrayList bookLoadArrayList = new java.util.ArrayList();
            // Collects the "TB" text of every row from every cursor, with "<br>" removed. A
            // failure part-way keeps the rows read so far.
            List<Cursor> allBooks = dbHelper.getVerseCursors();
            try {
                for (int i = 0; i < allBooks.size(); i++) {
                    int i2 = i;
                    Cursor loadBookCursor = allBooks.get(i2);
                    if (loadBookCursor.moveToFirst()) {
                        do {
                            bookLoadArrayList.add(loadBookCursor.getString(loadBookCursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (loadBookCursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Verses of each bookmarked chapter are appended after the book text, with "<br>"
            // kept. Each bookmark row holds the book number at index 0 and the chapter at index 1,
            // both as strings.
            ArrayList<ArrayList<String>> bookmarksList = dbHelper.getBookmarks();

            for (int i5 = 0; i5 < bookmarksList.size(); i5++) {
                int i6 = Integer.parseInt((String) bookmarksList.get(i5).get(0));
                Cursor loadBookmarkCursor = dbHelper.getVerses(i6, Integer.parseInt((String) bookmarksList.get(i5).get(1)), -1);
                if (loadBookmarkCursor.moveToFirst()) {
                    do {
                        bookLoadArrayList.add(loadBookmarkCursor.getString(loadBookmarkCursor.getColumnIndex("TB")));
                    } while (loadBookmarkCursor.moveToNext());
                }
            }
            try {
                android.content.SharedPreferences.Editor edit = android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
                // "biblespos" stores the 1-based chapter and "biblepos" the 0-based book index.
                // commit writes synchronously, so the values are saved before the pager is
                // rebuilt.
                edit.putInt("biblespos", selectedChapter);
                edit.putInt("biblepos", bookIndex - 1);
                edit.commit();
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            // Stays null if fetching highlights fails, and the adapter is then given null.
            ArrayList<ArrayList<String>> highlightList = null;
            try {
                highlightList = dbHelper.getHighlights();
            } catch (Exception e) {
                e.printStackTrace();
            }
            java.util.ArrayList arrayList5 = null;
            try {
                arrayList5 = new java.util.ArrayList();
                // Note ids have the form "book~chapter~verse". The try wraps the whole loop, so
                // one id that fails to parse stops the collection, and only the notes gathered
                // before it are kept.
                java.util.ArrayList noteIds = dbHelper.getNoteIds();
                for (int i = 0; i < noteIds.size(); i++) {
                    String[] split = ((String) noteIds.get(i)).split("~");
                    Cursor noteCursor = dbHelper.getVerses(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                    if (noteCursor != null && noteCursor.moveToFirst()) {
                        do {
                            arrayList5.add(noteCursor.getString(noteCursor.getColumnIndex("TB")));
                        } while (noteCursor.moveToNext());
                    }
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
            pagerAdapter = new ChapterPagerAdapter(this, totalVerses, arrayList, arrayList2, bookLoadArrayList, selectedChapter, selectedVerse, 1, highlightList, arrayList5);
            viewPager.setAdapter(this.pagerAdapter);
            // Converts the 1-based chapter to a pager index, e.g. chapter 3 becomes page 2.
            viewPager.setCurrentItem(selectedChapter - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position arrives 1-based and is turned into a pager index straight away.
     */
    public void setupViewPager(int position){
        try {
            position = position - 1;
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            // Only fontColor values 1 and 0 change the backgrounds. Any other value leaves them as
            // they were.
            if (AdManager.fontColor == 1) {
                viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else if (AdManager.fontColor == 0) {
                viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
            // The chapter cursor's row count is kept in chapterCahapter as well, because
            // openChapterList passes that field on.
            int BNoOfChapter =  chapterCahapter  = chapterCursor.getCount();
            java.util.ArrayList arrayList = new java.util.ArrayList();

            List<Cursor> allBooks = dbHelper.getVerseCursors();
            try {
                for (int i = 0; i < allBooks.size(); i++) {
                    Cursor loadBookCursor = allBooks.get(i);
                    if (loadBookCursor.moveToFirst()) {
                        do {
                            arrayList.add(loadBookCursor.getString(loadBookCursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (loadBookCursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ArrayList<ArrayList<String>> bookmarksList = dbHelper.getBookmarks();

                for (int i5 = 0; i5 < bookmarksList.size(); i5++) {

                    int i6 = Integer.parseInt((String) bookmarksList.get(i5).get(0));
                    Cursor loadBookmarkCursor = dbHelper.getVerses(i6, Integer.parseInt((String) bookmarksList.get(i5).get(1)), -1);
                    if (loadBookmarkCursor.moveToFirst()) {
                        do {
                            arrayList.add(loadBookmarkCursor.getString(loadBookmarkCursor.getColumnIndex("TB")));
                        } while (loadBookmarkCursor.moveToNext());

                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            java.util.ArrayList arrayList2 = new java.util.ArrayList();
            java.util.ArrayList arrayList3 = new java.util.ArrayList();

            ArrayList<ArrayList<String>> highlightList = null;
            try {
                highlightList = dbHelper.getHighlights();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            java.util.ArrayList arrayList5 = null;
            try {
                arrayList5 = new java.util.ArrayList();
                java.util.ArrayList<String> noteIds = dbHelper.getNoteIds();
                for (int i7 = 0; i7 < noteIds.size(); i7++) {
                    String[] split = ((String) noteIds.get(i7)).split("~");
                    Cursor noteCursor = dbHelper.getVerses(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                    if (noteCursor != null && noteCursor.moveToFirst()) {
                        do {
                            arrayList5.add(noteCursor.getString(noteCursor.getColumnIndex("TB")));
                        } while (noteCursor.moveToNext());
                    }
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
            // The adapter is given the 1-based chapter again, i.e. position + 1.
            pagerAdapter = new ChapterPagerAdapter(this, BNoOfChapter, arrayList2, arrayList3, arrayList, position + 1, this.selectedVerse2, 0, highlightList, arrayList5);
            viewPager.setAdapter(this.pagerAdapter);
            viewPager.a(new ViewPager.j() {
                @Override
                public void b(int number) {
                    try {
                        // number is the 0-based page, so page 4 is shown and stored as chapter 5.
                        actionButton.setText((CharSequence) (bookNames3[bookIndex - 1] + " " + (number + 1)));
                        currentChapter = number + 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        android.content.SharedPreferences.Editor edit = android.preference.PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                        // Only the chapter is saved on a page change. "biblepos" keeps the value
                        // stored when the book was loaded.
                        edit.putInt("biblespos", number + 1);
                        edit.commit();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    try {
                        // actionModeActive is a Boolean. If it is null, unboxing throws here, the
                        // rest of this block is skipped and only the catch runs.
                        if (actionModeActive){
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

                            // Hidden controls still receive clicks unless they are made
                            // non-clickable, which is why each one is also set unclickable.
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

                            if (viewPager != null) {
                                viewPager.setEnabled(true);
                                // setAdapter rebuilds every page and returns the pager to the
                                // first item, so the page number is restored right after.
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(number);
                            }
                        }

                        try {
                            Log.d("TotalCount", ""+pagerAdapter.a());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a(int position, float f, int h) {
                }

                @Override
                public void a(int position) {
                }
            });
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Parses "~"-separated numbers and returns them sorted ascending
    public int[] parseSortedIndices(String highlightIndices) {
        // Returned as-is when highlightIndices is null.
        int[] sortedIndices = new int[0];
        try {
            // Example: "5~2~9" gives {2, 5, 9}. If a value fails to parse, the array comes back
            // unsorted, with the values parsed so far followed by zeros.
            String[] indexValues = highlightIndices.split("~");
            sortedIndices = new int[indexValues.length];
            for (int i = 0; i < indexValues.length; i++) {
                sortedIndices[i] = Integer.parseInt(indexValues[i]);
            }
            for (int i = 0; i < sortedIndices.length; i++) {
                // Bubble sort: after pass i, the last i entries are already in their final place,
                // so each pass stops short of them.
                for (int j = 1; j < sortedIndices.length - i; j++) {
                    if (sortedIndices[j - 1] > sortedIndices[j]) {
                        int temp = sortedIndices[j - 1];
                        sortedIndices[j - 1] = sortedIndices[j];
                        sortedIndices[j] = temp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortedIndices;
    }

    int chapterCahapter;

    /**
     * Opens ChapterActivity for the current book. Request code 1 is the one used here, and the
     * result is handled by resultCode in onActivityResult.
     */
    public void openChapterList(){
        try {
            int i = this.chapterCahapter;
            String str = this.bookNames3[this.bookIndex -1];
            Bundle bundle = new Bundle();
            bundle.putInt("BNoOfChapter", i);
            bundle.putString("title", str);
            // Passes the 0-based pager index, not the chapter number.
            bundle.putInt("chapnum",viewPager.getCurrentItem());
            Intent intent = new Intent(this, ChapterActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (resultCode == 5) {
                try {
                    // The "index" extra is a 1-based chapter. If the extra is missing, the default
                    // gives -2 and the page is left unchanged. A null intent throws and is caught.
                    int i = intent.getIntExtra("index", -1) - 1;
                    if (i >= 0) {
                        this.viewPager.setCurrentItem(i);
                        Boolean isMatchFound = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resultCode == 1) {
                try {
                    // chapterCahapter is updated before loadBible so a later openChapterList
                    // passes the new value.
                    this.chapterCahapter = AllBooksChapterVerse.verseCount;
                    // The book, chapter and verse values are read from static fields of
                    // AllBooksChapterVerse.
                    loadBible(AllBooksChapterVerse.selectedBook, AllBooksChapterVerse.chapterNumber, AllBooksChapterVerse.lastVerse, AllBooksChapterVerse.verseCount);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE){
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(fadeOutAnimation);

                // Re-enables the controls so they respond again once the panel is gone.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);
            } else if (actionModeActive){
                int currentPosition = 0;
                actionModeActive = false;
                hideOverlays();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                    currentPosition = viewPager.getCurrentItem();
                    // Re-setting the adapter rebuilds the pages. Because the pager then returns to
                    // its first item, the saved page is restored afterwards.
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPosition);
                }
            }   else if (actionRow10.getVisibility() == View.VISIBLE){
                // actionRow10 can stay visible while action mode is already off, so it gets its
                // own branch.
                actionRow10.setVisibility(View.GONE);
                actionModeActive = false;
                hideOverlays();
                int currentPosition = 0;
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                    currentPosition = viewPager.getCurrentItem();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPosition);
                }
            }
            else {
                if (drawerLayout.e(Gravity.LEFT)){
                    drawerLayout.a(Gravity.LEFT);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
