package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.adapter.BookAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import java.util.Locale;

/**
 * Reader screen for a book of the Bible. It implements TextToSpeech.OnInitListener so that onInit
 * is called once the speech engine created in onCreate is ready. The NewApi lint check is turned
 * off for the whole class, so the sdkVersion checks in onResume are the only guard around the
 * newer background call.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Compared with Build.VERSION_CODES.JELLY_BEAN in onResume to choose between
     * setBackgroundDrawable and setBackground.
     */
    int sdkVersion;
    int chapterIndex;
    private FloatingActionButton colorFab;
    View bottomPanel;
    ImageView backgroundImage;
    Toolbar toolbar;
    ViewPager viewPager;
    String[] bookNames2, bookNames3;
    LinearLayout bottomBar, adContainer;
    private DrawerLayout drawerLayout;

    int lastBook2;
    ListView drawerList;
    private RelativeLayout actionRow1, actionRow2, actionRow3, actionRow4, actionRow5, actionRow6,
            actionRow7, actionRow8, actionRow9, actionRow10;
    RelativeLayout contentFrame, headerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * A boxed Boolean. onResume unboxes it, so it must be non-null by the first resume. Otherwise
     * unboxing throws and the outer catch skips the whole colour refresh.
     */
    Boolean actionModeActive;
    private TextView labelShare, labelCopy, labelBookmark, fontLabelTwo, colorLabel, labelHighlight, audioLabel,
            daylightLabel, bookmarkChapterLabel, highlightLabel;
    private FloatingActionButton copyFab, copyFab2, bookmarkFab, fabFont, bookmarkFab3, audioFab, bookmarkFab2, dictionaryFab, bookmarkChapterFab;
    // Database handler
    private BibleDatabase dbHelper;
    private int bookIndex;
    private Cursor chapterCursor, verseCursor;
    ImageButton backButton;
    ImageView backButtonImage;
    TextToSpeech textToSpeech;
    private ProgressBar progressBar;
    Animation fadeAnimation;
    RelativeLayout bottomLayout;
    ToggleButton audioToggle, speakToggle;
    Switch dayNightSwitch;
    Button actionButton;
    View colorPanel;
    /**
     * Handles taps on the book list in the left drawer.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                if (drawerLayout.e(Gravity.LEFT))
                    drawerLayout.a(Gravity.LEFT);
                // Clears the stored verse selection before the new book loads.
                selectedVerse2 = -1;
                // List positions start at 0 and the value passed on starts at 1, so the first row
                // (position 0) loads book 1.
                loadBook(position + 1);

            } catch (Exception e) {
                // A failure is only logged, so the drawer state and the current book can stay as
                // they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each stage has its own try, so an exception in one stage does not stop the later stages
        // from running.
        try {
            setContentView(R.layout.activity_bible);

            bottomBar = (LinearLayout) findViewById(R.id.topLayout1);
            audioToggle = (ToggleButton) findViewById(R.id.audioTglBtn);
            contentFrame = (RelativeLayout) findViewById(R.id.content_frame);
            adContainer = (LinearLayout) findViewById(R.id.linear_ad);

            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            bookNames2 = getResources()
                    .getStringArray(R.array.Book);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ListView) findViewById(R.id.left_drawer);
            actionRow1 = (RelativeLayout) findViewById(R.id.chapter_layout);
            actionRow2 = (RelativeLayout) findViewById(R.id.verse_play);
            actionRow3 = (RelativeLayout) findViewById(R.id.notes_layout);
            actionRow4 = (RelativeLayout) findViewById(R.id.bmark_layout);
            actionRow5 = (RelativeLayout) findViewById(R.id.bmarkFull_layout);
            actionRow6 = (RelativeLayout) findViewById(R.id.share_layout);
            headerLayout = (RelativeLayout) findViewById(R.id.topLayout);
            actionRow7 = (RelativeLayout) findViewById(R.id.fbshare_layout);
            actionRow8 = (RelativeLayout) findViewById(R.id.copy_layout);
            actionRow9 = (RelativeLayout) findViewById(R.id.image_layout);
            actionRow10 = (RelativeLayout) findViewById(R.id.more_Layout);
            // Full book list for the drawer. It is kept apart from bookNames2, which is read from
            // R.array.Book.
            String[] bookNamesAll = getResources().getStringArray(R.array.BookAll);

            backButtonImage = (ImageView) findViewById(R.id.setting_btn);
            // Apply the night or day colours.
            if (AdManager.fontColor == 1) {
                backButtonImage.setBackgroundColor(Color.BLACK);
                bottomBar.setBackgroundColor(Color.BLACK);
                // actionButton, toolbar, bottomLayout and viewPager must be assigned before this
                // point. A null one throws here, and the catch then skips the drawer adapter and
                // click listener set up below.
                actionButton.setBackgroundColor(Color.BLACK);
                actionButton.setTextColor(Color.WHITE);
                toolbar.setBackgroundColor(Color.BLACK);
                headerLayout.setBackgroundColor(Color.BLACK);
                toolbar.setBackgroundColor(Color.BLACK);
                bottomLayout.setBackgroundColor(Color.BLACK);
                viewPager.setBackgroundColor(Color.BLACK);
            } else if (AdManager.fontColor == 0) {
                bottomBar.setBackgroundColor(Color.WHITE);
                actionButton.setBackgroundColor(Color.WHITE);
                actionButton.setTextColor(Color.BLACK);
                headerLayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
                toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
                backButtonImage.setBackgroundColor(Color.parseColor("#d2e6ff"));
                bottomLayout.setBackgroundColor(Color.WHITE);
                bottomBar.setBackgroundColor(Color.WHITE);
                viewPager.setBackgroundColor(Color.WHITE);
            }

            if (AdManager.fontColor == 0) {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.white));
            } else if (AdManager.fontColor == 1) {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.black));
            }
            // Rows use R.layout.list_view_item_row. The drawer position passed to
            // DrawerItemClickListener indexes this same array.
            BookAdapter bookAdapter = new BookAdapter(this,
                    R.layout.list_view_item_row, bookNamesAll);

            drawerList.setAdapter(bookAdapter);
            drawerList
                    .setOnItemClickListener(new DrawerItemClickListener());

            drawerLayout.a(drawerToggle);
            setupDrawerToggle();
            ImageView imgView = (ImageView)findViewById(R.id.tick_img);
            dayNightSwitch = (Switch)findViewById(R.id.switchButton);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The engine starts asynchronously. It can speak only after onInit reports SUCCESS.
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
            colorPanel = findViewById(R.id.indlated_moreLayout);
            // Toggles reading the chapter aloud
            audioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The branch depends on whether the engine is speaking, not on isChecked, so
                    // the toggle is set back to match the real speech state.
                    if (textToSpeech.isSpeaking()){
                        textToSpeech.stop();
                        audioToggle.setChecked(false);
                    }
                    else{
                        speakChapter();
                        audioToggle.setChecked(true);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // super.onDestroy runs first. If it throws, the catch skips closing the cursors, the
            // database and the speech engine.
            super.onDestroy();
            if (chapterCursor != null)
                chapterCursor.close();
            if (verseCursor != null)
                verseCursor.close();
            if (dbHelper != null)
                dbHelper.close();
            // onStop may already have shut this engine down, so the stop and shutdown here can run
            // a second time on the same instance.
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onInit(int status) {
        String text = "";
        try {

            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    text = "This Language is not supported";
                    Log.e("TTS", text);
                } else {
                    // Activate the button
                    if (speakToggle != null) {
                        speakToggle.setEnabled(true);
                    }

                }
            } else {
                text = "Initilization Failed!";
                Log.e("TTS", text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // When the drawer toggle handles the item, an open drawer is closed and the event is
            // consumed. A null drawerToggle throws, and the catch falls through to the default
            // handling.
            if (drawerToggle.onOptionsItemSelected(item)) {
                if (drawerLayout.e(Gravity.LEFT)) {
                    drawerLayout.a(Gravity.LEFT);
                }

                return true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the overlay reset and the colours follow any
        // change made to AdManager.fontColor while the screen was away.
        try {
            super.onResume();
            // Same steps as hideOverlaysAndReset. An action panel left open when the screen was
            // left is closed on return.
            if (actionModeActive) {
                actionModeActive = false;
                copyFab.startAnimation(fadeAnimation);
                labelShare.startAnimation(fadeAnimation);
                copyFab2.startAnimation(fadeAnimation);
                labelCopy.startAnimation(fadeAnimation);
                bookmarkFab.startAnimation(fadeAnimation);
                labelBookmark.startAnimation(fadeAnimation);
                fabFont.startAnimation(fadeAnimation);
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
                // The faded views are made unclickable so they take no taps after hiding.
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
                fabFont.setClickable(false);
                fontLabelTwo.setClickable(false);
                colorFab.setClickable(false);
                colorLabel.setClickable(false);
                bookmarkFab3.setClickable(false);
                labelHighlight.setClickable(false);
                if (viewPager != null) {
                    // Swiping is allowed again once the overlay is gone.
                    viewPager.setEnabled(true);
                }

            }
            // First pass: plain colours for 0 and 1, the same as in onCreate. The pass below then
            // overrides the action button and content frame, and also covers fontColor 2.
            try {
                if (AdManager.fontColor == 1) {
                    backButtonImage.setBackgroundColor(Color.BLACK);
                    bottomBar.setBackgroundColor(Color.BLACK);
                    actionButton.setBackgroundColor(Color.BLACK);
                    actionButton.setTextColor(Color.WHITE);
                    toolbar.setBackgroundColor(Color.BLACK);
                    headerLayout.setBackgroundColor(Color.BLACK);
                    toolbar.setBackgroundColor(Color.BLACK);
                    bottomLayout.setBackgroundColor(Color.BLACK);
                    viewPager.setBackgroundColor(Color.BLACK);
                } else if (AdManager.fontColor == 0) {
                    bottomBar.setBackgroundColor(Color.WHITE);
                    actionButton.setBackgroundColor(Color.WHITE);
                    actionButton.setTextColor(Color.BLACK);
                    headerLayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
                    toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
                    backButtonImage.setBackgroundColor(Color.parseColor("#d2e6ff"));
                    bottomLayout.setBackgroundColor(Color.WHITE);
                    bottomBar.setBackgroundColor(Color.WHITE);
                    viewPager.setBackgroundColor(Color.WHITE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (AdManager.fontColor == 1) {
                    try {
                        // setBackground exists only from API 16. Older releases need the
                        // deprecated setBackgroundDrawable.
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
                            actionButton.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.border_night_selector));
                        else
                            actionButton.setBackground(getResources()
                                    .getDrawable(R.drawable.border_night_selector));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    contentFrame.setBackgroundColor(ContextCompat.getColor(this,
                            R.color.black));
                    actionButton.setTextColor(ContextCompat.getColor(this,
                            R.color.white));
                    try {
                        // The XML selector replaces the plain text colour set just above. If
                        // parsing throws, the plain colour stays.
                        XmlResourceParser xrp = getResources().getXml(
                                R.color.txtnight_selector);
                        ColorStateList csl = ColorStateList
                                .createFromXml(getResources(), xrp);
                        actionButton.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

                }

                if (AdManager.fontColor == 0) {
                    contentFrame.setBackgroundColor(Color.WHITE);
                    actionButton.setTextColor(ContextCompat.getColor(this,
                            R.color.black));
                    try {
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
                            actionButton.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.border_selector));
                        else
                            actionButton.setBackground(getResources()
                                    .getDrawable(R.drawable.border_selector));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        XmlResourceParser xrp = getResources().getXml(
                                R.color.txtcolorday_selector);
                        ColorStateList csl = ColorStateList
                                .createFromXml(getResources(), xrp);
                        actionButton.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // fontColor 2 uses the default_bg and default_color resources with the day border
                // and text selectors.
                if (AdManager.fontColor == 2) {
                    contentFrame.setBackgroundColor(ContextCompat.getColor(this,
                            R.color.default_bg));
                    actionButton.setTextColor(ContextCompat.getColor(this,
                            R.color.default_color));
                    try {
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN)
                            actionButton.setBackgroundResource(R.drawable.border_selector);
                        else
                            actionButton.setBackground(getResources()
                                    .getDrawable(R.drawable.border_selector));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        XmlResourceParser xrp = getResources().getXml(R.color.txtcolorday_selector);
                        ColorStateList csl = ColorStateList
                                .createFromXml(getResources(), xrp);
                        actionButton.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AdManager.fontColor == 0) {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.white));
            } else if (AdManager.fontColor == 1) {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.black));
            } else {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.default_bg));
            }

            if (drawerList != null) {
                // Redraws the existing rows so that they pick up the new colours without
                // rebuilding the adapter.
                drawerList.invalidateViews();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Nothing is carried across a configuration change, so the new instance starts from
        // onCreate again.
        return null;
    }

    @Override
    protected void onStop() {
        // After shutdown this engine cannot speak again. A new one is created only in onCreate, so
        // speech is unavailable after a stop and restart without recreation.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onStop();

    }
    /**
     * Closes the action overlay and leaves the screen in its normal state. The flag is cleared,
     * every overlay button and label fades, all ten action rows are removed from layout and paging
     * is enabled again. Exceptions are only logged.
     */
    public void hideOverlaysAndReset(){
        try{
            actionModeActive = false;
            copyFab.startAnimation(fadeAnimation);
            labelShare.startAnimation(fadeAnimation);
            copyFab2.startAnimation(fadeAnimation);
            labelCopy.startAnimation(fadeAnimation);
            bookmarkFab.startAnimation(fadeAnimation);
            labelBookmark.startAnimation(fadeAnimation);
            fabFont.startAnimation(fadeAnimation);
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
            // Unclickable so the hidden buttons and labels ignore taps until the overlay is shown
            // again.
            bookmarkChapterFab.setClickable(false);
            bookmarkChapterLabel.setClickable(false);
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
            fabFont.setClickable(false);
            fontLabelTwo.setClickable(false);
            colorFab.setClickable(false);
            colorLabel.setClickable(false);
            bookmarkFab3.setClickable(false);
            labelHighlight.setClickable(false);
            if (viewPager != null)
                viewPager.setEnabled(true);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    //Hide the overlay action buttons
    public void hideOverlays(){
        copyFab.startAnimation(fadeAnimation);
        labelShare.startAnimation(fadeAnimation);
        copyFab2.startAnimation(fadeAnimation);
        labelCopy.startAnimation(fadeAnimation);
        bookmarkFab.startAnimation(fadeAnimation);
        labelBookmark.startAnimation(fadeAnimation);
        fabFont.startAnimation(fadeAnimation);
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
        bookmarkChapterFab.setClickable(false);
        bookmarkChapterLabel.setClickable(false);
        actionRow1.setVisibility(View.GONE);actionRow2.setVisibility(View.GONE);actionRow3.setVisibility(View.GONE);
        actionRow4.setVisibility(View.GONE);actionRow5.setVisibility(View.GONE);
        actionRow6.setVisibility(View.GONE);actionRow7.setVisibility(View.GONE);
        actionRow8.setVisibility(View.GONE);actionRow9.setVisibility(View.GONE);
        actionRow10.setVisibility(View.GONE);
        bookmarkFab2.setClickable(false);highlightLabel.setClickable(false);
        dictionaryFab.setClickable(false);daylightLabel.setClickable(false);
        audioFab.setClickable(false);audioLabel.setClickable(false);
        copyFab.setClickable(false);labelShare.setClickable(false);copyFab2.setClickable(false);
        labelCopy.setClickable(false);bookmarkFab.setClickable(false);
        labelBookmark.setClickable(false);fabFont.setClickable(false);
        fontLabelTwo.setClickable(false);colorFab.setClickable(false);
        colorLabel.setClickable(false);bookmarkFab3.setClickable(false);labelHighlight.setClickable(false);
    }

}
