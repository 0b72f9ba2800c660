/*
 * Shows the user's highlighted verses in a list, lets them select rows, and offers go-to, delete
 * and share actions on the selection. onCreate loads rows from BibleDatabase.getHighlights into
 * two parallel lists, the verse text and a style code, which back HighlightAdapter; the adapter
 * draws each row and keeps the selection in a SparseBooleanArray keyed by row position. Row clicks
 * toggle that selection and switch the action buttons between hidden, single-selection and
 * multi-selection layouts. gotoVerse and prepareShare both rebuild a book, chapter and verse from
 * the first selected row's text and its stored reference, then start BibleDetailActivity or
 * DefaultImageShareActivity. confirmDelete removes rows by verse text and reloads, and the theme
 * and banner choice come from static AdManager fields.
 */
package com.soltanex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import java.io.IOException;
import java.util.ArrayList;

public class Highlight extends AppCompatActivity {

    ListView highlightList;
    /**
     * Dark-theme background colours. getView assigns them each time it draws a colour row in the
     * dark theme, and the switch there reads them.
     */
    String darkRed, darkYellow, darkOrange, darkCoral, darkIndigo, darkRose, darkSlate, steelBlue, darkPlum, darkMaroon, darkTan, darkOlive;
    /**
     * Parallel lists filled from getHighlights. verseTexts holds column 0, the verse text, which
     * is also the key removeHighlight deletes by. verseRefs holds column 1, which the adapter
     * reads as the row's style code ("B", "U" or a colour string). A row keeps the same index in
     * both lists.
     */
    ArrayList<String> verseTexts, verseRefs;
    /**
     * actionMode is true while the action buttons are shown for a selection, and onBackPressed
     * uses it to clear the selection instead of leaving. shareMode makes getSelectedText return
     * the text rather than share it.
     */
    Boolean actionMode = false, shareMode = false;
    HighlightAdapter adapter;
    /**
     * Static, so the values outlive an instance. prepareShare writes them and openShareActivity
     * sends them as extras, so prepareShare has to run first.
     */
    static int selectedBook, selectedChapter, selectedVerse;
    RelativeLayout chapterLayout, notesLayout, bookmarkLayout, contentFrame;

    TextView placeholderText, deleteText, gotoVerseText, shareText;
    FloatingActionButton deleteFab, gotoVerseFab, shareFab;

    private BibleDatabase database;
    /**
     * Stays -1 in this class; getView compares it with the row position.
     */
    int checkedPosition = -1;
    LinearLayout adLayout;
    AdManager adManager = AdManager.getInstance();

