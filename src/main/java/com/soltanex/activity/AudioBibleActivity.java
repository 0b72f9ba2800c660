/*
 * Lets the user pick a book, chapter and verse from three linked spinners, lists that chapter's
 * verses from the database, and drives text-to-speech playback. A chosen book flows from the book
 * spinner into loadChapters, then the chapter spinner's listener into loadVerseNumbers, which
 * calls loadVerses to rebuild the verse list and its adapter. Public static fields (indices,
 * rates, toggles, the repeat timer) hold the shared playback state that MusicService and
 * HomePageActivity.musicService also read or change. Long-pressing verses opens a row of floating
 * buttons for saving to playlists or replaying, and back steps out of panels before leaving.
 * speakChapter queues a whole chapter and starts a 20-second timer that moves on to the next
 * chapter once speech has stopped.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.adapter.AudioListAdapter;
import app.bible.adapter.PlaylistAdapter;
import app.adapter.ThemedArrayAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Screen activity that is also the TextToSpeech init listener, registered when onActivityResult
 * builds a new engine, and the utterance listener that onInit attaches. The callback interface for
 * AudioListAdapter is declared here as well. Most state is set up in onCreate, and nearly every
 * handler wraps its body in a catch-all that prints the stack trace and carries on, so a failed
 * step leaves the screen in whatever state it reached.
 */
