/*
 * Tests the Bible reader: opening it from home or with a direct intent, moving between chapters
 * and books, and the picker screens that return a chapter or a verse. It also covers the actions
 * on selected verses, reading settings written to preferences, and reading a chapter aloud.
 * Private helpers find the verse list of the page the ViewPager is showing, and compare rows with
 * text read straight from BibleDatabase with <br> removed. The reader's selection lives in the
 * static BibleDetailActivity.checkedVerses, and its last place persists between openings, so some
 * tests read state after finishing one reader and opening another.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.share.widget.ShareDialog;
import com.google.android.material.tabs.TabLayout;
import com.soltanex.filipinobible.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import app.fragments.ChapterFragment;
import app.fragments.VerseFragment;

/** The reader opened from home, its pickers, verse actions, reading settings and read-aloud. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Runs posted main-looper work, so clicks that post updates have taken effect before the next
     * check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BibleDetailActivity read(HomePageActivity home) {
        BibleDetailActivity reader = AppHost.open(home, R.id.home_read, BibleDetailActivity.class);
        idle();
        return reader;
    }

    /** Opened as the bookmark, history and daily-verse screens open it: flag_verse is the 1-based verse. */
    private static BibleDetailActivity readAt(Context from, String book, int chapter, int verse) {
        // Book goes as a string in Bindex, chapter as Bspos, and flag_verse is the 1-based verse,
        // or 0 for none.
        Intent intent = new Intent(from, BibleDetailActivity.class).putExtra("Bindex", book).putExtra("Bspos", chapter)
                .putExtra("verseofday_check", true).putExtra("flag_verse", verse);
        // setup() takes the activity through create, start and resume, so its views are laid out.
        BibleDetailActivity reader = Robolectric.buildActivity(BibleDetailActivity.class, intent).setup().get();
        idle();
        return reader;
    }

    private static String title(Activity reader) {
        return ((Button) reader.findViewById(R.id.title_sub)).getText().toString();
    }

    /** The verse list of the page on screen, once the pager has settled (the host draws no frames). */
    private static RecyclerView page(Activity reader) {
        ViewPager pager = reader.findViewById(R.id.viewpager);
        // Without drawn frames, the pager's scroll animation only moves forward when time is
        // advanced and computeScroll is called; the child whose left edge equals scrollX is the
        // page on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.listView);
            }
        }
        // Fails when no child lines up with the scroll position, for example while a page change
        // is still unsettled.
        throw new AssertionError("no page on screen");
    }

    private static View row(Activity reader, int position) {
        // Only rows the RecyclerView has laid out have a holder; other positions fail here with a
        // null.
        return page(reader).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView verse(Activity reader, int position) {
        return row(reader, position).findViewById(R.id.Versetxt);
    }

    private static void tap(Activity reader, int... positions) {
        for (int position : positions) {
            row(reader, position).performClick();
            idle();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(int book, int chapter, int verse) {
        Cursor cursor = new BibleDatabase(RuntimeEnvironment.getApplication()).getBibleVerses(book, chapter, verse);
        // Reads column TB of the cursor's current row and removes <br> to match the text the
        // reader displays.
        return cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", "");
    }

    private static boolean checked(TextView verse) {
        // A selected verse is drawn in orange #f08023, so the text colour serves as the selection
        // test.
        return verse.getCurrentTextColor() == Color.parseColor("#f08023");
    }

    /** Hands the picker's result back to the reader, as the system does when the picker finishes. */
    private static void back(Activity reader, Activity picker) {
        assertTrue(picker.isFinishing());
        // Returns the picker's own launch intent, result code and data to the reader's
        // onActivityResult, the way the system does once the picker finishes.
        shadowOf(reader).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void readsAChapterMovesAndHomeReturnsToTheLastPlace() {
        HomePageActivity home = AppHost.start();
        BibleDetailActivity reader = read(home);
        assertEquals("Genesis 1", title(reader));
        // Each row shows the verse number, a space, then the verse text.
        assertEquals("1 " + text(1, 1, 1), verse(reader, 0).getText().toString());
        assertEquals("3 " + text(1, 1, 3), verse(reader, 2).getText().toString());

        // Next, next, then previous lands on Genesis 2.
        click(reader, R.id.next_rlayout);
        click(reader, R.id.next_rlayout);
        click(reader, R.id.prev_rlayout);
        assertEquals("Genesis 2", title(reader));
        assertEquals("1 " + text(1, 2, 1), verse(reader, 0).getText().toString());

        // Drawer item 4 is the fifth book, Deuteronomio; it opens at chapter 1, so one more next
        // gives chapter 2.
        shadowOf((ListView) reader.findViewById(R.id.left_drawer)).performItemClick(4);
        idle();
        click(reader, R.id.next_rlayout);
        assertEquals("Deuteronomio 2", title(reader));
        assertEquals("1 " + text(5, 2, 1), verse(reader, 0).getText().toString());

        reader.finish();
        // A new reader opened from home returns to the last chapter read rather than Genesis 1.
        BibleDetailActivity again = read(home);
        assertEquals("Deuteronomio 2", title(again));
        assertEquals("1 " + text(5, 2, 1), verse(again, 0).getText().toString());
    }

    @Test
    public void flagVerseSelectsThatVerseAndTheChapterIsRemembered() {
        HomePageActivity home = AppHost.start();
        BibleDetailActivity reader = readAt(home, "2", 3, 4);
        assertEquals("Exodo 3", title(reader));
        // checkedVerses is keyed by 0-based position, so flag_verse 4 selects key 3.
        assertEquals(1, BibleDetailActivity.checkedVerses.size());
        assertEquals(3, BibleDetailActivity.checkedVerses.keyAt(0));
        TextView first = verse(reader, 3);
        assertEquals("4 " + text(2, 3, 4), first.getText().toString());
        assertTrue(checked(first));
        assertFalse(checked(verse(reader, 4)));

        // Opening from home afterwards keeps Exodo 3, so a chapter opened by intent also becomes
        // the remembered place.
        assertEquals("Exodo 3", title(read(home)));
        // A chapter bookmark sends flag_verse 0: no verse is selected.
        readAt(home, "43", 6, 0);
        // flag_verse 0 leaves the selection empty, clearing the verse selected above.
        assertEquals(0, BibleDetailActivity.checkedVerses.size());
    }

    @Test
    public void chapterGridAndBookChapterVersePickerMoveTheReader() {
        BibleDetailActivity reader = read(AppHost.start());
        ChapterActivity grid = AppHost.open(reader, R.id.title_sub, ChapterActivity.class);
        // Chapter buttons have ids 1000 plus the 0-based index, so 1000 + 6 picks chapter 7.
        click(grid, 1000 + 6);
        assertEquals(5, shadowOf(grid).getResultCode());
        back(reader, grid);
        assertEquals("Genesis 7", title(reader));
        assertEquals("1 " + text(1, 7, 1), verse(reader, 0).getText().toString());

        AllBooksChapterVerse picker = AppHost.open(reader, R.id.bookTV, AllBooksChapterVerse.class);
        ((TabLayout) picker.findViewById(R.id.tabs)).getTabAt(0).select();
        idle();
        // Book item 9 is the tenth book, 2 Samuel; chapter item 3 then means chapter 4, and verse
        // item 2 means verse 3.
        shadowOf((ListView) picker.findViewById(R.id.bookList)).performItemClick(9);
        idle();
        shadowOf(grid(picker, ChapterFragment.class)).performItemClick(3);
        idle();
        shadowOf(grid(picker, VerseFragment.class)).performItemClick(2);
        assertEquals(1, shadowOf(picker).getResultCode());
        back(reader, picker);
        assertEquals("2 Samuel 4", title(reader));
        // Verse 3 becomes selected under key 2, its 0-based position.
        assertEquals(2, BibleDetailActivity.checkedVerses.keyAt(0));
        TextView chosen = verse(reader, 2);
        assertEquals("3 " + text(10, 4, 3), chosen.getText().toString());
        assertTrue(checked(chosen));
    }

    private static GridView grid(AllBooksChapterVerse picker, Class<? extends Fragment> tab) {
        // The chapter and verse tabs are fragments, so each grid is found in the view of the
        // fragment of the requested class.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.numberGrid);
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    @Test
    public void actionsOnTheSelectedVerses() {
        HomePageActivity home = AppHost.start();
        BibleDetailActivity reader = read(home);
        BibleDatabase db = new BibleDatabase(reader);

        tap(reader, 1, 2);
        // 0 is View.VISIBLE: selecting verses shows the action bar.
        assertEquals(0, reader.findViewById(R.id.copy_layout).getVisibility());
        click(reader, R.id.copy1);
        String copied = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text holds the verse text and a reference for each selected verse.
        assertTrue(copied, copied.contains(text(1, 1, 2)) && copied.contains("Genesis 1:2") && copied.contains("Genesis 1:3"));

        tap(reader, 1);
        click(reader, R.id.share1);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(1, 1, 2)));

        tap(reader, 1);
        click(reader, R.id.bmark1);
        assertEquals("Added to bookmark", ShadowToast.getTextOfLatestToast());
        Cursor bookmark = db.getBookmarkCursor();
        assertEquals(1, bookmark.getCount());
        assertNotNull(bookmark.getString(bookmark.getColumnIndex("Date")));
        assertEquals(0, row(reader, 1).findViewById(R.id.bookmarkimg).getVisibility());
        tap(reader, 1);
        click(reader, R.id.bmark1);
        // Bookmarking the same verse twice gives a different toast and, from the wording, adds no
        // second entry.
        assertEquals("Already Available in Bookmark", ShadowToast.getTextOfLatestToast());

        tap(reader, 0);
        // With the first verse selected, this bookmarks the whole chapter, stored with book 1 and
        // chapter 1 in its first two fields.
        click(reader, R.id.bmarkfullcapter1);
        assertEquals("Added to Bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1", "1"), db.getBookmarks().get(0).subList(0, 2));

        tap(reader, 2);
        click(reader, R.id.more1);
        click(reader, R.id.clr3);
        tap(reader, 3);
        click(reader, R.id.more1);
        click(reader, R.id.bold);
        tap(reader, 4);
        click(reader, R.id.more1);
        click(reader, R.id.underline);
        // Column 1 of each highlight holds its style: colour clr3 as #6fb2e2, then B for bold and
        // U for underline, in the order applied.
        assertEquals("[#6fb2e2, B, U]", "" + Arrays.asList(db.getHighlights().get(0).get(1), db.getHighlights().get(1).get(1), db.getHighlights().get(2).get(1)));

        tap(reader, 1, 2);
        click(reader, R.id.notes1);
        Intent notes = shadowOf(reader).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
        // The notes screen receives the book, chapter, the 1-based verses 2 and 3, and the notes
        // flag.
        assertEquals("[1, 1, [2, 3], true]", "" + Arrays.asList(notes.getIntExtra("book", 0), notes.getIntExtra("chap", 0),
                Arrays.toString(notes.getIntArrayExtra("verse")), notes.getBooleanExtra("notes_boolean", false)));
        assertTrue(notes.getStringExtra("notes").contains("Genesis 1:3"));

        tap(reader, 2);
        click(reader, R.id.image1);
        Intent image = shadowOf(reader).getNextStartedActivity();
        assertEquals(DefaultImageShareActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("[1, 1, 3]", "" + Arrays.asList(image.getIntExtra("book", 0), image.getIntExtra("chap", 0), image.getIntExtra("verse", 0)));
        assertTrue(image.getStringExtra("text").contains("Genesis 1:3"));

        tap(reader, 2);
        click(reader, R.id.fbshare1);
        Uri link = ShareDialog.getShownContent().getContentUrl();
        // The Facebook share link carries the reference in its search parameter, joined with ^.
        assertEquals("Genesis^1^3", link.getQueryParameter("search"));

        tap(reader, 0);
        click(reader, R.id.chapter1);
        Intent listen = shadowOf(reader).getNextStartedActivity();
        assertEquals(AudioBibleActivity.class.getName(), listen.getComponent().getClassName());
        // Listening to the chapter sends Genesis 1 as chapter 0 with book 1 and the condition
        // flag.
        assertEquals("[true, 1, 0]", "" + Arrays.asList(listen.getBooleanExtra("condition", false), listen.getIntExtra("book", 0), listen.getIntExtra("chapter", -1)));

        reader.finish();
        // A new reader shows the stored highlights: a colour span, bold and underline on verses 3,
        // 4 and 5.
        BibleDetailActivity again = read(home);
        Spanned coloured = (Spanned) verse(again, 2).getText();
        assertEquals(Color.parseColor("#6fb2e2"), coloured.getSpans(0, coloured.length(), BackgroundColorSpan.class)[0].getBackgroundColor());
        assertEquals(Typeface.BOLD, verse(again, 3).getTypeface().getStyle());
        assertTrue((verse(again, 4).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }

    @Test
    public void readingSettingsAreSavedForAdManagerAndApplied() {
        HomePageActivity home = AppHost.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // commit() writes synchronously, so loadFontStyle reads the new style at once.
        prefs.edit().putString("fontstyle", "Lobster").commit();
        AdManager.getInstance().loadFontStyle(home);
        BibleDetailActivity reader = readAt(home, "2", 3, 1);
        assertEquals(AdManager.lobsterTypeface, verse(reader, 0).getTypeface());

        click(reader, R.id.setting_btn);
        click(reader, R.id.btn_ok);
        // Confirming the settings panel without changes stores a font size of 18 and applies it.
        assertEquals(18, prefs.getInt("fontsize", 0));
        assertEquals(18f, verse(reader, 0).getTextSize(), 0f);
        SeekBar size = reader.findViewById(R.id.fontbar);
        size.setProgress(24);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand, as it
        // would be when a drag ends.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        idle();
        assertEquals(24f, verse(reader, 0).getTextSize(), 0f);
        click(reader, R.id.btn_defaulttxts);
        // The default-text button returns the size to 16 without moving the reader off Exodo 3.
        assertEquals(16f, verse(reader, 0).getTextSize(), 0f);
        assertEquals("Exodo 3", title(reader));
        assertEquals("1 " + text(2, 3, 1), verse(reader, 0).getText().toString());

        ((Switch) reader.findViewById(R.id.switchButton)).setChecked(true);
        idle();
        // The switch stores font colour 1 and turns the text white; the default button stores 2.
        assertEquals(1, prefs.getInt("fontcolor", 0));
        assertEquals(Color.WHITE, verse(reader, 0).getCurrentTextColor());
        click(reader, R.id.btn_default);
        assertEquals(2, prefs.getInt("fontcolor", 0));

        // Writing the system brightness needs WRITE_SETTINGS, granted here on the shadow
        // application.
        shadowOf(reader.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        SeekBar brightness = reader.findViewById(R.id.brightbar);
        brightness.setProgress(100);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(100, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // The window brightness is the progress out of 255, so 100 gives about 0.392.
        assertEquals(100 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        click(reader, R.id.tick_img);
        // 8 is View.GONE: the tick closes the settings panel.
        assertEquals(8, reader.findViewById(R.id.inflatedsettingslayout).getVisibility());

        AdManager.fontSize = 0;
        AdManager.getInstance().initFonts(home);
        // With fontSize cleared, initFonts must read size 16 and colour 2 back from preferences.
        assertEquals("[16, 2]", "" + Arrays.asList(AdManager.fontSize, AdManager.fontColor));
    }

    @Test
    public void readsTheChapterAloudOnce() {
        BibleDetailActivity reader = readAt(AppHost.start(), "2", 3, 1);
        click(reader, R.id.audio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The book name is spoken first, then the whole chapter as one utterance.
        assertEquals(Arrays.asList("Exodo", chapter(2, 3)), shadowOf(reader.textToSpeech).getSpokenTextList());

        click(reader, R.id.next_rlayout);
        click(reader, R.id.audio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the move to the next chapter, only Exodo and chapter 4 are expected, so chapter 3
        // is not spoken again.
        assertEquals(Arrays.asList("Exodo", chapter(2, 4)), shadowOf(reader.textToSpeech).getSpokenTextList());
    }

    private static String chapter(int book, int chapter) {
        StringBuilder text = new StringBuilder();
        // Verse -1 returns the whole chapter, whose row count bounds the 1-based loop that joins
        // each verse's text.
        for (int verse = 1; verse <= new BibleDatabase(RuntimeEnvironment.getApplication()).getBibleVerses(book, chapter, -1).getCount(); verse++) {
            text.append(text(book, chapter, verse));
        }
        return text.toString();
    }
}
