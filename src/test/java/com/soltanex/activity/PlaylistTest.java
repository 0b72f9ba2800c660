/*
 * Tests playlists as seen from the audio screen. Verses or whole chapters are added to named
 * playlists, listed, opened, read aloud by text-to-speech and deleted. Each test runs between
 * AudioBibleTest's setup and teardown and drives the UI through static helpers for long presses,
 * dialog confirmation and row text. Results are checked both on screen and directly in the
 * playlist and playlist1 tables of the app's SQLite file.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanex.filipinobible.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playlists, from the audio screen's own controls. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Reuses the audio tests' fresh start, so each test begins from the same database and static
     * state.
     */
    @Before
    public void freshStart() throws Exception {
        new AudioBibleTest().freshStart();
    }

    @After
    public void endSpinnerMode() {
        // Reuses the audio tests' teardown, which ends the spinner mode their setup starts.
        new AudioBibleTest().endSpinnerMode();
    }

    /** The rows of a query on the app's database, columns joined by "|". */
    static List<String> rows(String sql) {
        // Opens the app's database file read-only, apart from the activities' own connections, and
        // closes it after reading so no handle is left open between queries.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("tagalog.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<String>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            String row = c.getString(0);
            // Columns after the first are appended with "|", so a row of id 1, book 1, chapter 1,
            // verse 3 reads "1|1|1|3".
            for (int i = 1; i < c.getColumnCount(); i++) row += "|" + c.getString(i);
            rows.add(row);
        }
        db.close();
        return rows;
    }

    static void longPress(ListView list, int... positions) {
        // Calls the long-click listener directly with a null view, the way a long press at each
        // position would, then idles so the resulting panels and dialogs appear.
        for (int position : positions) list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        AudioBibleTest.idle();
    }

    /** Types the name, if any, into the latest dialog and presses its positive button. */
    static void confirm(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null name leaves the dialog untouched, which suits yes/no confirmations that have no
        // text field.
        if (name != null) ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AudioBibleTest.idle();
    }

    static String row(ListView list, int position, int textId) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, so any
        // position can be read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /** Selects Genesis 1:3 (it holds a <br>) and 1:4 in the audio screen and adds them to a new playlist of this name. */
    static void addVersesToNewPlaylist(AudioBibleActivity audio, String name) {
        // Positions 2 and 3 of the chapter list are Genesis 1:3 and 1:4.
        longPress((ListView) audio.findViewById(R.id.searchlist), 2, 3);
        audio.findViewById(R.id.verse1).performClick();
        audio.findViewById(R.id.newplaylist).performClick();
        confirm(name);
        ListView picker = audio.findViewById(R.id.listplay);
        // The new playlist is the last entry in the picker, so clicking it files the selected
        // verses there.
        picker.performItemClick(null, picker.getCount() - 1, 0);
    }

    static PlayListActivity openPlaylists(AudioBibleActivity audio) {
        longPress((ListView) audio.findViewById(R.id.searchlist), 0);
        audio.findViewById(R.id.playlist1).performClick();
        return AppHost.follow(audio, PlayListActivity.class);
    }

    @Test
    public void createFillOpenPlayAndDelete() {
        AudioBibleActivity audio = AudioBibleTest.openAudio();
        // Cancelling the name dialog returns to the playlist panel, whose cancel frees the screen.
        longPress((ListView) audio.findViewById(R.id.searchlist), 0);
        audio.findViewById(R.id.verse1).performClick();
        audio.findViewById(R.id.newplaylist).performClick();
        // Cancelling the name dialog must return to the add-to-playlist panel rather than close
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AudioBibleTest.idle();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.inflatedaddplaylistt).getVisibility());
        audio.findViewById(R.id.cancelPLay).performClick();
        // Cancelling the panel re-enables the book spinner, which is disabled while verses are
        // selected.
        assertTrue(audio.findViewById(R.id.spinner_book).isEnabled());
        audio.onBackPressed();

        addVersesToNewPlaylist(audio, "Umaga");
        // The playlist table stores one row per verse: playlist id, book, chapter and verse.
        assertEquals(Arrays.asList("1|1|1|3", "1|1|1|4"), rows("select id, Book, chapter, verse from playlist"));

        // Moves the audio screen to Genesis 2, so the chapter added next is that chapter.
        audio.findViewById(R.id.play_next).performClick();
        AudioBibleTest.idle();
        longPress((ListView) audio.findViewById(R.id.searchlist), 0);
        audio.findViewById(R.id.chapter1).performClick();
        // In playlist1 a named playlist keeps empty fields and 0, while a chapter entry stores its
        // title "Genesis  2" (two spaces), book 2 in the third column, and chapter 1 with book 1
        // after it.
        assertEquals(Arrays.asList("1|Umaga||0|", "2|Genesis  2|2|1|1"), rows("select * from playlist1"));

        PlayListActivity lists = openPlaylists(audio);
        ListView names = lists.findViewById(R.id.defaulte);
        assertEquals(2, names.getCount());
        assertEquals("Genesis  2", row(names, 1, R.id.txt_Chapter));

        names.performItemClick(null, 0, 0);
        DetailPlaylistActivity detail = AppHost.follow(lists, DetailPlaylistActivity.class);
        ListView verses = detail.findViewById(R.id.defaulte);
        assertEquals(2, verses.getCount());
        // The number prefix, the verse text containing no '<', then the reference in parentheses;
        // the verse's <br> must be removed before display.
        assertTrue(row(verses, 0, R.id.Versetxt).matches("3\\.[^<]*\\(1:1:3\\)"));
        detail.findViewById(R.id.Txt_ok_play).performClick();
        List<String> spoken = shadowOf(DetailPlaylistActivity.tts).getSpokenTextList();
        assertEquals(2, spoken.size());
        // The same <br>-free text and references must reach the text-to-speech engine, one
        // utterance per verse.
        assertTrue(spoken.get(0).matches("[^<]*\\(1:1:3\\)") && spoken.get(1).endsWith("(1:1:4)"));
        // The voice the audio screen stored (female: pitch 1.1), read on its scale.
        assertEquals(1.1, AudioBibleActivity.pitchRate, 1e-9);

        // Deleting one verse removes only its row, leaving 1:4 in both the table and the list.
        longPress(verses, 0);
        confirm(null);
        assertEquals(Arrays.asList("1|1|1|4"), rows("select id, Book, chapter, verse from playlist"));
        assertEquals(1, verses.getCount());

        // Deleting the named playlist also deletes its verse rows, while the chapter entry stays.
        longPress(names, 0);
        confirm(null);
        assertEquals(Arrays.asList("2|Genesis  2|2|1|1"), rows("select * from playlist1"));
        assertEquals(Arrays.asList(), rows("select * from playlist"));
        assertEquals(1, names.getCount());
    }

    @Test
    public void namesChaptersAndDeletionStayWithTheirPlaylist() {
        AudioBibleActivity audio = AudioBibleTest.openAudio();
        addVersesToNewPlaylist(audio, "Umaga");
        // A second playlist receives the same two verses under its own id, 2.
        addVersesToNewPlaylist(audio, "Gabi");
        longPress((ListView) audio.findViewById(R.id.searchlist), 0);
        // Adds the whole current chapter as a third entry, id 3.
        audio.findViewById(R.id.chapter1).performClick();
        PlayListActivity lists = openPlaylists(audio);

        lists.findViewById(R.id.newplaylist).performClick();
        // An empty name is refused with a toast and adds no row, so playlist1 still has three
        // rows.
        confirm("");
        assertEquals("Name Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows("select * from playlist1").size());

        // A name with an apostrophe is stored, listed and opens like any other.
        lists.findViewById(R.id.newplaylist).performClick();
        confirm("Juan's");
        // The apostrophe is stored unchanged in the row with id 4.
        assertEquals(Arrays.asList("4|Juan's||0|"), rows("select * from playlist1 where id = 4"));
        ListView names = lists.findViewById(R.id.defaulte);
        assertEquals("Juan's", row(names, 3, R.id.txt_Chapter));
        names.performItemClick(null, 3, 0);
        // A playlist with no verses opens to an empty list.
        assertEquals(0, ((ListView) AppHost.follow(lists, DetailPlaylistActivity.class).findViewById(R.id.defaulte)).getCount());

        // A chapter entry opens and reads the whole chapter.
        names.performItemClick(null, 2, 0);
        DetailPlaylistActivity chapter = AppHost.follow(lists, DetailPlaylistActivity.class);
        ListView chapterVerses = chapter.findViewById(R.id.defaulte);
        // Opening the chapter entry lists every verse of that chapter, 7 rows here, with the <br>
        // of verse 3 removed.
        assertEquals(7, chapterVerses.getCount());
        assertTrue(row(chapterVerses, 2, R.id.Versetxt).matches("3\\.[^<]*"));
        chapter.findViewById(R.id.Txt_ok_play).performClick();
        List<String> spoken = shadowOf(DetailPlaylistActivity.tts).getSpokenTextList();
        assertEquals(7, spoken.size());
        // Reading aloud speaks all 7 verses, and the third carries the reference (1:1:3).
        assertTrue(spoken.get(2).matches("[^<]*\\(1:1:3\\)"));

        // Deleting both verses of one playlist leaves the other's copies and empties the list.
        names.performItemClick(null, 0, 0);
        DetailPlaylistActivity detail = AppHost.follow(lists, DetailPlaylistActivity.class);
        ListView verses = detail.findViewById(R.id.defaulte);
        longPress(verses, 0);
        confirm(null);
        longPress(verses, 0);
        confirm(null);
        // Long-pressing position 0 twice deletes both verses, since the second verse moves up to
        // position 0 after the first is removed.
        assertEquals(0, verses.getCount());
        // Only playlist 1's copies are gone; playlist 2 still holds 1:3 and 1:4.
        assertEquals(Arrays.asList("2|1|1|3", "2|1|1|4"), rows("select id, Book, chapter, verse from playlist"));
    }
}
