/*
 * Shows a reading plan in progress: the day-by-day chapter lists and dates arrive as intent
 * extras, each plan day gets one ViewPager page, and a day grid, a plan date range, a daily
 * reminder switch with time picker and a banner ad surround it. onCreate reads preferences and
 * extras, picks today's plan day through computeDayOfPlan, stores it in pagerPosition and builds
 * PlanPagerAdapter. Each page the pager inflates rebinds the activity's shared view fields and
 * calls loadPlanContent, which sets the plan labels and dayCount and hands off to updateProgress
 * to fill the chapter grid or list. Tapping a chapter goes through openPlanChapter and
 * openPlanDetail to ReadingPlanDetailsPage. The preferences "readingnotify",
 * "readingplannotificationtime", "planstart" and "planstartdate" hold the reminder and plan-start
 * state.
 */
package com.soltanex.ReadingPlans;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltanex.activity.ExpandableHeightGridView;
import com.soltanex.activity.ReadingPlanDetailsPage;
import com.soltanex.filipinobible.R;
import com.soltanex.notification.NotificationHelper;
import com.soltanex.notification.ReadingPlanNotificationReceiver;

import app.adapter.ChapterAdapter;
import app.bible.ads.AdManager;

import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ReadingPlanDetails1 extends AppCompatActivity {
	/**
	 * The chapter grid and list, like percentText, stopText, planText and dayCountText, are
	 * reassigned in PlanPagerAdapter.instantiateItem, so they refer to the views of whichever page
	 * was inflated most recently, not necessarily the visible one.
	 */
	ExpandableHeightGridView chapterGrid;
	ListView chapterList;
	ReadingPlanChapterAdapter gridAdapter;
	public TextView titleText;
	public TextView planNameText;
	public TextView planDateText;
	public TextView dayCountText;
	public TextView percentText;
	public TextView stopText;
	public TextView planText;
	public TextView timingText;
	

	ViewPager viewPager;
	PlanPagerAdapter pagerAdapter;
	
	String planType;

	/**
	 * viewPagerLayout, prevLayout and nextLayout are rebound per page; loginHomeLayout1 is
	 * disabled while the notification panel is open and re-enabled when it closes.
	 */
	RelativeLayout viewPagerLayout,loginHomeLayout1, loginHomeLayout2,prevLayout, nextLayout;
	RelativeLayout dayLayout;
	LinearLayout notificationLayout;
	ImageView planImage;
	View notifyLayout;
	/**
	 * Filled from the clock in onCreate and used only as the initial hour and minute of the time
	 * picker.
	 */
	private int hourOfDay, minuteOfHour;
	/**
	 * Zero-based index of the plan day to show. onCreate sets it from computeDayOfPlan,
	 * instantiateItem overwrites it with the page being built, and a grid pick sets it before the
	 * pager moves.
	 */
	public int pagerPosition;
	public String[] bookNames;
	/**
	 * Plan length in days, set by loadPlanContent for each recognised plan type; it stays 0 until
	 * then, which is the value onCreate passes into the adapter constructor.
	 */
	int dayCount = 0;
	int currentDay;
	/**
	 * One date string per plan day in "d/M/yyyy" form, as onCreate parses the last entry with that
	 * pattern; index i belongs to pager page i.
	 */
	ArrayList<String> dates;
	/**
	 * Outer list has one entry per plan day; each inner entry is a "Book~chapter" string that
	 * openPlanChapter splits on "~".
	 */
	ArrayList<ArrayList<String>> chapters = null;
	ToggleButton toggleButton;
	LinearLayout notificationView;
	LinearLayout  adContainer = null;
	AdView publisherAdView;
	AdView adView;
	private ProgressBar progressBar;
	Button setTimeButton;
	View gridContainer;
	IMBannerView bannerView;
	// Timer
	View.OnClickListener toggleListener = new View.OnClickListener() {
	

		@Override		

		public void onClick(View v) {

			// The same listener could be attached elsewhere, so only the reading plan toggle is
			// handled; other view ids do nothing.
			if (v.getId() == R.id.readingplantimeTgleBtn) {

				try {

					boolean on = ((ToggleButton) v).isChecked();

					// fontColor 1 selects the dark theme used throughout this activity; any other
					// value gives the light background.
					if (AdManager.fontColor ==1) {
						notificationView.setBackgroundColor(Color.BLACK);
					}else{
						notificationView.setBackgroundColor(Color.WHITE);
					}		

					// The checked state is saved as "readingnotify" right away, and onCreate reads
					// it back to restore both the toggle and the visibility of the timing text on
					// the next launch.
					if (on) {
						timingText.setVisibility(View.VISIBLE);
						notifyLayout.setVisibility(View.VISIBLE);
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext()).edit();
						editor.putBoolean("readingnotify", true);
						editor.commit();
						onResume();

					} else {
						timingText.setVisibility(View.GONE);
						notifyLayout.setVisibility(View.GONE);
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext()).edit();
						editor.putBoolean("readingnotify", false);
						editor.commit();
						onResume();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Builds the "HH:mm" string stored as the reminder time, zero-padding both fields, so hour 6
	 * and minute 5 become "06:05" and hour 18 with minute 30 becomes "18:30".
	 */
	private String formatTime( int hourOfDay,int minuteOfHour){
		String aTime = null;
		String bTime = null;
		try {
			String Hours = String.format("%02d", hourOfDay);
			String Minutes = String.format("%02d", minuteOfHour);
			// Each padded string is itself used as the format pattern; with no format specifiers
			// in "06", the extra argument is ignored and the padded text comes back unchanged.
			aTime = String.format(Hours,hourOfDay);
			bTime = String.format(Minutes,minuteOfHour);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aTime+":"+bTime;
	}

	/**
	 * Fills the day-jump grid with count cells through ChapterAdapter and wires a click on a cell
	 * to close the container and move the pager to that day. Any failure finding the views is
	 * printed and the grid is left as it was.
	 */
	private void showGrid(final View container,
			int count,
						  int currentDay) {
		try {
			GridView gridView = findViewById(R.id.grid_view);
			TextView text = findViewById(R.id.goto_day);
			LinearLayout	gridViewLayout = findViewById(R.id.GridviewLlyout);
			if(AdManager.fontColor ==1){
				gridViewLayout.setBackgroundColor(Color.BLACK);
			}
			else{
				gridViewLayout.setBackgroundColor(Color.WHITE);
			}

			gridView.setAdapter(new ChapterAdapter(ReadingPlanDetails1.this,
					count, currentDay));

			// Jump to the day picked in the grid
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View v,
										int position, long id) {
					try {
						

						// Picking the day already on screen only closes the grid, so the progress
						// views are not rebuilt needlessly.
						if (viewPager.getCurrentItem() == position) {
					
							container.setVisibility(View.GONE);
						} else {
							container.setVisibility(View.GONE);
							// pagerPosition must be updated before setCurrentItem, because any
							// page the pager inflates for the move calls loadPlanContent, which
							// reads pagerPosition.
							pagerPosition = position;
							updateProgress(chapters,
									pagerPosition,
									dayCount);
							viewPager.setCurrentItem(pagerPosition);
						

						}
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
	 * Opens the chapter at index position in pages, whose entries look like "Genesis~3": the part
	 * before "~" is the book, the part after is the chapter. The progress bar is hidden in finally
	 * whether or not the detail screen started, and an out-of-range position is caught and
	 * printed.
	 */
	public void openPlanChapter(String pagePart, ArrayList<String> pages,
			int position) {
		try {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}

		
			
			String pagePart1[] = pages.get(position).split("~");

	
			
			String bookName = pagePart1[0];
			
			String chapName = null;
			// An empty book name or the literal text "null" (any case) means the entry has no
			// book, so nothing is opened.
			if (bookName != null && !bookName.equalsIgnoreCase("")
					&& !bookName.equalsIgnoreCase("null")) {

				// An entry without "~" yields a one-element array; chapName then stays null and no
				// chapter position is sent.
				if (pagePart1.length > 1) {
					chapName = pagePart1[1];
				}

	

				openPlanDetail(bookName, chapName, pages, position);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the book name to its position in bookNames and starts ReadingPlanDetailsPage with
	 * the plan title, the whole day's chapter list, the chosen index, the date and the one-based
	 * day of the visible page.
	 */
	private void openPlanDetail(String bookName,
			String chapName, ArrayList<String> bookChapter,int position) {

		if (bookName != null && !bookName.equalsIgnoreCase("")
				&& !bookName.equalsIgnoreCase("null")) {


			String validBook = null;

			// Matching ignores case and yields a one-based index as text, so the second name in
			// the array gives "2". If no name matches, "Bindex" is sent as null; if several match,
			// the last one wins because the loop never stops early.
			for (int i = 0; i < bookNames.length; i++) {
				if (bookNames[i].equalsIgnoreCase(bookName)) {
					validBook = String.valueOf(i + 1);
				

				}

			}

			Intent detailPageIntent = new Intent(
					getApplicationContext(),
					ReadingPlanDetailsPage.class);

			Bundle b = new Bundle();

			b.putString("Bindex", validBook);
			String planTitle = titleText.getText().toString();
			planTitle.split(" ");
			String planName = planNameText.getText().toString();
			b.putString("readingplantitle", planTitle);			
			b.putInt("readingplanselectbookpos", position);
			// The date comes from the page the pager currently shows, not from pagerPosition,
			// since instantiateItem may have moved pagerPosition to a neighbouring page.
			b.putString("Bdate", dates.get(viewPager.getCurrentItem()));

			if (chapName != null) {
				// A chapter part that is not a whole number throws NumberFormatException here; it
				// propagates to openPlanChapter's catch and the screen is not opened.
				b.putInt("Bspos", Integer.parseInt(chapName));
			}

			b.putInt("flag_verse", -1);
			// intent to bookchapter
			detailPageIntent.putExtra("detailpagebookschap", bookChapter);
			b.putInt("currentDay",viewPager.getCurrentItem() + 1);
			// invoke detailspage
			startActivity(detailPageIntent.putExtras(b));
			if (progressBar.getVisibility() == View.VISIBLE) {

				progressBar.setVisibility(View.GONE);
			}



		}
	}
	
	/**
	 * current is the zero-based pager index and planDayCount is the plan length. currentDay becomes
	 * current + 1. dates must hold at least that many entries; the lookup sits outside the try, so
	 * a short list throws to the caller.
	 */
	private void updateProgress(ArrayList<ArrayList<String>> chapterArray,
			int current, int planDayCount) {
	
		currentDay = current + 1;
		dayCountText.setText(getResources().getString(R.string.Day)+ "  " + (currentDay));
		String date = dates.get(currentDay - 1);
		
		try {
			
			double dblCurr = Integer.parseInt(String.valueOf(currentDay));
			
			double dblTotal = planDayCount;
			
			double percent = (dblCurr * 100);

			long roundedPercent = 0;
			try {
				roundedPercent = Math.round(percent);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		
			percent = (double)roundedPercent;
		
			percent = percent / dblTotal;
		
		
			// The label shows the one-based day over the plan length, so zero-based position 2 in
			// a 50-day plan reads "3 / 50" followed by the "days completed" text.
			percentText.setText((currentDay) +" / " + planDayCount+" "+getResources().getString(R.string.Dayscompleted));

			chapterGrid.setExpanded(true);
			// A new adapter is made on every call, so each day switch rebuilds the chapter views
			// from chapterArray at index current.
			gridAdapter = new ReadingPlanChapterAdapter(this, chapterArray, current, planDayCount,bookNames);
			gridAdapter.notifyDataSetChanged();


			// A day with exactly one entry in the adapter's string list is shown in the list view,
			// and anything else in the expanded grid; the unused view is hidden so only one of the
			// two is ever visible.
			if (gridAdapter.string.size() == 1) {

				chapterGrid.setVisibility(View.GONE);
				chapterList.setVisibility(View.VISIBLE);
				chapterList.setAdapter(gridAdapter);

			} else {
				chapterGrid.setVisibility(View.VISIBLE);
				chapterList.setVisibility(View.GONE);
				chapterGrid.setAdapter(gridAdapter);

			}
		
		} catch (Exception e) {

			e.printStackTrace();
		}
		
	}

	
	/**
	 * Turns an English "d MMM yyyy" string into day, localized month name and year separated by
	 * spaces, so "Mar" is replaced by the R.string.March text. An abbreviation outside the twelve
	 * listed returns null, fewer than three space-separated parts throw
	 * ArrayIndexOutOfBoundsException, and null input throws NullPointerException.
	 */
	private String formatDate(String dateString){
		
		
		String splitParts[] = dateString.split(" ");
		String month = splitParts[1];
		String formattedDate = null;
		if (month.equals("Jan")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.January)+ " " + splitParts[2];
	
		} else if (month.equals("Feb")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.February)+ " " + splitParts[2];
	
		} else if (month.equals("Mar")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.March)+ " " + splitParts[2];
	
		} else if (month.equals("Apr")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.April)+ " " + splitParts[2];
	
		} else if (month.equals("May")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.May)+ " " + splitParts[2];
	
		} else if (month.equals("Jun")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.June)+ " " + splitParts[2];
	
		} else if (month.equals("Jul")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.July)+ " " + splitParts[2];
	
		} else if (month.equals("Aug")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.August)+ " " + splitParts[2];
	
		} else if (month.equals("Sep")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.September)+ " " + splitParts[2];
	
		} else if (month.equals("Oct")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.October)+ " " + splitParts[2];
	
		} else if (month.equals("Nov")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.November)+ " " + splitParts[2];
	
		}else if (month.equals("Dec")) {
			
			formattedDate = splitParts[0] + " " + getResources().getString(R.string.December)+ " " + splitParts[2];
	
		}
		
		return formattedDate;


		
	}
	
	/**
	 * Supplies one page per plan day; each page inflates reading_plan_listview_layout and reuses
	 * the outer activity's fields and helpers rather than keeping its own views.
	 */
	public class PlanPagerAdapter extends PagerAdapter {

		Context context;
		LayoutInflater inflater;
		ArrayList<ArrayList<String>> chapterArray = null;

		/**
		 * position must be a valid index into chapterArray, otherwise the get below throws, for
		 * example with an empty list and position 0. The currentDay and bookNames arguments are
		 * not stored.
		 */
		public PlanPagerAdapter(Context context,
				ArrayList<ArrayList<String>> chapterArray, int position, int currentDay,String bookNames[]) {
			this.context = context;
			this.chapterArray = chapterArray;

			ArrayList<String> dayChapters = this.chapterArray.get(position);

		

		}

		@Override
		public int getCount() {
			// The page count equals the number of day lists passed in, so the extras' chapter list
			// alone decides how many days can be swiped.
			return this.chapterArray.size();

		}

	
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Rebinds the shared view fields to this newly inflated page before anything reads
			// them; loadPlanContent and the click listeners below write into these views.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(
					R.layout.reading_plan_listview_layout, container, false);
			try {
				chapterGrid = itemView
						.findViewById(R.id.listview);
				
				chapterList = itemView
						.findViewById(R.id.listview1);
				percentText = itemView
						.findViewById(R.id.tv_percentage);
				stopText = itemView.findViewById(R.id.btn_stop);
				planText = itemView.findViewById(R.id.btn_plan);
				prevLayout = itemView
						.findViewById(R.id.prev_rlayout);
				nextLayout = itemView
						.findViewById(R.id.next_rlayout);
				dayLayout = itemView
						.findViewById(R.id.layoutDay);
				viewPagerLayout =itemView.findViewById(R.id.viewpagerlayout);


				dayCountText = itemView
						.findViewById(R.id.tv_count_days);

				dayCountText.setTypeface(AdManager.myriadProTypeface);
				percentText.setTypeface(AdManager.myriadProTypeface);
				planText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
				stopText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

				// loadPlanContent reads pagerPosition, so it is set to this page first; the labels
				// and chapters filled in therefore match the day this page stands for.
				pagerPosition = position;
				loadPlanContent();
				
				
				if (AdManager.fontColor ==1) {
					viewPagerLayout.setBackgroundColor(Color.BLACK);
					// Dark mode keeps the day label text black, with the dark button background
					// drawable behind it.
					dayCountText.setTextColor(Color.parseColor("#000000"));


					// setBackground only exists from API 16, so older devices go through the
					// deprecated setBackgroundDrawable with the same drawables.
					if (Build.VERSION.SDK_INT < 16) {
						dayCountText
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.nightmode_readingplan_btn_background));
						percentText
								.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.nightmode_reading_details_chap_seletor));
						planText.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.nightmode_reading_details_chap_seletor));
						stopText.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.nightmode_reading_details_chap_seletor));
					} else {
						dayCountText.setBackground(getResources().getDrawable(
								R.drawable.nightmode_readingplan_btn_background));
						percentText.setBackground(getResources().getDrawable(
								R.drawable.nightmode_reading_details_chap_seletor));
						planText.setBackground(getResources().getDrawable(
								R.drawable.nightmode_reading_details_chap_seletor));
						stopText.setBackground(getResources().getDrawable(
								R.drawable.nightmode_reading_details_chap_seletor));
					}
				}
				

				// Tapping the day label toggles the day-jump grid opened by showGrid.
				dayLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							
							if (gridContainer.getVisibility() == View.VISIBLE) {
								gridContainer.setVisibility(View.GONE);
							}else{
								gridContainer.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// Starts ReadingPlanStart with the current planType as "planduration"; the
				// progress bar is shown and hidden around startActivity, which returns at once.
				planText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (progressBar.getVisibility() == View.GONE) {
								progressBar.setVisibility(View.VISIBLE);
							}
							
							Intent intent = new Intent(
									ReadingPlanDetails1.this,
									ReadingPlanStart.class);
							intent.putExtra("planduration", planType);
							startActivity(intent);
							if (progressBar.getVisibility() == View.VISIBLE) {
								progressBar.setVisibility(View.GONE);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				prevLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// On the first page this yields -1 and on the last page the next button
						// yields the page count; ViewPager clamps out-of-range items, so the pager
						// simply stays put.
						int position = viewPager.getCurrentItem() - 1;
						setPageIndex(position);
					}
				});
				nextLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = viewPager.getCurrentItem() + 1;
						setCurrentPage(position);
					}
				});

				// Stopping asks for confirmation; "Yes" stores "planstart" as false and then runs
				// this activity's onBackPressed, which first closes an open grid or notification
				// panel before it would leave the screen.
				stopText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									ReadingPlanDetails1.this);
							builder.setMessage("Are you sure you want to stop reading this plan?");
							builder.setCancelable(true);
							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											SharedPreferences.Editor editor = PreferenceManager
													.getDefaultSharedPreferences(
															getApplicationContext())
													.edit();
											editor.putBoolean("planstart", false);
											editor.commit();
											onBackPressed();
											dialog.cancel();

											stopText.setTextColor(Color.BLACK);
										}
									});
							builder.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			((ViewPager) container).addView(itemView);
			return itemView;
		}

		/**
		 * Both this cast and the one in isViewFromObject need the root of
		 * reading_plan_listview_layout to be a RelativeLayout, or they throw ClassCastException.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((RelativeLayout) object);
		}

	}

	/**
	 * Sets up the header, theme colours, ad, reminder controls, day grid and date range, then the
	 * pager. Most of the setup sits in one large try, so an exception part way, such as missing
	 * extras, skips the remaining steps and leaves the pager without an adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading_plan_details);
	
		adContainer = findViewById(R.id.linear_ad);
	
		progressBar = findViewById(R.id.progressBar);
		notifyLayout = findViewById(R.id.inflateReadingPlanNotifyLayout);
		loginHomeLayout1= findViewById(R.id.loginhomeLayout1);
		loginHomeLayout2 = findViewById(R.id.loginhomeLayout2);
		notificationView = findViewById(R.id.notification_view);
		planNameText =  findViewById(R.id.tv_plan_name);
		planDateText = findViewById(R.id.tv_plan_date);
		planDateText.setTypeface(AdManager.myriadProTypeface);
		planNameText .setTypeface(AdManager.myriadProTypeface);
		titleText =findViewById(R.id.ml_title1);
		titleText.setTypeface(AdManager.myriadProTypeface);
		planImage = findViewById(R.id.planImg);
		viewPager = findViewById(R.id.readingPlanViewpager);
		timingText = findViewById(R.id.tv_timing);
		timingText.setTypeface(AdManager.myriadProTypeface);

		final ImageView notifyAlarm =findViewById(R.id.notify_alarm);
		notificationLayout = findViewById(R.id.notification_layout);
		gridContainer = findViewById(R.id.inflateGrid);

		RelativeLayout header_layout = findViewById(R.id.plan_relativelayout);
		RelativeLayout actionBar = findViewById(R.id.support_actionbar);
		RelativeLayout b_header_layout = findViewById(R.id.rl_below_actionbar);
		setTimeButton = findViewById(R.id.ReadingPalnSettimeTV);
		planNameText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
		planDateText.setTypeface(AdManager.myriadProTypeface);
		timingText.setTypeface(AdManager.myriadProTypeface);
		try {
		// Tapping the push-alert area closes the day grid so both panels are not open at once.
		LinearLayout pushalertLayout = findViewById(R.id.pushalertlayout);
			pushalertLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pushalertLayout.getVisibility() == View.VISIBLE) {
						gridContainer.setVisibility(View.GONE);
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Dark theme recolours the header, action bar, notification area and pager; the light
		// theme only needs the notification view set to white.
		if (AdManager.fontColor==1) {
			header_layout.setBackgroundColor(Color.BLACK);
			actionBar.setBackgroundColor(Color.BLACK);
			b_header_layout.setBackgroundColor(Color.BLACK);
			notificationLayout.setBackgroundColor(Color.BLACK);
			notificationView.setBackgroundColor(Color.BLACK);
			titleText.setTextColor(Color.parseColor("#007aff"));
			planNameText.setTextColor(Color.parseColor("#999999"));
			planDateText.setTextColor(Color.parseColor("#999999"));
			viewPager.setBackgroundColor(Color.BLACK);
	
		}
		else {
			notificationView.setBackgroundColor(Color.WHITE);
		}

		// The header toggle opens and closes the notification panel; loginHomeLayout1 is disabled
		// while the panel is open so taps don't reach it.
		loginHomeLayout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (notifyLayout.getVisibility() == View.VISIBLE) {
					notifyLayout.setVisibility(View.GONE);
					loginHomeLayout1.setEnabled(true);
				} else {
					notifyLayout.setVisibility(View.VISIBLE);
					loginHomeLayout1.setEnabled(false);
		}
			}
		});

		try {
			new ReadingPlanDatabase(this);
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		// Unit "1" and any unrecognised unit both choose by bannerKind. Unit "2" uses the IM
		// banner and unit "4" delegates to AdManager's banners.
		try {
		adContainer = findViewById(R.id.linear_ad);
			// On all current devices this check passes, so the ad branch below always runs.
			if (Build.VERSION.SDK_INT >= 9) {
				if (AdManager.adNetwork.equalsIgnoreCase("1")) {
					if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
						loadPublisherAd();
					} else {
						loadAdView();
					}
				} else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
					loadImBanner();
				} else if (AdManager.adNetwork.equalsIgnoreCase("4")) {
					if (AdManager.fbNativeFlag.equalsIgnoreCase("1")) {
						AdManager.loadFbNativeAd(this, adContainer);
					} else {
						AdManager.loadFbBanner(this, adContainer);
					}
				} else if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
					loadPublisherAd();
				} else {
					loadAdView();
				}
		}
	} catch (Exception exp) {
			exp.printStackTrace();
		}
		try {
			chapters = new ArrayList<ArrayList<String>>();
				planImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent startIntent = new Intent(getApplicationContext(),ReadingPlan.class);
					startActivityForResult(startIntent,1);
				}
			});
			
			// Only used to preset the time picker with the current clock time, not the stored
			// reminder time.
			final Calendar c = Calendar.getInstance();
			hourOfDay = c.get(Calendar.HOUR_OF_DAY);
			minuteOfHour = c.get(Calendar.MINUTE);

			toggleButton = this
					.findViewById(R.id.readingplantimeTgleBtn);
		


			// Reading with "06:00" as the default and writing the value back means the key exists
			// with a valid "HH:mm" value even on first launch.
			String strTime = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.getString("readingplannotificationtime", "06:00");

			// set the initial daily notification time only
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("readingplannotificationtime", strTime);
			editor.commit();

			// The stored 24-hour text is parsed and redisplayed in 12-hour form, so "18:30" shows
			// as "06:30 PM". An unparsable value leaves storedTime null, formatting it throws, and
			// the outer catch skips the rest of onCreate's setup.
			SimpleDateFormat storedTimeFormat = new SimpleDateFormat("HH:mm");
			Date storedTime = null;
			try {
				storedTime = storedTimeFormat.parse(strTime);
			} catch (ParseException e3) {
				e3.printStackTrace();
			}
			SimpleDateFormat displayTimeFormat = new SimpleDateFormat("hh:mm aa");
			timingText.setText(displayTimeFormat.format(storedTime));
			setTimeButton.setText(displayTimeFormat.format(storedTime));

			// The bell area swaps the alarm icon drawable, toggles the notification panel like the
			// header toggle, and always closes the day grid.
			notificationLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					notifyAlarm
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.notification_icon_selector));

					if (notifyLayout.getVisibility() == View.VISIBLE) {
						notifyLayout.setVisibility(View.GONE);
						loginHomeLayout1.setEnabled(true);
					} else {
						notifyLayout.setVisibility(View.VISIBLE);
						loginHomeLayout1.setEnabled(false);
					}

					if (gridContainer.getVisibility() == View.VISIBLE) {
						gridContainer.setVisibility(View.GONE);
					}
				}
			});
			
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// "readingnotify" defaults to true, so a fresh install shows the reminder as on with
			// its time visible.
			boolean bnotifyPreferences = sp.getBoolean("readingnotify", true);

			toggleButton = this
					.findViewById(R.id.readingplantimeTgleBtn);
			toggleButton.setOnClickListener(toggleListener);
			toggleButton.setChecked(bnotifyPreferences);

				// Opening the time picker closes the notification panel first, so the dialog is
				// not shown over it.
				setTimeButton.setOnClickListener(new OnClickListener() {
				@Override
					public void onClick(View view) {
						showTimePicker();
						notifyLayout.setVisibility(View.GONE);
					}
				});


			boolean notifyOrNot = sp.getBoolean("readingnotify", true);

		
			
			if(notifyOrNot){
				timingText.setVisibility(View.VISIBLE);
			}else{
				timingText.setVisibility(View.GONE);
			}
			
			bookNames = getResources().getStringArray(R.array.Book);

		

			// Both extras must be present; if dates is missing, size() throws and the outer catch
			// skips the grid, the date range and the adapter.
			chapters = (ArrayList<ArrayList<String>>) getIntent()
					.getSerializableExtra("isArrayListsCountChap");
			dates = (ArrayList<String>) getIntent().getSerializableExtra(
					"isArrayListCountDates");
			int count = dates.size();
		

			// Today's plan day is capped at the number of dates, so a plan started 400 days ago
			// with 365 dates opens on day 365 (pagerPosition 364). A 0 from a failed parse leaves
			// pagerPosition at its default of 0.
			int currPos = Math.min(computeDayOfPlan(), count);
			showGrid(gridContainer, count, currPos);
			if (currPos != 0) {
				pagerPosition = currPos - 1;
			}

		
			try {
				Date currentTime = new Date();
				String currentDate = new SimpleDateFormat("d MMM yyyy").format(currentTime);
				// The last plan date is converted from "d/M/yyyy" to English "d MMM yyyy" so
				// formatDate can match its English month abbreviations; a parse failure sets it to
				// null.
				String lastDay = dates.get(dates.size() - 1);
				
				SimpleDateFormat dateFormat1 = new SimpleDateFormat("d/M/yyyy");
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
				try {
					Date date1 = dateFormat1.parse(lastDay);
					lastDay = dateFormat2.format(date1);
				} catch (ParseException e) {
					e.printStackTrace();
					lastDay = null;
				}
			
				String strDate = null;
				boolean isPlanStart = Boolean.valueOf(PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext())
						.getBoolean("planstart", false));

				// A started plan shows its stored start date through the last date, both with
				// localized months; a plan not yet started shows today through the last date,
				// without that month translation.
				if (isPlanStart) {
					// Without a stored start date, today in "d/M/yyyy" is used, matching the
					// default in computeDayOfPlan.
					strDate = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext())
							.getString(
									"planstartdate",
									new SimpleDateFormat("d/M/yyyy")
											.format(currentTime));

					if(strDate!=null){
						SimpleDateFormat dateFormat3 = new SimpleDateFormat("d/M/yyyy");
						SimpleDateFormat dateFormat4 = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
						String startDate = null;

						try {
							startDate = dateFormat4.format(dateFormat3.parse(strDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						String planDate = formatDate(startDate);
						
						String lastDate = formatDate(lastDay);
						
						planDateText.setText(planDate + " - " + lastDate);
					}
					
				} else {
					planDateText.setText(currentDate + " - " + lastDay);
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// adapter

			viewPager = findViewById(R.id.readingPlanViewpager);
			// chapters drives the page count and pagerPosition must already point inside it,
			// because the adapter constructor reads that index.
			pagerAdapter = new PlanPagerAdapter(getApplicationContext(), chapters, pagerPosition, dayCount,bookNames);
			viewPager.setAdapter(pagerAdapter);
			
			if (AdManager.fontColor ==1) {
				viewPager.setBackgroundColor(Color.BLACK);
			}
			else {
				viewPager.setBackgroundColor(Color.WHITE);
			}
			
	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The back arrow and the title icon both route through onBackPressed, so they close open
		// panels before leaving, just like the system back key.
		ImageView backButton = findViewById(R.id.forum_backimg);
		ImageView titleButton = findViewById(R.id.forum_dashboard);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		titleButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}});

		// Setting current page

		viewPager.setCurrentItem(pagerPosition);
		
		

	}

	/**
	 * Identical to setPageIndex; the next button uses this one and the previous button the other.
	 */
	private void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);

	}
	
	private void setPageIndex(int position) {
		viewPager.setCurrentItem(position);

	}

	/**
	 * Shows a 12-hour time picker preset to the clock time from onCreate. A chosen time is saved,
	 * passed to NotificationHelper, scheduled as a repeating alarm and written into both time
	 * labels.
	 */
	private void showTimePicker() {
		try {
			TimePickerDialog timePicker;
			timePicker = new TimePickerDialog(ReadingPlanDetails1.this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, final int selectedHour,
									  final int selectedMinute) {
					// setTime is the zero-padded form stored in preferences, while strTime is
					// unpadded; hour 18 and minute 5 give "18:05" and "18:5", and lenient numeric
					// parsing still reads "18:5" as 18:05, which then shows as "06:05 PM".
					String	setTime = formatTime(selectedHour,selectedMinute);
					String strTime = selectedHour+":"+selectedMinute;
					SimpleDateFormat timeFormats = new SimpleDateFormat("HH:mm");
					Date date = null;
					try {
						date = timeFormats.parse(strTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					SimpleDateFormat convertTime = new SimpleDateFormat("hh:mm aa");

					String formattedTime = convertTime.format(date);

					// NotificationHelper receives the hour and minute as unpadded decimal strings,
					// so 6:05 is passed as "6" and "5".
					String hourTime = String.valueOf(selectedHour);
					String minTime = String.valueOf(selectedMinute);
					NotificationHelper.setNotificationTime(getApplicationContext(), hourTime, minTime);
					NotificationHelper.scheduleNotifications(getApplicationContext());
					final SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putString("readingplannotificationtime", setTime);
					editor.commit();
					try {
						// The alarm starts at the next occurrence of the chosen hour and minute
						// with seconds cleared, then repeats every INTERVAL_DAY.
						final Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
						calendar.set(Calendar.MINUTE, selectedMinute);
						calendar.set(Calendar.SECOND, 0);
						// A time that is now or already past today moves to tomorrow; picking
						// 06:00 at 09:00 first fires tomorrow at 06:00 rather than immediately.
						if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
							calendar.add(Calendar.DAY_OF_MONTH, 1);
						}

						// this intent will be called when the notification triggers
						final Intent intent = new Intent(ReadingPlanDetails1.this,
								ReadingPlanNotificationReceiver.class);
						// Request code 0 with the same receiver intent matches the earlier
						// PendingIntent, so each new pick replaces the previous repeating alarm
						// instead of adding another. FLAG_IMMUTABLE is required for PendingIntents
						// from API 31 on.
						final PendingIntent pendingIntent = PendingIntent.getBroadcast(
								ReadingPlanDetails1.this, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
								calendar.getTimeInMillis(),
								AlarmManager.INTERVAL_DAY, pendingIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}



					timingText.setText(formattedTime);
					setTimeButton.setText(formattedTime);


				}


			}, hourOfDay, minuteOfHour, false);

			timePicker.show();
		} catch(Exception e) {
			e.printStackTrace();
		}




	}

	/**
	 * Converts the ad container's width from pixels to density-independent pixels for an adaptive
	 * banner, so a 1080-pixel width at density 3.0 requests a 360 dp wide ad.
	 */
	private AdSize createAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = (float) outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ReadingPlanDetails1.this, adWidth);
	}
	
	/**
	 * Returns the one-based plan day for today. Both dates are formatted and parsed as "d/M/yyyy",
	 * so both fall at local midnight, and the difference is rounded to whole days, as a
	 * daylight-saving change makes one day 23 or 25 hours long. With a start three days before
	 * today, the difference is 3 days and the result is day 4. A start of today or later gives day
	 * 1, and 0 comes back only when parsing throws.
	 */
	private int computeDayOfPlan() {
		int currPos = 0;

		try {

		
			String strTime = new SimpleDateFormat("d/M/yyyy")
					.format(new Date());
			// With no stored start date the start equals today, the difference is 0 and the plan
			// is on day 1.
			String startTime = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.getString("planstartdate", strTime);

			SimpleDateFormat timeFormat = new SimpleDateFormat("d/M/yyyy");
			Date d1 = null;
			Date d2 = null;

			d2 = timeFormat.parse(strTime);
			d1 = timeFormat.parse(startTime);

			long diff = d2.getTime() - d1.getTime();
			long diffDays = diff / (24 * 60 * 60 * 1000);
			long diffDays1 = Math.round(diff / (1000.0 * 60 * 60 * 24));
			Log.e("HERE", "HERE: " + Long.toString(diffDays1));

			// A day count above Integer.MAX_VALUE cannot come from realistic dates.
			int intDifference = (int) diffDays1;
			// Zero and negative differences, a start of today or a future start, both map to day
			// 1.
			if (intDifference > 0) {

				currPos = 1 + intDifference;
			} else {
				currPos = 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return currPos;
	}


	/**
	 * Reads the plan type from the "isStart" extra and, for each recognised type, sets the title,
	 * the length label and dayCount, then calls updateProgress for pagerPosition. A missing extra
	 * throws on equalsIgnoreCase and is caught; an unrecognised type leaves the labels and
	 * dayCount unchanged and fills no chapters.
	 */
	private void loadPlanContent() {
		
		try {
			planType = getIntent().getStringExtra("isStart");

			if (chapters != null) {


				// Types are compared ignoring case, so "canonicaltwoyear" selects the same plan as
				// "CanonicalTwoYear".
				if (planType.equalsIgnoreCase("CanonicalTwoYear")) {
					try {
						titleText.setText(getResources().getString(
								R.string.CanonicalPlan));
						planNameText.setText(getResources().getString(R.string.TwoYearPlan));

						// dayCount is the denominator of the progress label, so day 5 of this plan
						// reads "5 / 730".
						dayCount = 730;

						updateProgress(chapters, pagerPosition,
								dayCount);
				
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("CanonicalOneYear")) {
					try {
						titleText.setText(getResources().getString(
								R.string.CanonicalPlan));

						planNameText.setText(getResources().getString(R.string.OneYearPlan));
						dayCount = 364;

						updateProgress(chapters, pagerPosition,
								dayCount);
				
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("CanonicalDays")) {
					try {
						titleText.setText(getResources().getString(
								R.string.CanonicalPlan));

						planNameText.setText(getResources().getString(R.string.DaysPlan));
						dayCount = 260;

						updateProgress(chapters, pagerPosition,
								dayCount);
					
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Chronological")) {
					try {
						titleText.setText(getResources().getString(
								R.string.ChronologicalPlan));

						planNameText.setText(getResources().getString(R.string.OneYearPlan));
						dayCount = 365;

						updateProgress(chapters, pagerPosition,
								dayCount);
				
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Historical")) {
					try {
						titleText.setText(getResources().getString(
								R.string.HistoricalPlan));

						planNameText.setText(getResources().getString(R.string.OneYearPlan));
						dayCount = 365;

						updateProgress(chapters, pagerPosition,
								dayCount);
					
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Psalms")) {
					try {
						titleText.setText(getResources().getString(
								R.string.PsalmsPlan));

						planNameText.setText(getResources().getString(R.string.Days50plan));
						// With 50 days, the progress label runs from "1 / 50" on the first page to
						// "50 / 50" on the last.
						dayCount = 50;

						updateProgress(chapters, pagerPosition,
								dayCount);
					
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Matthew")) {
					try {
						titleText.setText(getResources().getString(R.string.Matthew_plan));

						planNameText.setText(getResources().getString(R.string.Days10plan));
						dayCount = 10;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("John")) {
					try {
						titleText.setText(getResources().getString(R.string.John_plan));

						planNameText.setText(getResources().getString(R.string.Days10plan));
						dayCount = 10;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Romans")) {
					try {
						titleText.setText(getResources().getString(R.string.Romans_plan));

						planNameText.setText(getResources().getString(R.string.Days8Plan));
						dayCount = 8;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Proverbs")) {
					try {
						titleText.setText(getResources().getString(R.string.Proverbs_plan));

						planNameText.setText(getResources().getString(R.string.Days15plan));
						dayCount = 15;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Genesis")) {
					try {
						titleText.setText(getResources().getString(R.string.Genesis_plan));

						planNameText.setText(getResources().getString(R.string.Days20plan));
						dayCount = 20;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Luke")) {
					try {
						titleText.setText(getResources().getString(R.string.Luke_plan));

						planNameText.setText(getResources().getString(R.string.Days10plan));
						dayCount = 10;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("1 Corinthians")) {
					try {
						titleText.setText(getResources().getString(R.string.Corinthians1_plan));

						planNameText.setText(getResources().getString(R.string.Days8Plan));
						dayCount = 8;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Isaiah")) {
					try {
						titleText.setText(getResources().getString(R.string.Isaiah_plan));

						planNameText.setText(getResources().getString(R.string.Days30_plan));
						dayCount = 30;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (planType.equalsIgnoreCase("Acts")) {
					try {
						titleText.setText(getResources().getString(R.string.Acts_plan));

						planNameText.setText(getResources().getString(R.string.Days10plan));
						dayCount = 10;

						updateProgress(chapters, pagerPosition,dayCount);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}


	private void loadPublisherAd() {
		try {
			// The ads SDK is initialised before the ad-free check, so it runs even when no banner
			// will be shown.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});

			if (AdManager.adFree) {
				return;
			}
			// The adaptive banner uses the second unit id of the first unit set. The container is
			// cleared before the new view is added, so repeated calls never stack banners.
			String bannerCode = AdManager.admobUnitSets.get(0).get(1);
			adContainer = findViewById(R.id.linear_ad);
			publisherAdView = new AdView(this);
			publisherAdView.setAdUnitId(bannerCode);
			adContainer.removeAllViews();
			adContainer.addView(publisherAdView);
			// The size is computed after the view is added, and createAdSize falls back to the
			// screen width while the container has not been laid out yet.
			AdSize adSize = createAdSize();
			publisherAdView.setAdSize(adSize);

			AdRequest adRequest = new AdRequest.Builder().build();
			publisherAdView.loadAd(adRequest);
			publisherAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d("On Fail called", "Ad");
					// A failed load hides the whole container so no empty space remains; a later
					// successful load shows it again.
					adContainer.setVisibility(View.GONE);
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded() {
					Log.d("On Load called", "Ad");
					adContainer.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Loads a medium rectangle using the first unit id of the second unit set. Unlike
	 * loadPublisherAd, the container is not cleared first.
	 */
	private void loadAdView() {

		try {
			String bannerCode = AdManager.admobUnitSets.get(1).get(0);
			adContainer = findViewById(R.id.linear_ad);
			// Returning inside the first try leaves the whole method, so with adFree set the
			// listener block below is never reached.
			if (AdManager.adFree) {
				return;
			}
			adView = new AdView(this);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView.setAdUnitId(bannerCode);
			adView.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			adContainer.addView(adView);
			AdRequest.Builder adRequest = new AdRequest.Builder();
			adView.loadAd(adRequest.build());
		} catch (Exception e) {

		}
		// The listener is attached in its own try, so if the first block threw before adView was
		// created, the resulting exception here is swallowed without output.
		try {
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d("On Fail called", "Ad");
					adContainer.setVisibility(View.GONE);
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded() {
					Log.d("On Load called", "Ad");
					adContainer.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}
			});
		} catch (Exception e) {

		}
	}
	private void loadImBanner() {
		try {

			// The app id is read before the ad-free check, so an empty imAppIds list throws even
			// for ad-free users; the catch only prints it.
			String imCode = AdManager.imAppIds.get(0).get(0);
			if (AdManager.adFree) {
				return;
			}

			// The SDK is initialised with the same id given to the view, and loading starts before
			// the view joins the container; results arrive through PlanAdListener.
			bannerView = new IMBannerView(this, null);
			IMBannerSdk.initialize(this, imCode);
			bannerView.setAppId(imCode);
			bannerView.loadBanner();
			bannerView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			adContainer.addView(bannerView);
			IMBannerListener listener = new PlanAdListener();
			bannerView.setIMBannerListener(listener);



		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {

			}

		}

	}
	/**
	 * Keeps adContainer's visibility in step with the banner: loaded and shown make it visible,
	 * while failed, closed, hidden and any other banner event hide it.
	 */
	class PlanAdListener implements IMBannerListener {

		//Banner loaded successfully
		@Override
		public void onBannerLoaded(IMBannerView view) {
			if (adContainer!= null) {
				adContainer.setVisibility(View.VISIBLE);
			}
		}

		//Banner not loaded
		@Override
		public void onBannerFailed(IMBannerView view, IMBannerError error) {
			if (adContainer!= null) {
				adContainer.setVisibility(View.GONE);
			}
		}

		//On banner event
		@Override
		public void onBannerEvent(IMBannerView view, Map<String, String> args) {
			// Any reported banner event hides the container; a later onBannerShown or
			// onBannerLoaded makes it visible again.
			if (adContainer!= null) {
				adContainer.setVisibility(View.GONE);
			}
		}

		//banner closed
		@Override
		public void onBannerClosed(IMBannerView view) {
			if (adContainer!= null) {
				adContainer.setVisibility(View.GONE);
			}
		}

		//banner shown
		@Override
		public void onBannerShown(IMBannerView view) {
			if (adContainer!= null) {
				adContainer.setVisibility(View.VISIBLE);
			}
		}

		//banner hidden
		@Override
		public void onBannerHidden(IMBannerView view) {
			if (adContainer!= null) {
				adContainer.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Back closes one layer at a time: an open day grid first, then an open notification panel
	 * (re-enabling loginHomeLayout1), and only when both are closed does it set result code 1 with
	 * an empty intent and leave the screen.
	 */
	@Override
	public void onBackPressed() {
	
		try {
			if (gridContainer.getVisibility() == View.VISIBLE) {
				gridContainer.setVisibility(View.GONE);
			} else if (notifyLayout.getVisibility() == View.VISIBLE) {
				notifyLayout.setVisibility(View.GONE);
				loginHomeLayout1.setEnabled(true);
			}else{
			
				Intent data = new Intent();
				setResult(1, data);
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