    /**
     * Builds the screen, applies the theme, loads a banner and the highlight rows, then wires the
     * listeners. The whole body sits in one try, so an exception at any step skips every later
     * step, including the listeners set below it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.highlight_layout);
            ImageView cancelBut = findViewById(R.id.title_icon);
            highlightList = findViewById(R.id.highlightlistview);

            ImageView dashBoard = findViewById(R.id.dash_board);
            chapterLayout = findViewById(R.id.chapter_layout);
            notesLayout = findViewById(R.id.notes_layout);
            bookmarkLayout = findViewById(R.id.bmark_layout);
            RelativeLayout tempLayout = findViewById(R.id.listviewLayout);
            adLayout = findViewById(R.id.linear_ad);

            RelativeLayout actionBarLayout = findViewById(R.id.actionBarLayout);
            gotoVerseFab = findViewById(R.id.gotoverseFAB);
            gotoVerseText = findViewById(R.id.gotoverseTV);
            gotoVerseText.setTypeface(AdManager.myriadProTypeface);

            deleteFab = findViewById(R.id.deleteFAB);
            deleteText = findViewById(R.id.deleteTV);
            deleteText.setTypeface(AdManager.myriadProTypeface);

            shareFab = findViewById(R.id.shareFAB);
            shareText = findViewById(R.id.shareTV);
            shareText.setTypeface(AdManager.myriadProTypeface);

            placeholderText = findViewById(R.id.placeholder_txt);
            placeholderText.setTypeface(AdManager.myriadProTypeface);
            TextView title = findViewById(R.id.l_title);

            title.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);


            Animation openFabAnime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            Animation closeFabAnime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            contentFrame = findViewById(R.id.content_frame);


            verseTexts = new ArrayList<>();
            verseRefs = new ArrayList<>();
            // If the database can't be opened, database stays null and each later database call
            // throws; the surrounding try blocks catch those throws.
            try {
                database = new BibleDatabase(this);

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // fontColor 0 is the light theme and 1 the dark theme; any other value leaves the
            // layout colours as inflated.
            if (AdManager.fontColor == 0) {
                highlightList.setBackgroundColor(Color.parseColor("#FFFFFF"));
                title.setTextColor(Color.BLACK);
                contentFrame.setBackgroundColor(Color.WHITE);

            } else if (AdManager.fontColor == 1) {
                highlightList.setBackgroundColor(Color.parseColor("#000000"));
                actionBarLayout.setBackgroundColor(Color.BLACK);
                title.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
                contentFrame.setBackgroundColor(Color.BLACK);

            }
            //ads integration

            try {
                // These rows are read only to decide which banner to load; the list's own rows are
                // read again further down.
                ArrayList<ArrayList<String>> highlightArray = database.getHighlights();
                int sizeArray = highlightArray.size();
                int sizeArray2 = highlightArray.size();

                if (sizeArray == 0 && sizeArray2 == 0) {

                    if (android.os.Build.VERSION.SDK_INT >= 9) {
                        if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                            // Only when the list is empty do bannerKind values "1" and "2"
                            // choose a different banner call.
                            if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                                adManager.loadAdMobBannerWide(getApplicationContext(), adLayout, AdManager.bannerUnitId);
                            else
                                adManager.loadAdByTypeWithUnit(this, adLayout, AdManager.bannerUnitId, AdManager.bannerKind);

                        } else {
                            if (AdManager.bannerKind.equalsIgnoreCase("1") || AdManager.bannerKind.equalsIgnoreCase("2"))
                                adManager.loadFbBanner90(this, adLayout);
                            else
                                adManager.loadAdByType(this, adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);

                        }
                    }

                } else {
                    // With rows present, the banner kind is passed unchanged to the typed loader
                    // of the chosen network.
                    if (android.os.Build.VERSION.SDK_INT >= 9) {
                        if (AdManager.bannerNetwork.equalsIgnoreCase("1"))
                            adManager.loadAdByTypeWithUnit(this, adLayout, AdManager.bannerUnitId, AdManager.bannerKind);
                        else
                            adManager.loadAdByType(this, adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The title icon and the dashboard icon both act as Back, so they first clear an
            // active selection (see onBackPressed).
            cancelBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            dashBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });

            // A second read, for the list itself. If it throws, highlightArray stays null and the
            // loop's size() call throws, which ends onCreate before any listener below is set.
            ArrayList<ArrayList<String>> highlightArray = null;
            try {
                highlightArray = database.getHighlights();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Column 0 of each row goes to verseTexts and column 1 to verseRefs, so adapter row i
            // pairs verseTexts[i] with its style code verseRefs[i].
            for (int i = 0; i < highlightArray.size(); ++i) {

                String text = highlightArray.get(i).get(0);
                verseTexts.add(text);
                text = highlightArray.get(i).get(1);
                verseRefs.add(text);

            }

            adapter = new HighlightAdapter(this, R.layout.highlight_adapter_layout, verseTexts, verseRefs);
            highlightList.setAdapter(adapter);

            // Acts only while the go-to layout is visible. A view keeps a single click listener,
            // so the listener set on chapterLayout near the end of onCreate replaces this one.
            chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (chapterLayout.getVisibility() == View.VISIBLE) {
                            gotoVerse();
                            hideActionButtons();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The FAB and its label do the same as chapterLayout; hideActionButtons runs right
            // after gotoVerse has started the reader screen.
            gotoVerseFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        gotoVerse();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            gotoVerseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        gotoVerse();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // notesLayout, deleteFab and deleteText all open the delete dialog. The dialog is
            // asynchronous, so hideActionButtons runs at once while the selection stays until the
            // user answers.
            notesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        confirmDelete();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            deleteFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        confirmDelete();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        confirmDelete();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });


            // Share clears shareMode before prepareShare, and prepareShare sets it back to true
            // while collecting text, so getSelectedText returns the text instead of sharing on its
            // own.
            bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        shareMode = false;
                        prepareShare();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            shareFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        shareMode = false;
                        prepareShare();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The share label does not hide the buttons itself; onResume hides them when the user
            // comes back from the share screen.
            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        shareMode = false;
                        prepareShare();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Replaces the earlier chapterLayout listener; this one calls gotoVerse without
            // checking visibility.
            chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        gotoVerse();
                        hideActionButtons();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });



            // Each tap toggles one position in the adapter's selection. The handler then shows or
            // hides the action buttons according to how many rows are selected.
            highlightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, final int position, long id) {
                    try{
                        // The redraw requested here runs after the handler returns, so rows show
                        // the state toggled on the next line.
                        adapter.notifyDataSetChanged();
                        // Flag 1 removes the key when a row is unchecked, so getCheckedCount
                        // equals the number of selected rows. For example, tapping rows 2 and 5
                        // gives 2, and tapping row 5 again gives 1.
                        adapter.toggleItem(position,1);
                        if (android.os.Build.VERSION.SDK_INT >= 11){

                            // actionMode stops showActionButtons from running again for every
                            // further selection; it is reset when the count drops to zero.
                            if (adapter.getCheckedCount()==0){
                                actionMode = false;
                                hideActionButtons();
                            } else{

                                if (actionMode ==false){
                                    showActionButtons();
                                    actionMode = true;
                                }
                            }

                        } else{

                            if (adapter.getCheckedCount()==0){
                                actionMode = false;
                                hideActionButtons();
                            } else{

                                if (actionMode ==false){
                                    showActionButtons();
                                    actionMode = true;
                                }
                            }

                        }

                        // One selected row shows all actions and none hides them all. Two or more
                        // hide the go-to button and make it unclickable, while delete and share
                        // stay visible.
                        SparseBooleanArray checkedItems = adapter.getCheckedItems();
                        if (checkedItems.size()==1){
                            chapterLayout.setVisibility(View.VISIBLE);
                            notesLayout.setVisibility(View.VISIBLE);
                            bookmarkLayout.setVisibility(View.VISIBLE);

                            gotoVerseFab.setVisibility(View.VISIBLE);
                            gotoVerseText.setVisibility(View.VISIBLE);
                            deleteFab.setVisibility(View.VISIBLE);
                            deleteText.setVisibility(View.VISIBLE);
                            shareFab.setVisibility(View.VISIBLE);
                            shareText.setVisibility(View.VISIBLE);
                            gotoVerseFab.setClickable(true);
                            gotoVerseText.setClickable(true);

                        }else if(checkedItems.size()==0){
                            chapterLayout.setVisibility(View.INVISIBLE);
                            notesLayout.setVisibility(View.INVISIBLE);
                            bookmarkLayout.setVisibility(View.INVISIBLE);

                            gotoVerseFab.setVisibility(View.GONE);
                            gotoVerseText.setVisibility(View.GONE);
                            deleteFab.setVisibility(View.GONE);
                            deleteText.setVisibility(View.GONE);
                            shareFab.setVisibility(View.GONE);
                            shareText.setVisibility(View.GONE);
                        }else{
                            chapterLayout.setVisibility(View.INVISIBLE);
                            notesLayout.setVisibility(View.VISIBLE);
                            bookmarkLayout.setVisibility(View.VISIBLE);
                            deleteFab.setVisibility(View.VISIBLE);
                            deleteText.setVisibility(View.VISIBLE);
                            shareFab.setVisibility(View.VISIBLE);
                            shareText.setVisibility(View.VISIBLE);
                            gotoVerseFab.setVisibility(View.GONE);
                            gotoVerseText.setVisibility(View.GONE);
                            gotoVerseFab.setClickable(false);
                            gotoVerseText.setClickable(false);
                        }

                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Span that underlines text in a given colour. updateDrawState looks up a
     * setUnderlineText(int, float) method on TextPaint by reflection and calls it with the colour
     * and a thickness of 20. If the lookup or the call throws, it falls back to the plain boolean
     * underline, drawn in the text colour.
     */
    final class UnderlineColorSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;

