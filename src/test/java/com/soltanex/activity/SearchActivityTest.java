/*
 * Robolectric tests of SearchActivity, the book, chapter and verse browser. It fills three
 * spinners from the bundled tagalog.sqlite database, lists the chapter's verses in a RecyclerView,
 * and applies the notes, copy, share, bookmark and Facebook actions to the checked rows. Expected
 * values are read from the same database file over a separate read-only connection, so verse text
 * is never hard-coded. row() drains the main looper before taking a laid-out child, so positions
 * count the RecyclerView's attached children, ad rows included.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bible.ads.AdManager;

/** The book / chapter / verse browser and its actions on checked verses. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static View row(SearchActivity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts attached children, not adapter positions, so only rows currently laid
        // out can be reached.
        return ((RecyclerView) screen.findViewById(R.id.searchRecycleView)).getChildAt(position);
    }

    static String rowText(SearchActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.txttamil)).getText().toString();
    }

    /** The app's database file, read on a connection of its own. */
    static Cursor query(String sql, String... args) {
        // Each call opens a new read-only connection; the cursor is moved to its first row so
        // callers read column 0 at once, and an empty result makes that read throw.
        Cursor c = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("tagalog.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READONLY).rawQuery(sql, args);
        c.moveToFirst();
        return c;
    }

    /** A verse's text as the database holds it. */
    static String verse(int book, int chapter, int verse) {
        // The verse number is matched against the Version column.
        return query("SELECT TB FROM bible WHERE Book=? AND Chapter=? AND Version=?",
                "" + book, "" + chapter, "" + verse).getString(0);
    }

    static int count(String sql, String... args) {
        return query(sql, args).getInt(0);
    }

    @Test
    public void spinnersFillFromTheDatabaseAndActionsUseTheCheckedVerses() {
        SearchActivity screen = AppHost.open(AppHost.start(), R.id.home_search, SearchActivity.class);
        Spinner books = screen.findViewById(R.id.spinner_book), chapters = screen.findViewById(R.id.spinner_chapter),
                verses = screen.findViewById(R.id.spinner_verse);
        assertEquals(67, books.getCount());
        assertEquals("Genesis", books.getSelectedItem());
        // Chapter count and verse count are read from the database for Genesis 1 and compared with
        // the spinners and the list size.
        assertEquals(count("SELECT count(DISTINCT Chapter) FROM bible WHERE Book=1"), chapters.getCount());
        int inChapter = count("SELECT count(*) FROM bible WHERE Book=1 AND Chapter=1");
        assertEquals(inChapter, verses.getCount());
        assertEquals(inChapter, ((RecyclerView) screen.findViewById(R.id.searchRecycleView)).getAdapter().getItemCount());
        assertTrue(verse(1, 1, 3).contains("<br>"));
        // A row shows the verse number, one space, then the text without "<br>" tags.
        assertEquals("3 " + verse(1, 1, 3).replace("<br>", ""), rowText(screen, 2));

        // Verses 3 and 1 are checked in that order, yet the notes intent must carry them sorted as
        // {1, 3}.
        row(screen, 2).performClick();
        row(screen, 0).performClick();
        screen.findViewById(R.id.notes1).performClick();
        Intent notes = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(1, notes.getIntExtra("book", 0));
        assertEquals(1, notes.getIntExtra("chap", 0));
        assertArrayEquals(new int[]{1, 3}, notes.getIntArrayExtra("verse"));
        assertTrue(notes.getStringExtra("notes").contains("<b>Genesis 1 :3</b>"));

        row(screen, 2).performClick();
        screen.findViewById(R.id.copy1).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with verse 3's number and ends with its reference line "Genesis 1
        // :3".
        assertTrue(clipboard.getText().toString().startsWith("3 "));
        assertTrue(clipboard.getText().toString().endsWith("Genesis 1 :3\n"));

        row(screen, 4).performClick();
        screen.findViewById(R.id.share1).performClick();
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), image.getComponent().getClassName());
        // Row 4 is verse 5; the image-share text starts with "5" and two spaces, unlike the one
        // space in the row.
        assertEquals(5, image.getIntExtra("verse", 0));
        assertTrue(image.getStringExtra("text").startsWith("5  "));

        row(screen, 1).performClick();
        screen.findViewById(R.id.bmark1).performClick();
        assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
        // The bookmark row must point at the verse's bible ID through column3 with status '1', and
        // the row then shows its bookmark icon.
        assertEquals(1, count("SELECT count(*) FROM bookmark WHERE status='1' AND column3=(SELECT ID FROM bible WHERE Book=1 AND Chapter=1 AND Version=2)"));
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.bookmarkimg).getVisibility());

        row(screen, 5).performClick();
        screen.findViewById(R.id.fbshare1).performClick();
        // Row 5 is verse 6, which appears in the shared link as "Genesis^1^6".
        assertTrue(((ShareLinkContent) ShareDialog.getShownContent()).getContentUrl().toString().contains("search=Genesis^1^6&"));

        books.setSelection(2);
        // Idling after each selection lets the dependent spinner refill before the next selection
        // or check.
        shadowOf(Looper.getMainLooper()).idle();
        chapters.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count("SELECT count(DISTINCT Chapter) FROM bible WHERE Book=2"), chapters.getCount());
        // Book entry 2 and chapter entry 2 must show book 2, chapter 3, starting at verse 1.
        assertEquals("1 " + verse(2, 3, 1).replace("<br>", ""), rowText(screen, 0));
    }

    @Test
    public void verseSpinnerJumpsToItsVersePastTheAdRows() {
        HomePageActivity home = AppHost.start();
        // With adId set before opening, child 3 is an ad row whose verse text is hidden, so later
        // verse rows shift down by one.
        AdManager.adId = "3";
        SearchActivity screen = AppHost.open(home, R.id.home_search, SearchActivity.class);
        assertEquals(View.GONE, row(screen, 3).findViewById(R.id.txttamil).getVisibility());
        Spinner verses = screen.findViewById(R.id.spinner_verse);
        // A touch on the verse spinner comes before the selection, as it would for a reader's
        // pick.
        verses.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        verses.setSelection(4);
        // Selecting verse entry 4 (verse 5) puts verse 5 at child 5, one past the ad row, and
        // gives that row the #DED5CE background.
        assertTrue(rowText(screen, 5).startsWith("5 "));
        assertEquals(Color.parseColor("#DED5CE"), ((ColorDrawable) row(screen, 5).findViewById(R.id.badapterlayout).getBackground()).getColor());
    }
}
