package com.soltanex.quiz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ads.AdManager;

import com.soltanex.filipinobible.R;

import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Shows the stored level scores of every quiz category in an expandable list,
 * together with a banner ad.
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Statistics extends AppCompatActivity {

	/**
	 * levelLabels, scoreLabels and summaries are parallel lists: entry c of each belongs to
	 * allNames.get(c). loadScores fills them and ScoreListAdapter receives them in that order.
	 */
	private ArrayList<Object> levelLabels = new ArrayList<Object>();
	private ArrayList<Object> scoreLabels = new ArrayList<Object>();
	private ArrayList<String> summaries = new ArrayList<String>();

	LinearLayout adContainer;
	ArrayList<String> allNames;
	com.google.android.gms.ads.AdView smallAdView;
	com.google.android.gms.ads.AdView largeAdView;
	IMBannerView bannerView;
	private BannerListener bannerListener;
	private com.google.android.gms.ads.AdSize createAdSize() {

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		// getWidth() is 0 until the container has been laid out, which is the usual case while
		// onCreate is still running.
		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		// Pixels are converted to density-independent units. For example, 1080 px at density 3.0
		// gives an ad width of 360.
		int adWidth = (int) (adWidthPixels / density);

		return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	private void loadAdMobBanner(){
		try {

			com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus
									  initializationStatus) {
				}
			});
			// When adFree is set, no view is created and the container keeps whatever the layout
			// gave it.
			if (!AdManager.adFree) {

				String adUnitId = "";
				final List<String> adIds = AdManager.admobUnitSets.get(0);
				adUnitId = adIds.get(1);
				adContainer = findViewById(R.id.linear_ad);
				largeAdView = new com.google.android.gms.ads.AdView(this);
				largeAdView.setAdUnitId(adUnitId);
				// Clearing first leaves this banner as the container's one child. The small banner
				// path adds without clearing.
				adContainer.removeAllViews();
				adContainer.addView(largeAdView);
				// The size is worked out after the view is added, from the container's width or,
				// failing that, the screen width.
				com.google.android.gms.ads.AdSize adSize = createAdSize();
				largeAdView.setAdSize(adSize);

				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
						.build();
				largeAdView.loadAd(adRequest);
				// The container is hidden when loading fails and shown once an ad loads.
				largeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdFailedToLoad(int i) {
						Log.d("On Fail called", "Ad");
						adContainer.setVisibility(View.GONE);
						super.onAdFailedToLoad(i);
					}



					@Override
					public void onAdLoaded() {
						Log.d("On Load called", "Ad");
						adContainer.setVisibility(View.VISIBLE);
						super.onAdLoaded();
					}

				});
			}




		} catch (Exception e) {

			e.printStackTrace();


		}
	}
	private void loadAdMobSmallBanner(){
		try {

			String adUnitId = "";
			final List<String> adIds = AdManager.admobUnitSets.get(0);
			adUnitId = adIds.get(0);

				// The ids are read before the adFree check. An empty admobUnitSets therefore throws
				// even when ads are off, and the catch below handles it.
				if (AdManager.adFree) {
					return;
				}
				// Create a banner ad. The ad size and ad unit ID are set before the ad is loaded.
				smallAdView = new com.google.android.gms.ads.AdView(this);
				smallAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				smallAdView.setAdUnitId(adUnitId);
				smallAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// adContainer must already be assigned, which onCreate does before calling this.
				adContainer.addView(smallAdView);
				com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
				smallAdView.loadAd(adRequestBuilder.build());

		} catch (Exception e) {

			try {
				e.printStackTrace();
			}catch (Exception e2){
				e2.printStackTrace();
				return;
			}
		}
		// This is a separate try, so it still runs after a failure above. If smallAdView was never
		// created, the resulting exception is caught here.
		try {
			smallAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdFailedToLoad(int err) {
					Log.d("On Fail called", "Ad");
					adContainer.setVisibility(View.GONE);
					super.onAdFailedToLoad(err);
				}


				@Override
				public void onAdLoaded() {
					Log.d("On Load called", "Ad");
					adContainer.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Container visibility follows the banner. It is shown on load and show, and hidden on
	 * failure, interaction, dismissal and leaving the app.
	 */
	class BannerListener implements IMBannerListener {

		@Override
		public void onBannerLoaded(IMBannerView banner) {
			adContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onBannerFailed(IMBannerView banner, IMBannerError error) {
			adContainer.setVisibility(View.GONE);
		}

		@Override
		public void onBannerInteraction(IMBannerView banner, Map<String, String> params) {
			adContainer.setVisibility(View.GONE);
		}

		@Override
		public void onBannerDismissed(IMBannerView banner) {
			adContainer.setVisibility(View.GONE);
		}

		@Override
		public void onBannerShown(IMBannerView banner) {
			adContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLeftApplication(IMBannerView banner) {
			adContainer.setVisibility(View.GONE);
		}

	}
	private void loadInMobiBanner(){

		try {


			String appId = "";
			// The id comes from imAppIds rather than admobUnitSets. The same id is passed to both
			// initialize and setAppId.
			final List<String> adIds = AdManager.imAppIds.get(0);
			appId = adIds.get(0);
			if (!AdManager.adFree) {
				bannerView = new IMBannerView(this, null);
				IMBannerSdk.initialize(this, appId);
				bannerView.setAppId(appId);
				bannerView.loadBanner();
				bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				adContainer.addView(bannerView);
				bannerListener = new BannerListener();
				bannerView.setIMBannerListener(bannerListener);

			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			}catch (Exception e2){
				e2.printStackTrace();
			}
		}
	}
	// Load the scores from previous  and prepares it to be displayed on
	// the Activity.
	private void loadScores() {
		try {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// allNames must be non-null. On any exception the loop stops, leaving entries only for the
		// names already processed.
		for (int c = 0; c < allNames.size(); c++) {
			ArrayList<String> levelLabel = new ArrayList<String>();
			ArrayList<String> scoreLabelList = new ArrayList<String>();
			ArrayList<String> runningTotals = new ArrayList<String>();

			int level = 0;
			float bestScores = 0;
			String summary = "0/0";
			// Grabs the SharedPreferences string for the keyword, 
			//split it by comma into an array and read it in.
			// A player with no scores yet reads as an empty list, so later players still get rows.
			String raw = prefs.getString(allNames.get(c), "");
			// Limit -1 keeps trailing empty fields, so every position counts as a level. The first
			// field is skipped. Example: "a,7,,4" gives Level 1 7/10 and Level 3 4/10, with level
			// 2 counted but not shown.
			String[] tempScores = raw.split(",", -1);
			String[] newTemp = Arrays.copyOfRange(tempScores, 1, tempScores.length);

			int bestCounter = 0;
			int totalCounter = 0;
			for (String str : newTemp) {
				// The counter advances before the empty check, so each label keeps its position
				// number.
				level++;
				//if a valid entry is found, add it to the array.

				if (!str.equals("")) {

					levelLabel.add("Level " + level);
					scoreLabelList.add(str + "/10");
					//score passing counter
					if (5 <= Integer
							.parseInt(str)) {
						bestCounter++;
					}
					totalCounter++;
					// This reads passed/played. It stays "0/0" when no level has a score.
					summary = bestCounter + "/" + totalCounter;
				    //running sum of the level scores
				    bestScores +=Integer.parseInt(str);
					String avg = "" + bestScores;
					runningTotals.add(avg);

				}
			}
			// Percentage = sum / (10 × played levels) × 100, rounded. Scores 7 and 4 give 11/20,
			// which is 55. With no played levels, 0/0 is NaN and rounds to 0. The value is only
			// logged.
			float totalPercentage = (float)(10 * levelLabel.size());
			float gotPercentage =  bestScores;
			float gotPercentageData = (float) Math.round((gotPercentage / totalPercentage) * 100);

			Log.d("Presentage Test", gotPercentageData+"");
			// All three lists are appended together after each category, so they stay the same
			// length.
			scoreLabels.add(scoreLabelList);
			levelLabels.add(levelLabel);
			summaries.add(summary + " (Levels cleared)");

		}
	}catch(Exception e){
		e.printStackTrace();
	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// Set content view as results page
			setContentView(R.layout.statistics);

			// Setup the separator line and background for the
			// ExpandableListView
			ExpandableListView lv = findViewById(R.id.list);
			lv.setDividerHeight(2);
			lv.setGroupIndicator(null);
			lv.setClickable(true);

			// Set the background and text colors for the dark theme.
			RelativeLayout rl_bottom = findViewById(R.id.rl_bottom);
			RelativeLayout expandable_layout = findViewById(R.id.expandable_layout);
			TextView level_tv = findViewById(R.id.level_tv);

			if (AdManager.fontColor == 1) {
				rl_bottom.setBackgroundColor(Color.BLACK);
				expandable_layout.setBackgroundColor(Color.BLACK);
				level_tv.setTextColor(androidx.core.content.ContextCompat.getColor(this,
						R.color.text_blue));
			}
			try {
				adContainer = findViewById(R.id.linear_ad);
				// adNetwork "2" loads the InMobi banner and "4" loads nothing. "1" and any
				// other value load an AdMob banner, which is the small one when bannerKind
				// is "1". A null setting throws and is caught below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

					if (AdManager.adNetwork
							.equalsIgnoreCase("1")) {
						if (!AdManager.bannerKind
								.equalsIgnoreCase("1")) {
							loadAdMobBanner();
						} else {
							loadAdMobSmallBanner();
						}

					} else if (AdManager.adNetwork
							.equalsIgnoreCase("2")) {
						loadInMobiBanner();

					} else if (AdManager.adNetwork
							.equalsIgnoreCase("4")) {
						// no banner for this setting
					} else {
						if (!AdManager.bannerKind
								.equalsIgnoreCase("1")) {
							loadAdMobBanner();
						} else {
							loadAdMobSmallBanner();
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// get all of the category names
			Intent in = getIntent();
			// This is null when the extra is missing. loadScores then fails inside its own catch
			// and no adapter is set.
			allNames = (ArrayList<String>) in.getSerializableExtra("all_names");

			// Load all the scores from the SharedPreferences
			loadScores();
			try {
				// if allNames exists, create an adapter for the data. setup the
				// adapter to the list and expand them for the user.
				if (allNames != null) {
					final ScoreListAdapter adapter = new ScoreListAdapter(
							allNames, levelLabels, scoreLabels, summaries);
					adapter.attach(
							(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
							this);
					lv.setAdapter(adapter);

					// Expand each of the value
					int len = allNames.size();
					// One group is expanded per name in allNames.
					for (int i = 0; i < len; i++)
						lv.expandGroup(i);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// Setup the Back button
			TextView rightHeaderImage = findViewById(R.id.scoreback_tv);
			ImageView backBtn = findViewById(R.id.back_btn);
			rightHeaderImage.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {

					finish();
				}
			});

			backBtn.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
