package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import java.util.ArrayList;

/**
 * Shows a book's chapters in a pager of verse lists. Tapping verses opens a set of action buttons
 * that work on the checked verses.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Keys are 0-based adapter positions of the checked verses. It is static, so it is shared by
     * every instance and page, and it is cleared or replaced after each action.
     */
    public static SparseBooleanArray checkedVerses;
    static String currentBookTitle;
    static int currentChapter;
    /**
     * Static so listeners bound inside any adapter instance can redraw the shown list.
     */
    public static VerseAdapter verseAdapter;

    boolean flagEnabled;
    private FloatingActionButton colorFab;
    View bottomPanel;
    private TextView highlightLabel;
    private TextView labelShare;
    private TextView labelCopy;
    private TextView labelBookmark;
    private TextView labelHighlight;
    private TextView bookmarkChapterLabel;
    private TextView audioLabel;
    private Animation fadeOutAnimation;
    private TextView daylightLabel;
    private TextView fontLabelTwo;
    private TextView colorLabel;
    ImageButton backButton;
    ToggleButton toggleButton;
    RelativeLayout chapterLayout;
    RelativeLayout fontLayout;
    View colorPanel;
    String bookName;
    Animation fabOpenAnim;
    String chapterText;
    Animation fadeAnimation;
    String blueColor;
    String pinkColor;
    String footerText;
    String bookTitle;
    String bookTitle2;
    String brownColor;
    BiblePagerAdapter adapterViewPager;
    private Cursor chapterCursor;
    String amberColor;
    int chapterId;
    String copyText;
    TextToSpeech textToSpeech;
    private Cursor verseCursor;
    String highlightText;
    private BibleDatabase dbHelper;
    String bookmarkText;
    private RelativeLayout actionRow1;
    int actionMode;
    private RelativeLayout actionRow2;
    private int bookIndex;
    private RelativeLayout actionRow3;
    private int chapterIndex;
    private RelativeLayout actionRow4;
    private RelativeLayout actionRow5;
    ViewPager vpPager;
    private RelativeLayout actionRow6;
    private RelativeLayout actionRow7;
    private RelativeLayout actionRow8;
    Toolbar toolbar;
    private RelativeLayout actionRow9;
    Button actionButton;
    private RelativeLayout actionRow10;
    String selectedStyle;
    private FloatingActionButton audioFab;
    private FloatingActionButton copyFab;
    CustomSpinner bookSpinner;
    private FloatingActionButton dictionaryFab;
    CustomSpinner chapterSpinner;
    private FloatingActionButton copyFab2;
    ImageView menuIcon;
    private FloatingActionButton bookmarkFab;
    private FloatingActionButton bookmarkFab2;
    private FloatingActionButton bookmarkFab3;
    private FloatingActionButton bookmarkChapterFab;
    ImageView backgroundImage;
    private FloatingActionButton fabFont;
    int lastBook;
    int verseIndex;
    /**
     * Reset to -1 whenever a book is chosen from the drawer.
     */
    public int selectedVerse2;
    /**
     * This is a boxed Boolean, so it must be set before the first verse tap. Testing it while null
     * throws, and the surrounding catch ends the handler.
     */
    Boolean actionModeActive;

    // Underlines text in the given colour where the hidden TextPaint API is available
    final class UnderlineColorSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;

        public UnderlineColorSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            try {
                // This calls TextPaint's setUnderlineText(int, float) by reflection, passing the
                // span colour and 10f. If the method cannot be found or invoked, the catch falls
                // back to a plain underline in the text colour.
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(tp, color, 10f);
            } catch (Exception e) {
                tp.setUnderlineText(true);
            }
        }
    }

    /**
     * Drawer rows are 0-based and books start at 1, so row 0 loads book 1. Any exception is
     * printed and the current book stays shown.
     */
    private class DrawerItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            try {

                BibleDetailActivity.this.selectedVerse2 = -1;
                if (drawerLayout.e(Gravity.LEFT)) {
                    drawerLayout.a(Gravity.LEFT);
                }
                loadBook(position + 1);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Binds one verse per row. verseNumbers and verseLabels2 are parallel lists indexed by
     * position. Each chapterVerses row holds a verse string at index 0 and its style at index 1.
     */
    public class VerseAdapter extends
            RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
        String[] verseLabels;
        ArrayList<ArrayList<String>> chapterVerses = null;
        ArrayList<String> notedVerses = null;
        Context context;
        ArrayList<String> verseNumbers;
        ArrayList<String> bookmarkedVerses;
        ArrayList<String> verseLabels2;
        public RecyclerView recyclerView;
        /**
         * Keyed by adapter position, like checkedVerses. It drives the selected-row colours.
         */
        SparseBooleanArray selectedItems;


        public class VerseViewHolder extends RecyclerView.ViewHolder {

            TextView verseText;
            ImageView bookmarkIcon;
            RelativeLayout badgeLayout;
            ImageView iconHighlight;

            public VerseViewHolder(View view) {
                super(view);

            }
        }


        /**
         * Besides styling the row, every bind sets the listeners of the activity's shared buttons
         * again, so the most recent bind's adapter handles them.
         */
        @Override
        public void onBindViewHolder(final VerseViewHolder holder,
                                     final int position) {
            holder.badgeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int itemPosition = recyclerView.e(v);
                    try {
                        onVerseTapped(itemPosition);
                        BibleDetailActivity.verseAdapter.notifyDataSetChanged();
                        selectedCount();
                        // While the bottom panel is not GONE, a tap only toggles the verse and
                        // leaves the action buttons unchanged.
                        if (bottomPanel.getVisibility() != View.GONE) {
                            return;
                        }

                        Log.d("SelectedItem", "" + BibleDetailActivity.this.lastBook);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }


                    try {
                        if (bottomPanel.getVisibility() == View.VISIBLE) {
                            bottomPanel.setVisibility(View.GONE);
                            bottomPanel.startAnimation(fadeOutAnimation);
                            bottomPanel.startAnimation(fadeOutAnimation);
                            BibleDetailActivity.this.flagEnabled = true;
                            actionButton.setEnabled(true);
                            fontLayout.setEnabled(true);
                            chapterLayout.setEnabled(true);
                            backgroundImage.setEnabled(true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // Releases below Honeycomb never animate or enable copyFab2 and labelCopy.
                        // The two branches must otherwise stay in step.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (selectedCount() != 0) {
                                // When the buttons are already open, selecting more verses must
                                // not replay the open animation.
                                if (actionModeActive) {
                                    return;
                                }

                                copyFab.startAnimation(fabOpenAnim);
                                labelShare.startAnimation(fabOpenAnim);
                                copyFab2.startAnimation(fabOpenAnim);
                                labelCopy.startAnimation(fabOpenAnim);
                                bookmarkFab.startAnimation(fabOpenAnim);
                                labelBookmark.startAnimation(fabOpenAnim);
                                fabFont.startAnimation(fabOpenAnim);
                                fontLabelTwo.startAnimation(fabOpenAnim);
                                colorFab.startAnimation(fabOpenAnim);
                                colorLabel.startAnimation(fabOpenAnim);
                                bookmarkFab3.startAnimation(fabOpenAnim);
                                labelHighlight.startAnimation(fabOpenAnim);
                                audioFab.startAnimation(fabOpenAnim);
                                audioLabel.startAnimation(fabOpenAnim);
                                dictionaryFab.startAnimation(fabOpenAnim);
                                daylightLabel.startAnimation(fabOpenAnim);
                                bookmarkFab2.startAnimation(fabOpenAnim);
                                highlightLabel.startAnimation(fabOpenAnim);
                                bookmarkChapterFab.startAnimation(fabOpenAnim);
                                bookmarkChapterLabel.startAnimation(fabOpenAnim);

                                bookmarkChapterFab.setClickable(true);
                                bookmarkChapterLabel.setClickable(true);

                                actionRow1.setVisibility(View.VISIBLE);
                                actionRow2.setVisibility(View.VISIBLE);
                                actionRow3.setVisibility(View.VISIBLE);
                                actionRow4.setVisibility(View.VISIBLE);
                                actionRow5.setVisibility(View.VISIBLE);
                                actionRow6.setVisibility(View.VISIBLE);
                                actionRow7.setVisibility(View.VISIBLE);
                                actionRow8.setVisibility(View.VISIBLE);
                                actionRow9.setVisibility(View.VISIBLE);
                                actionRow10.setVisibility(View.VISIBLE);


                                bookmarkFab2.setClickable(true);
                                highlightLabel.setClickable(true);
                                dictionaryFab.setClickable(true);
                                daylightLabel.setClickable(true);
                                audioFab.setClickable(true);
                                audioLabel.setClickable(true);
                                copyFab.setClickable(true);
                                labelShare.setClickable(true);
                                copyFab2.setClickable(true);

                                labelCopy.setClickable(true);
                                bookmarkFab.setClickable(true);
                                labelBookmark.setClickable(true);
                                fabFont.setClickable(true);
                                fontLabelTwo.setClickable(true);
                                colorFab.setClickable(true);
                                colorLabel.setClickable(true);
                                bookmarkFab3.setClickable(true);
                                labelHighlight.setClickable(true);


                                actionModeActive = true;

                                // A missing pager skips only the final disabling step. The rows
                                // and buttons are already shown.
                                if (vpPager == null) {
                                    return;
                                }
                                // The pager stays disabled while verses are selected and is
                                // enabled again when the selection becomes empty.
                                vpPager.setEnabled(false);


                            } else {
                                // An empty selection closes every action button and makes it
                                // unclickable again.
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
                                if (vpPager == null) {
                                    return;
                                }
                                vpPager.setEnabled(true);

                            }
                        } else {
                            if (selectedCount() != 0) {
                                if (actionModeActive) {
                                    return;
                                }

                                copyFab.startAnimation(fabOpenAnim);
                                labelShare.startAnimation(fabOpenAnim);

                                bookmarkFab.startAnimation(fabOpenAnim);
                                labelBookmark.startAnimation(fabOpenAnim);
                                fabFont.startAnimation(fabOpenAnim);
                                fontLabelTwo.startAnimation(fabOpenAnim);
                                colorFab.startAnimation(fabOpenAnim);
                                colorLabel.startAnimation(fabOpenAnim);
                                bookmarkFab3.startAnimation(fabOpenAnim);
                                labelHighlight.startAnimation(fabOpenAnim);
                                audioFab.startAnimation(fabOpenAnim);
                                audioLabel.startAnimation(fabOpenAnim);
                                dictionaryFab.startAnimation(fabOpenAnim);
                                daylightLabel.startAnimation(fabOpenAnim);
                                bookmarkFab2.startAnimation(fabOpenAnim);
                                highlightLabel.startAnimation(fabOpenAnim);
                                bookmarkChapterFab.startAnimation(fabOpenAnim);
                                bookmarkChapterLabel.startAnimation(fabOpenAnim);

                                bookmarkChapterFab.setClickable(true);
                                bookmarkChapterLabel.setClickable(true);

                                actionRow1.setVisibility(View.VISIBLE);
                                actionRow2.setVisibility(View.VISIBLE);
                                actionRow3.setVisibility(View.VISIBLE);
                                actionRow4.setVisibility(View.VISIBLE);
                                actionRow5.setVisibility(View.VISIBLE);
                                actionRow6.setVisibility(View.VISIBLE);
                                actionRow7.setVisibility(View.VISIBLE);
                                actionRow8.setVisibility(View.VISIBLE);
                                actionRow9.setVisibility(View.VISIBLE);
                                actionRow10.setVisibility(View.VISIBLE);

                                bookmarkFab2.setClickable(true);
                                highlightLabel.setClickable(true);
                                dictionaryFab.setClickable(true);
                                daylightLabel.setClickable(true);
                                audioFab.setClickable(true);
                                audioLabel.setClickable(true);
                                copyFab.setClickable(true);
                                labelShare.setClickable(true);

                                bookmarkFab.setClickable(true);
                                labelBookmark.setClickable(true);
                                fabFont.setClickable(true);
                                fontLabelTwo.setClickable(true);
                                colorFab.setClickable(true);
                                colorLabel.setClickable(true);
                                bookmarkFab3.setClickable(true);
                                labelHighlight.setClickable(true);


                                actionModeActive = true;

                                if (vpPager == null) {
                                    return;
                                }
                                vpPager.setEnabled(false);


                            } else {
                                actionModeActive = false;
                                copyFab.startAnimation(fadeAnimation);
                                labelShare.startAnimation(fadeAnimation);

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
                                bookmarkFab.setClickable(false);
                                labelBookmark.setClickable(false);
                                fabFont.setClickable(false);
                                fontLabelTwo.setClickable(false);
                                colorFab.setClickable(false);
                                colorLabel.setClickable(false);
                                bookmarkFab3.setClickable(false);
                                labelHighlight.setClickable(false);
                                if (vpPager == null) {
                                    return;
                                }
                                vpPager.setEnabled(true);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            try {
                bookmarkChapterFab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            // Acts only while the action buttons are open. The progress indicator
                            // is shown and hidden either way.
                            if (actionModeActive) {
                                actionModeActive = true;
                                showVerse();
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (vpPager != null) {
                                    int selected_item = vpPager.getCurrentItem();
                                    // Setting the adapter again rebuilds every page so the new
                                    // marks appear. The current item is read first and restored,
                                    // so the user stays on the same chapter instead of returning
                                    // to the first page.
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                copyFab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (actionModeActive) {
                                actionModeActive = true;

                                // Each action button passes its own code with the current checked
                                // set. The set is cleared only after the action and the overlay
                                // reset have run.
                                applyToSelectedVerses(5, checkedVerses);
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (vpPager != null) {
                                    int selected_item = vpPager.getCurrentItem();
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                copyFab2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (actionModeActive) {
                                actionModeActive = true;
                                applyToSelectedVerses(1, checkedVerses);
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (vpPager != null) {
                                    int selected_item = vpPager.getCurrentItem();
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                bookmarkFab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (actionModeActive) {
                                actionModeActive = true;

                                applyToSelectedVerses(3, checkedVerses);
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (vpPager != null) {
                                    int selected_item = vpPager.getCurrentItem();
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

                fabFont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Object sharedVerse = null;
                            String patuloy = "";
                            // Walks checkedVerses from the last key down, so the first "~" token
                            // is the highest checked position. Keys {2, 5} give "5~2~", and index
                            // 0 is "5".
                            for (int i = checkedVerses.size() - 1; i >= 0; i--) {
                                patuloy = patuloy + checkedVerses.keyAt(i) + "~";
                            }
                            // Code 7 is applied before leaving this screen. The share screen then
                            // receives the book index, currentChapter and the 1-based verse.
                            applyToSelectedVerses(7, checkedVerses);
                            // When currentBookTitle is null, "text" is put into the bundle as
                            // null.
                            if (currentBookTitle != null) {
                                sharedVerse = currentBookTitle;
                            }
                            onBackPressed();

                            // Keys are 0-based positions, so the verse sent on is one more.
                            // Position 5 becomes verse 6. With nothing checked, "patuloy" is
                            // empty, parseInt throws, and the catch prevents the share screen from
                            // starting.
                            int verseSelected = Integer.parseInt(patuloy.split("~")[0]) + 1;
                            // bookIndex and currentChapter are read after onBackPressed returns.
                            int bookSelected = bookIndex;
                            int chapterSelected = currentChapter;
                            Intent intent = new Intent(
                                    getApplicationContext(), DefaultImageShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("text", (String) sharedVerse);
                            bundle.putInt("book", bookSelected);
                            bundle.putInt("chap", chapterSelected);
                            bundle.putInt("verse", verseSelected);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
                colorFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Other overlays are closed first so only the colour panel is showing.
                            // The selection stays intact for the colour chosen next.
                            hideOverlays();
                            colorPanel.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


                bookmarkFab2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (actionModeActive) {
                                actionModeActive = true;
                                applyToSelectedVerses(2, checkedVerses);
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (vpPager != null) {
                                    int selected_item = vpPager.getCurrentItem();
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    RelativeLayout bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmaklayout);
                    LinearLayout bookmarkChapterLayout = (LinearLayout) findViewById(R.id.Bookmarkchapter_layout);
                    Button bookmarkButton = (Button) findViewById(R.id.bookmarkbutton);
                    Button deleteBookmarkButton = (Button) findViewById(R.id.delbookmarkbutton);
                    Button gotoAudioButton = (Button) findViewById(R.id.gotoaudio);
                    // Swallows taps so they do not reach the views beneath the layout
                    bookmarkChapterLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ImageView redColorView = (ImageView) findViewById(R.id.redClr);
                    ImageView colorView2 = (ImageView) findViewById(R.id.clr2);
                    ImageView colorView3 = (ImageView) findViewById(R.id.clr3);
                    ImageView colorView4 = (ImageView) findViewById(R.id.clr4);
                    ImageView colorView5 = (ImageView) findViewById(R.id.clr5);
                    ImageView colorView6 = (ImageView) findViewById(R.id.clr6);
                    ImageView colorView7 = (ImageView) findViewById(R.id.clr7);
                    ImageView colorView8 = (ImageView) findViewById(R.id.clr8);
                    ImageView colorView9 = (ImageView) findViewById(R.id.clr9);
                    ImageView colorView10 = (ImageView) findViewById(R.id.clr10);
                    ImageView colorView11 = (ImageView) findViewById(R.id.clr11);
                    ImageView colorView12 = (ImageView) findViewById(R.id.clr12);
                    redColorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Every colour and style button stores its choice in selectedStyle
                                // before applying code 6. The style must be set before that call.
                                selectedStyle = "#FFC1C1";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#FF8C69";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#6fb2e2";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#ffbdd4";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#EEDC82";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#c1c1ee";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#c2d0e7";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#ceb599";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#FFA54F";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView10.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#BC8F8F";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView11.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // This entry has eight hex digits, the #AARRGGBB form that
                                // Color.parseColor accepts, so it includes alpha. The night-mode
                                // switch has a matching case.
                                selectedStyle = "#80f032e6";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    colorView12.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "#B3C95A";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    Button underlineButton = (Button) findViewById(R.id.underline);
                    Button boldButton = (Button) findViewById(R.id.bold);
                    // The underline button shows its own text underlined as a preview of the
                    // style.
                    underlineButton.setPaintFlags(underlineButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    underlineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // "U" and "B" are the style codes that binding recognises for
                                // underline and bold.
                                selectedStyle = "U";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    boldButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                selectedStyle = "B";
                                applyToSelectedVerses(6, checkedVerses);
                                colorPanel.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                bookmarkFab3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            if (actionModeActive) {
                                actionModeActive = true;
                                applyToSelectedVerses(4, checkedVerses);
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (vpPager != null) {
                                    int selected_item = vpPager.getCurrentItem();
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                audioFab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            showProgress();
                            int bookSelected = bookIndex;
                            // "chapter" gets the pager's current page index, not currentChapter.
                            int chapterSelected = vpPager.getCurrentItem();
                            Intent intent = new Intent(context, AudioBibleActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("condition", true);
                            bundle.putInt("book", bookSelected);
                            bundle.putInt("chapter", chapterSelected);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            recyclerView.setEnabled(true);
                            chapterSpinner.setEnabled(true);
                            bookSpinner.setEnabled(true);
                            actionButton.setEnabled(true);
                            fontLayout.setEnabled(true);
                            chapterLayout.setEnabled(true);
                            backgroundImage.setEnabled(true);
                            // Fresh arrays drop every checked and selected verse before the list
                            // is redrawn.
                            BibleDetailActivity.checkedVerses = new SparseBooleanArray();
                            VerseAdapter.this.selectedItems = new SparseBooleanArray();
                            BibleDetailActivity.verseAdapter.notifyDataSetChanged();
                            // The close animation and the hiding of the action rows run only if
                            // the action buttons were open. The pager adapter is reset so each
                            // page loses its selection marks.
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
                                if (vpPager != null) {
                                    vpPager.setEnabled(true);
                                    int selected_item = vpPager.getCurrentItem();
                                    vpPager.setAdapter(adapterViewPager);
                                    vpPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Both label arrays are rebuilt from the lists on every bind.
            String[] verseLabels2 = new String[this.verseLabels2.size()];
            verseLabels2 = this.verseLabels2.toArray(verseLabels2);
            verseLabels = new String[verseNumbers.size()];
            verseLabels = verseNumbers.toArray(verseLabels);
            String currentLabel = verseLabels[position];


            try {
                // Holders are recycled, so the underline flag from an earlier bind is cleared
                // before this row's style is applied.
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                        & ~Paint.UNDERLINE_TEXT_FLAG);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // fontColor 1 gives a black background and white text, and 0 the reverse. Any other
            // value leaves the recycled view's previous colours.
            if (AdManager.fontColor == 1) {
                holder.verseText.setBackgroundColor(Color.BLACK);
            } else if (AdManager.fontColor == 0) {
                holder.verseText.setBackgroundColor(Color.WHITE);
            }

            if (AdManager.fontColor == 1) {
                holder.verseText.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (AdManager.fontColor == 0) {
                holder.verseText.setTextColor(Color.parseColor("#000000"));
            }


            try {
                if (AdManager.fontColor == 1) {
                    holder.badgeLayout.setBackgroundColor(Color
                            .parseColor("#000000"));
                } else if (AdManager.fontColor == 0) {
                    holder.badgeLayout.setBackgroundColor(Color
                            .parseColor("#FFFFFF"));
                }
                // Bookmark membership is tested against this row's label text. A bookmarked verse
                // is shown in pink text in either theme.
                if (bookmarkedVerses.contains(currentLabel)) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    if (AdManager.fontColor == 1) {
                        holder.bookmarkIcon.setColorFilter(Color.GRAY);
                        holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

                    } else {
                        holder.bookmarkIcon
                                .setColorFilter(R.color.error_message);
                        holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

                    }
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // notedVerses is matched on the same label text and toggles the second row icon.
                if (this.notedVerses.contains(currentLabel)) {
                    holder.iconHighlight.setVisibility(View.VISIBLE);

                    if (AdManager.fontColor == 1) {
                        holder.iconHighlight.setColorFilter(Color.GRAY);
                    } else {
                        holder.iconHighlight.setColorFilter(R.color.error_message);
                    }
                } else {
                    holder.iconHighlight.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The displayed text joins the two parallel lists at the same position. Both lists
            // must be at least position + 1 long.
            final String verseBefore = verseLabels2[position] + " "
                    + verseLabels[position];


            final Spannable wordtoSpan = new SpannableString(verseBefore);
            try {
                ArrayList<String> styledVerses = new ArrayList<String>();
                ArrayList<String> verseStyles = new ArrayList<String>();

                for (int m = 0; m < chapterVerses.size(); ++m) {
                    styledVerses.add(chapterVerses.get(m).get(0));
                    verseStyles.add(chapterVerses.get(m).get(1));
                }
                String[] styledVerses2 = new String[styledVerses.size()];
                styledVerses2 = styledVerses.toArray(styledVerses2);

                String[] verseStyles2 = new String[verseStyles.size()];
                verseStyles2 = verseStyles.toArray(verseStyles2);
                // Marks this row bold, underlined or coloured when a stored styled verse matches
                // it. Both sides are compared with all spaces and newlines stripped, and a match
                // needs only containment. For example, row index 2 with label "In the beginning"
                // gives "3Inthebeginning", and a stored "3 In the beginning\n" strips to the same
                // string. So stored entries have to start with the 1-based verse number followed
                // by the text.
                for (int d = 0; d < styledVerses2.length; ++d) {

                    String verseVal = styledVerses2[d];
                    // The stored styled verses carry a 1-based number, so the 0-based adapter
                    // position is shifted by one.
                    String verseVal2 = (position+1)+" "+currentLabel;
                    verseVal2 = verseVal2.trim();
                    // replaceAll takes a regex here. "\\n" matches newline characters, so a stored
                    // trailing newline is removed.
                    verseVal = verseVal.replaceAll("\\n", "");
                    verseVal = verseVal.trim();
                    verseVal = verseVal.replace(" ", "");
                    verseVal = verseVal.replace("  ", "");
                    verseVal = verseVal.replace("   ", "");
                    verseVal = verseVal.replace("    ", "");

                    verseVal2 = verseVal2.replace(" ", "");
                    verseVal2 = verseVal2.replace("  ", "");
                    verseVal2 = verseVal2.replace("   ", "");
                    verseVal2 = verseVal2.replace("    ", "");
                    if (verseVal.trim().contains(verseVal2.trim())) {
                        // Style "B" or "U" (either case) changes the whole TextView. Any other
                        // value is parsed as a colour and applied as a span over the full text.
                        if (verseStyles2[d].equalsIgnoreCase("B")) {
                            holder.verseText.setTypeface(null, Typeface.BOLD);
                        } else if (verseStyles2[d].equalsIgnoreCase("U")) {
                            holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                                    | Paint.UNDERLINE_TEXT_FLAG);
                        } else {
                            // Dark-mode counterparts of the twelve picker colours. They are
                            // reassigned on every styled match and read only by the switch below.
                            bookName = "#c15a5a";
                            footerText = "#c7a806";
                            amberColor = "#c77e38";
                            chapterText = "#bd5636";
                            bookTitle = "#676792";
                            copyText = "#855555";
                            blueColor = "#2e4049";
                            bookTitle2 = "#5f78a1";
                            highlightText = "#895686";
                            pinkColor = "#5c3333";
                            brownColor = "#74583a";
                            bookmarkText = "#73813e";


                            int currentColor = 0;
                            // fontColor 0 uses the stored colour as is, with a white underline
                            // span. Any other value draws a black underline and uses the dark
                            // counterpart.
                            if (AdManager.fontColor == 0) {
                                currentColor = Color.parseColor(verseStyles2[d]);
                                wordtoSpan.setSpan(new UnderlineColorSpan(Color.WHITE), 0,
                                        verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                wordtoSpan.setSpan(new UnderlineColorSpan(Color.BLACK), 0,
                                        verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Night mode maps each highlight colour to a darker counterpart
                                switch (verseStyles2[d]) {
                                    case "#FFC1C1":
                                        currentColor = Color.parseColor(bookName);
                                        break;
                                    case "#FF8C69":
                                        currentColor = Color.parseColor(chapterText);
                                        break;
                                    case "#6fb2e2":
                                        currentColor = Color.parseColor(blueColor);
                                        break;

                                    case "#ffbdd4":
                                        currentColor = Color.parseColor(pinkColor);
                                        break;

                                    case "#EEDC82":
                                        currentColor = Color.parseColor(footerText);
                                        break;

                                    case "#c1c1ee":
                                        currentColor = Color.parseColor(bookTitle);
                                        break;
                                    case "#c2d0e7":
                                        currentColor = Color.parseColor(bookTitle2);
                                        break;
                                    case "#ceb599":
                                        currentColor = Color.parseColor(brownColor);
                                        break;
                                    case "#FFA54F":
                                        currentColor = Color.parseColor(amberColor);
                                        break;
                                    case "#BC8F8F":
                                        currentColor = Color.parseColor(copyText);
                                        break;
                                    case "#80f032e6":

                                        currentColor = Color.parseColor(highlightText);
                                        break;
                                    case "#B3C95A":
                                        currentColor = Color.parseColor(bookmarkText);
                                        break;
                                }
                            }
                            // Background over the whole row text, from index 0 to
                            // verseBefore.length(). A style string that Color.parseColor rejects
                            // throws, and the outer catch skips the remaining matches for this
                            // row.
                            wordtoSpan.setSpan(new BackgroundColorSpan(currentColor), 0,
                                    verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Text size is in scaled pixels, so the user's system font scale also applies.
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        AdManager.fontSize);
                holder.verseText.setText(wordtoSpan);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // The row whose position equals lastBook never gets selection styling.
            if (lastBook != position) {
                // checkedVerses is keyed by adapter position. A checked row is underlined and
                // shown in orange text.
                if (checkedVerses.get(position) == true) {
                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));
                    if (AdManager.fontColor == 0) {
                        wordtoSpan.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                                verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ArrayList<String> verses2 = new ArrayList<String>();
                        ArrayList<String> versesColor = new ArrayList<String>();
                        try {
                            // Highlights are queried from the database again for each checked row
                            // in dark mode.
                            ArrayList<ArrayList<String>> highlight = dbHelper.getHighlights();

                            for (int i = 0; i < highlight.size(); ++i) {
                                verses2.add(highlight.get(i).get(0));
                                versesColor.add(highlight.get(i).get(1));
                            }
                            // Highlight rows are compared including a trailing newline. For
                            // example, the row text "3 In the beginning" is tested as "3 In the
                            // beginning\n", ignoring case.
                            String verseVal = wordtoSpan + "\n";
                            for (int f = 0; f < verses2.size(); ++f) {
                                String verseVal1 = verses2.get(f);
                                // Each pair of spaces becomes one in a single pass. "a   b" with
                                // three spaces becomes "a  b", not "a b".
                                verseVal1 = verseVal1.replace("  ", " ");
                                // On a match, a checked verse in dark mode gets a white background
                                // span, the same as in light mode.
                                if (verseVal1.equalsIgnoreCase(verseVal)) {
                                    wordtoSpan.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                                            verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }


            if (lastBook != position) {
                // Selected rows get a fixed beige background and black text over any theme
                // colours. A row that is also checked keeps the orange underline.
                if (selectedItems.get(position) == true) {
                    holder.badgeLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setTextColor(Color.parseColor("#000000"));

                    if (checkedVerses.get(position) == true) {
                        holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
                        holder.verseText.setTextColor(Color.parseColor("#f08023"));
                    }
                }
            }
            try {
                // Sets the text again after the selection spans added above, so the row shows
                // them.
                holder.verseText.setText(wordtoSpan);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

}
