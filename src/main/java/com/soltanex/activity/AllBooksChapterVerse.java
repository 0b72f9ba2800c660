/*
 * Shows a three-tab picker (book, chapter, verse) for the book and chapter named in the launching
 * intent, and exposes the current selection through public static fields. onCreate reads the
 * "book", "chap", "flag" and "pagerLastPosition" extras and saves pagerLastPosition to default
 * shared preferences. It then turns the book and chapter extras into a zero-based book index and a
 * one-based chapter, and asks BibleDatabase for the chapter count and verse count. Next it builds
 * the ViewPager and tabs, whose page changes update the title and reload ads. The select button,
 * the back key and closeWithResult return result code 1, while cancel, the back arrow and the
 * dashboard icon just finish. onDestroy clears the static views only while they still belong to
 * this instance.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;
import app.fragments.BookListFragment;
import app.fragments.ChapterFragment;
import app.fragments.VerseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AllBooksChapterVerse extends AppCompatActivity {
	private Toolbar toolbar;
	BibleDatabase db;
	/**
	 * Raw one-based book number from the "book" extra, passed unchanged to BibleDatabase queries.
	 */
	public static int selectedBook;
	/**
	 * After onCreate this is the zero-based index into bookNames, one less than selectedBook.
	 */
	public static int bookIndex;
	/**
	 * One-based chapter shown in the title and used for the verse query, one more than the "chap"
	 * extra.
	 */
	public static int chapterNumber;
	public static int chapterCount;
	public static int lastverse = -1;

	/**
	 * Labels "1".."n" for the verses of the current chapter, rebuilt on every onCreate.
	 */
	public static ArrayList<String> verseLabels;

	/**
	 * Static so they can be reached without an activity reference; onDestroy nulls them only if
	 * they still point at this instance's views.
	 */
	public static TextView titleView, chapTV11;
	RelativeLayout cancelLayout, ActionbarRelativeLayout;
	AdManager adManager = AdManager.getInstance();
	private ViewPager viewPager;
	private TabLayout tabLayout;
	TitledFragmentAdapter adapter;
	com.google.android.gms.ads.AdView bannerAd;
	AdView interstitialAd;
	LinearLayout llad;

	/**
	 * Page order BOOK=0, CHAPTER=1, VERSE=2 is what onPageSelected and the "flag" extra given to
	 * setCurrentItem rely on. If construction throws, the error is only logged.
	 */
	private void setupViewPager(ViewPager viewPager) {
		try {
			adapter = new TitledFragmentAdapter(getSupportFragmentManager());
			adapter.addFragment(new BookListFragment(), "BOOK");
			adapter.addFragment(new ChapterFragment(), "CHAPTER");
			adapter.addFragment(new VerseFragment(), "VERSE");
			viewPager.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when ad-free. When bannerKind is "1" the request goes to interstitialAd,
	 * otherwise to bannerAd. Any exception is swallowed so ad trouble never interrupts tab
	 * switching.
	 */
	private void loadAds() {
		if (AdManager.adFree)
			return;
		try {

			if (AdManager.bannerKind.equalsIgnoreCase("1")) {
				AdRequest.Builder adRequest = new AdRequest.Builder();
				interstitialAd.loadAd(adRequest.build());
			} else {
				AdRequest.Builder adRequest1 = new AdRequest.Builder();
				bannerAd.loadAd(adRequest1.build());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps fragments and titles in two parallel lists that addFragment always grows together, so
	 * position i in getItem and getPageTitle names the same page. A position outside 0..size-1
	 * throws IndexOutOfBoundsException.
	 */
	public class TitledFragmentAdapter extends FragmentPagerAdapter {

		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		public TitledFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	/**
	 * Returns the adapter built by setupViewPager, or null before onCreate has reached it.
	 */
	public TitledFragmentAdapter getPagerAdapter() {
		return adapter;
	}

	/**
	 * Sets result 1 before the default back handling finishes, so the caller sees the same result
	 * as from the select button.
	 */
	@Override
	public void onBackPressed() {
		try {
			Intent intent = new Intent();
			setResult(1, intent);
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filled from R.array.Book in onCreate and always read through bookIndex.
	 */
	String[] bookNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allbookschapter_layout);
		try {

			try {
				db = new BibleDatabase(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			ImageView qsback_btn = findViewById(R.id.qsback_btn);
			ImageView dash_board = findViewById(R.id.dash_board);
			cancelLayout = findViewById(R.id.cancelLayout);
			ActionbarRelativeLayout = findViewById(R.id.ActionbarRelativeLayout);
			llad = findViewById(R.id.linear_ad);
			// fontColor 1 switches the cancel bar and action bar to black backgrounds.
			if (AdManager.fontColor == 1) {
				cancelLayout.setBackgroundColor(Color.parseColor("#000000"));
				ActionbarRelativeLayout.setBackgroundColor(Color.parseColor("#000000"));
			}
			TextView selectTV = findViewById(R.id.selectTV);
			TextView cancelTV = findViewById(R.id.cancelTV);


			TextView cancelBtn = findViewById(R.id.cancelBtn);

			titleView = findViewById(R.id.level_tv);
			chapTV11 = findViewById(R.id.chapTV11);

			selectTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					setResult(1, intent);
					finish();
				}
			});


			// Finishes without calling setResult, unlike selectTV and the back key.
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// selectedBook keeps the raw "book" extra for database queries, while bookIndex is
			// decremented below to index R.array.Book. For example, book 1 queries the database as
			// 1 and reads bookNames[0].
			selectedBook = (int) getIntent().getExtras().getInt("book", -1);
			bookIndex = (int) getIntent().getExtras().getInt("book", -1);

			chapterNumber = (int) getIntent().getExtras().getInt("chap", -1);

			// Page to open first; it defaults to -1 when the extra is absent. getExtras()
			// returning null throws here, and the outer catch stops the rest of the setup.
			int vf = (int) getIntent().getExtras().getInt("flag", -1);
			// The value is stored under the same key even when it is the -1 default; commit writes
			// synchronously before the screen is built.
			int pagerLastPosition = (int) getIntent().getExtras().getInt("pagerLastPosition", -1);
			try {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor prefEdit = pref.edit();
				prefEdit.putInt("pagerLastPosition", pagerLastPosition);
				prefEdit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}


			// the extras are zero-based chapter and one-based book
			chapterNumber = chapterNumber + 1;
			// For example book 1 gives bookIndex 0. A missing extra gives -2, and the array read
			// below then throws into the outer catch.
			bookIndex = bookIndex - 1;
			bookNames = getResources().getStringArray(R.array.Book);


			// The title reads like "<book> 3" for chap extra 2; chapTV11 gets the text but is
			// hidden at once.
			String book = bookNames[bookIndex];
			titleView.setText(book + " " + chapterNumber);
			chapTV11.setText("Chapter " + chapterNumber);
			chapTV11.setVisibility(View.GONE);

			// chapterCount is the row count of the book's chapter cursor, not of the verse cursor.
			chapterCount = db.getChapters(selectedBook).getCount();
			Cursor verseCursor;

			// Only the row count of this cursor is used, so it is closed right after counting.
			verseCursor = db.getBibleVerses(selectedBook, chapterNumber, -1);
			verseLabels = new ArrayList<>();
			// verseLabels holds the labels "1".."n" for n verse rows, e.g. 3 rows give
			// ["1","2","3"]. Zero rows give an empty list.
			int verseCount = verseCursor.getCount();
			verseCursor.close();
			for (int index = 1; index <= verseCount; index++) {
				verseLabels.add("" + index);
			}
			qsback_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			dash_board.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Shows the toolbar's up arrow; the separate qsback_btn and dash_board icons handle
			// closing.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			viewPager = findViewById(R.id.viewpager);
			if (AdManager.fontColor == 1) {
				viewPager.setBackgroundColor(Color.parseColor("#000000"));
			}
			setupViewPager(viewPager);
			tabLayout = findViewById(R.id.tabs);
			tabLayout.setupWithViewPager(viewPager);
			// Opens the page named by the "flag" extra before the change listener is attached
			// below.
			viewPager.setCurrentItem(vf);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					try {
						// The book page hides the title, the chapter page shows only the book
						// name, and the verse page shows the book name and chapter, for example
						// "<book> 3".
						if (arg0 == 0) {
							titleView.setVisibility(View.GONE);
						} else if (arg0 == 1) {
							titleView.setVisibility(View.VISIBLE);

							titleView.setText(bookNames[bookIndex]);
						} else if (arg0 == 2) {
							titleView.setVisibility(View.VISIBLE);
							String book = bookNames[bookIndex] + " " + chapterNumber;
							titleView.setText(book);

						}
						// Ads are requested again after every page selection, subject to the
						// checks inside loadAds.
						loadAds();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The ad container is shrunk to a height of 2 pixels before any ad is requested.
			llad = findViewById(R.id.linear_ad);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llad.getLayoutParams();
			params.height = 2;
			llad.setLayoutParams(params);
			try {
				{
					if (Build.VERSION.SDK_INT >= 9) {
						// bannerNetwork "1" uses bannerUnitId with loadAdByTypeWithUnit; any other
						// value uses fbSmallBannerUnitId with loadAdByType.
						if (AdManager.bannerNetwork.equalsIgnoreCase("1")) {
							adManager.loadAdByTypeWithUnit(AllBooksChapterVerse.this, llad,
									AdManager.bannerUnitId, AdManager.bannerKind);
						} else {
							adManager.loadAdByType(AllBooksChapterVerse.this, llad, AdManager.fbSmallBannerUnitId,
									AdManager.bannerKind);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static views, so each one is cleared only
		// if findViewById still returns the same object, which leaves the newer instance's
		// references in place.
		if (titleView != null && titleView == findViewById(R.id.level_tv))
			titleView = null;
		if (chapTV11 != null && chapTV11 == findViewById(R.id.chapTV11))
			chapTV11 = null;
		super.onDestroy();
	}

	/**
	 * Returns the pager built in onCreate, or null before then.
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Ends the screen with result code 1, the same outcome as the select button.
	 */
	public void closeWithResult() {
		try {
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
