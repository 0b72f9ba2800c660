/*
 * Shows a quiz's results screen: onCreate reads the questions, correct answers and player's
 * choices from the launching Intent, pairs them by index and hands them to ResultsAdapter for the
 * list. Before that, it uses AdManager settings to pick one banner source and fill the shared
 * adContainer. Every ad callback sets only that container's visibility, showing it on load and
 * hiding it on failure. The adView and adViewAlt fields keep the Google ad views that a loader
 * creates, so that onDestroy can destroy them.
 */
package com.soltanex.quiz;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.bible.ads.AdManager;
import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.Map;

public class AnswersActivity extends AppCompatActivity {


    /**
     * Set only by loadAdMobFixed. It stays null when that loader does not run.
     */
    com.google.android.gms.ads.AdView adView;
    /**
     * Set only by loadAdMobStandard. It is kept separate from adView so that onDestroy can destroy
     * whichever view was created.
     */
    com.google.android.gms.ads.AdView adViewAlt;
    IMBannerView imBannerView;
    LinearLayout adContainer;
    ListView listView;
    /**
     * Keeps the listener attached in loadImBanner.
     */
    private BannerListener bannerListener;



    /**
     * Returns an adaptive anchored banner size whose width is the container width in dp. Call it
     * only after adContainer is assigned, because it reads adContainer's width.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {

// Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

// If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size API takes dp, so pixels are divided by density and truncated. For
        // example, 1080 px at density 2.625 gives 1080 / 2.625 = 411.43, which becomes 411 dp.
        int adWidth = (int) (adWidthPixels / density);

// Get the ad size for the computed width.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    private  void loadAdMobStandard()  {

        try {

            // Runs before the adFree check, so the SDK is initialized even when no banner will be
            // shown.
            com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
                    // initialization status is not needed here
                }
            });


            if (AdManager.adFree) return;

            // Uses the second unit id of the first set in AdManager.admobUnitSets.
            String adUnitId = AdManager.admobUnitSets.get(0).get(1);

            adContainer = findViewById(R.id.linear_ad);

            adViewAlt = new com.google.android.gms.ads.AdView(this);
            adViewAlt.setAdUnitId(adUnitId);
            // Clears anything already in the container so that only this banner occupies it.
            adContainer.removeAllViews();

            adContainer.addView(adViewAlt);
            // In onCreate the container has not been laid out yet, so its width reads 0 and
            // getAdSize falls back to the full screen width.
            com.google.android.gms.ads.AdSize adSize = getAdSize();

            adViewAlt.setAdSize(adSize);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adViewAlt.loadAd(adRequest);

            adViewAlt.setAdListener(new com.google.android.gms.ads.AdListener() {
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


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a fixed SMART_BANNER from the first unit id of the second set. Unlike
     * loadAdMobStandard, it does not initialize the SDK or clear the container first.
     */
    private void loadAdMobFixed() {
        try {
            try {

                String adUnitId = AdManager.admobUnitSets.get(1).get(0);
                adContainer = findViewById(R.id.linear_ad);

                // This return leaves the whole method, not just the inner try, so no listener is
                // attached in ad-free mode.
                if (AdManager.adFree) return;
                adView= new com.google.android.gms.ads.AdView(this);

                adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                adView.setAdUnitId(adUnitId);
                adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adContainer.addView(adView);

                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                adView.loadAd(builder.build());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // the listener is attached even if loading the ad failed
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loads a banner through IMBannerSdk using the first id of the first entry in
     * AdManager.imAppIds.
     */
    private void loadImBanner() {

        try {
            String appId = AdManager.imAppIds.get(0).get(0);

            adContainer = findViewById(R.id.linear_ad);


            if (AdManager.adFree) return;

            imBannerView = new IMBannerView(this,null);

            // The one imAppIds value is passed both to initialize and to setAppId.
            IMBannerSdk.initialize(this, appId);
            imBannerView.setAppId(appId);

            // The load is requested before the view is added to the container and before the
            // listener is set.
            imBannerView.loadBanner();


            // Makes the banner fill the ad container.
            imBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            adContainer.addView(imBannerView);


            // Stores the listener in the field as it is attached.
            imBannerView.setIMBannerListener(bannerListener = new AnswersActivity.BannerListener());


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }






    /**
     * Builds the results screen. Every step sits in one try, so any exception is printed and the
     * screen stays as far as it got.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // A window feature must be requested before setContentView, so this order cannot
            // change.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.mark);

            // Looked up here so the Fb loaders receive the container. The other loaders look it up
            // again themselves.
            adContainer = findViewById(R.id.linear_ad);
            try {

                // Provider choice: "2" calls loadImBanner, and "4" calls loadFbNativeAd when
                // fbNativeFlag is "1" and loadFbBanner otherwise. "1" and every other value
                // use the com.google.android.gms.ads views, the fixed loader when bannerKind
                // is "1" and the getAdSize one otherwise. Below GINGERBREAD no ad is loaded.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    if (AdManager.adNetwork.equalsIgnoreCase("1")) {
                        if (!AdManager.bannerKind.equalsIgnoreCase("1")) loadAdMobStandard();
                        else loadAdMobFixed();
                    } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                        loadImBanner();
                    } else if(AdManager.adNetwork.equalsIgnoreCase("4")) {
                        if (AdManager.fbNativeFlag.equalsIgnoreCase("1")){
                            AdManager.loadFbNativeAd(this, adContainer);
                        } else {
                            AdManager.loadFbBanner(this, adContainer);
                        }
                    } else {
                        if (!AdManager.bannerKind.equalsIgnoreCase("1")) loadAdMobStandard();
                        else loadAdMobFixed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If an extra is missing, the cast gives null and the following toArray throws. The
            // outer catch then leaves the list without an adapter.
            ArrayList<String> ansList = (ArrayList<String>) 
					getIntent().getSerializableExtra("ANS_NEW");

            ArrayList<String> questList = (ArrayList<String>) getIntent().getSerializableExtra("qs_list");
            ArrayList<String> selectedAnswers = (ArrayList<String>) getIntent().getSerializableExtra("select_ans");
            ArrayList<String> orgAns = (ArrayList<String>) getIntent().getSerializableExtra("ans_list");

            // ansList is used only to size these arrays. When the array is at least as long as the
            // list, toArray fills that array. Otherwise it allocates a new one of the list's
            // length.
            String[] questionArr = questList.toArray(new String[ansList.size()]);
            String[] selectedArr = selectedAnswers.toArray(new String[ansList.size()]);
            String[] answerArr = orgAns.toArray(new String[ansList.size()]);

            Bundle newBundle = getIntent().getExtras();
            // The level and player name come from the extras under the keys level2ans and
            // username2ans.
            int level = newBundle.getInt("level2ans");
            String username = newBundle.getString("username2ans");

            TextView title = findViewById(R.id.currentPlayername);
            TextView levelTv = findViewById(R.id.currentLevel);
            TextView tvBackAnswersActivity = findViewById(R.id.ansback_tv);
            ImageView imgBackAnswersActivity = findViewById(R.id.ansback_btn);
            listView = findViewById(R.id.list_quiz);


            RelativeLayout toplayout = findViewById(R.id.toplayout);
            RelativeLayout mainLayout = findViewById(R.id.layout_main);
            TextView mark_heading = findViewById(R.id.ans_header);

            // A fontColor of 1 selects the dark style, with black backgrounds and a blue heading.
            // The player name turns white further below.
            if (AdManager.fontColor== 1){
                toplayout.setBackgroundColor(Color.BLACK);
                mainLayout.setBackgroundColor(Color.BLACK);
                mark_heading.setTextColor(ContextCompat.getColor(AnswersActivity.this, R.color.text_blue));

            }

            // Both the back text and the back image just close the screen.
            tvBackAnswersActivity.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    finish();

                }
            });
            imgBackAnswersActivity.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {

                    finish();

                }
            });

            title.setText(username);
            // With level 3, for example, this shows "Level 3:".
            levelTv.setText("Level " + level + ":");
            if (AdManager.fontColor== 1){
                title.setTextColor(Color.WHITE);

            }

            ResultsAdapter resultsAdapter = null;


            ArrayList<String> questionList = new ArrayList<>();
            ArrayList<String> answerList = new ArrayList<>();
            ArrayList<String> selectedAnswerList = new ArrayList<>();


            // The loop runs to questList's size, so index i pairs question i with correct answer i
            // and selected answer i. The arrays must hold at least that many entries.
            for (int i = 0; i < questList.size(); i++) {
                questionList.add(questionArr[i]);
                answerList.add(answerArr[i]);
                selectedAnswerList.add(selectedArr[i]);
            }


            // The adapter receives the lists in the order questions, correct answers, selected
            // answers.
            resultsAdapter = new ResultsAdapter(AnswersActivity.this, questionList, answerList, selectedAnswerList);
            listView.setAdapter(resultsAdapter);
        } catch (Exception e ){
            e.printStackTrace();
        }
    }




    /**
     * Each Google view is destroyed only if its loader created it, and this happens before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        if (adViewAlt != null) adViewAlt.destroy();
        super.onDestroy();
    }

    /**
     * Maps IMBanner events onto the container's visibility. Load and expand show it, while
     * failure, click, close and dismiss hide it.
     */
    class BannerListener implements IMBannerListener {

        BannerListener() {
        }

        @Override
        public void onBannerLoaded(IMBannerView iMBannerView) {
            // The null check keeps a callback from throwing if it arrives without an assigned
            // container.
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerFailed(IMBannerView iMBannerView, IMBannerError iMBannerError) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }


        @Override
        public void onBannerClicked(IMBannerView iMBannerView, Map<String, String> map) {
            // Once the banner is clicked, the container stays hidden for the rest of this screen
            // unless a later load or expand event shows it again.
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }


        @Override
        public void onBannerClosed(IMBannerView iMBannerView) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
        @Override
        public void onBannerExpanded(IMBannerView iMBannerView) {
            // Shows the container again when the banner expands, even after an earlier close or
            // click hid it.
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerDismissed(IMBannerView iMBannerView) {
            // Dismissal hides the container in the same way as close, click and failure.
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

}