@SuppressLint("NewApi")
public class AudioBibleActivity extends AppCompatActivity implements OnInitListener,
 AudioListAdapter.Callback, OnUtteranceCompletedListener {

    /**
     * Static toggle that is disabled together with the other main controls whenever a panel is
     * open. RepeatTask also uses it to post work onto the main thread.
     */
    public static ToggleButton txtOkToggle;
    /**
     * Main play/pause toggle. onCreate checks it when MusicService.isPlaying is already true, and
     * onUtteranceCompleted clears it once the speech queue runs dry.
     */
    public static ToggleButton playToggle;
    /**
     * Set to true the first time the book spinner is touched; nothing in this class resets it.
     */
    public static boolean spinnerTouched;
    /**
     * Speech rate handed to the engine by speakChapter. It is the stored value divided by 100, or
     * (progress + 1) / 10 after the bar moves, so the bar's lowest position gives 0.1.
     */
    public static double speechRate;
    /**
     * Pitch handed to the engine by speakChapter. The bar, the stored setting and the voice radios
     * all write it, and the radio preset wins in onCreate.
     */
    public static double pitchRate;
    /**
     * Single shared repeat timer. Every place that makes a new one cancels and nulls the old one
     * first, so only one RepeatTask is scheduled at a time. The book listener and onDestroy also
     * cancel it.
     */
    public static Timer repeatTimer;
    /**
     * Zero-based row of the verse to start playing from. A chapter change or a fresh start with
     * nothing selected resets it to 0.
     */
    public static int selectedVerse;
    public static ToggleButton playPauseToggle;
    /**
     * One-based book number last loaded by loadVerses or loadVerseNumbers; onCreate resets it to
     * 0.
     */
    static int bookIndex;
    /**
     * One-based chapter number of the listed chapter. Next and previous change it before moving
     * the chapter spinner to position chapterIndex - 1.
     */
    static int chapterIndex;
    /**
     * Verse filter last passed to the database. loadVerses turns any value of 0 or below into -1.
     */
    static int verseIndex;
    /**
     * Plain verse texts rebuilt by each buildVerseText call, in cursor order.
     */
    static ArrayList<String> verseList;
    /**
     * Verse texts keyed by their zero-based position written as a string, e.g. "0" for the first
     * verse.
     */
    static HashMap<String, String> verseMap;
    /**
     * Playlist ids in the same order as the rows of the playlist picker. A tap on row i adds
     * verses to playlist id i.
     */
    List<String> playlistNames;
    ListView searchList;
    /**
     * Book number as text, set by each loadVerses call. While it is null, the handlers treat it as
     * "no book chosen" and show a toast.
     */
    String selectedBookId;
    /**
     * Chapter number as text, set alongside selectedBookId. chapterFab parses it back to an int.
     */
    String selectedChapterId;
    /**
     * Verse texts with "<br>" removed, rebuilt on every loadVerses call and backing verseAdapter.
     */
    ArrayList<String> verses;
    NotificationManager notificationManager;
    ImageView searchDashImg;
    ImageView searchBackImg;
    public ImageButton playPrevButton;
    public ImageButton playNextButton;
    /**
     * Spinner dialog shown for one second after each next-chapter press. Each press replaces the
     * reference with a new dialog.
     */
    ProgressDialog loadingDialog;
    ImageView menuImage;
    ImageView tickImage;
    /**
     * Speech-rate, pitch and voice panel. The main controls stay disabled while it is visible, and
     * the tick image or back closes it.
     */
    View ttsSettingsPanel;
    View createPlaylistPanel;
    /**
     * Panel that lists playlists for the selected verses. showPlaylistPicker fills it and rewires
     * its buttons on every call.
     */
    View addPlaylistPanel;
    SeekBar speechRateBar;
    SeekBar pitchBar;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    /**
     * Row of the last long-pressed verse.
     */
    int longPressPosition;
    String[] playlistArray;
    private Animation popupOpenAnim;
    private Animation popupCloseAnim;
    ListView playlistListView;
    /**
     * Book number used for playlist inserts. showPlaylistPicker copies it from bookIndex and
     * raises 0 to 1.
     */
    int playlistBook;
    /**
     * Zero-based chapter spinner position; every database call adds 1 to turn it into the chapter
     * number.
     */
    int playlistChapter;
    /**
     * Book spinner position requested by the "book" extra, -1 when absent. While conditionFlag
     * holds, loadChapters uses it in place of the user's pick.
     */
    int initialBook;
    /**
     * Chapter spinner position requested by the "chapter" extra. loadChapters selects it while
     * conditionFlag still holds.
     */
    int initialChapter;
    LinearLayout numbersLayout;
    LinearLayout adLayout;
    /**
     * Shared AdManager instance. Besides loading ads, it stores and returns the speech-rate and
     * pitch settings.
     */
    AdManager settings = AdManager.getInstance();
    Animation fabOpenAnim;
    Animation fabCloseAnim;
    /**
     * Adapter for the verse list, replaced on every loadVerses call and null until the first one.
     * Its selection count drives the floating buttons and the tap behavior.
     */
    private AudioListAdapter verseAdapter;
    private FloatingActionButton verseFab;
    private FloatingActionButton chapterFab;
    private FloatingActionButton playlistFab;
    private FloatingActionButton settingsFab;
    private TextView verseLabel;
    private TextView chapterLabel;
    private TextView playlistLabel;
    private TextView settingsLabel;
    private BibleDatabase bibleDb;
    Spinner bookSpinner;
    Spinner chapterSpinner;
    Spinner verseSpinner;
    /**
     * True while the intent's book and chapter should still override the spinners. loadChapters
     * clears it for good once the user picks a different real book.
     */
    boolean conditionFlag;
    /**
     * Book number whose chapters are listed. The chapter listener reads it, so it must be set
     * before the chapter spinner fires.
     */
    private int currentBook;
    //whether the action buttons are shown
    Boolean selectionMode = false;

    /**
     * Loads every verse of a book and chapter into the list and wires up tap and long-press
     * handling. The chapter ids are one-based, and loadVerseNumbers is the usual caller, passing
     * -1 for the verse. Any failure is printed and leaves the previous list on screen.
     */
    private void loadVerses(int book_id, int chapter_id, int verse_id) {
        // Book 0 is the "Select the Book" placeholder, so nothing loads and selectedBookId keeps
        // its old value, which stays null on first open.
        if (book_id < 1)
            return;
        try {
            // Stored before the query, so even a failed query marks a book as chosen for the
            // playback and playlist buttons.
            this.selectedBookId = String.valueOf(book_id);
            this.selectedChapterId = String.valueOf(chapter_id);
            // Collapses 0 and negative verse ids into the single -1 value the other callers also
            // pass.
            if (verse_id <= 0) {
                verse_id = -1;
            }
            // The book is already known to be at least 1 here, so only a chapter of -1 skips the
            // reload.
            if (!(book_id == -1 || chapter_id == -1)) {
                Cursor cursor = this.bibleDb.getBibleVerses(book_id, chapter_id, verse_id);
                bookIndex = book_id;
                chapterIndex = chapter_id;
                verseIndex = verse_id;
                // Fresh list on each call; an empty cursor leaves it empty, and the list then
                // shows no rows.
                this.verses = new ArrayList();
                if (cursor.moveToFirst()) {
                    do {
                        String verse = cursor
                         .getString(cursor.getColumnIndex("TB"));
                        // Removes the line-break tag so each row shows only the verse text.
                        verse = verse.replace("<br>", "");
                        this.verses.add(verse);
                    } while (cursor.moveToNext());
                }
                // A new adapter per load discards any earlier selection and highlight, so
                // selection always starts empty for a new chapter.
                this.verseAdapter = new AudioListAdapter(this, "", this.verses, 1, 1);
                this.searchList.setAdapter(this.verseAdapter);
                // Long-press adds or removes a verse from the selection. The floating buttons open
                // when the count leaves zero and close when it returns to zero.
                this.searchList.setOnItemLongClickListener(new OnItemLongClickListener() {

                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        AudioBibleActivity.this.longPressPosition = position;
                        AudioBibleActivity.this.verseAdapter.toggleItem(position, 1);
                        AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                        // The last selected verse was just removed: hide the buttons and make them
                        // unclickable so hidden buttons cannot be pressed.
                        if (AudioBibleActivity.this.verseAdapter.getSelectedCount() == 0) {
                            AudioBibleActivity.this.selectionMode = false;
                            AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.verseFab.setClickable(false);
                            AudioBibleActivity.this.verseLabel.setClickable(false);
                            AudioBibleActivity.this.chapterFab.setClickable(false);
                            AudioBibleActivity.this.chapterLabel.setClickable(false);
                            AudioBibleActivity.this.settingsFab.setClickable(false);
                            AudioBibleActivity.this.settingsLabel.setClickable(false);
                            AudioBibleActivity.this.playlistFab.setClickable(false);
                            AudioBibleActivity.this.playlistLabel.setClickable(false);
                        } else if (!AudioBibleActivity.this.selectionMode) {
                            AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabOpenAnim);
                            AudioBibleActivity.this.verseFab.setClickable(true);
                            AudioBibleActivity.this.verseLabel.setClickable(true);
                            AudioBibleActivity.this.chapterFab.setClickable(true);
                            AudioBibleActivity.this.chapterLabel.setClickable(true);
                            AudioBibleActivity.this.settingsFab.setClickable(true);
                            AudioBibleActivity.this.settingsLabel.setClickable(true);
                            AudioBibleActivity.this.playlistFab.setClickable(true);
                            AudioBibleActivity.this.playlistLabel.setClickable(true);
                            AudioBibleActivity.this.selectionMode = true;
                        }
                        // Consumes the long press so the tap listener does not also run for the
                        // same touch.
                        return true;
                    }
                });

                // Tap behavior depends on the selection count. With none, the tapped verse is
                // selected and played. With exactly one, the selection is cleared and then either
                // playback stops (same verse while speaking) or moves to the tapped verse. With
                // two or more, the tap does nothing.
                this.searchList.setOnItemClickListener(new OnItemClickListener() {

                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                        try {
                            // Nothing selected: select the tapped row and have the service play
                            // from it.
                            if (AudioBibleActivity.this.verseAdapter.getSelectedCount() == 0) {
                                AudioBibleActivity.this.verseAdapter.toggleItem(position, 1);
                                AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                                AudioBibleActivity.selectedVerse = position;
                                HomePageActivity.musicService.playVerses();
                            } else if (AudioBibleActivity.this.verseAdapter.getSelectedCount() != 1) {
                            } else {
                                // Exactly one verse was selected; clear it before choosing between
                                // stop and replay.
                                AudioBibleActivity.this.verseAdapter.clearSelected();
                                AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                                if (MusicService.tts.isSpeaking()) {
                                    // Tapping the verse that is already speaking stops speech and
                                    // unchecks the play toggle.
                                    if (position == AudioBibleActivity.selectedVerse) {
                                        AudioBibleActivity.playToggle.setChecked(false);
                                        MusicService.tts.stop();
                                        return;
                                    }
                                    // Speaking a different verse: reselect and move playback to
                                    // the tapped row.
                                    AudioBibleActivity.this.verseAdapter.toggleItem(position, 1);
                                    AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                                    AudioBibleActivity.selectedVerse = position;
                                    HomePageActivity.musicService.playVerses();
                                    return;
                                }
                                // Nothing is speaking: select the tapped row and start playback
                                // from it.
                                AudioBibleActivity.this.verseAdapter.toggleItem(position, 1);
                                AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                                AudioBibleActivity.selectedVerse = position;
                                HomePageActivity.musicService.playVerses();
                            }
                        } catch (Exception e) {
                            // A failure here, e.g. no speech engine yet, is printed and the tap is
                            // otherwise ignored.
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Saves a new playlist under the given name and reports the result with a toast. The context
     * argument is not read; the application context is used instead.
     */
    private void createPlaylist(Context context, String playlistName) {
        long response = -1;
        try {
            // Names shorter than two characters, including an empty one, create nothing and show
            // no toast.
            if (playlistName.length() > 1) {
                response = this.bibleDb.addPlaylistEntry(playlistName, 3, 2, 0);
                // A non-negative id from the insert means the row was added; a negative result
                // shows the failure toast.
                if (response >= 0) {
                    Toast.makeText(getApplicationContext(), "Created New Play List", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No New Play List Created", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the playlist picker for the given one-based verse numbers. It disables the main
     * controls until the panel closes. Tapping a playlist row adds each verse, and the create link
     * opens a naming dialog that returns to this panel. Each call rebinds every listener, so the
     * latest vposition list is the one used.
     */
    private void showPlaylistPicker(final ArrayList<Integer> vposition, final int count) {
        // The main controls are disabled so the list and spinners cannot change the chapter while
        // verses are being saved.
        this.bookSpinner.setEnabled(false);
        this.chapterSpinner.setEnabled(false);
        this.verseSpinner.setEnabled(false);
        this.searchList.setEnabled(false);
        this.searchBackImg.setEnabled(false);
        this.searchDashImg.setEnabled(false);
        txtOkToggle.setEnabled(false);
        this.menuImage.setEnabled(false);
        this.addPlaylistPanel.setVisibility(View.VISIBLE);
        this.addPlaylistPanel.startAnimation(this.popupOpenAnim);
        this.playlistListView = (ListView) this.addPlaylistPanel.findViewById(R.id.listplay);
        RelativeLayout closePopup = (RelativeLayout) this.addPlaylistPanel.findViewById(R.id.newplaylist);
        ImageView createPlay = (ImageView) this.addPlaylistPanel.findViewById(R.id.newplaylist1);
        // Copies the current book, e.g. 0 before any real book is chosen becomes 1, the first
        // book.
        this.playlistBook = bookIndex;
        if (this.playlistBook < 1)
            this.playlistBook = this.playlistBook + 1;
        // A zero-based spinner position, e.g. chapter 3 is stored as 2 and queried as 2 + 1.
        this.playlistChapter = this.chapterSpinner.getSelectedItemPosition();
        ((Button) this.addPlaylistPanel.findViewById(R.id.cancelPLay)).setOnClickListener(new OnClickListener() {

            // Cancel closes the panel and gives back every control that opening it disabled.
            public void onClick(View v) {
                AudioBibleActivity.this.bookSpinner.setEnabled(true);
                AudioBibleActivity.this.chapterSpinner.setEnabled(true);
                AudioBibleActivity.this.verseSpinner.setEnabled(true);
                AudioBibleActivity.this.searchList.setEnabled(true);
                AudioBibleActivity.this.searchBackImg.setEnabled(true);
                AudioBibleActivity.this.searchDashImg.setEnabled(true);
                AudioBibleActivity.this.addPlaylistPanel.setVisibility(View.GONE);
                AudioBibleActivity.this.addPlaylistPanel.startAnimation(AudioBibleActivity.this.popupCloseAnim);
                AudioBibleActivity.txtOkToggle.setEnabled(true);
                AudioBibleActivity.this.menuImage.setEnabled(true);
            }
        });
        // Controls stay disabled here because the dialog's Create and cancel buttons reopen the panel.
        closePopup.setOnClickListener(new OnClickListener() {

            // Hides the picker while the naming dialog is up; both dialog buttons show the panel
            // again.
            public void onClick(View v) {
                AudioBibleActivity.this.addPlaylistPanel.setVisibility(View.GONE);
                AudioBibleActivity.this.addPlaylistPanel.startAnimation(AudioBibleActivity.this.popupCloseAnim);
                AudioBibleActivity.this.bookSpinner.setEnabled(false);
                AudioBibleActivity.this.chapterSpinner.setEnabled(false);
                AudioBibleActivity.this.verseSpinner.setEnabled(false);
                AudioBibleActivity.this.searchList.setEnabled(false);
                AudioBibleActivity.this.searchBackImg.setEnabled(false);
                AudioBibleActivity.this.searchDashImg.setEnabled(false);
                AudioBibleActivity.txtOkToggle.setEnabled(false);
                AudioBibleActivity.this.menuImage.setEnabled(false);
                try {
                    // The text field is final so the Create handler can read the typed name.
                    final EditText input = new EditText(AudioBibleActivity.this);
                    AlertDialog.Builder alert = new AlertDialog.Builder(AudioBibleActivity.this);
                    alert.setTitle("Create Playlist");
                    alert.setMessage("Enter Playlist name");
                    input.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    alert.setView(input);
                    alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Whitespace is trimmed, so a name of only spaces counts as empty.
                            String playlistName = input.getText().toString().trim();
                            // The toast only warns; createPlaylist still runs and then skips any
                            // name shorter than two characters.
                            if (playlistName == null || playlistName.length() == 0) {
                                Toast.makeText(AudioBibleActivity.this.getApplicationContext(), "Name Empty", Toast.LENGTH_LONG).show();
                            }
                            // Inserts the playlist, then clears the field so a later dialog starts
                            // empty.
                            AudioBibleActivity.this.createPlaylist(AudioBibleActivity.this.getApplicationContext(), playlistName);
                            input.getText().clear();
                            List<String> getprefill = AudioBibleActivity.this.bibleDb.getPlaylistChapters();
                            AudioBibleActivity.this.searchList.setAdapter(AudioBibleActivity.this.verseAdapter);
                            getprefill = AudioBibleActivity.this.bibleDb.getPlaylistBookNames();
                            // Rebuilds the picker rows so the new playlist appears at once.
                            AudioBibleActivity.this.playlistListView.setAdapter(new PlaylistAdapter(AudioBibleActivity.this, getprefill.toArray(new String[getprefill.size()])));
                            // Reloads the ids right after the rows so a tap still finds the id at
                            // the same position.
                            AudioBibleActivity.this.playlistNames = AudioBibleActivity.this.bibleDb.getUnstatusedPlaylistIds();
                            dialog.cancel();
                            // Reopens the picker so the user can pick the playlist just created.
                            AudioBibleActivity.this.addPlaylistPanel.setVisibility(View.VISIBLE);
                            AudioBibleActivity.this.addPlaylistPanel.startAnimation(AudioBibleActivity.this.popupOpenAnim);
                        }
                    });
                    alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Cancel only closes the dialog and shows the picker again; nothing is
                            // saved.
                            dialog.cancel();
                            AudioBibleActivity.this.addPlaylistPanel.setVisibility(View.VISIBLE);
                            AudioBibleActivity.this.addPlaylistPanel.startAnimation(AudioBibleActivity.this.popupOpenAnim);
                        }
                    });
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Row labels come from one query and the ids from another; a tap reads the id at the row's
        // position, so both lists must share order and length.
        List<String> prefill = this.bibleDb.getPlaylistBookNames();
        this.playlistListView.setAdapter(new PlaylistAdapter(this, prefill.toArray(new String[prefill.size()])));
        this.playlistNames = this.bibleDb.getUnstatusedPlaylistIds();
        // Array copy of the ids, sized to match the list.
        this.playlistArray = new String[this.playlistNames.size()];
        this.playlistArray = (String[]) this.playlistNames.toArray(this.playlistArray);
        this.playlistListView.setOnItemClickListener(new OnItemClickListener() {

            // For each verse number, looks up that one verse in the current book and chapter. If
            // the verse exists, it is added to the tapped playlist. For verses [3, 5] in chapter
            // position 1, it checks verse 3 then verse 5 of chapter 2. Afterwards it closes the
            // panel and re-enables the controls.
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                String time = "";
                for (int i = 0; i < vposition.size(); i++) {
                    // Chapter is the stored spinner position plus one, matching the one-based
                    // numbers the database takes.
                    Cursor cursor = AudioBibleActivity.this.bibleDb.getBibleVerses(AudioBibleActivity.this.playlistBook, AudioBibleActivity.this.playlistChapter + 1, ((Integer) vposition.get(i)).intValue());
                    ArrayList<String> versesForaddPlaylist = new ArrayList();
                    String selectedPlaylistText = null;
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                selectedPlaylistText = (String) AudioBibleActivity.this.playlistNames.get(position);
                                String verse = cursor.getString(cursor.getColumnIndex("TB"));
                                verse.replace("<br>", "");
                            } while (cursor.moveToNext());
                            // An empty playlist id skips the insert for this verse.
                            if (selectedPlaylistText.length() != 0)
                                time = AudioBibleActivity.this.bibleDb.addToPlaylist(selectedPlaylistText, AudioBibleActivity.this.playlistBook, AudioBibleActivity.this.playlistChapter + 1, ((Integer) vposition.get(i)).intValue());
                        }
                    } catch (Exception e) {
                    }
                }
                // Shows only the last insert's result; if no insert ran, the toast text is empty.
                Toast.makeText(AudioBibleActivity.this, time, Toast.LENGTH_LONG).show();
                AudioBibleActivity.this.addPlaylistPanel.setVisibility(View.GONE);
                AudioBibleActivity.this.addPlaylistPanel.startAnimation(AudioBibleActivity.this.popupCloseAnim);
                AudioBibleActivity.this.bookSpinner.setEnabled(true);
                AudioBibleActivity.this.chapterSpinner.setEnabled(true);
                AudioBibleActivity.this.verseSpinner.setEnabled(true);
                AudioBibleActivity.this.searchList.setEnabled(true);
                AudioBibleActivity.this.searchBackImg.setEnabled(true);
                AudioBibleActivity.this.searchDashImg.setEnabled(true);
                AudioBibleActivity.txtOkToggle.setEnabled(true);
                AudioBibleActivity.this.menuImage.setEnabled(true);
            }
        });
        ((Button) this.createPlaylistPanel.findViewById(R.id.txt_cancels)).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                AudioBibleActivity.this.createPlaylistPanel.setVisibility(View.GONE);
                AudioBibleActivity.this.createPlaylistPanel.startAnimation(AudioBibleActivity.this.popupCloseAnim);
                AudioBibleActivity.this.addPlaylistPanel.setVisibility(View.VISIBLE);
                AudioBibleActivity.this.addPlaylistPanel.startAnimation(AudioBibleActivity.this.popupOpenAnim);
            }
        });
    }

    /**
     * Reads the requested verses and joins them into one string, each followed by "~", e.g. ["A",
     * "B"] gives "A~B~". It also refills verseList and records each text in verseMap under its
     * position, "0" for "A". speakChapter splits this string on "~" to queue one utterance per
     * verse.
     */
    private StringBuilder buildVerseText(int book_id, int chapter_id, int verse_id) {
        Cursor cursor = this.bibleDb.getBibleVerses(book_id, chapter_id, verse_id);
        verseList = new ArrayList();
        int index = 0;
        // A read failure is swallowed, so the string holds whatever verses were read before it.
        try {
            if (cursor.moveToFirst()) {
                do {
                    String verse = cursor
                     .getString(cursor.getColumnIndex("TB"));
                    verse = verse.replace("<br>", "");
                    verseList.add(verse);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        }
        StringBuilder verseString = new StringBuilder();
        int size = verseList.size();
        while (index < size) {
            // The separator follows every verse, so the string ends with "~"; splitting ignores
            // that last empty piece.
            verseString.append((String) verseList.get(index) + "~");
            verseMap.put(String.valueOf(index), (String) verseList.get(index));
            index++;
        }
        Log.d("Verse", "" + verseString);
        return verseString;
    }

    /**
     * Fills the chapter spinner for a book position and selects a chapter, which makes the chapter
     * listener load the verses. Book 0 is the placeholder. Intent-supplied book and chapter win
     * until conditionFlag drops.
     */
    private void loadChapters(int book_id) {
        try {
            // A book the user picks, other than the starting one, ends the intent's choice.
            this.conditionFlag = this.conditionFlag && (book_id < 1 || book_id == this.initialBook);
            // Still following the intent: select its book and list that book's chapters.
            if (conditionFlag) {
                this.bookSpinner.setSelection(this.initialBook);
                book_id = this.initialBook;
            } else if (book_id == 0) {
                this.bookSpinner.setSelection(1);
            }
            this.currentBook = book_id;
            // Only the row count is used; a book with 3 chapters gets three labels numbered 1 to
            // 3.
            Cursor cursor = this.bibleDb.getChapters(this.currentBook);
            List<String> chapters = new Vector();
            // The label prefix comes from a string resource, so the labels follow the app's
            // strings, not the database.
            String chapterText = getString(R.string.chapter_english);
            for (int i = 1; i <= cursor.getCount(); i++) {
                chapters.add(chapterText + " " + i);
            }
            ArrayAdapter<String> chaptersAdapter = new ThemedArrayAdapter(this, androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, chapters);
            chaptersAdapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item);
            this.chapterSpinner.setAdapter(chaptersAdapter);
            // Runs on each chapter change, including the selection made just below. It loads the
            // verse numbers and list, updates the service's book name, starts playback if the
            // service is idle, and closes any open floating buttons. position is zero-based.
            this.chapterSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long id) {
                    try {
                        // The new list has no selection, so playback starts from its first verse.
                        AudioBibleActivity.selectedVerse = 0;
                        // Passes the zero-based position; loadVerseNumbers adds 1 to get the
                        // chapter number.
                        AudioBibleActivity.this.loadVerseNumbers(AudioBibleActivity.this.currentBook, position, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Book numbers start at 1 while the name array starts at 0, so book 1
                        // takes the first name.
                        MusicService.defaultBook = AudioBibleActivity.this.getResources().getStringArray(R.array.Book)[AudioBibleActivity.this.currentBook - 1];
                    } catch (NotFoundException e2) {
                        e2.printStackTrace();
                    }
                    // Starts playback for the new chapter only when the service is not already
                    // playing.
                    if (!MusicService.isPlaying) {
                        HomePageActivity.musicService.playVerses();
                    }
                    try {
                        // The verse list was just rebuilt with nothing selected, so the floating
                        // buttons are closed to match.
                        if (AudioBibleActivity.this.selectionMode) {
                            AudioBibleActivity.this.selectionMode = false;
                            AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                            AudioBibleActivity.this.verseFab.setClickable(false);
                            AudioBibleActivity.this.verseLabel.setClickable(false);
                            AudioBibleActivity.this.chapterFab.setClickable(false);
                            AudioBibleActivity.this.chapterLabel.setClickable(false);
                            AudioBibleActivity.this.settingsFab.setClickable(false);
                            AudioBibleActivity.this.settingsLabel.setClickable(false);
                            AudioBibleActivity.this.playlistFab.setClickable(false);
                            AudioBibleActivity.this.playlistLabel.setClickable(false);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Picks the intent's chapter while the flag still holds, otherwise the first chapter.
            // The chapter listener then loads the verses.
            this.chapterSpinner.setSelection(this.conditionFlag ? this.initialChapter : 0);
        } catch (Exception e2) {
        }
    }

    /**
     * Fills the verse spinner for a book and a zero-based chapter position, then reloads the verse
     * list. For cid 2 it queries chapter 3, stores bookIndex and chapterIndex = 3, and lists
     * entries "Verse", " 1", " 2" and so on. The placeholder sits at position 0, so verse n is at
     * position n.
     */
    private void loadVerseNumbers(int bid, int cid, int vid) {
        try {
            Cursor vcursor = this.bibleDb.getBibleVerses(bid, cid + 1, vid);
            bookIndex = bid;
            chapterIndex = cid + 1;
            List<String> verse = new Vector();
            verse.add("Verse");
            // One entry per row returned, so the count must match the verses in the chapter.
            for (int i = 1; i <= vcursor.getCount(); i++) {
                verse.add(" " + i);
            }
            Log.d("allVetrse", String.valueOf(verse));
            ArrayAdapter<String> verseAdapter = new ThemedArrayAdapter(this, androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, verse);
            verseAdapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item);
            this.verseSpinner.setAdapter(verseAdapter);
            this.verseSpinner.setSelection(vid);
            // Passes -1 so the list shows the whole chapter, whatever the spinner shows.
            loadVerses(bookIndex, chapterIndex, -1);
            this.verseSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                // Spinner position n is list row n - 1: it clears the old highlight, highlights
                // that row and scrolls it into view.
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    try {
                        AudioBibleActivity.this.verseAdapter.clearHighlighted();
                        AudioBibleActivity.this.verseAdapter.toggleHighlight(position - 1);
                        AudioBibleActivity.this.verseAdapter.notifyDataSetChanged();
                        AudioBibleActivity.this.searchList.smoothScrollToPosition(position - 1);
                        AudioBibleActivity.this.searchList.setSelection(position - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception e) {
        }
    }

    // Parses "~"-separated numbers and sorts them ascending
    public int[] parseVerseIndices(String str) {
        // Trailing separators are ignored by split, so "5~2~9~" gives three numbers. An empty
        // string gives one empty piece, and parsing it throws, which is why playSelectedVerses
        // skips the call when nothing is selected.
        int temp;
        String[] s_arr = str.split("~");
        int[] s_int = new int[s_arr.length];
        for (int i = 0; i < s_arr.length; i++) {
            s_int[i] = Integer.parseInt(s_arr[i]);
        }
        // Bubble sort: each pass pushes the largest remaining value to the end, so [5, 2, 9]
        // becomes [2, 5, 9] after the first pass.
        for (int write = 0; write < s_int.length; write++) {
            // Stops before the values already sorted at the end, which shrink by one per pass.
            for (int sort = 1; sort < s_int.length - write; sort++) {
                if (s_int[sort - 1] > s_int[sort]) {
                    temp = s_int[sort - 1];
                    s_int[sort - 1] = s_int[sort];
                    s_int[sort] = temp;
                }
            }
        }
        return s_int;
    }

    /**
     * Only asks the service to show its notification; playToggle calls this after speech stops.
     */
    public void restartSpeech() {
        HomePageActivity.musicService.showNotification();
    }

    /**
     * Result of a request with code 0, the TTS data check. CHECK_VOICE_DATA_PASS (1) builds the
     * shared engine if needed and speaks the chapter; any other result opens the system
     * install-voice-data screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 1) {
                // Reuses an existing engine; a new one reports to onInit on this activity.
                if (MusicService.tts == null) {
                    MusicService.tts = new TextToSpeech(this, this);
                }
                speakChapter();
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            startActivity(intent);
        }
    }

    /**
     * Back closes the topmost layer first: the speech settings panel, then the playlist picker,
     * then the verse selection with its buttons. Only when none is open does it leave the screen.
     */
    public void onBackPressed() {
        try {
            // The settings panel disabled the main controls, so closing it enables them again.
            if (this.ttsSettingsPanel.getVisibility() == View.VISIBLE) {
                this.bookSpinner.setEnabled(true);
                this.chapterSpinner.setEnabled(true);
                this.verseSpinner.setEnabled(true);
                this.searchList.setEnabled(true);
                this.searchBackImg.setEnabled(true);
                this.searchDashImg.setEnabled(true);
                this.ttsSettingsPanel.setVisibility(View.GONE);
                this.ttsSettingsPanel.startAnimation(this.popupCloseAnim);
                txtOkToggle.setEnabled(true);
                this.menuImage.setEnabled(true);
            } else if (this.addPlaylistPanel.getVisibility() == View.VISIBLE) {
                this.bookSpinner.setEnabled(true);
                this.chapterSpinner.setEnabled(true);
                this.verseSpinner.setEnabled(true);
                this.searchList.setEnabled(true);
                this.searchBackImg.setEnabled(true);
                this.searchDashImg.setEnabled(true);
                txtOkToggle.setEnabled(true);
                this.menuImage.setEnabled(true);
                this.addPlaylistPanel.setVisibility(View.GONE);
                this.addPlaylistPanel.startAnimation(this.popupCloseAnim);
                txtOkToggle.setEnabled(true);
                this.menuImage.setEnabled(true);
            } else if (this.selectionMode) {
                this.verseAdapter.clearSelected();
                this.verseAdapter.notifyDataSetChanged();
                this.selectionMode = false;
                this.settingsFab.startAnimation(this.fabCloseAnim);
                this.settingsLabel.startAnimation(this.fabCloseAnim);
                this.playlistFab.startAnimation(this.fabCloseAnim);
                this.playlistLabel.startAnimation(this.fabCloseAnim);
                this.verseFab.startAnimation(this.fabCloseAnim);
                this.verseLabel.startAnimation(this.fabCloseAnim);
                this.chapterFab.startAnimation(this.fabCloseAnim);
                this.chapterLabel.startAnimation(this.fabCloseAnim);
                this.verseFab.setClickable(false);
                this.verseLabel.setClickable(false);
                this.chapterFab.setClickable(false);
                this.chapterLabel.setClickable(false);
                this.settingsFab.setClickable(false);
                this.settingsLabel.setClickable(false);
                this.playlistFab.setClickable(false);
                this.playlistLabel.setClickable(false);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the screen: reads the intent extras, finds views, loads the stored speech settings
     * and wires every listener. Setting the book adapter near the end selects position 0, which
     * calls loadChapters and starts the chain that fills the chapter and verse spinners. Any
     * exception inside the large try skips the remaining setup in that block.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiobible_layout);
        try {
            // The "condition", "book" and "chapter" extras let a caller open the screen on a given
            // book and chapter.
            this.conditionFlag = getIntent().getBooleanExtra("condition", false);
            this.initialBook = getIntent().getIntExtra("book", -1);
            this.initialChapter = getIntent().getIntExtra("chapter", -1);
            int bookIndexExtra = getIntent().getIntExtra("Bindex", -1);
            int positionBook = getIntent().getIntExtra("Bspos", -1);
            int checkFlag = getIntent().getIntExtra("flag", -1);
            try {
                // A failure here is only printed; onRequestPermissionsResult registers the
                // listener again once permission 101 is granted.
                HomePageActivity.musicService.registerPhoneStateListener(this);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            TextView title = findViewById(R.id.title);
            this.searchBackImg = findViewById(R.id.search_backimg);
            this.searchDashImg = findViewById(R.id.search_dashboard);
            txtOkToggle = findViewById(R.id.Txt_ok);
            this.menuImage = findViewById(R.id.menu);
            this.searchList = findViewById(R.id.searchlist);
            this.fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            this.fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            title.setText(getString(R.string.Audio));
            this.bibleDb = new BibleDatabase(this);
            this.bookSpinner = findViewById(R.id.spinner_book);
            this.chapterSpinner = findViewById(R.id.spinner_chapter);
            this.verseSpinner = findViewById(R.id.spinner_verse);
            playToggle = findViewById(R.id.play_pause);
            this.playPrevButton = findViewById(R.id.play_previous);
            this.playNextButton = findViewById(R.id.play_next);
            findViewById(R.id.audiobar);
            // Clears indices left by an earlier visit, since these fields are static and outlive
            // the activity.
            bookIndex = 0;
            chapterIndex = 0;
            verseIndex = 0;
            this.numbersLayout = findViewById(R.id.linear_numbers);
            // fontColor 0 gives a white background, 1 black, and any other value the default
            // background.
            if (AdManager.fontColor == 0) {
                this.numbersLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (AdManager.fontColor == 1) {
                this.numbersLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else {
                this.numbersLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
            this.popupOpenAnim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            this.popupCloseAnim = AnimationUtils.loadAnimation(this, R.anim.popup_close);
            this.createPlaylistPanel = findViewById(R.id.inflatedcreateplaynamelayout);
            this.addPlaylistPanel = findViewById(R.id.inflatedaddplaylistt);
            this.chapterFab = findViewById(R.id.chapter1);
            this.chapterLabel = findViewById(R.id.chapter2);
            this.verseFab = findViewById(R.id.verse1);
            this.verseLabel = findViewById(R.id.verse2);
            this.playlistFab = findViewById(R.id.playlist1);
            this.playlistLabel = findViewById(R.id.playlist2);
            this.settingsFab = findViewById(R.id.Settings1);
            this.settingsLabel = findViewById(R.id.Settings2);
            this.ttsSettingsPanel = findViewById(R.id.pitch_settings);
            this.speechRateBar = findViewById(R.id.sBSpeechRate);
            this.pitchBar = findViewById(R.id.sBPitchRate);
            this.maleRadio = findViewById(R.id.radioMale);
            this.femaleRadio = findViewById(R.id.radioFemale);
            this.tickImage = findViewById(R.id.tick_img);
            playPauseToggle = findViewById(R.id.playpause);
            // Both header images close the screen.
            this.searchBackImg.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    AudioBibleActivity.this.finish();
                }
            });
            this.searchDashImg.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    AudioBibleActivity.this.finish();
                }
            });
            long rate = this.settings.getSpeechRate(this);
            // Stored as rate x 100: a stored 150 gives speechRate 1.5, and the bar starts at
            // 150 / 10 - 1 = 14, the progress the listener below maps back to 1.5.
            speechRate = rate / 100.0;
            // The bar is set before its listener is attached, so this first value is not saved
            // back.
            this.speechRateBar.setProgress(((int) rate) / 10 - 1);
            this.speechRateBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Progress p gives (p + 1) / 10, e.g. 14 gives 1.5 and 0 gives 0.1. Every change
                // is stored at once.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    double speechRate1 = ((double) (progress + 1)) / 10.0d;
                    try {
                        AudioBibleActivity.speechRate = speechRate1;
                        AudioBibleActivity.this.settings.setSpeechRate(AudioBibleActivity.this, AudioBibleActivity.speechRate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            long pitch = this.settings.getPitchRate(this);
            // The same scale: a stored 150 gives pitchRate 1.5, and the bar starts at 14.
            pitchRate = pitch / 100.0;
            this.pitchBar.setProgress(((int) pitch) / 10 - 1);
            this.pitchBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Same mapping as the speech bar, e.g. progress 4 gives pitch 0.5. After storing
                // it, it re-runs onResume, which closes the floating buttons if a selection is
                // active.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    double pitchRate1 = ((double) (progress + 1)) / 10.0d;
                    try {
                        AudioBibleActivity.pitchRate = pitchRate1;
                        AudioBibleActivity.this.settings.setPitchRate(AudioBibleActivity.this, AudioBibleActivity.pitchRate);
                        AudioBibleActivity.this.onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The saved voice choice overrides the stored pitch: male sets 0.5, female 1.1, and
            // the value is saved. The bar keeps the position set from the old stored pitch.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("maleorfemale", false)) {
                this.maleRadio.setChecked(true);
                this.femaleRadio.setChecked(false);
                pitchRate = 0.5d;
                this.settings.setPitchRate(this, pitchRate);
            } else {
                this.maleRadio.setChecked(false);
                this.femaleRadio.setChecked(true);
                pitchRate = 1.1d;
                this.settings.setPitchRate(this, pitchRate);
            }
            this.maleRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked acts. It sets the male pitch, moves the bar to
                    // match and saves the choice under "maleorfemale".
                    if (isChecked) {
                        AudioBibleActivity.pitchRate = 0.5d;
                        // Progress 4 is the bar's position for 0.5; its listener sets the same
                        // pitchRate, and the next line stores it.
                        AudioBibleActivity.this.pitchBar.setProgress((int) (AudioBibleActivity.pitchRate * 10) - 1);
                        AudioBibleActivity.this.settings.setPitchRate(AudioBibleActivity.this, AudioBibleActivity.pitchRate);
                        Editor i = PreferenceManager.getDefaultSharedPreferences(AudioBibleActivity.this.getApplicationContext()).edit();
                        i.putBoolean("maleorfemale", true);
                        i.commit();
                    }
                }
            });
            this.femaleRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Female choice: pitch 1.1, the bar moved to match, and false saved under
                    // "maleorfemale".
                    if (isChecked) {
                        AudioBibleActivity.pitchRate = 1.1d;
                        // Progress 10 is the bar's position for 1.1.
                        AudioBibleActivity.this.pitchBar.setProgress((int) (AudioBibleActivity.pitchRate * 10) - 1);
                        AudioBibleActivity.this.settings.setPitchRate(AudioBibleActivity.this, AudioBibleActivity.pitchRate);
                        Editor i = PreferenceManager.getDefaultSharedPreferences(AudioBibleActivity.this.getApplicationContext()).edit();
                        i.putBoolean("maleorfemale", false);
                        i.commit();
                    }
                }
            });
            // Position 0 is the placeholder, so position n is book n, the numbering loadChapters
            // and the database use.
            final List<String> bookNames = new Vector();
            bookNames.add("Select the Book");
            // Both language branches append the same Book array, so the list has the placeholder
            // plus one entry per book.
            if (AdManager.bibleLanguage != 0 && AdManager.bibleLanguage != 2) {
                String[] books = getResources().getStringArray(R.array.Book);
                for (int i = 0; i < books.length; i++) {
                    bookNames.add(books[i]);
                }
            } else {
                String[] books = getResources().getStringArray(R.array.Book);
                for (int i = 0; i < books.length; i++) {
                    bookNames.add(books[i]);
                }
            }
            this.bookSpinner.setOnTouchListener(new OnTouchListener() {

                // Returns false so the spinner still handles the touch and opens its list.
                public boolean onTouch(View v, MotionEvent event) {
                    AudioBibleActivity.spinnerTouched = true;
                    return false;
                }
            });
            // A new book loads its chapters and resets chapterIndex to 1. It also stops any speech
            // and cancels the repeat timer so playback of the old book cannot go on.
            this.bookSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long id) {
                    try {
                        AudioBibleActivity.this.loadChapters(position);
                        MusicService.defaultBook = (String) bookNames.get(position);
                        AudioBibleActivity.chapterIndex = 1;
                        // Unchecking the toggle runs its listener, which stops speech again and
                        // refreshes the notification.
                        if (MusicService.tts.isSpeaking()) {
                            MusicService.tts.stop();
                            AudioBibleActivity.playToggle.setChecked(false);
                            MusicService.isPlaying = false;
                        }
                        if (AudioBibleActivity.repeatTimer != null) {
                            AudioBibleActivity.repeatTimer.cancel();
                            AudioBibleActivity.repeatTimer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            ArrayAdapter<String> booksAdapter = new ThemedArrayAdapter(this, androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookNames);
            booksAdapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item);
            // Setting the adapter selects position 0, and the listener above then starts the
            // loadChapters chain.
            this.bookSpinner.setAdapter(booksAdapter);
            try {
                this.adLayout = findViewById(R.id.linear_ad);
                try {
                    // Ads go into the layout at the screen's bottom; a load failure is printed and
                    // leaves the layout empty.
                    if (Build.VERSION.SDK_INT >= 9) {
                        // AdManager.bannerNetwork "1" picks the unit-based loader; any other value
                        // picks the small banner.
                        if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                            this.settings.loadAdByTypeWithUnit(this, this.adLayout, AdManager.bannerUnitId, AdManager.bannerKind);
                        } else {
                            this.settings.loadAdByType(this, this.adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu opens speech settings only when nothing is speaking; otherwise a toast asks the
        // user to stop first. Either way it clears the verse selection and closes the floating
        // buttons.
        this.menuImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {
                    if (MusicService.tts.isSpeaking()) {
                        Toast.makeText(AudioBibleActivity.this.getApplicationContext(), "Please Stop The Speech", Toast.LENGTH_SHORT).show();
                    } else {
                        AudioBibleActivity.this.ttsSettingsPanel.setVisibility(View.VISIBLE);
                        AudioBibleActivity.this.ttsSettingsPanel.startAnimation(AudioBibleActivity.this.popupOpenAnim);
                        AudioBibleActivity.this.bookSpinner.setEnabled(false);
                        AudioBibleActivity.this.chapterSpinner.setEnabled(false);
                        AudioBibleActivity.this.verseSpinner.setEnabled(false);
                        AudioBibleActivity.this.searchList.setEnabled(false);
                        AudioBibleActivity.this.searchBackImg.setEnabled(false);
                        AudioBibleActivity.this.searchDashImg.setEnabled(false);
                        AudioBibleActivity.txtOkToggle.setEnabled(false);
                        AudioBibleActivity.this.menuImage.setEnabled(false);
                    }
                    AudioBibleActivity.this.verseAdapter.clearSelected();
                    if (AudioBibleActivity.this.selectionMode) {
                        AudioBibleActivity.this.selectionMode = false;
                        AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.setClickable(false);
                        AudioBibleActivity.this.verseLabel.setClickable(false);
                        AudioBibleActivity.this.chapterFab.setClickable(false);
                        AudioBibleActivity.this.chapterLabel.setClickable(false);
                        AudioBibleActivity.this.settingsFab.setClickable(false);
                        AudioBibleActivity.this.settingsLabel.setClickable(false);
                        AudioBibleActivity.this.playlistFab.setClickable(false);
                        AudioBibleActivity.this.playlistLabel.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Checking this toggle with no book chosen shows a toast. While speaking, it stops speech;
        // otherwise speakChapter queues the chapter. Unchecking only stops speech.
        playPauseToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        if (AudioBibleActivity.this.selectedBookId == null) {
                            Toast.makeText(AudioBibleActivity.this.getApplicationContext(), "Please Select The Book", Toast.LENGTH_SHORT).show();
                            AudioBibleActivity.txtOkToggle.setChecked(false);
                        } else if (MusicService.tts.isSpeaking()) {
                            if (MusicService.tts != null) {
                                MusicService.tts.stop();
                                try {
                                    AudioBibleActivity.this.notificationManager.cancelAll();
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            }
                            return;
                        } else {
                            AudioBibleActivity.this.speakChapter();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (MusicService.tts != null) {
                    MusicService.tts.stop();
                }
            }
        });
        // Restores the playing look when the service is already playing, before the listener is
        // attached, so this setChecked starts nothing.
        if (MusicService.isPlaying) {
            playToggle.setChecked(true);
            playToggle.setBackgroundResource(R.drawable.audio_play_pause);
        }
        // When checked and the service is idle, it starts playback, from verse 0 if nothing is
        // selected. When checked while speaking, it stops and unchecks itself, which runs the
        // unchecked branch. Unchecking stops speech, marks the service idle and refreshes the
        // notification.
        playToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        if (!MusicService.isPlaying) {
                            // No verse selected: start from the first verse instead of a leftover
                            // position.
                            if (AudioBibleActivity.this.verseAdapter != null && AudioBibleActivity.this.verseAdapter.getSelectedCount() == 0) {
                                AudioBibleActivity.selectedVerse = 0;
                                HomePageActivity.musicService.playVerses();
                                return;
                            }
                            HomePageActivity.musicService.playVerses();
                        } else if (MusicService.tts.isSpeaking()) {
                            MusicService.tts.stop();
                            AudioBibleActivity.playToggle.setChecked(false);
                            MusicService.isPlaying = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MusicService.tts != null) {
                    MusicService.tts.stop();
                    MusicService.isPlaying = false;
                    AudioBibleActivity.this.restartSpeech();
                }
            }
        });
        try {
            // Moves to the next chapter by moving the chapter spinner; the spinner's listener
            // reloads the verses and may start playback.
            this.playNextButton.setOnClickListener(new OnClickListener() {

                // Posted with a one-second delay on a handler created during the click, so the
                // dismissal runs on the main thread after the reload starts.
                class DismissDialogTask implements Runnable {
                    DismissDialogTask() {
                    }

                    public void run() {
                        AudioBibleActivity.this.loadingDialog.dismiss();
                    }
                }

                public void onClick(View v) {
                    try {
                        // chapterIndex is 1-based and spinner positions are 0-based. The chapter
                        // spinner's listener does the actual reload. Stops at the book's last chapter.
                        if (AudioBibleActivity.chapterIndex >= AudioBibleActivity.this.chapterSpinner.getCount()) {
                            return;
                        }
                        // E.g. chapterIndex 3 in a 50-chapter book becomes 4, and spinner position
                        // 3 is selected.
                        AudioBibleActivity.chapterIndex = AudioBibleActivity.chapterIndex + 1;
                        AudioBibleActivity.selectedVerse = 0;
                        AudioBibleActivity.this.chapterSpinner.setSelection(AudioBibleActivity.chapterIndex - 1, true);
                        // A new spinner dialog appears for each press, with a transparent
                        // background so only its layout shows.
                        AudioBibleActivity.this.loadingDialog = new ProgressDialog(AudioBibleActivity.this);
                        AudioBibleActivity.this.loadingDialog.show();
                        AudioBibleActivity.this.loadingDialog.setContentView(R.layout.progress_dialog);
                        AudioBibleActivity.this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        new Handler().postDelayed(new DismissDialogTask(), 1000);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        try {
            // Moves to the previous chapter; chapter 1 is the lower bound. E.g. chapterIndex 4
            // becomes 3, selecting position 2, and the chapter listener reloads.
            this.playPrevButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (AudioBibleActivity.chapterIndex > 1) {
                            AudioBibleActivity.chapterIndex = AudioBibleActivity.chapterIndex - 1;
                            AudioBibleActivity.selectedVerse = 0;
                            AudioBibleActivity.this.chapterSpinner.setSelection(AudioBibleActivity.chapterIndex - 1, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.tickImage = findViewById(R.id.tick_img);
        // The tick closes the settings panel, gives back the controls, unchecks the play toggle
        // and stops any speech so the new settings take effect on the next start.
        this.tickImage.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                AudioBibleActivity.this.ttsSettingsPanel.setVisibility(View.GONE);
                AudioBibleActivity.this.ttsSettingsPanel.startAnimation(AudioBibleActivity.this.popupCloseAnim);
                AudioBibleActivity.this.bookSpinner.setEnabled(true);
                AudioBibleActivity.this.chapterSpinner.setEnabled(true);
                AudioBibleActivity.this.verseSpinner.setEnabled(true);
                AudioBibleActivity.this.searchList.setEnabled(true);
                AudioBibleActivity.this.searchBackImg.setEnabled(true);
                AudioBibleActivity.this.searchDashImg.setEnabled(true);
                AudioBibleActivity.txtOkToggle.setEnabled(true);
                AudioBibleActivity.playToggle.setChecked(false);
                AudioBibleActivity.this.menuImage.setEnabled(true);
                if (MusicService.tts != null) {
                    MusicService.tts.stop();
                }
            }
        });
        // Opens the playlist screen with every saved playlist chapter under the "some chapter"
        // key, whether or not a book is chosen. Before that, if nothing is speaking, it unchecks
        // txtOkToggle and stops the engine. It then clears the selection and closes the floating
        // buttons.
        this.playlistFab.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {
                    if (!MusicService.tts.isSpeaking()) {
                        AudioBibleActivity.txtOkToggle.setChecked(false);
                        MusicService.tts.stop();
                    }
                    if (AudioBibleActivity.this.selectedBookId == null) {
                        List<String> playlistChapters = AudioBibleActivity.this.bibleDb.getPlaylistChapters();
                        String[] playlistChapterArray = playlistChapters.toArray(new String[playlistChapters.size()]);
                        Intent intent = new Intent(AudioBibleActivity.this.getApplicationContext(), PlayListActivity.class);
                        Bundle extras = new Bundle();
                        extras.putStringArray("some chapter", playlistChapterArray);
                        intent.putExtras(extras);
                        AudioBibleActivity.this.startActivity(intent);
                    } else {
                        List<String> playlistChapters = AudioBibleActivity.this.bibleDb.getPlaylistChapters();
                        String[] playlistChapterArray = playlistChapters.toArray(new String[playlistChapters.size()]);
                        Intent intent = new Intent(AudioBibleActivity.this.getApplicationContext(), PlayListActivity.class);
                        Bundle extras = new Bundle();
                        extras.putStringArray("some chapter", playlistChapterArray);
                        intent.putExtras(extras);
                        AudioBibleActivity.this.startActivity(intent);
                    }
                    AudioBibleActivity.this.verseAdapter.clearSelected();
                    if (AudioBibleActivity.this.selectionMode) {
                        AudioBibleActivity.this.selectionMode = false;
                        AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.setClickable(false);
                        AudioBibleActivity.this.verseLabel.setClickable(false);
                        AudioBibleActivity.this.chapterFab.setClickable(false);
                        AudioBibleActivity.this.chapterLabel.setClickable(false);
                        AudioBibleActivity.this.settingsFab.setClickable(false);
                        AudioBibleActivity.this.settingsLabel.setClickable(false);
                        AudioBibleActivity.this.playlistFab.setClickable(false);
                        AudioBibleActivity.this.playlistLabel.setClickable(false);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        });
        // Same as the menu image: opens speech settings unless speech is running, then clears the
        // selection and closes the floating buttons.
        this.settingsFab.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {
                    if (MusicService.tts.isSpeaking()) {
                        Toast.makeText(AudioBibleActivity.this.getApplicationContext(), "Please Stop The Speech", Toast.LENGTH_SHORT).show();
                    } else {
                        AudioBibleActivity.this.ttsSettingsPanel.setVisibility(View.VISIBLE);
                        AudioBibleActivity.this.ttsSettingsPanel.startAnimation(AudioBibleActivity.this.popupOpenAnim);
                        AudioBibleActivity.this.bookSpinner.setEnabled(false);
                        AudioBibleActivity.this.chapterSpinner.setEnabled(false);
                        AudioBibleActivity.this.verseSpinner.setEnabled(false);
                        AudioBibleActivity.this.searchList.setEnabled(false);
                        AudioBibleActivity.this.searchBackImg.setEnabled(false);
                        AudioBibleActivity.this.searchDashImg.setEnabled(false);
                        AudioBibleActivity.txtOkToggle.setEnabled(false);
                        AudioBibleActivity.this.menuImage.setEnabled(false);
                    }
                    AudioBibleActivity.this.verseAdapter.clearSelected();
                    if (AudioBibleActivity.this.selectionMode) {
                        AudioBibleActivity.this.selectionMode = false;
                        AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.setClickable(false);
                        AudioBibleActivity.this.verseLabel.setClickable(false);
                        AudioBibleActivity.this.chapterFab.setClickable(false);
                        AudioBibleActivity.this.chapterLabel.setClickable(false);
                        AudioBibleActivity.this.settingsFab.setClickable(false);
                        AudioBibleActivity.this.settingsLabel.setClickable(false);
                        AudioBibleActivity.this.playlistFab.setClickable(false);
                        AudioBibleActivity.this.playlistLabel.setClickable(false);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        });
        // Closes the floating buttons, then passes the selected verses to the playlist picker. The
        // selection is cleared only after playSelectedVerses has read it.
        this.verseFab.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {
                    if (AudioBibleActivity.this.selectionMode) {
                        AudioBibleActivity.this.selectionMode = false;
                        AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.setClickable(false);
                        AudioBibleActivity.this.verseLabel.setClickable(false);
                        AudioBibleActivity.this.chapterFab.setClickable(false);
                        AudioBibleActivity.this.chapterLabel.setClickable(false);
                        AudioBibleActivity.this.settingsFab.setClickable(false);
                        AudioBibleActivity.this.settingsLabel.setClickable(false);
                        AudioBibleActivity.this.playlistFab.setClickable(false);
                        AudioBibleActivity.this.playlistLabel.setClickable(false);
                    }

                    // Must run before clearSelected, because it reads the selection to build the
                    // verse list.
                    AudioBibleActivity.this.playSelectedVerses();
                    AudioBibleActivity.this.verseAdapter.clearSelected();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        });
        // Saves the current book and chapter as a playlist entry. The book number goes in as text,
        // e.g. book 5 chapter 2 becomes ("5", 2, 1, 1). Without a chosen book it shows a toast. It
        // then clears the selection and closes the floating buttons.
        this.chapterFab.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {
                    if (AudioBibleActivity.this.selectedBookId != null) {
                        int bookPosition = Integer.parseInt(AudioBibleActivity.this.selectedBookId);
                        // A stored book number below 1 returns at once, leaving the selection and
                        // buttons as they were.
                        if (bookPosition >= 1) {
                            int cposition = Integer.parseInt(AudioBibleActivity.this.selectedChapterId);
                            String bookText = String.valueOf(bookPosition);
                            AudioBibleActivity.this.bibleDb.addPlaylistEntry(bookText, cposition, 1, 1);
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(AudioBibleActivity.this.getApplicationContext(), "Please Select The Book", Toast.LENGTH_SHORT).show();
                    }
                    AudioBibleActivity.this.verseAdapter.clearSelected();
                    if (AudioBibleActivity.this.selectionMode) {
                        AudioBibleActivity.this.selectionMode = false;
                        AudioBibleActivity.this.settingsFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.settingsLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.playlistLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterFab.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.chapterLabel.startAnimation(AudioBibleActivity.this.fabCloseAnim);
                        AudioBibleActivity.this.verseFab.setClickable(false);
                        AudioBibleActivity.this.verseLabel.setClickable(false);
                        AudioBibleActivity.this.chapterFab.setClickable(false);
                        AudioBibleActivity.this.chapterLabel.setClickable(false);
                        AudioBibleActivity.this.settingsFab.setClickable(false);
                        AudioBibleActivity.this.settingsLabel.setClickable(false);
                        AudioBibleActivity.this.playlistFab.setClickable(false);
                        AudioBibleActivity.this.playlistLabel.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The timer is static and outlives the activity, so it is cancelled here to stop RepeatTask
     * from touching this closed screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
    }

    /**
     * Engine setup result. Status 0 (SUCCESS) attaches this activity as the utterance listener and
     * sets the device's default locale. A language result of -1 (missing data) or -2 (not
     * supported) shows a toast.
     */
    public void onInit(int status) {
        try {
            if (status == 0) {
                MusicService.tts.setOnUtteranceCompletedListener(this);
                int result = MusicService.tts.setLanguage(Locale.getDefault());
                if (result == -1 || result == -2) {
                    Toast.makeText(this, "Language not supported", Toast.LENGTH_LONG).show();
                    Log.e("TTS", "Language is not supported");
                }
            }
            Log.e("TTS", "Initilization Failed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * When the request with code 101 is granted, it registers the phone-state listener that
     * onCreate may have failed to register.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            HomePageActivity.musicService.registerPhoneStateListener(this);
        }
    }

    /**
     * Returning to the screen with a selection active clears it, hides the floating buttons and
     * reapplies the background color from AdManager.fontColor. With no selection, nothing changes.
     */
    public void onResume() {
        super.onResume();
        try {
            if (this.selectionMode) {
                this.selectionMode = false;
                this.settingsFab.startAnimation(this.fabCloseAnim);
                this.settingsLabel.startAnimation(this.fabCloseAnim);
                this.playlistFab.startAnimation(this.fabCloseAnim);
                this.playlistLabel.startAnimation(this.fabCloseAnim);
                this.verseFab.startAnimation(this.fabCloseAnim);
                this.verseLabel.startAnimation(this.fabCloseAnim);
                this.chapterFab.startAnimation(this.fabCloseAnim);
                this.chapterLabel.startAnimation(this.fabCloseAnim);
                this.verseFab.setClickable(false);
                this.verseLabel.setClickable(false);
                this.chapterFab.setClickable(false);
                this.chapterLabel.setClickable(false);
                this.settingsFab.setClickable(false);
                this.settingsLabel.setClickable(false);
                this.playlistFab.setClickable(false);
                this.playlistLabel.setClickable(false);
                this.verseAdapter.clearSelected();
                this.verseAdapter.notifyDataSetChanged();
                if (AdManager.fontColor == 0) {
                    this.numbersLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                } else if (AdManager.fontColor == 1) {
                    this.numbersLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    this.numbersLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after each queued utterance; the toggle is unchecked only when nothing more is
     * speaking, that is after the last verse.
     */
    public void onUtteranceCompleted(String utteranceId) {
        try {
            if (!MusicService.tts.isSpeaking()) {
                playToggle.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the selected rows into one-based verse numbers and opens the playlist picker. For rows
     * {2, 7}, the loop builds "7~2~", which sorts to [2, 7]. versePosition then grows to [3] and
     * [3, 8], and the picker is opened after each step, so its final call holds both verses. With
     * nothing selected, neither loop adds anything and no picker opens.
     */
    public void playSelectedVerses() {
        int i;
        try {
            SparseBooleanArray sparseBooleanArray = this.verseAdapter.getSelected();
            int[] selectedValues = null;
            String listVerses = "";
            // Reads keys from last to first; parseVerseIndices sorts them, so the order here does
            // not matter.
            for (i = sparseBooleanArray.size() - 1; i >= 0; i--) {
                listVerses = listVerses + sparseBooleanArray.keyAt(i) + "~";
            }
            if (!listVerses.equalsIgnoreCase("")) {
                selectedValues = parseVerseIndices(listVerses);
            }
            ArrayList<Integer> versePosition = new ArrayList();
            for (i = 0; i < sparseBooleanArray.size(); i++) {
                if (sparseBooleanArray.valueAt(i)) {
                    // Adds 1 to turn the zero-based row into the verse number the database uses,
                    // e.g. row 0 becomes verse 1.
                    versePosition.add(Integer.valueOf(selectedValues[i] + 1));
                    showPlaylistPicker(versePosition, 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the current pitch and speech rate, queues every verse of the current chapter as its
     * own utterance, and restarts the repeat timer. It needs MusicService.tts to exist already;
     * otherwise the failure is printed and nothing is queued.
     */
    public void speakChapter() {
        try {
            MusicService.tts.setPitch((float) pitchRate);
            Log.d("pitch", "" + pitchRate);
            MusicService.tts.setSpeechRate((float) speechRate);
            MusicService.verseCache = new HashMap();
            if (MusicService.tts.isSpeaking()) {
                MusicService.tts.stop();
                MusicService.tts.shutdown();
            }
            // Uses the static indices, so callers must update chapterIndex before calling, as
            // RepeatTask does.
            StringBuilder verseString = buildVerseText(bookIndex, chapterIndex, verseIndex);
            StringTokenizer verseTokens = new StringTokenizer(verseString.toString(), "~");
            while (verseTokens.hasMoreTokens()) {
                // QUEUE_ADD appends, so the verses play in order, one after another.
                MusicService.tts.speak(verseTokens.nextToken(), TextToSpeech.QUEUE_ADD, null);
            }
            if (repeatTimer != null) {
                repeatTimer.cancel();
                repeatTimer = null;
            }
            // The first check comes 20 seconds after queuing, then every 20 seconds.
            repeatTimer = new Timer();
            repeatTimer.schedule(new RepeatTask(this, txtOkToggle, "Repeat"), 20000, 20000);
            "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED".toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Every 20 seconds: once speech has ended, moves to the next chapter and speaks it
    private class RepeatTask extends TimerTask {
        /**
         * Only used to post the timer's work onto the main thread.
         */
        private final ToggleButton toggle;

        public RepeatTask(Context ctx, ToggleButton toggle, String type) {
            new AudioBibleActivity();
            this.toggle = toggle;
        }

        public void run() {
            // TimerTask runs on the timer's own thread, so the spinner and speech calls are posted
            // to the main thread through the toggle.
            this.toggle.post(new Runnable() {
                public void run() {
                    try {
                        // Moving the spinner also fires the chapter spinner listener, which
                        // reloads the verse numbers and the verse list for the new position. Stops
                        // at the book's last chapter.
                        if (!MusicService.tts.isSpeaking() && AudioBibleActivity.this.chapterSpinner.getSelectedItemPosition() + 1 < AudioBibleActivity.this.chapterSpinner.getCount()) {
                            AudioBibleActivity.this.chapterSpinner.setSelection(AudioBibleActivity.this.chapterSpinner.getSelectedItemPosition() + 1);
                            // Keeps chapterIndex in step with the spinner position just selected,
                            // e.g. position 3 and chapterIndex 4.
                            AudioBibleActivity.chapterIndex = AudioBibleActivity.chapterIndex + 1;
                            // Also cancels this timer and schedules a new one, so the next check
                            // comes 20 seconds after this chapter starts.
                            AudioBibleActivity.this.speakChapter();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            });
        }
    }
}
