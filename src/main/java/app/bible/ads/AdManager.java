/*
 * Gathers app-wide state and helpers behind one lazily created instance. Static fields hold ad
 * unit ids, share and backend addresses, reader settings and typefaces. The methods load banner,
 * native and interstitial ads from the Audience Network and AdMob libraries. initFonts is the
 * startup step: it reads the ad-free flag first, then loads typefaces from assets and restores
 * font size, language and colour from default preferences into the static fields. Every public ad
 * loader returns at once when adFree is set; the banner and native loaders put a new ad view into
 * a caller's LinearLayout and show or hide that layout from the load callbacks. Reader and speech
 * settings and tap counters persist in default SharedPreferences, the counters through the nested
 * PrefStore singleton.
 */
package app.bible.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltanex.filipinobible.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most state is static, so values set through the instance are visible to every caller without
 * holding it. Only quizSetNames, pageSizeValue and recentItems live on the single object returned
 * by getInstance.
 */
public class AdManager {

    public static String bannerNetwork = "";
    public static String bookName = "";
    public static String bookSelection = "";
    public static String chapterSelection = "";

    /**
     * Four fixed names, reached by index 0 to 3.
     */
    public final String[] quizSetNames = {"quiz_set_1","quiz_set_2","quiz_set_3","quiz_set_4"};

    public static String pageTitle = "";
    public static String pageBody = "";

    /**
     * Set on the first getInstance call and never cleared afterwards.
     */
    private static AdManager    m_Instance          = null;
    /**
     * Null until initFonts loads it. A failed asset load leaves this typeface, and every one
     * loaded after it in the same try block, null.
     */
    public static Typeface      myriadProTypeface   = null;
    public static Typeface      playfairTypeface    = null;
    public static Typeface      genBasTypeface      = null;
    public static Typeface      lobsterTypeface     = null;
    public static Typeface      robotoSlabTypeface  = null;
    public static Typeface      gabrielaTypeface    = null;
    public static Typeface      greatVibesTypeface  = null;
    public static Typeface      minionProTypeface  = null;
    public static String websiteUrl = "https://www.portal.example/";

    public static String buzzClickCount = "0";
    public static String buzzShowCount = "0";


    /**
     * No value is assigned here, so these must be set before the matching loader runs; the loaders
     * hand them straight to the ad libraries.
     */
    public static String fbBannerUnitId;
    public static String fbNativeUnitId;
    public static String fbSmallBannerUnitId;
    public static String interstitialUnitId;

    public static String admobBannerUnitId;
    public static String admobNativeUnitId;
    public static String admobInterstitialUnitId;

    public static String nativeBannerUnitId;

    public static String playUrl;
    public static String shareSubject;
    public static String bannerUnitId;
    public static String shareHashtag;
    public static String shareUrl;
    public static String admobAppId;

    public static String fbNativeFlag;
    public static String tertiaryAdUnitId;
    public static String appName;
    public static String forumUrl = "https://portal.example/simplemachinesforum/index.php?board=9.0";

    public static String pendingDailyVerse = "";
    public static String shareTitleExtra = "";
    public static String adNetwork = "";
    public static String shareBodyExtra = "";
    public static String bannerKind;
    /**
     * Full endpoint addresses. serverUrl keeps only the part from "bibleapp/" on, so a host saved
     * under server_url takes the place of the one written here.
     */
    public static String signOutUrl = "https://api.example/bibleapp/api/nltbible/usersignout/format/json";
    public static String backupUrl = "https://api.example/bibleapp/api/nltbible/userbackupdata/format/json";
    public static String restoreUrl = "https://api.example/bibleapp/api/nltbible/restorebackupdata/format/json";

    /**
     * The backend address the app posts to: the default-preferences key server_url (default the
     * code's own base, "https://api.example/"; e.g. "http://127.0.0.1:8080/") followed by the
     * part of url from "bibleapp/" on.
     */
    public static String serverUrl(Context context, String url) {
        // indexOf returns -1 when url lacks "bibleapp/", and substring(-1) then throws
        // StringIndexOutOfBoundsException, so every url passed here must contain that segment.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("server_url", "https://api.example/")
                + url.substring(url.indexOf("bibleapp/"));
    }
    public int pageSizeValue = 12;
    public static String pageSize;
    public static String extraAdUnitId;
    public static String adId = "0";
    public static String secondaryAdId;
    public ArrayList<String> recentItems = new ArrayList<String>();

