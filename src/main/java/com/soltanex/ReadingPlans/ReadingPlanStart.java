/*
 * Builds and shows a day-by-day reading schedule for the plan type named by the "planduration"
 * Intent extra, then starts that plan when the user taps Start. onCreate fills chaptersPerDay with
 * one list of "BookTitle~chapter" entries per day, either from plan database queries or from fixed
 * chapter ranges. populateSchedule then gives each day a d/M/yyyy date counted from planStartDate
 * and shows the days as a flat list or as an expandable list grouped by month. chaptersPerDay and
 * arrayListCountDates are index-aligned, and showPlanRange, savePlanPrefs and onDateChosen read
 * the last date, so populateSchedule must run before them. Start saves the plan state in the
 * default SharedPreferences and opens the details screen. A result code of 1 from that screen
 * closes this one too, and a banner ad is loaded according to the AdManager settings.
 */
package com.soltanex.ReadingPlans;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltanex.activity.ReadingPlanDetailsPage;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose shared fields are filled in a fixed order: onCreate builds chaptersPerDay,
 * populateSchedule derives the date and month lists from it, and the button, date picker and row
 * taps read those lists later.
 */
public class ReadingPlanStart extends AppCompatActivity {

    /**
     * Layout that receives whichever ad view gets loaded; the ad listeners toggle its visibility,
     * and several loaders look it up again with findViewById before use.
     */
    LinearLayout adContainer = null;
    AdView bannerAdView;

    /**
     * Set to true once the date picker reports a choice.
     */
    Boolean dateChosen;
    /**
     * Source of per-book chapter lists; the size of getChapterList is used as the number of
     * chapters when a plan row names a whole book.
     */
    public BibleDatabase bookHelper;
    private ReadingPlanDatabase planDatabase;
    /**
     * Book titles from R.array.Book, indexed by book number minus one, so book 1 reads
     * bookNames[0]; these titles form the part before "~" in every schedule entry.
     */
    public String[] bookNames;
    /**
     * One inner list per plan day, each entry "BookTitle~chapter"; inner list i belongs to the
     * date at index i of arrayListCountDates.
     */
    ArrayList<ArrayList<String>> chaptersPerDay;
    /**
     * arrayListCountDates is rebuilt on every populateSchedule call; currentChapters collects the
     * day being built and is replaced by a fresh list right after it is added, so no two days
     * share one list object.
     */
    ArrayList<String> arrayListCountDates, currentChapters;
    ListView planListView;
    /**
     * Plan type from the launching Intent, compared case-insensitively against the fixed type
     * names in onCreate and in the Start handler.
     */
    public String planDuration;
    ReadingPlanAdapter readingPlanAdapter;
    ExpandableListView expandableListView;
    ReadingPlanExpandableAdapter readingPlanExpandableAdapter;
    /**
     * Parallel per-month lists filled by populateSchedule: the English "MMMM yyyy" title, the
     * month number 1 to 12, the year, and the first day of that month that the schedule covers.
     */
    ArrayList<String> arrayListMonths, arrayListNumberMonths, arrayListYear, arrayListDays;
    /**
     * 0 shows the schedule grouped by month in the expandable list; 1 shows one flat list. The
     * database-driven plans set 0, and splitBookIntoDays and loadChapterList set 1.
     */
    int planMode;
    public TextView planTitleView;
    public TextView top_date_text_tv;
    private ProgressBar progressBar;
    IMBannerView  bannerView;
    AdView bannerAdView1;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    LinearLayout edit_layout;
    /**
     * Start day in d/M/yyyy without zero padding; every parse of it in this class uses the same
     * pattern, so a value saved in another format would fail to parse.
     */
    String planStartDate = null;
    /**
     * Maps each month title to that month's day entries shaped "date#Book~ch#Book~ch";
     * arrayListGroupItem keeps the titles in order because a HashMap keeps none.
     */
    HashMap<String, List<String>> readingPlanMap;
    ArrayList<String> arrayListGroupItem;
    /**
     * The system creates activities through this no-argument constructor; clearing planStartDate
     * leaves onCreate to decide between today and the saved start date.
     */
    public ReadingPlanStart(){
        dateChosen = false;
        planStartDate = null;
    }

    /**
     * Splits one book evenly; the second argument is chapters per day, not the number of days. It
     * makes size/days days, and day i gets chapters (i-1)*days+1 through i*days. For example, 16
     * chapters with 2 per day give 8 days, and day 1 holds chapters 1 and 2.
     */
    private void splitBookIntoDays(int book, int days){
        String bookTitle = bookNames[book-1];
        // The labels come from getChapterList itself, so each entry carries whatever text that
        // list holds for the chapter.
        ArrayList<String> chaptersForTheWeek = bookHelper.getChapterList(book);

        int count = chaptersForTheWeek.size()/days;
        int nChapter = 1;
        for(int i=1; i<=count; i++){
            // nChapter carries the next chapter across days, and the bound i*days ends each day on
            // a multiple of the chapters-per-day value.
            for(int j=nChapter; j<=i*days; j++){
                currentChapters.add(bookTitle +"~"+ chaptersForTheWeek.get(nChapter - 1));
                nChapter++;
            }
            // The finished day is added first and only then replaced, so the list just added is
            // never cleared or reused.
            chaptersPerDay.add(currentChapters);
            currentChapters = new ArrayList<String>();
        }
        // Flat-list mode; populateSchedule assigns dates and sets the list adapter.
        planMode = 1;
        populateSchedule(chaptersPerDay, planMode);
    }

