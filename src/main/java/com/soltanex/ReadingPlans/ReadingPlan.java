/*
 * Lists reading plans as tappable rows, styles them, may load one banner ad into a shared
 * container, and ticks the plan saved as started. onCreate does all the setup in one pass; the
 * other methods are helpers it calls or callbacks that run later. A row tap shows the progress
 * bar, and 300 ms later startPlan saves the plan name, opens ReadingPlanStart for a result and
 * hides the bar. If that screen returns result code 1, this one finishes too. The fields
 * adContainer, adView, bannerView and progressBar are shared between onCreate, the ad loaders and
 * their listeners.
 */
package com.soltanex.ReadingPlans;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltanex.filipinobible.R;

import app.bible.ads.AdManager;
import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;

import java.util.Map;

/**
 * An activity that builds its whole screen in onCreate and keeps only four views as fields,
 * because those are the ones touched again after onCreate returns, by taps, ad callbacks or the
 * delayed plan start.
 */
public class ReadingPlan extends AppCompatActivity {
    /**
     * Made visible by showProgress on each row tap and hidden again at the end of startPlan. Both
     * methods check it for null, so if the layout had no R.id.progressBar the taps still open the
     * plan, just without a spinner.
     */
    private ProgressBar progressBar;
    /** adMob **/
    AdView adView;
    /** Im **/
    IMBannerView bannerView;
    /**
     * The ad host view, found by R.id.linear_ad in onCreate and again in each loader. The AdMob
     * listener and AdVisibilityListener both switch its visibility; only AdVisibilityListener
     * checks it for null first.
     */
    LinearLayout adContainer = null;

