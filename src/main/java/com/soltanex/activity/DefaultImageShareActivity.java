/*
 * Shows a verse text in four share designs on a ViewPager, with four thumbnails that jump to pages
 * 0 to 3. Each page change paints the matching thumbnail layout white and the others transparent.
 * The share button builds a separate SharePagerAdapter from book, chapter and verse and shares the
 * page in view. The arrow forwards the same values to ImageGridViewSelector and closes this
 * screen. The static fields hold the intent extras read in onCreate, so they persist across
 * instances until the next onCreate overwrites them.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.filipinobible.R;

import app.adapter.SharePagerAdapter;
import app.bible.ads.AdManager;

public class DefaultImageShareActivity extends AppCompatActivity {
	ImageView firstDesign, secondDesign, thirdDesign,fourthDesign,titleIcon,dashBoard,shareImage,customArrow;
	static String shareText;
	SharePagerAdapter pagerAdapter;
	/**
	 * Static and forwarded by openGridSelector under the same keys onCreate reads.
	 */
	static int book, chapter, verse;
	RelativeLayout firstLayout,secondLayout,thirdLayout,fourthLayout;
	ViewPager pager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup shares one try, so a missing extras bundle stops the listeners below from
		// being attached, and the error is only printed.
		try{
			setContentView(R.layout.defaultshare_activity);
			
			firstDesign =findViewById(R.id.firstdesign);
			secondDesign =findViewById(R.id.seconddesign);
			thirdDesign =findViewById(R.id.thirddesign);
			fourthDesign =findViewById(R.id.fourthdesign);
			titleIcon = findViewById(R.id.title_icon);
			dashBoard =findViewById(R.id.dash_board);
			shareImage =findViewById(R.id.shareimage);
			customArrow =findViewById(R.id.custom_arrow);
			
			firstLayout = findViewById(R.id.firstlayout);
			secondLayout = findViewById(R.id.secondlayout);
			thirdLayout = findViewById(R.id.thirdlayout);
			fourthLayout = findViewById(R.id.fourthlayout);
			pager = findViewById(R.id.pager);
			
			TextView titleView = findViewById(R.id.l_title);
			titleView.setTypeface(AdManager.myriadProTypeface);
			TextView readingView = findViewById(R.id.Reading1);
			readingView.setTypeface(AdManager.myriadProTypeface);
			shareText = getIntent().getExtras().getString("text");
			book = getIntent().getExtras().getInt("book");
			chapter  = getIntent().getExtras().getInt("chap");
			verse = getIntent().getExtras().getInt("verse");
			// The pager's adapter is built from the text alone and is the only one the pager
			// shows.
			pagerAdapter = new SharePagerAdapter(this, shareText);
			pager.setAdapter(pagerAdapter);
			 // Page 0 is the page first shown, so its thumbnail starts highlighted before any page
			 // change fires.
			 firstLayout .setBackgroundColor(Color.WHITE);
			firstDesign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					// Thumbnail order matches page index, and the smooth scroll fires
					// onPageSelected, which moves the highlight.
					pager.setCurrentItem(0, true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			secondDesign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					pager.setCurrentItem(1, true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			thirdDesign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					pager.setCurrentItem(2, true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			fourthDesign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					pager.setCurrentItem(3, true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			dashBoard.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			titleIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			customArrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openGridSelector();
				}
			});
			
			shareImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					// This adapter is built only to share. The pager keeps showing its own
					// adapter, and page is the one in view, 0 to 3.
					pagerAdapter = new SharePagerAdapter(DefaultImageShareActivity.this,DefaultImageShareActivity.this, book, chapter, verse);
					int page = pager.getCurrentItem();
					// Passes the index the pager reports, so the shared design is the one on
					// screen.
					pagerAdapter.sharePage(page);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Exactly one layout ends up white for positions 0 to 3; any other position
					// leaves the colours as they were.
					switch (position) {
					case 0:
						try{
						firstLayout.setBackgroundColor(Color.WHITE);
						secondLayout.setBackgroundColor(Color.TRANSPARENT);
						thirdLayout.setBackgroundColor(Color.TRANSPARENT);
						fourthLayout.setBackgroundColor(Color.TRANSPARENT);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 1:
						try{
							firstLayout.setBackgroundColor(Color.TRANSPARENT);
							secondLayout.setBackgroundColor(Color.WHITE);
							thirdLayout.setBackgroundColor(Color.TRANSPARENT);
							fourthLayout.setBackgroundColor(Color.TRANSPARENT);
							
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 2:
						try{
							firstLayout.setBackgroundColor(Color.TRANSPARENT);
							secondLayout.setBackgroundColor(Color.TRANSPARENT);
							thirdLayout.setBackgroundColor(Color.WHITE);
							fourthLayout.setBackgroundColor(Color.TRANSPARENT);
							
							}catch(Exception e){
								e.printStackTrace();
							}
						break;
					case 3:
						try{
							firstLayout.setBackgroundColor(Color.TRANSPARENT);
							secondLayout.setBackgroundColor(Color.TRANSPARENT);
							thirdLayout.setBackgroundColor(Color.TRANSPARENT);
							fourthLayout.setBackgroundColor(Color.WHITE);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int position) {
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	 protected void onResume() {
	    super.onResume();
	    }
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		try{
		super.onActivityResult(arg0, arg1, arg2);
		// Only result code 121 closes this screen; any other result leaves it open.
		if(arg1 == 121){
			finish();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Sends the same four values under the keys onCreate reads, then finishes, so back from the
	 * selector does not return here.
	 */
	public void openGridSelector() {
		try{
		Intent grid = new Intent(DefaultImageShareActivity.this, ImageGridViewSelector.class);
		Bundle extras = new Bundle();
		extras.putString("text", shareText);
		extras.putInt("book", book);
		extras.putInt("chap", chapter);
		extras.putInt("verse", verse);
		grid.putExtras(extras);
		  overridePendingTransition (R.anim.fadein,R.anim.fadeout );
		startActivity(grid);
		finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * finish runs before super, and unlike the daily reading screen no other activity is started.
	 */
	@Override public void onBackPressed() {
    	try{
    	finish();
		super.onBackPressed();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

}
