/*
 * Fills a verse list for one chapter and steps through the day's "Book~chapter" entries. onCreate
 * reads the extras, putting empty defaults in place of a missing bundle or list, then shows the
 * first chapter. openEntry turns an entry into a book number and chapter and passes them to
 * showChapter. showChapter loads the verses and shows the prev/next buttons according to
 * listPosition, which the button handlers also read.
 */
package com.soltanex.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.filipinobible.R;

import app.bible.db.BibleDatabase;

import java.util.ArrayList;

/**
 * Shows one chapter of a reading-plan day, opened from ReadingPlanStart or ReadingPlanDetails1.
 * Extras as for BibleDetailActivity: "Bindex" (String, 1-based book), "Bspos" (int chapter,
 * default 1), "flag_verse" (int 1-based verse to show, -1 for none). The plan side sends
 * "readingplantitle", "Bdate", "currentDay", and the day's "Book~ch" list ("detailpagebookschap",
 * book names from R.array.Book) with the opened entry's index ("readingplanselectbookpos");
 * prev/next page through that list.
 */
public class ReadingPlanDetailsPage extends AppCompatActivity {

    BibleDatabase dbHelper;
    String[] bookNames;
    ArrayList<String> bookChapters;
    /**
     * Index into bookChapters of the entry on screen. Only openEntry moves it after onCreate.
     */
    int listPosition;
    ListView verseList;
    TextView chapterTitle;
    TextView prevButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_plan_details_page);
        verseList = findViewById(R.id.verse_list);
        chapterTitle = findViewById(R.id.tv_chapter_title);
        prevButton = findViewById(R.id.prev_chapter);
        nextButton = findViewById(R.id.next_chapter);
        TextView dayText = findViewById(R.id.tv_plan_day);
        bookNames = getResources().getStringArray(R.array.Book);
        try {
            dbHelper = new BibleDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With an empty bundle every getter below returns its default: chapter 1, no verse, list
        // position 0.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        int bookNumber;
        try {
            // A missing "Bindex" makes parseInt throw on null. That gives -1, which showChapter
            // treats as no book: a blank title and an empty list.
            bookNumber = Integer.parseInt(extras.getString("Bindex"));
        } catch (Exception e) {
            bookNumber = -1;
        }
        setTitle(extras.getString("readingplantitle"));
        dayText.setText(getResources().getString(R.string.Day) + " " + extras.getInt("currentDay") + "  " + extras.getString("Bdate"));
        listPosition = extras.getInt("readingplanselectbookpos", 0);
        // The extra is unchecked. It is null when absent, so an empty list stands in and both
        // buttons stay hidden.
        bookChapters = (ArrayList<String>) getIntent().getSerializableExtra("detailpagebookschap");
        if (bookChapters == null) {
            bookChapters = new ArrayList<String>();
        }

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the first entry. At position 0 the click does nothing.
                if (listPosition > 0) {
                    openEntry(listPosition - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty list size() - 1 is -1, so no entry is ever opened.
                if (listPosition < bookChapters.size() - 1) {
                    openEntry(listPosition + 1);
                }
            }
        });

        showChapter(bookNumber, extras.getInt("Bspos", 1), extras.getInt("flag_verse", -1));
    }

    /**
     * Opens entry pos of the day's list, "BookName~chapter". As on the plan screens, the book name
     * is matched ignoring case and the last match wins.
     */
    private void openEntry(int pos) {
        String[] parts = bookChapters.get(pos).split("~");
        int bookNumber = -1;
        // No match leaves -1, so showChapter shows nothing. Two names equal apart from case
        // resolve to the later index.
        for (int i = 0; i < bookNames.length; i++) {
            if (bookNames[i].equalsIgnoreCase(parts[0])) {
                bookNumber = i + 1;
            }
        }
        int chapter = 1;
        try {
            // For "Genesis~ 3" the trimmed "3" gives chapter 3. An entry without "~" throws on
            // parts[1] inside this try, so the chapter stays 1.
            chapter = Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before showChapter, because that method uses it to decide which buttons to show.
        listPosition = pos;
        showChapter(bookNumber, chapter, -1);
    }

    private void showChapter(int bookNumber, int chapter, int verse) {
        ArrayList<String> verses = new ArrayList<String>();
        // Book numbers are 1-based. With 66 names, 1..66 pass and 0, -1 or 67 fall to the blank
        // title.
        if (bookNumber > 0 && bookNumber <= bookNames.length) {
            chapterTitle.setText(bookNames[bookNumber - 1] + " " + chapter);
            Cursor cursor = dbHelper.getBibleVerses(bookNumber, chapter, -1);
            if (cursor != null) {
                // The Version column holds the verse number.
                if (cursor.moveToFirst()) {
                    do {
                        // Each row is the verse number, a space, then the TB text, e.g. "16 "
                        // followed by the verse.
                        verses.add(cursor.getString(cursor.getColumnIndex("Version")) + " " + cursor.getString(cursor.getColumnIndex("TB")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } else {
            chapterTitle.setText("");
        }
        // The adapter is replaced even when empty, so verses from the previous chapter never
        // remain.
        verseList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, verses));
        if (verse > 0) {
            // The 1-based verse becomes a 0-based row: flag_verse 5 selects row 4.
            verseList.setSelection(verse - 1);
        }
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift at the
        // ends of the list.
        prevButton.setVisibility(listPosition > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(listPosition < bookChapters.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