    /**
     * Stores str in default shared preferences under planduration, then opens ReadingPlanStart
     * with the same string as the planduration extra and request code 1. str is always one of the
     * fixed plan names the row handlers pass, such as "Acts" or "1 Corinthians". Any exception is
     * printed and swallowed, so a failed launch leaves the user on this list; if it fails before
     * the last step, the progress bar also stays visible.
     */
    private void startPlan(String str) {
        try {
            // The application context gives the same default preferences file that onCreate reads
            // planstart and plantypes from, so both sides see one store.
            Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            edit.putString("planduration", str);
            // commit writes synchronously and returns only once the value is stored, so the new
            // plan name is in place before the next activity is even created; apply would write in
            // the background instead.
            edit.commit();
            Intent intent = new Intent(getApplicationContext(), ReadingPlanStart.class);
            // The name travels twice, in preferences and as an intent extra under the same key, so
            // it is available both from the intent and from the stored value.
            intent.putExtra("planduration", str);
            // Request code 1 is never checked in onActivityResult; only the result code coming
            // back decides whether this screen closes.
            startActivityForResult(intent, 1);
            // startActivityForResult only queues the launch and returns at once, so this runs
            // right away and hides the spinner that showProgress turned on; when the user comes
            // back to this list it is already gone.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an AdMob banner to the linear_ad container. The ad unit id is the first entry of the
     * second list in AdManager.admobUnitSets. It is read before the adFree check, so a missing entry
     * throws into the empty catch even for ad-free users, and nothing is added. When adFree is
     * true, the return leaves the method at once, the second try is never reached, and no view is
     * created. The banner uses wrap-content size inside the container.
     */
    private void loadAdMobBanner() {
        try {
            String key = AdManager.admobUnitSets.get(1).get(0);
            adContainer = findViewById(R.id.linear_ad);
            if (AdManager.adFree)
                return;
            // Reached only when adFree is false. MEDIUM_RECTANGLE is the fixed 300 by 250 dp AdMob
            // size, so the view asks the container for that much room rather than a strip.
            adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(key);
            adView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            // The view joins the container before the request is sent, so it is already in the
            // hierarchy by the time an ad arrives.
            adContainer.addView(adView);
            // An empty builder sends a plain request with no extras or targeting added.
            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(builder.build());
        } catch (Exception e) {
        }
        // A separate try, so a failure while building or loading the view does not block this
        // step. If adView is still null here, the call throws and the empty catch swallows it, and
        // no listener is attached.
        try {
            // The listener is attached after loadAd has already been called; from then on the load
            // outcome alone drives the container's visibility.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    Log.d("On Fail called", "Ad");
                    // Setting the container GONE removes it from layout entirely, so a failed load
                    // leaves no empty 300 by 250 gap on the screen.
                    adContainer.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded()
                {
                    Log.d("On Load called", "Ad");
                    // A loaded ad makes the container visible, which also undoes an earlier GONE
                    // from a failed load.
                    adContainer.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

            });
        } catch (Exception e) {
        }

    }

    /**
     * Adds an IM banner to the linear_ad container. The key is the first entry of the first list
     * in AdManager.imAppIds. The same key is passed both to IMBannerSdk.initialize and to setAppId,
     * and init runs first. As in the AdMob path, the key is read before the adFree check, and
     * adFree returns without creating a view. The container's visibility is then driven only by
     * AdVisibilityListener.
     */
    private void loadIMBanner() {
        try {
            String key = AdManager.imAppIds.get(0).get(0);
            adContainer = findViewById(R.id.linear_ad);
            if (AdManager.adFree)
                return;
            bannerView = new IMBannerView(this, null);

            IMBannerSdk.initialize(this, key);
            bannerView.setAppId(key);
            // loadBanner is called before the view gets layout params, before it is added to the
            // container, and before the visibility listener is set.
            bannerView.loadBanner();
            // Unlike the AdMob view's wrap-content size, this banner is told to fill the container
            // in both directions.
            bannerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adContainer.addView(bannerView);
            // An inner-class instance, so its callbacks reach this activity's adContainer field
            // directly without being handed the view.
            ReadingPlan.AdVisibilityListener adVisibilityListener = new ReadingPlan.AdVisibilityListener();
            bannerView.setIMBannerListener(adVisibilityListener);

        } catch (Exception e1) {
            // Any failure above, including a missing entry in imAppIds, is only printed. Views
            // already created or added before the failing step stay as they are.
            try {
                e1.printStackTrace();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Turns the progress bar on if the layout has one. Every plan-row tap calls this first;
     * startPlan, run 300 ms later, turns it off again.
     */
    private void showProgress()
    {
        try
        {
            if(progressBar!=null)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    /**
     * Gets results from any screen this activity started for a result, in practice
     * ReadingPlanStart. Only resultCode 1 matters; it equals Activity.RESULT_FIRST_USER, not
     * RESULT_OK (-1), so a plain back press, which returns RESULT_CANCELED (0), leaves this list
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // super runs first so AppCompatActivity can still route results to any fragments it
            // hosts.
            super.onActivityResult(requestCode, resultCode, data);
            // requestCode is ignored, so result code 1 from any launched screen closes this list.
            if (resultCode == 1) {
                try {
                    // Finishing here means a child that returns 1 removes this list as well, so
                    // the user lands on whatever screen sat below it in the back stack.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen in one pass: view lookups, typefaces, optional dark colors, ad loading,
     * the saved-plan tick and the click handlers. Ad loading and click wiring each sit in their
     * own try, so a failure in one does not stop the other; the styling and tick code run without
     * such a guard.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // AppCompatActivity needs super.onCreate before setContentView so its theme and window
        // delegate are ready.
        super.onCreate(bundle);
        // Must come before every findViewById below, since all the ids are resolved against this
        // layout.
        setContentView(com.soltanex.filipinobible.R.layout.activity_reading_plan);
        adContainer = findViewById(R.id.linear_ad);
        // Each plan has a label TextView, an rl_ RelativeLayout that takes the tap and an img_
        // tick ImageView; most plans also have a description TextView, a layout_ block and a
        // _layout header, looked up further down.
        TextView btntwoyear = findViewById(R.id.btn_two_year);
        TextView btnoneyear = findViewById(R.id.btn_one_year);
        TextView btnfivedaysweekly = findViewById(R.id.btn_five_days_weekly_plan);
        TextView btnchronological = findViewById(R.id.btn_chronological_plan);
        TextView btnhistorical = findViewById(R.id.btn_historical_plan);
        TextView tvpsalms = findViewById(R.id.tv_psalms);
        TextView tvmatthewplan = findViewById(R.id.tv_matthew_plan);
        TextView tvjohnplan = findViewById(R.id.tv_john_plan);
        TextView tvromans = findViewById(R.id.tv_romans);
        TextView tvproverbsplan = findViewById(R.id.tv_proverbs_plan);
        TextView tvgenesisplan = findViewById(R.id.tv_genesis_plan);
        TextView tvluke = findViewById(R.id.tv_luke);
        TextView tvcorinthiansplan = findViewById(R.id.tv_corinthians_plan);
        TextView tvisaiahplan = findViewById(R.id.tv_isaiah_plan);
        TextView tvacts = findViewById(R.id.tv_acts);
        TextView tvpsalmsdetail = findViewById(R.id.abt_psalms);
        adContainer = findViewById(R.id.linear_ad);
        // rlRoot is recolored black only when fontColor is 1; otherwise its layout color stays.
        RelativeLayout rlroot = findViewById(R.id.rlRoot);
        RelativeLayout headertextcanonical = findViewById(R.id.tv_canonical_layout);
        RelativeLayout linearcanonical = findViewById(R.id.layout_canonical);
        RelativeLayout linearchronologicalplan = findViewById(R.id.layout_chronological_plan);
        RelativeLayout headertextchronologicalplan = findViewById(R.id.tv_chronological_plan_layout);
        RelativeLayout linearhistorical = findViewById(R.id.layout_historical_plan);

        // Recolored black together with the root in the dark palette; nothing else in this class
        // touches it.
        RelativeLayout supportactionbar = findViewById(R.id.support_actionbar);

        // The tappable rows. Each gets a click listener near the end of onCreate and, in the dark
        // palette, a new background drawable.
        RelativeLayout rltwoyear = findViewById(R.id.rl_two_year);
        RelativeLayout rloneyear = findViewById(R.id.rl_one_year);
        RelativeLayout rlfivedays = findViewById(R.id.rl_five_days_weekly_plan);
        RelativeLayout rlchronologicalplan = findViewById(R.id.rl_chronological_plan);
        RelativeLayout rlhistorical = findViewById(R.id.rl_historical_plan);
        RelativeLayout rlpsalms = findViewById(R.id.rl_psalms);
        RelativeLayout rlmatthew = findViewById(R.id.rl_matthew_plan);
        RelativeLayout rljohn = findViewById(R.id.rl_john_plan);
        RelativeLayout rlromans = findViewById(R.id.rl_romans);
        RelativeLayout rlproverbs = findViewById(R.id.rl_proverbs_plan);
        RelativeLayout rlgenesis = findViewById(R.id.rl_genesis_plan);
        RelativeLayout rlluke = findViewById(R.id.rl_luke);
        RelativeLayout rlcorinthiansplan = findViewById(R.id.rl_corinthians_plan);
        RelativeLayout rlisaiahplan = findViewById(R.id.rl_isaiah_plan);
        RelativeLayout rlacts = findViewById(R.id.rl_acts);
        RelativeLayout linearpsalms = findViewById(R.id.layout_psalms);
        RelativeLayout headertextpsalms = findViewById(R.id.tv_psalms_layout);

        // One tick image per plan, listed in the same order the tick branches below use. The code
        // below makes at most one of them visible.
        ImageView twoyearimg = findViewById(R.id.img_two_year);
        ImageView oneyearimg = findViewById(R.id.img_one_year);
        ImageView fivedaysimg = findViewById(R.id.img_five_days_weekly_plan);
        ImageView chronologicalplanimg = findViewById(R.id.img_chronological_plan);
        ImageView historicalimg = findViewById(R.id.img_historical_plan);
        ImageView psalmsimg = findViewById(R.id.img_psalms);
        ImageView matthewimg = findViewById(R.id.img_matthew_plan);
        ImageView johnimg = findViewById(R.id.img_john_plan);
        ImageView romansimg = findViewById(R.id.img_romans);
        ImageView proverbsimg = findViewById(R.id.img_proverbs_plan);
        ImageView genesisimg = findViewById(R.id.img_genesis_plan);
        ImageView lukeimg = findViewById(R.id.img_luke);
        ImageView corinthiansplanimg = findViewById(R.id.img_corinthians_plan);
        ImageView isaiahplanimg = findViewById(R.id.img_isaiah_plan);
        ImageView actsimg = findViewById(R.id.img_acts);
        // Kept in a field, unlike the other views, because showProgress and startPlan use it after
        // onCreate has returned.
        progressBar = findViewById(R.id.progressBar);

        TextView txtcanonical = findViewById(R.id.tv_canonical);
        // AdManager.myriadProTypeface is a shared static typeface; together with Typeface.BOLD it
        // gives every title and button on this screen the same bold face.
        txtcanonical.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);


        // The page heading; in the dark palette it is the one text given its own color instead of
        // the gray used for the rest.
        TextView txtcanonicalHeading = findViewById(R.id.ml_title1);
        txtcanonicalHeading.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

        TextView tvcanonicaldetail = findViewById(R.id.abt_canonical);
        TextView txtchronologicalplan = findViewById(R.id.tv_chronological_plan);
        TextView tvchronologicalplandetail = findViewById(R.id.abt_chronological_plan);
        TextView txthistoricalplan = findViewById(R.id.tv_historical_plan);
        TextView tvhistoricalplandetail = findViewById(R.id.abt_historical_plan);

        ImageView txtcanonicaltick = findViewById(R.id.tv_canonical_tick_img);

        ImageView txtchronologicalplantick = findViewById(R.id.tv_chronological_plan_tick_img);

        ImageView txthistoricalplantick = findViewById(R.id.tv_historical_plan_tick_img);

        txtcanonical.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

        // The canonical, chronological and historical detail texts take the typeface as given,
        // with no bold style forced, while the detail texts of the later plans below are all set
        // bold.
        tvcanonicaldetail.setTypeface(AdManager.myriadProTypeface);

        txtchronologicalplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

        tvchronologicalplandetail.setTypeface(AdManager.myriadProTypeface);

        txthistoricalplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

        tvhistoricalplandetail.setTypeface(AdManager.myriadProTypeface);

        // The five top plan labels, set bold so they match the section titles above them.
        btntwoyear.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnoneyear.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnfivedaysweekly.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnchronological.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnhistorical.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvpsalms.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvmatthewplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvjohnplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvromans.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvproverbsplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvgenesisplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvluke.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvcorinthiansplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvisaiahplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvacts.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvpsalmsdetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);


        // Start buttons and detail texts for the later plans, all set bold in the shared typeface
        // just below.
        TextView btnstartpsalms = findViewById(R.id.btn_psalms);
        TextView tvmatthewupperdetail = findViewById(R.id.abt_matthew_plan);
        TextView btnstartmatthew = findViewById(R.id.btn_matthew_plan);
        TextView tvjohnplandetail = findViewById(R.id.abt_john_plan);
        TextView btnstartjohn = findViewById(R.id.btn_john_plan);
        TextView tvlukedetail = findViewById(R.id.abt_luke);
        TextView btnstartluke = findViewById(R.id.btn_luke);
        TextView tvproverbsplandetail = findViewById(R.id.abt_proverbs_plan);
        TextView btnstartproverbsplan = findViewById(R.id.btn_proverbs_plan);
        TextView tvgenesisplandetail = findViewById(R.id.abt_genesis_plan);
        TextView btnstartgenesisplan = findViewById(R.id.btn_genesis_plan);
        TextView tvromandetail = findViewById(R.id.abt_romans);
        TextView btnstartromans = findViewById(R.id.btn_romans);
        TextView tvcorinthiansplandetail = findViewById(R.id.abt_corinthians_plan);
        TextView btnstartcorinthiansplan = findViewById(R.id.btn_corinthians_plan);
        TextView tvisaiahplandetail = findViewById(R.id.abt_isaiah_plan);
        TextView btnstartisaiahplan = findViewById(R.id.btn_isaiah_plan);
        // Looked up with the same id as tvacts, so tvactstitle and tvacts name one and the same
        // view.
        TextView tvactstitle = findViewById(R.id.tv_acts);
        TextView tvactsdetail = findViewById(R.id.abt_acts);
        TextView btnstartacts = findViewById(R.id.btn_acts);

        btnstartpsalms.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvmatthewupperdetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartmatthew.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvjohnplandetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartjohn.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvlukedetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartluke.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvproverbsplandetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartproverbsplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvgenesisplandetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartgenesisplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvromandetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartromans.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvcorinthiansplandetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartcorinthiansplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvisaiahplandetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartisaiahplan.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvactstitle.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        tvactsdetail.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        btnstartacts.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);

        // Header and block layouts for the later plans. They are used only by the dark-palette
        // branch that follows.
        RelativeLayout linearmatthew = findViewById(R.id.layout_matthew_plan);
        RelativeLayout headertextmatthew = findViewById(R.id.tv_matthew_plan_layout);
        RelativeLayout headertexthistorical = findViewById(R.id.tv_historical_plan_layout);
        RelativeLayout linearjohn = findViewById(R.id.layout_john_plan);
        RelativeLayout headertextjohn = findViewById(R.id.tv_john_plan_layout);
        RelativeLayout linearluke = findViewById(R.id.layout_luke);
        RelativeLayout headertextluke = findViewById(R.id.tv_luke_layout);
        RelativeLayout linearproverbsplan = findViewById(R.id.layout_proverbs_plan);
        RelativeLayout headertextproverbsplan = findViewById(R.id.tv_proverbs_plan_layout);
        RelativeLayout lineargenesisplan = findViewById(R.id.layout_genesis_plan);
        RelativeLayout headertextgenesisplan = findViewById(R.id.tv_genesis_plan_layout);
        RelativeLayout linearromans = findViewById(R.id.layout_romans);
        RelativeLayout headertextromans = findViewById(R.id.tv_romans_layout);

        RelativeLayout linearcorinthiansplan = findViewById(R.id.layout_corinthians_plan);
        RelativeLayout headertextcorinthiansplan = findViewById(R.id.tv_corinthians_plan_layout);
        RelativeLayout linearisaiahplan = findViewById(R.id.layout_isaiah_plan);
        RelativeLayout headerisaiahplan = findViewById(R.id.tv_isaiah_plan_layout);
        RelativeLayout linearacts = findViewById(R.id.layout_acts);
        RelativeLayout headertextacts = findViewById(R.id.tv_acts_layout);

        // fontColor 1 selects the dark palette: black root, action bar and section headers, gray
        // text, its own color for the page heading, and black text on the plan buttons. Any other
        // value keeps the colors set in the layout.
        if (AdManager.fontColor == 1) {
            rlroot.setBackgroundColor(Color.parseColor("#000000"));
            supportactionbar.setBackgroundColor(Color.parseColor("#000000"));
            txtcanonicalHeading.setTextColor(Color.parseColor("#007aff"));
            txtcanonical.setTextColor(Color.parseColor("#999999"));
            tvcanonicaldetail.setTextColor(Color.parseColor("#999999"));
            tvchronologicalplandetail.setTextColor(Color.parseColor("#999999"));
            tvhistoricalplandetail.setTextColor(Color.parseColor("#999999"));
            tvpsalms.setTextColor(Color.parseColor("#999999"));
            tvpsalmsdetail.setTextColor(Color.parseColor("#999999"));
            tvmatthewplan.setTextColor(Color.parseColor("#999999"));
            tvmatthewupperdetail.setTextColor(Color.parseColor("#999999"));
            tvjohnplan.setTextColor(Color.parseColor("#999999"));
            tvjohnplandetail.setTextColor(Color.parseColor("#999999"));
            tvluke.setTextColor(Color.parseColor("#999999"));
            tvlukedetail.setTextColor(Color.parseColor("#999999"));
            tvproverbsplan.setTextColor(Color.parseColor("#999999"));
            tvproverbsplandetail.setTextColor(Color.parseColor("#999999"));
            tvgenesisplan.setTextColor(Color.parseColor("#999999"));
            tvgenesisplandetail.setTextColor(Color.parseColor("#999999"));
            tvromans.setTextColor(Color.parseColor("#999999"));
            tvromandetail.setTextColor(Color.parseColor("#999999"));
            tvcorinthiansplan.setTextColor(Color.parseColor("#999999"));
            tvcorinthiansplandetail.setTextColor(Color.parseColor("#999999"));
            tvisaiahplan.setTextColor(Color.parseColor("#999999"));
            tvisaiahplandetail.setTextColor(Color.parseColor("#999999"));
            tvacts.setTextColor(Color.parseColor("#999999"));
            tvactsdetail.setTextColor(Color.parseColor("#999999"));
            txthistoricalplan.setTextColor(Color.parseColor("#999999"));
            txtchronologicalplan.setTextColor(Color.parseColor("#999999"));
            // Section headers go black to match the root, so the header bands do not stand out
            // against the page.
            headertextcanonical.setBackgroundColor(Color.parseColor("#000000"));
            headertexthistorical.setBackgroundColor(Color.parseColor("#000000"));
            headertextpsalms.setBackgroundColor(Color.parseColor("#000000"));
            headertextmatthew.setBackgroundColor(Color.parseColor("#000000"));
            headertextjohn.setBackgroundColor(Color.parseColor("#000000"));
            headertextluke.setBackgroundColor(Color.parseColor("#000000"));
            headertextproverbsplan.setBackgroundColor(Color.parseColor("#000000"));
            headertextgenesisplan.setBackgroundColor(Color.parseColor("#000000"));
            headertextromans.setBackgroundColor(Color.parseColor("#000000"));
            headertextcorinthiansplan.setBackgroundColor(Color.parseColor("#000000"));
            headerisaiahplan.setBackgroundColor(Color.parseColor("#000000"));
            headertextacts.setBackgroundColor(Color.parseColor("#000000"));
            headertextchronologicalplan.setBackgroundColor(Color.parseColor("#000000"));

            // Plan button labels get black text instead of the gray used for the other labels.
            btnfivedaysweekly.setTextColor(Color.BLACK);
            btnoneyear.setTextColor(Color.BLACK);
            btntwoyear.setTextColor(Color.BLACK);
            btnchronological.setTextColor(Color.BLACK);
            btnhistorical.setTextColor(Color.BLACK);
            btnstartpsalms.setTextColor(Color.BLACK);
            btnstartmatthew.setTextColor(Color.BLACK);
            btnstartjohn.setTextColor(Color.BLACK);
            btnstartluke.setTextColor(Color.BLACK);
            btnstartproverbsplan.setTextColor(Color.BLACK);
            btnstartgenesisplan.setTextColor(Color.BLACK);
            btnstartromans.setTextColor(Color.BLACK);
            btnstartcorinthiansplan.setTextColor(Color.BLACK);
            btnstartisaiahplan.setTextColor(Color.BLACK);
            btnstartacts.setTextColor(Color.BLACK);

            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable. Both branches give the same drawables to the same fifteen
            // rows and thirteen blocks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                linearcanonical.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearchronologicalplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearhistorical.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearpsalms.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearmatthew.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearjohn.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearluke.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearproverbsplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                lineargenesisplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearromans.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearcorinthiansplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearisaiahplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearacts.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line

                rlfivedays.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                // Each tappable row gets the dark button background, the second drawable in this
                // branch.
                rloneyear.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rltwoyear.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlchronologicalplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlhistorical.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlhistorical.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlpsalms.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlmatthew.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rljohn.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlluke.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlproverbs.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlgenesis.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlromans.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlcorinthiansplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlisaiahplan.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlacts.setBackgroundDrawable(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));

            } else {
                // API 16 and above take this branch; its views and drawables match the older
                // branch one for one.
                linearcanonical.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearchronologicalplan.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearhistorical.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearpsalms.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearmatthew.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearjohn.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearluke.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearproverbsplan.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                lineargenesisplan.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearromans.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearcorinthiansplan.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearisaiahplan.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line
                linearacts.setBackground(getResources().getDrawable(R.drawable.nightmode_line_readingplan));// The
                // Line

                rlfivedays.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                // Same row backgrounds as the older branch, set through setBackground.
                rloneyear.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rltwoyear.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlchronologicalplan.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlhistorical.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlpsalms.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlmatthew.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rljohn.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlluke.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlproverbs.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlgenesis.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlromans.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlcorinthiansplan.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlisaiahplan.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));
                rlacts.setBackground(getResources().getDrawable(R.drawable.nightmode_readingplan_btn_background));

            }

        }

        // Ad loading sits in its own try, so any failure in it is printed and onCreate still
        // reaches the tick and click setup.
        try {
            adContainer = findViewById(R.id.linear_ad);
            // Ads are tried only on API level 9 and above; below that the container keeps its
            // layout state.
            if (Build.VERSION.SDK_INT >= 9) {
                // adNetwork picks the ad provider, compared without regard to case. "1"
                // loads the AdMob banner, but only when bannerKind is also "1". "2" loads
                // the IM banner. "4" loads the Fb native ad when fbNativeFlag is "1" and the
                // Fb banner otherwise. Any other value falls back to AdMob, again gated on
                // bannerKind. A null flag throws here, the catch below logs it, and no ad is
                // loaded.
                if (AdManager.adNetwork.equalsIgnoreCase("1")) {
                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadAdMobBanner();
                    }
                } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                    loadIMBanner();
                } else if (AdManager.adNetwork.equalsIgnoreCase("4")) {
                    if (AdManager.fbNativeFlag.equalsIgnoreCase("1")) {
                        // Both Fb loaders receive this activity and the container found just
                        // above.
                        AdManager.loadFbNativeAd(this, adContainer);
                    } else {
                        AdManager.loadFbBanner(this, adContainer);
                    }
                } else {
                    if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                        loadAdMobBanner();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The saved plan is read from the same default preferences that startPlan writes, but
        // under other keys: planstart and plantypes here, planduration there.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean planstart = sp.getBoolean("planstart", false);
        // Falls back to null when plantypes was never stored.
        String plantype = sp.getString("plantypes", null);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Ticks change only when planstart is true; otherwise every tick keeps the visibility set
        // in the layout.
        if (planstart) {
            // The names compared are the ones the row handlers pass to startPlan, matched without
            // regard to case. Each branch shows one tick and sets the other fourteen GONE; for
            // plantypes "romans", only romansimg shows. A value that matches no branch changes no
            // tick.
            if (plantype.equalsIgnoreCase("CanonicalTwoYear")) {
                twoyearimg.setVisibility(View.VISIBLE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("CanonicalOneYear")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.VISIBLE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("CanonicalDays")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.VISIBLE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Chronological")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.VISIBLE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Historical")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.VISIBLE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Psalms")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.VISIBLE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Matthew")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.VISIBLE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("John")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.VISIBLE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Romans")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.VISIBLE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Proverbs")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.VISIBLE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Genesis")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.VISIBLE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Luke")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.VISIBLE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("1 Corinthians")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.VISIBLE);
                isaiahplanimg.setVisibility(View.GONE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Isaiah")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.VISIBLE);
                actsimg.setVisibility(View.GONE);

            } else if (plantype.equalsIgnoreCase("Acts")) {
                twoyearimg.setVisibility(View.GONE);
                oneyearimg.setVisibility(View.GONE);
                fivedaysimg.setVisibility(View.GONE);
                chronologicalplanimg.setVisibility(View.GONE);
                historicalimg.setVisibility(View.GONE);
                psalmsimg.setVisibility(View.GONE);
                matthewimg.setVisibility(View.GONE);
                johnimg.setVisibility(View.GONE);
                romansimg.setVisibility(View.GONE);
                proverbsimg.setVisibility(View.GONE);
                genesisimg.setVisibility(View.GONE);
                lukeimg.setVisibility(View.GONE);
                corinthiansplanimg.setVisibility(View.GONE);
                isaiahplanimg.setVisibility(View.GONE);

                actsimg.setVisibility(View.VISIBLE);

            }
        }

        // The fifteen row handlers and the back and dashboard handlers share one try; a failure in
        // any setOnClickListener skips every handler wired after it, and the earlier ones stay in
        // place.
        try {
            // Every row handler has the same shape: showProgress, then a Runnable posted 300 ms
            // later that calls startPlan with the row's plan name. Without the delay, startPlan
            // would hide the bar in the same main-thread message that showed it, so it would never
            // be drawn.
            rltwoyear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    // new Handler() binds to the looper of the thread running onClick, the main
                    // thread, so startPlan runs on the UI thread. A second tap within 300 ms posts
                    // another Runnable, and each one calls startPlan.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The same literal is checked in the tick branch for the two-year
                                // row above.
                                startPlan("CanonicalTwoYear");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // Passes "CanonicalOneYear", matching the one-year tick branch.
            rloneyear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("CanonicalOneYear");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // The five-days-weekly row passes "CanonicalDays", not a name built from its id.
            rlfivedays.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("CanonicalDays");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // Passes "Chronological" for the chronological plan row.
            rlchronologicalplan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Chronological");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // Passes "Historical" for the historical plan row.
            rlhistorical.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Historical");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // The book rows follow; each passes its book name, such as "Psalms" here.
            rlpsalms.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Psalms");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rlmatthew.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Matthew");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rljohn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("John");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rlromans.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Romans");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rlproverbs.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Proverbs");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rlgenesis.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Genesis");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rlluke.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Luke");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // Same pattern; only the plan name differs.
            rlcorinthiansplan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The name contains a digit and a space; it is stored and compared
                                // exactly as written.
                                startPlan("1 Corinthians");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            rlisaiahplan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Isaiah");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });
            // The last row handler; a new plan needs a row here with a name that also appears in
            // the tick branches.
            rlacts.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                startPlan("Acts");
                            } catch (Exception e) {
                                Log.d("execeptio", e.toString());
                            }
                        }
                    }, 300);

                }
            });

            // Both images only finish this activity without setting a result, so whatever started
            // it receives RESULT_CANCELED.
            ImageView img_backimg = findViewById(R.id.forum_backimg);
            ImageView forum_dashboard = findViewById(R.id.forum_dashboard);
            img_backimg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ReadingPlan.this.finish();
                }
            });
            forum_dashboard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ReadingPlan.this.finish();
                }
            });
        } catch (Exception e) {
            // Only printed; rows wired before the failure keep their handlers and rows after it
            // get none.
            e.printStackTrace();
        }


    }
    /**
     * Maps IM banner events to the container's visibility: ready and return show it; error, click,
     * expand and close hide it. Every callback checks adContainer for null first, because the
     * field holds null if the layout lookup found nothing.
     */
    class AdVisibilityListener implements  IMBannerListener {
        /**
         * A banner that finished loading makes the container visible.
         */
        @Override
        public void onBannerReady(IMBannerView iBannerView) {
            if(adContainer!=null)
                adContainer.setVisibility(View.VISIBLE);
        }

        /**
         * A failed banner hides the container so it takes no layout space.
         */
        @Override
        public void onBannerError(IMBannerView iBannerView, IMBannerError iBannerError) {
            if(adContainer!=null)
                adContainer.setVisibility(View.GONE);
        }

        /**
         * A click hides the container; it returns only when onBannerReady or onBannerReturn fires
         * later.
         */
        @Override
        public void onBannerClick(IMBannerView iBannerView, Map<String, String> map) {
            if(adContainer!=null)
                adContainer.setVisibility(View.GONE);
        }

        /**
         * Expanding hides the inline container; onBannerReturn shows it again.
         */
        @Override
        public void onBannerExpand(IMBannerView iBannerView) {
            if(adContainer!=null)
                adContainer.setVisibility(View.GONE);
        }

        /**
         * Undoes the GONE set by a click or an expand.
         */
        @Override
        public void onBannerReturn(IMBannerView iBannerView) {
            if(adContainer!=null)
                adContainer.setVisibility(View.VISIBLE);
        }

        /**
         * After a close, only onBannerReady or onBannerReturn in this listener show the container
         * again.
         */
        @Override
        public void onBannerClose(IMBannerView iBannerView) {
            if(adContainer!=null)
                adContainer.setVisibility(View.GONE);
        }
    }

}
