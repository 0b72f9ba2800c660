package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements
        TextToSpeech.OnInitListener {
    static int currentChapter;
    boolean flagEnabled;
    private FloatingActionButton colorFab;
    private TextView highlightLabel;
    private TextView labelShare;
    TextView fontSizeText;
    private TextView labelCopy;
    public int fontSizeOption;
    private TextView labelBookmark;
    private TextView labelHighlight;
    private TextView bookmarkChapterLabel;
    private TextView audioLabel;
    private TextView daylightLabel;
    int bookNameLength;
    private TextView fontLabelTwo;
    private TextView colorLabel;
    ImageButton backButton;
    ImageButton buttonShare;
    ImageButton buttonNotes;
    Animation fadeAnimation;
    ChapterPagerAdapter pagerAdapter;
    private Cursor verseCursor;
    TextToSpeech textToSpeech;
    private Cursor chapterCursor;
    private BibleDatabase dbHelper;
    private RelativeLayout actionRow1;
    private RelativeLayout actionRow2;
    private int bookIndex;
    private RelativeLayout actionRow3;
    private RelativeLayout actionRow4;
    private RelativeLayout actionRow5;
    ViewPager viewPager;
    private RelativeLayout actionRow6;
    private RelativeLayout actionRow7;
    private RelativeLayout actionRow8;
    private RelativeLayout actionRow9;
    Button actionButton;
    private RelativeLayout actionRow10;
    private FloatingActionButton audioFab;
    RelativeLayout backgroundHeader;
    private FloatingActionButton copyFab;
    CustomSpinner bookSpinner;
    private FloatingActionButton dictionaryFab;
    CustomSpinner chapterSpinner;
    private FloatingActionButton copyFab2;
    ImageView headerImage;
    private FloatingActionButton bookmarkFab;
    private FloatingActionButton bookmarkFab2;
    String[] bookNames3;
    private FloatingActionButton bookmarkFab3;
    private FloatingActionButton bookmarkChapterFab;
    private FloatingActionButton fontSizeFab;
    int lastBook;
    Boolean actionModeActive;
    AdManager fontManager;
    String currentTitle;

    /** Closes the floating action menu if open, then loads the first chapter of the given book. */
    private void loadBook(int b) {
        // Holds no state; actionModeActive must be non-null, or the unboxing below throws and the
        // catch skips the book load.
        Boolean open = false;

        try {

            if (actionModeActive) {
                actionModeActive = false;
                // Each button and its label get the fade before their rows are hidden.
                copyFab.startAnimation(fadeAnimation);
                labelShare.startAnimation(fadeAnimation);
                copyFab2.startAnimation(fadeAnimation);
                labelCopy.startAnimation(fadeAnimation);
                bookmarkFab.startAnimation(fadeAnimation);
                labelBookmark.startAnimation(fadeAnimation);

                fontSizeFab.startAnimation(fadeAnimation);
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
                // Hidden buttons are also made unclickable so the closed menu takes no taps.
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
                fontSizeFab.setClickable(false);
                fontLabelTwo.setClickable(false);
                colorFab.setClickable(false);
                colorLabel.setClickable(false);
                bookmarkFab3.setClickable(false);
                labelHighlight.setClickable(false);
                if (viewPager != null) {
                    // The pager is turned back on once the menu is closed.
                    viewPager.setEnabled(true);
                }
            }

            // Book numbers are 1-based, so book b's name is at bookNames3[b - 1]; zero or a
            // negative b only closes the menu.
            if (b > 0) {
                bookIndex = b;
                bookNameLength = bookNames3[bookIndex - 1].length();

                // Long book names get a smaller title font
                if (bookNameLength < 15) {
                    actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                } else {
                      actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                }

                // Every book opens at chapter 1, so the title is the name followed by " 1".
                actionButton.setText(bookNames3[bookIndex - 1] + " " + 1);
                // currentChapter is static, so this value is shared by every instance of the
                // activity.
                currentChapter = 1;
                Cursor chapterCursorNew = dbHelper.getChapters(b);
                // Both cursors are assigned before saveReadingPosition and setupViewPager(1) run.
                verseCursor = dbHelper.getBibleVerses(b, 1, -1);
                chapterCursor = chapterCursorNew;

                saveReadingPosition();
                setupViewPager(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDayTheme() {

        try {
            fontManager.setFontColor(this, 0);

            SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings2.edit();
            // Day is fontcolor 0 with daynight false; commit writes synchronously before
            // returning.
            editor.putInt("fontcolor", 0);
            editor.putBoolean("daynight", false);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setSepiaTheme() {
        try {
            // The selection is changed only when buttonNotes is not already selected.
            if (buttonNotes.isSelected()) {

            } else {
                buttonNotes.setSelected(true);
                backButton.setSelected(false);
                buttonShare.setSelected(false);
            }
            // Sepia is fontcolor 2; unlike day and night it leaves the saved daynight flag
            // unchanged.
            fontManager.setFontColor(this, 2);

            SharedPreferences settings3 = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings3.edit();
            editor.putInt("fontcolor", 2);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNightTheme() {
        try {
            // Night is fontcolor 1 with daynight true, the counterpart of setDayTheme.
            fontManager.setFontColor(this, 1);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("fontcolor", 1);
            editor.putBoolean("daynight", true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void increaseFontSize() {
        try {
            // The size grows in steps of 2 up to 30: 28 becomes 30, but at 30 the new 32 is
            // rejected and nothing is applied, saved or shown.
            int newFontSize = AdManager.fontSize + 2;
            if (newFontSize <= 30) {
                fontManager.setFontSize(this,
                        newFontSize, fontSizeOption);
                onResume();
                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("fontsize", newFontSize);
                editor.commit();
                // The label shows only the number, with no unit.
                fontSizeText.setText("" + newFontSize + "");
            }

            // Re-attach the adapter so the pages redraw with the new size
            if (viewPager != null) {
                // setAdapter does not keep the current page, so the position is read first and
                // restored afterwards; this runs even when the size did not change.
                int currentPosition = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
