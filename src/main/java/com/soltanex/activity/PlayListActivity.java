/*
 * Lists the user's saved playlists, lets them create, delete and open them, and colors the screen
 * from a shared AdManager setting. onCreate opens the BibleDatabase into a static field that every
 * method uses, finds the views, attaches the listeners, and fills the list first from the string
 * array passed in the launching intent. Creating or deleting a playlist writes to the database and
 * then builds a new adapter from getPlaylistChapters, so the list shows the stored names after
 * those actions. Tapping a row resolves it by position to a playlist and starts
 * DetailPlaylistActivity with either one book and chapter or parallel lists of book, chapter and
 * verse numbers. onResume reapplies the colors chosen in onCreate.
 */
package com.soltanex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.filipinobible.R;

import app.adapter.PlayAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class PlayListActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
   /**
    * Naming popup that showCreateResult hides with the close animation; it is found in onCreate,
    * so showCreateResult depends on onCreate having run first.
    */
   View createNameLayout;
  /**
   * Static, so it is shared by every instance; the stop-speech button cancels it and sets it to
   * null while speech is playing.
   */
  static Timer speechTimer;
   
  private PlayAdapter playlistAdapter;
  ListView playlistView;
  LinearLayout playLayout,adLayout;
  RelativeLayout newPlaylistButton;
  TextView createText;
  /**
   * chapterNames comes from the launching intent and seeds the first adapter; playlistNames is
   * read from the database in onCreate.
   */
  String[] playlistNames,chapterNames;
  private TextToSpeech tts;
  private Animation popupCloseAnimation;
  /**
   * Static and replaced each time onCreate runs; every database call in this class, including
   * those inside listeners, goes through it.
   */
  private static BibleDatabase database;
  AdManager adManager= AdManager.getInstance(); 


    //show after create playlist dialog
    private void showCreateResult(Context context, String name) {
		// Hides the popup, then stores the name only when it has more than one character: "ab" is
		// saved, while "a" or an empty name is skipped with no toast. A non-negative id from
		// addPlaylistEntry counts as success and a negative one shows Cancelled. Exceptions are
		// caught here, so the caller goes on to refresh the list either way.
		try{
			createNameLayout.setVisibility(View.GONE);
			createNameLayout.startAnimation(popupCloseAnimation);
			if(name.length() > 1) {
				long id = database.addPlaylistEntry(name, 3, 2, 0);
				if(id >= 0) {
					Toast.makeText(getApplicationContext(), " New Playlist Created", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();
				}
			}
		}catch(Exception e){}
	} //end showCreateResult
	
    /**
     * index is the stored playlist id parsed by the long-click handler, not a row position. After
     * removal the names are reread and a new adapter replaces the old one, so the list loses the
     * deleted entry.
     */
    private void deletePlaylist(int index) {
		database.removePlaylistEntry(index);
		List<String> playNamesList = database.getPlaylistChapters();
	    String[] playNames = new String[playNamesList.size()];
	    playNames = playNamesList.toArray(playNames);
	    // Built with the mode values 1, 3, unlike the 1, 0 used after a create and the 2, 1 used
	    // at startup.
	    playlistAdapter = new PlayAdapter(getApplicationContext(),playNames,1,3);
	    playlistView.setAdapter(playlistAdapter);
	}
	
public void confirmDeletePlaylist(final int index) {
		// Only Yes reaches deletePlaylist, and an exception there is caught so the dialog still
		// closes. The dialog is cancelable, so back or an outside tap acts like No.
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("Delete Playlist?");
			alert.setCancelable(true);
	
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					try {
						deletePlaylist(index);
					} catch (Exception e) {	}
				}
			});
	
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
	
			alert.create().show();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        // Setup runs in order inside one try block; if a lookup or the intent extras throw, the
        // listeners after that point are not attached.
        try{
	        database = new BibleDatabase(PlayListActivity.this);
	        Bundle extras = getIntent().getExtras();
	        // getExtras() can return null when the activity is started without extras; the
	        // exception that follows ends the rest of this block through the outer catch.
	        chapterNames=extras.getStringArray("some chapter");
	        Animation popupShowAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
			Animation popupHideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
			Animation popupExpandAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
			popupCloseAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);
			createNameLayout = findViewById(R.id.inflatedcreateplaynamelayout);
			View playNamelayout = findViewById(R.id.inflatedsettingsNotes);
			playlistView=findViewById(R.id.defaulte);
			playLayout=findViewById(R.id.playlayout);
			createText=findViewById(R.id.txtcreate);
			ImageView topBarButton = findViewById(R.id.title_icon);
			ImageView topBarButton1 = findViewById(R.id.dash_board);
			ImageView topBarButton2 = findViewById(R.id.list_verse);
	
			newPlaylistButton=findViewById(R.id.newplaylist);
			newPlaylistButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				try{    
					// A new EditText is built on each tap, so each dialog starts empty.
					final EditText playlistName = new EditText(PlayListActivity.this);
					playlistName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			        new AlertDialog.Builder(PlayListActivity.this) 
			        .setTitle("Create Playlist") 
			        .setMessage("Enter Playlist name") 
	
			        .setView(playlistName) 
	
			        .setPositiveButton("Create", new DialogInterface.OnClickListener() { 
	
			            public void onClick(DialogInterface dialogInterface, int i) 
			             { 
							String name = playlistName.getText().toString().trim();
							// An empty name shows a toast but does not stop the flow;
							// showCreateResult then skips the insert because its length check
							// needs more than one character.
							if(name == null || name.length() == 0) {
								Toast.makeText(getApplicationContext(), "Name Empty", Toast.LENGTH_LONG).show();
							}
							showCreateResult(PlayListActivity.this,name);
							playlistName.getText().clear();
							// The list is rebuilt from the database whether or not a playlist was
							// added, so a skipped create still refreshes the view.
							List<String> playNamesList = database.getPlaylistChapters();
								String[] playNames = new String[playNamesList.size()];
								playNames = playNamesList.toArray(playNames);
							playlistAdapter = new PlayAdapter(getApplicationContext(),playNames, 1,0);
							playlistView.setAdapter(playlistAdapter);
							playlistView.invalidateViews();
							dialogInterface.cancel();
			             }          
			             }) 
			.setNegativeButton("cancel", new DialogInterface.OnClickListener() { 

			public void onClick(DialogInterface dialog, 
			int which) { 
				dialog.cancel(); 

			 } 

			}).show();
				}catch(Exception e){e.printStackTrace();}
	
				}
	
			});
			// The first adapter shows the names passed in by the caller; later refreshes switch to
			// names from the database.
			playlistAdapter = new PlayAdapter(getApplicationContext(),chapterNames,2,1);
			playlistView.setAdapter(playlistAdapter);
			// AdManager.fontColor picks the colors: 0 gives a white background with black text, 1
			// black with white text, and any other value the default background with black text.
			if(AdManager.fontColor == 0) {
	            playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
	            newPlaylistButton.setBackgroundColor(ContextCompat.getColor(PlayListActivity.this,R.color.white));
	            createText.setTextColor(ContextCompat.getColor(PlayListActivity.this,R.color.black));
	          
				} else if(AdManager.fontColor  == 1) {
					playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
					newPlaylistButton.setBackgroundColor(ContextCompat.getColor(PlayListActivity.this,R.color.black));
					createText.setTextColor(ContextCompat.getColor(PlayListActivity.this,R.color.white));
		            
				} else {
					playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
					newPlaylistButton.setBackgroundColor(ContextCompat.getColor(PlayListActivity.this,R.color.default_bg));
					createText.setTextColor(ContextCompat.getColor(PlayListActivity.this,R.color.black));
					
				}
			try{
				// Ad loading has its own try, so a failure here does not skip the listener setup
				// that follows.
				adLayout=findViewById(R.id.linear_ad);
				if (Build.VERSION.SDK_INT >= 9){
					// A bannerNetwork of "1", compared ignoring case, selects the loader that takes
					// a unit; any other value uses the small banner unit.
					if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
						adManager.loadAdByTypeWithUnit(this, adLayout, AdManager.bannerUnitId, AdManager.bannerKind);
					} else {
						adManager.loadAdByType(this, adLayout, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
					}
				}	
			}catch(Exception e){e.printStackTrace();}
			// Both top-bar icons only close this screen, returning to the activity that started
			// it.
			topBarButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
				
			});
			topBarButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
				
			});
			List<String> playidList = database.getActivePlaylistIds();
			String[] playlistIds = new String[playidList.size()];
			playlistIds = playidList.toArray(playlistIds);
			List<String> playNamesList = database.getPlaylistChapters();
			playlistNames = new String[playNamesList.size()];
			// playlistNames holds the names as of startup; the click handlers below reread the
			// database so they match the list after creates and deletes.
			playlistNames = playNamesList.toArray(playlistNames);
			playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The tapped position indexes the name list from getPlaylistChapters, so that
					// list must be in the same order as the adapter's rows. getPlaylistChapterText
					// gives the item count and getPlaylistChapter the id, both as strings parsed
					// to int; a non-numeric value throws and the tap only prints a stack trace.
					try{
						List<String> playNamesList = database.getPlaylistChapters();
						String[] playNames = new String[playNamesList.size()];
						playNames = playNamesList.toArray(playNames);
						String playlistChapterName=playNames[position];
						String itemsSizes=database.getPlaylistChapterText(playlistChapterName);					
						String tempPlaylistID=database.getPlaylistChapter(playlistChapterName);
						int index = Integer.parseInt(tempPlaylistID);
						int sizeOfList=Integer.parseInt(itemsSizes);
						
						// A one-item playlist sends a single book and chapter with Verse -1 and
						// flag false; for example, book "1" and chapter "3" arrive as Book=1 and
						// Chapter=3.
						if (sizeOfList==1) {
							String book = database.getPlaylistSpeech(index);
							String chapter = database.getPlaylistStatus(index);
							
							Bundle bundleDetail = new Bundle(); 
							bundleDetail.putInt("Book", Integer.parseInt(book));
							bundleDetail.putInt("Chapter", Integer.parseInt(chapter));
							bundleDetail.putInt("Verse", -1);
							bundleDetail.putString("name", playlistChapterName);
							bundleDetail.putBoolean("flag", false);
							Intent detailViews = new Intent(PlayListActivity.this, DetailPlaylistActivity.class);
							startActivity(detailViews.putExtras(bundleDetail));
						}else{						
									ArrayList<ArrayList<String>> arraybooks=new ArrayList<ArrayList<String>>();
									// The id is taken by position from getActivePlaylistIds, which
									// relies on that list lining up with the name list used above.
									String tempactiveId=database.getActivePlaylistIds().get(position);
									Cursor playlistCursor=database.getPlaylist(Integer.parseInt(tempactiveId));
									// moveToFirst is false for an empty playlist, leaving
									// arraybooks empty so the detail screen receives three empty
									// lists.
									if(playlistCursor.moveToFirst()){
										do {
											ArrayList<String> arraylist=new ArrayList<String>();
											String bookText=playlistCursor.getString(playlistCursor.getColumnIndex("Book"));
											String chapterText=playlistCursor.getString(playlistCursor.getColumnIndex("chapter"));
											String verseText=playlistCursor.getString(playlistCursor.getColumnIndex("verse"));
											arraylist.add(bookText);
											arraylist.add(chapterText);
											arraylist.add(verseText);
											arraybooks.add(arraylist);
										} while (playlistCursor.moveToNext());
									}
									// Closed before the parsing loop, so the cursor is released
									// even if parsing later throws.
									playlistCursor.close();
											ArrayList<String> arraylist=new ArrayList<String>();
											ArrayList<Integer> bookNumbers=new ArrayList<Integer>();
											ArrayList<Integer> chapterNumbers=new ArrayList<Integer>();
											ArrayList<Integer> verseNumbers=new ArrayList<Integer>();
											
												// The three lists are parallel: index i across them
												// is one row. For example, a row (1, 3, 16) gives
												// bookNumbers[i]=1, chapterNumbers[i]=3, verseNumbers[i]=16. A
												// non-numeric field throws, and the outer catch then
												// skips opening the detail screen.
												for(int i=0;i<arraybooks.size();i++){
													arraylist=arraybooks.get(i);
													String sbook=arraylist.get(0);
													String schapter=arraylist.get(1);
													String sverse=arraylist.get(2);
													int nbook=Integer.parseInt(sbook);
													int nchapter=Integer.parseInt(schapter);
													int nverse=Integer.parseInt(sverse);
													bookNumbers.add(nbook);
													chapterNumbers.add(nchapter);
													verseNumbers.add(nverse);
												}				
											Bundle bundleDetail = new Bundle();
											bundleDetail.putIntegerArrayList("Booknum", bookNumbers);
											bundleDetail.putIntegerArrayList("Chapternum", chapterNumbers);
											bundleDetail.putIntegerArrayList("Versenum", verseNumbers);
											// flag true marks the multi-item form, where flag
											// false goes with the single Book and Chapter keys
											// above.
											bundleDetail.putBoolean("flag", true);
											bundleDetail.putString("name", playlistChapterName);
											Intent detailViews = new Intent(PlayListActivity.this, DetailPlaylistActivity.class);
											startActivity(detailViews.putExtras(bundleDetail));
						}
					}catch(Exception e){e.printStackTrace();}
					
				}
		
			});

			((ImageView) findViewById(R.id.dash_board1)).setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
			        try {
			            
			            // Acts only while speech is playing: speech stops and the shared timer is
			            // cancelled and cleared so it cannot fire again. Exceptions, including an
			            // unset tts or timer, are printed and ignored.
			            if(tts.isSpeaking()) {
			            	tts.stop();
							speechTimer.cancel();
							speechTimer = null;
							
			            }
			        } catch(Exception e) {
			            e.printStackTrace();
			        }
		        } 
			
				});  
		    
			playlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> av,View v,int position,long id) 
				{
					// The long-pressed position indexes the active id list, and the parsed id, not
					// the position, is what confirmDeletePlaylist passes on.
					List<String> idList = database.getActivePlaylistIds();
					String[] ids = new String[idList.size()];
					ids = idList.toArray(ids);
					String tempID=idList.get(position);
					confirmDeletePlaylist(Integer.parseInt(tempID));
					return true;
				}
			});
	
		}catch(Exception e){}
    }

	@Override
	public void onInit(int status) {
		// Returns quietly when the engine starts and accepts the device's default locale. A
		// missing or unsupported language shows a toast and logs "Language is not supported"; any
		// other status logs only the failure text, without a toast.
		String ttsText;
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA	|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "Language not supported", Toast.LENGTH_LONG).show();
                ttsText = "Language is not supported";
            } else {
                return;
            }
        } else {
            ttsText = "Initilization Failed";
        }
        Log.e("TTS", ttsText);
	}
	@Override
	protected void onResume() {
		// Reapplies the same fontColor choice as onCreate, so a change made on another screen
		// shows on return; if onCreate stopped before the views were found, the exception is
		// printed and the layout keeps its own colors.
		super.onResume();
		try{
			if(AdManager.fontColor == 0) {
	            playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
	            newPlaylistButton.setBackgroundColor(ContextCompat.getColor(PlayListActivity.this,R.color.white));
	            createText.setTextColor(ContextCompat.getColor(PlayListActivity.this,R.color.black));
	          
	        } else if(AdManager.fontColor  == 1){
	            playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
	            newPlaylistButton.setBackgroundColor(ContextCompat.getColor(PlayListActivity.this,R.color.black));
	            createText.setTextColor(ContextCompat.getColor(PlayListActivity.this,R.color.white));
	            
	        } else {
	        	playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
	        	newPlaylistButton.setBackgroundColor(ContextCompat.getColor(PlayListActivity.this,R.color.default_bg));
	        	createText.setTextColor(ContextCompat.getColor(PlayListActivity.this,R.color.black));
	        }
			
		}catch(Exception e){e.printStackTrace();}
		
	}

}
