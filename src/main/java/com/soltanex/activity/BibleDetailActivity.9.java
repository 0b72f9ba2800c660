package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import com.soltanex.filipinobible.R;
import java.util.ArrayList;

@SuppressLint("NewApi") 
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private Cursor chapterCursor, verseCursor;
    TextToSpeech tts;
    ImageButton imgbtnClose;
    String bigChapterName;
    int chapterCount;
   
    private DrawerLayout drawerLayout;
    ListView drawerList;
    androidx.appcompat.app.b_2 drawerToggle;
    
    public int selectedVerse2;
    
    ToggleButton notesToggle;
   
    Boolean pendingFlag;

    String[] bookNames2,bookNames3;
    private BibleDatabase dbHelper;
	String currentTitle;
	int scrollPending;
	
    private ProgressBar progressBar;
    int chapterNumber,oldPosition;
    private int bookIndex, chapterId;
    public static SparseBooleanArray checkedVerses;
    public static VerseAdapter verseAdapter;
    
    ViewPager viewPager;
    ImageView backgroundImage;
    
    final class UnderlineColorSpan  extends CharacterStyle implements
    UpdateAppearance{
        private final int color;

        public UnderlineColorSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            try {
                // colored underline through the hidden TextPaint method; plain underline if unavailable
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(ds, color, 10f);

            } catch (Exception e) {
                ds.setUnderlineText(true);
            }
        }

    }
   
    
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
            smoothScroller.c(position);
            startSmoothScroll(smoothScroller);
        }

        private class PositionSmoothScroller extends LinearSmoothScroller {
            public PositionSmoothScroller(Context context) {
                super(context);
            }
        

            /**
             * The scroll direction comes from the enclosing layout manager, which knows the
             * current first visible position.
             */
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            /**
             * SNAP_TO_START aligns the target row with the top of the list instead of stopping as
             * soon as it comes into view.
             */
            @Override
            protected int j() {
                return SNAP_TO_START;
            }
        }
    }
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
   	 
   	 ArrayList<ArrayList<String>> chapterVerses = null;
   	 ArrayList<String> verseLabels2;
   	 Context context;
   	SparseBooleanArray checkedVerses;
   	ArrayList<String> verseNumbers;
   	ArrayList<String> bookmarkedVerses;

   	    @Override
   	    public VerseViewHolder onCreateViewHolder( final ViewGroup parent,final int viewType) {
   	          // Inflate the custom layout
   	          View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verselayout, parent, false);

   	          // Return a new holder instance
   	          VerseViewHolder viewHolder = new VerseViewHolder(contactView);

   		   // If any lookup here throws, the holder is still returned and the fields not yet
   		   // assigned stay null.
   		   try {

   		     viewHolder.rowLayout =
   		    contactView.findViewById(R.id.badapterlayout);


   		       viewHolder.verseText = (TextView) contactView.findViewById(R.id.Versetxt);
   		   
   		     // The style name is matched case-insensitively; a null or unknown name falls back to
   		     // the Myriad Pro typeface.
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



   		      viewHolder.bookmarkIcon = (ImageView) contactView.findViewById(R.id.bookmarkimg);
              viewHolder.notesIcon = (ImageView) contactView.findViewById(R.id.notesimg);


   		   } catch (Exception ex) {
   				
   				ex.printStackTrace();
   			}

   	          return viewHolder;
   	 }
   	

        // alternating row types: 0 for even rows, 2 for odd rows
        @Override
        public int getItemViewType(int position){
   	    	 return ((position % 2) * 2);
   	    }

   public class VerseViewHolder extends RecyclerView.ViewHolder {

           TextView verseText;
           ImageView bookmarkIcon,notesIcon;
           RelativeLayout rowLayout;
           
           public VerseViewHolder(View itemView) {
   		super(itemView);
   	}
       }
    
   public void showVerse()
   		{
   			 String versetxt = null;
   			try {

   		     if (viewPager != null) {
   	   	     
   	              int currentItem = viewPager.getCurrentItem() + 1; // pager pages are zero-based, chapters start at 1
   	  			
   	  			versetxt = dbHelper.getVerseText(bookIndex,currentItem,0);
   	   	   	    Toast.makeText(getApplicationContext(), versetxt, Toast.LENGTH_LONG).show();

   	         }
   	   
   			} catch (Exception e) {
   	    		e.printStackTrace();
   	    	}
   	    	
   	    	// refreshAfterBookmark still runs when there is no pager or the lookup failed,
   	    	// receiving a null versetxt.
   	    	try {

   	    			refreshAfterBookmark(versetxt);
   	
   			} catch (Exception e) {
   	    		e.printStackTrace();
   	    	}
   		
   	}
   	    
   
    public void toggleChecked(int position) {
   	 
   	 // This reads and flips this adapter's own checkedVerses field, not the static
   	 // BibleDetailActivity.checkedVerses.
   	 try { setVerseSelected(position, !checkedVerses.get(position));


           } catch (Exception e) {
      	    e.printStackTrace();
      	}
    }
    
    
    
    /**
     * The size counts only selected verses because toggleVerseSelected deletes an entry on
     * deselect instead of storing false.
     */
    public int selectedCount() {
   	    return BibleDetailActivity.checkedVerses.size();
   	}
    
    @SuppressLint("StringFormatMatches")
    public  void onVerseTapped(int position) {
   		try {

   	    	toggleVerseSelected(position);

          } catch (Exception e) {
       	    e.printStackTrace();
       	}
   	}
    
    /**
     * Only this adapter's map is replaced; the static BibleDetailActivity.checkedVerses keeps its
     * entries.
     */
    public void resetChecked() {
   	 try {
   	
   	  checkedVerses = new SparseBooleanArray(); } catch (Exception e) {
         	    e.printStackTrace();
         	}
   	 }
    
    
    /**
     * This works on the static map, shared by every page and adapter.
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
   		c(position);
   	}
   	}
    
    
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
				
		public ChapterPagerAdapter(Context context, int pageCount, ArrayList<ArrayList<String>> chapterVerses, ArrayList<ArrayList<String>> chapterNames, ArrayList<String> bookNames, int bookId, int chapterId,int scrollPending,ArrayList<ArrayList<String>> allVerses, ArrayList<String> allTitles) {
			try {

			this.context = context;
			this.pageCount = pageCount;
			this.names = bookNames;
			this.startIndex = bookId;
			// This writes the activity's chapterNumber, which below serves as the row position to
			// select and scroll to.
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

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
			// notifyDataSetChanged, so each page reloads its verses from the database instead of
			// reusing a stale view.
			return POSITION_NONE;
		}
		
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
		        
			// Pager positions start at 0 and chapters at 1, so position 0 loads chapter 1.
			int chapterIndex = position + 1;
			Cursor bibleCursor = dbHelper.getChapterVerses(bookIndex,chapterIndex, -1);
			
			 verseTexts = new ArrayList<String>();
		    versionNames = new ArrayList<String>();
			// An empty cursor leaves both lists empty and the page shows no verses.
			if (bibleCursor.moveToFirst()) {
		        do {
		        	
		        	// "<br>" markup is removed from both the verse text and the version name
		        	// before display.
		        	String res = bibleCursor.getString(bibleCursor.getColumnIndex("TB")).replace("<br>","");
		    	    
		    	    verseTexts.add(res);
		    	    
		    	    
		    	    String vers = bibleCursor.getString(bibleCursor.getColumnIndex("Version")).replace("<br>","");
		    	    
		    	    versionNames.add(vers);
		        } while (bibleCursor.moveToNext());
		    }
			
			// fontColor 1 gives a black background and 0 a white one; any other value keeps the
			// layout's own background.
			if (AdManager.fontColor == 1) {
				holder.recyclerView
						.setBackgroundColor(Color.parseColor("#000000"));
			}else if (AdManager.fontColor == 0) {
				holder.recyclerView
						.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			holder.recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getApplicationContext()));
			// The static verseAdapter is overwritten by every page built, so it holds the adapter
			// of the most recently built page, not necessarily the one on screen.
			verseAdapter = new VerseAdapter(context,verseTexts , names,versionNames,chapterIndex,startIndex,chapterNumber,holder.recyclerView,scrollPending,verseAdapter,allVerses,allTitles);
			holder.recyclerView.setAdapter(verseAdapter);
			
			
			
			SharedPreferences pagerprefs = PreferenceManager	.getDefaultSharedPreferences(BibleDetailActivity.this);

				int viewpos = pagerprefs.getInt("pagerLastPosition", 0);

				// Only the page at the saved "pagerLastPosition" (0 if never saved) applies the
				// pending selection and scroll; the adapter's scrollPending is then cleared so
				// later pages skip it.
				if (viewpos == position){

				
				try {

					if (scrollPending == 1){
						verseAdapter.toggleChecked(chapterNumber);
						holder.recyclerView.h(chapterNumber);

						scrollPending = 0;
					}

				}catch (Exception ex) {

					ex.printStackTrace();

				}
				}

			
			// pendingFlag is unboxed here, so it must be set before the first page is built; it is
			// cleared after one page uses it.
			if(pendingFlag) {

				try {
					// The selection is cleared first so that only the verse at chapterNumber ends
					// up selected.
					verseAdapter.resetChecked();
					verseAdapter.toggleChecked(chapterNumber);
					verseAdapter.c();
					holder.recyclerView.h(chapterNumber);

					pendingFlag = false;
				}catch (Exception ex) {

					ex.printStackTrace();

				}
			}

			container.addView(page);

	            return page;
	        } catch (Exception ex) {
				
				ex.printStackTrace();
			}
			return container;
		  
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}	




private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
		// The drawer is closed before the new book loads, so the book list does not stay over the
		// text.
		if (drawerLayout.e(Gravity.LEFT))
			drawerLayout.a(Gravity.LEFT);

		
		// -1 clears any verse chosen earlier, so the new book opens without one.
		selectedVerse2 = -1;	

		
		
		// Drawer rows start at 0 and book indexes at 1.
		loadBook(position+1);
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
}

	}
