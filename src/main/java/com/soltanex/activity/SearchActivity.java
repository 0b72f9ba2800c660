/*
 * Shows the verses of one Bible chapter in a list, chosen through chained book, chapter and verse
 * spinners, and lets the user act on checked verses. A book selection fills the chapter spinner. A
 * chapter selection fills the verse spinner and calls refreshVerseList, which queries
 * BibleDatabase, inserts ad rows and installs a SearchResultAdapter. A verse selection scrolls to
 * the matching row. Tapping rows checks them and opens five action buttons; their handlers run
 * through actOnSelectedVerses and performAction to copy, share as a link or image, bookmark or
 * open notes. The stored bookNumber, chapterNumber and verseIndex tie every action to the chapter
 * last loaded.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.adapter.SearchResultAdapter;
import app.adapter.ThemedArrayAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Registers itself as the adapter's row click listener, so row taps arrive in onItemClick; each
 * adapter rebuild registers it again.
 */
@TargetApi(11)
public class SearchActivity extends AppCompatActivity implements SearchResultAdapter.OnItemClickListener
{
	/**
	 * The book spinner's position 0 holds a prompt, so once the first load is done its position
	 * equals the book number; chapter and verse spinner positions are zero-based.
	 */
	Spinner bookSpinner, chapterSpinner, verseSpinner;
	/**
	 * Static and reassigned in each onCreate; every list rebuild sets a new layout manager and a
	 * new adapter on it.
	 */
	public static RecyclerView recyclerView;
	/**
	 * Replaced by refreshVerseList and showVerseResults rather than updated in place, so checked
	 * and highlighted state lives only until the next rebuild.
	 */
	private SearchResultAdapter resultAdapter;
	private BibleDatabase dbHelper;
	AdManager adHelper = AdManager.getInstance();
	/**
	 * Book, chapter and verse of the list last loaded by refreshVerseList; the reference, key,
	 * text, notes, image and bookmark paths all read these. verseIndex is -1 when no single verse
	 * was chosen. bookNumber is 1-based and indexes the book name array as bookNumber-1.
	 */
	private int bookNumber, chapterNumber, verseIndex;
	/**
	 * Captured by populateChapterSpinner so the chapter listener created inside it passes that
	 * same book to populateVerseSpinner.
	 */
	private int selectedBook;
	/**
	 * verseTexts and versionNames grow together, including one "Ad" entry in each after every
	 * adId-th verse, so their indices are list row positions, not verse numbers. altTexts goes to
	 * the adapter instead of verseTexts only when bibleLanguage is neither 0 nor 1.
	 */
	ArrayList<String>verseTexts,altTexts,versionNames; 
	/**
	 * Set true by the spinners' touch listeners and never reset in this class. verseTouched lets a
	 * verse selection scroll and highlight the list only after a real touch, so the selections
	 * made while the spinners are filled do not move the list.
	 */
	public static boolean bookTouched = false, verseTouched = false;
	private FloatingActionButton fbShareButton, notesButton, copyButton, shareButton, bookmarkButton;
	private TextView fbShareLabel,  notesLabel, copyLabel, shareLabel, bookmarkLabel;
	/**
	 * fabExpanded is true while the five buttons and labels are shown and clickable; every open
	 * path checks it so the open animation runs once, and every collapse path sets it false.
	 * bookSpinnerInitialized turns true in the first refreshVerseList, after which book positions
	 * are read directly as book numbers.
	 */
	Boolean fabExpanded = false, bookSpinnerInitialized = false;
	Animation fabOpenAnim, fabCloseAnim;
	/**
	 * Static; set to the lowest selected verse only for the image action (type 3) and to 0 for the
	 * others, then sent as the image screen's "verse" extra.
	 */
	static int selectedVerseNumber = 0;
	ImageView backImage,dashboardImage;
	/**
	 * Verse numbers parsed from the "~" list in performAction, in ascending order; read by the
	 * bookmark, link share and notes actions.
	 */
	int[] selectedVerses;
	RelativeLayout mainLayout;
	LinearLayout adLayout;
	/**
	 * The last verse appended in actOnSelectedVerses, which is the highest one selected; -1 before
	 * any action.
	 */
	int lastSelectedVerse = -1;
	/**
	 * Adapter position of the latest tap, passed to toggleItem.
	 */
	int selectedPosition;
	/**
	 * Builds the custom title bar, themes the screen from AdManager.fontColor, fills the book
	 * spinner and wires its listeners. The chapter spinner, the verse spinner and the list are
	 * filled later, through the book spinner's first selection callback.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);
		try
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View titleView = inflater.inflate(R.layout.titleview_fav, null);
			TextView titleText = titleView.findViewById(R.id.title);
			titleText.setTypeface(AdManager.myriadProTypeface,Typeface.BOLD);
			recyclerView = findViewById(R.id.searchRecycleView);
			backImage=titleView.findViewById(R.id.search_backimg);
			dashboardImage=titleView.findViewById(R.id.search_dashboard);
			titleText.setText(getString(R.string.search_tamil));
			// The inflated title view replaces the default title; its back and dashboard icons
			// both just finish this screen.
			getSupportActionBar().setCustomView(titleView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// fontColor 1 gives a black bar and black page. Any other value gives a light bar, and
			// the page separates 0 (white) from the rest (default colour).
			if(AdManager.fontColor==1) 
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
			else
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));
			dbHelper = new BibleDatabase(this);
			bookSpinner = findViewById(R.id.spinner_book);
			chapterSpinner = findViewById(R.id.spinner_chapter);
			verseSpinner = findViewById(R.id.spinner_verse);
			mainLayout=findViewById(R.id.mainlayout);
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
			fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
			fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);			
			backImage.setOnClickListener(new View.OnClickListener()
			{
			    public void onClick(View v)
			    {
					finish();
			    }
			});
			dashboardImage.setOnClickListener(new View.OnClickListener()
			{
			    public void onClick(View v)
			    {
					finish();
			    }
			});
			Context context = getSupportActionBar().getThemedContext();
			// Position 0 holds the prompt text, so the book at position n is book number n.
			List<String>newContent = new Vector<String>();
			if(AdManager.fontColor==0) 
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
			else if(AdManager.fontColor==1) 
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			else
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
			newContent.add("piliin ang aklat");
			// Both branches read the same book name array, so the language setting does not change
			// this list.
			if(AdManager.bibleLanguage==0 || AdManager.bibleLanguage==2)
			{
				String[] items = getResources().getStringArray(R.array.Book);
				for(int i = 0; i < items.length; i++)
				{
					newContent.add(items[i]);
				}
			}
			else
			{
				String[] array=getResources().getStringArray(R.array.Book);
				for(int i = 0; i < array.length; i++)
				{
					newContent.add(array[i]);
				}
			}		
			// The touch listeners only raise flags and return false, so the touch still reaches
			// the spinner and opens its dropdown.
			bookSpinner.setOnTouchListener(new View.OnTouchListener() 
			{
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                    	bookTouched=true;
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                    return false;
                }
            });
			verseSpinner.setOnTouchListener(new View.OnTouchListener() 
			{
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                    	verseTouched=true;
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                    return false;
                }
            });
			// After setAdapter the spinner reports its first selection, position 0 (the prompt),
			// once onCreate has returned and adLayout is assigned. Until refreshVerseList sets the
			// flag, the position is shifted by one, so that first callback loads book 1 instead of
			// being ignored. Afterwards position equals book number, and position 0 ends early in
			// populateChapterSpinner.
			bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) 
			{
				  int selection = position;
				  if(!bookSpinnerInitialized)
					  selection+=1;
				  populateChapterSpinner(selection);
				  // Hidden on every book change; refreshVerseList then empties it and loads a new
				  // ad into it.
				  adLayout.setVisibility(View.GONE);			  
			}			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {			}
			});		   
			
			ArrayAdapter<String> adapter;
			
		    // The action bar's themed context is used for the rows here and in the chapter and
		    // verse fillers.
		    adapter = new ThemedArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, newContent);
		    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		    bookSpinner.setAdapter(adapter);
		    
	    	// Ad loading has its own catch so a failure is logged; the outer catch of onCreate
	    	// swallows errors without any trace.
	    	try
		    {
	    		adLayout = findViewById(R.id.linear_ad);
	    		LinearLayout linearAd = findViewById(R.id.linear_ad);		    		 	
	    		if (Build.VERSION.SDK_INT >= 9)
	    		{
	    			// A bannerNetwork of "1" picks the banner unit. Any other value picks the small
	    			// banner unit.
	    			if(AdManager.bannerNetwork.equalsIgnoreCase("1"))
	    				adHelper.loadAdByTypeWithUnit(SearchActivity.this,adLayout,AdManager.fbBannerUnitId,AdManager.bannerKind);
	    			else
	    				adHelper.loadAdByType(SearchActivity.this,adLayout,AdManager.fbSmallBannerUnitId,AdManager.bannerKind);
	    		}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{	    
		}	
	}		
	/**
	 * Uses the row count of dbHelper.getChapters as the chapter count; for example 5 rows give the
	 * chapter label followed by 1 through 5. Returns at once for 0, the prompt position. Selecting
	 * chapter 0 then triggers populateVerseSpinner, which reloads the list, so a book change
	 * cascades through chapter, verse spinner and list.
	 */
	@SuppressWarnings("deprecation")
	private void populateChapterSpinner(int bookNum) 
	{
		if (bookNum == 0) 
		{
			return;
		}
		try
		{
			selectedBook = bookNum;
			Cursor cr = dbHelper.getChapters(bookNum);
			String bTitle1;	
			List<String>newContent = new Vector<String>();
			// Both branches build the same labels.
			if(AdManager.bibleLanguage==0 || AdManager.bibleLanguage==2)
			{
				bTitle1 = getString(R.string.chapter_english);
				for (int i = 1; i <= cr.getCount(); i++) 
				{
					newContent.add(bTitle1+" "+i);
				}
			}
			else
			{
				bTitle1 = getString(R.string.chapter_english);
				for (int i = 1; i <= cr.getCount(); i++) 
				{
					newContent.add(bTitle1+" "+i);
				}
			}
			Context context = getSupportActionBar().getThemedContext();		
			ArrayAdapter<String> adapter;
			
		    adapter = new ThemedArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, newContent);
		    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
		    chapterSpinner.setAdapter(adapter);
		    // Passes the zero-based chapter position, which populateVerseSpinner raises by one for
		    // its query, and -1 as the verse index, the value refreshVerseList also uses when no
		    // single verse is chosen.
		    chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				 populateVerseSpinner(selectedBook, position, -1);			 
			}
		    