    /**
     * setBibleLanguage only ever writes 0, 1 or 2 here, and initFonts restores it from preferences
     * with 1 as the default.
     */
    public static int bibleLanguage = 0;
    public static int fontSize;
    /**
     * The native ad loaders read this: 1 repaints the ad with white text on a black background,
     * while 0 and 2 keep the layout's own colours.
     */
    public static int fontColor = 0;
    public static int pageIndex;
    public static int viewMode;
    public static String fontStyle;
    /**
     * Holds the last AdMob interstitial requested by loadInterstitial. Each call replaces it, and
     * showing it is left to whoever reads this field.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd = null;

    public static Boolean stateFlag = false;
    public static Boolean optionFlag = false;

    public static ArrayList <List<String>> admobUnitSets = new ArrayList<List<String>>();
    public static ArrayList <List<String>> imAppIds = new ArrayList<List<String>>();


    public static Typeface frenchTypeface   = null;


    public static String userIdKey = "userid";
    public static String userNameKey = "username";
    // Backup or restore asked for while logged out: done after the login.
    public static boolean pendingBackup = false;
    public static boolean pendingRestore = false;
    // Highest quiz level unlocked by playing, and the number of score slots per player (one per level; slot 0 unused).
    public static int highestQuizLevel;
    public static int scoreSlotCount;

    /**
     * Startup routine that fills the static typeface and reader-setting fields. Each stage has its
     * own try block, so a failure in one stage does not stop the stages after it.
     */
    public void initFonts(Context context) {

        try {
            // Runs first so adFree is known before any screen asks for an ad. loadAdFreeFlag
            // already reports its own errors, so this catch only guards the call itself.
            loadAdFreeFlag(context);
        }catch(Exception generalException){

        }

    	try{

            // createFromAsset throws when an asset is missing, so one bad file leaves it and all
            // later typefaces in this block null, while the ones loaded earlier are kept.
            myriadProTypeface   = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadProRegular.ttf");
            playfairTypeface    = Typeface.createFromAsset(context.getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
            genBasTypeface      = Typeface.createFromAsset(context.getAssets(), "fonts/GenBasR.ttf");
            lobsterTypeface     = Typeface.createFromAsset(context.getAssets(), "fonts/Lobster-Regular.ttf");
            robotoSlabTypeface  = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoSlab-Regular.ttf");
            gabrielaTypeface    = Typeface.createFromAsset(context.getAssets(), "fonts/Gabriola.ttf");
            greatVibesTypeface  = Typeface.createFromAsset(context.getAssets(), "fonts/GreatVibes-Regular.ttf");
            minionProTypeface  = Typeface.createFromAsset(context.getAssets(), "fonts/MinionPro-Regular.otf");

    	}catch(Exception e) {
    		e.printStackTrace();
    	}

        try {

            // Defaults used when the preference file lacks a key: 16 for size, 1 for language and
            // 0 for colour.
            int nFontSize = 16;
            int nBibleLanguage = 1;
            int nFontColor = 0;
            try {
                SharedPreferences mySharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context);

                nFontSize = mySharedPreferences.getInt("fontsize", 16);
                nBibleLanguage = mySharedPreferences.getInt("tamilbiblelanguage", 1);
                nFontColor = mySharedPreferences.getInt("fontcolor", 0);

                // setFontSize writes the size back under fontsize, so the first run stores 16 even
                // though nothing had been saved yet.
                setFontSize(context, nFontSize, nBibleLanguage);
                setBibleLanguage(context, nBibleLanguage);
                setFontColor(context, nFontColor);
            }catch(Exception e){
                // Reached when a stored value has another type (getInt throws ClassCastException),
                // so the reader still starts with the same defaults as a fresh install.
                setFontSize(context, 16, 1);
                setBibleLanguage(context, 1);
                setFontColor(context, 0);
            }

    	    // Loaded in the outer try, so if this asset fails the error is swallowed and
    	    // frenchTypeface stays null.
    	    frenchTypeface   = Typeface.createFromAsset(context.getAssets(), "fonts/FHACondFrenchNC.otf");
            Typeface.createFromAsset(context.getAssets(), "fonts/FHACondFrenchNC.otf");

            Typeface.createFromAsset(context.getAssets(), "fonts/FHACondFrenchNC.otf");

            Bundle bundle = new Bundle();
            bundle.putString("BundleUserName", "SampleUser");


        }catch(Exception e) {
            // failures here are ignored silently
    	}

    };


