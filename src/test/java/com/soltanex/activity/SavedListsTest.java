/*
 * Robolectric tests for the screens that list what the reader saved: bookmarks, highlights, notes,
 * verse history and daily verses. Each test seeds rows through BibleDatabase and opens a screen
 * through AppHost. It then drives the screen with row taps, long presses, floating-button clicks
 * and dialog answers. Afterwards it checks the list rows, toasts, started intents and database
 * contents. The static helpers share the repeated steps: building a row from the adapter,
 * answering the newest AlertDialog and then draining the main looper, and reading the extras of
 * the next started activity. verseAlarm finds the scheduled VerseNotifier alarm, so tests can fire
 * it and inspect the notifications and daily verses it leaves behind.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.filipinobible.R;
import com.soltanex.versenotification.VerseNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

/** The lists of saved things, opened from the home screen on what the reader saved. */
@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {

    /**
     * Runs every task queued on the main looper, so work a screen posts to the main thread is done
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passing no convertView makes the adapter build a new row from its current data, so the row
     * need not be laid out on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The id must name a TextView inside the row; any other view type fails the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks with a freshly built row and an id of 0, so the list's item-click listener sees only
     * the position as meaningful.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /**
     * Calls the long-click listener directly with a null view, so the listener under test must
     * work from the position alone.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void no() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call checks the
     * next start in order and fails on the wrong target class.
     */
    private static Bundle opened(android.app.Activity screen, Class<?> target) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next.getExtras();
    }

    /**
     * Checks the verse-detail intent: the book as a String under "Bindex", the chapter under
     * "Bspos", the verse under "flag_verse", and "verseofday_check" set; for example,
     * assertOpens(screen, "43", 3, 5) expects Bindex "43", Bspos 3 and flag_verse 5.
     */
    private static void assertOpens(android.app.Activity screen, String book, int chap, int verse) {
        Bundle extras = opened(screen, BibleDetailActivity.class);
        assertEquals(book, extras.getString("Bindex"));
        assertEquals(chap, extras.getInt("Bspos"));
        assertEquals(verse, extras.getInt("flag_verse"));
        assertTrue(extras.getBoolean("verseofday_check"));
    }

    /** A touch that no child takes reaches the screen's own onTouchEvent, as the framework hands it on. */
    private static void fling(BookmarkActivity screen, float fromX, float toX) {
        // Down, a move to the midpoint, and up 40 ms apart on one row at y 300; from 600 to 100
        // the move lands at 350, a right-to-left swipe.
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private static String verseText(BibleDatabase db, int book, int chap, int verse) {
        // The cursor is read without being moved, so this relies on getBibleVerses returning it
        // already on its row.
        android.database.Cursor c = db.getBibleVerses(book, chap, verse);
        return c.getString(c.getColumnIndex("TB"));
    }

    @Test
    public void bookmarksListSwipeOpenAndDelete() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        // Three verse bookmarks and one chapter bookmark (book 19, chapter 23); the chapter one
        // must not show in the verse list.
        db.toggleBookmark(1, 1, 1, 0);
        db.toggleBookmark(43, 3, 5, 0);
        db.toggleBookmark(1, 2, 3, 0);
        db.toggleChapterBookmark(19, 23, 0);

        BookmarkActivity screen = AppHost.open(home, R.id.home_bookmarks, BookmarkActivity.class);
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the last verse added (1:2:3) and row 1 is 43:3:5, so the verse list runs newest
        // first.
        assertEquals("Genesis 2 : 3", text(row(list, 0), R.id.bmbookchapverse));
        assertEquals(verseText(db, 1, 2, 3), text(row(list, 0), R.id.bmVerse));
        tap(list, 1);
        assertOpens(screen, "43", 3, 5);

        // A right-to-left fling switches to the chapter list, whose one row shows the book name
        // and chapter in the verse field.
        fling(screen, 600, 100);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mga Awit 23", text(row(list, 0), R.id.bmVerse));
        tap(list, 0);
        assertOpens(screen, "19", 23, 0);
        // The opposite fling returns to the three verses; switchToChapterMode is then called
        // directly and must show the same chapter row.
        fling(screen, 100, 600);
        assertEquals(3, list.getAdapter().getCount());
        screen.switchToChapterMode();
        assertEquals("Mga Awit 23", text(row(list, 0), R.id.bmVerse));

        // Deleting in chapter mode removes only the chapter bookmark: getBookmarks turns empty
        // while the verse bookmarks stay, as the later count of two shows.
        longPress(list, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertTrue(db.getBookmarks().isEmpty());
        assertEquals(0, list.getAdapter().getCount());

        // Back in verse mode, deleting row 0 (Genesis 2:3) leaves two rows both on screen and in
        // the database.
        screen.switchToVerseMode();
        longPress(list, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertEquals("Removed from Bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.getBookmarkedVerses().size());
    }

    @Test
    public void bookmarkDeletesReloadWhateverTheOpenerAndEmptyListSaysSo() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        db.toggleBookmark(1, 1, 1, 0);
        db.toggleBookmark(43, 3, 5, 0);
        db.toggleBookmark(1, 2, 3, 0);
        // Started directly with a "flag" extra of 1 instead of from home; deletes must still
        // reload the list.
        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class,
                new Intent(home, BookmarkActivity.class).putExtra("flag", 1)).setup().get();
        ListView list = screen.findViewById(R.id.list);

        // With no row selected, delete only shows a toast and opens no dialog.
        screen.findViewById(R.id.deleteFAB).performClick();
        assertEquals("Please select a row to delete", ShadowToast.getTextOfLatestToast());
        // Deleting row 0 (Genesis 2:3) leaves Juan 3:5 and Genesis 1:1. Deleting row 1 of those
        // (Genesis 1:1) leaves only Juan 3:5.
        longPress(list, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertEquals(2, list.getAdapter().getCount());
        longPress(list, 1);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Juan 3 : 5", text(row(list, 0), R.id.bmbookchapverse));
        longPress(list, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertEquals(0, db.getBookmarkedVerses().size());
        // Once the list is empty, delete gives the empty-list toast instead of the select-a-row
        // one.
        screen.findViewById(R.id.deleteFAB).performClick();
        assertEquals("Bookmark is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkedVerseListedWithoutLineBreakTags() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        db.toggleBookmark(43, 3, 5, 0);
        db.toggleBookmark(1, 1, 3, 0);
        // Genesis 1:3 is stored with "<br>" tags, which the row must drop both on first load and
        // after the reload a delete causes.
        String stored = verseText(db, 1, 1, 3);
        assertTrue(stored.contains("<br>"));

        BookmarkActivity screen = AppHost.open(home, R.id.home_bookmarks, BookmarkActivity.class);
        ListView list = screen.findViewById(R.id.list);
        assertEquals("Genesis 1 : 3", text(row(list, 0), R.id.bmbookchapverse));
        assertEquals(stored.replace("<br>", ""), text(row(list, 0), R.id.bmVerse));
        // Row 1 is the older John 3:5 bookmark, so Genesis 1:3 stays at row 0 after the delete.
        longPress(list, 1);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(stored.replace("<br>", ""), text(row(list, 0), R.id.bmVerse));
    }

    @Test
    public void highlightsShowStyleGoToShareAndDelete() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        // The reader saves the verse as "<number>  <text>\n" with its style.
        String verse = "3  " + verseText(db, 11, 2, 3) + "\n";
        // One highlight carries a colour as a hex string and the other carries "B", which row 1
        // must render bold.
        db.addHighlight("11", "2", verse, "#EEDC82");
        db.addHighlight("1", "1", "1  " + verseText(db, 1, 1, 1) + "\n", "B");

        Highlight screen = AppHost.open(home, R.id.home_highlights, Highlight.class);
        ListView list = screen.findViewById(R.id.highlightlistview);
        // Row 0 is the first highlight added, so this list runs oldest first.
        assertEquals(2, list.getAdapter().getCount());
        TextView first = row(list, 0).findViewById(R.id.txtenglish_t);
        assertEquals(verse, first.getText().toString());
        // Index 0 of the spans found over the first character must be a background span carrying
        // the parsed colour.
        BackgroundColorSpan[] spans = ((Spanned) first.getText()).getSpans(0, 1, BackgroundColorSpan.class);
        assertEquals(Color.parseColor("#EEDC82"), spans[0].getBackgroundColor());
        assertEquals(Typeface.BOLD, ((TextView) row(list, 1).findViewById(R.id.txtenglish_t)).getTypeface().getStyle());
        assertEquals(View.GONE, screen.findViewById(R.id.placeholder_txt).getVisibility());

        // addHighlight gets only book and chapter, so verse 3 for go-to and share must come from
        // the leading number of the saved text.
        tap(list, 0);
        screen.findViewById(R.id.gotoverseFAB).performClick();
        assertOpens(screen, "11", 2, 3);
        tap(list, 0);
        screen.findViewById(R.id.shareFAB).performClick();
        Bundle share = opened(screen, DefaultImageShareActivity.class);
        // The shared text is the saved text without its trailing newline.
        assertEquals(verse.trim(), share.getString("text"));
        assertEquals(11, share.getInt("book"));
        assertEquals(2, share.getInt("chap"));
        assertEquals(3, share.getInt("verse"));

        // Two taps select both rows, and one confirmed delete removes both; the placeholder
        // reappears once the list is empty.
        tap(list, 0);
        tap(list, 1);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertTrue(db.getHighlights().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.placeholder_txt).getVisibility());
    }

    @Test
    public void highlightDeleteAnsweredEndsSelection() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        // Saves verses 1 to 3 of Genesis 1, each as "<n>  <text>\n" with style "B".
        for (int verse = 1; verse <= 3; verse++) {
            db.addHighlight("1", "1", verse + "  " + verseText(db, 1, 1, verse) + "\n", "B");
        }
        Highlight screen = AppHost.open(home, R.id.home_highlights, Highlight.class);
        ListView list = screen.findViewById(R.id.highlightlistview);
        View delete = screen.findViewById(R.id.deleteFAB);
        tap(list, 0);
        delete.performClick();
        yes();
        assertEquals(2, list.getAdapter().getCount());
        // After a confirmed delete, a new selection must leave the delete button clickable; so
        // must each "no" answer that follows.
        tap(list, 0);
        assertTrue(delete.isClickable());
        delete.performClick();
        no();
        tap(list, 0);
        assertTrue(delete.isClickable());
        delete.performClick();
        no();
        // After two declined deletes, back must finish the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A fresh screen checks that back also finishes the screen after a confirmed delete.
        screen = AppHost.open(home, R.id.home_highlights, Highlight.class);
        list = screen.findViewById(R.id.highlightlistview);
        tap(list, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notesWrittenOnVersesListedEditedAndDeleted() {
        HomePageActivity home = AppHost.start();
        // The reader opens the editor on the selected verses.
        Bundle verses = new Bundle();
        verses.putInt("book", 1);
        verses.putInt("chap", 2);
        verses.putIntArray("verse", new int[]{3});
        // The editor turns this markup into plain text: the double space after 3 collapses to one,
        // each <br> becomes a newline and the bold tags drop, giving "3 Verse text\nGenesis
        // 2:3\n\n".
        verses.putString("notes", "3  Verse text<br><b>Genesis 2:3</b><br><br>");
        verses.putBoolean("notes_boolean", true);
        NotesActivity writer = Robolectric.buildActivity(NotesActivity.class,
                new Intent(home, NotesActivity.class).putExtras(verses)).setup().get();
        EditText edit = writer.findViewById(R.id.notesEdit);
        assertEquals("3 Verse text\nGenesis 2:3\n\n", edit.getText().toString());
        edit.append("My thought");
        // Saving hides the edit layout and stores the note under "1~2~3", the book, chapter and
        // verse from the extras joined by "~".
        writer.findViewById(R.id.saveNote).performClick();
        assertEquals(View.GONE, writer.findViewById(R.id.editLayout).getVisibility());
        assertEquals("1~2~3", new BibleDatabase(home).getNoteTexts().get(0));

        NotesActivity screen = AppHost.open(home, R.id.home_notes, NotesActivity.class);
        ExpandableListView list = screen.findViewById(R.id.notesList);
        ExpandableListAdapter notes = list.getExpandableListAdapter();
        // The saved note lists as one group whose child is the editor text with the appended
        // thought.
        assertEquals(1, notes.getGroupCount());
        assertEquals("3 Verse text\nGenesis 2:3\n\nMy thought", notes.getChild(0, 0));
        // The child view is clicked at flat position 1; this must show the edit and delete
        // actions.
        list.performItemClick(notes.getChildView(0, 0, true, null, list), 1, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.actionLayout).getVisibility());
        screen.findViewById(R.id.editFab).performClick();
        edit = screen.findViewById(R.id.notesEdit);
        edit.setText("Changed");
        screen.findViewById(R.id.saveNote).performClick();
        // The adapter is fetched again after saving, so the check reads whichever adapter the list
        // holds now.
        notes = list.getExpandableListAdapter();
        assertEquals("Changed", notes.getChild(0, 0));

        // Confirming delete empties the list, shows the empty message and leaves no note in
        // getNotesByStatus.
        list.performItemClick(notes.getChildView(0, 0, true, null, list), 1, 0);
        screen.findViewById(R.id.deleteFab).performClick();
        yes();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyNotes).getVisibility());
        assertTrue(new BibleDatabase(home).getNotesByStatus().isEmpty());
    }

    @Test
    public void noteTitledWithApostropheListedAndDeleted() {
        HomePageActivity home = AppHost.start();
        // The title holds an apostrophe; the note must still list, and its delete must still
        // remove it from the database.
        new BibleDatabase(home).addNote("Juan's notes", "My thought");
        NotesActivity screen = AppHost.open(home, R.id.home_notes, NotesActivity.class);
        ExpandableListView list = screen.findViewById(R.id.notesList);
        ExpandableListAdapter notes = list.getExpandableListAdapter();
        assertEquals(1, notes.getGroupCount());
        assertEquals("My thought", notes.getChild(0, 0));
        list.performItemClick(notes.getChildView(0, 0, true, null, list), 1, 0);
        screen.findViewById(R.id.deleteFab).performClick();
        yes();
        assertTrue(new BibleDatabase(home).getNotesByStatus().isEmpty());
    }

    /** The day's alarm that the home screen scheduled from the settings. */
    private static ScheduledAlarm verseAlarm(Context context) {
        // Matches the alarm whose PendingIntent targets VerseNotifier by component class; returns
        // null when none is scheduled, as it is when notifications are off.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (VerseNotifier.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void verseHistoryOfTheDayGoToShareAndDelete() {
        HomePageActivity home = AppHost.start();
        // Firing the alarm runs VerseNotifier, which stores a daily verse; idling lets that work
        // finish.
        shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).fireAlarm(verseAlarm(home));
        idle();
        List<String> day = new BibleDatabase(home).getDailyVerses().get(0);
        String[] books = home.getResources().getStringArray(R.array.Book);
        // The book number is 1-based while the array index is 0-based; a day of ["43", "3", "5"]
        // gives books[42] + " 3:5".
        String reference = books[Integer.parseInt(day.get(0)) - 1] + " " + day.get(1) + ":" + day.get(2);

        VerseHistoryActivity screen = AppHost.open(home, R.id.home_history, VerseHistoryActivity.class);
        ListView list = screen.findViewById(R.id.verseListview);
        // One alarm firing gives one history row, headed by the same reference.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(reference, text(row(list, 0), R.id.bookNameTV));
        tap(list, 0);
        screen.findViewById(R.id.shareFAB).performClick();
        Bundle share = opened(screen, DefaultImageShareActivity.class);
        assertEquals(Integer.parseInt(day.get(0)), share.getInt("book"));
        assertEquals(Integer.parseInt(day.get(2)), share.getInt("verse"));
        assertTrue(share.getString("text"), share.getString("text").contains(reference));
        tap(list, 0);
        screen.findViewById(R.id.gotoverseFAB).performClick();
        assertOpens(screen, day.get(0), Integer.parseInt(day.get(1)), Integer.parseInt(day.get(2)));

        // A fresh screen is opened for the delete part of the test.
        screen = AppHost.open(home, R.id.home_history, VerseHistoryActivity.class);
        list = screen.findViewById(R.id.verseListview);
        tap(list, 0);
        screen.findViewById(R.id.deleteFAB).performClick();
        yes();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(new BibleDatabase(home).getVerseHistory().isEmpty());
    }

    @Test
    public void verseHistoryButtonsClickableAfterDeleteNoAndUncheck() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        // Titles are stored as "Book#chapter:verse", and the shared text must show them as
        // "Genesis 1:1".
        db.addVerseHistory("In the beginning", "Genesis#1:1", "01 January 2026");
        db.addVerseHistory("Born of water", "Juan#3:5", "01 January 2026");
        VerseHistoryActivity screen = AppHost.open(home, R.id.home_history, VerseHistoryActivity.class);
        ListView list = screen.findViewById(R.id.verseListview);
        View delete = screen.findViewById(R.id.deleteFAB);
        tap(list, 0);
        delete.performClick();
        // Declining the delete must leave the selection usable: checking row 1 keeps delete
        // clickable.
        no();
        tap(list, 1);
        assertTrue(delete.isClickable());
        // Tapping row 0 again unchecks it and leaves only row 1 checked, and go-to must then be
        // clickable.
        tap(list, 0);
        assertTrue(screen.findViewById(R.id.gotoverseFAB).isClickable());
        // Two shared verses keep each title on its own line.
        tap(list, 0);
        screen.findViewById(R.id.shareFAB).performClick();
        List<String> lines = Arrays.asList(opened(screen, DefaultImageShareActivity.class).getString("text").split("\n"));
        assertTrue(lines.toString(), lines.contains("Genesis 1:1") && lines.contains("Juan 3:5"));
    }

    @Test
    public void dailyVerseScheduledAddedOnceListedOpenedAndDeleted() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("notificationtime", "21:30").commit();
        HomePageActivity home = AppHost.start();
        ScheduledAlarm alarm = verseAlarm(home);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // The alarm is fired twice, the second time looked up again, and the notification it posts
        // must open the daily reading screen.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(alarms).fireAlarm(verseAlarm(home));
        idle();
        List<Notification> posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(DailyReadingActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        List<String> day = new BibleDatabase(home).getDailyVerses().get(0);

        // A verse of the day handed on as "x~book~chap~verse" is added once, newest first.
        AdManager.pendingDailyVerse = "Juan~43~3~5";
        AppHost.open(home, R.id.home_daily, DailyReadingActivity.class);
        DailyReadingActivity screen = AppHost.open(home, R.id.home_daily, DailyReadingActivity.class);
        assertFalse(screen.getActionBar().isShowing());
        ListView list = screen.findViewById(R.id.list_reading);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Juan 3:5", text(row(list, 0), R.id.push_text));
        // The row text is numbered from its position: "1." + verse text for row 0.
        assertEquals("1." + verseText(new BibleDatabase(home), 43, 3, 5), text(row(list, 0), R.id.Versetxt));
        tap(list, 0);
        assertOpens(screen, "43", 3, 5);

        // Long press asks for confirmation straight away; deleting the handed-on row also clears
        // pendingDailyVerse to "".
        longPress(list, 0);
        yes();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", AdManager.pendingDailyVerse);
        tap(list, 0);
        assertOpens(screen, day.get(0), Integer.parseInt(day.get(1)), Integer.parseInt(day.get(2)));
    }

    @Test
    public void dailyVerseListedWithoutLineBreakTags() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        String stored = verseText(db, 1, 1, 3);
        assertTrue(stored.contains("<br>"));
        db.addDailyVerse(1, 1, 3);
        ListView list = AppHost.open(home, R.id.home_daily, DailyReadingActivity.class).findViewById(R.id.list_reading);
        // The stored verse loses its "<br>" tags in the list.
        assertEquals("1." + stored.replace("<br>", ""), text(row(list, 0), R.id.Versetxt));
        // A verse handed on reloads the list, the stored one below it.
        AdManager.pendingDailyVerse = "Juan~43~3~5";
        list = AppHost.open(home, R.id.home_daily, DailyReadingActivity.class).findViewById(R.id.list_reading);
        // With the handed-on verse on top, the stored verse moves to row 1 and its number becomes
        // "2.".
        assertEquals("2." + stored.replace("<br>", ""), text(row(list, 1), R.id.Versetxt));
    }

    @Test
    public void verseNotificationOffSchedulesAndPostsNothing() {
        // With "notify" off, home schedules no alarm, and a direct VerseNotifier broadcast posts
        // no notification and stores no daily verse.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("notify", false).commit();
        HomePageActivity home = AppHost.start();
        assertNull(verseAlarm(home));
        new VerseNotifier().onReceive(home, new Intent(home, VerseNotifier.class));
        assertTrue(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(new BibleDatabase(home).getDailyVerses().isEmpty());
    }

    @Test
    public void emptyListsFromHome() {
        HomePageActivity home = AppHost.start();
        BookmarkActivity bookmarks = AppHost.open(home, R.id.home_bookmarks, BookmarkActivity.class);
        assertEquals(0, ((ListView) bookmarks.findViewById(R.id.list)).getAdapter().getCount());
        // An empty bookmark list answers delete with the empty-list toast.
        bookmarks.findViewById(R.id.deleteFAB).performClick();
        assertEquals("Bookmark is empty", ShadowToast.getTextOfLatestToast());
        Highlight highlights = AppHost.open(home, R.id.home_highlights, Highlight.class);
        assertEquals(View.VISIBLE, highlights.findViewById(R.id.placeholder_txt).getVisibility());
        NotesActivity notes = AppHost.open(home, R.id.home_notes, NotesActivity.class);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.emptyNotes).getVisibility());
        VerseHistoryActivity history = AppHost.open(home, R.id.home_history, VerseHistoryActivity.class);
        assertEquals(0, ((ListView) history.findViewById(R.id.verseListview)).getAdapter().getCount());
        DailyReadingActivity daily = AppHost.open(home, R.id.home_daily, DailyReadingActivity.class);
        assertEquals(0, ((ListView) daily.findViewById(R.id.list_reading)).getAdapter().getCount());
    }

    @Test
    public void rowsBindWithoutNotifyingTheirList() {
        HomePageActivity home = AppHost.start();
        BibleDatabase db = new BibleDatabase(home);
        db.toggleBookmark(1, 1, 1, 0);
        db.addNoteWithDate("A note");
        final List<String> changes = new ArrayList<String>();
        // Records every onChanged call; building a bookmark row and a note child must not notify,
        // because a notify from inside a bind asks the list to bind again.
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.add("changed");
            }
        };
        ListView bookmarks = AppHost.open(home, R.id.home_bookmarks, BookmarkActivity.class).findViewById(R.id.list);
        bookmarks.getAdapter().registerDataSetObserver(observer);
        row(bookmarks, 0);
        ExpandableListView notes = AppHost.open(home, R.id.home_notes, NotesActivity.class).findViewById(R.id.notesList);
        notes.getExpandableListAdapter().registerDataSetObserver(observer);
        notes.getExpandableListAdapter().getChildView(0, 0, true, null, notes);
        assertTrue(changes.isEmpty());
    }
}
