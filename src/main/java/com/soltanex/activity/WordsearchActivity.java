/*
 * Runs a word search over Bible verses and lets the user act on the results they pick. The search
 * button passes the typed text to SearchTask. SearchTask queries BibleDatabase off the main
 * thread, for every book at spinner position 0 or for the chosen book otherwise, and shows the
 * rows through WordSearchAdapter together with the currently bookmarked verse texts. Results are
 * kept in verseRows as parallel column lists that are all indexed by the same row position.
 * Tapping rows toggles their selection and opens or closes a panel of five floating buttons,
 * tracked by actionsShown. Each button calls performAction with a code, which gathers and sorts
 * the selected rows and passes them to runAction to copy them, share a link, share an image,
 * toggle bookmarks or open notes.
 */
package com.soltanex.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.BaseAsyncTask;
import com.soltanex.filipinobible.R;

import app.adapter.ThemedArrayAdapter;
import app.adapter.WordSearchAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The result rows and the selection are shared state. performAction reads the adapter's selection,
 * runAction and its helpers read verseRows and selectedVerses, and most paths end by closing the
 * action panel and calling setEnabled(true) on bookSpinner.
 */
public class WordsearchActivity extends AppCompatActivity {
    LinearLayout adLayout;
    Animation fabOpenAnim;
    Animation fabCloseAnim;
    /**
     * Rebuilt after each search that finds rows and after each bookmark toggle; it holds the row
     * selection that performAction reads and that clearSelection empties.
     */
    WordSearchAdapter resultAdapter;
    ImageView searchButton;
    EditText searchInput;
    ListView resultList;
    private TextView copyLabel;
    private TextView shareLabel;
    private FloatingActionButton shareButton;
    private FloatingActionButton copyButton;
    /**
     * True while the ten panel views are open and clickable. Every close path checks it first, so
     * the close animation plays only once, and onBackPressed uses it to decide whether back only
     * closes the panel.
     */
    Boolean actionsShown = false;
    RelativeLayout wordsearchLayout;
    /**
     * Row indexes into verseRows for the current action, parsed by runAction from a '~'-joined
     * list. They are in ascending order because performAction builds that list from sorted
     * indexes.
     */
    int[] selectedVerses;
    static int verseNumber;
    /**
     * Written by SearchTask.doInBackground on the background thread with the same list that is
     * later handed to onPostExecute.
     */
    ArrayList<ArrayList<String>> searchResults;
    /**
     * Column-major: get(c) is one column and get(c).get(r) is row r. As the helpers read it,
     * column 0 is the book label, 1 the chapter, 2 the verse number, 3 the verse text and 4 the
     * book number. Each completed search replaces it.
     */
    ArrayList<ArrayList<String>> verseRows;
    /**
     * Holds the search box text as it stood when the last search finished; it is handed to
     * WordSearchAdapter on every rebuild.
     */
    String query;
    private BibleDatabase database;
    List<String> bookList;
    Spinner bookSpinner;
    /**
     * selectedIndex is the last selected row handled by performAction. selectedBook is the spinner
     * position, where 0 means all books, a value that SearchTask and loadChapters test. bookId and
     * chapterId are the values last sent to the notes screen.
     */
    int
            selectedIndex = -1,
            activeBook = -1,
            selectedBook,
            bookId = -1,
            chapterId = -1;
    /**
     * Book names from the Book string array; they follow the All Books entry in bookList.
     */
    String[] bookNames;
    boolean hasSearched;
    /**
     * Shared AdManager instance; in this class it is used only to load the banner in onCreate.
     */
    AdManager adHelper = AdManager.getInstance();

    // pref: 1 copy, 2 Facebook share, 3 image share, 4 bookmark, otherwise notes
    private void runAction(int verse, int type, String verseText, String selItems, int pref) {
        // The selection can be cleared up front because performAction has already copied it into
        // verseText and selItems.
        bookSpinner.setEnabled(true);
        resultAdapter.clearSelection();
        if (type == 2) {
            // For type 2, selItems is a '~'-joined list of row indexes such as "2~5~7~"; split
            // drops the trailing empty piece, which gives selectedVerses {2, 5, 7}.
            String[] items = selItems.split("~");
            int[] values = new int[items.length];
            for (int i = 0; i < items.length; i++) values[i] = Integer.parseInt(items[i]);
            selectedVerses = values;
        }
        // Bookmarks are toggled once per selected row through showVerse, so selecting rows 2 and 5
        // gives two toggles, two toasts and two adapter rebuilds.
        if (pref == 4) {
            if (type == 2) {
                for (int i = 0; i < selectedVerses.length; i++)
                    showVerse(selectedVerses[i]);
            } else {
                showVerse(verse);
            }
        } else
        if (pref == 3)
            openImageShare(verseText, verseNumber);
        else if (pref == 1)
            copyVerses(verseText);
        else if (pref == 2) {
            // The link is built from the first entry of selectedVerses, which the type 2 parse
            // above must already have set.
            if (type == 2)
                shareVerses(selectedVerses);
            else
                shareVerses(selectedVerses);
        } else
            openNotes(verseText);
    }