        public UnderlineColorSpan(final int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            try {
                TextPaint.class.getMethod("setUnderlineText", Integer.TYPE, Float.TYPE).invoke(ds, this.color, 20.0f);
            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }
    }

    /**
     * Draws rows from verseTexts with per-row styles from highlightStyles (the activity's
     * verseRefs list) and holds the selection. Under toggle flag 1, checkedItems maps only
     * selected positions to true, so its size is the selection count. reloadHighlights replaces
     * the adapter, which also empties the selection.
     */
    private class HighlightAdapter extends ArrayAdapter<String> {

        private Context context;
        ArrayList<String> verseTexts;
        ArrayList<String> highlightStyles;
        public SparseBooleanArray checkedItems;

        public HighlightAdapter(Context context, int textViewResourceId, ArrayList<String> verseTexts, ArrayList<String> highlightStyles) {
            // The superclass gets the same list object, so clearing and refilling verseTexts
            // changes what it counts as rows.
            super(context, textViewResourceId, verseTexts);
            this.verseTexts = verseTexts;
            this.highlightStyles = highlightStyles;
            this.context = context;
            this.checkedItems = new SparseBooleanArray();
            new SparseBooleanArray();
        }

        /**
         * Deleting on false, rather than storing false, keeps size() equal to the selected count
         * and makes valueAt true for every entry.
         */
        private void updateChecked(int position, boolean value) {
            try {
                if(value)
                    checkedItems.put(position, value);
                else
                    checkedItems.delete(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only ever adds. A value of false leaves any existing entry as it is, so flag 2 can
         * select a row but never deselect it.
         */
        private void markChecked(int position, boolean value) {
            try {
                if(value)
                    checkedItems.put(position, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public SparseBooleanArray getCheckedItems() {
            return checkedItems;
        }

        /**
         * Flag 1 toggles the row, flag 2 only selects it, and any other flag does nothing. A
         * missing key reads as false, so the first toggle of a row selects it.
         */
        public void toggleItem(int position, int flag) {
            try {
                if(flag == 1)
                    updateChecked(position, !checkedItems.get(position));
                else if(flag == 2)
                    markChecked(position, !checkedItems.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getCheckedCount() {
            return checkedItems.size();
        }

        /**
         * Swaps in a new array rather than clearing the old one; a caller still holding the array
         * from getCheckedItems keeps the old selection.
         */
        public void clearChecked() {
            checkedItems = new SparseBooleanArray();
        }

        /**
         * Restyles the row fully on each call, since a recycled view keeps the previous row's
         * typeface, paint flags and colours. Style code "B" makes the text bold, "U" underlines
         * it, and any other code is read as a colour that becomes the text background. Selection
         * styling is applied last, on top of these.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            try {

                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.highlight_adapter_layout, parent, false);


                }
                TextView textView = view.findViewById(R.id.txtenglish_t);
                textView.setTypeface(AdManager.myriadProTypeface);
                LinearLayout highlightLayout = view.findViewById(R.id.highlightLayout);
                RelativeLayout rRelativeHighLightLayout = view.findViewById(R.id.relativeHighLight);
                Spannable spannableText = null;

                // When the row layout has no text view, the list placeholder is shown instead.
                if(textView != null) {

                    // The text view is visible only for bibleLanguage 1 or 2; for any other value,
                    // rows render with their text hidden.
                    if(AdManager.bibleLanguage==1|| AdManager.bibleLanguage==2){
                        textView.setVisibility(View.VISIBLE);
                    }
                    else {
                        textView.setVisibility(View.GONE);
                    }
                    String text = verseTexts.get(position);
                    spannableText = new SpannableString(text);

                    // The style code is compared case-insensitively, so "b" and "u" work too.
                    String fontColor = highlightStyles.get(position);
                    int color = 0;
                    if(fontColor.equalsIgnoreCase("B")) {
                        // The bold path leaves paint flags as the recycled view had them; the
                        // unselected branch further down clears underline from bold rows.
                        textView.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
                        if(AdManager.fontColor!=0){
                            highlightLayout.setBackgroundColor(Color.parseColor("#000000"));
                            rRelativeHighLightLayout.setBackgroundColor(Color.parseColor("#000000"));
                            int mycolorBold=Color.parseColor("#ffffff");
                            textView.setTextColor(mycolorBold);

                        }
                    }else {
                        if(fontColor.equalsIgnoreCase("U")){
                            textView.setTypeface(AdManager.myriadProTypeface, Typeface.NORMAL);
                            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            if(AdManager.fontColor!=0){
                                highlightLayout.setBackgroundColor(Color.parseColor("#000000"));
                                rRelativeHighLightLayout.setBackgroundColor(Color.parseColor("#000000"));
                                int mycolorBold=Color.parseColor("#ffffff");
                                textView.setTextColor(mycolorBold);

                            }

                        } else {
                            textView.setTypeface(AdManager.myriadProTypeface, Typeface.NORMAL);
                            // Underline is cleared because a recycled view may come from a "U"
                            // row.
                            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                            // In the light theme the stored code itself becomes the background
                            // colour, so it must be a string Color.parseColor accepts. A string it
                            // rejects throws, and the outer catch returns the row without the new
                            // text.
                            if (AdManager.fontColor == 0) {
                                spannableText.setSpan(new UnderlineColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                color = Color.parseColor(fontColor);
                            } else{
                                highlightLayout.setBackgroundColor(Color.parseColor("#000000"));
                                rRelativeHighLightLayout.setBackgroundColor(Color.parseColor("#000000"));
                                int mycolorBold=Color.parseColor("#FFFFFF");
                                textView.setTextColor(mycolorBold);
                                // In the dark theme the stored light colour is swapped for its
                                // paired dark one. A code not listed in the switch leaves color at
                                // 0, which is fully transparent, so the row gets no visible
                                // background.
                                try {


                                    darkRed          = "#c15a5a";
                                    darkYellow       = "#c7a806";
                                    darkOrange       = "#c77e38";
                                    darkCoral        = "#bd5636";
                                    darkIndigo       = "#676792";
                                    darkRose         = "#855555";
                                    darkSlate        = "#2e4049";
                                    steelBlue        = "#5f78a1";
                                    darkPlum         = "#895686";
                                    darkMaroon       = "#5c3333";
                                    darkTan          = "#74583a";
                                    darkOlive        = "#73813e";

                                    // map each light highlight colour to a darker one for the dark theme
                                    switch (fontColor) {
                                        case "#EEDC82":
                                            color = Color.parseColor(darkYellow);
                                            break;
                                        case "#ffbdd4":
                                            color = Color.parseColor(darkMaroon);
                                            break;
                                        case "#c1c1ee":
                                            color = Color.parseColor(darkIndigo);
                                            break;
                                        case "#6fb2e2":
                                            color = Color.parseColor(darkSlate);
                                            break;
                                        case "#FFA54F":
                                            color = Color.parseColor(darkOrange);
                                            break;
                                        case "#ceb599":
                                            color = Color.parseColor(darkTan);
                                            break;
                                        case "#FFC1C1":
                                            color = Color.parseColor(darkRed);
                                            break;
                                        case "#B3C95A":
                                            color = Color.parseColor(darkOlive);
                                            break;
                                        case "#BC8F8F":
                                            color = Color.parseColor(darkRose);
                                            break;
                                        case "#c2d0e7":
                                            color = Color.parseColor(steelBlue);
                                            break;
                                        case "#80f032e6":
                                            color = Color.parseColor(darkPlum);
                                            break;
                                        case "#FF8C69":
                                            color = Color.parseColor(darkCoral);
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                spannableText.setSpan(new UnderlineColorSpan(Color.BLACK), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                            // Only colour rows reach this line; bold and underline rows get no
                            // background span.
                            spannableText.setSpan(new BackgroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // The text is set here and again at the end. The view keeps a copy of the
                    // text, so the selection span added below shows only once the text is set
                    // again.
                    textView.setText(spannableText);
                    placeholderText.setVisibility(View.GONE);
                }
                else {
                    placeholderText.setVisibility(View.VISIBLE);
                }

                // With checkedPosition at -1, every row position (0 or higher) enters this branch.
                if (checkedPosition != position) {
                    // Selected rows get an underline, a fixed accent text colour and a white
                    // background span over the whole text, which covers any highlight colour.
                    if (checkedItems.get(position)) {
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        textView.setTextColor(Color.parseColor("#f08023"));
                        spannableText.setSpan(new BackgroundColorSpan(Color.WHITE), 0, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Unselected rows get the theme's default text colour, replacing any
                        // colour a recycled selected row left behind.
                        if (AdManager.fontColor == 0) {
                            int mycolor1 = Color.parseColor("#000000");
                            textView.setTextColor(mycolor1);
                        } else {
                            int mycolor1 = Color.parseColor("#FFFFFF");
                            textView.setTextColor(mycolor1);
                        }
                        if (textView.getTypeface() != null) {
                            if (textView.getTypeface().getStyle() == Typeface.BOLD) {
                                textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                            }
                        }
                    }
                }

                textView.setText(spannableText);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return view;
        }

    }

    /**
     * Builds a display reference from a 1-based book number. With book 3, chapter 2 and verse 5,
     * it joins the third name in R.array.Book with " 2:5". A book number outside the array throws,
     * and the method returns null.
     */
    private String formatReference(int book, int chapter, int verse) {
        String reference = null;
        try {

            reference=getResources().getStringArray(R.array.Book)[book - 1] + " " + chapter + ":" + verse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reference;
    }

    /**
     * For method 2 the tilde list is first parsed to ints. "1~4~" splits to "1" and "4", because
     * split drops the trailing empty piece. A piece that isn't a number throws to the caller
     * before the share screen opens; any other method goes straight to the share screen.
     */
    private void shareSelection(int method, final String selectedText, String str_refs) {
        int[] refs = null;
        if(method == 2) {
            String[] ref_split = str_refs.split("~");

            refs = new int[ref_split.length];
            for(int i=0; i<ref_split.length; ++i)
                refs[i] = Integer.parseInt(ref_split[i]);
        }

        openShareActivity(selectedText);
    }

    /**
     * Clears the selection before leaving, so the rows come back unselected. The text arrives with
     * the "</b><br>" separators that getSelectedText adds; those, the other listed tags and the
     * newlines are stripped, so the shared text is the verse texts joined directly.
     */
    private void openShareActivity(String selectedText) {
        adapter.clearChecked();

        final String data = cleanText(selectedText);
        String finalData  = data.replace('~', ' ').replace("<font><strong><small>","")
                .replace("</small></strong></font>", "").replace("<br/>", "")
                .replace("</b>","").replace("<br>", "").replace("<b>", "").replace("<b/>", "").replace("\n","");
        Intent intent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
        Bundle extras = new Bundle();
        extras.putString("text", finalData);
        // Book, chapter and verse come from the static fields that prepareShare set from the first
        // selected row.
        extras.putInt("book", selectedBook);
        extras.putInt("chap", selectedChapter);
        extras.putInt("verse", selectedVerse);
        intent.putExtras(extras);
        startActivity(intent);
    }

	/*
	 * Replaces the tildes in the selected verses with spaces
	 * before they are shared
	 */
    private String cleanText(String tempText){
        try {

            tempText =	tempText.replace('~', ' ');
            tempText =	tempText.replace( tempText, tempText + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempText;
    }
    /**
     * Asks before deleting. Both answers reload the list, which builds a new adapter and so
     * empties the selection.
     */
    private void confirmDelete(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to delete the selected verses?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try{
                        SparseBooleanArray checkedItems = adapter.getCheckedItems();

                        String str_refs = "";
                        int count = checkedItems.size();

                        // Positions are listed highest first, then sortIndexes puts them back in
                        // ascending order. For example, keys 2 and 7 give "7~2~" and then [2, 7].
                        // SparseBooleanArray keys are also ascending, so key[i] lines up with the
                        // i-th entry of checkedItems.
                        for(int i=count-1; i>=0; --i) {
                            str_refs += checkedItems.keyAt(i)+"~";
                        }
                        int[] key = null;
                        if (!str_refs.equalsIgnoreCase("")){
                            key = sortIndexes(str_refs);
                        }
                        for(int i=0; i<checkedItems.size(); ++i) {
                            int index = 0;
                            if(checkedItems.valueAt(i)) {
                                if (key!=null){
                                    index=	key[i];
                                }
                                // The verse text at that position is the key passed to
                                // removeHighlight.
                                String ref = verseTexts.get(index);
                                database.removeHighlight(ref);
                            }
                        }

                        Toast.makeText(getApplicationContext(), "Deleted From Highlight", Toast.LENGTH_LONG).show();

                        // The placeholder is shown before the reload. getView hides it as soon as
                        // any row is drawn, so it stays visible only when no rows are left.
                        placeholderText.setVisibility(View.VISIBLE);
                        reloadHighlights();
                        actionMode = false;
                        dialog.cancel();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // No also reloads the rows, which discards the selection, and it resets action mode.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    adapter.notifyDataSetChanged();
                    reloadHighlights();
                    actionMode = false;
                    dialog.cancel();
                    hideActionButtons();

                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Hides every action and makes the FABs and labels unclickable, so a hidden button can't start
     * an action; showActionButtons undoes both.
     */
    private void hideActionButtons() {
        try{
            chapterLayout.setVisibility(View.INVISIBLE);
            notesLayout.setVisibility(View.INVISIBLE);
            bookmarkLayout.setVisibility(View.INVISIBLE);
            gotoVerseFab.setVisibility(View.GONE);
            gotoVerseText.setVisibility(View.GONE);
            deleteFab.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
            shareFab.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);

            gotoVerseFab.setClickable(false);
            gotoVerseText.setClickable(false);
            deleteFab.setClickable(false);
            deleteText.setClickable(false);
            shareFab.setClickable(false);
            shareText.setClickable(false);
        } catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Opens the reader at the first selected verse. The verse text must start with the verse
     * number followed by at least two whitespace characters. The string getHighlight returns for
     * the text's first line must begin with book and chapter numbers separated by "~".
     */
    private void gotoVerse() {
        try {
            String phrase = null;
            String verseNo = null;
            String BookChap = null;
            String[] Parts = new String[5];
            String[] book = getResources().getStringArray(R.array.Book);
            SparseBooleanArray checkedItems = adapter.getCheckedItems();
            // Every pass for a selected row reads the whole selection through getSelectedText, so
            // every pass gets the same text. shareMode is set first so that call returns the text
            // instead of sharing it.
            for(int i=0; i<checkedItems.size(); ++i) {

                if(checkedItems.valueAt(i)) {
                    shareMode = true;
                    String tempphrase = getSelectedText();
                    String[] identifier = tempphrase.split("\\s{2,}");
                    Parts=identifier;

                    String[] data = tempphrase.split("\\r?\\n");

                    // The lookup key is the first line of the combined text plus a newline.
                    String key = data[0] + "\n";
                    phrase = database.getHighlight(String.valueOf(key));
                }
            }


            // For example, a text starting "16  Text..." splits at the double space, so Parts[0]
            // is "16".
            String PhraseNoText = Parts[0];//identifies verse # from the list of parts
            int PhraseNo  = Integer.parseInt(PhraseNoText);
            String[] BookChapparts = phrase.split("~");
            // The reference is built and then split apart again to get the chapter and the book
            // name. For example, "Name 3:16" gives BookChap "Name 3" and verseNo "16", the same
            // number as PhraseNo.
            String bookText = formatReference(Integer.parseInt(BookChapparts[0]), Integer.parseInt(BookChapparts[1]), PhraseNo);
            String reference = bookText;
            String array[] = reference.split(":");
            if(array.length>1){
                BookChap=array[0];
                verseNo=array[1];
            }

            String Bookarray[] ={};
            String BookName=null;
            String ChapNo = null;
            if(BookChap != null){
                Bookarray = BookChap.split(" ");
            }

            // The last word is the chapter and the earlier words form the book name. With four
            // words, the second and third are joined without a space, which the space-free
            // comparison below ignores.
            if(Bookarray.length>3){
                BookName = Bookarray[0]+" "+Bookarray[1]+Bookarray[2];
                ChapNo = Bookarray[3];
            }
            else if(Bookarray.length>2){
                BookName = Bookarray[0]+" "+Bookarray[1];
                ChapNo = Bookarray[2];
            }
            else {
                BookName = Bookarray[0];
                ChapNo=Bookarray[1];
            }
            BookName=BookName.trim();
            int Bindex = 0;

            // Names are compared with spaces removed and case ignored. The last match wins, and
            // when none matches, Bindex stays 0 and becomes book 1.
            for (int j = 0; j < book.length; j++) {
                String v=book[j];
                v = v.replace(" ", "");
                String v1 = BookName.replace(" ", "");
                if (v1.equalsIgnoreCase(v)) {
                    Bindex = j;
                }
            }
            Bindex=Bindex+1;

            if(verseNo != null)
                verseNo=verseNo.trim();
            int Bspos=Integer.parseInt(ChapNo);
            int flagVerse=Integer.parseInt(verseNo);
            // Bindex is sent as a string while chapter and verse are sent as ints; the receiving
            // screen reads them under these keys.
            Intent gotoVerseIntent = new Intent(this, BibleDetailActivity.class);
            Bundle chapterInfo = new Bundle();
            chapterInfo.putString("Bindex", Bindex+"");
            chapterInfo.putInt("Bspos", Bspos);
            // The 1-based verse; the target screen makes it 0-based itself.
            chapterInfo.putInt("flag_verse", flagVerse);
            chapterInfo.putBoolean("verseofday_check", true);
            gotoVerseIntent.putExtras(chapterInfo);
            // Back is then pressed on this screen. With action mode on, that only clears the
            // selection and this screen stays under the reader; otherwise it may show the
            // interstitial and finish.
            startActivityForResult(gotoVerseIntent,111);
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows every action and makes each clickable, the inverse of hideActionButtons. The
     * item-click handler then narrows this for a multi-row selection.
     */
    private void showActionButtons() {
        try{

            chapterLayout.setVisibility(View.VISIBLE);
            notesLayout.setVisibility(View.VISIBLE);
            bookmarkLayout.setVisibility(View.VISIBLE);
            gotoVerseFab.setVisibility(View.VISIBLE);
            gotoVerseText.setVisibility(View.VISIBLE);
            deleteFab.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
            shareFab.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);

            gotoVerseFab.setClickable(true);
            gotoVerseText.setClickable(true);
            deleteFab.setClickable(true);
            deleteText.setClickable(true);
            shareFab.setClickable(true);
            shareText.setClickable(true);
        } catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Refills the shared lists in place and attaches a new adapter, which starts with an empty
     * selection. If getHighlights throws, highlightArray stays null and the loop throws after the
     * lists were cleared.
     */
    private void reloadHighlights() {
        try{
            ArrayList<ArrayList<String>> highlightArray = null;
            try {
                highlightArray = database.getHighlights();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            verseTexts.clear();
            verseRefs.clear();

            for(int i=0; i<highlightArray.size(); ++i) {
                String text = highlightArray.get(i).get(0);
                verseTexts.add(text);

                text = highlightArray.get(i).get(1);
                verseRefs.add(text);
            }

            adapter = new HighlightAdapter(this, R.layout.highlight_adapter_layout, verseTexts, verseRefs);
            highlightList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/*
	 * parses the tilde separated indexes and sorts them
	 * in ascending order
	 */

    public int[] sortIndexes(String indexes){
        // Bubble sort in place: after pass i, the i+1 largest values sit at the end, so [7, 2, 5]
        // becomes [2, 5, 7]. An empty string splits to one empty piece, which fails to parse, and
        // the catch then returns an array holding one zero.
        int[] key = new int[0];
        try {

            String[] strindex = indexes.split("~");
            key = new int[strindex.length];

            for (int f = 0; f < strindex.length; ++f)
                key[f] = Integer.parseInt(strindex[f]);


            for (int i = 0; i < key.length; ++i) {

                for (int j = 1; j < (key.length - i); ++j) {

                    if (key[j - 1] > key[j]) {
                        //swap elements
                        int temp = key[j - 1];
                        key[j - 1] = key[j];
                        key[j] = temp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Joins the selected verse texts in ascending row order, each followed by "</b><br>", and
     * builds 1-based row numbers, so rows 0 and 3 give "1~4~". With shareMode true it returns the
     * text; otherwise it passes both strings to shareSelection and returns null.
     */
    public String getSelectedText() {
        try{
            SparseBooleanArray checkedItems = adapter.getCheckedItems();
            int count = checkedItems.size();

            String str_refs = "";
            for(int i=count-1; i>=0; --i) {
                str_refs += checkedItems.keyAt(i)+"~";
            }
            int[] key = null;
            if (!str_refs.equalsIgnoreCase("")){
                key = sortIndexes(str_refs);
            }
            String selectedText = "", allrefs = "";
            for(int i=0; i<checkedItems.size(); ++i) {
                if(checkedItems.valueAt(i)) {
                    int index = 0;
                    if (key!=null){
                        index=	key[i];
                    }
                    String text = verseTexts.get(index);
                    selectedText += text+"</b><br>";
                    allrefs += (index+1)+"~";
                }
            }
            if(shareMode.equals(true)){
                return selectedText;}
            else{
                shareSelection(2, selectedText, allrefs);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Resolves the first selected verse to book, chapter and verse the same way gotoVerse does and
     * stores them in the static fields. It then rebuilds the selected text and shares it, and it
     * returns null on every path.
     */
    public String prepareShare() {
        try{
            SparseBooleanArray checkedItems = adapter.getCheckedItems();
            String phrase = null;
            String verseNo = null;
            String BookChap = null;
            String[] Parts = new String[5];
            String[] book = getResources().getStringArray(R.array.Book);
            for(int i=0; i<checkedItems.size(); ++i) {

                if(checkedItems.valueAt(i)) {
                    // shareMode stays true after this method ends; the share buttons clear it
                    // again before each call.
                    shareMode = true;
                    String tempphrase = getSelectedText();
                    String[] identifier = tempphrase.split("\\s{2,}");
                    Parts=identifier;

                    String[] data = tempphrase.split("\\r?\\n");

                    String key = data[0] + "\n";
                    phrase = database.getHighlight(String.valueOf(key));

                }
            }
            // Same parsing as in gotoVerse; see the worked example there.
            String PhraseNoText = Parts[0];//identifies verse # from the list of parts
            int PhraseNo  = Integer.parseInt(PhraseNoText);
            String[] BookChapparts = phrase.split("~");
            String bookText = formatReference(Integer.parseInt(BookChapparts[0]), Integer.parseInt(BookChapparts[1]), PhraseNo);
            String reference = bookText;

            String array[] = reference.split(":");
            if(array.length>1){
                BookChap=array[0];
                verseNo=array[1];
            }

            String Bookarray[] ={};
            String BookName=null;
            String ChapNo = null;
            if(BookChap != null){
                Bookarray = BookChap.split(" ");
            }

            if(Bookarray.length>3){
                BookName = Bookarray[0]+" "+Bookarray[1]+Bookarray[2];
                ChapNo = Bookarray[3];
            }
            else if(Bookarray.length>2){
                BookName = Bookarray[0]+" "+Bookarray[1];
                ChapNo = Bookarray[2];
            }
            else {
                BookName = Bookarray[0];
                ChapNo=Bookarray[1];
            }
            BookName=BookName.trim();
            int Bindex = 0;

            for (int j = 0; j < book.length; j++) {
                String v=book[j];
                v = v.replace(" ", "");
                String v1 = BookName.replace(" ", "");
                if (v1.equalsIgnoreCase(v)) {
                    Bindex = j;
                }
            }
            Bindex=Bindex+1;
            // These statics must be set before shareSelection runs, since openShareActivity reads
            // them.
            selectedBook = Bindex;
            if(verseNo != null)
                verseNo=verseNo.trim();
            selectedChapter=Integer.parseInt(ChapNo);
            selectedVerse  = Integer.parseInt(verseNo);

            int count = checkedItems.size();
            String str_refs = "";
            for(int i=count-1; i>=0; --i) {
                str_refs += checkedItems.keyAt(i)+"~";
            }
            int[] key =null;
            if (!str_refs.equalsIgnoreCase("")){
                key = sortIndexes(str_refs);
            }
            String selectedText = "", allrefs = "";
            for(int i=0; i<checkedItems.size(); ++i) {
                if(checkedItems.valueAt(i)) {
                    int index = 0;
                    if (key!=null){
                        index=	key[i];
                    }
                    String text = verseTexts.get(index);
                    selectedText += text+"</b><br>";
                    allrefs += (index+1)+"~";
                }
            }
            shareSelection(2, selectedText, allrefs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * With a selection active, Back only clears it and hides the actions. Otherwise a loaded
     * interstitial is shown when the app is in the foreground, and then the activity finishes.
     */
    @Override
    public void onBackPressed() {
        try{
            if(this.actionMode) {
                adapter.clearChecked();
                adapter.notifyDataSetChanged();
                this.actionMode = false;
                hideActionButtons();
            } else {

                 if(null != AdManager.interstitialAd && AdManager.interstitialAd.isLoaded()) {
                    if(!AdManager.isAppInBackground(getApplicationContext()))
                        AdManager.interstitialAd.show();
                }

                super.onBackPressed();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each return to this screen, such as from the share or reader screen, starts with no
     * selection and hidden actions. adapter is null if onCreate stopped before creating it.
     */
    @Override
    protected void onResume() {
        try{
            hideActionButtons();
            if (adapter !=null){
                adapter.clearChecked();
                adapter.notifyDataSetChanged();
                this.actionMode = false;
            }
            super.onResume();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