	/**
	 * Creates the shared object on the first call; every later call returns that same object, and
	 * nothing resets it.
	 */
	public static AdManager getInstance() {
		if (m_Instance == null) {
			m_Instance = new AdManager();
		}
		return m_Instance;
	}



	/**
	 * Protected so that code outside the package, other than subclasses, goes through getInstance
	 * instead of building its own copy.
	 */
	protected AdManager() {

    }

     /**
      * Formats the current moment as eight digits (year, month, day) in the device's default time
      * zone, so two such strings sort in the same order as the days they name.
      */
     public static String getTodayDate(){

        Date dtNow = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd" ) ;
        String strTimeStampToday = dateFormat.format( dtNow ) ;
        return strTimeStampToday;

     }

    /**
     * Works out the width in dp for an adaptive anchored banner: the layout's width in pixels, or
     * the full screen width when the layout has not been measured yet, divided by the screen
     * density.
     */
    public static com.google.android.gms.ads.AdSize getAdSize(Context context, LinearLayout layout) {
        int adWidth = 0;

        try {
            // The cast needs an Activity context. Any other context throws here, and the catch
            // leaves adWidth at 0 before it is passed to the library.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = layout.getWidth();

            if (adWidthPixels == 0) {
                // If the ad hasn't been laid out, default to the full
                // screen width
                adWidthPixels = outMetrics.widthPixels;
            }

            // The int cast truncates. Example: an unmeasured layout on a 1080-pixel screen at
            // density 2.625 gives 1080 / 2.625 = 411.4, so 411 dp.
            adWidth = (int) (adWidthPixels / density);
        }catch(Exception e){
            e.printStackTrace();
        }

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }



    /**
     * Loads an Audience Network 50-dp banner. It clears the layout and adds a fresh AdView, and
     * the callbacks then show the layout on success or collapse it with GONE on error, so a failed
     * load takes up no space.
     */
    public static void loadFbBanner(Context context, LinearLayout layout) {


        try {

            if(AdManager.adFree) {
                return;
            }
            if(layout!=null){
                // Clearing first keeps repeated calls from stacking several banners in the same
                // container.
                layout.removeAllViews();
            }

                // When layout is null, addView throws and the outer catch only prints the trace,
                // so no request is made.
                AdView adView = new AdView(context, fbBannerUnitId, AdSize.BANNER_HEIGHT_50);
                layout.addView(adView);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                        // Ad successfully loaded
                        try {
                            layout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("FB Ad Loaded", ad.toString());

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // Ad failed to load

                        try {
                            layout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d("FB Ad Error", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad clicked
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged
                    }

                });

                // The request starts only after the listener is attached, so neither the success
                // nor the error callback can be missed.
                adView.loadAd();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads an AdMob adaptive banner for type "2" of loadAdByTypeWithUnit. It does not check
     * adFree itself and relies on that caller. Its size comes from getAdSize, so the banner spans
     * the layout's measured width, or the screen width before layout.
     */
    private void loadAdMobBanner(Context context,final LinearLayout layout, String unitId){
        // The completion listener is empty, and loading goes ahead straight after this call
        // without waiting for initialisation to report back.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdUnitId(unitId);
        layout.addView(adView);

        com.google.android.gms.ads.AdSize adSize = getAdSize(context,layout);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {

                Log.d("On Fail called","Ad");
                // GONE collapses the container so that a missing ad leaves no blank strip;
                // onAdLoaded sets it back to VISIBLE if a later load succeeds.
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);

            }
            //onAdLoaded()
            @Override
            public void onAdLoaded() {

                try {
                    layout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Adds 0.5 before truncating, so positive results round to the nearest pixel. Example: 50 dp
     * at density 2.0 gives 100.5, cast to 100; 25 dp at density 1.5 gives 38.0, so 38.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    /**
     * Same flow as loadFbBanner but with fbSmallBannerUnitId. It has no adFree check of its own;
     * loadAdByType makes that check before calling it for type "1".
     */
    private void loadFbSmallBanner(Context context, LinearLayout layout) {


        try {

            if(layout!=null){
                layout.removeAllViews();
            }

                AdView adView = new AdView(context, fbSmallBannerUnitId, AdSize.BANNER_HEIGHT_50);
                layout.addView(adView);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                        // Ad successfully loaded
                        try {
                            layout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("FB Ad Loaded", ad.toString());

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // Ad failed to load

                        try {
                            layout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d("FB Ad Error", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad clicked
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged
                    }

                });

                adView.loadAd();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads a SMART_BANNER AdMob view for type "1" of loadAdByTypeWithUnit, stretched with
     * MATCH_PARENT in both directions to fill the container. adFree is checked by the caller, not
     * here.
     */
    private void loadAdMobFullBanner(Context context,final LinearLayout layout, String unitId){


        try {

        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;

        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(layoutParams);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                Log.d("On Fail called", "Ad");
                layout.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);

            }
            //onAdLoaded()
            @Override
            public void onAdLoaded() {
                Log.d("On Load called", "Ad");
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();

            }
        });
    }catch(Exception e) {
        e.printStackTrace();
    }

    }

    /**
     * Requests an Audience Network native ad. Once it loads, the callback inflates
     * facebook_nativead_layout, fills the title, social line, body and button from the ad, adds
     * the AdChoices icon and registers the views for clicks. On error the container is hidden.
     */
    public static void loadFbNativeAd(final Context context, final LinearLayout layout) {
        try{

            if(AdManager.adFree) {
                return;
            }
            final NativeAd nativeAd = new NativeAd(context, fbNativeUnitId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    try {
                        Log.d("Error", adError.getErrorMessage());
                        if(layout!=null) {
                            layout.setVisibility(View.GONE);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {

                        // Unregister last ad
                        if (nativeAd != null) {
                            // unregisterView releases any views that an earlier load of this ad
                            // object registered, so the registerViewForInteraction call below
                            // starts from a clean state.
                            nativeAd.unregisterView();
                        }

                        // Add the Ad view into the ad container.
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflated with attachToRoot false, so the container supplies the layout
                        // params without receiving the view; the view is added only after the
                        // container has been cleared.
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_nativead_layout, layout, false);


                        if(layout!=null){
                            layout.removeAllViews();
                            layout.setVisibility(View.VISIBLE);
                            layout.addView(adView);
                        }


                        AdIconView adIconView =  adView.findViewById(R.id.native_ad_icon);;

                        TextView title = adView.findViewById(R.id.native_ad_title);
                        MediaView media =  adView.findViewById(R.id.native_ad_media);
                        TextView social = adView.findViewById(R.id.native_ad_social_context);
                        TextView body =  adView.findViewById(R.id.native_ad_body);
                        Button cta = adView.findViewById(R.id.native_ad_call_to_action);

                        try {
                            // With fontColor 1 the ad is repainted as white text on black to match
                            // the reader. The call-to-action button keeps the colours from its
                            // layout.
                            if (AdManager.fontColor == 1) {
                                adView.setBackgroundColor(Color.BLACK);
                                title.setTextColor(Color.WHITE);
                                social.setTextColor(Color.WHITE);
                                body.setTextColor(Color.WHITE);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // Setting the Text.
                        title.setText(nativeAd.getAdvertiserName());
                        social.setText(nativeAd.getAdSocialContext());
                        body.setText(nativeAd.getAdBodyText());
                        cta.setText(nativeAd.getAdCallToAction());

                        // Add adChoices icon
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(title);
                        clickableViews.add(cta);
                        // The whole container is registered as the ad view, with only the title
                        // and the button listed as click targets. The media and icon views are
                        // passed so that the library can fill them.
                        nativeAd.registerViewForInteraction(
                                layout,
                                media,
                                adIconView,
                                clickableViews);



                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });
            // MediaCacheFlag.ALL asks the library to prefetch all media for the ad. The outer
            // catch covers only this setup and the request; the callbacks run later, outside it.
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds an AdLoader for one unified native ad. When the ad loads, the container is cleared
     * and shown and ad_unified is inflated and filled through populateAdView; when it fails, the
     * container is hidden. adFree is not checked here, because loadAdByTypeWithUnit checks it for
     * type "3".
     */
    private void loadAdMobNativeAd(Context context, final LinearLayout layout, String unitId) {

        try {
            // Initialises the library with the static admobAppId, which has to be set before this
            // method runs.
            MobileAds.initialize(context, AdManager.admobAppId);

            AdLoader.Builder  builder = new AdLoader.Builder(context, unitId);


            try {

                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        try {

                            layout.removeAllViews();
                            layout.setVisibility(View.VISIBLE);
                            // Inflated with a null parent. populateAdView catches its own errors,
                            // so the view is added even when filling it stopped partway.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                            populateAdView(unifiedNativeAd, adView);
                            layout.addView(adView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Binds each asset view to the UnifiedNativeAdView and then sets its content.
                    // setNativeAd runs last, so the ad is registered against views that already
                    // hold their data.
                    private void populateAdView(UnifiedNativeAd nativeAd,
                                                UnifiedNativeAdView adView) {
                        try {
                            // Set the media view.
                            VideoController vc = nativeAd.getVideoController();

                            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                @Override
                                public void onVideoEnd() {

                                    super.onVideoEnd();
                                }
                            });

                            com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
                            ImageView mainImageView = adView.findViewById(R.id.ad_image);

                            // Use the media view for video content, otherwise the first image.
                            if (vc.hasVideoContent()) {
                                adView.setMediaView(mediaView);
                                mainImageView.setVisibility(View.GONE);


                            } else {
                                adView.setImageView(mainImageView);
                                mediaView.setVisibility(View.GONE);

                                List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
                                // An empty image list leaves the image view empty; the later
                                // steps, including setNativeAd, still run.
                                if (images != null && !images.isEmpty()) {
                                    mainImageView.setImageDrawable(images.get(0).getDrawable());
                                }


                            }

                            // Set other ad assets.
                            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                            adView.setBodyView(adView.findViewById(R.id.ad_body));
                            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                            adView.setPriceView(adView.findViewById(R.id.ad_price));
                            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                            adView.setStoreView(adView.findViewById(R.id.ad_store));
                            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                            // Optional assets are hidden when missing.
                            if (nativeAd.getIcon() == null) {
                                adView.getIconView().setVisibility(View.GONE);
                            } else {
                                ((ImageView) adView.getIconView()).setImageDrawable(
                                        nativeAd.getIcon().getDrawable());
                                adView.getIconView().setVisibility(View.VISIBLE);
                            }

                            if (nativeAd.getPrice() == null) {
                                adView.getPriceView().setVisibility(View.INVISIBLE);
                            } else {
                                adView.getPriceView().setVisibility(View.VISIBLE);
                                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                            }

                            if (nativeAd.getStore() == null) {
                                adView.getStoreView().setVisibility(View.INVISIBLE);
                            } else {
                                adView.getStoreView().setVisibility(View.VISIBLE);
                                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                            }

                            if (nativeAd.getStarRating() == null) {
                                adView.getStarRatingView().setVisibility(View.INVISIBLE);
                            } else {
                                ((RatingBar) adView.getStarRatingView())
                                        .setRating(nativeAd.getStarRating().floatValue());
                                adView.getStarRatingView().setVisibility(View.VISIBLE);
                            }

                            if (nativeAd.getAdvertiser() == null) {
                                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                            } else {
                                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                                adView.getAdvertiserView().setVisibility(View.VISIBLE);
                            }

                            adView.setNativeAd(nativeAd);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
            }catch(Exception e){
                e.printStackTrace();
            }

            // Default video options, passed through NativeAdOptions unchanged.
            VideoOptions adOptions = new VideoOptions.Builder().build();

            NativeAdOptions.Builder builder2 = new NativeAdOptions.Builder();
            builder2.setVideoOptions(adOptions);

            builder.withNativeAdOptions(builder2.build());

            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    layout.setVisibility(View.GONE);
                }
            };

            builder.withAdListener(adListener);

            // Requests a single ad. Each call builds a new loader, so nothing is reused between
            // calls.
            builder.build().loadAd(new AdRequest.Builder().build());
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies the adfree preference into the static adFree, using false when the key is absent. If
     * reading fails, it shows the exception text in a long toast and leaves adFree unchanged.
     */
    public void loadAdFreeFlag(Context context) {

        try {
            SharedPreferences mySharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);

            AdManager.adFree = mySharedPreferences.getBoolean("adfree", false);
            Log.d(AdManager.adFree + "", "bAdFree");
        }catch (Exception e){
            android.widget.Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checked by each public ad loader before any request is made. It is set only by
     * loadAdFreeFlag, which runs at the start of initFonts.
     */
    public static boolean adFree = false;

    public void loadFontStyle(Context context) {
        // The fallback is the literal text "null", so a missing style reads as that four-letter
        // string rather than a null reference.
        fontStyle = PreferenceManager.getDefaultSharedPreferences(context).getString("fontstyle", "null");
    }

    public void setPitchRate(Context context, double value) {

        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // Stored as value x 100, so 1.1 is stored as 110; the readers divide by 100. The
        // default is 50.
        myEditor.putLong("pitch_rate", Math.round(value * 100));

        // commit writes synchronously, so the new rate is on disk when this method returns.
        myEditor.commit();
    }

    /**
     * Builds share text joined with HTML <br/> breaks: the app name with its version suffix, then
     * the playurl string resource, then the site address. getShareText below gives the same text
     * without the store link.
     */
    public static String getShareTextWithUrl(Context context){

        String strShareText = "Shared from " + context.getResources().getString(R.string.app_name) + "3.0";
        strShareText += ("<br/>"+context.getResources().getString(R.string.playurl));
        strShareText += ("<br/>www.portal.example");
        return strShareText;
    }


    public static String getShareText(Context context){

        String strShareText = "Shared from " + context.getResources().getString(R.string.app_name) + "3.0";
        strShareText += ("<br/>www.portal.example");
        return strShareText;
    }

    /**
     * Stores the version index under biblever. Any exception is swallowed, so a failed write
     * silently leaves the old value in place.
     */
    public void setBibleVersion(Context context, int biblev) {

        try {
            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor myEditor = mySharedPreferences.edit();
            myEditor.putInt("biblever", biblev);
            myEditor.commit();

        }catch(Exception ex){

        }
    }

    /**
     * Returns 0 both when nothing has been saved and when the read throws, so 0 also serves as the
     * default version.
     */
    public int getBibleVersion(Context context) {

        try {

            SharedPreferences mySharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);

            return mySharedPreferences.getInt("biblever", 0);
        }catch (Exception exCat){
            return 0;
        }

    }

    /**
     * Updates the static fontSize before writing it, so the size in memory changes even if the
     * commit fails. Only the size is persisted.
     */
    public void setFontSize(Context context, int fontSize, int bibleLanguage){
        AdManager.fontSize = fontSize;
        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);


        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putInt("fontsize", fontSize);

        myEditor.commit();

    }

    /**
     * Variant of loadFbNativeAd that takes the unit id as a parameter and inflates
     * facebook_nativead_small_ayout. loadAdByType uses it for type "3" with nativeBannerUnitId.
     */
    public static void loadNativeAd(final Context context, final LinearLayout layout, final String adUnitId) {

        try{

            if(AdManager.adFree) {
                return;
            }

            final NativeAd nativeAd = new NativeAd(context, adUnitId);
            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    try {
                        Log.d("Error", adError.getErrorMessage());
                        if(layout!=null) {
                            layout.setVisibility(View.GONE);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                        // Same clean-up as in loadFbNativeAd: views left from an earlier load of
                        // this ad object are released before new ones are registered.
                        if (nativeAd != null) {
                            nativeAd.unregisterView();
                        }
                          LayoutInflater inflater = LayoutInflater.from(context);
                          LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_nativead_small_ayout, layout, false);

                        if(layout!=null){
                            layout.removeAllViews();
                            layout.setVisibility(View.VISIBLE);
                            layout.addView(adView);
                        }

                         AdIconView adIconView =  adView.findViewById(R.id.native_ad_icon);;

                        TextView title = adView.findViewById(R.id.native_ad_title);
                        MediaView media =  adView.findViewById(R.id.native_ad_media);
                        TextView social = adView.findViewById(R.id.native_ad_social_context);
                        TextView body =  adView.findViewById(R.id.native_ad_body);
                        Button cta = adView.findViewById(R.id.native_ad_call_to_action);
                        try {
                            if (AdManager.fontColor == 1) {
                                adView.setBackgroundColor(Color.BLACK);
                                title.setTextColor(Color.WHITE);
                                social.setTextColor(Color.WHITE);
                                body.setTextColor(Color.WHITE);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // Setting the Text.
                        title.setText(nativeAd.getAdvertiserName());
                        social.setText(nativeAd.getAdSocialContext());
                        body.setText(nativeAd.getAdBodyText());
                        cta.setText(nativeAd.getAdCallToAction());

                        // Add adChoices icon
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(title);
                        clickableViews.add(cta);
                        nativeAd.registerViewForInteraction(
                                layout,
                                media,
                                adIconView,
                                clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });
            // The catch below covers only the setup and this request; onAdLoaded runs later and
            // has no try block of its own, unlike the one in loadFbNativeAd.
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setSpeechRate(Context context, double value) {

        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // Stored as value x 100, so 1.5 is stored as 150; the readers divide by 100. The
        // default is 100.
        myEditor.putLong("speech_rate", Math.round(value * 100));

        myEditor.commit();
    }
    public long getPitchRate(Context context) {

        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);


        // getLong throws ClassCastException if pitch_rate holds another type, and nothing in this
        // method catches it.
        return mySharedPreferences.getLong("pitch_rate", 50);
    }

    public long getSpeechRate(Context context) {

        SharedPreferences mySharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        return mySharedPreferences.getLong("speech_rate", 100);
    }


    /**
     * Only 0, 1 and 2 are accepted. Any other value, for example 5, leaves fontColor at its
     * previous setting.
     */
    public void setFontColor(Context context, int colorsetting){

        switch(colorsetting) {
            case 0:
                fontColor = 0;
                break;

            case 1:
                fontColor = 1;
                break;
            case 2:
                fontColor = 2;
                break;

        };

    }

    /**
     * Accepts only 0, 1 and 2. Any other value leaves bibleLanguage as it was, so a stray stored
     * value keeps whatever language was set before.
     */
    public void setBibleLanguage(Context context, int languagesetting){

        switch(languagesetting) {
            case 0:
                bibleLanguage = 0;
                break;

            case 1:
                bibleLanguage = 1;
                break;
            case 2:
                bibleLanguage = 2;
                break;

        };

    }

    /**
     * Loads an Audience Network 90-dp banner using fbSmallBannerUnitId. Otherwise it follows the
     * same clear, add, then show-or-hide flow as loadFbBanner.
     */
    public void loadFbBanner90(Context context, LinearLayout layout) {

        try {

            if(AdManager.adFree) {
                return;
            }
            if(layout!=null){
                layout.removeAllViews();
            }
            AdSettings.addTestDevice("HASHED ID");

                AdView adView = new AdView(context, fbSmallBannerUnitId, AdSize.BANNER_HEIGHT_90);
                layout.addView(adView);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                        // Ad successfully loaded
                        try {
                            layout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("FB Ad Loaded", ad.toString());

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // Ad failed to load
                        try {
                            layout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("FB Ad Error", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Ad clicked
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        // Ad impression logged
                    }

                });

                adView.loadAd();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads an AdMob FULL_BANNER (468x60 dp) that fills the container. Unlike the other AdMob
     * banner loaders, it checks adFree and clears the layout itself before showing or hiding the
     * layout from the callbacks.
     */
    public void loadAdMobBannerWide(Context context,final LinearLayout layout, String unitId){

        try {

            if(AdManager.adFree) {
                return;
            }
            layout.removeAllViews();
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.FULL_BANNER;

            adView.setAdSize(adSize);
            adView.setAdUnitId(unitId);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(layoutParams);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                    Log.d("On Fail called", "Ad");
                    layout.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);

                }
                //onAdLoaded()
                @Override
                public void onAdLoaded() {

                    Log.d("On Load called","Ad");
                    layout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses by loadType: "1" loads the Audience Network small banner and "3" loads the native ad
     * with nativeBannerUnitId. Any other value, for example "2", leaves the layout emptied with
     * nothing requested.
     */
    public void loadAdByType(Context context, LinearLayout layout, String pagetype, String loadType){

        try {

            if(AdManager.adFree) {
                return;
            }
            layout.removeAllViews();
            // The layout has already been cleared at this point, so a null loadType throws into
            // the catch and leaves the container empty.
            if (loadType.equalsIgnoreCase("1")) {
                loadFbSmallBanner(context, layout);
            }else if (loadType.equalsIgnoreCase("3")) {
                loadNativeAd(context, layout, nativeBannerUnitId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Read, add and write through PrefStore. A key never written reads as 0 and is stored as 1; a
     * key holding 4 becomes 5.
     */
    public void incrementCounter(Context context, String value)
    {
        int count = PrefStore.getInstance(context).getCount(value) + 1;
        PrefStore.getInstance(context).setCount(value, count);

    }

    /**
     * Chooses by pagetype: "1" loads a SMART_BANNER through loadAdMobFullBanner and "2" an
     * adaptive banner through loadAdMobBanner, both with unitId. "3" loads the native ad with the
     * static admobNativeUnitId. Any other value leaves the layout empty.
     */
    public void loadAdByTypeWithUnit(Context context, LinearLayout layout, String unitId, String pagetype){

        try {

            if(AdManager.adFree) {
                return;
            }
            layout.removeAllViews();
            if (pagetype.equalsIgnoreCase("1")) {

                loadAdMobFullBanner(context, layout, unitId);

            } else if(pagetype.equalsIgnoreCase("2")){

                loadAdMobBanner(context, layout, unitId);

            } else if(pagetype.equalsIgnoreCase("3")){

                loadAdMobNativeAd(context, layout, admobNativeUnitId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Starts loading an AdMob interstitial into the static interstitialAd without showing it; the
     * holder of that field can show it once it has loaded. The listener only logs.
     */
    public void loadInterstitial(Context context, String adUnitId, final String ctrKey) {

        try {

            if(AdManager.adFree) {
                return;
            }

            interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            com.google.android.gms.ads.AdListener adMobInterstitialInitListener = new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdClicked() {
                    Log.i("Ads", "onAdFailedToLoad");
                }
            };

            interstitialAd.setAdListener(adMobInterstitialInitListener);

            // The counter goes up when the request is made, not when the ad appears; an empty or
            // null key skips counting.
            if (!TextUtils.isEmpty(ctrKey)) {
                incrementCounter(context, ctrKey);

            }

        }catch(Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Loads an Audience Network interstitial and shows it from onAdLoaded, so it appears as soon
     * as it is ready. Load errors appear as a short toast. There is no try block, so a failure
     * during setup reaches the caller.
     */
    public void showInterstitialAd(final Context context, String unitId, String ctrKey){

            if(AdManager.adFree) {
                return;
            }

            // Initialises the Audience Network SDK on every call, before the ad object is built.
            AudienceNetworkAds.initialize(context);

          // A local final object, separate from the static AdMob interstitialAd field, so that the
          // listener can call show on it.
          final  InterstitialAd interstitialAd = new InterstitialAd(context, unitId);
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Ad error callback
                    // Load failures reach the user as a short toast with the SDK's message.
                    Toast.makeText(context, "Error " + adError.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback
                }
            });

            interstitialAd.loadAd();


            // As in loadInterstitial, the count goes up at request time whether or not the ad is
            // later shown.
            if (!TextUtils.isEmpty(ctrKey)) {
                incrementCounter(context, ctrKey);

            }

    }


    /***
     *
     * Preference Store
     *
     */
    public static class PrefStore {

        /**
         * Created once, from the application context of the first caller. Contexts passed to later
         * getInstance calls are ignored, and no activity is held.
         */
        private static PrefStore instance;

        private SharedPreferences prefs;
        /**
         * One editor is reused for every write. Each setter commits at once, writing synchronously
         * before it returns.
         */
        private SharedPreferences.Editor editor;

        public PrefStore(Context context){

            this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            this.editor = this.prefs.edit();
        }

        public static PrefStore getInstance(Context context)
        {
            if(instance == null)
                instance = new PrefStore(context);

            return instance;
        }

        /**
         * Returns 0 for a key that has never been written, which incrementCounter relies on to
         * start counting at 1.
         */
        public int getCount(String key)
        {
            return this.prefs.getInt(key, 0);
        }

        public void setCount(String key, int count)
        {
            this.editor.putInt(key, count);
            this.editor.commit();
        }

        public void setString(String key, String value)
        {
            this.editor.putString(key, value);
            this.editor.commit();
        }

        public void setBoolean(String key, boolean value)
        {
            this.editor.putBoolean(key, value);
            this.editor.commit();
        }

        /**
         * Returns the empty string when the key is absent.
         */
        public String getString2(String key)
        {
            return this.prefs.getString(key, "");
        }
    }



    /**
     * Reports true only when an active network exists and is both connected and available; a
     * missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as a process at foreground importance lists this package. If no such
     * process is found, including when the list is empty, it reports true.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : appProcess.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size class and compares it: LARGE (3) and XLARGE (4) count as
        // tablets, while NORMAL (2) and SMALL (1) do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
