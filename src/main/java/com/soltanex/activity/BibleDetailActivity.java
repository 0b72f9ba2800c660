package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.TypedValue;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import app.adapter.BookAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reader screen for a book of the Bible. It implements TextToSpeech.OnInitListener so that onInit
 * is called once the speech engine created in onCreate is ready. The NewApi lint check is turned
 * off for the whole class, so the sdkVersion checks in onResume are the only guard around the
 * newer background call.
 * Shows a book's chapters in a pager of verse lists. Tapping verses opens a set of action buttons
 * that work on the checked verses.
 * NewApi warnings are suppressed for the whole class, so each call to a newer API needs its own
 * SDK_INT check, as in copyVerses.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
	
	/**
	 * Filled by speakChapter with the verse texts of the chapter on screen. They are then joined
	 * into currentTitle so the whole chapter can be queued for speech as one string.
	 */
	String[] bookNames;
	/**
	 * Book names from R.array.Book, loaded in onCreate after initViews has run. speakChapter reads
	 * entry bookIndex - 1 aloud before the chapter text, so book 1 speaks entry 0.
	 */
	String[] bookNames2;
	/**
	 * Book names from R.array.Book, loaded in initViews before any title is built. Indexed by
	 * bookIndex - 1 because book numbers are 1-based, so book 1 is entry 0. Each title update
	 * writes the entry, a space and the 1-based chapter.
	 */
	String[] bookNames3;
	/**
	 * The R.id.list view. This class only enables and disables it together with the spinners and
	 * the navigation controls while the settings panel and the action buttons open and close.
	 */
	ListView verseList2;
	
	String currentText;
	/**
	 * Starts null and is rebuilt by speakChapter. The first concatenation there turns the null
	 * into the text "null", which the delayed speech runnable strips before it queues the chapter.
	 */
	String currentTitle = null;

    Toolbar toolbar;   
    RelativeLayout headerLayout;
    LinearLayout bottomBar;
    /**
     * Ten containers for the verse action buttons. The row tap handler in onBindViewHolder makes
     * all ten VISIBLE when verses become checked, and the close paths set all ten to GONE.
     * onBackPressed uses actionRow10's visibility as one of its tests.
     */
    private RelativeLayout actionRow1,actionRow2,actionRow3,actionRow4,actionRow5,actionRow6,actionRow7,actionRow8,actionRow9,actionRow10;
    RelativeLayout fontLayout;
    RelativeLayout bottomLayout;
    LinearLayout adContainer,settingsLayout;
    RelativeLayout chapterLayout;
    
    RelativeLayout contentFrame;

    /**
     * True while the verse action buttons are shown. It goes from false to true only in the row
     * tap handler, when the checked set is non-empty; the close paths reset it and re-enable pager
     * swiping. Boxed, but initialised to false, so the unboxing if-tests do not meet null.
     */
    Boolean actionModeActive = false;

    /**
     * Bound to R.id.verse1 in initViews and animated, hidden and made clickable together with the
     * other action buttons.
     */
    private FloatingActionButton dictionaryFab;
    /**
     * Bound to R.id.notes1. Its click passes action 5 to applyToSelectedVerses, and runVerseAction
     * sends 5 to its final else branch, openNotes.
     */
    private FloatingActionButton copyFab;
    /**
     * Bound to R.id.share1. Its click passes action 3, which runVerseAction sends to shareText,
     * the plain-text share chooser.
     */
    private FloatingActionButton bookmarkFab;
    /**
     * Bound to R.id.fbshare1. Its click passes action 2, which runVerseAction sends to shareVerses
     * and the Facebook link share dialog.
     */
    private FloatingActionButton bookmarkFab2;
    /**
     * Bound to R.id.bmark1. Its click passes action 4, which runVerseAction turns into one
     * reloadVerses bookmark toggle per selected verse.
     */
    private FloatingActionButton bookmarkFab3;
    /**
     * Bound to R.id.bmarkfullcapter1. Its click calls showVerse, which toggles a bookmark on the
     * whole current chapter rather than on the checked verses.
     */
    private FloatingActionButton bookmarkChapterFab;
    /**
     * Bound to R.id.chapter1. It opens AudioBibleActivity for the current book and page.
     * setOnClickListener keeps only the last listener, so the one set in onBindViewHolder replaces
     * the initViews one as soon as any row is bound.
     */
    private FloatingActionButton audioFab;
    /**
     * Bound to R.id.copy1. Its click passes action 1, which runVerseAction sends to copyVerses.
     * The pre-Honeycomb branch of the tap handler leaves this button and its label out.
     */
    private FloatingActionButton copyFab2;
    /**
     * Bound to R.id.image1. Its click stores the selected verses' HTML through action 7 and then
     * opens DefaultImageShareActivity with the book, chapter and one verse number.
     */
    private FloatingActionButton fabFont;
    /**
     * Bound to R.id.more1. Its click hides the action buttons and shows colorPanel, where each
     * colour, underline or bold choice sets selectedStyle and runs action 6.
     */
    private FloatingActionButton colorFab;
    /**
     * Label bound to R.id.verse2; it is animated and toggled together with dictionaryFab.
     */
    private TextView daylightLabel;
    
    /**
     * Labels that move with their buttons: labelShare (R.id.notes2) with copyFab, labelCopy with
     * copyFab2, labelHighlight (R.id.bmark2) with bookmarkFab3 and labelBookmark (R.id.share2)
     * with bookmarkFab. Each animation and clickable change is applied to a button and its label
     * together.
     */
    private TextView labelShare;
    private TextView labelCopy;
    private TextView labelHighlight;
    private TextView labelBookmark;
    /**
     * Bound to R.id.fbshare2 and paired with bookmarkFab2; the remaining labels pair with the
     * chapter bookmark, audio, image and colour buttons in the same way.
     */
    private TextView highlightLabel;
    private TextView bookmarkChapterLabel;
    private TextView audioLabel;
    private TextView fontLabelTwo;
    private TextView colorLabel;
    
    /**
     * The settings panel (R.id.inflatedsettingslayout) opened by showFontOverlay. While it is
     * visible, back closes it before anything else, and a row tap only toggles the verse without
     * opening the action buttons.
     */
    View bottomPanel; 
    /**
     * The highlight picker (R.id.indlated_moreLayout). colorFab shows it, and each colour or style
     * choice hides it again after saving the highlight.
     */
    View colorPanel;
    boolean flagEnabled;
    
    /**
     * Loaded from R.anim.fab_close in initViews and started on every action button and label when
     * the action buttons close.
     */
    Animation fadeAnimation;
    /**
     * Loaded from R.anim.fab_open; started on every action button and label when the first verse
     * is checked.
     */
    Animation fabOpenAnim;
    /**
     * R.anim.popup_show, played when showFontOverlay opens the settings panel.
     */
    private Animation fadeInAnimation;
    /**
     * R.anim.popup_hide, played when the settings panel is closed by back, the tick image or a row
     * tap.
     */
    private Animation fadeOutAnimation;
    
    /**
     * backButton is R.id.btn_day and applies the day theme; buttonZoomIn is R.id.btn_defaulttxts
     * and resets the font size to 16. Both are looked up in showFontOverlay, so they stay null
     * until the panel first opens.
     */
    ImageButton backButton,buttonZoomIn;
	/**
	 * R.id.btn_cancel and R.id.btn_ok in the settings panel. Only buttonNext changes the font
	 * size, by two points through increaseFontSize.
	 */
	Button buttonPrev,buttonNext;
    /**
     * R.id.btn_night in the settings panel; its click applies theme code 1, and setSepiaTheme
     * clears its selected state.
     */
    ImageButton buttonShare;
    /**
     * R.id.btn_default in the settings panel; its click applies theme code 2, and setSepiaTheme
     * tests its selected state first.
     */
    ImageButton buttonNotes;

    /**
     * Dark counterparts for highlight colours in night mode. onBindViewHolder assigns all of them
     * just before the switch that reads them.
     */
    String darkTan;
    String darkYellow;
    String darkMaroon;
    String darkOrange;
    String darkRose;
    String darkSlate;
    String darkOlive;
    String darkPlum;
    String darkCoral;
    
    /**
     * Both end up bound to R.id.setting_btn: backgroundImage in initViews opens the settings panel
     * on click, and backButtonImage in onCreate only has its background painted for the theme.
     */
    ImageView backButtonImage,backgroundImage;
    
    /**
     * Length of the current book name. Titles under 15 characters use 16sp text and longer ones
     * 12sp, so a 14-character name gets 16sp and a 15-character name 12sp.
     */
    int bookNameLength;

    /**
     * Found in initViews. This class disables them in showFontOverlay and enables them again
     * whenever the panel or the action buttons close.
     */
    CustomSpinner bookSpinner,chapterSpinner;

    /**
     * Static and reassigned by every ChapterPagerAdapter.instantiateItem call, so it refers to the
     * adapter of whichever page the pager built last, which can be a neighbour of the page on
     * screen. The prev and next taps and the audio button act through it.
     */
    public static VerseAdapter verseAdapter;
    
    /**
     * Shared map from 0-based row position to true for the checked verses. Unchecked rows are
     * deleted rather than stored as false, so size() is the count of checked rows. Every
     * VerseAdapter constructor and resetChecked replace it with an empty map, so rebuilding pages
     * clears the selection.
     */
    public static SparseBooleanArray checkedVerses;
    
    /**
     * The R.id.title_sub button showing "book chapter", with the chapter 1-based. Its click opens
     * ChapterActivity through openChapterList, and its text size follows the book name length.
     */
    Button actionButton;
    /**
     * Counts bookmark toggles in one batch: runVerseAction sets it to 1, and reloadVerses shows
     * its toast only while it is 1 and then increments it. With three verses selected, only the
     * first toggle's message is shown.
     */
    int actionMode;

    /**
     * Rebuilt by setupViewPager, loadBible and the bookmark and highlight refreshes. Many handlers
     * reattach it to the pager to force every page to be rebuilt with current data and styling.
     */
    ChapterPagerAdapter pagerAdapter;

    public int fontSize;

    /**
     * 1-based verse numbers of the last action batch, parsed by runVerseAction from its "~" list.
     * Read by the bookmark loop, shareVerses and openNotes.
     */
    int[] selectedIndexes;
    
    /**
     * onCreate binds audioToggle to R.id.audioTglBtn and then initViews rebinds it to R.id.audio,
     * so the speech listener set later in onCreate lands on the R.id.audio view. nightToggle is
     * bound in showFontOverlay.
     */
    ToggleButton audioToggle,nightToggle,sepiaToggle,speakToggle;
    
    Switch dayNightSwitch;
    /**
     * Texts of the bookmarked verses, passed to the pager adapter so rows can show the bookmark
     * icon. Created in initViews only when the intent names a book; reloadVerses and the refresh
     * methods append to it.
     */
    ArrayList<String> verseList;

    TextView fontSizeText;

    String darkRed;
    /**
     * chapterNumber is written by each ChapterPagerAdapter constructor from its chapterId argument
     * and used by selectWhenBuilt as the 0-based row to check and scroll to.
     */
    int chapterNumber,oldPosition;
    
    /**
     * Created in initViews before any cursor is read, and closed in onDestroy.
     */
    private BibleDatabase dbHelper ;
    /**
     * Cursor over the current book's chapters; its row count becomes the pager's page count in
     * setupViewPager. loadBook swaps in the new book's cursor and onDestroy closes it.
     */
    private Cursor chapterCursor;
    /**
     * Opened by loadBook on chapter 1 of the newly loaded book; closed before it is reopened and
     * in onDestroy.
     */
    private Cursor verseCursor;
    
    /**
     * 1-based chapter on screen, updated at start-up, when a book is loaded and when a page is
     * selected. It is saved as biblespos and sent as "chap" to the image share screen.
     */
    static int currentChapter ;
    /**
     * Set by setSharedText to the HTML built for the selected verses; the image share click reads
     * it right after running action 7.
     */
    static String currentBookTitle;
    
    /**
     * 1-based book number, -1 until initViews reads the intent. Resource lookups use bookIndex -
     * 1, while database queries pass it unchanged.
     */
    private int bookIndex;
    /**
     * Chapter used by getVerseKey and the bookmark toggle. getVerseText sets it to the pager's
     * page + 1 on each call, so those readers see the chapter of the latest getVerseText call.
     */
    private int chapterId;    
    /**
     * A screen brightness on the 0 to 255 scale: first the system setting read in showFontOverlay,
     * then the seek bar value clamped to at least 20, which applyBrightness writes out.
     */
    private int pendingBook;    
    /**
     * Set to -1 in initViews. Whenever it is not -1, reloadVerses toggles this verse instead of
     * the one passed in.
     */
    private int selectedVerse;
    
    int chapterCount;
    
    ViewPager viewPager;
    
    /**
     * Drawer holding the book list. The toolbar navigation tap opens or closes it, and back closes
     * it before finishing the activity.
     */
    private DrawerLayout drawerLayout;
    String darkIndigo;
    String steelBlue;
    /**
     * Created in setupDrawerToggle and added as a drawer listener in onCreate;
     * onOptionsItemSelected forwards menu items to it.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Book list in the drawer, filled from R.array.BookAll; a tap on row p loads book p + 1.
     */
    ListView drawerList;

    /**
     * -1 means no verse is selected.
     * Reset to -1 whenever a book is chosen from the drawer.
     */
    public int selectedVerse2 = -1;
    
    /**
     * Compared with the row position in onBindViewHolder. At -1 it matches no row, so the checked
     * and selected styling is applied for every position.
     */
    int lastBook = -1;
    /**
     * Set by applyToSelectedVerses to the last selected verse number and passed to runVerseAction
     * as its position argument.
     */
    int lastBook2 = -1;
    
    int fontStep;
    
    TextView fontLabel;
    
    /**
     * Font size picked on the seek bar, never below 12: any progress up to 12 becomes 12, so
     * dragging to 5 applies 12.
     */
    private int fontProgress;
    
    /**
     * Bound in onCreate; the action button handlers show it before their work and hide it after.
     */
    private ProgressBar progressBar;
    
    /**
     * Window whose screenBrightness applyBrightness sets, so the change shows at once in this
     * activity.
     */
    private Window window;
    
    /**
     * Captured once when the activity object is built; compared against JELLY_BEAN to pick
     * setBackgroundDrawable or setBackground.
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Speech engine. onCreate creates one, speakChapter shuts down the current one and creates
     * another on each call, and onStop and onDestroy stop and shut it down.
     */
    TextToSpeech textToSpeech;
    
    /**
     * Boolean rather than boolean, so null can mean "not yet set", apart from true and false.
     * Set from the "verseofday_check" extra with a default of false. It is read unboxed in
     * initViews, so it must be assigned before the retained-instance check.
     */
    Boolean pendingFlag = null;
    
    /**
     * Resolver used to read and write Settings.System.SCREEN_BRIGHTNESS; set when the settings
     * panel opens.
     */
    private ContentResolver contentResolver;
    
    /**
     * The AdManager singleton, used to load the banner and to apply font size and colour; the
     * current values are read from AdManager's static fontSize and fontColor.
     */
    AdManager fontManager = AdManager.getInstance();
    static String pendingTitle;
    ImageButton imgbtnClose;
    String bigChapterName;
    ToggleButton notesToggle;
	int scrollPending;
    ImageView menuIcon;
    int verseIndex;
    /**
     * Style for the next highlight: a colour string from the colour panel, "U" for underline or
     * "B" for bold. saveSelectedVerses stores it, and onBindViewHolder reads the stored value back
     * by the same three cases.
     */
    String selectedStyle;
	String titleText;
	String verseText;
	ToggleButton toggleButton;
    int chapterIndex;
    ToggleButton modeToggle;
    RelativeLayout backgroundHeader;
    ImageView headerImage;
	
	/**
	 * Span that asks TextPaint for a coloured underline. As an UpdateAppearance CharacterStyle it
	 * changes only how text is drawn, not its layout. onBindViewHolder spans highlighted rows with
	 * it, white in day mode and black otherwise.
	 */
	final class UnderlineColorSpan extends CharacterStyle implements UpdateAppearance {

		private final int color;

		public UnderlineColorSpan(int color) {
			this.color = color;
		}

		@Override
		public void updateDrawState(TextPaint textPaint) {
			try {
				// Reflection looks up a setUnderlineText(int, float) method on TextPaint and calls
				// it with the colour and a thickness of 10; if the lookup or the call throws, the
				// catch uses the ordinary underline.
				TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(textPaint, color, 10f);
			} catch (Exception ex) {
				// Fall back to a plain underline when the colored underline is unavailable
				textPaint.setUnderlineText(true);
			}
		}
	}

    
	/**
	 * Loads a book when a drawer row is tapped. Rows are 0-based and books 1-based, so the first
	 * row loads book 1.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener 
	{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        {
            // Loads the Book looking for on drawer click.
        	
            try
            {
            	// Closes the drawer first so the newly loaded chapter is what the user sees.
            	if(drawerLayout.isDrawerOpen(Gravity.LEFT))
            	{
            		drawerLayout.closeDrawer(Gravity.LEFT);
            	}
            	
               selectedVerse2=-1;
               
               // loadBook also closes any open action buttons and opens chapter 1 of the chosen
               // book.
               loadBook(position+1);
               
            }
            catch(Exception ex)
            {
            	ex.printStackTrace();
            }
        }
	}
	
	/**
	 * Stores the reading position in the default shared preferences: biblepos holds the 0-based
	 * book and biblespos the 1-based chapter, so book 3, chapter 5 is saved as 2 and 5. The
	 * bibleflag value is read and written back unchanged.
	 */
	private void saveReadingPosition()
    {
		//Save the Book and Chapter Last Looked For
    	try
    	{
    		int biblFlag = PreferenceManager.getDefaultSharedPreferences(this).getInt("bibleflag", 0);

    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    		
    	    editor.putInt("bibleflag", biblFlag);
    	    
    	    editor.putInt("biblepos", bookIndex - 1);
    	    editor.putInt("biblespos", currentChapter);
    		 
    	    // commit writes synchronously, so the position is stored before the method returns.
    	    editor.commit();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

	/**
	 * Builds the toolbar drawer toggle with a custom icon. R.string.app_name serves as both the
	 * open and the close description.
	 */
	private void setupDrawerToggle()
    {
    	try
    	{
    		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
    		
    		// Brings the indicator in line with the drawer's current open state.
    		drawerToggle.syncState();
    		
    		// With the drawer indicator disabled below, ActionBarDrawerToggle passes toolbar
    		// navigation taps to this listener instead of toggling the drawer itself, so the
    		// listener opens or closes it.
    		drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v)
    			{
    				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
    				{
    					drawerLayout.closeDrawer(Gravity.LEFT);
    				} 
    				else 
    				{
    					drawerLayout.openDrawer(Gravity.LEFT);
    				}
    				
    			}
    		});
    		
    		drawerToggle.setDrawerIndicatorEnabled(false);
    		
    		// Shows R.drawable.menu_list_selector in place of the standard indicator.
    		drawerToggle.setHomeAsUpIndicator(R.drawable.menu_list_selector);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
	
	
	/**
	 * Shares the selected verses as a link through the Facebook share dialog. The link carries
	 * book, chapter and verse numbers joined as book^chapter^v1~v2, so verses 3 and 5 of chapter 2
	 * give "book^2^3~5".
	 */
	private void shareVerses(final int[] selectedIndexes2)
	{
        try
        {
        	// Re-enables the navigation controls that showFontOverlay disables, so they work again
        	// after the share.
        	chapterSpinner.setEnabled(true);
			bookSpinner.setEnabled(true);
			verseList2.setEnabled(true);
			actionButton.setEnabled(true);
			fontLayout.setEnabled(true);
			chapterLayout.setEnabled(true);
			backgroundImage.setEnabled(true);
			
	        String strChapters="";
	        String strBook = "";
	        String strMyHtml= "";
	        String[] strVerses = new String[selectedIndexes2.length];
	        for (int i = 0; i < selectedIndexes2.length; i++)
	        {
	            String strSeparator="<br/>";
	            // getVerseText runs before getVerseKey in each pass and sets chapterId to the
	            // current page + 1, which getVerseKey then reads.
	            strMyHtml += getVerseText(selectedIndexes2[i]);
	            strMyHtml += strSeparator + strSeparator;
	            strMyHtml += "<b>";
	            strMyHtml += getVerseReference(selectedIndexes2[i]);
	            strMyHtml +="</b>";
	            
	            // Only the last verse's key survives the loop; book and chapter are the same for
	            // all selected verses, so that key is enough for the split below.
	            strChapters = getVerseKey(selectedIndexes2[i]);
	            strVerses[i] = String.valueOf(selectedIndexes2[i]);
	            
	            
	        }
	        
	        // The key format is book~chapter~verse, so part 0 is the book name and part 1 the
	        // chapter. With no verses selected the key stays empty, split gives one part, and
	        // reading part 1 throws into the catch, so no dialog opens.
	        String strVals[] = strChapters.split("~");
	        strBook = strVals[0];
	        strChapters = strVals[1];
	        
	        // Joins the verse numbers with "~": {3, 5, 8} becomes "3~5~8".
	        String strVerse = strVerses[0];
	        for(int i = 1; i < strVerses.length; i++)
	        	strVerse += "~" + strVerses[i];
	        
	        
	        // Only the book name and the message are URL-encoded; the ^ and ~ separators and the
	        // numbers go into the query as they are.
	        String strUrl = "https://verse-share.example/appsharing.php?version=Filipino&search=" + Uri.encode(strBook) + "^" + strChapters + "^" + strVerse + "&content=" + Uri.encode("This content is shared from Filipino Bible app") + "&downversion=Filipino&link=com.soltanex.filipinobible&hl=en";
	        
	        
	        ShareLinkContent linkContent = new ShareLinkContent.Builder()
	                .setContentUrl(Uri.parse(strUrl))
	                .build();
	        
	        // The share dialog is shown over this activity with the link as its content.
	        ShareDialog.show(BibleDetailActivity.this, linkContent);
	
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }       
        
	    
	}
	
	/**
	 * Builds a readable reference "book chapter:verse" from the current page, so verse 7 on page
	 * index 4 gives "book 5:7". Returns null if the lookup throws, for example while bookIndex is
	 * still -1.
	 */
	private String getVerseReference(int selectedIndex2)
	{
		String strVerse = null;
		
		try
		{
			String strBooks[] = getResources().getStringArray(R.array.Book);
			// Pages are 0-based and chapters 1-based.
			int intChapterId = viewPager.getCurrentItem() + 1;
			
			 strVerse = strBooks[bookIndex - 1] + " " + intChapterId + ":" + selectedIndex2;
			 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		
		return strVerse;
	}
	
	/**
	 * Opens NotesActivity for the selected verses with the combined verse HTML as the note body.
	 * "chap" is the 1-based chapter and "verse" the array of 1-based verse numbers parsed by
	 * runVerseAction.
	 */
	private void openNotes(String strNotes)
	{
		try
		{
			int intChapterId = viewPager.getCurrentItem() + 1;
			
			chapterSpinner.setEnabled(true);
			bookSpinner.setEnabled(true);
			verseList2.setEnabled(true);
			actionButton.setEnabled(true);
			fontLayout.setEnabled(true);
			chapterLayout.setEnabled(true);
			backgroundImage.setEnabled(true);
			
			
			Intent i = new Intent(this, NotesActivity.class);
			
			Bundle b = new Bundle();
			b.putInt("book", bookIndex); 
		    b.putInt("chap", intChapterId ); 
		    b.putIntArray("verse", selectedIndexes);
		    b.putString("notes", strNotes);
		    // Passed as true on every call from here, with the note text alongside.
		    b.putBoolean("notes_boolean", true);
			i.putExtras(b);
			startActivity(i);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds "book~chapter~verse" for shareVerses. The chapter comes from the chapterId field
	 * rather than the pager, so a getVerseText call must come first to set it.
	 */
	private String getVerseKey(int selectedIndex2)
	{
		String strVerse = null;
		
		try
		{
			String strBooks[] = getResources().getStringArray(R.array.Book);
			
			 strVerse = strBooks[bookIndex - 1] + "~" + chapterId + "~" + selectedIndex2;
			 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		
		return strVerse;
	}
	
	/**
	 * Shares the combined verse HTML as plain text through the system chooser. It adds the
	 * AdManager footer and then strips the markup: "text\n<br><b>Ref</b><br><br>" ends as
	 * "text\n\nRef\n\n".
	 */
	private void shareText(String strText2)
	{
		try
		{
			chapterSpinner.setEnabled(true);
			bookSpinner.setEnabled(true);
			verseList2.setEnabled(true);
			actionButton.setEnabled(true);
			fontLayout.setEnabled(true);
			chapterLayout.setEnabled(true);
			backgroundImage.setEnabled(true);
			
			String strText = getTextWithFooter(strText2);
		    
			
			// "~" only separates verses in the combined text, so it becomes a space.
			strText = strText.replace('~', ' ');
			strText = strText.replace("<font><strong><small>", "");
			strText = strText.replace("</small></strong></font>", "");
			// Both "<br/>" and "<br>" become newlines, while the bold tags are simply dropped.
			strText = strText.replace("<br/>", "\n");
			strText = strText.replace("</b>", "");
			strText = strText.replace("<br>", "\n");
			strText = strText.replace("<b>", "");
			strText = strText.replace("<b/>", "");
		    
		    Intent share = new Intent();
		    share.setAction(Intent.ACTION_SEND);
		    share.putExtra(Intent.EXTRA_TEXT, strText);
		    share.setType("text/plain");
		    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) +  " 3.0" );
		    startActivity(Intent.createChooser(share, "Share Application " + getResources().getString(R.string.app_name) + " 3.0"));
	    
		    
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * Applies a font size picked on the seek bar. Sizes under 12 are ignored; sizes of 12 and up
	 * go to AdManager, are saved under "fontsize" and shown in fontSizeText. In both cases the
	 * adapter is reattached so the pages redraw.
	 */
	private void setFontSize(int fontSize2)
	{
		try
		{
			int fontSizeOld = AdManager.fontSize;
			
			
			if(fontSize2 >= 12)
			{
				// onBindViewHolder sizes rows from AdManager.fontSize, which is why the pages are
				// rebuilt below.
				fontManager.setFontSize(this, fontSize2, fontSize);
				
    			// Calls onResume directly to repeat its colour pass; this also closes open action
    			// buttons.
    			this.onResume();
    			
    			
    			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    			editor.putInt("fontsize", fontSize2);
    			
    			editor.commit();
    			
    			fontSizeText.setText("" + fontSize2);
			}
			
			// setAdapter sends the pager back to page 0 and rebuilds every page, so the current
			// page is saved first and restored after.
			if(viewPager != null)
			{
				int pos = viewPager.getCurrentItem();
				
				viewPager.setAdapter(pagerAdapter);
			
				viewPager.setCurrentItem(pos);
			}
				
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * Copies the selected verses to the clipboard as plain text, then re-enables the controls and
	 * closes the action buttons if they are open.
	 */
	private void copyVerses(String copyText)
	{
		try
		{
			String strCopyText="";
			
			// Html.fromHtml turns the HTML into styled text and appending "" keeps only its
			// characters, so <br> becomes a line break and <b> disappears. The flag form is used
			// from Android N, where the one-argument form is deprecated.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) 
		    {
		    	strCopyText = Html.fromHtml(copyText, Html.FROM_HTML_MODE_LEGACY) + "";
		    }
		    else
		    {
		    	strCopyText = Html.fromHtml(copyText) + "";
		    }
			
			
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			
			// Replaces the "~" separators with spaces; the tag removals below act on any markup
			// left as literal text.
			strCopyText = strCopyText.replace('~', ' ');
			strCopyText = strCopyText.replace("<font><strong><small>", "");
			strCopyText = strCopyText.replace("</small></strong></font>", "");
			strCopyText = strCopyText.replace("<br/>", "\n");
			strCopyText = strCopyText.replace("<b/>", "");
			strCopyText = strCopyText.replace("<b>", "");
			strCopyText = strCopyText.replace("</b>", "");
			  
		    // ClipData exists from Honeycomb; before that the deprecated setText on
		    // ClipboardManager is used.
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
		    {
		    	 // "text label" is only the clip's description; pasting uses the text.
		    	 ClipData clip = ClipData.newPlainText("text label", strCopyText);
		         clipboard.setPrimaryClip(clip);
		    } 
		    else
		    {
		        clipboard.setText(strCopyText);
		    }
		    
		    Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
		    
		    
			
			chapterSpinner.setEnabled(true);
			bookSpinner.setEnabled(true);
			verseList2.setEnabled(true);
			actionButton.setEnabled(true);
			fontLayout.setEnabled(true);
			chapterLayout.setEnabled(true);
			backgroundImage.setEnabled(true);
			
			
	    	// Runs the same close sequence as hideOverlaysAndReset, but only when the buttons are
	    	// showing.
	    	if(actionModeActive)
			{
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
		    	
				
				// Enable Viewpager if ViewPager is not null
				if(viewPager != null)
					viewPager.setEnabled(true);
    		
    		}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	

	}
	
	
	/**
	 * Fetches one verse of the current page's chapter and returns "Version  text\n" with markup
	 * stripped; a " he " inside the text becomes " He ". Returns null if the query finds no row or
	 * throws.
	 */
	private String getVerseText(int id)
	{
		String strText=null;
		
		int intInitVerse = -1;

			try
			{
				
				// Also updates chapterId, which getVerseKey and the bookmark toggle rely on.
				// Without a pager the chapter passed to the query stays -1.
				if( viewPager != null)
				{
					intInitVerse =   viewPager.getCurrentItem() + 1 ;
					
					chapterId = intInitVerse ;
					
				}
				
				Cursor cursor = dbHelper.getBibleVersesWithVersion(bookIndex, intInitVerse, id);
    			
				if(cursor.getCount() > 0)
				{
	    			
					String strVerse = cursor.getString(cursor.getColumnIndex("TB"));
					
					// If the Version column cannot be read, the verse text alone is used.
					try
					{
						strVerse = strVerse.replace(" he ", " He ");
						strText = cursor.getString(cursor.getColumnIndex("Version")) + "  " + strVerse;
					}
					catch(Exception ex)
					{
						strText = strVerse;
						ex.printStackTrace();
					}
	    			
					
					
					// "~" inside a verse becomes a space, so later "~" joins of several verses
					// split cleanly back into one part per verse.
					strText = strText.replace('~', ' ');
					strText = strText.replace("<font><strong><small>", "");
					strText = strText.replace("</small></strong></font>", "");
					strText = strText.replace("<br/>", "\n");
					strText = strText.replace("<b/>", "");
					strText = strText.replace("<b>", "");
					// The trailing newline separates verses when several results are concatenated.
					strText = strText + "\n";
					
				}
				// Closed whether or not a row was found.
				cursor.close();
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			
		
		return strText;
	}
	
	/**
	 * Turns "~" separators into spaces and appends AdManager's share footer. If that throws, the
	 * input is returned with only the steps done so far.
	 */
	private String getTextWithFooter(String strCopyText)
	{
		try
		{
			strCopyText = strCopyText.replace('~', ' ');
			strCopyText += AdManager.getShareTextWithUrl(this);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			
		}
		
		
		return strCopyText;
	}
	
	/**
	 * Toggles the bookmark on one verse of the current chapter. When the toggle reports "Added to
	 * Bookmark" it rebuilds the pager so the new bookmark shows, and it then closes the action
	 * buttons without checking whether they are open.
	 */
	private void reloadVerses(int id)
	{
		try
		{
			
			// selectedVerse, when set, takes priority over the verse passed in.
			if(selectedVerse != -1)
				id = selectedVerse;
			
			// The database returns a message describing the toggle; its exact text decides below
			// whether the pager is rebuilt.
			String strMessage = dbHelper.toggleBookmark(bookIndex, chapterId, id, 0);
		
			// actionMode is 1 only on the first toggle of a batch, so a batch of several verses
			// shows a single toast.
			if(actionMode == 1)
			{
				Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_LONG).show();
			}
			
			actionMode++;

			// Collects bookmarked verse texts, with <br> removed, into verseList, the list the
			// pager uses for the bookmark icons.
			List<Cursor> allRows = dbHelper.getBookmarkedVerses();
			
			try
			{
			
				for (int i = 0; i < allRows.size(); i++) 
				{
	                Cursor cursor = allRows.get(i);
	                if ( cursor.moveToFirst() ) { 
	                    do {
	                        String strText = cursor.getString(cursor.getColumnIndex("TB"));
	                        strText = strText.replace("<br>", "");
	                        verseList.add(strText);
	                    } while ( cursor.moveToNext() );
	                }
	            }

			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				// Each bookmark row holds a book and a chapter number as strings; every verse of
				// that chapter is added, so a chapter bookmark marks all its verses.
				ArrayList<ArrayList<String>> arrBookMark = dbHelper.getBookmarks();
				
		  		  
				for (int i = 0; i < arrBookMark.size(); i++ )
	    		{
	    			int intBookId = Integer.parseInt(arrBookMark.get(i).get(0));
	    			int intChapId = Integer.parseInt(arrBookMark.get(i).get(1));
	    			
	    			Cursor cursor = dbHelper.getBibleVerses(intBookId, intChapId, -1);
					
	    			if (cursor.moveToFirst()) 
	    			{
	    			   do
	    			   {
	    				String strText = cursor.getString(cursor.getColumnIndex("TB"));
	    				verseList.add(strText);
	    				
	    			   } while (cursor.moveToNext());
	    			}
	    		}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			
			
			try
			{
				int intCurrentPage;
				
				// Any other message leaves the current adapter in place.
				if(strMessage.equalsIgnoreCase("Added to Bookmark"))
				{
					if(viewPager != null)
					{
						
						Cursor chapterCursor = dbHelper.getChapters(bookIndex);
						
						ArrayList<String> chapterNumbers = new ArrayList<String>();
						// This local list shadows the bookNames3 field inside this block; the
						// field still holds the book names used for titles.
						ArrayList<String> bookNames3 = new ArrayList<String>();
						
						intCurrentPage =  viewPager.getCurrentItem();
								
						// The Highlight Portion
						ArrayList<ArrayList<String>> arrHighlight = null;
						
						try
						{
							// Highlights are pairs of verse text and style. If the query throws,
							// the list stays null and row binding falls into its own catch for the
							// highlight step.
							arrHighlight = dbHelper.getHighlights();
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
						
						
						
						ArrayList<String> arrNotes = null;
						
						try
						{
							arrNotes = new ArrayList<String>();
							
							ArrayList<String> arrNoteIndex = dbHelper.getNoteTexts();
							
							for(int i = 0; i < arrNoteIndex.size(); i++)
			    			{
			    				// Each note id is "book~chapter~verse"; the note's verse text is
			    				// looked up so rows can be matched by text.
			    				String strTexts[] = arrNoteIndex.get(i).split("~");
			    				
			    				Cursor noteCursor = dbHelper.getBibleVerses(Integer.parseInt(strTexts[0]), Integer.parseInt(strTexts[1]),Integer.parseInt(strTexts[2]));
			    			
								if(noteCursor != null)
								{
									if ( noteCursor.moveToFirst() )
									{
										
						                do {
											
											arrNotes.add(noteCursor.getString(noteCursor.getColumnIndex("TB")));
						                    
						                } while ( noteCursor.moveToNext() );
						            }
								}
							
							}
		
							
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}

						
						ChapterPagerAdapter pagerAdapterBookMark = null;
						
						// The arguments -1, -1 and 0 mean no start chapter, no verse to select and
						// no pending scroll.
						pagerAdapterBookMark = new ChapterPagerAdapter(BibleDetailActivity.this,  chapterCursor.getCount(),chapterNumbers, bookNames3, verseList, -1, -1, 0,arrHighlight,arrNotes);
						
						pagerAdapter = pagerAdapterBookMark;
						
						viewPager.setAdapter(pagerAdapter);
						// Restores the page the user was on, since setAdapter starts again at page
						// 0.
						viewPager.setCurrentItem(intCurrentPage);
						
						
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			chapterSpinner.setEnabled(true);
			bookSpinner.setEnabled(true);
			verseList2.setEnabled(true);
			actionButton.setEnabled(true);
			fontLayout.setEnabled(true);
			chapterLayout.setEnabled(true);
			backgroundImage.setEnabled(true);
			
        	// Unlike copyVerses, the close steps here run without checking actionModeActive first.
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
	    	
			
			// Enable Viewpager if ViewPager is not null
			if(viewPager != null)
				viewPager.setEnabled(true);

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		

	}

    
	
    /** Closes the floating action menu if open, then loads the first chapter of the given book. */
    private void loadBook(int b) {
        Boolean open = false;

        try {

            // Closes the action buttons before switching book, so no button acts on rows of the
            // old book.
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
                    viewPager.setEnabled(true);
                }
            }

            // Zero or negative book numbers are ignored.
            if (b > 0) {
                bookIndex = b;
                bookNameLength = bookNames3[bookIndex - 1].length();

                // Long book names get a smaller title font
                if (bookNameLength < 15) {
                    actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                } else {
                      actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                }

                // A newly loaded book starts at chapter 1.
                actionButton.setText(bookNames3[bookIndex - 1] + " " + 1);
                currentChapter = 1;
                // The new chapter cursor is fetched before the old one is closed. setupViewPager
                // reads chapterCursor's count, so the field must be replaced before that call.
                Cursor chapterCursorNew = dbHelper.getChapters(b);
                if (verseCursor != null) verseCursor.close();
                verseCursor = dbHelper.getBibleVerses(b, 1, -1);
                if (chapterCursor != null) chapterCursor.close();
                chapterCursor = chapterCursorNew;

                // Saves the new book and chapter 1 as the reading position.
                saveReadingPosition();
                setupViewPager(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls AdManager with colour code 0 and saves it under "fontcolor" with daynight false. The
     * switch and toggle listeners repaint the views after calling it.
     */
    private void setDayTheme() {

        try {
            fontManager.setFontColor(this, 0);

            SharedPreferences settings2 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings2.edit();
            editor.putInt("fontcolor", 0);
            editor.putBoolean("daynight", false);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies colour code 2 and saves it; daynight is left as it was. buttonNotes is marked
     * selected and the day and night buttons are cleared, unless buttonNotes was already selected.
     */
    private void setSepiaTheme() {
        try {
            if (buttonNotes.isSelected()) {

            } else {
                buttonNotes.setSelected(true);
                backButton.setSelected(false);
                buttonShare.setSelected(false);
            }
            fontManager.setFontColor(this, 2);

            SharedPreferences settings3 = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings3.edit();
            editor.putInt("fontcolor", 2);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls AdManager with colour code 1 and saves it under "fontcolor" with daynight true.
     */
    private void setNightTheme() {
        try {
            fontManager.setFontColor(this, 1);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("fontcolor", 1);
            editor.putBoolean("daynight", true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the font size by two, up to 30: from 28 it sets 30, while from 30 the step to 32 is
     * refused. The adapter is reattached either way.
     */
    private void increaseFontSize() {
        try {
            int newFontSize = AdManager.fontSize + 2;
            if (newFontSize <= 30) {
                fontManager.setFontSize(this,
                        newFontSize, fontSize);
                onResume();
                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("fontsize", newFontSize);
                editor.commit();
                fontSizeText.setText("" + newFontSize + "");
            }

            // Re-attach the adapter so the pages redraw with the new size
            if (viewPager != null) {
                int currentPosition = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, reads the start book, chapter and verse from the intent, and builds the
     * first pager. onCreate calls it before binding the drawer, the action rows and the speech
     * engine, which only the later tap handlers use.
     */
    private void initViews() {

        try {
            if (Build.VERSION.SDK_INT >= 9) {
                // A bannerNetwork of "1" selects the ad call that takes bannerUnitId; any other value
                // uses the small banner unit id.
                if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
                    fontManager.loadAdByTypeWithUnit(BibleDetailActivity.this, adContainer,
                            AdManager.bannerUnitId, AdManager.bannerKind);
                } else {
                    fontManager.loadAdByType(BibleDetailActivity.this, adContainer, AdManager.fbSmallBannerUnitId, AdManager.bannerKind);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            TextView bookTextView = findViewById(R.id.bookTV);
            TextView chapterTextView = findViewById(R.id.chaptTV);

            // Opens AllBooksChapterVerse to pick a book (flag 1); the chapter text view below
            // opens it with flag 2. "chap" here is the 0-based page index. The choice comes back
            // in onActivityResult with result code 1.
            bookTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                        Bundle bundle = new Bundle();
                        int pagePosition = viewPager.getCurrentItem();
                        int bookPosition = bookIndex;
                        bundle.putInt("flag", 1);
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


            toolbar = findViewById(R.id.toolbar);

            bookmarkFab2 = findViewById(R.id.fbshare1);
            highlightLabel = findViewById(R.id.fbshare2);
            copyFab = findViewById(R.id.notes1);
            labelShare = findViewById(R.id.notes2);

            copyFab2 = findViewById(R.id.copy1);

            labelCopy = findViewById(R.id.copy2);
            bookmarkFab = findViewById(R.id.share1);
            labelBookmark = findViewById(R.id.share2);

            bookmarkFab3 = findViewById(R.id.bmark1);
            labelHighlight = findViewById(R.id.bmark2);

            bookmarkChapterFab = findViewById(R.id.bmarkfullcapter1);

            bookmarkChapterLabel = findViewById(R.id.bmarkfullchapter2);

            audioFab = findViewById(R.id.chapter1);


            audioLabel = findViewById(R.id.chapter2);

            dictionaryFab = findViewById(R.id.verse1);
            daylightLabel = findViewById(R.id.verse2);

            fabFont = findViewById(R.id.image1);

            fontLabelTwo = findViewById(R.id.image2);

            colorFab = findViewById(R.id.more1);
            colorLabel = findViewById(R.id.more2);
            // fab_open plays when the action buttons appear and fab_close when they go.
            fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fab_open);
            fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fab_close);

            actionButton = findViewById(R.id.title_sub);

            fadeInAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.popup_show);
            fadeOutAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.popup_hide);

            chapterLayout = findViewById(R.id.prev_rlayout);
            fontLayout = findViewById(R.id.next_rlayout);
            bottomLayout = findViewById(R.id.uplayout);
            bottomPanel = findViewById(R.id.inflatedsettingslayout);

            verseList2 = findViewById(R.id.list);


            // All start at -1, so a missing or unreadable intent leaves no book selected.
            int bookNumber = -1;
            bookIndex = -1;
            chapterId = -1;
            selectedVerse = -1;

            try {

                dbHelper = new BibleDatabase(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onRetainCustomNonConfigurationInstance returns null, so this is null and the intent
            // extras are read on every creation.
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
                    // Bindex arrives as a string; a missing or non-numeric value leaves bookNumber
                    // at -1.
                    bookNumber = Integer.parseInt(getIntent().getExtras()
                            .getString("Bindex"));
                } catch (Exception e) {
                    e.printStackTrace();
                    bookNumber = -1;
                }

                // pendingFlag is unboxed here. On the verse-of-the-day path flag_verse is a
                // 1-based verse, so verse 4 becomes row 3 and a missing value becomes -1;
                // otherwise "flag" is used as given, with -1 meaning none.
                if (pendingFlag) {
                    selectedVerse2 = getIntent().getExtras().getInt("flag_verse");
                    selectedVerse2 = selectedVerse2 - 1;
                } else {
                    selectedVerse2 = getIntent().getExtras().getInt("flag", -1);
                }

                // Start chapter, 1-based, default 1; the check below raises anything under 1 to 1.
                pos = getIntent().getExtras().getInt("Bspos", 1);
            }

            bookNames3 = getResources().getStringArray(R.array.Book);


            if (pos < 1) {
                pos = 1;
            }

            // Only a positive book number sets bookIndex and opens its chapter cursor. Otherwise
            // bookIndex stays -1, the bookNames3 lookup further down throws into the outer catch,
            // and the pager is not built nor the prev, next and title listeners set.
            if (bookNumber > 0) {

                bookIndex = bookNumber;
                try {
                    chapterCursor = dbHelper.getChapters(bookNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<String> crs_list3 = new ArrayList<String>();
                ArrayList<String> crs_list2 = new ArrayList<String>();
                verseList = new ArrayList<String>();


            }


            // Once onBindViewHolder runs, it sets its own listener on this button and replaces
            // this one.
            audioFab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    try {


                        int bk = bookIndex;

                        // "chapter" carries the 0-based page index.
                        int ch = viewPager.getCurrentItem();

                        Intent audioIntent = new Intent(BibleDetailActivity.this,
                                AudioBibleActivity.class);


                        Bundle extras = new Bundle();
                        extras.putBoolean("condition", true);
                        extras.putInt("book", bk);
                        extras.putInt("chapter", ch);
                        audioIntent.putExtras(extras);

                        startActivity(audioIntent);


                        chapterSpinner.setEnabled(true);
                        bookSpinner.setEnabled(true);
                        verseList2.setEnabled(true);
                        actionButton.setEnabled(true);
                        fontLayout.setEnabled(true);
                        chapterLayout.setEnabled(true);
                        backgroundImage.setEnabled(true);


                        // Closes the action buttons and reattaches the adapter so rows drop their
                        // checked styling.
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




                            bookmarkChapterFab.setClickable(false);
                            bookmarkChapterLabel.setClickable(false);

                            bookmarkFab2.setClickable(false);
                            highlightLabel.setClickable(false);

                            dictionaryFab.setClickable(false);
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

                            bookmarkFab3.setClickable(false);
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
                // Theme code 1 gets the night border and text selector, code 0 the day ones; code
                // 2 is handled in onResume.
                if (AdManager.fontColor == 1) {

                    // night theme: light text on dark border
                    actionButton.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,
                            R.color.white));
                    try {
                        // setBackground exists from API 16 (Jelly Bean); older versions need
                        // setBackgroundDrawable.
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
                        // Loads a colour selector from XML so the title's text colour follows its
                        // pressed and enabled states; it overrides the plain colour set above.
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


            // setupDrawerToggle in onCreate builds the drawer toggle on this toolbar.
            if (toolbar != null) {
                setSupportActionBar(toolbar);

                toolbar.setNavigationIcon(R.drawable.listicon_selector);

            }

            bookSpinner = findViewById(R.id.spinner);
            chapterSpinner = findViewById(R.id.spinnerverse);
            backgroundImage = findViewById(R.id.setting_btn);
            ImageView homeImageView = findViewById(R.id.homeImg);
            homeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // Result code 111 tells the caller the home image was used; the intent
                        // carries no data.
                        Intent intent = new Intent();
                        setResult(111, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            audioToggle = findViewById(R.id.audio);

            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            verseList2.setEnabled(true);

            actionButton.setEnabled(true);
            fontLayout.setEnabled(true);
            chapterLayout.setEnabled(true);
            backgroundImage.setEnabled(true);


            // Opens the settings panel for font size, theme and brightness.
            backgroundImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showFontOverlay();

                }
            });


            bookNameLength = bookNames3[bookIndex - 1].length();


            if (bookNameLength < 15) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            // The title is "book chapter" with the 1-based start chapter, for example "book 3".
            actionButton.setText(bookNames3[bookIndex - 1] + " " + pos);

            // Chapter and book are saved before the pager exists.
            currentChapter = pos;
            saveReadingPosition();

            // Builds the pages for the current book and opens the start chapter; setupViewPager
            // turns it into a 0-based page.
            setupViewPager(pos);

            ImageView nextImage = findViewById(R.id.next);
            ImageView prevImage = findViewById(R.id.prev);

            // Previous chapter. From page 0 the target is -1, which ViewPager clamps to 0.
            chapterLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {

                        if (pagerAdapter != null && viewPager != null) {

                            int position = viewPager.getCurrentItem();
                            if (position >= 0) {
                                viewPager.setCurrentItem(position - 1);
                                // Clears the shared selection and redraws the rows of the
                                // last-built page.
                                verseAdapter.resetChecked();
                                verseAdapter.refreshVerses();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // fontLayout is the "next" control (next_rlayout). pageCount is the page count.
            // ViewPager clamps an index past the last page to count - 1, so a tap on the last
            // chapter stays on it.
            fontLayout.setOnClickListener(new View.OnClickListener() {

                // Next chapter; see the comment above for how the last page is handled.
                @Override
                public void onClick(View arg0) {


                    try {

                        if (pagerAdapter != null) {
                            int pageCount = pagerAdapter.getCount();
                            if (viewPager != null) {
                                int position = viewPager.getCurrentItem();
                                if (pageCount >= position) {
                                    viewPager.setCurrentItem(position + 1);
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


            // Opens the chapter list for the current book.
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

    /**
     * Reads the book name and the shown chapter aloud. A new engine replaces any existing one, and
     * the chapter's verses, with <br> removed, are joined into one string.
     */
    private void speakChapter() {
        try {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
            int i = viewPager.getCurrentItem() + 1;
            Cursor loadBookCursor = dbHelper.getBibleVerses(bookIndex, i, -1);
            java.util.ArrayList verseTexts = new java.util.ArrayList();
            if (loadBookCursor.moveToFirst()) {
                do {
                    verseTexts.add(loadBookCursor.getString(loadBookCursor.getColumnIndex("TB")).replace("<br>", ""));
                } while (loadBookCursor.moveToNext());
            }
            // toArray fills the given array because it is exactly the list's size.
            bookNames = new String[verseTexts.size()];
            bookNames = (String[]) verseTexts.toArray(bookNames);
            // Reset so each call starts fresh; the first join then turns it into "null" plus the
            // first verse, which the runnable strips.
            currentTitle = null;
            for (int i2 = 0; i2 < bookNames.length; i2++) {
                currentTitle = currentTitle + bookNames[i2];
            }
            // The engine initialises asynchronously and reports back through onInit. The book name
            // and the chapter text are held back by 1000 ms so they are queued after the engine has
            // had time to start. Queue mode 1 is TextToSpeech.QUEUE_ADD. Books are 1-based, hence
            // the -1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        textToSpeech.speak(bookNames2[bookIndex - 1], TextToSpeech.QUEUE_ADD, null);
                        if (currentTitle != null) {
                            currentTitle = currentTitle.replace("null", "");
                            textToSpeech.speak(currentTitle, TextToSpeech.QUEUE_ADD, null);
                        }
                    } catch (Exception e) {
                        Log.d("execeptio", e.toString());
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress bar only from VISIBLE; showProgress below only shows it from GONE, so an
     * INVISIBLE bar is left alone by both.
     */
    private void hideProgress(){
        try {
            if(progressBar.getVisibility() == View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress(){
        try {
            if(progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a book chosen in AllBooksChapterVerse and opens the given chapter with the given verse
     * selected. numChapters is used as the page count; chapterCursor is not replaced here.
     */
    @SuppressWarnings("unchecked")
    public void loadBible(int bookNumber, int selectedChapter, int selectedVerse, int numChapters) {
        try {
            bookIndex = bookNumber;
            // The title first says chapter 1; the page listener from setupViewPager, still
            // attached to the pager, rewrites it when a later chapter's page is selected below.
            actionButton.setText(this.bookNames3[bookNumber - 1] + " " + 1);
            currentChapter = 1;
            java.util.ArrayList emptyVerses = new java.util.ArrayList();
            java.util.ArrayList emptyNames = new java.util.ArrayList();
            java.util.ArrayList bookmarkedVerses = new java.util.ArrayList();
            // Bookmark texts are gathered the same way as in setupViewPager.
            List<Cursor> allBooks = dbHelper.getBookmarkedVerses();
            try {
                for (int i = 0; i < allBooks.size(); i++) {
                    int i2 = i;
                    Cursor loadBookCursor = allBooks.get(i2);
                    if (loadBookCursor.moveToFirst()) {
                        do {
                            bookmarkedVerses.add(loadBookCursor.getString(loadBookCursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (loadBookCursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<ArrayList<String>> bookmarksList = dbHelper.getBookmarks();

            for (int bookmarkIndex = 0; bookmarkIndex < bookmarksList.size(); bookmarkIndex++) {
                int bookmarkBook = Integer.parseInt((String) bookmarksList.get(bookmarkIndex).get(0));
                Cursor loadBookmarkCursor = dbHelper.getBibleVerses(bookmarkBook, Integer.parseInt((String) bookmarksList.get(bookmarkIndex).get(1)), -1);
                if (loadBookmarkCursor.moveToFirst()) {
                    do {
                        bookmarkedVerses.add(loadBookmarkCursor.getString(loadBookmarkCursor.getColumnIndex("TB")));
                    } while (loadBookmarkCursor.moveToNext());
                }
            }
            // Saves the chosen chapter (1-based) and book (0-based) as the reading position.
            try {
                android.content.SharedPreferences.Editor edit = android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putInt("biblespos", selectedChapter);
                edit.putInt("biblepos", bookIndex - 1);
                edit.commit();
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            ArrayList<ArrayList<String>> highlightList = null;
            try {
                highlightList = dbHelper.getHighlights();
            } catch (Exception e) {
                e.printStackTrace();
            }
            java.util.ArrayList notedVerses = null;
            try {
                notedVerses = new java.util.ArrayList();
                java.util.ArrayList noteIds = dbHelper.getNoteTexts();
                for (int i = 0; i < noteIds.size(); i++) {
                    String[] split = ((String) noteIds.get(i)).split("~");
                    Cursor noteCursor = dbHelper.getBibleVerses(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                    if (noteCursor != null && noteCursor.moveToFirst()) {
                        do {
                            notedVerses.add(noteCursor.getString(noteCursor.getColumnIndex("TB")));
                        } while (noteCursor.moveToNext());
                    }
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
            // Mode 1 asks instantiateItem to select selectedVerse on the page whose index equals
            // the saved pagerLastPosition preference.
            pagerAdapter = new ChapterPagerAdapter(this, numChapters, emptyVerses, emptyNames, bookmarkedVerses, selectedChapter, selectedVerse, 1, highlightList, notedVerses);
            viewPager.setAdapter(this.pagerAdapter);
            // Pages are 0-based: chapter 3 opens page 2.
            viewPager.setCurrentItem(selectedChapter - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new pager adapter for the current book from chapterCursor, with bookmark, highlight
     * and note lists, and opens the given 1-based chapter. It also installs the page-change
     * listener that keeps the title, currentChapter and the saved chapter in step.
     */
    public void setupViewPager(int position){
        try {
            // Turns the 1-based chapter into a 0-based page.
            position = position - 1;
            viewPager = findViewById(R.id.viewpager);
            // bottomBar must already be bound; onCreate finds it before calling initViews, which
            // calls this.
            if (AdManager.fontColor == 1) {
                viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else if (AdManager.fontColor == 0) {
                viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
            // The chapter cursor's row count is kept in bookChapterCount as well, because
            // openChapterList passes that field on.
            int numChapters =  bookChapterCount  = chapterCursor.getCount();
            java.util.ArrayList bookmarkedVerses = new java.util.ArrayList();

            List<Cursor> allBooks = dbHelper.getBookmarkedVerses();
            try {
                for (int i = 0; i < allBooks.size(); i++) {
                    Cursor loadBookCursor = allBooks.get(i);
                    if (loadBookCursor.moveToFirst()) {
                        do {
                            bookmarkedVerses.add(loadBookCursor.getString(loadBookCursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (loadBookCursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ArrayList<ArrayList<String>> bookmarksList = dbHelper.getBookmarks();

                for (int bookmarkIndex = 0; bookmarkIndex < bookmarksList.size(); bookmarkIndex++) {

                    int bookmarkBook = Integer.parseInt((String) bookmarksList.get(bookmarkIndex).get(0));
                    Cursor loadBookmarkCursor = dbHelper.getBibleVerses(bookmarkBook, Integer.parseInt((String) bookmarksList.get(bookmarkIndex).get(1)), -1);
                    if (loadBookmarkCursor.moveToFirst()) {
                        do {
                            bookmarkedVerses.add(loadBookmarkCursor.getString(loadBookmarkCursor.getColumnIndex("TB")));
                        } while (loadBookmarkCursor.moveToNext());

                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            java.util.ArrayList emptyVerses = new java.util.ArrayList();
            java.util.ArrayList emptyNames = new java.util.ArrayList();

            ArrayList<ArrayList<String>> highlightList = null;
            try {
                highlightList = dbHelper.getHighlights();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            java.util.ArrayList notedVerses = null;
            try {
                notedVerses = new java.util.ArrayList();
                java.util.ArrayList<String> noteIds = dbHelper.getNoteTexts();
                for (int noteIndex = 0; noteIndex < noteIds.size(); noteIndex++) {
                    String[] split = ((String) noteIds.get(noteIndex)).split("~");
                    Cursor noteCursor = dbHelper.getBibleVerses(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                    if (noteCursor != null && noteCursor.moveToFirst()) {
                        do {
                            notedVerses.add(noteCursor.getString(noteCursor.getColumnIndex("TB")));
                        } while (noteCursor.moveToNext());
                    }
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
            // startIndex is the 1-based chapter, and selectedVerse2 becomes chapterNumber, the row
            // to select, with -1 meaning none.
            pagerAdapter = new ChapterPagerAdapter(this, numChapters, emptyVerses, emptyNames, bookmarkedVerses, position + 1, this.selectedVerse2, 0, highlightList, notedVerses);
            viewPager.setAdapter(this.pagerAdapter);
            // Removes the previous listener so repeated calls leave one listener rather than
            // several firing on each page change.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int number) {
                    try {
                        // Page number plus one is the chapter: page 0 shows "book 1".
                        actionButton.setText(bookNames3[bookIndex - 1] + " " + (number + 1));
                        currentChapter = number + 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        android.content.SharedPreferences.Editor edit = android.preference.PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                        edit.putInt("biblespos", number + 1);
                        edit.commit();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    try {
                        // Selecting another page while the buttons are open closes them and
                        // rebuilds the pages, so no row keeps its checked look.
                        if (actionModeActive){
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

                            if (viewPager != null) {
                                viewPager.setEnabled(true);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(number);
                            }
                        }

                        try {
                            Log.d("TotalCount", ""+pagerAdapter.getCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrolled(int position, float f, int h) {
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                }
            };
            // Added before setCurrentItem, so the jump to the start page is reported to the
            // listener whenever that page is not page 0.
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Parses "~"-separated numbers and returns them sorted ascending
    public int[] parseSortedIndices(String highlightIndices) {
        // Starts empty so a null or failing input can still return an array.
        int[] sortedIndices = new int[0];
        try {
            // split drops trailing empty strings, so "5~2~9~" gives three parts and sorts to {2,
            // 5, 9}.
            String[] indexValues = highlightIndices.split("~");
            // Sized before parsing, so if a part such as an empty string fails to parse, the catch
            // returns this array with zeros in the slots not yet filled.
            sortedIndices = new int[indexValues.length];
            for (int i = 0; i < indexValues.length; i++) {
                sortedIndices[i] = Integer.parseInt(indexValues[i]);
            }
            // Bubble sort: each pass moves the largest remaining value to the end of the unsorted
            // part.
            for (int i = 0; i < sortedIndices.length; i++) {
                for (int j = 1; j < sortedIndices.length - i; j++) {
                    if (sortedIndices[j - 1] > sortedIndices[j]) {
                        int temp = sortedIndices[j - 1];
                        sortedIndices[j - 1] = sortedIndices[j];
                        sortedIndices[j] = temp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortedIndices;
    }

    /**
     * Page count of the current book, kept for openChapterList. setupViewPager sets it from the
     * chapter cursor and onActivityResult from AllBooksChapterVerse.
     */
    int bookChapterCount;

    /**
     * The listener setupViewPager installs, kept so the next call can remove it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Opens ChapterActivity with the book's chapter count, its name and the 0-based current page;
     * the picked chapter comes back with result code 5.
     */
    public void openChapterList(){
        try {
            int i = this.bookChapterCount;
            String str = this.bookNames3[this.bookIndex -1];
            Bundle bundle = new Bundle();
            bundle.putInt("BNoOfChapter", i);
            bundle.putString("title", str);
            bundle.putInt("chapnum",viewPager.getCurrentItem());
            Intent intent = new Intent(this, ChapterActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both screens are started with request code 1, so the result code alone tells them apart: 5
     * comes from the chapter list and 1 from AllBooksChapterVerse.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (resultCode == 5) {
                try {
                    // "index" is a 1-based chapter, so 3 opens page 2; a missing index gives -2
                    // and is ignored.
                    int i = intent.getIntExtra("index", -1) - 1;
                    if (i >= 0) {
                        this.viewPager.setCurrentItem(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resultCode == 1) {
                try {
                    // bookChapterCount is updated before loadBible so a later openChapterList
                    // passes the new value.
                    this.bookChapterCount = AllBooksChapterVerse.chapterCount;
                    // AllBooksChapterVerse hands its choice over through static fields rather than
                    // the result intent.
                    loadBible(AllBooksChapterVerse.selectedBook, AllBooksChapterVerse.chapterNumber, AllBooksChapterVerse.lastverse, AllBooksChapterVerse.chapterCount);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Back closes the innermost layer first: the settings panel, then the action buttons, then the
     * action rows if still visible, then the drawer, and only then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE){
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(fadeOutAnimation);

                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);
            } else if (actionModeActive){
                int currentPosition = 0;
                actionModeActive = false;
                // hideOverlays does not touch actionModeActive or the pager, so both are handled
                // here.
                hideOverlays();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                    currentPosition = viewPager.getCurrentItem();
                    // Rebuilding the pages drops the checked styling, since each new VerseAdapter
                    // empties checkedVerses.
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPosition);
                }
            }   else if (actionRow10.getVisibility() == View.VISIBLE){
                actionRow10.setVisibility(View.GONE);
                actionModeActive = false;
                hideOverlays();
                int currentPosition = 0;
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                    currentPosition = viewPager.getCurrentItem();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPosition);
                }
            }
            else {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)){
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout and binds the views initViews needs before calling it, then sets up the
     * drawer, theme colours and speech engine.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bible);

            // bottomBar and adContainer must be bound before initViews: the banner loads into
            // adContainer and setupViewPager paints bottomBar.
            bottomBar = findViewById(R.id.topLayout1);
            audioToggle = findViewById(R.id.audioTglBtn);
            contentFrame = findViewById(R.id.content_frame);
            adContainer = findViewById(R.id.linear_ad);

            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Loaded after initViews; it is read only later, when speakChapter runs.
            bookNames2 = getResources()
                    .getStringArray(R.array.Book);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {

            progressBar = findViewById(R.id.progressBar);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerList = findViewById(R.id.left_drawer);
            // The action rows are bound after initViews; the handlers that use them run only on
            // later taps.
            actionRow1 = findViewById(R.id.chapter_layout);
            actionRow2 = findViewById(R.id.verse_play);
            actionRow3 = findViewById(R.id.notes_layout);
            actionRow4 = findViewById(R.id.bmark_layout);
            actionRow5 = findViewById(R.id.bmarkFull_layout);
            actionRow6 = findViewById(R.id.share_layout);
            headerLayout = findViewById(R.id.topLayout);
            actionRow7 = findViewById(R.id.fbshare_layout);
            actionRow8 = findViewById(R.id.copy_layout);
            actionRow9 = findViewById(R.id.image_layout);
            actionRow10 = findViewById(R.id.more_Layout);
            String[] bookNamesAll = getResources().getStringArray(R.array.BookAll);

            backButtonImage = findViewById(R.id.setting_btn);
            // Apply the night or day colours.
            if (AdManager.fontColor == 1) {
                // viewPager was created by the setupViewPager call inside initViews, so it can be
                // painted here.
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

            if (AdManager.fontColor == 0) {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.white));
            } else if (AdManager.fontColor == 1) {
                drawerList.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.black));
            }
            // The drawer lists R.array.BookAll, while titles and references use R.array.Book; a
            // tap on row p loads book p + 1.
            BookAdapter bookAdapter = new BookAdapter(this,
                    R.layout.list_view_item_row, bookNamesAll);

            drawerList.setAdapter(bookAdapter);
            drawerList
                    .setOnItemClickListener(new DrawerItemClickListener());

            setupDrawerToggle();
            drawerLayout.addDrawerListener(drawerToggle);
            ImageView imgView = findViewById(R.id.tick_img);
            dayNightSwitch = findViewById(R.id.switchButton);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // This activity's onInit is called once the engine is ready.
            textToSpeech = new TextToSpeech(getApplicationContext(), this);
            colorPanel = findViewById(R.id.indlated_moreLayout);
            // Toggles reading the chapter aloud
            audioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The branch follows whether the engine is speaking rather than the new
                    // checked state: a tap while speaking stops and unchecks, and any other tap
                    // starts reading the chapter and checks.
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

    /**
     * super.onDestroy runs first; then the cursors and the database are closed and the speech
     * engine is stopped and shut down.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (chapterCursor != null)
                chapterCursor.close();
            if (verseCursor != null)
                verseCursor.close();
            if (dbHelper != null)
                dbHelper.close();
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sets US English once the engine reports success; missing or unsupported language data and a
     * failed start are only logged.
     */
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

    /**
     * Lets the drawer toggle handle the home item; when it does and the drawer is open, the drawer
     * is closed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (drawerToggle.onOptionsItemSelected(item)) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

                return true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the action buttons and repaints from AdManager.fontColor: 0 for day, 1 for night and
     * 2 for the default_bg theme. setFontSize, increaseFontSize and the size reset button also
     * call it directly to repaint.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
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
                    viewPager.setEnabled(true);
                }

            }
            // First pass: plain background and text colours for day and night.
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

            // Code 2, or any value other than 0 and 1, paints the drawer list with default_bg.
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

            // invalidateViews redraws the drawer rows so they pick up the new theme.
            if (drawerList != null) {
                drawerList.invalidateViews();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returning null keeps nothing across configuration changes, so initViews rebuilds from the
     * intent each time.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    /**
     * Stops and shuts the engine down whenever the activity leaves the screen; speakChapter
     * creates a new engine, so reading can start again after returning.
     */
    @Override
    protected void onStop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onStop();

    }
    /**
     * Clears actionModeActive, plays the close animation on every action button and label, hides
     * all ten rows, makes the buttons unclickable and re-enables the pager. Unlike hideOverlays it
     * also resets the flag and the pager.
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
        // Only animates and hides; callers set actionModeActive and the pager themselves.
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

	/**
	 * Opens the settings panel and wires its controls each time it opens: font size, typeface
	 * labels, day and night controls, theme buttons and screen brightness. It disables the
	 * navigation controls while the panel is up; the tick image, back and a row tap re-enable
	 * them.
	 */
	@SuppressLint("SetTextI18n")
	public void showFontOverlay() {
		try {
			bookSpinner.setEnabled(false);

			chapterSpinner.setEnabled(false);
			verseList2.setEnabled(false);
			actionButton.setEnabled(false);
			fontLayout.setEnabled(false);

			chapterLayout.setEnabled(false);
			backgroundImage.setEnabled(false);


			// Made visible before the animation starts.
			bottomPanel.setVisibility(View.VISIBLE);
			try {

				// Open action buttons are closed so they do not sit over the panel.
				if (actionModeActive == true) {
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
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int lastSelectedPos = viewPager.getCurrentItem();
							viewPager.setAdapter(pagerAdapter);
							viewPager.setCurrentItem(lastSelectedPos);

						}

					}

			}
			catch (Exception e1) {
				e1.printStackTrace();
			}

			bottomPanel.startAnimation(fadeInAnimation);

 			fontLabel = findViewById(R.id.txt_font);
			fontLabel.setTypeface(AdManager.myriadProTypeface);
			fontSizeText = findViewById(R.id.txt_font_new);
			fontSizeText.setTypeface(AdManager.myriadProTypeface);

			TextView labelFont = findViewById(R.id.fonttxt1);
			TextView labelReading = findViewById(R.id.Reading1);
			TextView labelDeviceBright = findViewById(R.id.Device);
			labelFont.setTypeface(AdManager.myriadProTypeface);
			labelReading.setTypeface(AdManager.myriadProTypeface);
			labelDeviceBright.setTypeface(AdManager.myriadProTypeface);

			TextView labelSize = findViewById(R.id.fontsizetext);
			labelSize.setTypeface(AdManager.myriadProTypeface);
			fontSizeText.setText(AdManager.fontSize + "");
			buttonPrev = findViewById(R.id.btn_cancel);
			buttonNext = findViewById(R.id.btn_ok);
			// buttonPrev only sets fontStep; it does not change the font size.
			buttonPrev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontStep = 11;
					} });
			buttonNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontStep = 11;
					increaseFontSize();
				}
			});

			// Max 30 matches the cap in increaseFontSize. setMax also clamps a higher progress to
			// 30.
			final SeekBar seekbar = findViewById(R.id.fontbar);
			seekbar.setProgress(AdManager.fontSize);
			seekbar.setMax(30);
			labelSize.setText(AdManager.fontSize + "");
			labelSize.setTextSize(AdManager.fontSize);
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					// Only records the value; the size is applied when the finger lifts, in
					// onStopTrackingTouch, so dragging does not rebuild the pages at every step.
					if (progress <= 12) {
						fontProgress = 12;
					} else {
						fontProgress = progress;
					}

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
					// setFontSize ignores values under 12, but fontProgress is never below 12
					// here.
					setFontSize(fontProgress);
					if (fontProgress >= 12) {
						labelSize.setText(fontProgress + "");
						labelSize.setTextSize(fontProgress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			});


			// The switch starts from the saved daynight preference.
			boolean nightMode = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("daynight", false);
			dayNightSwitch.setChecked(nightMode);

			dayNightSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
													 boolean isChecked) {

							// Checked means night (code 1), unchecked day (code 0).
							if (isChecked) {
								setNightTheme();
							} else {
								setDayTheme();
							}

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


								if (AdManager.fontColor == 1) {
									 RelativeLayout spinner = findViewById(R.id.relchap);
									 RelativeLayout spinner2 = findViewById(R.id.relver);

									 spinner.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									 spinner2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									 backButtonImage=findViewById(R.id.setting_btn);
									 viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									 bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									 backButtonImage.setBackgroundColor(Color.BLACK);

								} else if (AdManager.fontColor == 0) {
									 viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
									 bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));

									 RelativeLayout spinner = findViewById(R.id.relchap);
									 RelativeLayout spinner2 = findViewById(R.id.relver);
									 backButtonImage=findViewById(R.id.setting_btn);
									 backButtonImage.setBackgroundColor(Color.parseColor("#d2e6ff"));
									 spinner.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									 spinner2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
								}

								// Reattaching the adapter makes the rows rebind with the new theme
								// colours.
								int lastSelectedPos = viewPager.getCurrentItem();
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(lastSelectedPos);
							} catch (Exception e) {
								e.printStackTrace();
							}



						}
					});



			

			final SeekBar brightSeekBar = findViewById(R.id.brightbar);
			try {

				contentResolver = getContentResolver();
				window = getWindow();

				// Set the seekbar range between 0 and 255
				brightSeekBar.setMax(0xFF);

				// Set the seek bar increments ( 1 system setting)
				brightSeekBar.setKeyProgressIncrement(1);

				try {
					// Get the current system brightness
					pendingBook = Settings.System.getInt(contentResolver,
							Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					Log.e("Error", "Cannot access system brightness");
					e.printStackTrace();
				}
				// Set the progress of this seek bar cursor.
				brightSeekBar.setProgress(pendingBook);



				brightSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onProgressChanged(SeekBar seekBar,
														  int progress, boolean fromUser) {
								// Brightness below 20 is clamped to 20
								if (progress <= 20) {
									pendingBook = 20;
								} else {
									pendingBook = progress;
								}


							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							// Writes the value to the system setting and sets this window's
							// brightness as a fraction of 255, so 128 gives about 0.5.
							public void applyBrightness() {
								// Set the system brightness using the brightness
								// variable value
								Settings.System.putInt(contentResolver,
										Settings.System.SCREEN_BRIGHTNESS,
										pendingBook);
								// Get the current window attributes
								WindowManager.LayoutParams layoutParams = window
										.getAttributes();
								// Set the brightness of this window
								layoutParams.screenBrightness = pendingBook / (float) 255;
								// Apply attribute changes to this window
								window.setAttributes(layoutParams);
								Settings.System.putInt(
										getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS,
										pendingBook);
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								try {
									// The first test is implied by the second. From API 23,
									// writing system settings needs the user's grant, so without
									// canWrite the settings screen for this app opens with a
									// toast; otherwise the brightness is applied.
									if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT >= 23
											&& !Settings.System.canWrite(getApplicationContext())) {
												Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
												// The package: URI opens the page for this app only.
												intent.setData(Uri.parse("package:" + getPackageName()));
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
												Toast.makeText(BibleDetailActivity.this, "Enable App Permission to access the Mobile brightness", Toast.LENGTH_LONG).show();
									}else{
										applyBrightness();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			}
			catch(Exception e){
				e.printStackTrace();
			}

			   buttonNotes = findViewById(R.id.btn_default);
				backButton = findViewById(R.id.btn_day);
				buttonShare = findViewById(R.id.btn_night);
				buttonZoomIn = findViewById(R.id.btn_defaulttxts);




			boolean savedNightMode = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("daynight", false);
			nightToggle=findViewById(R.id.Nighttglbtn);
			nightToggle
					.setChecked(savedNightMode);
			nightToggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
													 boolean isChecked) {

							if (isChecked) {
								setNightTheme();
							} else {
								setDayTheme();
							}

							try {


								if (AdManager.fontColor == 1) {
									viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									((ImageView)findViewById(R.id.setting_btn)).setBackgroundColor(Color.BLACK);

								} else if (AdManager.fontColor == 0) {
									viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
									bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));

									RelativeLayout spinner = findViewById(R.id.relchap);
									RelativeLayout spinner2 = findViewById(R.id.relver);
									((ImageView)findViewById(R.id.setting_btn)).setBackgroundColor(Color.parseColor("#d2e6ff"));
									spinner.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									spinner2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));



								}
								int lastSelectedPos;
								lastSelectedPos = viewPager.getCurrentItem();
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(lastSelectedPos);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

			buttonZoomIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					fontStep = 11;
					fontManager.setFontSize(BibleDetailActivity.this, 16, fontSize);
					fontSizeText.setText("" + 16);

					onResume();
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(BibleDetailActivity.this);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("fontsize", 16);
					editor.commit();

					ViewPager v = viewPager;
					if (v != null) {
						int lastSelectedPos = v.getCurrentItem();
						viewPager.setAdapter(pagerAdapter);
						v.setCurrentItem(lastSelectedPos);
					}
				}
			});



			// Marks the button of the current theme as selected when the panel opens.
			if (AdManager.fontColor == 0)
				backButton.setSelected(true);
			else if (AdManager.fontColor == 1)
				buttonShare.setSelected(true);
			else if (AdManager.fontColor == 2)
				buttonNotes.setSelected(true);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setDayTheme();

				}
			});
			buttonShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setNightTheme();

				}
			});
			buttonNotes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSepiaTheme();


				}
			});

			// The tick closes the panel and re-enables the controls it disabled.
			final ImageView tickImage=findViewById(R.id.tick_img);
			tickImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
					bottomPanel.setVisibility(View.GONE);
					bottomPanel.startAnimation(fadeOutAnimation);
						flagEnabled=true;
					bookSpinner.setEnabled(true);
					chapterSpinner.setEnabled(true);
					verseList2.setEnabled(true);
					actionButton.setEnabled(true);
					fontLayout.setEnabled(true);

					chapterLayout.setEnabled(true);
					backgroundImage.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Binds one chapter's verses into rows and hosts the handlers for the action buttons. Each row
     * shows the Version value and the verse text, marked when the text matches a bookmarked, noted
     * or highlighted verse; row taps add or remove the row position in the shared checkedVerses.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        Context context;
        /**
         * Verse texts of the chapter, with <br> removed, one per row.
         */
        ArrayList<String> verseNumbers;
        /**
         * Texts of bookmarked verses; a row gets the bookmark icon when its text is in this list.
         */
        ArrayList<String> bookmarkedVerses;
        /**
         * Version column values, one per row, shown before the verse text.
         */
        ArrayList<String> verseLabels2;
        String[] verseLabels;
        public RecyclerView recyclerView;
        /**
         * Highlight pairs of verse text and style, as returned by getHighlights.
         */
        ArrayList<ArrayList<String>> chapterVerses = null;
        /**
         * Texts of verses that have notes; a match shows the notes icon.
         */
        ArrayList<String> notedVerses = null;
        /**
         * Read in onBindViewHolder for a selected-row style; the audio button replaces it with an
         * empty array.
         */
        SparseBooleanArray selectedItems = new SparseBooleanArray();

        /**
         * Holds the row views; onCreateViewHolder fills the fields after construction.
         */
        public class VerseViewHolder extends RecyclerView.ViewHolder {

            TextView verseText;
            ImageView bookmarkIcon;
            ImageView iconHighlight;
            RelativeLayout badgeLayout;


            public VerseViewHolder(View itemView) {
                super(itemView);

            }
        }


        /**
         * Keeps the lists the rows are built from and the RecyclerView used to find tapped rows.
         */
        public VerseAdapter(Context context, ArrayList<String> verseNumbers, ArrayList<String> bookmarkedVerses, ArrayList<String> verseLabels, int mode, int length, int index, RecyclerView recyclerView, int verse, VerseAdapter mAdapter2, ArrayList<ArrayList<String>> chapterVerses, ArrayList<String> notedVerses) {

            try {
                this.context = context;
                this.verseNumbers = verseNumbers;
                this.bookmarkedVerses = bookmarkedVerses;
                this.verseLabels2 = verseLabels;
                this.recyclerView = recyclerView;
                this.chapterVerses = chapterVerses;
                this.notedVerses = notedVerses;
                // Creating an adapter replaces the shared static selection with an empty array. Any
                // earlier selection is dropped.
                BibleDetailActivity.checkedVerses = new SparseBooleanArray();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A null list shows an empty chapter.
         */
        @Override
        public int getItemCount() {
            if (verseNumbers == null){ return 0;}
            return verseNumbers.size();
        }

        /**
         * Stores the combined verse HTML in the static currentBookTitle for the image share button
         * and returns it.
         */
        public String setSharedText(String text) {
            currentBookTitle = text;
            return currentBookTitle;
        }

        /**
         * Turns the checked rows into verse numbers and texts and hands them to runVerseAction.
         * With rows 2 and 5 checked the keys read "5~2~", sort to {2, 5} and become verses 3 and
         * 6, verseNum is "3~6~", and lastBook2 ends as 6. Action 8 is skipped.
         */
        void applyToSelectedVerses(int actionId, SparseBooleanArray checkedVerses){
            try {
                if(actionId != 8) {
                    String keys = "";
                    // Keys are gathered from the end, so they come out largest first;
                    // parseSortedIndices puts them back in ascending order.
                    for (int i = checkedVerses.size() - 1; i >= 0; i--)
                        keys += checkedVerses.keyAt(i) + "~";
                    int selectedVerses[] = null;
                    // With nothing checked, selectedVerses stays null, the loop below does not
                    // run, and runVerseAction gets an empty verse list whose parse throws into its
                    // catch, so no action runs.
                    if (!keys.equalsIgnoreCase(""))
                        selectedVerses = parseSortedIndices(keys);

                    String text = "";
                    String verseNum = "";
                    String verseText = "";
                    for (int i = 0; i < checkedVerses.size(); i++) {

                        // Unchecked rows are deleted from the map, so every stored value is true.
                        if (checkedVerses.valueAt(i)) {

                            // SparseBooleanArray keeps its keys in ascending order, so entry i and
                            // the sorted array line up.
                            int pos = selectedVerses[i];
                            lastBook2 = pos + 1;
                            // verseText joins plain verse texts with "~" for highlighting; text
                            // builds the HTML for copying and sharing, each verse followed by its
                            // bold reference.
                            verseText += getVerseText(pos + 1) + "~";
                            text += getVerseText(pos + 1) + "<br><b>" + getVerseReference(pos + 1) + "</b><br><br>";
                            verseNum += (pos + 1) + "~";
                        }
                    }
                    runVerseAction(lastBook2, 2, text, verseNum, actionId, verseText);

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores a check as true and removes an uncheck, so the map only ever holds checked rows.
         */
        private void setVerseSelected(int index, boolean selected) {
            try {
                if (selected) {
                    checkedVerses.put(index, selected);
                } else {
                    checkedVerses.delete(index);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After a chapter bookmark toggle, refreshes verseList and, when the message is "Added to
         * Bookmark", rebuilds the pager on the same page; then it closes the action buttons.
         */
        private void refreshAfterBookmark(String text) {
            try {
                    List<Cursor> allCursors = dbHelper.getBookmarkedVerses();
                    try {
                        for (int i = 0; i < allCursors.size(); i++) {
                            Cursor cursor = allCursors.get(i);
                            if (cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                    verseText = verseText.replace("<br>", "");
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ArrayList<ArrayList<String>> notedVerses1 = dbHelper.getBookmarks();
                        for (int i = 0; i < notedVerses1.size(); i++) {
                            int intNum2 = Integer.parseInt(notedVerses1.get(i).get(0));
                            int intNum3 = Integer.parseInt(notedVerses1.get(i).get(1));
                            Cursor cursor = dbHelper.getBibleVerses(intNum2, intNum3, -1);
                            if (cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (text.equalsIgnoreCase("Added to Bookmark") && viewPager != null) {
                            Cursor viewCursor = dbHelper.getChapters(bookIndex);
                            ArrayList<String> highlightTexts = new ArrayList<>();
                            ArrayList<String> highlightIndices = new ArrayList<>();
                            int pos = viewPager.getCurrentItem();
                            try {
                                SharedPreferences.Editor prefOffset = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                // pagerLastPosition -1 matches no page index, so the rebuilt pages
                                // skip the pending-scroll branch in instantiateItem.
                                prefOffset.putInt("pagerLastPosition", -1);
                                prefOffset.commit();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> notedVerses = null;
                            try {
                                notedVerses = dbHelper.getHighlights();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<String> notedVerses1 = null;
                            try {
                                notedVerses1 = new ArrayList<>();
                                ArrayList<String> verseReferences = dbHelper.getNoteTexts();
                                for (int i = 0; i < verseReferences.size(); i++) {
                                    String[] stringParts = verseReferences.get(i).split("~");
                                    int intNum2 = Integer.parseInt(stringParts[0]);
                                    int intNum3 = Integer.parseInt(stringParts[1]);
                                    int intNum4 = Integer.parseInt(stringParts[2]);
                                    Cursor verseCursor = dbHelper.getBibleVerses(intNum2, intNum3, intNum4);
                                    if (verseCursor != null && verseCursor.moveToFirst()) {
                                        do {
                                            String verseText = verseCursor.getString(verseCursor.getColumnIndex("TB"));
                                            notedVerses1.add(verseText);
                                        } while (verseCursor.moveToNext());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The highlight list goes in as allVerses and the note texts as
                            // allTitles, the same order setupViewPager uses.
                            pagerAdapter = new ChapterPagerAdapter(BibleDetailActivity.this, viewCursor.getCount(), highlightTexts, highlightIndices, verseList, -1, -1, 0, notedVerses, notedVerses1);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);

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

                if (viewPager != null)
                    viewPager.setEnabled(true);

            }catch (Exception e) {
                try{
                    e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            }

        }

        /**
         * Same flow as refreshAfterBookmark, but it rebuilds only after
         * "Highlighted the Verse". It hides the buttons through hideOverlays.
         */
        private void refreshAfterHighlight(String text){

            try {
                    List<Cursor> allCursors = dbHelper.getBookmarkedVerses();
                    try {
                        for (int i = 0; i < allCursors.size(); i++) {
                            Cursor cursor = allCursors.get(i);
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                    verseText = verseText.replace("<br>", "");
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ArrayList<ArrayList<String>> notedVerses1 = dbHelper.getBookmarks();
                        for (int i = 0; i < notedVerses1.size(); i++) {
                            int intNum2 = Integer.parseInt(notedVerses1.get(i).get(0));
                            int intNum3 = Integer.parseInt(notedVerses1.get(i).get(1));
                            Cursor cursor = dbHelper.getBibleVerses(intNum2, intNum3, -1);
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                    verseList.add(verseText);
                                } while (cursor.moveToNext());
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }



                    try {
                        // A null message throws into the catch and any other text skips the
                        // rebuild; the buttons still close below in both cases.
                        if (text.equalsIgnoreCase("Highlighted the Verse") && viewPager != null) {
                            Cursor viewCursor = dbHelper.getChapters(bookIndex);
                            ArrayList<String> highlightTexts1 = new ArrayList<>();
                            ArrayList<String> highlightIndices1 = new ArrayList<>();
                            int pos1 = viewPager.getCurrentItem();
                            try
                            {
                                SharedPreferences.Editor prefOffset = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                prefOffset.putInt("pagerLastPosition", -1);
                                prefOffset.commit();
                            }catch (Exception e2)
                            {
                                e2.printStackTrace();
                            }

                            ArrayList<ArrayList<String>> notedVerses = null;
                            try {
                                notedVerses = dbHelper.getHighlights();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<String> notedVerses1 = null;
                            try {
                                notedVerses1 = new ArrayList<>();
                                ArrayList<String> nText = dbHelper.getNoteTexts();
                                for (int i = 0; i < nText.size(); i++) {
                                    String[] stringParts = nText.get(i).split("~");
                                    int intNum2 = Integer.parseInt(stringParts[0]);
                                    int intNum3 = Integer.parseInt(stringParts[1]);
                                    int intNum4 = Integer.parseInt(stringParts[2]);
                                    Cursor cursor = dbHelper.getBibleVerses(intNum2, intNum3, intNum4);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        do {
                                            String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                                            notedVerses1.add(verseText);
                                        } while (cursor.moveToNext());
                                    }
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            pagerAdapter = new ChapterPagerAdapter(BibleDetailActivity.this, viewCursor.getCount(), highlightTexts1, highlightIndices1, verseList, -1, -1, 0, notedVerses, notedVerses1);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(pos1);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }


                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);

                actionModeActive = false;
                hideOverlays();


                if (viewPager != null)
                    viewPager.setEnabled(true);

            }catch (Exception e) {
                try{
                    e.printStackTrace();
                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }

        /**
         * Runs one action on the selected verses. Action 4 bookmarks each verse, 6 saves a
         * highlight, 7 stores the text for image sharing, 3 shares plain text, 1 copies, 2 shares
         * a link, and any other id, such as 5, opens notes.
         */
        private void runVerseAction(int position, int actionType, String combinedText, String verseRefs, int actionId, String allText) {
            try {
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList2.setEnabled(true);
                actionButton.setEnabled(true);
                fontLayout.setEnabled(true);
                chapterLayout.setEnabled(true);
                backgroundImage.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For actionType 2, verseRefs holds the selected verse numbers separated by "~"
                if (actionType == 2) {
                    // "3~6~" splits into "3" and "6"; an empty list splits into one empty string
                    // whose parse throws into the catch.
                    String[] refParts = verseRefs.split("~");
                    int[] refInts = new int[refParts.length];
                    for (int k = 0; k < refParts.length; k++) {
                        refInts[k] = Integer.parseInt(refParts[k]);
                    }
                    selectedIndexes = refInts;
                }

                if (actionId == 4) {
                    // Resets the counter so only the first toggle of the batch shows a toast.
                    actionMode = 1;
                    if (actionType == 2) {
                        for (int m = 0; m < selectedIndexes.length; m++) {
                            reloadVerses(selectedIndexes[m]);
                        }
                    } else {
                        reloadVerses(position);
                    }
                }
                else if (actionId == 6) {
                    saveSelectedVerses(allText);
                }
                else if (actionId == 8) {
                    showVerse();
                }
                else if (actionId == 7) {
                    setSharedText(combinedText);
                }
                else if (actionId == 3) {
                    if (actionType == 2) shareText(combinedText);
                    else shareText(combinedText);
                }
                else if (actionId == 1) {
                    if (actionType == 2) copyVerses(combinedText);
                    else  copyVerses(combinedText);
                }
                else if (actionId == 2) {
                    if (actionType == 2) shareVerses(selectedIndexes);
                    else  shareVerses(selectedIndexes);
                }
                else {
                    if (actionType == 2) openNotes(combinedText);
                    else openNotes(combinedText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Saves the chosen style for each selected verse of the current chapter, then refreshes.
         * allText holds verse texts, not numbers, joined with "~"; getVerseText already turned any
         * "~" inside a verse into a space, so each part is one verse. Only the last database
         * message is shown.
         */
        private void saveSelectedVerses(String allText){
            String text = null;
            try {
                if (viewPager != null) {
                    int chapter = viewPager.getCurrentItem() + 1;
                    String bookIdStr = "" + bookIndex;
                    String chapterStr = "" + chapter;

                    String[] selectedVerses = allText.split("~");
                    for (int i = 0; i < selectedVerses.length; i++) {
                        String verseRef = selectedVerses[i];
                        text = dbHelper.addHighlight(bookIdStr, chapterStr, verseRef, selectedStyle);
                    }

                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The refresh reads the message to decide on a rebuild and closes the action
                // buttons either way.
                refreshAfterHighlight(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Sets the tap handler and the action button listeners, then styles the row: theme
         * colours, bookmark and note icons, highlight spans matched by text, and the checked look.
         * The button listeners are set again on every bind, each replacing the last.
         */
        @Override
        public void onBindViewHolder(final VerseViewHolder holder,
                                     final int position) {
            holder.badgeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks the RecyclerView for the position of the tapped view rather than using
                    // the bound position.
                    int itemPosition = recyclerView.getChildAdapterPosition(v);
                    try {
                        // Toggles the row in checkedVerses before the counts below are read.
                        onVerseTapped(itemPosition);
                        BibleDetailActivity.verseAdapter.notifyDataSetChanged();
                        selectedCount();
                        // While the settings panel is not GONE, the tap only toggles the row and
                        // stops here.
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
                        // From Honeycomb all ten buttons animate in; the older branch leaves out
                        // copyFab2 and its label.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (selectedCount() != 0) {
                                // Already open: further taps only change the selection.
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

                                if (viewPager == null) {
                                    return;
                                }
                                // Swiping is disabled while the buttons are open; the close paths
                                // enable it again.
                                viewPager.setEnabled(false);


                            } else {
                                // The last check was removed, so the buttons close.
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
                                if (viewPager == null) {
                                    return;
                                }
                                viewPager.setEnabled(true);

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

                                if (viewPager == null) {
                                    return;
                                }
                                viewPager.setEnabled(false);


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
                                if (viewPager == null) {
                                    return;
                                }
                                viewPager.setEnabled(true);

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
                            // Acts only while the buttons are open.
                            if (actionModeActive) {
                                actionModeActive = true;
                                // showVerse toggles the chapter bookmark and refreshes the pager.
                                showVerse();
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (viewPager != null) {
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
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

                                // Action 5 reaches openNotes through runVerseAction's final else
                                // branch.
                                applyToSelectedVerses(5, checkedVerses);
                                hideOverlaysAndReset();
                                // Cleared after the action has read the selection; the reattach
                                // below redraws the rows without it.
                                checkedVerses.clear();
                                if (viewPager != null) {
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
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
                                if (viewPager != null) {
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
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
                                if (viewPager != null) {
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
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
                            String checkedKeys = "";
                            for (int i = checkedVerses.size() - 1; i >= 0; i--) {
                                checkedKeys = checkedKeys + checkedVerses.keyAt(i) + "~";
                            }
                            // Action 7 stores the combined verse HTML in currentBookTitle, which
                            // is read just below.
                            applyToSelectedVerses(7, checkedVerses);
                            if (currentBookTitle != null) {
                                sharedVerse = currentBookTitle;
                            }
                            // With the buttons open, back closes them and rebuilds the pages;
                            // checkedKeys was read before, so the verse number survives.
                            onBackPressed();

                            // Keys are 0-based positions, so the verse sent on is one more.
                            // Position 5 becomes verse 6. With nothing checked, "checkedKeys" is
                            // empty, parseInt throws, and the catch prevents the share screen from
                            // starting.
                            int verseSelected = Integer.parseInt(checkedKeys.split("~")[0]) + 1;
                            // currentChapter is the 1-based chapter on screen.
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
                            // The buttons hide but actionModeActive stays true until a colour
                            // choice runs saveSelectedVerses, whose refresh clears it.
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
                                if (viewPager != null) {
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
                                }
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    RelativeLayout bookmarkLayout = findViewById(R.id.bookmaklayout);
                    LinearLayout bookmarkChapterLayout = findViewById(R.id.Bookmarkchapter_layout);
                    Button bookmarkButton = findViewById(R.id.bookmarkbutton);
                    Button deleteBookmarkButton = findViewById(R.id.delbookmarkbutton);
                    Button gotoAudioButton = findViewById(R.id.gotoaudio);
                    // Swallows taps so they do not reach the views beneath the layout
                    bookmarkChapterLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ImageView redColorView = findViewById(R.id.redClr);
                    ImageView colorView2 = findViewById(R.id.clr2);
                    ImageView colorView3 = findViewById(R.id.clr3);
                    ImageView colorView4 = findViewById(R.id.clr4);
                    ImageView colorView5 = findViewById(R.id.clr5);
                    ImageView colorView6 = findViewById(R.id.clr6);
                    ImageView colorView7 = findViewById(R.id.clr7);
                    ImageView colorView8 = findViewById(R.id.clr8);
                    ImageView colorView9 = findViewById(R.id.clr9);
                    ImageView colorView10 = findViewById(R.id.clr10);
                    ImageView colorView11 = findViewById(R.id.clr11);
                    ImageView colorView12 = findViewById(R.id.clr12);
                    redColorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Each colour view sets its own colour string as the style before
                                // action 6 saves it for the checked verses.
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
                    Button underlineButton = findViewById(R.id.underline);
                    Button boldButton = findViewById(R.id.bold);
                    // Adds the underline paint flag so the button itself shows the effect it
                    // applies.
                    underlineButton.setPaintFlags(underlineButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    underlineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // "U" is stored as the style and drawn as an underline in
                                // onBindViewHolder.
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
                                // "B" is stored as the style and drawn in bold in
                                // onBindViewHolder.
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
                                // Action 4 toggles a bookmark on each selected verse.
                                applyToSelectedVerses(4, checkedVerses);
                                hideOverlaysAndReset();
                                checkedVerses.clear();
                                if (viewPager != null) {
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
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
                            // Sends the 0-based page index as "chapter", as the initViews listener
                            // does.
                            int bookSelected = bookIndex;
                            int chapterSelected = viewPager.getCurrentItem();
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
                            // Clears both selections and redraws the last-built adapter so no row
                            // stays checked.
                            BibleDetailActivity.checkedVerses = new SparseBooleanArray();
                            VerseAdapter.this.selectedItems = new SparseBooleanArray();
                            BibleDetailActivity.verseAdapter.notifyDataSetChanged();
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
                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                    int selected_item = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(selected_item);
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

            // Copies the lists into arrays indexed by row position; both must hold at least one
            // entry per row.
            String[] verseLabels2 = new String[this.verseLabels2.size()];
            verseLabels2 = this.verseLabels2.toArray(verseLabels2);
            verseLabels = new String[verseNumbers.size()];
            verseLabels = verseNumbers.toArray(verseLabels);
            // The row's verse text, used to match bookmarks, notes and highlights.
            String currentLabel = verseLabels[position];


            try {
                // Holders are recycled, so the underline flag and the bold style from an earlier
                // bind are cleared before this row's style is applied.
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                        & ~Paint.UNDERLINE_TEXT_FLAG);
                holder.verseText.setTypeface(Typeface.create(holder.verseText.getTypeface(), Typeface.NORMAL));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Codes other than 0 and 1 keep the layout's colours.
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
                // Bookmarks are matched by exact verse text; a bookmarked row gets its icon tinted
                // and a fixed text colour in both themes.
                if (bookmarkedVerses.contains(currentLabel)) {
                    holder.bookmarkIcon.setVisibility(View.VISIBLE);
                    if (AdManager.fontColor == 1) {
                        holder.bookmarkIcon.setColorFilter(Color.GRAY);
                        holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

                    } else {
                        holder.bookmarkIcon
                                .setColorFilter(ContextCompat.getColor(context, R.color.error_message));
                        holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

                    }
                } else {
                    holder.bookmarkIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (this.notedVerses.contains(currentLabel)) {
                    holder.iconHighlight.setVisibility(View.VISIBLE);

                    if (AdManager.fontColor == 1) {
                        holder.iconHighlight.setColorFilter(Color.GRAY);
                    } else {
                        holder.iconHighlight.setColorFilter(ContextCompat.getColor(context, R.color.error_message));
                    }
                } else {
                    holder.iconHighlight.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Row text: Version value, a space, then the verse.
            final String verseBefore = verseLabels2[position] + " "
                    + verseLabels[position];


            final Spannable wordtoSpan = new SpannableString(verseBefore);
            try {
                ArrayList<String> styledVerses = new ArrayList<String>();
                ArrayList<String> verseStyles = new ArrayList<String>();

                // Splits the highlight pairs into texts and styles at matching indexes.
                for (int m = 0; m < chapterVerses.size(); ++m) {
                    styledVerses.add(chapterVerses.get(m).get(0));
                    verseStyles.add(chapterVerses.get(m).get(1));
                }
                String[] styledVerses2 = new String[styledVerses.size()];
                styledVerses2 = styledVerses.toArray(styledVerses2);

                String[] verseStyles2 = new String[verseStyles.size()];
                verseStyles2 = verseStyles.toArray(verseStyles2);
                for (int d = 0; d < styledVerses2.length; ++d) {

                    String verseVal = styledVerses2[d];
                    // The row key is the 1-based position and the verse text, for example "4 text"
                    // for row 3.
                    String verseVal2 = (position+1)+" "+currentLabel;
                    verseVal2 = verseVal2.trim();
                    // replaceAll takes a regex here. "\\n" matches newline characters, so a stored
                    // trailing newline is removed. The stored text keeps "<br>", which the shown
                    // row has dropped, so it is dropped here too.
                    verseVal = verseVal.replaceAll("\\n", "").replace("<br>", "");
                    verseVal = verseVal.trim();
                    verseVal = verseVal.replace(" ", "");
                    verseVal = verseVal.replace("  ", "");
                    verseVal = verseVal.replace("   ", "");
                    verseVal = verseVal.replace("    ", "");

                    // Every space is removed from both sides before the test, so differences in
                    // spacing do not stop a match.
                    verseVal2 = verseVal2.replace(" ", "");
                    verseVal2 = verseVal2.replace("  ", "");
                    verseVal2 = verseVal2.replace("   ", "");
                    verseVal2 = verseVal2.replace("    ", "");
                    // The row matches when the stripped stored text contains the stripped row key.
                    if (verseVal.trim().contains(verseVal2.trim())) {
                        if (verseStyles2[d].equalsIgnoreCase("B")) {
                            holder.verseText.setTypeface(null, Typeface.BOLD);
                        } else if (verseStyles2[d].equalsIgnoreCase("U")) {
                            holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                                    | Paint.UNDERLINE_TEXT_FLAG);
                        } else {
                            darkRed = "#c15a5a";
                            darkYellow = "#c7a806";
                            darkOrange = "#c77e38";
                            darkCoral = "#bd5636";
                            darkIndigo = "#676792";
                            darkRose = "#855555";
                            darkSlate = "#2e4049";
                            steelBlue = "#5f78a1";
                            darkPlum = "#895686";
                            darkMaroon = "#5c3333";
                            darkTan = "#74583a";
                            darkOlive = "#73813e";


                            int currentColor = 0;
                            if (AdManager.fontColor == 0) {
                                // In day mode the stored colour is used directly.
                                currentColor = Color.parseColor(verseStyles2[d]);
                                wordtoSpan.setSpan(new UnderlineColorSpan(Color.WHITE), 0,
                                        verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                // Otherwise the dark counterpart is chosen; an unmatched value
                                // leaves currentColor at 0, a fully transparent colour.
                                wordtoSpan.setSpan(new UnderlineColorSpan(Color.BLACK), 0,
                                        verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Night mode maps each highlight colour to a darker counterpart
                                switch (verseStyles2[d]) {
                                    case "#FFC1C1":
                                        currentColor = Color.parseColor(darkRed);
                                        break;
                                    case "#FF8C69":
                                        currentColor = Color.parseColor(darkCoral);
                                        break;
                                    case "#6fb2e2":
                                        currentColor = Color.parseColor(darkSlate);
                                        break;

                                    case "#ffbdd4":
                                        currentColor = Color.parseColor(darkMaroon);
                                        break;

                                    case "#EEDC82":
                                        currentColor = Color.parseColor(darkYellow);
                                        break;

                                    case "#c1c1ee":
                                        currentColor = Color.parseColor(darkIndigo);
                                        break;
                                    case "#c2d0e7":
                                        currentColor = Color.parseColor(steelBlue);
                                        break;
                                    case "#ceb599":
                                        currentColor = Color.parseColor(darkTan);
                                        break;
                                    case "#FFA54F":
                                        currentColor = Color.parseColor(darkOrange);
                                        break;
                                    case "#BC8F8F":
                                        currentColor = Color.parseColor(darkRose);
                                        break;
                                    case "#80f032e6":

                                        currentColor = Color.parseColor(darkPlum);
                                        break;
                                    case "#B3C95A":
                                        currentColor = Color.parseColor(darkOlive);
                                        break;
                                }
                            }
                            // The background span covers the whole row text.
                            wordtoSpan.setSpan(new BackgroundColorSpan(currentColor), 0,
                                    verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Text size in sp from AdManager.fontSize.
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        AdManager.fontSize);
                holder.verseText.setText(wordtoSpan);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Checked rows get an underline and a fixed accent text colour.
            if (lastBook != position) {
                if (checkedVerses.get(position) == true) {
                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));
                    if (AdManager.fontColor == 0) {
                        // In day mode a white background span is added over any highlight span on
                        // the checked row.
                        wordtoSpan.setSpan(new BackgroundColorSpan(Color.WHITE), 0,
                                verseBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ArrayList<String> verses2 = new ArrayList<String>();
                        ArrayList<String> versesColor = new ArrayList<String>();
                        try {
                            ArrayList<ArrayList<String>> highlight = dbHelper.getHighlights();

                            for (int i = 0; i < highlight.size(); ++i) {
                                verses2.add(highlight.get(i).get(0));
                                versesColor.add(highlight.get(i).get(1));
                            }
                            // In night mode the white span is added only when a stored highlight,
                            // with double spaces collapsed, equals the row text plus a newline.
                            String verseVal = wordtoSpan + "\n";
                            for (int f = 0; f < verses2.size(); ++f) {
                                String verseVal1 = verses2.get(f);
                                verseVal1 = verseVal1.replace("  ", " ");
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
                // setText keeps a copy of a Spanned text, so spans added after the first setText
                // show only after this second call.
                holder.verseText.setText(wordtoSpan);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
   	    /**
   	     * Inflates R.layout.verselayout and fills the holder fields; viewType is not read, so both
   	     * view types get the same row. The verse typeface follows AdManager.fontStyle, with the
   	     * default font for a null or unknown name.
   	     */
   	    @Override
   	    public VerseViewHolder onCreateViewHolder( final ViewGroup parent,final int viewType) {
   	          // Inflate the custom layout
   	          View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verselayout, parent, false);

   	          // Return a new holder instance
   	          VerseViewHolder viewHolder = new VerseViewHolder(itemView);

   		   try {

   		     viewHolder.badgeLayout =
   		    itemView.findViewById(R.id.badapterlayout);


   		       viewHolder.verseText = itemView.findViewById(R.id.Versetxt);
   		   
   		     if (AdManager.fontStyle != null	&& AdManager.fontStyle.equalsIgnoreCase("defaultfont")) {
   				viewHolder.verseText.setTypeface(AdManager.myriadProTypeface);
   			} else if (AdManager.fontStyle != null	&& AdManager.fontStyle.equalsIgnoreCase("Playfair")) {
   				viewHolder.verseText.setTypeface(AdManager.playfairTypeface);
   			} else if (AdManager.fontStyle != null	&& AdManager.fontStyle.equalsIgnoreCase("Lobster")) {
   				viewHolder.verseText.setTypeface(AdManager.lobsterTypeface);
   			} else if (AdManager.fontStyle != null	&& AdManager.fontStyle.equalsIgnoreCase("robotosans")) {
   				viewHolder.verseText.setTypeface(AdManager.robotoSlabTypeface);
   			} else if (AdManager.fontStyle != null	&& AdManager.fontStyle.equalsIgnoreCase("gentium")) {
   				viewHolder.verseText.setTypeface(AdManager.genBasTypeface);
   			} else {
   				viewHolder.verseText.setTypeface(AdManager.myriadProTypeface);
   			}



   		      viewHolder.bookmarkIcon = itemView.findViewById(R.id.bookmarkimg);
              viewHolder.iconHighlight = itemView.findViewById(R.id.notesimg);


   		   } catch (Exception ex) {
   				
   				ex.printStackTrace();
   			}

   	          return viewHolder;
   	 }
   	

        // alternating row types: 0 for even rows, 2 for odd rows
        @Override
        public int getItemViewType(int position){
   	    	 // The two types only separate the recycling pools; onCreateViewHolder builds the same
   	    	 // row for both.
   	    	 return ((position % 2) * 2);
   	    }

   /**
    * Toggles a bookmark on the whole current chapter, toasts the database's message and passes it
    * to refreshAfterBookmark, which rebuilds the pager when the message is "Added to Bookmark".
    */
   public void showVerse()
   		{
   			 String versetxt = null;
   			try {

   		     if (viewPager != null) {
   	   	     
   	              int currentItem = viewPager.getCurrentItem() + 1; // pager pages are zero-based, chapters start at 1
   	  			
   	  			versetxt = dbHelper.toggleChapterBookmark(bookIndex,currentItem,0);
   	   	   	    Toast.makeText(getApplicationContext(), versetxt, Toast.LENGTH_LONG).show();

   	         }
   	   
   			} catch (Exception e) {
   	    		e.printStackTrace();
   	    	}
   	    	
   	    	try {

   	    			refreshAfterBookmark(versetxt);
   	
   			} catch (Exception e) {
   	    		e.printStackTrace();
   	    	}
   		
   	}
   	    
   
    /**
     * get returns false for an absent row, so an absent row is checked and a present one is
     * removed.
     */
    public void toggleChecked(int position) {
   	 
   	 // This reads and flips the static BibleDetailActivity.checkedVerses.
   	 try { setVerseSelected(position, !checkedVerses.get(position));


           } catch (Exception e) {
      	    e.printStackTrace();
      	}
    }
    
    
    
    /**
     * Number of checked rows in the shared map; the map is static, so this counts across all
     * pages.
     */
    public int selectedCount() {
   	    return BibleDetailActivity.checkedVerses.size();
   	}
    
    /**
     * Toggles the tapped row and refreshes only that row.
     */
    @SuppressLint("StringFormatMatches")
    public  void onVerseTapped(int position) {
   		try {

   	    	toggleVerseSelected(position);

          } catch (Exception e) {
       	    e.printStackTrace();
       	}
   	}
    
    /**
     * Replaces the static BibleDetailActivity.checkedVerses with an empty map.
     */
    public void resetChecked() {
   	 try {
   	
   	  checkedVerses = new SparseBooleanArray(); } catch (Exception e) {
         	    e.printStackTrace();
         	}
   	 }
    
    
    /**
     * Adds the row to or removes it from the shared map, then rebinds that row so its checked look
     * updates.
     */
    public void toggleVerseSelected(int position) {
   		// Check if the verse is already selected
   		boolean isSelected = BibleDetailActivity.checkedVerses.get(position, false);
   	
   		// Toggle the selected state
   		if (isSelected) {
   			// Deselect the verse
   			BibleDetailActivity.checkedVerses.delete(position);
   		} else {
   			// Select the verse
   			BibleDetailActivity.checkedVerses.put(position, true);
   		}
   	
   		// Refresh the changed row
   		notifyItemChanged(position);
   	}

        /**
         * Redraws the shown list after the selection was reset.
         */
        public void refreshVerses() {
            notifyDataSetChanged();
        }
    }

    /**
     * Vertical list layout whose smooth scroll brings the target row to the top of the list rather
     * than just into view.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller =
                    new PositionSmoothScroller(recyclerView.getContext());
            // The target position is set on the scroller before it starts.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Scroller that takes its direction from the layout manager and snaps the target row to
         * the start.
         */
        private class PositionSmoothScroller extends LinearSmoothScroller {
            public PositionSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // LinearLayoutManager supplies the direction to the target, so the scroller knows
                // whether to move up or down.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the row's top with the list's top once it is reached.
                return SNAP_TO_START;
            }
        }
    }

/**
 * One page per chapter of the current book, each a RecyclerView with its own VerseAdapter built
 * from the database when the page is created. The constructor also sets the activity's
 * chapterNumber, the row that selectWhenBuilt checks.
 */
public class ChapterPagerAdapter extends PagerAdapter {
		 
		private Context context;
	
		private LayoutInflater inflater;
		private int pageCount;

		int startIndex;
		ArrayList<String> verseTexts = new ArrayList<String>();
		ArrayList<String> versionNames = new ArrayList<String>();
		ArrayList<ArrayList<String>> allVerses = null;
		ArrayList<String> allTitles = null;
		 
		private ArrayList<String> names;
		int scrollPending;
				
		/**
		 * bookNames is the bookmarked-verse list for the rows, bookId the 1-based start chapter,
		 * chapterId the row to select, allVerses the highlights and allTitles the note texts.
		 */
		public ChapterPagerAdapter(Context context, int pageCount, ArrayList<String> chapterVerses, ArrayList<String> chapterNames, ArrayList<String> bookNames, int bookId, int chapterId,int scrollPending,ArrayList<ArrayList<String>> allVerses, ArrayList<String> allTitles) {
			try {

			this.context = context;
			this.pageCount = pageCount;
			this.names = bookNames;
			this.startIndex = bookId;
			// Written to the activity, so the newest adapter decides which row gets selected.
			BibleDetailActivity.this.chapterNumber = chapterId;
				this.scrollPending= scrollPending;
				this.allVerses = allVerses;
			    this.allTitles = allTitles;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				AnimationUtils.loadAnimation(context, R.anim.fab_open);
				AnimationUtils.loadAnimation(context, R.anim.fab_close);

			   verseTexts = new ArrayList<String>();
			    versionNames = new ArrayList<String>();
			    
			} catch (Exception ex) {
				
				ex.printStackTrace();
			}
		}
		

		@Override
		public int getCount() {
			try {

			return pageCount;
			
		} catch (Exception ex) {
		    
		    return 0;
		}
			 
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
		 * keeping them.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		/**
		 * Stored as the page's tag; holds the page's verse list.
		 */
		class PageHolder { 
			RecyclerView recyclerView; 
		 }
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Inflate the layout for each page
	            View page = inflater.inflate(R.layout.bibledetail_viewpager_adapter, container, false);
	            
	            final PageHolder holder = new PageHolder();
	            
	            holder.recyclerView = page.findViewById(R.id.listView);

		        page.setTag(holder);
		        
			// Page index 0 is chapter 1.
			int chapterIndex = position + 1;
			Cursor bibleCursor = dbHelper.getBibleVerses(bookIndex,chapterIndex, -1);
			
			 // New lists per page, so each page's adapter gets its own verse data.
			 verseTexts = new ArrayList<String>();
		    versionNames = new ArrayList<String>();
			if (bibleCursor.moveToFirst()) {
		        do {
		        	
		        	String res = bibleCursor.getString(bibleCursor.getColumnIndex("TB")).replace("<br>","");
		    	    
		    	    verseTexts.add(res);
		    	    
		    	    
		    	    String vers = bibleCursor.getString(bibleCursor.getColumnIndex("Version")).replace("<br>","");
		    	    
		    	    versionNames.add(vers);
		        } while (bibleCursor.moveToNext());
		    }
			
			// Closed once the texts are copied into the lists.
			bibleCursor.close();
			if (AdManager.fontColor == 1) {
				holder.recyclerView
						.setBackgroundColor(Color.parseColor("#000000"));
			}else if (AdManager.fontColor == 0) {
				holder.recyclerView
						.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			holder.recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getApplicationContext()));
			// The new adapter replaces the static verseAdapter and, through its constructor,
			// empties checkedVerses.
			verseAdapter = new VerseAdapter(context,verseTexts , names,versionNames,chapterIndex,startIndex,chapterNumber,holder.recyclerView,scrollPending,verseAdapter,allVerses,allTitles);
			holder.recyclerView.setAdapter(verseAdapter);
			
			
			
			SharedPreferences pagerprefs = PreferenceManager	.getDefaultSharedPreferences(BibleDetailActivity.this);

				// pagerLastPosition defaults to 0; the refresh methods set it to -1 so no page
				// matches.
				int viewpos = pagerprefs.getInt("pagerLastPosition", 0);

				if (viewpos == position){

				
				try {

					// scrollPending 1 comes from loadBible; clearing it after the first match
					// keeps other pages from selecting again.
					if (scrollPending == 1){
						selectWhenBuilt(verseAdapter, holder.recyclerView);

						scrollPending = 0;
					}

				}catch (Exception ex) {

					ex.printStackTrace();

				}
				}

			
			// Verse-of-the-day start: the first page built selects chapterNumber and the flag then
			// clears, so later pages do not.
			if(pendingFlag) {

				try {
					verseAdapter.resetChecked();
					selectWhenBuilt(verseAdapter, holder.recyclerView);

					pendingFlag = false;
				}catch (Exception ex) {

					ex.printStackTrace();

				}
			}

			// The page must be added to the container before it is returned; isViewFromObject then
			// matches it by identity.
			container.addView(page);

	            return page;
	        } catch (Exception ex) {
				
				ex.printStackTrace();
			}
			// On failure the container itself is returned as the page key.
			return container;
		  
		}

		/**
		 * Checks and scrolls to the verse at chapterNumber once the pager has built the pages next
		 * to this one, since each new VerseAdapter starts the checked verses afresh. A chapterNumber
		 * below 0 means no verse is selected.
		 */
		private void selectWhenBuilt(final VerseAdapter adapter, final RecyclerView list) {
			if (chapterNumber < 0) return;
			// post queues the work on the main thread to run after the current pass.
			list.post(new Runnable() {
				@Override
				public void run() {
					try {
						adapter.toggleChecked(chapterNumber);
						adapter.notifyDataSetChanged();
						// The smooth scroller snaps to start, so the verse ends at the top of the
						// list.
						list.smoothScrollToPosition(chapterNumber);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}

		/**
		 * Removes the page view the pager no longer keeps.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}	

}