			@Override
			public void onNothingSelected(AdapterView<?> parent) {			}		    
		    });	    	 
		    // Explicit selection 0 makes a book change start at chapter 1.
		    chapterSpinner.setSelection(0);
		}
		catch(Exception e)
		{			
		}
	}

	/**
	 * Reads book, chapter and verse from the three spinners, loads the matching rows, builds the
	 * row lists with ad rows inserted, collects bookmarked texts, and installs a new adapter and
	 * the action button handlers. Only populateVerseSpinner calls it.
	 */
	private void refreshVerseList() 
	{
		try
		{
			int book;
			// On the first call the book spinner still shows the prompt at position 0, so +1 maps
			// it to book 1, and the spinner moves to position 1 to show that book. That move fires
			// the book listener again, now with the flag set, so position 1 is read as book 1.
			if(!bookSpinnerInitialized)
			{
				book = bookSpinner.getSelectedItemPosition()+1;
				bookSpinnerInitialized = true;
				bookSpinner.setSelection(1);
			}
			else
				book = bookSpinner.getSelectedItemPosition();
			if (book < 1)
			{
				return;
			}
			// Zero-based chapter position plus one gives the chapter number.
			final int chapter = chapterSpinner.getSelectedItemPosition()+1;
			// Verse position 0 and "no selection" (-1) both become -1. Other positions are passed
			// unchanged; for example position 3 queries with 3.
			int verse = verseSpinner.getSelectedItemPosition();
			if (verse <= 0)
			{
				verse = -1;
			}
			if (book == -1 || chapter == -1) 
			{			
				return;
			}		
			Cursor cr = dbHelper.getBibleVerses(book, chapter, verse);
			bookNumber = book;
			chapterNumber = chapter;
			verseIndex = verse;
			verseTexts=new ArrayList<String>();
			altTexts=new ArrayList<String>();
			versionNames = new ArrayList<String>();
			int counter=1;
			if (cr.moveToFirst()) 
			{				
				do {					
						String str = "";						
						 if(AdManager.bibleLanguage==0 || AdManager.bibleLanguage==2)
						{
							// Both branches read the TB column and remove "<br>" before display.
							str = cr.getString(cr.getColumnIndex("TB"));						
							str = str.replace("<br>","");							
							verseTexts.add(str);							
						}
						else
						{
							str = cr.getString(cr.getColumnIndex("TB"));						
							str = str.replace("<br>","");							
							verseTexts.add(str);							
						}
						 // The Version column of each row is kept at the same index as its text.
						 String verseNumber = cr.getString(cr.getColumnIndex("Version"));
						 verseNumber = verseNumber.replace("<br>","");
						 versionNames.add(verseNumber);
						// Read from a string on every row. Example with adId "3": rows are v1, v2,
						// v3, Ad, v4, v5, v6, Ad, and so on. An adId of 0 adds no ad rows. A
						// non-numeric value throws, and the outer catch then leaves the previous
						// list on screen.
						int adId=Integer.parseInt(AdManager.adId);
						if(adId!=0)
						{
							if(counter%adId==0)
							{
								verseTexts.add("Ad");	
								versionNames.add("Ad");
							}
						}
						counter++;
					} while (cr.moveToNext());
				}
				cr.close();
				// Holds the text of every bookmarked verse for the adapter; each cursor from
				// getBookmarkedVerses is read to the end and closed. A failure stops the
				// collecting, but the list is still built with what was gathered.
				ArrayList<String>favorites = new ArrayList<String>();
				List<Cursor>cursorList = dbHelper.getBookmarkedVerses();
				try
				{
				     for (int i=0; i < cursorList.size();i++)
				     {
				    	 Cursor c=cursorList.get(i);
				    	if (c.moveToFirst()) 
						{				
							do {					
									String str = "";						
										if(AdManager.bibleLanguage==1)
										{
											str = c.getString(c.getColumnIndex("TB"));
											str = str.replace("<br>","");
											favorites.add(str);
										}
										else
										{
											str = c.getString(c.getColumnIndex("TB"));
											str = str.replace("<br>","");
											favorites.add(str);
										}							
									} while (c.moveToNext());
								}
				    	c.close();
				     }
				}
				catch (Exception e) {
				}
				// For bibleLanguage 0 or 1, verseTexts is passed as both text lists; other values
				// pass altTexts as the second.
				if(AdManager.bibleLanguage==0 || AdManager.bibleLanguage==1)
				{
					resultAdapter = new SearchResultAdapter(SearchActivity.this,verseTexts,verseTexts,favorites,versionNames);
				}
				else
					resultAdapter = new SearchResultAdapter(SearchActivity.this, verseTexts,altTexts,favorites,versionNames);
	
					// use a linear layout manager
					LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
					recyclerView.setLayoutManager(mLayoutManager);
				
					// set adapter
					recyclerView.setAdapter(resultAdapter);
					resultAdapter.setOnItemClickListener(SearchActivity.this);					
					// The container is emptied before reloading so banners do not pile up across
					// list rebuilds.
					adLayout.removeAllViews();
					if(AdManager.bannerNetwork.equalsIgnoreCase("1"))
						adHelper.loadAdByTypeWithUnit(SearchActivity.this,adLayout,AdManager.fbBannerUnitId,AdManager.bannerKind);
					else
						adHelper.loadAdByType(SearchActivity.this,adLayout,AdManager.fbSmallBannerUnitId,AdManager.bannerKind);				
					
				 // Each button passes one action code to actOnSelectedVerses, which performAction
				 // dispatches on: 5 notes, 1 copy, 3 image share, 4 bookmark, 2 link share. The
				 // listeners are set again on each rebuild, replacing the earlier ones.
				 notesButton.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v){
			              try
			              {		            	 
			            	  actOnSelectedVerses(5); 
			              }
			              catch(Exception e)
			              {
			            	  e.printStackTrace();
			              }
			          }
			      });
				 copyButton.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v){
			              try
			              {		            	  
			            	  actOnSelectedVerses(1);			            	  
			              }
			              catch(Exception e)
			              {
			            	  e.printStackTrace();
			              }
			          }
			      });
				 shareButton.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v){
			              try
			              {		            	  
			            	  actOnSelectedVerses(3);			            	  
			              }
			              catch(Exception e)
			              {
			            	  e.printStackTrace();
			              }
			          }
			      });
				 bookmarkButton.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v){
			              try
			              {		            	  
			            	      actOnSelectedVerses(4);
			              }
			              catch(Exception e)
			              {
			            	  e.printStackTrace();
			              }
			          }
			      });
				 fbShareButton.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v){
			              try
			              {		            	  
			            	  actOnSelectedVerses(2);			            	  
			              }
			              catch(Exception e)
			              {
			            	  e.printStackTrace();
			              }
			          }
			      });
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}	
		}
	/**
	 * Toggles the tapped row's checked state, then uses the checked count to drive the buttons.
	 * The first check opens them, clearing the last check closes them, and taps in between leave
	 * them as they are.
	 */
	@Override
	public void onItemClick(View view, int position)
	 {
		try
		{
			selectedPosition=position;	  		  
			resultAdapter.toggleItem(selectedPosition,1); 
			resultAdapter.notifyDataSetChanged(); 
			// Below API 11 the copy button and label are not animated, though their clickability
			// still follows the other buttons.
			if(Build.VERSION.SDK_INT>=11)
			{
				if(resultAdapter.getCheckedCount()==0)
				{
					fabExpanded=false;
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
				else
				{
					if(!fabExpanded)
					{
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
						fabExpanded=true;
					}
				}
			}
			else
			{
				if(resultAdapter.getCheckedCount()==0)
				{
					fabExpanded=false;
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
				else
				{
					if(!fabExpanded)
					{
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
						fabExpanded=true;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Turns the adapter's checked keys into an ascending list and passes text, references and
	 * numbers to performAction. Example: keys 2, 4 and 7 are read backwards into "7~4~2~", then
	 * parsed and sorted to [2, 4, 7]. verseNumber becomes "2~4~7~", and the text holds each verse
	 * followed by its bold reference.
	 */
	public void actOnSelectedVerses(int typeOfUse)
	{	
		try
		{
			String verseNumber = "";
			String verseText = "";
			String vNumber="";
			SparseBooleanArray checked = resultAdapter.getCheckedNumbers();
		   // SparseBooleanArray keeps keys ascending, so walking from the end lists them
		   // descending; parseSortedVerseIds restores ascending order.
		   for(int i = checked.size()-1; i >= 0; i--) 
		   {
			   vNumber += checked.keyAt(i)+"~";   
		   }
		   int vNum[] = null;
		   if(!vNumber.equalsIgnoreCase(""))
			   vNum = parseSortedVerseIds(vNumber);		   
			selectedVerseNumber=0;
			// The image action uses only the lowest selected verse as its number.
			if(typeOfUse==3)
				selectedVerseNumber = vNum[0]; 
		   for(int i = 0; i < checked.size(); i++) 
		   {
			   // Only entries still marked true are used. vNum[i] is taken at the same index as
			   // the checked entry, and both are ascending.
			   if(checked.valueAt(i))
			   {
					lastSelectedVerse = vNum[i];
					resultAdapter.setSelectedPosition(-1);
					// The markup added here is rendered to text by copyToClipboard and stripped by
					// openImageShare.
					verseText+=getVerseText(lastSelectedVerse)+"<br><br><b>"+getVerseReference(lastSelectedVerse)+"</b><br>";
					verseNumber+=lastSelectedVerse+"~";  
					
			   }
		   }
		   // Always select type 2 from here, so performAction parses verseNumber into
		   // selectedVerses.
		   performAction(lastSelectedVerse, 2, verseText,verseNumber,typeOfUse);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Re-enables the spinners, list and title icons and clears the checks. When selectType is 2 it
	 * parses the "~"-joined numbers into selectedVerses, then dispatches on shareType. Example:
	 * "2~4~7~" splits into three parts, because split drops the trailing empty one, and gives [2,
	 * 4, 7].
	 */
	private void performAction(final int verse,int selectType, String verseText,String verseNumber,int shareType) 
	 {
		 bookSpinner.setEnabled(true);
		 chapterSpinner.setEnabled(true);
		 verseSpinner.setEnabled(true);
		 recyclerView.setEnabled(true);
		 backImage.setEnabled(true);
		 dashboardImage.setEnabled(true);
		 resultAdapter.clearChecked();
		 if(selectType == 2) 
		 {
		     String str=verseNumber;
		     String [] parts=str.split("~");
		     int verseNumbers[]=new int[parts.length];
		     for(int i=0;i<parts.length;i++)
		     {
		         verseNumbers[i]=Integer.parseInt(parts[i]);
		     }
		     selectedVerses=verseNumbers;
		 }
		 // Each selected verse is toggled in turn through showVerseResults, which rebuilds the
		 // list after every toggle.
		 if (shareType == 4) 
		 {
		        if(selectType == 2) 
		        {
		            for(int i=0;i<selectedVerses.length;i++)
		            {
		                showVerseResults(selectedVerses[i]);
		            }       
		        }
		        else
		        {
		            showVerseResults(verse);
		        }
		 }
		 else
		 {   
		        if(shareType == 3) 
		        {
		            openImageShare(verseText);
		        }
		        else if(shareType == 1) 
		        {
		            copyToClipboard(verseText);
		        }
		        else if(shareType == 2) 
		        {
		            if(selectType == 2) 
		            {
		                shareVerses(selectedVerses);
		            }
		            else
		            {
		                shareVerses(selectedVerses);
		            }
		        }
		        else
		        {
		            // Any shareType other than 1 to 4 opens notes; the notes button sends 5.
		            openNotes(verseText);
		        }
		 }
	 }
	 /**
	  * Builds a link whose search value is the URI-encoded book name, the chapter and the first
	  * selected verse joined by "^", and opens the share dialog with it. Example: verses [2, 4] of
	  * chapter 3 give the book name, "^3^2".
	  */
	 private void shareVerses(int[] selectedVerses2) 
	 {
		 try
		 {
			 bookSpinner.setEnabled(true);
			 chapterSpinner.setEnabled(true);
			 verseSpinner.setEnabled(true);
			 recyclerView.setEnabled(true);
			 backImage.setEnabled(true);
			 dashboardImage.setEnabled(true);
			 resultAdapter.clearChecked();
			String verseText = "";
			String verseNum[] = new String[selectedVerses2.length];
			String bkToShare="";
			for(int i = 0;i < selectedVerses2.length; i++)
			{
				verseText+=getVerseText(selectedVerses2[i]);
				verseText+="<br/>";
				verseText+="<b>";
				verseText+=getVerseReference(selectedVerses2[i]);
				verseText+="</b>";				
				bkToShare=getVerseKey(selectedVerses2[i]);
				verseNum[i]=String.valueOf(selectedVerses2[i]);
			}
				// getVerseKey returns "name~chapter~verse", so part 0 is the book name and part 1
				// the chapter; all keys share bookNumber and chapterNumber, so the last one serves
				// for all.
				String book[]=bkToShare.split("~");
				String link="https://bible-share.example/appsharing.php?version=Filipino&search="+Uri.encode(book[0])+"^"+book[1]+"^"+verseNum[0]+"&content="+Uri.encode("This content is shared from Filipino Bible app")+"&downversion=Filipino&link=com.example.filipinobible&hl=en";
				ShareDialog.show(SearchActivity.this, new ShareLinkContent.Builder()
			    .setContentUrl(Uri.parse(link)).build());
		 }
		 catch(Exception e)
		 {e.printStackTrace();}
	}
		/**
		 * Formats "name chapter :verse" from the stored book and chapter. The book name array has
		 * no prompt entry, hence bookNumber-1; for example bookNumber 1, chapter 3, verse 16 give
		 * the first name followed by " 3 :16".
		 */
		private String getVerseReference(int verseNumber) 
		{
			String[] array=getResources().getStringArray(R.array.Book);
			String bookName=array[bookNumber-1];
			return bookName+" "+(chapterNumber)+" :"+verseNumber;
		}
	 /**
	  * Sends NotesActivity the book, chapter, selected verse array, marked-up text and a true
	  * notes_boolean. It does not collapse the buttons itself; onResume does that on return.
	  */
	 private void openNotes(String verseText) {
	    	bookSpinner.setEnabled(true);
			 chapterSpinner.setEnabled(true);
			 verseSpinner.setEnabled(true);
			 recyclerView.setEnabled(true);
			 backImage.setEnabled(true);
			 dashboardImage.setEnabled(true);
				Intent intent = new Intent(SearchActivity.this,NotesActivity.class);
	 		    Bundle bundle = new Bundle();
				bundle.putInt("book", bookNumber);
				bundle.putInt("chap", chapterNumber);
				bundle.putIntArray("verse", selectedVerses);
				bundle.putString("notes",verseText);
				bundle.putBoolean("notes_boolean",true);
	            intent.putExtras(bundle);
	            startActivity(intent);			
		}

		/**
		 * Builds "name~chapter~verse" for shareVerses to split.
		 */
		private String getVerseKey(int verseNumber) 
	 {
		String[] array=getResources().getStringArray(R.array.Book);
		String book=array[bookNumber-1];
		String chapter="~"+chapterNumber;
		String verse="~"+verseNumber;
		return book+chapter+verse;
	 }
		/**
		 * formatVerseText replaces "~" and appends "<br/>". The tag stripping then leaves plain
		 * text, which goes to the image screen with book, chapter and selectedVerseNumber.
		 */
		private void openImageShare(String imgDetails)
		 {
			 bookSpinner.setEnabled(true);
			 chapterSpinner.setEnabled(true);
			 verseSpinner.setEnabled(true);
			 recyclerView.setEnabled(true);
			 backImage.setEnabled(true);
			 dashboardImage.setEnabled(true);
			 resultAdapter.clearChecked();
			 imgDetails = formatVerseText(imgDetails).replace('~', ' ');
			 imgDetails = imgDetails.replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br>", "").replace("<br>", "").replace("<b>", "").replace("</b>", "").replace("<br>", "").replace("<br/>", "");
			 int bookNum = bookNumber;
			 int chapNum = chapterNumber;			 
			 Intent intent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
				Bundle extras = new Bundle();
				extras.putString("text", imgDetails);
				extras.putInt("book", bookNum);
				extras.putInt("chap", chapNum);
				extras.putInt("verse", selectedVerseNumber);
				intent.putExtras(extras);
				startActivity(intent);	
		 }
		/**
		 * Queries one verse of the stored book and chapter. Returns the Version value, two spaces
		 * and the TB text, with " he " capitalised, "~" turned into spaces, "<br/>" into newlines,
		 * some tags removed and a newline appended. If reading Version fails, the text alone is
		 * kept.
		 */
		private String getVerseText(int verseNumber) 
		{
			String[] array=getResources().getStringArray(R.array.Book);
			Cursor cr = dbHelper.getBibleVerses(bookNumber, chapterNumber, verseNumber);
			String bookName=array[bookNumber-1];
			String verse = bookName+" "+(chapterNumber)+" :"+verseNumber;
			
			verse = cr.getString(cr.getColumnIndex("TB"));
			try
			{
				verse = verse.replace(" he ", " He ");
				verse=cr.getString(cr.getColumnIndex("Version"))+"  "+verse;					
			}
			catch(Exception e)
			{				
			}
			cr.close();
			verse = verse.replace('~', ' ');
			verse=verse.replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>","");          
			return verse+"\n";
		}
		 /**
		  * Html.fromHtml renders the markup, and string concatenation turns the result into a
		  * String. Leftover "~" and tag fragments are then removed before the text goes to the
		  * clipboard. On success it shows a toast, re-enables the controls, clears the checks and
		  * collapses the buttons. A failure is swallowed and leaves them unchanged.
		  */
		 private void copyToClipboard(String copyVerseDetails) 
		    	{
		    		 String clipMsg = "";		    		 
		    		 clipMsg += android.text.Html.fromHtml(copyVerseDetails);
		    		 ClipboardManager myClipboard;
		    		 myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		    		 clipMsg = clipMsg.replace('~', ' ');				    		 
		    		 clipMsg=clipMsg.replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>","").replace("</b>","");
		    		 try
		    		 {
		    		     myClipboard.setText(clipMsg);
		    		     Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();		    		 
		    		     bookSpinner.setEnabled(true);
		    			 chapterSpinner.setEnabled(true);
		    			 verseSpinner.setEnabled(true);
		    			 recyclerView.setEnabled(true);
		    			 backImage.setEnabled(true);
		    			 dashboardImage.setEnabled(true);
		    			 resultAdapter.clearChecked();
		    			 if(fabExpanded)
				    	    {
				    	    	fabExpanded=false;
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
		    		 }
		    		 catch(Exception e)
		    		 {					    			 
		    		 }		    		 
		    	}
		    	/**
		    	 * Returns the input with "~" as spaces and "<br/>" appended; only openImageShare
		    	 * calls it.
		    	 */
		    	private String formatVerseText(String verseDetails) {
		    		try {
		    			verseDetails = verseDetails.replace('~', ' ');
		    			verseDetails += "<br/>";
		    		}
		    		catch(Exception e){}
		    		return verseDetails;

		    	}

	// Bookmarks the verse, then rebuilds the list so the bookmark marks are refreshed
	private void showVerseResults(int verse)
	{
		resultAdapter.notifyDataSetChanged();
		ArrayList<String>favorites;
		List<Cursor>cursorList;
		try
		{
			// If the list was loaded for one verse (verseIndex not -1), that verse is toggled
			// whatever verse was passed; the last argument is always 0 here. A null message ends
			// the method before any rebuild or collapse.
			int verseNum = verseIndex != -1 ? verseIndex : verse;
			String msg = dbHelper.toggleBookmark(bookNumber, chapterNumber, verseNum, 0);
			if (msg == null)
				return;
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			// Bookmarks are read again after the toggle so the new adapter shows the change, using
			// the same read-and-close loop as refreshVerseList.
			favorites = new ArrayList<String>();
			cursorList = dbHelper.getBookmarkedVerses();
		}
		catch(Exception e)
		{
			return;
		}
		try
		{
			for (int i=0; i < cursorList.size();i++)
			{
				Cursor c=cursorList.get(i);
				if (c.moveToFirst()) 
				{
					do {
						String str = "";
						if(AdManager.bibleLanguage==1)
						{
							str = c.getString(c.getColumnIndex("TB"));
						}
						else
						{
							str = c.getString(c.getColumnIndex("TB"));
						}
						str = str.replace("<br>","");
						favorites.add(str);
					} while (c.moveToNext());
				}
				c.close();
			}
		}
		catch (Exception e) {
		}
		try
		{
			// The new adapter reuses the existing row lists; only bookmarks are reread, not the
			// verses.
			if(AdManager.bibleLanguage==0 || AdManager.bibleLanguage==1)
				resultAdapter = new SearchResultAdapter(SearchActivity.this,verseTexts,verseTexts,favorites,versionNames);
			else
				resultAdapter = new SearchResultAdapter(SearchActivity.this, verseTexts,altTexts,favorites,versionNames);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setAdapter(resultAdapter);
			resultAdapter.setOnItemClickListener(SearchActivity.this);
			resultAdapter.notifyDataSetChanged();
			bookSpinner.setEnabled(true);
			chapterSpinner.setEnabled(true);
			verseSpinner.setEnabled(true);
			recyclerView.setEnabled(true);
			backImage.setEnabled(true);
			dashboardImage.setEnabled(true);
			// Collapses the buttons after bookmarking, as the copy path does.
			if(fabExpanded)
			{
				fabExpanded=false;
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
		}
		catch(Exception e)
		{
		}
	}
	
	 /**
	  * Labels the verse spinner " 1" to " n" from the row count of getBibleVerses for chapter+1,
	  * then reloads the list through refreshVerseList. Next it installs the verse listener and
	  * collapses any open buttons, clearing their checks. refreshVerseList runs before the
	  * listener is replaced, so the list follows the spinner state at that moment.
	  */
	 private void populateVerseSpinner(final int book, int chapter, int selectedIdx) 
		{
			try
			{
				Cursor cr = dbHelper.getBibleVerses(book, chapter + 1, selectedIdx);
				List<String>newContent = new Vector<String>();
				if(AdManager.bibleLanguage==0 || AdManager.bibleLanguage==2)
				{
					for (int i = 1; i <= cr.getCount(); i++) 
					{
						newContent.add(" "+i);
					}
				}
				else
				{
					for (int i = 1; i <= cr.getCount(); i++) 
					{
						newContent.add(" "+i);
					}
				}
				Context context = getSupportActionBar().getThemedContext();			
				ArrayAdapter<String> adapter;
				
			    adapter = new ThemedArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, newContent);
			    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			    verseSpinner.setAdapter(adapter);
			    verseSpinner.setSelection(selectedIdx);
			    refreshVerseList();
			    verseSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long rowId) 
						{
							try
							{
								int id=-1;
								int times=0;
								// Counts the multiples of adId from 1 to position, which is the
								// number of ad rows above the verse. Example with adId "5" and
								// position 12 (verse 13): 5 and 10 give 2, so the row is 14,
								// matching refreshVerseList, which places ads after verses 5 and
								// 10. An adId of 0 adds no shift.
								int numberAd = position;
								// count the ad rows inserted before this verse
								for(int i=1;i<=numberAd;i++)
								{
									int adInterval = Integer.parseInt(AdManager.adId);
									if(adInterval!=0)
									{
										if(i%adInterval==0)
											times=times+1;
									}
								}
								
								id=position+times;	
								// Clears the old highlight first so only one row is highlighted.
								if(verseTouched)
								{
									resultAdapter.clearHighlighted();
									resultAdapter.toggleHighlight(id);
									resultAdapter.notifyDataSetChanged();
									recyclerView.smoothScrollToPosition(id);
								}
							}
						    catch(Exception e)
							{		    
							}
						}


						@Override
						public void onNothingSelected(AdapterView<?> parent) 
						{						
						}			    
			    });
				if(fabExpanded)
	    	    {
	    	    	fabExpanded=false;
	    	    	resultAdapter.clearChecked();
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
			    
			    
		}
		catch(Exception e)
		{		    
		}
	}

	/**
	 * Splits a "~"-joined string into ints and bubble sorts them ascending in place; "7~4~2~"
	 * gives [7, 4, 2] and then [2, 4, 7]. An empty string would give one empty part and fail
	 * parsing, which is why actOnSelectedVerses skips the call then.
	 */
	public int[] parseSortedVerseIds(String sortverse) {
	  	int[] verseId;	    
	    String[] verseStrSplit = sortverse.split("~");	    
	    verseId = new int[verseStrSplit.length];
	    for (int i = 0; i < verseStrSplit.length; i++) {
	        verseId[i] = Integer.parseInt(verseStrSplit[i]);
	    }
	    for (int j = 0; j < verseId.length; j++)
	     {
	         // After pass j the largest j+1 values sit at the end, so each inner pass stops one
	         // place earlier.
	         for (int i = 1; i < verseId.length-j; i++) 
	         {
	             if (verseId[i - 1] > verseId[i]) 
	             {
	                 int temp = verseId[i];
	                 verseId[i] = verseId[i - 1];
	                 verseId[i - 1] = temp;
	             }
	         }        
	    }
	    return verseId;
	}
	/**
	 * With the buttons open, back only collapses them and clears the checks. Otherwise it shows a
	 * loaded interstitial when the app is in the foreground, then closes the screen.
	 */
	@Override
	public void onBackPressed() 
	{
		if(fabExpanded)
		{
			bookSpinner.setEnabled(true);
			 chapterSpinner.setEnabled(true);
			 verseSpinner.setEnabled(true);
			 recyclerView.setEnabled(true);
			 backImage.setEnabled(true);
			 dashboardImage.setEnabled(true);
		   resultAdapter.clearChecked();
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
		    fabExpanded=false;   
		}
		else
		{
		    if(AdManager.interstitialAd!=null)
		      {
					if (AdManager.interstitialAd.isLoaded()&&!AdManager.isAppInBackground(getApplicationContext()))  						
						AdManager.interstitialAd.show();
				
				}				
				super.onBackPressed();
		}		
	}
	/**
	 * Collapses open buttons and clears checks on every return, such as from the notes or image
	 * screen, and reapplies the background for the current fontColor.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(fabExpanded)
	    {
	    	fabExpanded=false;
	    	resultAdapter.clearChecked();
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
		try
		{
			if(AdManager.fontColor==0) 
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
			else if(AdManager.fontColor==1) 
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			else
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
		}
		catch(Exception e)
		{e.printStackTrace();}
	}
}