    /**
     * Resolves the tapped book title to its book number and the tapped date to its day number,
     * then opens ReadingPlanDetailsPage with those values, the plan title and the whole day's
     * entry list. Blank or "null" titles open nothing.
     */
    private void openChapterDetail(String bTitle, String beginningChap, ArrayList<String> dayChapters, int bookPosition, String selectedDate) {
        // A one-element array so the anonymous Runnable can write to it; it stays 0 when
        // selectedDate is not one of the scheduled dates.
        int[] currentDay = {0};

        if (bTitle != null
                && !bTitle.equalsIgnoreCase("")
                && !bTitle.equalsIgnoreCase("null")) {

            ReadingPlanStart.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Find the index of the selected book
                    String indexToken = null;
                    // The loop does not break, so the last case-insensitive match wins; when no
                    // title matches, indexToken stays null and "Bindex" is sent as null.
                    for (int i = 0; i < bookNames.length; i++) {
                        if (bookNames[i].equalsIgnoreCase(bTitle)) {
                            indexToken = String.valueOf(i + 1);
                        }
                    }
                    // Day numbers are 1-based: the first scheduled date gives 1, the tenth gives
                    // 10.
                    for (int j = 0; j < arrayListCountDates.size(); j++) {
                        if (selectedDate.equalsIgnoreCase(arrayListCountDates.get(j))) {
                            currentDay[0] = j + 1;
                        }
                    }

                    Intent i = new Intent(getApplicationContext(), ReadingPlanDetailsPage.class);
                    Bundle b1 = new Bundle();
                    b1.putString("Bindex", indexToken);
                    b1.putString("Bdate", selectedDate);
                    b1.putString("readingplantitle", planTitleView.getText().toString());
                    b1.putInt("readingplanselectbookpos", bookPosition);
                    // Bspos is only put when a chapter was split off the entry, so without one the
                    // receiving screen finds no such key.
                    if (beginningChap != null) {
                        b1.putInt("Bspos", Integer.parseInt(beginningChap)); //chapter to begin reading at
                    }
                    b1.putInt("flag_verse", -1);
                    b1.putInt("currentDay", currentDay[0]);
                    // The full list of the day's entries goes along with bookPosition, the index
                    // of the tapped entry within that list.
                    i.putExtra("detailpagebookschap", dayChapters);
                    startActivity(i.putExtras(b1));
                }
            });
        }
    }
    /**
     * Any exception thrown by the default back handling is printed instead of propagated.
     */
    @Override
    public void onBackPressed() {
        try {

            super.onBackPressed();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Setup order matters: views and theme, databases, start date, ad, date picker, plan build,
     * then the date header and buttons. planStartDate must be set before the plan build because
     * populateSchedule parses it to date every day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reading_plan_start);
        adContainer = findViewById(R.id.linear_ad);
        progressBar = findViewById(R.id.progressBar);
        final Button btnStartPlan = findViewById(R.id.btn_start_plan);
        btnStartPlan.setTypeface(AdManager.myriadProTypeface);
        // Created before any plan branch, since every branch except CanonicalDays appends to this
        // list.
        chaptersPerDay = new ArrayList<ArrayList<String>>();
        bookNames = getResources().getStringArray(R.array.Book);
        expandableListView = findViewById(R.id.listview);
        planListView = findViewById(R.id.listview1);
        planTitleView = findViewById(R.id.ml_title1);
        planTitleView.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        top_date_text_tv = findViewById(R.id.tv_plan_from_to_date);
        top_date_text_tv.setTypeface(AdManager.myriadProTypeface);
        final ImageView tv_date_edit_icon = findViewById(R.id.edit_img);
        edit_layout = findViewById(R.id.edit_layout);
        top_date_text_tv.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        edit_layout.setVisibility(View.VISIBLE);
        RelativeLayout rlRoot = findViewById(R.id.rlRoot);
        RelativeLayout nightModeReadingPlanTopBar = findViewById(R.id.support_actionbar);
        RelativeLayout nightModeReadingPlanHeader = findViewById(R.id.layout_tv_plan_start_header);
        // A fontColor of 1 switches to the night colours; any other value keeps the colours from
        // the layout.
        if(AdManager.fontColor ==1){
            // Night Mode is "TRUE"
            rlRoot.setBackgroundColor(Color.BLACK);
            nightModeReadingPlanTopBar.setBackgroundColor(Color.BLACK);
            planListView.setBackgroundColor(Color.BLACK);
            expandableListView.setBackgroundColor(Color.BLACK);
            nightModeReadingPlanHeader.setBackgroundColor(Color.BLACK);
            top_date_text_tv.setTextColor(Color.parseColor("#999999"));
            btnStartPlan.setTextColor(Color.parseColor("#000000"));
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < 16) {
                btnStartPlan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
            } else {
                btnStartPlan.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
            }

        }
        getWindowManager();

        // A failed constructor is only printed; the field then stays null, and the first plan
        // query throws inside the plan-building try, which leaves chaptersPerDay unfilled.
        try {
            planDatabase = new ReadingPlanDatabase(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            bookHelper = new BibleDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh plan starts today. An active plan restores its saved "planstartdate", whose
        // default is the field's current value, still null here, so a missing key leaves
        // planStartDate null and populateSchedule's parse then fails inside its own catch.
        try {
            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
            Date date = new Date();
            Boolean planStarted = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("planstart", false);
            if (!planStarted) {
                planStartDate = format.format(date);
            } else {
                planStartDate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("planstartdate", planStartDate);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            adContainer = findViewById(R.id.linear_ad);
            // Ad source codes: "1" uses loadBannerAd unless bannerKind is "1". "2" uses
            // loadIMBanner. "4" loads through AdManager, choosing the unit by fbNativeFlag.
            // Any other code loads the fallback only when bannerKind is "1".
            if (Build.VERSION.SDK_INT >= 9) {
                if (AdManager.adNetwork.equalsIgnoreCase("1")) {
                    if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadBannerAd();
                    }
                    else
                        loadFallbackAd();
                } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                    loadIMBanner();
                } else if (AdManager.adNetwork.equalsIgnoreCase("4")) {
                    if (!AdManager.fbNativeFlag.equalsIgnoreCase("1")) {
                        AdManager.loadFbBanner(this, adContainer);
                    }
                    else
                        AdManager.loadFbNativeAd(this, adContainer);
                }  else {
                    if (AdManager.bannerKind.equalsIgnoreCase("1")){
                        loadFallbackAd();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {

            // One Calendar is shared by the picker listener and the click handler, so the picker
            // reopens on the last chosen day and otherwise on today.
            final Calendar c = Calendar.getInstance();
            onDateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                    // DatePicker reports months 0-based, which matches Calendar.MONTH, so no
                    // adjustment is needed.
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DATE, dayOfMonth);

                    // Marks the choice, then rebuilds the schedule dates and the header from the
                    // new start day.
                    dateChosen = true;
                    onDateChosen(c);
                }
            };
            edit_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ReadingPlanStart.this, onDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                    // The minimum is one second before now, so the picker blocks every day before
                    // today while still allowing today.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                    datePickerDialog.show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Without extras, planDuration stays null and currentChapters is never created, so the
            // plan-building block below is skipped entirely.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                planDuration = extras.getString("planduration");
                // throws when no plan type was passed, which ends the setup
                planDuration.length();
                // The only place currentChapters is created before the plan branches, which append
                // to it directly.
                currentChapters = new ArrayList<String>();


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here ends onCreate early: the date header, the Start handler and the back
            // icons are never set up, and the progress bar keeps its layout visibility.
            return;
        }

        try {
            if (planDuration != null) {
                // Every plan type below fills chaptersPerDay with one inner list per
                // day, then sets planMode. The start-button handler further down must list the
                // same plan type strings.
                if (planDuration.equalsIgnoreCase("CanonicalTwoYear")) {

                    planTitleView.setText(getResources().getString(R.string.Canonical) + " " + "Pagbabasa ng Plano");
                    // Days 1 to 730 are queried one by one. A day whose rows all get skipped still
                    // adds an empty list, so this plan always has 730 days.
                    for (int i = 1; i <= 730; i++) {        //the loops for the Book and Chapter columns: 1-730
                        int j = i;
                        String day = ""+j;

                        // One day may return several rows, and every row adds its entries to the
                        // same day list.
                        Cursor canonicalTwoYr = planDatabase.getTwoYearPlan(day);
                        if (canonicalTwoYr.moveToFirst()) {
                            do {
                                String bookText = canonicalTwoYr.getString(canonicalTwoYr.getColumnIndex("Book"));
                                // Rows whose Book is "-", "null" or empty add nothing for that
                                // row.
                                if(bookText.equalsIgnoreCase("-") || bookText.equalsIgnoreCase("null") || bookText.equalsIgnoreCase("")){

                                }else {
                                    int book = Integer.parseInt(bookText);
                                    String nBook = bookNames[book - 1];
                                    String fChap = canonicalTwoYr.getString(canonicalTwoYr.getColumnIndex("Fromchapter"));
                                    String tChap = canonicalTwoYr.getString(canonicalTwoYr.getColumnIndex("Tochapter"));


                                    // With both chapters present, from..to is added inclusively
                                    // when from < to, otherwise only from. With only Fromchapter,
                                    // its text is added as it is. With neither, every chapter of
                                    // the book is added. For example, Book 1 with "3" and "5"
                                    // gives Title~3, Title~4 and Title~5.
                                    if (fChap != null && !fChap.equalsIgnoreCase("") && !fChap.equalsIgnoreCase("null")) {
                                        int fromChapters = 0, toChapters = 0;
                                        // Integer.parseInt rejects embedded line breaks and
                                        // surrounding spaces, so both values are cleaned before
                                        // parsing.
                                        fChap = fChap.replace("\n", "").trim();

                                        if (tChap != null && !tChap.equalsIgnoreCase("") && !tChap.equalsIgnoreCase("null")) {
                                            tChap = tChap.replace("\n", "");
                                            fromChapters = Integer.parseInt(fChap);
                                            toChapters = Integer.parseInt(tChap.trim());
                                            if (fromChapters < toChapters) {

                                                for (int bok = fromChapters; bok <= toChapters; bok++) {
                                                    currentChapters.add(nBook + "~" + bok);
                                                }
                                            } else {

                                                currentChapters.add(nBook + "~" + fromChapters);

                                            }
                                        } else {

                                            currentChapters.add(nBook + "~" + fChap);
                                        }


                                    } else {
                                        // The whole-book case numbers the chapters 1 through the
                                        // list size rather than copying the list's labels.
                                        ArrayList<String> abook = bookHelper.getChapterList(book);


                                        for (int z = 1; z <= abook.size(); z++) {

                                            int c = z;
                                            currentChapters.add(nBook + "~" + c);

                                        }


                                    }
                                }

                            } while (canonicalTwoYr.moveToNext());
                        }
                        // Each day's cursor is closed before the next day is queried, so only one
                        // cursor is open at a time.
                        canonicalTwoYr.close();

                        chaptersPerDay.add(currentChapters);
                        currentChapters = new ArrayList<String>();
                    }
                    planMode = 0;
                    populateSchedule(chaptersPerDay, planMode);

                } else if (planDuration.equalsIgnoreCase("CanonicalOneYear")) {

                    // Column-major result: index 2 holds book numbers, 3 from-chapters and 4
                    // to-chapters, and element i of each column belongs to row i.
                    ArrayList<ArrayList<String>> canonicalone;
                    try {
                        canonicalone = planDatabase.getFiftyTwoWeekPlan();
                        planTitleView.setText(getResources().getString(R.string.Canonical) + " " + "Pagbabasa ng Plano");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // As above, returning here leaves onCreate before the date header and the
                        // Start handler are set up.
                        return;
                    }

                    // Each of the 364 rows forms at most one day on its own; rows are not grouped
                    // by a day column as in the cursor-based plans.
                    for (int i = 0; i < 364; i++) {


                        String bookText = canonicalone.get( 2).get(i);
                        if(bookText.equalsIgnoreCase("-") || bookText.equalsIgnoreCase("null") || bookText.equalsIgnoreCase("")){

                        }else{
                            int book = Integer.parseInt(bookText);
                            String fChap = canonicalone.get( 3).get(i);
                            String tChap = canonicalone.get( 4).get(i);
                            String nBook = bookNames[book - 1];
                            if (fChap != null && !fChap.equalsIgnoreCase("") && !fChap.equalsIgnoreCase("null")) {
                                int fromChapters = 0, toChapters = 0;
                                fChap = fChap.replace("\n", "").trim();

                                if (tChap != null && !tChap.equalsIgnoreCase("") && !tChap.equalsIgnoreCase("null")) {
                                    tChap = tChap.replace("\n", "");
                                    fromChapters = Integer.parseInt(fChap);
                                    toChapters = Integer.parseInt(tChap.trim());
                                    if (fromChapters < toChapters) {

                                        for (int bok = fromChapters; bok <= toChapters; bok++) {
                                            currentChapters.add(nBook + "~" + bok);
                                        }
                                    } else {

                                        currentChapters.add(nBook + "~" + fromChapters);

                                    }
                                } else {

                                    currentChapters.add(nBook + "~" + fChap);
                                }


                            } else {
                                ArrayList<String> abook = bookHelper.getChapterList(book);


                                for (int z = 1; z <= abook.size(); z++) {

                                    int c = z;
                                    currentChapters.add(nBook + "~" + c);

                                }


                            }

                            // The add sits inside the non-blank branch, so a blank-book row
                            // creates no day, and the number of days equals the number of
                            // non-blank rows.
                            chaptersPerDay.add(currentChapters);
                            currentChapters = new ArrayList<String>();
                        }
                    }
                    planMode = 0;
                    populateSchedule(chaptersPerDay, planMode);

                } else if (planDuration.equalsIgnoreCase("CanonicalDays")) {
                    try {
                        planTitleView.setText(getResources().getString(R.string.Canonical) + " " + "Pagbabasa ng Plano");
                        // The database list replaces chaptersPerDay as a whole instead
                        // of being appended to.
                        chaptersPerDay = planDatabase.getFiveDayPlans();
                        // Grouped by month like the other database plans.
                        planMode = 0;
                        populateSchedule(chaptersPerDay, planMode);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } else if (planDuration.equalsIgnoreCase("Chronological")) {

                    planTitleView.setText(getResources().getString(R.string.Chronological) + " " + "Pagbabasa ng Plano");
                    // Days are queried as the strings "1" through "365".
                    for (int i = 0; i < 365; i++) {
                        int j = i;
                        j++;
                        String day = ""+j;

                        Cursor chronological = planDatabase.getChronologicalPlan(day);
                        // The finally block closes the cursor even when a parse throws; the
                        // exception still leaves this loop and reaches the outer catch, so no
                        // schedule is shown.
                        try {
                        if(chronological.moveToFirst()) {
                            do {
                                int book = Integer.parseInt(chronological.getString(chronological.getColumnIndex("Book")));
                                String fChap = chronological.getString(chronological.getColumnIndex("Fromchapter"));
                                String tChap = chronological.getString(chronological.getColumnIndex("Tochapter"));
                                String nBook = bookNames[book - 1];

                                // Same chapter rules as the two-year plan: a range when from < to,
                                // a single chapter otherwise, and the whole book when no
                                // from-chapter is stored.
                                if (fChap != null && !fChap.equalsIgnoreCase("null") && !fChap.equalsIgnoreCase("")) {
                                    if (tChap != null && !tChap.equalsIgnoreCase("null") && !tChap.equalsIgnoreCase("")) {

                                        int fromChapters = Integer.parseInt(fChap);
                                        int toChapters = Integer.parseInt(tChap);
                                        if (fromChapters < toChapters) {

                                            for (int bok = fromChapters; bok <= toChapters; bok++) {
                                                currentChapters.add(nBook + "~" + bok);
                                            }
                                        } else {

                                            currentChapters.add(nBook + "~" + fromChapters);
                                        }

                                    } else {
                                        currentChapters.add(nBook + "~" + fChap);
                                    }


                                } else {
                                    ArrayList<String> abook = bookHelper.getChapterList(book);


                                    for (int z = 1; z <= abook.size(); z++) {

                                        int c = z;
                                        currentChapters.add(nBook + "~" + c);

                                    }
                                }

                            } while (chronological.moveToNext());
                        }
                        } finally {
                            chronological.close();
                        }

                        chaptersPerDay.add(currentChapters);
                        currentChapters = new ArrayList<String>();
                    }
                    planMode = 0;
                    populateSchedule(chaptersPerDay, planMode);

                } else if (planDuration.equalsIgnoreCase("Historical")) {
                    // A failure in this plan is printed here; days built before it stay in
                    // chaptersPerDay, but populateSchedule is not reached.
                    try{

                        planTitleView.setText(getResources().getString(R.string.Historical) + " " + "Pagbabasa ng Plano");
                        for (int i = 0; i < 365; i++) {
                            int j = i;

                            j++;
                            String day = ""+j;

                            Cursor historical = planDatabase.getHistoricalPlan(day);
                            if(historical.moveToFirst()) {
                                do {
                                    int book = Integer.parseInt(historical.getString(historical.getColumnIndex("Book")));
                                    String fChap = historical.getString(historical.getColumnIndex("Fromchapter"));
                                    String tChap = historical.getString(historical.getColumnIndex("Tochapter"));
                                    String nBook = bookNames[book - 1];
                                    if (fChap != null && !fChap.equalsIgnoreCase("null") && !fChap.equalsIgnoreCase("")) {
                                        if (tChap != null && !tChap.equalsIgnoreCase("") && !tChap.equalsIgnoreCase("null")) {

                                            int fromChapters = Integer.parseInt(fChap);
                                            int toChapters = Integer.parseInt(tChap);
                                            if (fromChapters < toChapters) {

                                                for (int bok = fromChapters; bok <= toChapters; bok++) {
                                                    currentChapters.add(nBook + "~" + bok);
                                                }
                                            } else {

                                                currentChapters.add(nBook + "~" + fromChapters);
                                            }

                                        } else {
                                            currentChapters.add(nBook + "~" + fChap);
                                        }


                                    } else {
                                        ArrayList<String> abook = bookHelper.getChapterList(book);


                                        for (int z = 1; z <= abook.size(); z++) {

                                            int c = z;
                                            currentChapters.add(nBook + "~" + c);

                                        }
                                    }

                                } while (historical.moveToNext());
                            }
                            // Closed per day, after the day's rows are read.
                            historical.close();

                            chaptersPerDay.add(currentChapters);
                            currentChapters = new ArrayList<String>();
                        }
                        // Grouped by month like the other database plans.
                        planMode = 0;
                        populateSchedule(chaptersPerDay, planMode);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } else if (planDuration.equalsIgnoreCase("Psalms")) {

                    planTitleView.setText(getResources().getString(R.string.Psalms) + " " + "Pagbabasa ng Plano");
                    // Book number 19 at three chapters per day, so each day lists three
                    // consecutive chapters.
                    splitBookIntoDays(19,3);//psalm

                } else if (planDuration.equalsIgnoreCase("Matthew")) {

                    planTitleView.setText(getResources().getString(R.string.Matthew) + " " + "Pagbabasa ng Plano");
                    // Each string is one day: "from~to" is an inclusive range and a lone number is
                    // a single chapter; loadChapterList expands them for the book number passed
                    // with them.
                    final ArrayList<String> matthew = new ArrayList<String>();
                    matthew.add("1~2");//day 1
                    matthew.add("3~5");//day 2
                    matthew.add("6~8");//day 3
                    matthew.add("9~12");//day 4
                    matthew.add("13~15");//day 5
                    matthew.add("16~19");//day 6
                    matthew.add("20~22");//day 7
                    matthew.add("23~24");//day 8
                    matthew.add("25~26");//day 9
                    matthew.add("27~28");//day 10
                    // Book number 40, which loadChapterList reads as bookNames[39].
                    loadChapterList(matthew,40);//matthew

                } else if (planDuration.equalsIgnoreCase("John")) {

                    planTitleView.setText(getResources().getString(R.string.John) + " " + "Pagbabasa ng Plano");
                    final ArrayList<String> john = new ArrayList<String>();
                    john.add("1~2");//day 1
                    john.add("3~4");//day 2
                    john.add("5~6");//day 3
                    john.add("7~8");//day 4
                    john.add("9~10");//day 5
                    john.add("11~12");//day 6
                    john.add("13~14");//day 7
                    john.add("15~16");//day 8
                    john.add("17~19");//day 9
                    john.add("20~21");//day 10
                    // Book number 43, ten days of two or three chapters each.
                    loadChapterList(john,43);//john

                } else if (planDuration.equalsIgnoreCase("Romans")) {

                    planTitleView.setText(getResources().getString(R.string.Romans) + " " + "Pagbabasa ng Plano");

                    // Book number 45 at two chapters per day.
                    splitBookIntoDays(45,2);//romans

                } else if (planDuration.equalsIgnoreCase("Proverbs")) {

                    planTitleView.setText(getResources().getString(R.string.Proverbs) + " " + "Pagbabasa ng Plano");

                    final ArrayList<String> proverbs = new ArrayList<String>();
                    proverbs.add("1~2");//day 1
                    proverbs.add("3~4");//day 2
                    proverbs.add("5~6");//day 3
                    proverbs.add("7~8");//day 4
                    proverbs.add("9~10");//day 5
                    proverbs.add("11~12");//day 6
                    proverbs.add("13~14");//day 7
                    proverbs.add("15~16");//day 8
                    proverbs.add("17~18");//day 9
                    proverbs.add("19~20");//day 10
                    proverbs.add("21~22");//day 11
                    proverbs.add("23~24");//day 12
                    proverbs.add("25~26");//day 13
                    proverbs.add("27~28");//day 14
                    proverbs.add("29~31");//day 15

                    // Book number 20, fifteen days.
                    loadChapterList(proverbs,20); //proverbs

                } else if (planDuration.equalsIgnoreCase("Genesis")) {
                    planTitleView.setText(getResources().getString(R.string.Genesis) + " " + "Pagbabasa ng Plano");

                    final ArrayList<String> genesis = new ArrayList<String>();
                    genesis.add("1~2");//day 1
                    genesis.add("3~4");//day 2
                    genesis.add("5~6");//day 3
                    genesis.add("7~9");//day 4
                    genesis.add("10~12");//day 5
                    genesis.add("13~14");//day 6
                    genesis.add("15~17");//day 7
                    genesis.add("18~19");//day 8
                    genesis.add("20~22");//day 9
                    genesis.add("23~25");//day 10
                    genesis.add("26~28");//day 11
                    genesis.add("29~31");//day 12
                    genesis.add("32~34");//day 13
                    genesis.add("35~36");//day 14
                    genesis.add("37~38");//day 15
                    genesis.add("39~40");//day 16
                    genesis.add("41~42");//day 17
                    genesis.add("43~45");//day 18
                    genesis.add("46~48");//day 19
                    genesis.add("49~50");//day 20
                    // Book number 1, twenty days.
                    loadChapterList(genesis,1);//genesis

                } else if (planDuration.equalsIgnoreCase("Luke")) {
                    planTitleView.setText(getResources().getString(R.string.Luke) + " " + "Pagbabasa ng Plano");

                    final ArrayList<String> luke = new ArrayList<String>();
                    luke.add("1~2");//day 1
                    luke.add("3~5");//day 2
                    luke.add("6~8");//day 3
                    luke.add("9~10");//day 4
                    luke.add("11~12");//day 5
                    luke.add("13~15");//day 6
                    luke.add("16~19");//day 7
                    luke.add("20~21");//day 8
                    // A lone number makes a single-chapter day, since toChapter then stays 0 in
                    // loadChapterList.
                    luke.add("22");//day 9
                    luke.add("23~24");//day 10
                    loadChapterList(luke,42);//luke

                } else if (planDuration.equalsIgnoreCase("1 Corinthians")) {
                    planTitleView.setText(getResources().getString(R.string.Corinthians1) + " " + "Pagbabasa ng Plano");

                    // Book number 46 at two chapters per day.
                    splitBookIntoDays(46,2);//1 Corinthians

                } else if (planDuration.equalsIgnoreCase("Isaiah")) {
                    planTitleView.setText(getResources().getString(R.string.Isaha) + " " + "Pagbabasa ng Plano");

                    final ArrayList<String> isaiah = new ArrayList<String>();
                    isaiah.add("1~2");//day 1
                    isaiah.add("3~4");//day 2
                    isaiah.add("5~6");//day 3
                    isaiah.add("7~9");//day 4
                    isaiah.add("10~12");//day 5
                    isaiah.add("13~14");//day 6
                    isaiah.add("15~17");//day 7
                    isaiah.add("18~19");//day 8
                    isaiah.add("20~22");//day 9
                    isaiah.add("23~25");//day 10
                    isaiah.add("26~28");//day 11
                    isaiah.add("29~31");//day 12
                    isaiah.add("32~34");//day 13
                    isaiah.add("35~36");//day 14
                    isaiah.add("37~38");//day 15
                    isaiah.add("39~40");//day 16
                    isaiah.add("41~42");//day 17
                    isaiah.add("43~45");//day 18
                    isaiah.add("46~48");//day 19
                    isaiah.add("49~50");//day 20
                    isaiah.add("51");//day 21
                    isaiah.add("52~53");//day 22
                    isaiah.add("54~55");//day 23
                    isaiah.add("56");//day 24
                    isaiah.add("57~58");//day 25
                    isaiah.add("59~60");//day 26
                    isaiah.add("61~62");//day 27
                    isaiah.add("63");//day 28
                    isaiah.add("64~65");//day 29
                    isaiah.add("66");//day 30
                    // Book number 23, thirty days, several of them single chapters.
                    loadChapterList(isaiah,23);//isaiah

                } else if (planDuration.equalsIgnoreCase("Acts")) {
                    planTitleView.setText(getResources().getString(R.string.Acts) + " " + "Pagbabasa ng Plano");

                    final ArrayList<String> acts = new ArrayList<String>();
                    acts.add("1~2");//day 1
                    acts.add("3~5");//day 2
                    acts.add("6~9");//day 3
                    acts.add("10~12");//day 4
                    acts.add("13~14");//day 5
                    acts.add("15~17");//day 6
                    acts.add("18~19");//day 7
                    acts.add("20~22");//day 8
                    acts.add("23~25");//day 9
                    acts.add("26~28");//day 10
                    // Book number 44, ten days.
                    loadChapterList(acts,44);//acts

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // showPlanRange reads the last scheduled date, so it must follow the plan build;
                // its own try keeps a failure from skipping the Start button setup below.
                showPlanRange();

            } catch (Exception e) {
                e.printStackTrace();
            }
            btnStartPlan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
            // Once any plan is active, the start date can no longer be edited from this screen.
            Boolean planStarted = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("planstart", false);
            if (planStarted) {
                edit_layout.setVisibility(View.GONE);
            }
            try{
                btnStartPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // planStarted is read once in onCreate and captured. A preference change
                        // while this screen stays open is not seen by this click handler. Start on
                        // the active plan itself reopens its day view.
                        if(planStarted && !planDuration.equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("plantypes", ""))){
                            Toast.makeText(getApplicationContext(), "Another Bible reading plan is active! Please stop the current active plan to start reading this plan.",Toast.LENGTH_SHORT).show();
                        }else{
                            // The bar is shown before the delayed work so it is visible while
                            // prefs are written and the next screen starts.
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            // A Handler created here posts to the main thread, so the runnable
                            // runs on the UI thread about 300 ms later.
                            Handler updateListHandler = new Handler();
                            updateListHandler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        if (planDuration != null) {

                                            // Each branch saves the plan state and then opens the
                                            // details screen with the same type string; a type
                                            // missing from this chain does nothing except hide the
                                            // bar.
                                            if (planDuration.equalsIgnoreCase("CanonicalTwoYear")) {
                                                savePlanPrefs("CanonicalTwoYear");
                                                openDetailsPage("CanonicalTwoYear");

                                            } else if (planDuration.equalsIgnoreCase("CanonicalOneYear")) {
                                                savePlanPrefs("CanonicalOneYear");
                                                openDetailsPage("CanonicalOneYear");

                                            } else if (planDuration.equalsIgnoreCase("CanonicalDays")) {
                                                savePlanPrefs("CanonicalDays");
                                                openDetailsPage("CanonicalDays");

                                            } else if (planDuration.equalsIgnoreCase("Chronological")) {
                                                savePlanPrefs("Chronological");
                                                openDetailsPage("Chronological");

                                            } else if (planDuration.equalsIgnoreCase("Historical")) {
                                                savePlanPrefs("Historical");
                                                openDetailsPage("Historical");

                                            } else if (planDuration.equalsIgnoreCase("Psalms")) {
                                                savePlanPrefs("Psalms");
                                                openDetailsPage("Psalms");

                                            } else if (planDuration.equalsIgnoreCase("Matthew")) {
                                                savePlanPrefs("Matthew");
                                                openDetailsPage("Matthew");

                                            } else if (planDuration.equalsIgnoreCase("John")) {
                                                savePlanPrefs("John");
                                                openDetailsPage("John");

                                            } else if (planDuration.equalsIgnoreCase("Romans")) {
                                                savePlanPrefs("Romans");
                                                openDetailsPage("Romans");

                                            } else if (planDuration.equalsIgnoreCase("Proverbs")) {
                                                savePlanPrefs("Proverbs");
                                                openDetailsPage("Proverbs");

                                            } else if (planDuration.equalsIgnoreCase("Genesis")) {
                                                savePlanPrefs("Genesis");
                                                openDetailsPage("Genesis");


                                            } else if (planDuration.equalsIgnoreCase("Luke")) {
                                                savePlanPrefs("Luke");
                                                openDetailsPage("Luke");

                                            } else if (planDuration.equalsIgnoreCase("1 Corinthians")) {
                                                savePlanPrefs("1 Corinthians");
                                                openDetailsPage("1 Corinthians");


                                            } else if (planDuration.equalsIgnoreCase("Isaiah")) {
                                                savePlanPrefs("Isaiah");
                                                openDetailsPage("Isaiah");


                                            } else if (planDuration.equalsIgnoreCase("Acts")) {
                                                savePlanPrefs("Acts");
                                                openDetailsPage("Acts");

                                            }
                                        }

                                        // Reached after startActivityForResult returns, so the bar
                                        // is hidden while the details screen opens on top.
                                        if (progressBar.getVisibility() == View.VISIBLE) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }, 300L);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Both header icons only trigger back navigation.
            ImageView forum_back_img = findViewById(R.id.forum_backimg);
            ImageView forum_dashboard_global = findViewById(R.id.forum_dashboard);
            forum_back_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            forum_dashboard_global.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // Hides the bar at the end of setup, whatever its layout visibility was.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expands fixed per-day ranges for one book into day lists. "1~2" gives Title~1 and Title~2 as
     * one day; "22" or "5~5" gives one chapter. dbRow is the book number, so bookNames[dbRow - 1]
     * supplies the title.
     */
    private void loadChapterList(ArrayList<String> countChaptersList, int dbRow){

        try {
            String bName = bookNames[dbRow - 1];
            for (int i = 0; i < countChaptersList.size(); i++) {
                String[] countChaptersSplitList = String.valueOf(countChaptersList.get(i)).split("~");
                int fromChapter = 0, toChapter = 0;
                // split always returns at least one element, and toChapter stays 0 when the entry
                // has no "~" part.
                if (countChaptersSplitList.length > 0) {
                    fromChapter = Integer.parseInt(countChaptersSplitList[0]);
                }
                if (countChaptersSplitList.length > 1) {
                    toChapter= Integer.parseInt(countChaptersSplitList[1]);
                }
                // Only an ascending pair expands into a range; any other entry falls to the
                // single-chapter branch, which uses fromChapter alone.
                if (fromChapter > 0 && fromChapter < toChapter) {
                    if (fromChapter < toChapter) {

                        for (int bok = fromChapter; bok <= toChapter; bok++) {
                            currentChapters.add(bName + "~" + bok);
                        }
                    }
                    chaptersPerDay.add(currentChapters);
                    currentChapters = new ArrayList<String>();

                } else {

                    currentChapters.add(bName + "~" + fromChapter);
                    chaptersPerDay.add(currentChapters);
                    currentChapters = new ArrayList<String>();
                }

            }
            // Flat-list mode; populateSchedule assigns dates and fills the list.
            planMode = 1;
            populateSchedule(chaptersPerDay, planMode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both ArrayLists go into the Intent as Serializable extras; request code 1 is not checked in
     * onActivityResult, which looks only at the result code.
     */
    private void openDetailsPage(String type){
        Intent starter = new Intent(this, ReadingPlanDetails1.class);
        starter.putExtra("isArrayListsCountChap",this.chaptersPerDay);
        starter.putExtra("isArrayListCountDates",this.arrayListCountDates);
        starter.putExtra("isStart",type);
        startActivityForResult(starter, 1);
    }

    /**
     * Stores the start date, the started flag, the last scheduled date and the plan type. An empty
     * schedule makes the get(-1) call throw, and then nothing is saved.
     */
    private void savePlanPrefs(String plan) {
        try {
            String endDate = arrayListCountDates.get(arrayListCountDates.size() - 1);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putString("planstartdate", planStartDate);
            editor.putBoolean("planstart", true);
            editor.putString("planlastdate", endDate);
            editor.putString("plantypes", plan);
            // commit writes synchronously, so the preferences are on disk before openDetailsPage
            // starts the next screen.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles a picked start day: it rebuilds the dated schedule from that day and rewrites the
     * header.
     */
    private void onDateChosen(Calendar calendar) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
            planStartDate = dateFormat.format(calendar.getTime());
            String endDate;

            // Must run before the end date is read, since the last date moves with the new start
            // day.
            populateSchedule(chaptersPerDay, planMode);

            endDate = arrayListCountDates.get(arrayListCountDates.size() - 1);
            SimpleDateFormat fmt = new SimpleDateFormat("d/M/yyyy");
            // The English three-letter month abbreviations are what formatMonthName matches.
            SimpleDateFormat fmt1 = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            Date startDate1 = null, endDate1 = null;
            try {
                startDate1 = fmt.parse(planStartDate);
                endDate1 = fmt.parse(endDate);
                String startDateText = fmt1.format(startDate1);
                endDate = fmt1.format(endDate1);
                String planStartDate1 = formatMonthName(startDateText);
                String endDateText = formatMonthName(endDate);
                // This header uses " - " as the separator, while showPlanRange uses "  to  ".
                top_date_text_tv.setText(planStartDate1 +" - "+endDateText);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the "MMM d, yyyy" text from an English-locale formatter, so the split yields the
     * month abbreviation, the day with its trailing comma, and the year. The abbreviation is
     * swapped for the app's month string resource. Any other first token, such as an unparsed
     * d/M/yyyy date, returns null.
     */
    private String formatMonthName(String dateString){
        String formattedDate = null;
        String[] output = dateString.split(" ");
        if (output[0].equals("Jan")){
            formattedDate = getResources().getString(R.string.January) + " " + output[1] + " " + output[2];
        } else  if (output[0].equals("Feb")){
            formattedDate = getResources().getString(R.string.February) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Mar")){
            formattedDate = getResources().getString(R.string.March) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Apr")){
            formattedDate = getResources().getString(R.string.April) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("May")){
            formattedDate = getResources().getString(R.string.May) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Jun")){
            formattedDate = getResources().getString(R.string.June) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Jul")){
            formattedDate = getResources().getString(R.string.July) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Aug")){
            formattedDate = getResources().getString(R.string.August) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Sep")){
            formattedDate = getResources().getString(R.string.September) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Oct")){
            formattedDate = getResources().getString(R.string.October) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Nov")){
            formattedDate = getResources().getString(R.string.November) + " " + output[1] + " " + output[2];
        }
        else  if (output[0].equals("Dec")){
            formattedDate = getResources().getString(R.string.December) + " " + output[1] + " " + output[2];
        }
        return formattedDate;
    }

    /**
     * Writes the header range from the start date to the last scheduled date. The start date is
     * the in-memory planStartDate when no plan is active, otherwise the saved "planstartdate".
     */
    private void showPlanRange() {
        try {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            String enddate = arrayListCountDates.get(arrayListCountDates.size() - 1);
            String currentdate = dateFormat.format(date);
            if(enddate != null){
                try{
                    // If parsing fails, enddate keeps its d/M/yyyy text, and formatMonthName then
                    // returns null for it.
                    enddate = dateFormat1.format(dateFormat.parse(enddate));
                }catch (ParseException parseException){
                    parseException.printStackTrace();
                }
                Boolean planStarted = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("planstart", false);
                // A fresh plan shows today or the picked day; an active plan shows the stored
                // start date, falling back to today when none is stored.
                if(!planStarted){

                    if(planStartDate != null){

                        try{
                            String planStartText = formatMonthName(dateFormat1.format(dateFormat.parse(planStartDate)));
                            String enddate1 = formatMonthName(enddate);
                            top_date_text_tv.setText(planStartText +"  to  "+enddate1);
                        }catch (ParseException e){
                            e.printStackTrace();
                        }

                    }

                }
                else{
                    // The saved start date is also d/M/yyyy, so it goes through the same parse and
                    // format steps as the in-memory one.
                    String startDatePlan = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("planstartdate", currentdate);
                    if( startDatePlan != null){

                        try{
                            startDatePlan = dateFormat1.format(dateFormat.parse(startDatePlan));
                        }catch (ParseException e){
                            e.printStackTrace();
                        }
                        String startDatePlan1 = formatMonthName(startDatePlan);
                        String endDate1 = formatMonthName(enddate);
                        top_date_text_tv.setText(startDatePlan1 +"  to  "+endDate1);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every date list from planStartDate: one d/M/yyyy date per day in chapters, then one
     * group per calendar month spanned. It then shows either the flat list (mode 1) or the
     * month-grouped expandable list (any other mode). A null or unparsable start date throws at
     * the first parse and is caught at the end with empty lists.
     */
    private void populateSchedule(ArrayList<ArrayList<String>> chapters, final int mode) {

        try {
            arrayListCountDates = new ArrayList<>();
            arrayListMonths = new ArrayList<>();
            arrayListNumberMonths = new ArrayList<>();
            arrayListYear = new ArrayList<>();
            arrayListDays = new ArrayList<>();
            Date date = new SimpleDateFormat("d/M/yyyy").parse(planStartDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date6 = null;
            for (int i = 0; i < chapters.size(); i++) {
                String chapterDate = simpleDateFormat.format(date);
                Calendar calendar = Calendar.getInstance();
                // Formatting and parsing through a day-only pattern drops the time of day, so
                // adding i days lands on midnight of the ith day after the start.
                calendar.setTime(simpleDateFormat.parse(chapterDate));
                calendar.add(Calendar.DATE, i);
                // From the second pass on, the pattern is d/M/yyyy, which is still day-only, so
                // the result does not change.
                simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
                date6 = new Date(calendar.getTimeInMillis());
                String dateText = simpleDateFormat.format(date6);
                arrayListCountDates.add(dateText);
            }
            // The month count comes from the first and last dates: fixedLength = (yearDiff * 12 +
            // lastMonth) - startMonth + 1 with 0-based months. For example, a start in month index
            // 10 and an end in month index 1 of the next year give 13 - 10 + 1 = 4 months.
            try {
                Calendar c = new GregorianCalendar();
                c.setTime(date);


                Calendar c2 = new GregorianCalendar();
                c2.setTime(date6);

                // The start day of month decides the branch below; both branches fill the same
                // four lists the same way.
                String output = new SimpleDateFormat("d").format(date);
                int dayLength = Integer.parseInt(output);
                int diffYear = c2.get(Calendar.YEAR) - c.get(Calendar.YEAR);
                int diffMonth = diffYear * 12 + c2.get(Calendar.MONTH);
                int starterLength = c.get(Calendar.MONTH);
                int fixedLength = diffMonth - starterLength + 1;

                if (dayLength == 1) {
                    for (int i = 0; i < fixedLength; i++) {
                        String chapterDate = simpleDateFormat.format(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(simpleDateFormat.parse(chapterDate));
                        calendar.add(Calendar.MONTH, i);
                        // After the first pass the pattern is "MMMM yyyy", so the parse yields the
                        // first day of the start month before i months are added, and a late start
                        // day never shifts the later months.
                        simpleDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("M");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("d");
                        date6 = new Date(calendar.getTimeInMillis());
                        String monthName = simpleDateFormat.format(date6);
                        String monthNumber = simpleDateFormat1.format(date6);
                        String year = simpleDateFormat2.format(date6);
                        String monthNumber1 = simpleDateFormat3.format(date6);
                        arrayListMonths.add(monthName);
                        arrayListNumberMonths.add(monthNumber);
                        arrayListYear.add(year);
                        // The first month starts on the actual start day; every later month starts
                        // on "1".
                        if (i == 0) {
                            arrayListDays.add(monthNumber1);
                        } else {
                            monthNumber1 = "1";
                            arrayListDays.add(monthNumber1);
                        }

                    }
                } else {
                    for (int i = 0; i < fixedLength; i++) {
                        String chapterDate = simpleDateFormat.format(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(simpleDateFormat.parse(chapterDate));
                        calendar.add(Calendar.MONTH, i);
                        simpleDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("M");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("d");
                        date6 = new Date(calendar.getTimeInMillis());
                        String monthName = simpleDateFormat.format(date6);
                        String monthNumber = simpleDateFormat1.format(date6);
                        String year = simpleDateFormat2.format(date6);
                        String monthNumber1 = simpleDateFormat3.format(date6);
                        arrayListMonths.add(monthName);
                        arrayListNumberMonths.add(monthNumber);
                        arrayListYear.add(year);
                        if (i == 0) {
                            arrayListDays.add(monthNumber1);
                        } else {
                            monthNumber1 = "1";
                            arrayListDays.add(monthNumber1);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mode == 1) {
                try {
                    // Called from UI callbacks, so runOnUiThread runs the Runnable at once on the
                    // current thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            expandableListView.setVisibility(View.GONE);
                            planListView.setVisibility(View.VISIBLE);
                            ArrayList<String> dates = new ArrayList<>();

                            for(int i = 0; i < arrayListCountDates.size(); i++) {
                                String dailyPlanDate = arrayListCountDates.get(i);
                                ArrayList<String> dayChapters = chapters.get(i);
                                for(int j = 0; j < dayChapters.size(); j++){
                                    // Each flat row is "date#Book~ch#Book~ch…", the same shape
                                    // buildDayMap produces for grouped rows.
                                    dailyPlanDate += "#" + dayChapters.get(j);
                                }
                                dates.add(dailyPlanDate);
                            }
                            readingPlanAdapter = new ReadingPlanAdapter(ReadingPlanStart.this, dates);
                            planListView.setAdapter(readingPlanAdapter);

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }


            } else {

                expandableListView.setVisibility(View.VISIBLE);
                planListView.setVisibility(View.GONE);

                // buildDayMap must run first because the adapter takes the group list and map it
                // builds.
                buildDayMap(chapters, mode);
                readingPlanExpandableAdapter = new ReadingPlanExpandableAdapter(this, ReadingPlanStart.this, arrayListGroupItem, readingPlanMap, mode);
                expandableListView.setAdapter(readingPlanExpandableAdapter);

                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
                        // Returning false leaves the child click unconsumed, so it is handled by
                        // whatever the adapter's child views do.
                        return false;
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Groups the dated days by calendar month. Each month title maps to the consecutive day
     * entries that fall in it, taken in order from the start of the schedule until the dates run
     * out.
     */
    private void buildDayMap(final ArrayList<ArrayList<String>> chapters, int mode) {

        arrayListGroupItem = new ArrayList<String>();
        readingPlanMap = new HashMap<String, List<String>>();
        try {

            // The group list is the same object as arrayListMonths, not a copy.
            arrayListGroupItem = arrayListMonths;

            ArrayList daysItem = new ArrayList<>();

            int total = 0;
            for (int day = 0; day < arrayListNumberMonths.size(); day++) {
                int dayLength = Integer.parseInt(arrayListDays.get(day));
                int monthNumber = Integer.parseInt(arrayListNumberMonths.get(day));
                int yearNumber = Integer.parseInt(arrayListYear.get(day));
                int ntotal;
                int dayCount;
                if (day == 0) {
                    // A first month that starts mid-month holds only its remaining days: in a
                    // 30-day month starting on day 10 that is 30 - 10 + 1 = 21 entries.
                    if (dayLength != 1) {
                        ntotal = daysInMonth(yearNumber, monthNumber, dayLength);
                        int previousArrayListCount = ntotal - dayLength + 1;
                        Log.d("Remaining Days", "" + (ntotal - previousArrayListCount));

                        dayCount = previousArrayListCount;
                    } else {
                        ntotal = daysInMonth(yearNumber, monthNumber, dayLength);
                        dayCount = ntotal;
                    }

                } else {
                    ntotal = daysInMonth(yearNumber, monthNumber, dayLength);
                    dayCount = ntotal;

                }
                daysItem.add(dayCount);
                // total and totalDays are only logged.
                total += ntotal;
                Log.d("Count", "" + total);

            }
            int totalDays = 0;
            for (int monthIndex = 0; monthIndex < daysItem.size(); monthIndex++) {
                int daysInGroup = (int) daysItem.get(monthIndex);

                totalDays += daysInGroup;
            }
            Log.d("Total Count", "" + totalDays);

            int count = 0;
            int size = arrayListCountDates.size();
            for (int monthIndex = 0; monthIndex < arrayListGroupItem.size(); monthIndex++) {
                List<String> dayEntries = new ArrayList<String>();

                int dayCount = (int) daysItem.get(monthIndex);

                for (int day = 0; day < dayCount; day++) {
                    // Filling stops when the dates run out, so the last month may hold fewer
                    // entries than its length.
                    if (size > count) {
                        String entry = arrayListCountDates.get(count);
                        ArrayList<String> dayChapters = chapters.get(count);
                        for (int k = 0; k < dayChapters.size(); k++) {
                            String b = dayChapters.get(k);
                            entry += "#" + b;
                        }

                        dayEntries.add(entry);
                        count++;
                    }
                }

                String monthTitle = arrayListGroupItem.get(monthIndex);
                // Titles include the year, so the same month in two years gets two separate keys.
                readingPlanMap.put(monthTitle, dayEntries);//add monthTitle

            }

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Converts the 1-based month to Calendar's 0-based month and returns that month's length via
     * getActualMaximum; any value outside 2 to 12 is treated as January. For example, month 2 of a
     * leap year returns 29.
     */
    public int daysInMonth(int yearOfCalendar, int monthOfCalendar, int dayOfCalendar) {
        int monthOffset;
        if (monthOfCalendar != 1) {
            if (monthOfCalendar == 2) {
                monthOffset = 1;
            } else if (monthOfCalendar == 3) {
                monthOffset = 2;
            } else if (monthOfCalendar == 4) {
                monthOffset = 3;
            } else if (monthOfCalendar == 5) {
                monthOffset = 4;
            } else if (monthOfCalendar == 6) {
                monthOffset = 5;
            } else if (monthOfCalendar == 7) {
                monthOffset = 6;
            } else if (monthOfCalendar == 8) {
                monthOffset = 7;
            } else if (monthOfCalendar == 9) {
                monthOffset = 8;
            } else if (monthOfCalendar == 10) {
                monthOffset = 9;
            } else if (monthOfCalendar == 11) {
                monthOffset = 10;
            } else if (monthOfCalendar == 12) {
                monthOffset = 11;
            } else {
                monthOffset = 0;
            }
        } else {
            monthOffset = 0;
        }
        GregorianCalendar gregorianCalendar;
        // The day argument is only used to build the calendar, and callers pass a day that exists
        // in that month.
        gregorianCalendar = new GregorianCalendar(yearOfCalendar, monthOffset, dayOfCalendar);
        int maxDay = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxDay;
    }


    /**
     * items hold "Book~chapter" entries, and itemIndex selects the one to open. An entry without
     * "~" makes itemParts[1] throw, the catch below swallows it and nothing opens.
     */
    public void openDayDetail(final String selectedDate, ArrayList<String> items, int itemIndex, String mondayDateTitle) {
        try {

            // An itemIndex outside the list throws here, and the catch below swallows it, so
            // nothing opens.
            String item = items.get(itemIndex);
            String[] itemParts = item.split("~");

            String bTitle = itemParts[0];
            String beginningChap = null;

            if (bTitle != null
                    && !bTitle.equalsIgnoreCase("")
                    && !bTitle.equalsIgnoreCase("null")) {

                if (itemParts.length > 0) {
                    beginningChap = itemParts[1];
                }

                // itemIndex is passed on as the entry's position, and the date passed in goes
                // along unchanged for the day lookup.
                openChapterDetail(bTitle, beginningChap, items, itemIndex, mondayDateTitle);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A result code of 1 from the details screen is passed up with the same code and this
            // screen closes, so the screen that opened it also receives 1.
            if (resultCode == 1) {
                try {
                    Intent returnIntent = new Intent();
                    setResult(1, returnIntent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The null check covers calls made before onCreate has looked up the bar.
     */
    public void showProgress(){
        try {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideProgress(){
        try {

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns an adaptive anchored banner size for the container width in dp. For example, 1080 px
     * at density 3 gives 360 dp.
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Loads the adaptive banner into adContainer unless AdManager.adFree is set, and shows or
     * hides the container from the load result.
     */
    private void loadBannerAd(){
        try {

            // The completion callback is empty; the ad request below goes out without waiting for
            // initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            if(AdManager.adFree){
            }
            else {

                // This banner uses the second unit of the first unit set.
                String adUnitID = AdManager.admobUnitSets.get(0).get(1);
                adContainer = findViewById(R.id.linear_ad);
                bannerAdView = new AdView(this);
                bannerAdView.setAdUnitId(adUnitID);
                // Clearing the container first leaves this banner as its only child.
                adContainer.removeAllViews();
                adContainer.addView(bannerAdView);
                AdSize adSize = buildAdSize();
                bannerAdView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);

                // On failure the container is hidden; on success it is shown again.
                bannerAdView.setAdListener(new AdListener(){

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.d("On Fail called","Ad");
                        adContainer.setVisibility(View.GONE);
                        super.onAdFailedToLoad(errorCode);

                    }


                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.d("On Load called","Ad");
                        adContainer.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }

                });

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Loads a medium-rectangle ad from the first unit of the second unit set, unless
     * AdManager.adFree is set.
     */
    private void loadFallbackAd(){
        try {
            String adUnitID = AdManager.admobUnitSets.get(1).get(0);
            adContainer = findViewById(R.id.linear_ad);
            if(AdManager.adFree){
                // Returning here leaves the whole method, so the listener block below is not
                // reached either.
                return;
            }else {
                bannerAdView1 = new AdView(this);
                bannerAdView1.setAdSize(AdSize.MEDIUM_RECTANGLE);
                bannerAdView1.setAdUnitId(adUnitID);
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerAdView1.setLayoutParams(params);
                // The container is not cleared first, so this view is added after any existing
                // children.
                adContainer.addView(bannerAdView1);


                AdRequest.Builder builder = new AdRequest.Builder();
                bannerAdView1.loadAd(builder.build());
            }
        }catch (Exception e){

        }

        try{
            // Attached after loadAd, in a separate try, so a failed setup above only ends up in
            // this block's catch.
            bannerAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    try {
                        Log.d("On Fail called", "Ad");
                        adContainer.setVisibility(View.GONE);
                        super.onAdFailedToLoad(errorCode);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }


                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    try {
                        Log.d("On Load called", "Ad");
                        adContainer.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the first app id of the first set, initializes the banner SDK with it, loads a banner
     * sized to fill adContainer and attaches BannerEventListener.
     */
    private void loadIMBanner(){
        try {

            String appID = AdManager.imAppIds.get(0).get(0);

            adContainer = findViewById(R.id.linear_ad);
            // When adFree is set, the id is read but no banner is created.
            if(AdManager.adFree){
            }
            else {
                //Create the banner
                bannerView = new IMBannerView(this, null);
                IMBannerSdk.initialize(this, appID);
                bannerView.setAppId(appID);
                bannerView.loadBanner();
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adContainer.addView(bannerView);

                BannerEventListener bannerEventListener = new BannerEventListener();
                bannerView.setIMBannerListener(bannerEventListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps banner events to adContainer visibility: load and expand show it, while failure, close
     * and collapse hide it. Each callback checks for a null container first.
     */
    class BannerEventListener implements IMBannerListener {
        @Override
        public void onAdLoaded(IMBannerView banner) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdFailed(IMBannerView banner, IMBannerError errorCode) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdImpression(IMBannerView banner, Map<String, String> params) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdClosed(IMBannerView banner) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdExpanded(IMBannerView banner) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdCollapsed(IMBannerView banner) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

}
