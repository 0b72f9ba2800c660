package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * NewApi lint checks are off for the whole class, so every call to an API newer than the minimum
 * level needs its own version guard, like the JELLY_BEAN branches below.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Static, so the adapter is shared with code outside any one instance and stays set after this
     * activity finishes. The previous/next handlers call it without a null check.
     */
    public static VerseAdapter verseAdapter;

    int sdkVersion;

    private TextView labelShare, labelCopy, labelBookmark, labelHighlight,
            bookmarkChapterLabel, audioLabel, daylightLabel, fontLabelTwo, colorLabel, fbShareLabel;

    String currentText;

    private BibleDatabase dbHelper;

    private Cursor chapterCursor;

    int lastBook2;
    /**
     * Static and set from the 1-based chapter in initViews; every instance of this activity shares
     * it.
     */
    static int currentChapter;
    static String currentBookTitle;
    int bookNameLength;

    LinearLayout adContainer;

    /**
     * Static, so the checked-verse state is shared across instances rather than owned by one
     * activity.
     */
    public static SparseBooleanArray checkedVerses;
    Animation fadeAnimation;
    private FloatingActionButton copyFab, copyFab2, bookmarkFab,
            bookmarkFab2, audioFab, colorFab, fabFont,
            bookmarkChapterFab, verseFab, fbShareFab;
    private RelativeLayout actionRow1, actionRow2, actionRow3, actionRow4, actionRow5,
            actionRow6, actionRow7, actionRow8, actionRow9, actionRow10;

    private int chapterId;
    private int selectedVerse;
    private int bookIndex;

    public int selectedVerse2;

    Toolbar toolbar;
    Button actionButton;

    ListView drawerList;

    AdManager fontManager;

    String bookTitle;
    String[] bookNames3;

    String currentTitle;
    Boolean actionModeActive;

    boolean flagEnabled;
    int chapterCount;
    ArrayList<String> verseList;
    CustomSpinner bookSpinner, chapterSpinner;
    ImageView backgroundImage;

    /**
     * Opens the book at the tapped drawer row. Rows are 0-based and loadBook takes a 1-based book
     * number, so row 0 loads book 1.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {


                if (drawerLayout.e(Gravity.LEFT)) {
                    drawerLayout.a(Gravity.LEFT);
                }
                // Clears any verse selection so the newly loaded book opens without a highlighted
                // verse.
                selectedVerse2 = -1;
                loadBook(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the ad, resolves the starting book and chapter from the intent, then wires every
     * control. Any exception stops setup at that point and is only logged, so controls after the
     * failing step stay unwired.
     */
    private void initViews() {

        try {
            if (Build.VERSION.SDK_INT >= 9) {
                // A searchQuery of "1" selects the ad call that takes shareTitle; any other value
                // uses the small banner unit id.
                if (AdManager.searchQuery.equalsIgnoreCase("1")) {
                    fontManager.loadAdByTypeWithUnit(BibleDetailActivity.this, adContainer,
                            AdManager.shareTitle, AdManager.shareFooterExtra);
                } else {
                    fontManager.loadAdByType(BibleDetailActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.shareFooterExtra);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            TextView bookTextView = (TextView) findViewById(R.id.bookTV);
            TextView chapterTextView = (TextView) findViewById(R.id.chaptTV);

            bookTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                        Bundle bundle = new Bundle();
                        int pagePosition = viewPager.getCurrentItem();
                        int bookPosition = bookIndex;
                        // Flag 1 from the book label and flag 2 from the chapter label tell the
                        // picker which list to open. Everything else sent is the same, and both
                        // results come back under request code 1.
                        bundle.putInt("flag", 1);
                        bundle.putInt("book", bookPosition);
                        // The current pager item is sent twice, as "chap" and "pagerLastPosition".
                        bundle.putInt("chap", pagePosition);
                        bundle.putInt("pagerLastPosition", viewPager.getCurrentItem());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            chapterTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);

                        Bundle bundle = new Bundle();
                        int pagePosition = viewPager.getCurrentItem();
                        int bookPosition = bookIndex;
                        bundle.putInt("flag", 2);
                        bundle.putInt("book", bookPosition);
                        bundle.putInt("chap", pagePosition);
                        bundle.putInt("pagerLastPosition", viewPager.getCurrentItem());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            toolbar = (Toolbar) findViewById(R.id.toolbar);

            fbShareFab = (FloatingActionButton) findViewById(R.id.fbshare1);
            fbShareLabel = (TextView) findViewById(R.id.fbshare2);
            bookmarkFab = (FloatingActionButton) findViewById(R.id.notes1);
            labelShare = (TextView) findViewById(R.id.notes2);

            copyFab2 = (FloatingActionButton) findViewById(R.id.copy1);

            labelCopy = (TextView) findViewById(R.id.copy2);
            copyFab = (FloatingActionButton) findViewById(R.id.share1);
            labelBookmark = (TextView) findViewById(R.id.share2);

            bookmarkFab2 = (FloatingActionButton) findViewById(R.id.bmark1);
            labelHighlight = (TextView) findViewById(R.id.bmark2);

            bookmarkChapterFab = (FloatingActionButton) findViewById(R.id.bmarkfullcapter1);

            bookmarkChapterLabel = (TextView) findViewById(R.id.bmarkfullchapter2);

            audioFab = (FloatingActionButton) findViewById(R.id.chapter1);


            audioLabel = (TextView) findViewById(R.id.chapter2);

            verseFab = (FloatingActionButton) findViewById(R.id.verse1);
            daylightLabel = (TextView) findViewById(R.id.verse2);

            fabFont = (FloatingActionButton) findViewById(R.id.image1);

            fontLabelTwo = (TextView) findViewById(R.id.image2);

            colorFab = (FloatingActionButton) findViewById(R.id.more1);
            colorLabel = (TextView) findViewById(R.id.more2);
            fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fab_open);
            fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fab_close);

            actionButton = (Button) findViewById(R.id.title_sub);

            fadeIn = AnimationUtils.loadAnimation(this,
                    R.anim.popup_show);
            fadeOut = AnimationUtils.loadAnimation(this,
                    R.anim.popup_hide);

            chapterLayout = (RelativeLayout) findViewById(R.id.prev_rlayout);
            fontLayout = (RelativeLayout) findViewById(R.id.next_rlayout);
            bottomLayout = (RelativeLayout) findViewById(R.id.uplayout);
            bottomPanel = findViewById(R.id.inflatedsettingslayout);

            verseList2 = (ListView) findViewById(R.id.list);


            int bookNumber = -1;
            bookIndex = -1;
            chapterId = -1;
            selectedVerse = -1;

            try {

                dbHelper = new BibleDatabase(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is non-null only when the activity is recreated after a configuration change.
            // In that case the intent extras are not read again, so bookNumber stays -1 and pos
            // stays 0.
            Object retainedObject = getLastCustomNonConfigurationInstance();

            int pos = 0;
            try {
                pendingFlag = getIntent().getBooleanExtra(
                        "verseofday_check", false);

            } catch (Exception e) {
                e.printStackTrace();
            }


            if (retainedObject == null) {
                try {
                    // "Bindex" arrives as a String holding the 1-based book number. If it is
                    // missing or not numeric, bookNumber falls back to -1.
                    bookNumber = Integer.parseInt(getIntent().getExtras()
                            .getString("Bindex"));
                } catch (Exception e) {
                    e.printStackTrace();
                    bookNumber = -1;
                }

                // The verse-of-the-day path sends a 1-based "flag_verse"; subtracting 1 makes it
                // 0-based. A missing extra reads as 0 and so becomes -1, meaning no verse is
                // selected. The normal path reads "flag" with the same -1 default.
                if (pendingFlag) {
                    selectedVerse2 = getIntent().getExtras().getInt("flag_verse");
                    selectedVerse2 = selectedVerse2 - 1;
                } else {
                    selectedVerse2 = getIntent().getExtras().getInt("flag", -1);
                }

                // "Bspos" is the 1-based chapter and defaults to 1. The clamp below maps 0 or
                // negative values, and the retained-instance case, to chapter 1.
                pos = getIntent().getExtras().getInt("Bspos", 1);
            }

            bookNames3 = getResources().getStringArray(R.array.Book);


            if (pos < 1) {
                pos = 1;
            }

            // Only a positive book number sets bookIndex; otherwise it keeps the -1 assigned
            // above.
            if (bookNumber > 0) {

                bookIndex = bookNumber;
                try {
                    chapterCursor = dbHelper.getChapters(bookNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveReadingPosition();
                ArrayList<String> crs_list3 = new ArrayList<String>();
                ArrayList<String> crs_list2 = new ArrayList<String>();
                verseList = new ArrayList<String>();


            }


            audioFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    try {


                        // The chapter passed on is the pager's current item, the same value the
                        // picker receives as "chap".
                        int bk = bookIndex;

                        int ch = viewPager.getCurrentItem();

                        Intent audioIntent = new Intent(BibleDetailActivity.this,
                                AudioBibleActivity.class);


                        Bundle extras = new Bundle();
                        extras.putBoolean("condition", true);
                        extras.putInt("book", bk);
                        extras.putInt("chapter", ch);
                        audioIntent.putExtras(extras);

                        startActivity(audioIntent);


                        // These controls are all switched back on once the audio screen is opened.
                        chapterSpinner.setEnabled(true);
                        bookSpinner.setEnabled(true);
                        verseList2.setEnabled(true);
                        actionButton.setEnabled(true);
                        fontLayout.setEnabled(true);
                        chapterLayout.setEnabled(true);
                        backgroundImage.setEnabled(true);


                        // actionModeActive is a Boolean, so it must be set before this runs.
                        // Unboxing null throws, and the catch below then skips the rest of this
                        // handler.
                        if (actionModeActive) {
                            actionModeActive = false;


                            bookmarkFab.startAnimation(fadeAnimation);
                            labelShare.startAnimation(fadeAnimation);

                            copyFab2.startAnimation(fadeAnimation);
                            labelCopy.startAnimation(fadeAnimation);

                            copyFab.startAnimation(fadeAnimation);
                            labelBookmark.startAnimation(fadeAnimation);

                            fabFont.startAnimation(fadeAnimation);
                            fontLabelTwo.startAnimation(fadeAnimation);

                            colorFab.startAnimation(fadeAnimation);
                            colorLabel.startAnimation(fadeAnimation);

                            bookmarkFab2.startAnimation(fadeAnimation);
                            labelHighlight.startAnimation(fadeAnimation);

                            audioFab.startAnimation(fadeAnimation);
                            audioLabel.startAnimation(fadeAnimation);

                            verseFab.startAnimation(fadeAnimation);
                            daylightLabel.startAnimation(fadeAnimation);

                            fbShareFab.startAnimation(fadeAnimation);
                            fbShareLabel.startAnimation(fadeAnimation);

                            bookmarkChapterFab.startAnimation(fadeAnimation);
                            bookmarkChapterLabel.startAnimation(fadeAnimation);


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




                            bookmarkChapterFab.setClickable(false);
                            bookmarkChapterLabel.setClickable(false);

                            fbShareFab.setClickable(false);
                            fbShareLabel.setClickable(false);

                            verseFab.setClickable(false);
                            daylightLabel.setClickable(false);

                            audioFab.setClickable(false);
                            audioLabel.setClickable(false);

                            bookmarkFab.setClickable(false);
                            labelShare.setClickable(false);

                            copyFab2.setClickable(false);
                            labelCopy.setClickable(false);

                            copyFab.setClickable(false);
                            labelBookmark.setClickable(false);

                            fabFont.setClickable(false);
                            fontLabelTwo.setClickable(false);

                            colorFab.setClickable(false);
                            colorLabel.setClickable(false);

                            bookmarkFab2.setClickable(false);
                            labelHighlight.setClickable(false);


                            bookmarkChapterFab.startAnimation(fadeAnimation);
                            bookmarkChapterLabel.startAnimation(fadeAnimation);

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

                            // ViewPager.setAdapter resets the current item to 0, so the position
                            // is read first and restored afterwards. Setting the adapter again
                            // makes the pager rebuild its pages.
                            if (viewPager != null) {
                                viewPager.setEnabled(true);
                                int position = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(position);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            try {
                // fontColor 1 selects the night style and 0 the day style; any other value leaves
                // actionButton unchanged. In each branch the plain colour is set first, so it
                // remains if the selector below fails to load.
                if (AdManager.fontColor == 1) {

                    // night theme: light text on dark border
                    actionButton.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,
                            R.color.white));
                    try {
                        // setBackground exists only from JELLY_BEAN (API 16); earlier levels need
                        // the deprecated setBackgroundDrawable.
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                            actionButton
                                    .setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.border_night_selector));
                        } else {
                            actionButton.setBackground(getResources().getDrawable(
                                    R.drawable.border_night_selector));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        XmlResourceParser xml = getResources().getXml(
                                R.color.txtnight_selector);
                        ColorStateList cl = ColorStateList.createFromXml(
                                getResources(), xml);

                        actionButton.setTextColor(cl);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                } else if (AdManager.fontColor == 0) {

                    // day theme: dark text on light border
                    actionButton.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,
                            R.color.black));

                    try {
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                            actionButton.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.border_selector));
                        } else {
                            actionButton.setBackground(getResources().getDrawable(
                                    R.drawable.border_selector));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        XmlResourceParser xml = getResources().getXml(
                                R.color.txtcolorday_selector);

                        ColorStateList cl = ColorStateList.createFromXml(
                                getResources(), xml);

                        actionButton.setTextColor(cl);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (toolbar != null) {
                setSupportActionBar(toolbar);

                toolbar.setNavigationIcon(R.drawable.listicon_selector);

            }

            bookSpinner = (CustomSpinner) findViewById(R.id.spinner);
            chapterSpinner = (CustomSpinner) findViewById(R.id.spinnerverse);
            backgroundImage = (ImageView) findViewById(R.id.setting_btn);
            ImageView homeImageView = (ImageView) findViewById(R.id.homeImg);
            homeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent();
                        // Result code 111 tells the calling screen that the user chose Home rather
                        // than going back one step.
                        setResult(111, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            audioToggle = (ToggleButton) findViewById(R.id.audio);

            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            verseList2.setEnabled(true);

            actionButton.setEnabled(true);
            fontLayout.setEnabled(true);
            chapterLayout.setEnabled(true);
            backgroundImage.setEnabled(true);


            backgroundImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showFontOverlay();

                }
            });


            // bookNames3 is 0-based while bookIndex is 1-based, so book 1 reads bookNames3[0].
            // This line needs bookIndex to be at least 1.
            bookNameLength = bookNames3[bookIndex - 1].length();


            // Names shorter than 15 characters use 16sp; longer names drop to 12sp so the book
            // name and chapter fit on the button.
            if (bookNameLength < 15) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            // For example, bookIndex 1 with pos 3 gives the first name in the array followed by "
            // 3".
            actionButton.setText(bookNames3[bookIndex - 1] + " " + pos);

            currentChapter = pos;

            setupViewPager(pos);

            ImageView nextImage = (ImageView) findViewById(R.id.next);
            ImageView prevImage = (ImageView) findViewById(R.id.prev);

            // chapterLayout is the "previous" control (prev_rlayout). ViewPager clamps
            // setCurrentItem(-1) to 0, so a tap on the first chapter stays on it. After the page
            // changes, the checked verses are cleared and the list is redrawn.
            chapterLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {

                        if (pagerAdapter != null && viewPager != null) {

                            int position = viewPager.getCurrentItem();
                            if (position >= 0) {
                                viewPager.setCurrentItem(position - 1);
                                verseAdapter.resetChecked();
                                verseAdapter.refreshVerses();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // fontLayout is the "next" control (next_rlayout). adCount is the page count.
            // ViewPager clamps an index past the last page to count - 1, so a tap on the last
            // chapter stays on it.
            fontLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    try {

                        if (pagerAdapter != null) {
                            int adCount = pagerAdapter.getCount();
                            if (viewPager != null) {
                                int Position = viewPager.getCurrentItem();
                                if (adCount >= Position) {
                                    viewPager.setCurrentItem(Position + 1);
                                    verseAdapter.resetChecked();
                                    verseAdapter.refreshVerses();

                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openChapterList();

                }
            });

        } catch (Exception ex) {


            ex.printStackTrace();
        }
    }

    RelativeLayout bottomLayout, fontLayout, chapterLayout;
    Animation fabOpenAnim;

    private Animation fadeOut, fadeIn;
    View bottomPanel;

    ImageButton backButton;
    TextToSpeech textToSpeech;

    ChapterPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ListView verseList2;
    ToggleButton audioToggle;

    // Draws a coloured underline through the hidden TextPaint.setUnderlineText(int, float);
    // falls back to a plain underline where that method is missing.
    final class UnderlineColorSpan extends CharacterStyle implements
            UpdateAppearance {

        private final int color;

        public UnderlineColorSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {

            try {

                // The reflective lookup runs on every draw pass of the span. The colour and 10f
                // are passed straight to the hidden two-argument setUnderlineText.
                Method m = TextPaint.class.getMethod("setUnderlineText",
                        int.class, float.class);
                m.invoke(tp, color, 10f);

            } catch (Exception e) {
                // Any failure during lookup or invoke, including the method being absent on this
                // platform, ends here with the default underline.
                tp.setUnderlineText(true);
            }

        }
    }

    /**
     * Set from the "verseofday_check" extra with a default of false. It is read unboxed in
     * initViews, so it must be assigned before the retained-instance check.
     */
    Boolean pendingFlag;

}
