/*
 * Shows the saved verse-of-the-day history as a selectable list and lets the user open, delete or
 * share the checked verses. onCreate reads rows from BibleDatabase.getVerseHistory() into three
 * parallel lists and hands them to VerseHistoryAdapter, which keeps the checked positions. Each
 * tap toggles a row and shows or hides the action buttons by how many rows are checked. The open
 * and share paths both take the last checked title, parse it as "book#…#chapter:verse" and look
 * the book up in R.array.BookVerseHistory. Deleting rebuilds the lists and adapter from the
 * database, and sharing passes book, chapter and verse to the share screen through static fields.
 */
package com.soltanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.adapter.VerseHistoryAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;

/**
 * Row positions in the adapter index all three lists directly, so the lists must stay the same
 * length and in the order getVerseHistory returned.
 */
public class VerseHistoryActivity extends Activity{
	ListView verseListView = null;
	private BibleDatabase database;
	/**
	 * Parallel to verseTitles and verseIds: entry i of each list comes from column 1, 2 and 0 of
	 * database row i.
	 */
	ArrayList<String> verseTexts;
	ArrayList<String> verseTitles;
    ArrayList<String> verseIds;
	
	VerseHistoryAdapter historyAdapter;
	FloatingActionButton shareFab, gotoVerseFab, deleteFab;
	/**
	 * True once a tap has left at least one row checked and the buttons were shown;
	 * hideActionButtons and onBackPressed set it back to false.
	 */
	Boolean selectionMode = false;
	RelativeLayout notesLayout, chapterLayout, bookmarkLayout, actionBarLayout;
	TextView gotoVerseLabel, deleteLabel, shareLabel;
	AdManager adHelper = AdManager.getInstance();
	LinearLayout adLayout;
	/**
	 * Written by shareSelectedVerses and read by openImageShare when it builds the share extras;
	 * being static, they are shared by every instance of this screen.
	 */
	static int selectedBook;
	static int selectedVerse;
	static int selectedChapter;
	
