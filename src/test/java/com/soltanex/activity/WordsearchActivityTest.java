/*
 * Tests the word search screen against the app's bible table, comparing its results with direct
 * SQL through SearchActivityTest's query and count helpers. inBook starts the app, opens the
 * search screen and picks a book. search types a word, runs it and keeps idling the main looper
 * until the dialog the search shows has closed, then returns the result list. The first test
 * checks the list against the matching rows, then selects rows and drives the notes, image share,
 * link share and bookmark actions. The second test checks the no-hit and empty-word cases in turn
 * on a single screen.
 */
package com.soltanex.activity;

import static com.soltanex.activity.SearchActivityTest.count;
import static com.soltanex.activity.SearchActivityTest.query;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Word search over a book range, its results and their actions. */
@RunWith(RobolectricTestRunner.class)
public class WordsearchActivityTest {

    /** Types the word, taps search and waits for the task on BaseAsyncTask's executor to post its result. */
    static ListView search(WordsearchActivity screen, String word) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.autotext)).setText(word);
        screen.findViewById(R.id.searchbtn).performClick();
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds in all. Each pass idles
        // the main looper, so the result posted from the background can run and close the dialog.
        // This relies on the click having shown a dialog.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any work posted just as the dialog closed, before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.list);
    }

    /**
     * Each call starts the app anew. The spinner position is used as the Book value the SQL below
     * filters on, so position 2 matches the rows named Exodo.
     */
    static WordsearchActivity inBook(int book) {
        WordsearchActivity screen = AppHost.open(AppHost.start(), R.id.home_wordsearch, WordsearchActivity.class);
        ((Spinner) screen.findViewById(R.id.searchspinner_book)).setSelection(book);
        return screen;
    }

    @Test
    public void searchListsEveryVerseWithTheWordAndActionsSendThatVerse() throws Exception {
        WordsearchActivity screen = inBook(2);
        ListView list = search(screen, "liwanag");
        // The cursor is read without being moved, so query leaves it on the first row. Rows come
        // in ID order, the same order the list is expected to show.
        Cursor hits = query("SELECT Chapter, Version, TB FROM bible WHERE Book=2 AND TB LIKE '%liwanag%' ORDER BY ID");
        assertEquals(hits.getCount(), list.getCount());
        assertEquals("Exodo " + hits.getInt(0) + ":" + hits.getInt(1), ((TextView) list.getChildAt(0).findViewById(R.id.chaptxt)).getText().toString());
        // Makes sure the first hit really contains a line break tag, so the next check proves the
        // row shows the verse text with its tags removed.
        assertTrue(hits.getString(2).contains("<br>"));
        assertEquals(hits.getString(2).replace("<br>", ""), ((TextView) list.getChildAt(0).findViewById(R.id.versetxt)).getText().toString());
        // Binding a row asks for no further layout.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A fresh row built with no recycled view must not fire onChanged on the adapter's
        // observers.
        list.getAdapter().getView(0, null, list);
        assertEquals(0, changes[0]);
        hits.moveToPosition(1);
        int chap = hits.getInt(0), verse = hits.getInt(1);
        hits.moveToPosition(2);
        // Rows 1 and 2 lie in different chapters, and the selection checks below depend on that.
        assertTrue(hits.getInt(0) != chap);

        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        screen.findViewById(R.id.notes1).performClick();
        Intent notes = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, notes.getIntExtra("book", 0));
        assertEquals(chap, notes.getIntExtra("chap", 0));
        // Notes get the chapter of row 1, but the verse numbers of both selected rows, row 1's
        // first. hits now sits on row 2, so hits.getInt(1) is row 2's verse.
        assertArrayEquals(new int[]{verse, hits.getInt(1)}, notes.getIntArrayExtra("verse"));

        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.share1).performClick();
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(2, image.getIntExtra("book", 0));
        assertEquals(chap, image.getIntExtra("chap", 0));
        // Although row 2 was clicked first here, the image share carries row 1's chapter and verse
        // as a single verse.
        assertEquals(verse, image.getIntExtra("verse", 0));

        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.fbshare1).performClick();
        assertTrue(((ShareLinkContent) ShareDialog.getShownContent()).getContentUrl().toString()
                .contains("search=Exodo^" + chap + "^" + verse + "&"));

        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.bmark1).performClick();
        assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
        // The bookmark row points at the verse through its bible ID in column3 and has status '1'.
        assertEquals(1, count("SELECT count(*) FROM bookmark WHERE status='1' AND column3=(SELECT ID FROM bible WHERE Book=2 AND Chapter=? AND Version=?)",
                "" + chap, "" + verse));
    }

    @Test
    public void noHitClearsTheListAndSaysSoWhileAnEmptyWordMatchesEveryVerse() throws Exception {
        WordsearchActivity screen = inBook(3);
        assertTrue(search(screen, "liwanag").getCount() > 0);
        // A word with no hit leaves the list with no adapter at all rather than an empty one, even
        // though the search just before had filled it.
        assertNull(search(screen, "walangganito").getAdapter());
        assertEquals("No verse found.", ShadowToast.getTextOfLatestToast());
        // An empty word is not rejected: it matches every verse of the book, so the count equals
        // the whole of Book 3.
        assertEquals(count("SELECT count(*) FROM bible WHERE Book=3"), search(screen, "").getCount());
    }
}
