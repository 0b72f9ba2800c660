/*
 * Runs a settings screen for reading font size and style, day or night colours, screen brightness
 * and the daily verse notification time, and backs up or restores bookmarks, chapter bookmarks and
 * notes through an HTTP form POST. onCreate wires the controls. Most handlers commit the choice to
 * the default SharedPreferences and push it into the shared AdManager instance, some also calling
 * onResume directly. Backup and restore both need the login preference. Backup gathers its data in
 * BackupTask.onPreExecute on the UI thread and then posts it from a background thread. Restore
 * posts device details, keeps the returned strings in instance fields, and replays them into
 * BibleDatabase only in onPostExecute: bookmarks first, then notes, then chapters.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltanex.LoginAndBackup.ViewProfile;
import com.soltanex.filipinobible.R;
import com.soltanex.versenotification.VerseNotifier;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

	TextView defaultFontView;
	/**
	 * Static, so it points at the label of the most recently created screen; setFont,
	 * increaseFontSize and the reset button all write the current size into it.
	 */
	public static TextView fontSizeText;
	/**
	 * Brightness on a 0..255 scale: read from the system setting when the screen opens (left at 0
	 * if that fails), then set by the slider with a floor of 20.
	 */
	private int screenBrightness;
	private ContentResolver contentResolver;
	private Window window;
	/**
	 * Backup payload: the three data strings are refilled by collectBackupData just before each
	 * backup, while the four device fields are set once in onCreate and sent with both backup and
	 * restore.
	 */
	String bookmarkData ,chapterData,notesData,deviceType,deviceId,deviceOs,osVersion;
	/**
	 * Shared AdManager singleton that applies font size, colour and style here and also loads the
	 * banners.
	 */
	AdManager fontManager= AdManager.getInstance();
	
	public ProgressBar progressBar;
	/**
	 * Line spacing passed to AdManager.setFontSize with every size change; onCreate sets it to 5,
	 * and no handler can run before onCreate returns.
	 */
	public static int fontSpacing;	 
	Switch notifySwitch;
	Button timeButton,restoreButton,backupButton;
	TextView playfairView, lobsterView, robotoView, gentiumView;
	ImageButton defaultTextButton;
	Button okButton;
    Button cancelButton;
    ToggleButton notifyToggle,nightToggle;
	/**
	 * Starting hour and minute for the time picker, taken from the clock when the screen opens
	 * rather than from the saved notification time.
	 */
	private int hourOfDay;
	private int minuteOfHour;
	/**
	 * Created in onCreate; if construction throws it stays null, and the backup and restore
	 * helpers then fail inside their own catch blocks.
	 */
	private BibleDatabase databaseHelper;
	AdView adView;
	LinearLayout linear_ad;
	/**
	 * Decides whether the time picker schedules a notification; loaded from the notify preference
	 * (default true) in onCreate and updated by the notification switch.
	 */
	static boolean notifyEnabled = true;
	/**
	 * Filled from the restore response by RestoreTask.doInBackground and read on the UI thread in
	 * onPostExecute; a value from an earlier restore stays in place when a later response omits
	 * that key.
	 */
	String backupDate,restoredBookmarks,restoredNotes,restoredChapters,backupId;
	/**
	 * Zero-pads both parts to build the HH:mm text stored as notificationtime, e.g. (6, 5) gives
	 * "06:05" and (18, 30) gives "18:30"; the padded text is then reused as a format string, which
	 * has no specifiers and so comes back unchanged.
	 */
	private String formatTime(int hh, int mm){

		String _hh = String.format("%02d", hh);
		String _mm = String.format("%02d", mm);
		return String.format(_hh, hh) + ":" + String.format(_mm, mm);

	}

	/**
	 * Applies a size of at least 12 to AdManager with the current spacing, calls onResume
	 * directly, commits it under fontsize and updates the static label; smaller values, including
	 * 0, change nothing, and exceptions are printed and dropped.
	 */
	private void setFont(int fsize) {
		try {
			final int fontsize = AdManager.fontSize;
			if (fsize >= 12) {
				fontManager.setFontSize(this, fsize,fontSpacing);
				onResume();
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				Editor editor = pref.edit();
				editor.putInt("fontsize", fsize);
				editor.commit();
				fontSizeText.setText("" + fsize);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Commits the style key under fontstyle before AdManager.loadFontStyle runs; the keys written
	 * here are the same strings highlightFontStyle matches.
	 */
	private void saveFontStyle(String type) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = pref.edit();
		editor.putString("fontstyle", type);
		editor.commit();
		fontManager.loadFontStyle(getApplicationContext());
	}
	/**
	 * Greys all five style labels, then darkens the one whose key matches ignoring case; an
	 * unmatched key, such as the "null" default onCreate passes when no style was saved, leaves
	 * every label grey.
	 */
	private void highlightFontStyle(String type) {
		  defaultFontView.setTextColor(Color.parseColor("#a4b0be"));
		    playfairView.setTextColor(Color.parseColor("#a4b0be"));
		    lobsterView.setTextColor(Color.parseColor("#a4b0be"));
		    robotoView.setTextColor(Color.parseColor("#a4b0be"));
		    gentiumView.setTextColor(Color.parseColor("#a4b0be"));
		    TextView selected = null;
		    if (type.equalsIgnoreCase("defaultfont")) selected = defaultFontView;
		    else if (type.equalsIgnoreCase("Playfair")) selected = playfairView;
		    else if (type.equalsIgnoreCase("Lobster")) selected = lobsterView;
		    else if (type.equalsIgnoreCase("robotosans")) selected = robotoView;
		    else if (type.equalsIgnoreCase("gentium")) selected = gentiumView;
		    if (selected != null) selected.setTextColor(Color.parseColor("#293343"));
		}
	
	/**
	 * Reloads the banner, then sets font colour 0 in AdManager and stores fontcolor 0 with
	 * daynight false; the night switch reads daynight back the next time onCreate runs, and any
	 * failure is swallowed silently.
	 */
	private void setLightTheme() {
		try {
			loadAd();
			fontManager.setFontColor(this, 0);
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor editor = pref.edit();
			editor.putInt("fontcolor", 0);
			editor.putBoolean("daynight", false);
			editor.commit();
		} catch (Exception e) {}
	}
	
	/**
	 * Counterpart of setLightTheme: font colour 1, fontcolor 1 and daynight true.
	 */
	private void setNightTheme() {
		try {
			loadAd();
			fontManager.setFontColor(this, 1);
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor editor = pref.edit();
			editor.putInt("fontcolor", 1);
			editor.putBoolean("daynight", true);
			editor.commit();
		} catch (Exception e) {}
	}

	/**
	 * Used by the OK button; like setFont it applies the size, shows it in the static label and
	 * persists it, but it moves neither the seek bar nor the preview text.
	 */
	private void increaseFontSize() {
		try {
			// Steps by 2 with a cap of 30, e.g. 28 becomes 30; from 30 nothing changes.
			final int fontsize = AdManager.fontSize + 2;
			if (fontsize <= 30) {
				fontManager.setFontSize(this, fontsize,fontSpacing);
				onResume();
				fontSizeText.setText("" + fontsize);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			Editor editor = pref.edit();
			editor.putInt("fontsize", fontsize);
			editor.commit();
			}
		} catch (Exception e1) { }
	}

	/**
	 * Requests a fresh banner on adView unless AdManager.adFree is set; any error is swallowed.
	 */
	private void loadAd() {
		try {
			if (AdManager.adFree) return;
			adView.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {}
	}
	/**
	 * Fills the three backup strings: bookmarks through buildBookmarkData, then notes and chapter
	 * bookmarks straight from BibleDatabase; when databaseHelper is null the earlier notes and
	 * chapter values are left as they were.
	 */
	private void collectBackupData() {
	      try {
	           buildBookmarkData();
	           if (databaseHelper != null) {
	                notesData = databaseHelper.getAllNotes();
	                chapterData = databaseHelper.getChapterBookmarks();
	           } 
	      } catch (Exception e) {
	           e.printStackTrace();
	      } 
	 } 
	 /**
	  * Joins each bookmarked verse as book:chapter:verse separated by ^. It starts from null, so
	  * the first concatenation begins with the text "null", which the replace strips; e.g. two
	  * one-row cursors for (1,1,1) and (43,3,16) give "1:1:1^43:3:16", the row of the last cursor
	  * taking no separator.
	  */
	 private void buildBookmarkData() {
		   String colDate;
		   List<Cursor> cursors = null;
	      bookmarkData = null;
	      int cs;
	      // If the bookmark query fails, cs becomes 0, so the loop is skipped and bookmarkData
	      // stays null.
	      try {
	           cursors = databaseHelper.getBookmarkedVerses();
	           cs = cursors.size();
	      } catch (Exception e) {
	           e.printStackTrace();
	           cs = 0;
	      }
	      try {
	           String verseText;
	           String bookmarkEntry;
	           String rawVerseNumber;
	           String verseNumber;
	           ArrayList<String> verseTexts = new ArrayList<String>();
	           ArrayList<String> colDateArray = new ArrayList<String>();
	           ArrayList<String> verseNumbers = new ArrayList<String>();
	           for (int i = 0; i < cs; i++) {
	                Cursor c = cursors.get(i);
	                // A failing row ends only the current cursor's loop, and the finally closes
	                // each cursor whatever happens.
	                try {
	                     if (c.moveToFirst()) {
	                          do {
	                                verseText = c.getString(c.getColumnIndex("TB"));
	                                verseTexts.add(verseText.replace("<br>",""));
	                                rawVerseNumber = c.getString(c.getColumnIndex("Version"));
	                                verseNumber = rawVerseNumber.replace("<br>","");
	                                verseNumbers.add(verseNumber);
	                                // The numeric parts come from the Book, Chapter and Version
	                                // columns read as shorts, while the verse text and display
	                                // number above are read from TB and Version as strings with
	                                // <br> removed.
	                                bookmarkEntry = (int)(c.getShort(c.getColumnIndex("Book"))) + ":"
	                                          + (int)(c.getShort(c.getColumnIndex("Chapter")))
	                                          + ":" + (int)(c.getShort(c.getColumnIndex("Version")));

	                                bookmarkData = (cs == i + 1) ? bookmarkData + bookmarkEntry : bookmarkData
	                                          + bookmarkEntry + "^";
	                                bookmarkData = bookmarkData.replace("null", "");

	                           } while (c.moveToNext());
	                      }
	                 } catch (Exception ec) {
	                      ec.printStackTrace();
	                 } finally {
	                      if (c != null) c.close();
	                 }
	           }
	           // Reads the Date column of every bookmark row into a local list; a failure anywhere
	           // in this block is only logged.
	           Cursor cursor = databaseHelper.getBookmarkCursor();
	           if (cursor.moveToFirst()) {
	                do {
	                     colDate = cursor.getString(cursor.getColumnIndex("Date"));
	                     colDateArray.add(colDate);
	                } while (cursor.moveToNext());
	           }
	           cursor.close();
	      } catch (Exception e1) {
	           Log.d("SSSSS", "111=" + e1.toString());
	      }
	 }

	 
	 /**
	  * Supplies the deviceid value sent with both backup and restore.
	  */
	 private String getAndroidId() {
	      String id = Settings.Secure.getString(getContentResolver(),
	                Settings.Secure.ANDROID_ID);
	      return id;
	 }
	 
	 /**
	  * Turns restoredBookmarks back into bookmarks. The string is split, non-empty pieces are
	  * collected, each piece is split again on a literal ^, and every book:chapter:verse entry is
	  * passed to toggleBookmark with a final argument of 0. A null string, or an entry that is not
	  * numeric or is too short, throws into the outer catch, which ends the loop at that point.
	  */
	 private void restoreBookmarks() {
		    String[] t, t1, t3;
		    try {
		        t = restoredBookmarks.split("^");
		        ArrayList<String> bookmarks = new ArrayList<String>();
		        for (int i = 0; i < t.length; i++) {
		            try {
		                String line = t[i];

		                if (!line.equalsIgnoreCase("")) {
		                    bookmarks.add(line);
		                }

		            } catch (Exception e1) {
		                e1.printStackTrace();
		            }
		        }
		        String[] bookmarkEntries = new String[bookmarks.size()];
		        for (int i = 0; i < bookmarks.size(); i++) {
		            bookmarkEntries[i] = bookmarks.get(i);
		        }
		        for (int i = 0; i < bookmarkEntries.length; i++) {
		            String scan = bookmarkEntries[i];
		            if (!scan.equalsIgnoreCase("")) {
		                t3 = bookmarkEntries[i].split("\\^");
		                for (int j = 0; j < t3.length; j++) {
		                    String scan2 = t3[j];
		                    if (!scan2.equalsIgnoreCase("")) {
		                        t1 = t3[j].split(":");
		                        // Example: "43:3:16" gives book 43, chapter 3, verse 16; an entry
		                        // with fewer than three parts throws and skips the remaining
		                        // entries.
		                        int BookId = Integer.parseInt(t1[0]);
		                        int iChapterValue = Integer.parseInt(t1[1]);
		                        int iVerseValue = Integer.parseInt(t1[2]);
		                        databaseHelper.toggleBookmark(BookId, iChapterValue, iVerseValue, 0);

		                    }
		                }
		            }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	 
	 /**
	  * Each ^-separated entry has the form title~ref and becomes one chapter bookmark through
	  * addChapterBookmark, with no duplicate check; e.g. "Title~ref" adds title "Title" with ref
	  * "ref". An entry without ~ throws, and the shared catch then ends the loop, so later entries
	  * are skipped; a null restoredChapters throws before any entry.
	  */
	 private void restoreChapters(){   
         String[] t;
         String b = "";
         try{
             t = restoredChapters.split("\\^");                  
             for (int i=0; i < t.length; i++){
                 b = t[i];
                 String[] z = b.split("~");
                 String title = z[0];
                 String ref = z[1];
                 databaseHelper.addChapterBookmark(title, ref);
             }                    
         } catch(Exception e){
             e.printStackTrace();
         } 
     }

	 /**
	  * Same text~ref layout and failure behaviour as restoreChapters, but a note is added only
	  * when noteExists returns -1, so repeating a restore adds nothing for a note already stored
	  * with the same ref and text.
	  */
	 private void restoreNotes(){
		 String[] t;
		 String b = "";
		 try{
			 t = restoredNotes.split("\\^");                  
			 for (int i=0; i < t.length; i++){
				 b = t[i];
				 String[] z = b.split("~");
				 String text = z[0];
				 String ref = z[1];
				 if (databaseHelper.noteExists(ref,text) == -1){
					 databaseHelper.addNote(text, ref);
				 }                   
			 }                    
		 } catch(Exception e){
			 e.printStackTrace();
		 } 
	 }
	 
	 /**
	  * Sends params as an application/x-www-form-urlencoded POST. Returns the whole body read line
	  * by line when the status is 200, and an empty string otherwise. Keys go in raw; values are
	  * URL-encoded as UTF-8 after String.valueOf, so {a="x y", b=null} gives a=x+y&b=null in map
	  * iteration order. Every failure, including the malformed URL case, lands in the outer catch
	  * and also yields "", so callers treat an empty string as failure.
	  */
	 public String postRequest(String url, Map<String, String> params) throws IOException {
		    HttpURLConnection connection = null;
		    URL serverUrl = null;

		    String results = "";
		    try {
		        try {

		            serverUrl = new URL(url);
		        } catch (MalformedURLException e) {
		            // Thrown inside the outer try, so it is caught below rather than reaching the
		            // caller.
		            throw new IllegalArgumentException("invalid url: " + url);
		        }
		        StringBuilder bodyBuilder = new StringBuilder();

		        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

		        // constructs the POST body using the parameters
		        while (iterator.hasNext()) {
		            Entry<String, String> param = iterator.next();
		            bodyBuilder.append(param.getKey()).append('=')
		                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		            if (iterator.hasNext()) {
		                bodyBuilder.append('&');
		            }
		        }
		        String body = bodyBuilder.toString();
		        Log.v("ServerUtillis", "Posting '" + body + "' to " + serverUrl);
		        byte[] bytes = body.getBytes();

		        try {
		            Log.e("URL", "> " + serverUrl);

		            connection = (HttpURLConnection) serverUrl.openConnection();
		            connection.setDoOutput(true);
		            connection.setUseCaches(false);
		            // The declared length is the byte count of the body written just below, so the
		            // two must stay in step.
		            connection.setFixedLengthStreamingMode(bytes.length);
		            connection.setRequestMethod("POST");
		            connection.setRequestProperty("Content-Type",
		                    "application/x-www-form-urlencoded;charset=UTF-8");
		            // post the request
		            OutputStream out = connection.getOutputStream();
		            out.write(bytes);
		            out.close();
		            // handle the response
		            int status = connection.getResponseCode();
		            if (status == 200) {

		                BufferedReader input = new BufferedReader(
		                        new InputStreamReader(connection.getInputStream()));

		                // Create a buffered reader and store the response into a string variable
		                StringBuffer sb = new StringBuffer("");
		                String lines = "";
		                // readLine drops line breaks, so a multi-line response is joined into one
		                // string before it is returned.
		                while ((lines = input.readLine()) != null) {
		                    sb.append(lines);
		                }

		                input.close();

		                results = sb.toString();
		            }
		            Log.d("statusss", status + "");
		            // If response is not success
		            if (status != 200) {
		                results = "";

		            }
		        } finally {
		            // Disconnects on every path once a connection was opened, including when
		            // writing or reading throws.
		            if (connection != null) {
		                connection.disconnect();
		            }
		        }

		    } catch (Exception e) {
		        e.printStackTrace();

		    }
		    return results;
		}
	 
	 
	 /**
	  * Builds the custom action bar, whose back and home icons both finish the screen, then wires
	  * the font, style, theme, notification, brightness, backup and restore controls from stored
	  * preferences. Nearly everything sits in one outer try, so an exception partway through
	  * leaves the later controls without listeners.
	  */
	 @SuppressLint("InflateParams")
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_settings);
			try {
				LayoutInflater inflator = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflator.inflate(R.layout.titleview_fav, null);
				TextView title = v.findViewById(R.id.title);
				Typeface myriadProBoldSemiCondNew = AdManager.myriadProTypeface;
				title.setTypeface(myriadProBoldSemiCondNew,Typeface.BOLD);
				ImageView titleImage=v.findViewById(R.id.search_backimg);	  
				  titleImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				  
				  ImageView titleHome=v.findViewById(R.id.search_dashboard);	  
				  titleHome.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				
				title.setTextSize(18);
				title.setText("Mga Setting");
				getSupportActionBar().setCustomView(v);
				getSupportActionBar().setTitle("");
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setDisplayOptions(19);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));
				
						
						
						cancelButton=findViewById(R.id.btn_cancel);
						defaultTextButton=findViewById(R.id.btn_defaulttxts);
						
						fontSizeText =findViewById(R.id.txt_font_new);			
						final int fontSize2 = AdManager.fontSize;
						fontSizeText.setText("" + fontSize2);
						
					
						TextView apptext = findViewById(R.id.fontsizetext);
						apptext.setTypeface(AdManager.myriadProTypeface);
						
						TextView text=findViewById(R.id.Reading1);
						TextView textfont=findViewById(R.id.fonttxt1);
						TextView device=findViewById(R.id.Device);
						TextView reading=findViewById(R.id.Reading);
						TextView timing=findViewById(R.id.timing);
						TextView restore_text=findViewById(R.id.restore_text);
						
						text.setTypeface(AdManager.myriadProTypeface);
						textfont.setTypeface(AdManager.myriadProTypeface);
						device.setTypeface(AdManager.myriadProTypeface);
						reading.setTypeface(AdManager.myriadProTypeface);
						restore_text.setTypeface(AdManager.myriadProTypeface);
						timing.setTypeface(AdManager.myriadProTypeface);
						
						
						defaultFontView = findViewById(R.id.defaultfont);
					      defaultFontView.setTypeface(AdManager.myriadProTypeface);

					      playfairView = findViewById(R.id.Playfair);
					      playfairView.setTypeface(AdManager.playfairTypeface);

					      lobsterView = findViewById(R.id.Lobster);
					      lobsterView.setTypeface(AdManager.lobsterTypeface);

					      robotoView = findViewById(R.id.robotosans);
					      robotoView.setTypeface(AdManager.robotoSlabTypeface);

					      gentiumView = findViewById(R.id.gentium);
					      gentiumView.setTypeface(AdManager.genBasTypeface);
					      	   
					      

					      

					      // Load saved font style and highlight it
					      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
					      // With no saved style the literal "null" is passed, which matches no
					      // label and leaves all five grey.
					      String type = pref.getString("fontstyle", "null");
					      highlightFontStyle(type);

					      // Set click listeners for each font style
					      defaultFontView.setOnClickListener(new View.OnClickListener() {
					          @Override
					          public void onClick(View v) { 
					          	saveFontStyle("defaultfont");
					              highlightFontStyle("defaultfont"); }
					      });
					      playfairView.setOnClickListener(new View.OnClickListener() {
					          @Override
					          public void onClick(View v) { 
					          	saveFontStyle("Playfair");
					              highlightFontStyle("Playfair"); }
					      });
					      lobsterView.setOnClickListener(new View.OnClickListener() {
					          @Override
					          public void onClick(View v) { 
					          	saveFontStyle("Lobster");
					              highlightFontStyle("Lobster"); }
					      });
					      robotoView.setOnClickListener(new View.OnClickListener() {
					          @Override
					          public void onClick(View v) { 
					          	saveFontStyle("robotosans");
					              highlightFontStyle("robotosans"); }
					      });
					      gentiumView.setOnClickListener(new View.OnClickListener() {
					          @Override
					          public void onClick(View v) { 
					          	saveFontStyle("gentium");
					              highlightFontStyle("gentium"); }
					      });
					      
			
						nightToggle = findViewById(R.id.nighticon);
						notifyToggle = findViewById(R.id.notifyicon);
						SeekBar fontSeekBar = findViewById (R.id.fontbar);
						// The bar spans 0..30, but onProgressChanged raises anything at or below
						// 12 to 12, so 12..30 is the range that takes effect.
						fontSeekBar.setMax(30);
					    fontSeekBar.setProgress(AdManager.fontSize);					    
					    final TextView text1=findViewById(R.id.fontsizetext);
					    text1.setText(""+AdManager.fontSize+"");
					    text1.setTextSize(AdManager.fontSize);
					    fontSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {		    	
					      	  @Override
					      	  public void onStartTrackingTouch(SeekBar seekBar) {
					      	     
					      	  }

					      	  @Override
					      	  public void onStopTrackingTouch(SeekBar seekBar) {
					      	   
					      		  try {
					      		     	// pendingFontSize is still 0 if the thumb is released
					      		     	// without any progress change, so setFont ignores it and
					      		     	// the preview is untouched; otherwise, e.g. dragging to 7
					      		     	// applies 12.
					      		     	setFont(pendingFontSize);
					      		     	if (pendingFontSize >= 12) {
					      		     		text1.setText(""+pendingFontSize+"");
					      		     		text1.setTextSize(pendingFontSize);
					      		     	}
					      	  	  } catch (Exception e) {
					      	  		e.printStackTrace();
					      	  	  }	
					      	  	}
					      	  // Last value seen in onProgressChanged, held until the drag ends so
					      	  // the font is applied once per drag rather than on every step.
					      	  int pendingFontSize;
					      	  @Override
					      	  public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					      	  	if (progress <= 12) {
					      	  		pendingFontSize=12;
					      	  	} else {
					      	  	   pendingFontSize = progress;
					      	  	}	
					      	  }
					   });
					    
					    defaultTextButton.setOnClickListener(new OnClickListener() {		
							@Override
							public void onClick(View v) {
								// Spins the reset icon half a turn around its centre over 400 ms
								// and keeps the final angle.
								RotateAnimation objRotateAnimation = new RotateAnimation(
										0f,      180f,                             //from degrees and to degrees
										Animation.RELATIVE_TO_SELF,  0.5f,
										Animation.RELATIVE_TO_SELF,  0.5f);

								objRotateAnimation.setDuration(400);
								objRotateAnimation.setFillAfter(true);
								objRotateAnimation.setInterpolator(new LinearInterpolator());

								defaultTextButton.startAnimation(objRotateAnimation);
								loadAd();
							    // Resets to 16; setProgress also fires onProgressChanged, so
							    // pendingFontSize becomes 16 as well.
							    int fontSize = 16;
							    fontSeekBar.setProgress(fontSize);
							    text1.setText("" + fontSize + "");
							    text1.setTextSize(fontSize);
							    fontManager.setFontSize(SettingsActivity.this, fontSize, fontSpacing);
							    fontSizeText.setText("" + fontSize + "");
							    onResume();
							    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
							    Editor editor = pref.edit();
							    editor.putInt("fontsize", fontSize);
							    editor.commit();
												
							}
						});
					    
						 okButton =findViewById(R.id.btn_ok);
						 progressBar = findViewById(R.id.progressBar);
						 restoreButton =findViewById(R.id.restore_btn);
						 backupButton =findViewById(R.id.backup_btn);
						
						 
						 try {
					            databaseHelper = new BibleDatabase(this);
					       } catch (Exception e1) {
					            e1.printStackTrace();
					       } 
						 // Device details are captured once here and reused by both tasks.
						 deviceType = AdManager.isTablet(getApplicationContext()) ? "Tablet"
						           : "Mobile";
						 deviceId = getAndroidId();
						 deviceOs = "Android";
						 osVersion = HomePageActivity.getOsVersionString();
						 // Requires the login preference. Logged in and online starts BackupTask;
						 // logged in but offline only shows a toast; logged out marks a pending
						 // backup and opens ViewProfile.
						 backupButton.setOnClickListener(new OnClickListener() {

                              @Override
                              public void onClick(View v) {
                                   try {
                                        Boolean Pref = Boolean.valueOf(PreferenceManager
                                                  .getDefaultSharedPreferences(
                                                            getApplicationContext()).getBoolean(
                                                            "login", false));

                                        if (Pref) {
                                             boolean netOnline = AdManager.isNetworkAvailable(getApplicationContext());
                                             if (netOnline) {
                                                  new BackupTask().execute("");
                                             } else {
                                                  Toast.makeText(getApplicationContext(),
                                                            "No internet connection...",
                                                            Toast.LENGTH_LONG).show();
                                             }
                                        } else {
                                        	// Setting one flag and clearing the other leaves at
                                        	// most one action marked as pending.
                                        	AdManager.pendingBackup=true;
                                        	AdManager.pendingRestore=false;
                                             Intent intent = new Intent(
                                                       getApplicationContext(),
                                                       ViewProfile.class);
                                             startActivity(intent);
                                        }
                                   } catch (Exception e) {
                                        e.printStackTrace();
                                   }
                              }
                              
						 });
						 // Mirror of the backup handler, starting RestoreTask and marking a
						 // pending restore instead.
						 restoreButton.setOnClickListener(new OnClickListener() {

                              @Override
                              public void onClick(View v) {
                                   try {
                                        Boolean Pref = Boolean.valueOf(PreferenceManager
                                                  .getDefaultSharedPreferences(
                                                            getApplicationContext()).getBoolean(
                                                            "login", false));

                                        if (Pref) {
                                             boolean netOnline = AdManager.isNetworkAvailable(getApplicationContext());
                                             if (netOnline) {
                                                  new RestoreTask().execute("");
                                             } else {
                                                  Toast.makeText(getApplicationContext(),
                                                            "No internet connection...",
                                                            Toast.LENGTH_LONG).show();
                                             }
                                        } else {
                                        	AdManager.pendingRestore=true;
                                        	AdManager.pendingBackup=false;
                                             Intent intent = new Intent(
                                                       getApplicationContext(),
                                                       ViewProfile.class);
                                             startActivity(intent);
                                        }
                                   } catch (Exception e) {
                                        e.printStackTrace();
                                   }
                              }
                         });
						 
						 fontSpacing=5;
						
						ImageButton defaultButton = findViewById(R.id.btn_default);
						ImageButton dayButton = findViewById(R.id.btn_day);
						ImageButton nightButton = findViewById(R.id.btn_night);
						timeButton = findViewById(R.id.time);
								
					
						Calendar mcurrentTime = Calendar.getInstance();
						hourOfDay = mcurrentTime.get(Calendar.HOUR_OF_DAY);
						minuteOfHour = mcurrentTime.get(Calendar.MINUTE);
						// get notification time reference
						String notificationTime = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext())
								.getString("notificationtime", "06:00");
						// save notification time
						Editor editor = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext()).edit();
						editor.putString("notificationtime", notificationTime);
						editor.commit();
						Date dt = null;
						SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm");
						try {
							dt = dataFormat.parse(notificationTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The stored 24-hour text is shown in 12-hour form, e.g. "18:30" displays
						// as 06:30 with the PM marker.
						SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
						String display_date = dateFormat.format(dt);
						timeButton.setText(display_date);
						timeButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
								TimePickerDialog mTimePicker;
								// Opens in 12-hour mode at the current clock time, not at the
								// saved one.
								mTimePicker = new TimePickerDialog(SettingsActivity.this,
										new TimePickerDialog.OnTimeSetListener() {
										@Override
										public void onTimeSet(TimePicker timePicker,
												int selectedHour, int selectedMinute) {
											// Two forms of the pick: inputTime is zero-padded for
											// storage, while the unpadded text such as "7:5" is
											// parsed only to build the 12-hour label, which for 7
											// and 5 reads 07:05 with the AM marker.
											String inputTime = formatTime(selectedHour, selectedMinute);
											String time = selectedHour + ":" + selectedMinute;
											SimpleDateFormat dataFormat = new SimpleDateFormat(
													"HH:mm");
											Date dt = null;
											try {
												dt = dataFormat.parse(time);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											SimpleDateFormat dateFormat = new SimpleDateFormat(
													"hh:mm aa");
											String display_date = dateFormat.format(dt);

											// save notification time reference
											SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
											editor.putString("notificationtime",inputTime);
											editor.commit();

											String sHour = String.valueOf(selectedHour);
											String sMinute = String.valueOf(selectedMinute);
											// if enabled notification continue else ignore
											if (notifyEnabled) {
												// Runs only while notifications are on, though the
												// time above is saved either way; the unpadded hour
												// and minute strings are scheduled first, then
												// rescheduleVerseNotifications runs.
												VerseNotifier.scheduleVerseNotification(getApplicationContext(),sHour, sMinute);
												VerseNotifier.rescheduleVerseNotifications(getApplicationContext());
											}
											 timeButton.setText(display_date);
										}
									}, hourOfDay, minuteOfHour, false); // No 24 hour
																	// view
								mTimePicker.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
	
						// notifyEnabled is refreshed from the notify preference (default true)
						// each time the screen is created.
						SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						boolean notifyEnabledPref=prefs.getBoolean("notify", true);
						notifyEnabled = notifyEnabledPref;
						boolean nightModePref=prefs.getBoolean("daynight", false);
						
						nightSwitch = findViewById(R.id.Nighttglbtn);
						nightSwitch.setChecked(nightModePref);
						         
						// Toggling applies the theme, which persists fontcolor and daynight, and
						// mirrors the state onto nightToggle.
						nightSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						        if (isChecked) {
						        	setNightTheme();
						        	nightToggle.setChecked(true);
						        }
						    else
						        {
						    	setLightTheme();
						    	nightToggle.setChecked(false);
						    }
					}});
																
				notifySwitch = findViewById(R.id.toggleButton1);        	
  	
				// Both notification controls start from the stored preference; setChecked runs
				// before the listener is attached, so opening the screen does not rewrite the
				// preference, and the night switch above follows the same order.
				notifySwitch.setChecked(notifyEnabledPref);
				notifyToggle.setChecked(notifyEnabledPref);
				
				notifySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			             @Override
			             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			            	 // setNotifications persists and mirrors the choice before
			            	 // notifyEnabled changes, so the time picker sees the new state on its
			            	 // next pick.
			            	 setNotifications(isChecked);
			            	 notifyEnabled = isChecked;			           
			        }
				});
				
				final SeekBar slider = findViewById(R.id.brightbar);
				try {
					contentResolver = getContentResolver();
					window = getWindow();
					// 255 matches the system brightness range, so progress maps directly onto the
					// setting.
					slider.setMax(255);
					slider.setKeyProgressIncrement(1);
					try {
						screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
					} catch (Settings.SettingNotFoundException e) {
						Log.e("Error", "Cannot access system brightness");
						 e.printStackTrace();
					}
					// If the system value could not be read, screenBrightness keeps its default 0
					// and the slider starts at 0.
					slider.setProgress(screenBrightness);
					slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {							
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {			           
									// From Android M, writing system settings needs the user's
									// grant; without it the system write-settings page for this
									// package opens and nothing is applied on this release, while
									// lower versions apply the value directly.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
										Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
								        intent.setData(Uri.parse("package:" + getPackageName()));
								        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								        startActivity(intent); 
									 } else {
										 applyBrightness();
									 }
								} else {
									applyBrightness();
								}
							 } catch(Exception e) {
								 e.printStackTrace();
							 }
				         }
						
						// Writes the value to the system setting and to this window, where it is
						// scaled to 0..1; e.g. 128 gives 128/255 ≈ 0.502, and the floor of 20
						// gives about 0.078.
						public void applyBrightness() {
							Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
							WindowManager.LayoutParams layoutParams = window.getAttributes();
							layoutParams.screenBrightness = screenBrightness / (float) 255;
							window.setAttributes(layoutParams);
							Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {			
						        // Values at or below 20 are raised to 20, e.g. progress 5 stores
						        // 20, so the lowest brightness ever written is 20 of 255.
						        if (progress <= 20) {								
									screenBrightness  = 20;
								} else {
									screenBrightness  = progress;
								}
                                int b=screenBrightness;							
						}
					});						
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
				
						
					}
				});

				// OK steps the font size up by 2 through increaseFontSize.
				okButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						increaseFontSize();
			
					}
				});
				// Admob
				try {
			

				linear_ad = findViewById(R.id.linear_ad);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					// A bannerNetwork value of "1" loads the banner with bannerUnitId; any other
					// value uses fbSmallBannerUnitId, both with bannerKind into linear_ad.
					if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
						fontManager.loadAdByTypeWithUnit(this, linear_ad, AdManager.bannerUnitId,AdManager.bannerKind);
						
					} else {
						fontManager.loadAdByType(this, linear_ad,AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
						
					}
				}
				
				
			} catch (Exception e2) {
				e2.printStackTrace();
			}
				
				
		  } catch (Exception ex) {
				ex.printStackTrace();
			}

		} // end of Oncreate
	


	       /**
	        * Fetches the saved backup for the stored user id and device details on a background
	        * thread and applies it on the UI thread. onPreExecute shows the progress bar;
	        * onPostExecute restores bookmarks, notes and chapters in that order and then hides it.
	        * Those restores read whatever the restored fields hold, even when the request returned
	        * nothing.
	        */
	       private class RestoreTask extends AsyncTask<String, Void, String> {

              @Override
              protected String doInBackground(String... params) {

                   try {
                        // Connectivity is checked again here because it can change between the tap
                        // and the task running.
                        boolean netOnline = AdManager.isNetworkAvailable(getApplicationContext());                              
                        if (netOnline) { 
                             try {
                                  String response = "";
                                  Map<String, String> map = new HashMap<String, String>();
                                  map.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                                  map.put("devicetype", deviceType);
                                  map.put("deviceid", deviceId);
                                  map.put("deviceos", deviceOs);
                                  map.put("osversion", osVersion);
                                  
                                  try {
                                       response = postRequest(AdManager.serverUrl(getApplicationContext(), AdManager.restoreUrl), map);
                                  } catch (IOException e1) {
                                       e1.printStackTrace();
                                  }
                                  Log.d("responseRestore", response);
                                  // A non-empty response is first committed under responseRestore
                                  // and then read back for parsing; every JSON key is optional,
                                  // and an absent one leaves the matching field untouched.
                                  if (!response.equalsIgnoreCase("")) {
                                       SharedPreferences pref = PreferenceManager
                                                 .getDefaultSharedPreferences(getApplicationContext());
                                       Editor editor = pref.edit();
                                       editor.putString("responseRestore", response);
                                       editor.commit();
                                       String data = PreferenceManager
                                                 .getDefaultSharedPreferences(
                                                           getApplicationContext()).getString(
                                                           "responseRestore", response);
                                       // A body that is not a JSON object throws here; the catch
                                       // prints it and all fields keep their earlier values.
                                       JSONObject jobj = new JSONObject(data);
                                       if (jobj.has("backupid")) {
                                            backupId = jobj.getString("backupid");
                                       }
                                       // A returned user id replaces the stored one, which later
                                       // backup and restore requests send.
                                       if (jobj.has("userid")) {
                                            String userId = jobj.getString("userid");
                                            AdManager.PrefStore.getInstance(getApplicationContext()).setString(
                                                               AdManager.userIdKey, userId);
                                       }
                                       if (jobj.has("bookmarkdata")) {
                                            restoredBookmarks = jobj.getString("bookmarkdata");
                                       }
                                       if (jobj.has("chapterdata")) {
                                            restoredChapters = jobj.getString("chapterdata");
                                       }
                                       if (jobj.has("notesdata")) {
                                            restoredNotes = jobj.getString("notesdata");
                                       }
                                       if (jobj.has("backupdate")) {
                                            backupDate = jobj.getString("backupdate");
                                       }
                                       if (jobj.has("status")) {
                                            Integer status = Integer.parseInt(jobj
                                                      .getString("status"));

                                       }
                                       if (jobj.has("info")) {
                                            final String info = jobj.getString("info");
                                            // Toasts must be shown on the UI thread, so the info
                                            // message is posted there from this background method.
                                            runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                      Toast.makeText(
                                                                getApplicationContext(),
                                                                info,
                                                                Toast.LENGTH_SHORT).show();
                                                 }
                                            });
                                       }
                                  }// end of !response is empty
                             } catch (Exception e) {
                                  e.printStackTrace();
                             }

                        } else {
                             // Do nothing no internet connection pops up ...
                        }

                   } catch (Exception e) {
                        e.printStackTrace();
                   }
                   return null;
              }

              @Override
              protected void onPostExecute(String result) {
                   try {
                        restoreBookmarks();
                        restoreNotes();
                        restoreChapters();
                        progressBar.setVisibility(View.GONE);
                   } catch (Exception e) {
                        e.printStackTrace();
                   }
              }

              @Override
              protected void onPreExecute() {
                   try {
                        progressBar.setVisibility(View.VISIBLE);
                   } catch (Exception e) {
                        e.printStackTrace();
                   }
              }
         }
	       /**
	        * Uploads bookmarks, chapter bookmarks and notes together with the user id and device
	        * details. The data is gathered in onPreExecute on the UI thread, so the strings are
	        * ready before doInBackground builds the form. The response may update the stored user
	        * id and may carry an info message that is shown as a toast.
	        */
	       private class BackupTask extends AsyncTask<String, Void, String> {

              @Override
              protected String doInBackground(String... params) {

                   try {
                        String response = "";
                        Map<String, String> map = new HashMap<String, String>();
                        try {
                             // Strips any leftover "null" text; when bookmarkData is itself null
                             // the exception is printed, and the null value reaches postRequest,
                             // which sends it as the text null.
                             bookmarkData = bookmarkData.replace("null", "");
                        } catch (Exception e) {
                             e.printStackTrace();
                        }
                        map.put("userid", AdManager.PrefStore.getInstance(getApplicationContext()).getString2(AdManager.userIdKey));
                        map.put("bookmarkdata", bookmarkData);
                        map.put("chapterdata", chapterData);
                        map.put("notesdata", notesData);
                        map.put("devicetype", deviceType);
                        map.put("deviceid", deviceId);
                        map.put("deviceos", deviceOs);
                        map.put("osversion", osVersion);
                        
                        try {
                             response = postRequest(AdManager.serverUrl(getApplicationContext(), AdManager.backupUrl), map);
                        } catch (IOException e1) {
                             e1.printStackTrace();
                        }
                        Log.d("responseUserbackup", response);
                        if (!response.equalsIgnoreCase("")) {
                             // Committed under responseUserbackup and read back before parsing, as
                             // RestoreTask does with its own key.
                             SharedPreferences pref = PreferenceManager
                                       .getDefaultSharedPreferences(getApplicationContext());
                             Editor editor = pref.edit();
                             editor.putString("responseUserbackup", response);
                             editor.commit();
                             String data = PreferenceManager
                                       .getDefaultSharedPreferences(
                                                 getApplicationContext()).getString(
                                                 "responseUserbackup", response);
                             JSONObject jobj = new JSONObject(data);
                             if (jobj.has("userid")) {
                                  String userId = jobj.getString("userid");
                                  AdManager.PrefStore.getInstance(getApplicationContext()).setString(
                                                     AdManager.userIdKey, userId);
                             }
                             if (jobj.has("status")) {
                                  Integer status = Integer.parseInt(jobj
                                            .getString("status"));

                             }
                             if (jobj.has("info")) {
                                  final String info = jobj.getString("info");
                                  runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                            Toast.makeText(
                                                      getApplicationContext(),
                                                      info,
                                                      Toast.LENGTH_SHORT).show();
                                       }
                                  });
                             }
                        }// end of !response is empty

                   } catch (Exception e) {
                        e.printStackTrace();
                   }
                   return null;
              }

              @Override
              protected void onPostExecute(String result) {
                   try {
                        // The progress bar is touched only when the layout provided one.
                        if (progressBar != null) {
                             progressBar.setVisibility(View.GONE);
                        }
                   } catch (Exception e) {
                        e.printStackTrace();
                   }
              }

              @Override
              protected void onPreExecute() {
                   try {
                        if (progressBar != null) {
                             progressBar.setVisibility(View.VISIBLE);
                        }
                        // Runs after the bar is shown and before doInBackground, so the database
                        // reads happen on the UI thread and finish before the upload starts.
                        collectBackupData();
                   } catch (Exception e) {
                        e.printStackTrace();
                   }
              }
         }     

		/**
		 * For a ToggleButton with id toggleButton1, commits notify to match its checked state and
		 * calls onResume; clicks from any other id are ignored.
		 */
		OnClickListener click = new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        
		        if (v.getId()==R.id.toggleButton1) {
		        	  ToggleButton togglebutton = (ToggleButton)v;
		        	  
		              if (togglebutton.isChecked()) { 	  
		              SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					  SharedPreferences.Editor editor = pref.edit();
					  editor.putBoolean("notify", true);
					  editor.commit();
					  onResume();
					  
					  } else {
					  SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					  SharedPreferences.Editor editor = pref.edit();
					  editor.putBoolean("notify", false);
					  editor.commit();
					  onResume();
				      
					  }
		        }
		        	 		
		    }
		};
		
		/**
		 * Commits notify as val, calls onResume directly, then sets notifyToggle to match so both
		 * notification controls agree.
		 */
		public void setNotifications(boolean val) {
			try {
				if(val) {					
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = pref.edit();
					editor.putBoolean("notify", true);
					editor.commit();
				} else {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = pref.edit();
					editor.putBoolean("notify", false);
					editor.commit();
				}
				onResume();
				notifyToggle.setChecked(val);
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		Switch nightSwitch;
		/**
		 * Shows a loaded interstitial only while the app is in the foreground, then always
		 * continues with the normal back action, which closes the screen.
		 */
		@Override
		public void onBackPressed() {
			if (AdManager.interstitialAd != null && AdManager.interstitialAd.isLoaded()){
				boolean isBackground = AdManager.isAppInBackground(getApplicationContext());
				if (!isBackground) { AdManager.interstitialAd.show(); }	
			}	
			super.onBackPressed();
		}	
	} // end of main