	/**
	 * Finds the views, applies the fontColor theme, fills the list, loads the banner and wires the
	 * click handlers. Everything sits in one try, so an exception part way through leaves the
	 * later listeners unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.history_of_verse);
        
        
        try {
        	verseListView = findViewById(R.id.verseListview);
        	
        	findViewById(R.id.view);
            ImageView backImage = findViewById(R.id.imgviewback);
            ImageView home = findViewById(R.id.mainpage);
            TextView txtNotesHeader = findViewById(R.id.txtnotes);
            adLayout = findViewById(R.id.linear_ad);
            
            chapterLayout = findViewById(R.id.chapter_layout);
            notesLayout = findViewById(R.id.notes_layout);
            bookmarkLayout = findViewById(R.id.bmark_layout);
            
            gotoVerseFab = findViewById(R.id.gotoverseFAB);
            gotoVerseLabel = findViewById(R.id.gotoverseTV);
            deleteFab = findViewById(R.id.deleteFAB);
            deleteLabel = findViewById(R.id.deleteTV);
            shareFab = findViewById(R.id.shareFAB);
            shareLabel = findViewById(R.id.shareTV);
            
            txtNotesHeader.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
            txtNotesHeader.setText("Taludtod ng Araw");
            
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
    	    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            
        	verseTexts = new ArrayList<String>();
        	verseTitles = new ArrayList<String>();
            verseIds = new ArrayList<String>();
            
            database = new BibleDatabase(VerseHistoryActivity.this);
            
            actionBarLayout = findViewById(R.id.actionBar);
            
            
          //Back image Code----
            backImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(android.view.View v) {
                	finish();
                	
                }
            });
            //Back image code end here
            // home button code start
            home.setOnClickListener(new View.OnClickListener() {
                public void onClick(android.view.View v) {
                	finish();
                }
            });
            //home button code end
            if(AdManager.fontColor == 0)
	        {
	        	txtNotesHeader.setTextColor(Color.parseColor("#007eff"));
        	    
	        }
	         // fontColor 1 is the dark theme: black action bar here and black list background
	         // below, while 0 keeps a white list.
	         if(AdManager.fontColor == 1)
	         {
	        	 actionBarLayout.setBackgroundColor(Color.BLACK);
	        	 txtNotesHeader.setTextColor(Color.parseColor("#007eff"));
	         }
			
			{
				
				// Each row is read by position: index 0 is the id, 1 the verse text and 2 the
				// title.
				ArrayList<ArrayList<String>> data = database.getVerseHistory();
				for(int i=0; i<data.size(); i++) {
					verseIds.add(data.get(i).get(0));
					verseTexts.add(data.get(i).get(1));
					verseTitles.add(data.get(i).get(2));
				}
				// The adapter starts with nothing checked, so the action buttons stay hidden until
				// the first tap.
				historyAdapter = new VerseHistoryAdapter(VerseHistoryActivity.this, verseTexts, verseTitles, verseIds);
				verseListView.setAdapter(historyAdapter);
				
				if(AdManager.fontColor == 0)
        	        verseListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				else if(AdManager.fontColor == 1){
					verseListView.setBackgroundColor(Color.parseColor("#000000"));
					txtNotesHeader.setTextColor(Color.parseColor("#007eff"));
	        	}
			}
			
				
				
			//Code For Admob Start
			
			try{
				
				adLayout = findViewById(R.id.linear_ad);
				
				
				// A bannerNetwork of "1" selects loadAdByTypeWithUnit. Any other value selects
				// loadAdByType with the small banner unit. Ad failures are caught so the list
				// still works.
				if(AdManager.bannerNetwork.equalsIgnoreCase("1"))
					adHelper.loadAdByTypeWithUnit(this, adLayout,AdManager.bannerUnitId,AdManager.bannerKind);
				else
					adHelper.loadAdByType(this, adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
				
			}catch(Exception e){e.printStackTrace();}
			//Code for AdMob End
            
			
			
			chapterLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		if ( chapterLayout.getVisibility() == View.VISIBLE ){
		                	openVerseDetail();
		                	hideActionButtons();
	            		}
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
	        
	        
        	// The go-to button and its label do the same thing as the chapter row: open the last
        	// checked verse in the reader, then hide the buttons.
        	gotoVerseFab.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		openVerseDetail();
	            		hideActionButtons();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
	        
	        gotoVerseLabel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		openVerseDetail();
	            		hideActionButtons();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });


	        // confirmDelete only shows the dialog and returns, so the buttons are hidden and
	        // selectionMode cleared before the user answers.
	        notesLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		confirmDelete();
	            		hideActionButtons();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }

	        });
	        deleteFab.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		confirmDelete();
	            		hideActionButtons();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
	        
	        deleteLabel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		confirmDelete();
	            		hideActionButtons();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
			
			
			// Sharing leaves the buttons in place; openImageShare clears the checked rows, and
			// onResume hides the buttons when the user comes back.
			bookmarkLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
		            	shareSelectedVerses();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
	        shareFab.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		shareSelectedVerses();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
	        
	        shareLabel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		shareSelectedVerses();
	            	}catch(Exception e) { e.printStackTrace(); }
	            }
	        });
			
			
			
			
			//Back image Code----
            backImage.setOnClickListener(new View.OnClickListener() {
                // setOnClickListener keeps only the last listener, so these handlers replace the
                // back, home and chapter handlers set earlier in this method.
                public void onClick(android.view.View v) {
                	finish();
                }
            });
            //Back image code end here
            // home button code start
            home.setOnClickListener(new View.OnClickListener() {
                public void onClick(android.view.View v) {
                	finish();
                }
            });
            
            // This handler replaces the first chapter handler and opens the verse without checking
            // whether the chapter row is visible.
            chapterLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	            		openVerseDetail();
	            		hideActionButtons();
	            	}catch(Exception e) { e.printStackTrace(); }
	            	}
	        });
	         //home button code end
			
			
          //Item Click Listener
          //------------------------------------
			verseListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				// Toggles the tapped row, then sets the buttons by the checked count: none hides
				// them all, one shows them all, and two or more hide only go-to, since that action
				// needs a single verse.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
					try{
						historyAdapter.notifyDataSetChanged();
						// The second argument is passed through to the adapter as given.
						historyAdapter.toggleItem(pos, 1);
						
						// Both branches run the same steps: the buttons are shown only on the
						// change from no selection to some selection, and hidden as soon as the
						// count drops to zero.
						if (Build.VERSION.SDK_INT >= 11) {
							if ( historyAdapter.getCheckedCount() == 0 ){
								selectionMode = false;
								hideActionButtons();
							} else {
								if (! selectionMode){
									showActionButtons();
									selectionMode = true;
								}
							}
						}else {
							if ( historyAdapter.getCheckedCount() == 0 ){
								selectionMode = false;
								hideActionButtons();
							} else {
								if (! selectionMode){
									showActionButtons();
									selectionMode = true;
								}
							}
						}
						
						// The count is the size of the adapter's checked array, so it may include
						// entries whose value is false.
						SparseBooleanArray positions = historyAdapter.getCheckedPositions();
						if (positions.size() == 1){
							chapterLayout.setVisibility(RelativeLayout.VISIBLE);
							notesLayout.setVisibility(RelativeLayout.VISIBLE);
							bookmarkLayout.setVisibility(RelativeLayout.VISIBLE);
							
							gotoVerseFab.setVisibility(FloatingActionButton.VISIBLE);
							gotoVerseLabel.setVisibility(TextView.VISIBLE);
							deleteFab.setVisibility(FloatingActionButton.VISIBLE);
							deleteLabel.setVisibility(TextView.VISIBLE);
							shareFab.setVisibility(FloatingActionButton.VISIBLE);
							shareLabel.setVisibility(TextView.VISIBLE);
							gotoVerseFab.setClickable(true);
							gotoVerseLabel.setClickable(true);
						} else if (positions.size() == 0){
							chapterLayout.setVisibility(View.INVISIBLE);
							notesLayout.setVisibility(View.INVISIBLE);
							bookmarkLayout.setVisibility(View.INVISIBLE);
							
							gotoVerseFab.setVisibility(FloatingActionButton.GONE);
							gotoVerseLabel.setVisibility(TextView.GONE);
							deleteFab.setVisibility(FloatingActionButton.GONE);
							deleteLabel.setVisibility(TextView.GONE);
							shareFab.setVisibility(FloatingActionButton.GONE);
							shareLabel.setVisibility(TextView.GONE);
						} else {
							gotoVerseFab.setVisibility(FloatingActionButton.GONE);
							gotoVerseLabel.setVisibility(TextView.GONE);
							chapterLayout.setVisibility(View.INVISIBLE);
							notesLayout.setVisibility(View.VISIBLE);
							bookmarkLayout.setVisibility(View.VISIBLE);
							
							deleteFab.setVisibility(FloatingActionButton.VISIBLE);
							deleteLabel.setVisibility(TextView.VISIBLE);
							shareFab.setVisibility(FloatingActionButton.VISIBLE);
							shareLabel.setVisibility(TextView.VISIBLE);
							gotoVerseFab.setClickable(false);
							gotoVerseLabel.setClickable(false);
						}
					} catch (Exception e) { e.printStackTrace(); }
					
				}});
		
		} catch (Exception e) { e.printStackTrace(); }
		
	}
	
	
	/**
	 * Shows the three row actions and all three buttons with their labels, and makes them
	 * clickable again after hideActionButtons turned that off.
	 */
	private void showActionButtons() {
		try{
			chapterLayout.setVisibility(RelativeLayout.VISIBLE);
			notesLayout.setVisibility(RelativeLayout.VISIBLE);
			bookmarkLayout.setVisibility(RelativeLayout.VISIBLE);
			gotoVerseFab.setVisibility(FloatingActionButton.VISIBLE);
			gotoVerseLabel.setVisibility(TextView.VISIBLE);
			deleteFab.setVisibility(FloatingActionButton.VISIBLE);
			deleteLabel.setVisibility(TextView.VISIBLE);
			shareFab.setVisibility(FloatingActionButton.VISIBLE);
			shareLabel.setVisibility(TextView.VISIBLE);
			
			gotoVerseFab.setClickable(true);
			gotoVerseLabel.setClickable(true);
			deleteFab.setClickable(true);
			deleteLabel.setClickable(true);
			shareFab.setClickable(true);
			shareLabel.setClickable(true);
		}catch(Exception e){ e.printStackTrace(); }
	}
	/**
	 * Rows become INVISIBLE and keep their space in the layout, while the buttons and labels
	 * become GONE.
	 */
	private void hideActionButtons() {
		try{
			chapterLayout.setVisibility(View.INVISIBLE);
			notesLayout.setVisibility(View.INVISIBLE);
			bookmarkLayout.setVisibility(View.INVISIBLE);
			
			gotoVerseFab.setVisibility(FloatingActionButton.GONE);
			gotoVerseLabel.setVisibility(TextView.GONE);
			deleteFab.setVisibility(FloatingActionButton.GONE);
			deleteLabel.setVisibility(TextView.GONE);
			shareFab.setVisibility(FloatingActionButton.GONE);
			shareLabel.setVisibility(TextView.GONE);
			
			gotoVerseFab.setClickable(false);
			gotoVerseLabel.setClickable(false);
			deleteFab.setClickable(false);
			deleteLabel.setClickable(false);
			shareFab.setClickable(false);
			shareLabel.setClickable(false);
			// Clearing selectionMode here means the next tap that checks a row calls
			// showActionButtons again.
			selectionMode = false;
		}catch(Exception e){ e.printStackTrace(); }
	}
	/**
	 * Builds the share text from every checked verse in list order. The book, chapter and verse
	 * stored for the share screen come from the last checked title only.
	 */
	public void shareSelectedVerses() {
    	try{
    		
    		SparseBooleanArray checked = historyAdapter.getCheckedPositions();
    		final String[] bookList = getResources().getStringArray(R.array.BookVerseHistory);
    		String selected = "";
    		String verseTitle = "";
    		String pos = ""; 
			int[] sortedIndices = null;
    		// Collects the checked keys as "k~k~" from highest to lowest; parseSortedIndices sorts
    		// them back to ascending order, so sortedIndices[i] lines up with checked.valueAt(i).
    		for(int i = (checked.size()-1); i >= 0; i--) {
    			 pos += checked.keyAt(i)+"~";
				
    		}
    		if ( ! pos.equalsIgnoreCase("")) {
				sortedIndices = parseSortedIndices(pos);
			}
    		
    		// Each checked title overwrites verseTitle, so with rows 1 and 3 checked the title of
    		// row 3 is the one parsed below.
    		for(int i = 0; i < checked.size(); i++) {
    			if ( checked.valueAt(i)){
    				int realIndex = 0;
    				if ( sortedIndices != null ){
    					realIndex = sortedIndices[i];
    				}
    				verseTitle = verseTitles.get(realIndex);
    			}
    		}
    		
    		int index = 0;
    		
    		String book = null, verseTemp = null;
    		
    		//first separate verse numnber then book name and chapter number
    		
    		String[] verseSplit2 = verseTitle.split(":");
    		// For a title "X#5:12" this gives book "X#5" and verseTemp "12". A title with no ":"
    		// leaves book null, and the later bookSplit[0] throws, which the catch only prints.
    		if(  verseSplit2.length > 1 ){
    			book = verseSplit2[0].toString();
    			verseTemp = verseSplit2[1].toString();
    		}
    		
    		String[] bookSplit = null;
			if ( book != null ){
				
				bookSplit = book.split("#");
			}else{
				bookSplit = new String[0];
			}
			
			String bookText = "";
			String chapterText = "";
			
			// Four or more parts join the first three with one space: "A#B#C#7" gives "A BC",
			// chapter "7". Three parts give "A B" from "A#B#7", and two parts give "A" with
			// chapter "7".
			if ( bookSplit.length > 3 ){
				bookText = bookSplit[0].toString() + " " + bookSplit[1].toString() + bookSplit[2].toString() ;
				chapterText =  bookSplit[3].toString();
			}else if ( bookSplit.length > 2 ){
				bookText = bookSplit[0].toString() +  " " +bookSplit[1].toString();
				chapterText =  bookSplit[2].toString();
			}else{
				bookText = bookSplit[0].toString();
				chapterText =  bookSplit[1].toString();
			}
			
			bookText = bookText.trim();
    		
			// Matches case-insensitively, and the last match wins. A book name that matches
			// nothing leaves index 0, which becomes book 1.
			for(int i = 0; i < bookList.length; i++) {
				if(bookText.equalsIgnoreCase(bookList[i])) {
					index = i;
				}
			}

			String verse=null;
			if ( verseTemp != null ){
				verse = verseTemp.trim();
			}
			// Book numbers are 1-based, so the first name in BookVerseHistory is book 1. parseInt
			// throws on a chapter or verse that is not a plain number, and then nothing is shared.
			selectedBook = index + 1;
			selectedChapter = Integer.parseInt(chapterText);
			selectedVerse =Integer.parseInt(verse);
			String ids = "";
    		// Uses the same sorted order as above, so the verses appear in the order they sit in
    		// the list.
    		for(int i = 0; i < checked.size(); i++) {
    			if ( checked.valueAt(i)){
    				int realIndex = 0;
        			if ( sortedIndices != null ){
        				realIndex = sortedIndices[i];
        			}
        			
    				// Each entry ends with "<br><br>". openImageShare turns these into newlines
    				// and joins the pair to one. "#" in the title becomes a space, as in the list.
    				selected += verseTexts.get(realIndex) + "<br><b>" +  verseTitles.get(realIndex).replace("#", " ") + "</b><br><br>";
    				// Ids are 1-based list positions joined with "~", e.g. rows 0 and 2 give
    				// "1~3~".
    				ids += (realIndex+1) + "~";
    			}
    		}
    		
    		// The mode 2 makes startShare parse the ids before opening the image share screen.
    		startShare(2, selected, ids);
	} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Turns a "~"-joined list of integers into an ascending array, e.g. "4~1~" gives {1, 4}. If
	 * parsing fails, the catch returns the array as far as it was filled, with zeros in the
	 * remaining slots.
	 */
	public int[] parseSortedIndices(String pos) {
		int[] sortedIndices = new int[0];
		try {
			// String.split drops trailing empty strings, so the final "~" does not add an empty
			// entry.
			String[] posIndex = pos.split("~");
			sortedIndices = new int[posIndex.length];
			for (int j = 0; j < posIndex.length; j++) {
				sortedIndices[j] = Integer.parseInt(posIndex[j]);
			}
			//ascending order
			for (int i = 0; i < sortedIndices.length; i++) { 
			    // Bubble sort: each outer pass moves the largest remaining value to the end, so
			    // the inner loop can stop i places earlier.
			    for (int j = 1; j < (sortedIndices.length - i); j++) {
			            if (sortedIndices[j - 1] > sortedIndices[j]) {
			                    int temp = sortedIndices[j - 1];
			                    sortedIndices[j - 1] = sortedIndices[j];
			                    sortedIndices[j] = temp;
			            }
			    }
			}
		} catch (Exception e) { e.printStackTrace(); }
		return sortedIndices;
	}
	/**
	 * Turns every "~" into a space; the catch covers a null query, which is returned unchanged.
	 */
	private String replaceTildes(String query) {
		try{
			query = query.replace('~',' ');
		}catch(Exception e){e.printStackTrace();}
		return query;
	}
    /**
     * Parses the last checked title the same way shareSelectedVerses does and opens
     * BibleDetailActivity at that book, chapter and verse.
     */
    private void openVerseDetail() {
    	try{
    		final String[] bookList = getResources().getStringArray(R.array.BookVerseHistory);
    		SparseBooleanArray checked = historyAdapter.getCheckedPositions();
    		String verseTitle = "";
    		 String pos = ""; 
				int[] sortedIndices = null;
    		 
    		 for(int i = (checked.size()-1); i >= 0; i--) {
     			 pos += checked.keyAt(i)+"~";
    		 }
     		if ( ! pos.equalsIgnoreCase("")) {
				sortedIndices = parseSortedIndices(pos);
			}
     		
     		// With several rows checked, the highest-positioned one wins, but the buttons only
     		// offer go-to when exactly one row is checked.
     		for(int i = 0; i < checked.size(); i++) {
    			if ( checked.valueAt(i)){
    				
    				int realIndex = 0;
        			if ( sortedIndices != null ){
        				realIndex = sortedIndices[i];
        			}
    				verseTitle = verseTitles.get(realIndex);
    			}
    		}
    		 
    		 String verseTemp = null, book = null;
     		
     		int index = 0;
         	
     		//first separate verse numnber then book name and chapter number
     		String[] verseSplit2 = verseTitle.split(":");
     		if(  verseSplit2.length > 1 ){
     			book = verseSplit2[0].toString();
     			verseTemp = verseSplit2[1].toString();
     		}
     		
     		String[] bookSplit = null;
			if ( book != null ){
				
				bookSplit = book.split("#");
			}else{
				bookSplit = new String[0];
			}
			
			String bookText = "";
			String chapterText = "";
			
			// Same joining rule as in shareSelectedVerses: "A#B#7" becomes book "A B" with chapter
			// "7".
			if ( bookSplit.length > 3 ){
				bookText = bookSplit[0].toString() + " " + bookSplit[1].toString() + bookSplit[2].toString() ;
				chapterText =  bookSplit[3].toString();
			}else if ( bookSplit.length > 2 ){
				bookText = bookSplit[0].toString() +  " " +bookSplit[1].toString();
				chapterText =  bookSplit[2].toString();
			}else{
				bookText = bookSplit[0].toString();
				chapterText =  bookSplit[1].toString();
			}
			
			bookText = bookText.trim();
     		
     		for(int i = 0; i < bookList.length; i++) {
     			if(bookText.equalsIgnoreCase(bookList[i])) {
     				index = i;
     			}
     		}
    
    		String verse = null;
    		if ( verseTemp != null ){
    			verse = verseTemp.trim();
    		}
    		// 1-based, e.g. a match at index 0 of BookVerseHistory becomes "1".
    		int bookindex = index + 1;
    		
    		int bspos = Integer.parseInt(chapterText);
     		int verseid =Integer.parseInt(verse);

        	// BibleDetailActivity reads Bindex as a string and Bspos and flag_verse as ints;
        	// verseofday_check is always true here.
        	Bundle bundle = new Bundle();
        	
        	Intent in = new Intent(VerseHistoryActivity.this, BibleDetailActivity.class);
        	bundle.putString("Bindex", "" + bookindex);
        	bundle.putInt("Bspos", bspos);
        	bundle.putInt("flag_verse", verseid);
        	bundle.putBoolean("verseofday_check", true); 
        	in.putExtras(bundle);
        	// onActivityResult below checks the result code, not this request code.
        	startActivityForResult(in,111);
    	} catch (Exception e) { e.printStackTrace(); }
    }
	 /**
	  * A result code of 111 from any started screen closes this list as well, so the reader can
	  * close both screens at once.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent up)
	    {
		try{
	         super.onActivityResult(requestCode, resultCode, up);
	         
	         if(resultCode==111)
	         {
	        	
	        	 finish();
	         }} catch (Exception e) { e.printStackTrace(); }
	    }
 /**
  * Returning to this screen always starts with nothing checked and no buttons shown, and reapplies
  * the list background in case fontColor changed.
  */
 @Override
 protected void onResume() {
		 try{ 
		 hideActionButtons();
		 if (historyAdapter != null){
			 historyAdapter.clearChecked();
			 historyAdapter.notifyDataSetChanged();
			 selectionMode = false;
		 }	 
		 if (verseListView != null){
			verseListView.invalidateViews();
			if(AdManager.fontColor == 0)
    	        verseListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			else if(AdManager.fontColor == 1){
				verseListView.setBackgroundColor(Color.parseColor("#000000"));
        	}
		 }
		 super.onResume();
		 } catch (Exception e) { e.printStackTrace(); }
	 }
	/**
	 * While verses are checked, back only clears the selection. Otherwise an interstitial is shown
	 * when one is loaded and isAppInBackground returns false, and then the screen closes.
	 */
	@Override
	public void onBackPressed() {
		try{
			if (selectionMode){
				historyAdapter.clearChecked();
				historyAdapter.notifyDataSetChanged();
				selectionMode = false;
				hideActionButtons();
			} else {
						
					if(AdManager.interstitialAd!=null && AdManager.interstitialAd.isLoaded() && (! AdManager.isAppInBackground(getApplicationContext()))) {
				    	AdManager.interstitialAd.show();
				    }

					super.onBackPressed();
					
			}
		}catch(Exception e){e.printStackTrace();}
			
		}
/**
 * Yes removes every checked row from the database, matched by its id, text and title, then reloads
 * the list. No only closes the dialog, and the rows stay checked in the adapter.
 */
private void confirmDelete() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to delete the selected verses?");
			builder.setCancelable(true);
			builder.setPositiveButton(
			    "Yes",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	try{
				        	 SparseBooleanArray checked = historyAdapter.getCheckedPositions();
				        	 String pos = "";
				        	 // Same highest-to-lowest key string and sort as the share path, so
				        	 // realIndex walks the checked rows in ascending order.
				        	 for(int i = (checked.size()-1); i >= 0; i--) {
				        		 pos += checked.keyAt(i)+"~";
				        	 }
				        	 int[] sortedIndices = null;
				        	 if ( ! pos.equalsIgnoreCase("")) {
				        		 sortedIndices = parseSortedIndices(pos);
				        	 }
				        	 
				        	 for(int i = 0; i < checked.size(); i++) {
			    				if ( checked.valueAt(i)){
			    					int realIndex = 0;
				        			if ( sortedIndices != null ){
				        				realIndex = sortedIndices[i];
				        			}
			    	        	 
			    	        		// Positions still point at the old lists while the loop runs,
			    	        		// because reloadList is called only after every delete has
			    	        		// been issued.
			    	        		database.removeVerseHistory(verseIds.get(realIndex), verseTexts.get(realIndex), verseTitles.get(realIndex));
			    				}
			    			}
			        	 // Rebuilding the adapter also drops the old checked positions.
			        	 reloadList();
				        	dialog.cancel();
				        	} catch (Exception e) { e.printStackTrace(); }
			        }
			    });
			builder.setNegativeButton(
			    "No",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	dialog.cancel();
			        }
			    });
			AlertDialog alert11 = builder.create();
			alert11.show();
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Replaces the three lists with new ones from the database and gives the new adapter those
	 * lists, so positions again match the stored rows.
	 */
	private void reloadList() {
		try{
		ArrayList<ArrayList<String>> data = database.getVerseHistory();
		verseTexts = new ArrayList<String>();
		verseTitles = new ArrayList<String>();
        verseIds = new ArrayList<String>();
        for(int i=0; i<data.size(); i++) {
			verseIds.add(data.get(i).get(0));
			verseTexts.add(data.get(i).get(1));
			verseTitles.add(data.get(i).get(2));
		}
		historyAdapter = new VerseHistoryAdapter(VerseHistoryActivity.this, verseTexts, verseTitles, verseIds);
		verseListView.setAdapter(historyAdapter);
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * For mode 2 the "~"-joined ids are parsed to integers, and a non-numeric id throws out to the
	 * caller's catch. Every mode then opens the image share with the text.
	 */
	private void startShare(int val,String text, String selectedIds) {
		if ( val == 2 ){
			String[] selectedPosition = selectedIds.split("~");
			int[] selectedPositions = new int[selectedPosition.length];
			for ( int i = 0; i < selectedPosition.length; i++ ){
				selectedPositions[i] = Integer.parseInt(selectedPosition[i]);
			}
		}
		openImageShare(text);
	}
	/**
	 * Clears the checked rows before leaving this screen. Converts the HTML-like share text to
	 * plain lines and passes it with the static book, chapter and verse.
	 */
	private void openImageShare(String text) {
	    historyAdapter.clearChecked();
	    
        String defaultText = "";
        // Order matters: "<br>" must become "\n" before "\n\n" is joined to one line break. For
        // example "v<br><b>T</b><br><br>" becomes "v\nT\n\n" and then "v\nT", and a second verse
        // starts on the line after the first title. The text always starts with "00".
        defaultText = "00"+ replaceTildes(text).replace('~',' ').replace("<font><strong><small>","")
				.replace("</small></strong></font>","")
				.replace("<br/>","\n").replace("</b>", "")
				.replace("<br>","\n").replace("<b>", "")
				.replace("<b/>", "").replace("\n\n", "\n").trim();
        // Extras are "text", "book", "chap" and "verse"; book is the 1-based number from
        // shareSelectedVerses.
        Intent share = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
		Bundle b = new Bundle();
		b.putString("text", defaultText);
		b.putInt("book", selectedBook);
		b.putInt("chap", selectedChapter);
		b.putInt("verse",selectedVerse);
		share.putExtras(b);
		startActivity(share);
	}
}
