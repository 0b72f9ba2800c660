/*
 * Lists the verses saved as daily readings in the reverse of the order the database returns them,
 * and lets the user open or delete one. onCreate opens the static database, loads a banner ad and
 * copies the pending reference from AdManager.pendingDailyVerse into pendingRef before calling
 * loadReadings. loadReadings saves that pending verse if there is one and fills the list. Taps and
 * long presses map a row position through getDailyVerseIdsDescending to an entry id. A tap opens
 * BibleDetailActivity, and a long press goes through confirmDelete, which removes the entry,
 * clears the pending reference and reloads.
 */
package com.soltanex.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.filipinobible.R;

import app.adapter.PushVerseAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailyReadingActivity extends AppCompatActivity {
	/**
	 * bookIndex, chapter and verse are set only when loadReadings parses a pending reference.
	 */
	int verse, bookIndex, chapter;
	/**
	 * verseTexts reversed, handed to the adapter as the row texts.
	 */
	ArrayList<String> reversedVerses;
	/**
	 * One "Name chapter:verse" string per saved entry, in the order getDailyVerses returns them.
	 */
	ArrayList<String> references;
	/**
	 * One text per row returned by each verse query, so it can fall out of step with references
	 * when a query fails or returns other than one row.
	 */
	ArrayList<String> verseTexts;
	/**
	 * Static, so each onCreate replaces it and the listeners use whichever instance was built
	 * last.
	 */
	private static BibleDatabase database;
	ListView listReading;
	
	
	String bookName,chapterText, verseText;
	LinearLayout adLayout;
	PushVerseAdapter readingAdapter;
	/**
	 * Empty means there is nothing to add; otherwise book~bookIndex~chapter~verse.
	 */
	String pendingRef= "";
	String currentRef= "";
	Cursor cursor;
	AdManager adHelper = AdManager.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_reading);
		// A failure is only printed, and database keeps whatever value it held before.
		try {
			database = new BibleDatabase(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ActionBar mActionBar = null;
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mActionBar = getActionBar();
		}
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mActionBar.hide();
		}

		ImageView titleIcon = findViewById(R.id.title_icon);
		ImageView dashBoard = findViewById(R.id.dash_board);
		listReading = findViewById(R.id.list_reading);
		titleIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),HomePageActivity.class);
				startActivity(i);
				finish();
			}
		});
		dashBoard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		try{
			Bundle extras = getIntent().getExtras();
			extras.getBoolean("dailyflag");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			adLayout = findViewById(R.id.linear_ad);
			// When bannerNetwork is "1", bannerUnitId is loaded with the unit-aware call,
			// otherwise fbSmallBannerUnitId; an ad failure is printed so the list still loads.
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.GINGERBREAD) {
				if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
					adHelper.loadAdByTypeWithUnit(this, adLayout, AdManager.bannerUnitId, AdManager.bannerKind);
				} else {
					adHelper.loadAdByType(this, adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Must come before loadReadings, which decides from pendingRef whether to add a verse.
		pendingRef = AdManager.pendingDailyVerse;
		loadReadings();
		listReading.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					// Newest first, as the rows are shown, read again so a tap after a delete
					// indexes the list on screen.
					String dailyVerseId = database.getDailyVerseIdsDescending().get(position);
					Cursor cursor = database.getDailyVerse(Integer.parseInt(dailyVerseId));
					// If the query returns several rows, the last row's values are the ones sent.
					if (cursor.moveToFirst()) {
						do {
							bookName = cursor.getString(cursor.getColumnIndex("Book"));
							chapterText = cursor.getString(cursor.getColumnIndex("chapter"));
							verseText = cursor.getString(cursor.getColumnIndex("verse"));
							
						} while (cursor.moveToNext());
					}
					cursor.close();
					Intent intent = new Intent(DailyReadingActivity.this, BibleDetailActivity.class);
					Bundle extras = new Bundle();
					// A chapter or verse that is not numeric throws here, is caught, and nothing
					// opens.
					extras.putString("Bindex", "" + bookName);
					extras.putInt("Bspos", Integer.parseInt(chapterText));
					extras.putInt("flag_verse", Integer.parseInt(verseText));
					extras.putBoolean("verseofday_check", true);
					startActivity(intent.putExtras(extras));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		listReading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
 
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				List<String> dailyVerseIds = database.getDailyVerseIdsDescending();
				// Uses the same descending id list as a tap, so the row pressed is the entry
				// deleted.
				String dailyVerseId = dailyVerseIds.get(position);
				String Items = (String) parent.getItemAtPosition(position);
				confirmDelete(dailyVerseId);
				// Returning true consumes the press, so no tap follows it.
				return true;
			}
		});		
	}
	

	/**
	 * Runs in up to three passes over the database: the list is read once, read again after a
	 * pending verse is added, then reversed into the adapter. For an item ["1","3","16"], the
	 * reference is bookNames[0] + " 3:16".
	 */
	private void loadReadings() {
		try{
			ArrayList<ArrayList<String>> items = database.getDailyVerses();
			ArrayList<String> entry = null;

			entry = new ArrayList<String>();

			verseTexts = new ArrayList<String>();
			references = new ArrayList<String>();

			for (int i=0;i<items.size();i++){
				ArrayList<String> item = items.get(i);

				String b = item.get(0);
				String c = item.get(1);
				String v = item.get(2);

				int book = Integer.parseInt(b);
				int chapter = Integer.parseInt(c);
				int verse = Integer.parseInt(v);

				String[] bookNames = getApplicationContext().getResources().getStringArray(R.array.Book);
				// Book numbers start at 1 and the resource array at 0, so book 1 reads bookNames[0].
				references.add(bookNames[book - 1] + " " + chapter + ":" + verse);
				cursor = database.getBibleVerses(book, chapter, verse);
				try {
					if (cursor.moveToFirst()) {
						do {
							String verse_text = cursor.getString(cursor.getColumnIndex("TB"));
							// Strips line-break tags so the row shows plain running text.
							verse_text = verse_text.replace("<br>", "");
							verseTexts.add(verse_text);
						} while (cursor.moveToNext());
					}
					cursor.close();
				} catch (Exception e) {
				
				}
			}


			// With limit -1, trailing empty fields are kept. For "x~43~3" there is no a[3], so the
			// exception lands in the outer catch and the list built in the first pass is still
			// shown below.
			final String[] a = pendingRef.split("~", -1); 
			// The adapter built in this branch is replaced by the one built after the try from the
			// same lists.
			if (pendingRef.equalsIgnoreCase("")) {


				try {

					reversedVerses = new ArrayList<String>();
					for (int i = verseTexts.size() - 1; i >= 0; i--) {
						String ref = verseTexts.get(i);
						reversedVerses.add(ref);

					}
					final ArrayList<String> reversedIds = new ArrayList<String>();
					for (int i = references.size() - 1; i >= 0; i--) {
						reversedIds.add(references.get(i));
					}

				readingAdapter = new PushVerseAdapter(this, reversedVerses, reversedIds);
				listReading.setAdapter(readingAdapter);
				listReading.setSelection(verse-1);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if (a.length > 0) {

				// reference format: book~bookIndex~chapter~verse
				String book = String.valueOf(a[0]);
				String book_index = String.valueOf(a[1]);
				String chapter = String.valueOf(a[2]);
				String verse = String.valueOf(a[3]);


				// A non-numeric field throws NumberFormatException, which skips the save and falls
				// to the outer catch.
				bookIndex = Integer.valueOf(book_index);
				this.chapter = Integer.valueOf(chapter);
				this.verse = Integer.valueOf(verse);

				// For "x~43~3~16", bookIndex is 43, chapter 3, verse 16 and currentRef "43:3".
				currentRef = book_index + ":" + chapter;

				AdManager.appName = currentRef;

				
				// The verse is saved before the list is read again, so the new entry appears in
				// this load.
				database.addDailyVerse(bookIndex, this.chapter, this.verse);
				AdManager.getTodayDate();
				database.getBibleVerseId(bookIndex, this.chapter, this.verse);
				
				items = database.getDailyVerses();

				entry = new ArrayList<String>();

				verseTexts = new ArrayList<String>();
				references = new ArrayList<String>();

				for (int i=0;i<items.size();i++){
					ArrayList<String> item = items.get(i);

					String b = item.get(0);
					String c = item.get(1);
					String v = item.get(2);

					int book_id = Integer.parseInt(b);
					int chapter_id = Integer.parseInt(c);
					int verse_id = Integer.parseInt(v);

					String[] bookNames = getApplicationContext().getResources().getStringArray(R.array.Book);
					references.add(bookNames[book_id - 1] + " " + chapter_id + ":" + verse_id);
					cursor = database.getBibleVerses(book_id, chapter_id, verse_id);
					try {
						if (cursor.moveToFirst()) {
							do {
								String verse_text = cursor.getString(cursor.getColumnIndex("TB"));
								verse_text = verse_text.replace("<br>", "");
								verseTexts.add(verse_text);
							} while (cursor.moveToNext());
						}
						cursor.close();
					} catch (Exception e) {
					
					}
				}
				
				
				
				 
			}
		}

		}catch (Exception e) {
			e.printStackTrace();
		}
		try {

			reversedVerses = new ArrayList<String>();
			// Reversal makes row 0 the last entry from getDailyVerses, matching index 0 of
			// getDailyVerseIdsDescending. For example, texts [A,B,C] show as C, B, A.
			for (int i = verseTexts.size() - 1; i >= 0; i--) {
				String ref = verseTexts.get(i);
				reversedVerses.add(ref);

			}
			final ArrayList<String> reversedIds = new ArrayList<String>();
			for (int i = references.size() - 1; i >= 0; i--) {
				reversedIds.add(references.get(i));
			}

			readingAdapter = new PushVerseAdapter(this, reversedVerses, reversedIds);
			listReading.setAdapter(readingAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * The id comes from the long-pressed row. Back or a touch outside closes the dialog with
	 * nothing deleted.
	 */
	private void confirmDelete(final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure want to delete dailyverse?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				database.removeDailyVerse(Integer.parseInt(id));
				// Clearing both copies stops loadReadings from saving the pending verse again
				// right after it was deleted.
				AdManager.pendingDailyVerse = "";
				pendingRef = "";
				loadReadings();
				dialog.cancel();

			}
		});

		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	 @Override
     public void onBackPressed() {
        // super finishes this activity, then the home page is started on top.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
		startActivity(intent);
       
     }	
}