    /**
     * Builds plain text from the collected verse HTML and opens DefaultImageShareActivity with
     * that text and with the book, chapter and verse of row verse, which performAction sets to the
     * lowest selected row index.
     */
    private void openImageShare(String s, int verse) {
        bookSpinner.setEnabled(true);
        resultAdapter.clearSelection();
        String text2 = formatVerseText(s);
        // Trace for "T<br><br><b>Genesis 1:1</b><br>" plus the "<br/>" that formatVerseText
        // appends: removing "<br/>", "</b>" and "<br>" leaves "T<b>Genesis 1:1", and "<b>" then
        // becomes a newline, giving "T\nGenesis 1:1".
        String authorText = text2.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "")
                .replace("<br/>", "").replace("</b>", "").replace("<br>", "").replace("<b>", "\n").replace("<b/>", "");
        // The text must not be empty, or substring throws. Text that does not start with a digit
        // gets "00" in front, so "T\nGenesis 1:1" becomes "00T\nGenesis 1:1".
        String authorRef = authorText.substring(0, 1);
        if(!authorRef.matches("[0-9]")) {
            authorText = "00" + authorText;
        }
        // The chapter comes from column 1 and the book number from column 4 of the same row. Both
        // must parse as int, or the exception ends in performAction's catch.
        String selectedBookname = ((String)verseRows.get(1).get(verse));
        int chap =Integer.parseInt(selectedBookname);
        String selectedBookIndex = "";
        selectedBookIndex=((String)verseRows.get(4).get(verse));
        int book = Integer.parseInt(selectedBookIndex);
        Intent intent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("text", authorText);
        bundle.putInt("book",book);
        bundle.putInt("chap", chap);
        // The verse number comes from column 2 of the same row.
        bundle.putInt("verse", Integer.parseInt(verseRows.get(2).get(verse)));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the Facebook share dialog with a link built from the first selected row's book label,
     * chapter and verse number; any exception is printed and no dialog appears.
     */
    private void shareVerses(int [] selectedVerses) {
        try {
            String authorText = "";
            String verseFormattedRef = "";
            String [] verseNumberArray = new String[selectedVerses.length];
            // Each pass reads columns 3 and 2 of one selected row plus its formatVerseKey.
            // verseNumberArray keeps the verse numbers in selection order, and only entry 0
            // reaches the link.
            for (int i = 0; i < selectedVerses.length; i++) {
                authorText += (String) verseRows.get(3).get(selectedVerses[i]);  //verseText
                authorText += "<br/>";
                authorText += "<b>";
                authorText += formatVerseKey(selectedVerses[i]);
                authorText += "</b>";
                verseFormattedRef = formatVerseKey(selectedVerses[i]);
                verseNumberArray[i] = (String)verseRows.get(2).get(selectedVerses[i]);
            }
            // formatVerseKey yields "book~chapter~verse", e.g. "Genesis~1~1", giving bookName
            // "Genesis" and chapter "1"; the key is from the first selected row.
            String [] versePart = formatVerseKey(selectedVerses[0]).split("~");
            String bookName = versePart[0];
            String chapter = versePart[1];
            String urlVerse= verseNumberArray[0];
            String versionTitle = "Filipino";
            String referenceText ="This content is shared from Filipino Bible app";
            String packageUrl = "com.soltanex.filipinobible";
            // Values are encoded before concatenation; search joins book, chapter and verse with "^",
            // e.g. Genesis^1^1.
            String url = "https://share.example/appsharing.php?version="+Uri.encode(versionTitle)+"&search="+Uri.encode(bookName)+"^"+Uri.encode(chapter)+"^"+Uri.encode(urlVerse)+"&content="+Uri.encode(referenceText)+"&downversion="+Uri.encode(versionTitle)+"&link="+Uri.encode(packageUrl)+"&hl=en";
            // The share content carries only the URL, and ShareDialog.show uses this activity as
            // its host.
            ShareDialog.show(this, new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins columns 0, 1 and 2 of row verse with '~', so a row holding "Exodus", "3" and "14"
     * gives "Exodus~3~14"; shareVerses splits that back on '~'.
     */
    private String formatVerseKey(int verse) {
        String bookname = "";
        getResources().getStringArray(R.array.Book);
        bookname =((String)verseRows.get(0).get(verse)+"~"+(String)verseRows.get(1).get(verse)+"~"+(String)verseRows.get(2).get(verse));
        return bookname;
    }
    /**
     * Passes the verse numbers of the selected rows, with the book and chapter of the first one.
     */
    private void openNotes(String s) {
        bookSpinner.setEnabled(true);
        // selectedVerses[0] is the lowest selected row because the list was sorted, so book and
        // chapter come from that row even when other selected rows belong to another chapter.
        bookId = Integer.parseInt(verseRows.get(4).get(selectedVerses[0]));
        chapterId = Integer.parseInt(verseRows.get(1).get(selectedVerses[0]));
        // Verse numbers are parsed from column 2 of each selected row, in the same ascending row
        // order.
        int[] verses = new int[selectedVerses.length];
        for (int i = 0; i < selectedVerses.length; i++) verses[i] = Integer.parseInt(verseRows.get(2).get(selectedVerses[i]));
        Intent intent = new Intent(this, NotesActivity.class);
        Bundle bundle = new Bundle();
        // The notes key carries the collected verse HTML, and notes_boolean is true on every call
        // from here.
        Boolean result = true;
        bundle.putInt("book", bookId);
        bundle.putInt("chap", chapterId);
        bundle.putIntArray("verse", verses);
        bundle.putString("notes", s);
        bundle.putBoolean("notes_boolean", result);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Toggles the bookmark of row limit's verse and shows the database's message. It then rebuilds
     * the result adapter with the fresh bookmark list so the shown rows match the database, and
     * closes the action panel.
     */
    private void showVerse(int limit) {
        try {
            int book = activeBook;
            // Book number, chapter and verse number come from columns 4, 1 and 2 of the row.
            int bookNumber = Integer.parseInt(verseRows.get(4).get(limit));
            int chap = Integer.parseInt(verseRows.get(1).get(limit));
            int verse_number = Integer.parseInt(verseRows.get(2).get(limit));
            // toggleBookmark returns the text that the toast shows.
            String result = database.toggleBookmark(bookNumber, chap, verse_number, 0);
            int resultNum = result.length();
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            String line;
            ArrayList<String> verseBookmarked = new ArrayList<String>();
            // The bookmark list is read again after the toggle so verseBookmarked includes it;
            // each cursor's TB column is collected with "<br>" removed.
            List<Cursor> bookmarkedCursors = database.getBookmarkedVerses();
            try {
                for (int i = 0; i < bookmarkedCursors.size(); i++) {
                    Cursor cursor = bookmarkedCursors.get(i);
                    if (cursor.moveToFirst()) {
                        do {
                            if (AdManager.bibleLanguage == 1) {
                                line = cursor.getString(cursor.getColumnIndex("TB"));
                            } else {
                                line = cursor.getString(cursor.getColumnIndex("TB"));
                            }
                            line = line.replace("<br>", "");
                            verseBookmarked.add(line);

                        } while (cursor.moveToNext());

                    }
                }
                // The panel is closed here and again after the rebuild. The second block runs only
                // while actionsShown is still true, for example when an exception skipped this
                // first one.
                if (actionsShown == true) {
                    actionsShown = false;
                    notesButton.startAnimation(fabCloseAnim);
                    notesLabel.startAnimation(fabCloseAnim);
                    copyButton.startAnimation(fabCloseAnim);
                    copyLabel.startAnimation(fabCloseAnim);
                    shareButton.startAnimation(fabCloseAnim);
                    shareLabel.startAnimation(fabCloseAnim);
                    bookmarkButton.startAnimation(fabCloseAnim);
                    bookmarkLabel.startAnimation(fabCloseAnim);
                    fbShareButton.startAnimation(fabCloseAnim);
                    fbShareLabel.startAnimation(fabCloseAnim);
                    fbShareButton.setClickable(false);
                    fbShareLabel.setClickable(false);
                    notesButton.setClickable(false);
                    notesLabel.setClickable(false);
                    copyButton.setClickable(false);
                    copyLabel.setClickable(false);
                    shareButton.setClickable(false);
                    shareLabel.setClickable(false);
                    bookmarkButton.setClickable(false);
                    bookmarkLabel.setClickable(false);
                }
            } catch (Exception e) {
            } finally {
                // Cursors are closed even when reading fails, because the empty catch above
                // swallows the error.
                closeCursors(bookmarkedCursors);
            }
            // A new adapter built from the same verseRows and the fresh bookmark texts replaces
            // the old one on the list.
            resultAdapter = new WordSearchAdapter(this, verseRows, verseBookmarked, query);
            resultList.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();

            bookSpinner.setEnabled(true);
            if (actionsShown == true) {
                actionsShown = false;
                notesButton.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyButton.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareButton.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkButton.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                fbShareButton.startAnimation(fabCloseAnim);
                fbShareLabel.startAnimation(fabCloseAnim);
                fbShareButton.setClickable(false);
                fbShareLabel.setClickable(false);
                notesButton.setClickable(false);
                notesLabel.setClickable(false);
                copyButton.setClickable(false);
                copyLabel.setClickable(false);
                shareButton.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkButton.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Copies the selected verses as plain text to the clipboard, confirms with a toast, then
     * clears the selection and closes the action panel.
     */
    private void copyVerses(String s) {
        String verseText = "";
        // Html.fromHtml turns the markup into styled text, and string concatenation keeps only its
        // characters, so <br> becomes a line break and <b> tags disappear before the replace chain
        // below runs.
        verseText += Html.fromHtml(s);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String authorText = verseText;
        // After parsing, the chain mainly turns '~' into spaces; the tag replacements match only
        // where literal tag text is still left.
        authorText = authorText.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "")
                .replace("<br/>", "\n").replace("<b/>", "").replace("<b>", "").replace("</b>", "");
        try {
            // clipboard.setText runs only from Honeycomb on; the toast, the selection clear and
            // the panel close run on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                clipboard.setText(authorText);
            }
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Copied verse(s).", Toast.LENGTH_LONG);
            toast.show();
            bookSpinner.setEnabled(true);
            resultAdapter.clearSelection();
            if (actionsShown) {
                actionsShown = false;
                notesButton.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyButton.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareButton.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkButton.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                fbShareButton.startAnimation(fabCloseAnim);
                fbShareLabel.startAnimation(fabCloseAnim);
                fbShareButton.setClickable(false);
                fbShareLabel.setClickable(false);
                notesButton.setClickable(false);
                notesLabel.setClickable(false);
                copyButton.setClickable(false);
                copyLabel.setClickable(false);
                shareButton.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkButton.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Turns '~' into spaces and appends "<br/>", so "a~b" gives "a b<br/>". A null s throws inside
     * the try and is returned as null.
     */
    private String formatVerseText(String s) {
        try {
            s = s.replace('~', ' ');
            s += "<br/>";
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Closes every non-null cursor in the list; a null list and null entries are skipped.
     */
    private void closeCursors(List<Cursor> cursors) {
        if (cursors == null) return;
        for (Cursor c : cursors) if (c != null) c.close();
    }

    /**
     * value is the book spinner position. Position 0 is All Books, which has no chapters, so the
     * method returns at once.
     */
    private void loadChapters(int value) {
        if (value == 0) return;
        try {
            // One label per cursor row: the chapter_english string, a space and the number, so a
            // cursor with three rows gives three labels numbered 1 to 3.
            Cursor cursor = database.getChapters(value);
            final List<String> chapters = new Vector<String>();
            int i = 1;
            String main_prefix = "";
            String sub_prefix = "";
            main_prefix = getString(R.string.chapter_english);
            for (i = 1; i <= cursor.getCount(); i++) {
                sub_prefix = main_prefix;
                sub_prefix += " ";
                chapters.add(sub_prefix + i);
            }
            Context context = getSupportActionBar().getThemedContext();
            ArrayAdapter<String> adapter = new ThemedArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, chapters);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        } catch (Exception err) {

        }

    }

    /**
     * Collects the adapter's selected rows, sorts their indexes and builds one HTML block per row.
     * It passes everything to runAction as type 2 with the action code: 1 copy, 2 link share, 3
     * image share, 4 bookmark, 5 notes.
     */
    public void performAction(int action) {
        try {
            String verseText = "";
            SparseBooleanArray selected = resultAdapter.getSelectedItems();
            int count = selected.size();
            String selItems = "";
            int selItemsOrig = count;
            // Keys are appended from last to first, so keys 2, 5 and 7 give "7~5~2~", which
            // sortedIndexes puts back in ascending order.
            for (int i = selItemsOrig - 1; i >= 0; i--) {
                selItems += selected.keyAt(i) + "~";
            }

            int[] values = null;
            // With an empty selection values stays null, because sortedIndexes cannot parse an
            // empty string.
            if (!(selItems.equalsIgnoreCase("")))
                values = sortedIndexes(selItems);
            // verseNumber is static and reset on every call; only action 3 sets it, to the
            // smallest selected row index, whose book, chapter and verse openImageShare sends.
            verseNumber = 0;
            if (action==3)
            verseNumber = values [0];

            String selectedItems = "";
            // values[i] serves as the row for entry i. This matches keyAt(i) because
            // SparseBooleanArray keeps its keys ascending. Entries whose value is false are
            // skipped but still take a slot in values.
            for (int i = 0; i < selected.size(); i++) {
                if (selected.valueAt(i) == true) {
                    selectedIndex = values[i];
                    String formattedVerse = "";
                    // Each row adds its text, two breaks and a bold reference, so a row with text
                    // T, book Genesis, chapter 1 and verse 1 adds "T<br><br><b>Genesis
                    // 1:1</b><br>".
                    formattedVerse += (String) verseRows.get(3).get(selectedIndex) + "<br><br><b>";
                    formattedVerse += (String) verseRows.get(0).get(selectedIndex) + " " + (String) verseRows.get(1).get(selectedIndex);
                    formattedVerse += ":" + (String) verseRows.get(2).get(selectedIndex);
                    formattedVerse += "</b><br>";
                    verseText += formattedVerse;
                    selectedItems += selectedIndex + "~";
                }
            }
            // With type 2, runAction works from selectedItems and selectedVerses, so its first
            // argument, here the highest selected row, is not read by any action.
            runAction(selectedIndex, 2, verseText, selectedItems, action);
        } catch (Exception err) {
            // Any failure, such as an empty selection reaching the parse in runAction, is printed
            // here and no action is dispatched.
            err.printStackTrace();
        }
    }

    /**
     * Parses a '~'-joined list of ints and bubble-sorts it in ascending order. "7~5~2~" gives {2,
     * 5, 7}, a trailing '~' adds no element, and an empty or non-numeric piece throws
     * NumberFormatException.
     */
    public int[] sortedIndexes(String items) {
        String[] ids = items.split("~");
        int[] selItems = new int[ids.length];
        for (int i = 0; i < ids.length; i++) selItems[i] = Integer.parseInt(ids[i]);
        int temp;
        // After pass i the largest i+1 values sit at the end, so each inner pass stops before
        // them.
        for (int i = 0; i < selItems.length; i++) {
            for (int j = 1; j < (selItems.length - i); j++) {
                if (selItems[(j - 1)] > selItems[j]) {
                    temp = selItems[(j - 1)];
                    selItems[(j - 1)] = selItems[j];
                    selItems[j] = temp;
                }
            }
        }
        return selItems;
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back only clears the selection and closes the panel; the activity
        // stays open.
        if (actionsShown == true) {
            resultAdapter.clearSelection();
            actionsShown = false;
            notesButton.startAnimation(fabCloseAnim);
            notesLabel.startAnimation(fabCloseAnim);
            copyButton.startAnimation(fabCloseAnim);
            copyLabel.startAnimation(fabCloseAnim);
            shareButton.startAnimation(fabCloseAnim);
            shareLabel.startAnimation(fabCloseAnim);
            bookmarkButton.startAnimation(fabCloseAnim);
            bookmarkLabel.startAnimation(fabCloseAnim);
            fbShareButton.startAnimation(fabCloseAnim);
            fbShareLabel.startAnimation(fabCloseAnim);
            fbShareButton.setClickable(false);
            fbShareLabel.setClickable(false);
            notesButton.setClickable(false);
            notesLabel.setClickable(false);
            copyButton.setClickable(false);
            copyLabel.setClickable(false);
            shareButton.setClickable(false);
            shareLabel.setClickable(false);
            bookmarkButton.setClickable(false);
            bookmarkLabel.setClickable(false);
        } else {
            // Otherwise a loaded interstitial is shown first, only while the app is in the
            // foreground, and then the default back handling runs.
            if(AdManager.interstitialAd != null && AdManager.interstitialAd.isLoaded() && !AdManager.isAppInBackground(getApplicationContext())) {
                AdManager.interstitialAd.show();
            }
            super.onBackPressed();
        }
    }
    /**
     * The remaining panel buttons and labels; every handler opens or closes all ten panel views as
     * one group.
     */
    private FloatingActionButton bookmarkButton;
    private TextView fbShareLabel;
    private FloatingActionButton fbShareButton;
    private FloatingActionButton notesButton;
    private TextView notesLabel;
    private TextView bookmarkLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // All setup sits in one try, so a failure part way through leaves the later views
            // unbound and is only printed.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.searchable);

            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The action bar shows a custom title view inflated from titleview_fav in place of the
            // default title.
            final View settingsComboContainer = layoutInflater.inflate(R.layout.titleview_fav, null);
            TextView titleText = settingsComboContainer.findViewById(R.id.title);
            titleText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
            TextView textHint = findViewById(R.id.text_hint);
            textHint.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
            titleText.setTextSize(17.0F);
            titleText.setText("salita sa paghahanap");

            getSupportActionBar().setCustomView(settingsComboContainer);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // fontColor 0 gives a light action bar background; any other value gives black.
            if (AdManager.fontColor == 0)
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));
            else
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
            wordsearchLayout = findViewById(R.id.wordsearch);
            ImageView searchBackImage = findViewById(R.id.search_backimg);

            ImageView searchDashImage = findViewById(R.id.search_dashboard);
            // The back image and the dashboard image both just finish this activity.
            searchBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            searchDashImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            try {
                // The banner is placed in linear_ad; onPostExecute makes this layout visible after
                // each search.
                adLayout = findViewById(R.id.linear_ad);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // bannerNetwork "1" selects loadBannerAd, any other value loadFbBannerAd; a null
                    // bannerNetwork throws here and is caught just below.
                    if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                        adHelper.loadAdByTypeWithUnit(this, adLayout, AdManager.bannerUnitId, AdManager.bannerKind);
                    }
                    else {
                        adHelper.loadAdByType(this, adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            fbShareButton = findViewById(R.id.fbshare1);
            fbShareLabel = findViewById(R.id.fbshare2);
            notesButton = findViewById(R.id.notes1);
            notesLabel = findViewById(R.id.notes2);
            copyButton = findViewById(R.id.copy1);
            copyLabel = findViewById(R.id.copy2);
            shareButton = findViewById(R.id.share1);
            shareLabel = findViewById(R.id.share2);
            bookmarkButton = findViewById(R.id.bmark1);
            bookmarkLabel = findViewById(R.id.bmark2);
            // One shared open animation and one shared close animation are used for all ten panel
            // views.
            fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

            bookSpinner = findViewById(R.id.searchspinner_book);

            Context context = getSupportActionBar().getThemedContext();
            // Position 0 is All Books, so position p for p > 0 is bookNames[p - 1]; selectedBook
            // stores the position itself.
            bookList = new Vector<String>();
            bookList.add("All Books");
            bookNames = getResources().getStringArray(R.array.Book);


            for (int i = 0; i < bookNames.length; i++) {
                bookList.add(bookNames[i]);
            }
            bookSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the spinner; the flag only records that
                    // a touch happened.
                    spinnerTouched = true;
                    return false;
                }
            });
            bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Changing the book resets hasSearched; the result list stays as it was until
                    // the next search.
                    selectedBook = position;
                    hasSearched = false;
                    loadChapters(selectedBook);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Spinner rows use the action bar's themed context for their style.
            ArrayAdapter<String> adapter = new ThemedArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookList);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            bookSpinner.setAdapter(adapter);

            searchButton = findViewById(R.id.searchbtn);
            searchInput = findViewById(R.id.autotext);
            searchInput.setTypeface(AdManager.myriadProTypeface);
            // The database is opened here and used by SearchTask, showVerse and loadChapters, so
            // it must exist before any search runs.
            database = new BibleDatabase(WordsearchActivity.this);

            resultList = findViewById(R.id.list);
            resultList.setTextFilterEnabled(true);

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local query hides the field of the same name. The stripped text goes to
                    // the search, while onPostExecute stores the raw box text in the field for the
                    // adapter.
                    String query = searchInput.getText().toString();
                    query = query.replaceAll("<br>","");
                    query = query.replaceAll(" </b> ", "");
                    query = query.replaceAll(" <i></i> ", "");
                    // From Honeycomb on the task runs on BaseAsyncTask.executor; earlier versions
                    // use the default execute.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        new SearchTask().executeOnExecutor(BaseAsyncTask.executor, query);
                    } else {
                        new SearchTask().execute(query);
                    }
                }
            });

            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                    // The toggle runs first so getCheckedCount includes this tap. Zero selected
                    // rows closes the panel, and the first selected row opens it.
                    resultAdapter.toggleItem(position,1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (resultAdapter.getCheckedCount() == 0) {
                            actionsShown=false;
                            notesButton.startAnimation(fabCloseAnim);
                            notesLabel.startAnimation(fabCloseAnim);
                            copyButton.startAnimation(fabCloseAnim);
                            copyLabel.startAnimation(fabCloseAnim);
                            shareButton.startAnimation(fabCloseAnim);
                            shareLabel.startAnimation(fabCloseAnim);
                            bookmarkButton.startAnimation(fabCloseAnim);
                            bookmarkLabel.startAnimation(fabCloseAnim);
                            fbShareButton.startAnimation(fabCloseAnim);
                            fbShareLabel.startAnimation(fabCloseAnim);
                            fbShareButton.setClickable(false);
                            fbShareLabel.setClickable(false);
                            notesButton.setClickable(false);
                            notesLabel.setClickable(false);
                            copyButton.setClickable(false);
                            copyLabel.setClickable(false);
                            shareButton.setClickable(false);
                            shareLabel.setClickable(false);
                            bookmarkButton.setClickable(false);
                            bookmarkLabel.setClickable(false);
                        }
                        else {
                            // This guard stops further taps from replaying the open animation
                            // while the panel is already open.
                            if(!actionsShown) {
                                actionsShown = true;
                                notesButton.startAnimation(fabOpenAnim);
                                notesLabel.startAnimation(fabOpenAnim);
                                copyButton.startAnimation(fabOpenAnim);
                                copyLabel.startAnimation(fabOpenAnim);
                                shareButton.startAnimation(fabOpenAnim);
                                shareLabel.startAnimation(fabOpenAnim);
                                bookmarkButton.startAnimation(fabOpenAnim);
                                bookmarkLabel.startAnimation(fabOpenAnim);
                                fbShareButton.startAnimation(fabOpenAnim);
                                fbShareLabel.startAnimation(fabOpenAnim);
                                fbShareButton.setClickable(true);
                                fbShareLabel.setClickable(true);
                                notesButton.setClickable(true);
                                notesLabel.setClickable(true);
                                copyButton.setClickable(true);
                                copyLabel.setClickable(true);
                                shareButton.setClickable(true);
                                shareLabel.setClickable(true);
                                bookmarkButton.setClickable(true);
                                bookmarkLabel.setClickable(true);
                            }
                        }
                    } else {
                        // Same as the branch above, except that the copy button and its label are
                        // not animated, though their clickability still changes.
                        if (resultAdapter.getCheckedCount() == 0) {
                            actionsShown=false;
                            notesButton.startAnimation(fabCloseAnim);
                            notesLabel.startAnimation(fabCloseAnim);
                            shareButton.startAnimation(fabCloseAnim);
                            shareLabel.startAnimation(fabCloseAnim);
                            bookmarkButton.startAnimation(fabCloseAnim);
                            bookmarkLabel.startAnimation(fabCloseAnim);
                            fbShareButton.startAnimation(fabCloseAnim);
                            fbShareLabel.startAnimation(fabCloseAnim);
                            fbShareButton.setClickable(false);
                            fbShareLabel.setClickable(false);
                            notesButton.setClickable(false);
                            notesLabel.setClickable(false);
                            copyButton.setClickable(false);
                            copyLabel.setClickable(false);
                            shareButton.setClickable(false);
                            shareLabel.setClickable(false);
                            bookmarkButton.setClickable(false);
                            bookmarkLabel.setClickable(false);
                        }
                        else {
                            if(!actionsShown) {
                                actionsShown = true;
                                notesButton.startAnimation(fabOpenAnim);
                                notesLabel.startAnimation(fabOpenAnim);
                                shareButton.startAnimation(fabOpenAnim);
                                shareLabel.startAnimation(fabOpenAnim);
                                bookmarkButton.startAnimation(fabOpenAnim);
                                bookmarkLabel.startAnimation(fabOpenAnim);
                                fbShareButton.startAnimation(fabOpenAnim);
                                fbShareLabel.startAnimation(fabOpenAnim);
                                fbShareButton.setClickable(true);
                                fbShareLabel.setClickable(true);
                                notesButton.setClickable(true);
                                notesLabel.setClickable(true);
                                copyButton.setClickable(true);
                                copyLabel.setClickable(true);
                                shareButton.setClickable(true);
                                shareLabel.setClickable(true);
                                bookmarkButton.setClickable(true);
                                bookmarkLabel.setClickable(true);
                            }
                        }
                    }
                }
            });
            // Codes sent to performAction: notes 5, copy 1, share 3 (image share), bookmark 4,
            // Facebook share 2.
            notesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            fbShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        performAction(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // fontColor 1 also turns the top layout black; 0 uses white and any other value
            // default_bg.
            RelativeLayout rellout= findViewById(R.id.top);
            if (AdManager.fontColor == 0)
                wordsearchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            else if (AdManager.fontColor == 1) {
                wordsearchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                rellout.setBackgroundColor(Color.BLACK);
            }
            else {
                wordsearchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // The background is recomputed from AdManager.fontColor on every resume, without the top
        // layout colour that onCreate sets.
        super.onResume();
        try {
            if (AdManager.fontColor == 0)
                wordsearchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            else if (AdManager.fontColor == 1) {
                wordsearchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }
            else {
                wordsearchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If setting the background fails, for example because onCreate stopped before
            // wordsearchLayout was bound, the panel reset below is skipped.
            return;
        }
        try {
            // After returning from copy, share or notes the panel is found closed and the buttons
            // are not clickable.
            if (actionsShown) {
                actionsShown = false;
                notesButton.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyButton.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareButton.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkButton.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                fbShareButton.startAnimation(fabCloseAnim);
                fbShareLabel.startAnimation(fabCloseAnim);
                fbShareButton.setClickable(false);
                fbShareLabel.setClickable(false);
                notesButton.setClickable(false);
                notesLabel.setClickable(false);
                copyButton.setClickable(false);
                copyLabel.setClickable(false);
                shareButton.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkButton.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception ex) {
        }
    }
    /**
     * Runs one search: onPreExecute shows a progress dialog on the main thread, doInBackground
     * queries off that thread, and onPostExecute puts the results and the bookmark list on screen
     * on the main thread.
     */
    class SearchTask extends BaseAsyncTask<String, Integer, ArrayList<ArrayList<String>>> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... queries) {
            Log.d("DoINBackGround", "On doInBackground...");
            // selectedBook 0 is All Books and searches everything; any other spinner position is
            // passed to searchBibleInBook as the book.
            if (selectedBook != 0) {
                searchResults = database.searchBibleInBook(queries[0], selectedBook);
            } else {
                searchResults = database.searchBible(queries[0]);
            }
            return searchResults;
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<String>> results) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // verseRows now refers to the same list as results, so later actions index into the
            // rows the adapter shows.
            verseRows = new ArrayList<ArrayList<String>>();
            verseRows = results;

            String queryText = searchInput.getText().toString();
            ArrayList<String> text = new ArrayList<String>();
            // Bookmark texts are collected the same way as in showVerse, with "<br>" removed, and
            // handed to the adapter.
            List<Cursor> bookmarkedCursors = database.getBookmarkedVerses();

            try {
                for (int j = 0; j < bookmarkedCursors.size(); j++) {
                    Cursor cursor = bookmarkedCursors.get(j);
                    if (cursor.moveToFirst()) {
                        do {
                            String line;
                            if (AdManager.bibleLanguage == 1) {
                                line = cursor.getString(cursor.getColumnIndex("TB"));
                                line = line.replace("<br>", "");
                            } else {
                                line = cursor.getString(cursor.getColumnIndex("TB"));
                                line = line.replace("<br>", "");
                            }
                            text.add(line);

                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
            } finally {
                closeCursors(bookmarkedCursors);
            }
            // The field takes the raw box text, not the stripped string that was searched.
            query = searchInput.getText().toString();
            hasSearched = true;
            // With no results, the list is emptied and the user is told.
            if (results.size() != 0) {
                resultAdapter = new WordSearchAdapter(WordsearchActivity.this, results, text, query);
                resultList.setAdapter(resultAdapter);
            } else {
                // resultAdapter keeps the previous adapter in this branch, so the selection calls
                // below act on that one.
                resultList.setAdapter(null);
                Toast.makeText(getApplicationContext(), "No verse found.", Toast.LENGTH_LONG).show();
            }
            // The banner becomes visible and the keyboard is hidden after every search, with or
            // without results.
            adLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            try {
                // A panel still open from the previous results is closed, and clearSelection runs
                // on whatever resultAdapter now holds.
                if (actionsShown) {
                    actionsShown = false;
                    resultAdapter.clearSelection();
                    notesButton.startAnimation(fabCloseAnim);
                    notesLabel.startAnimation(fabCloseAnim);
                    copyButton.startAnimation(fabCloseAnim);
                    copyLabel.startAnimation(fabCloseAnim);
                    shareButton.startAnimation(fabCloseAnim);
                    shareLabel.startAnimation(fabCloseAnim);
                    bookmarkButton.startAnimation(fabCloseAnim);
                    bookmarkLabel.startAnimation(fabCloseAnim);
                    fbShareButton.startAnimation(fabCloseAnim);
                    fbShareLabel.startAnimation(fabCloseAnim);
                    fbShareButton.setClickable(false);
                    fbShareLabel.setClickable(false);
                    notesButton.setClickable(false);
                    notesLabel.setClickable(false);
                    copyButton.setClickable(false);
                    copyLabel.setClickable(false);
                    shareButton.setClickable(false);
                    shareLabel.setClickable(false);
                    bookmarkButton.setClickable(false);
                    bookmarkLabel.setClickable(false);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.d("You are in progress update ... " + progress[0], null);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is cancelable, but cancelling only dismisses it; the search keeps running
            // and onPostExecute still fills the list.
            progressDialog = new ProgressDialog(WordsearchActivity.this);
            progressDialog.setTitle("Please wait..");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Set true by the book spinner's touch listener in onCreate; nothing in this class sets it
     * back.
     */
    public static boolean spinnerTouched;

}
