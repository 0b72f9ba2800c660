/*
 * Shows the quiz home screen: a grid of 100 levels, a player picker, a help pager, a buy dialog
 * and an ad banner, and starts a quiz for the chosen level and player. State lives mostly in
 * default SharedPreferences (quizlevels, last_level, last_name, names, qnLastLevel) and in the
 * static fields selectedLevel, unlockState and lastLevel, which onCreate and onResume reload
 * before they build the level list. A level choice goes through levelClickListener or selectLevel
 * to startLevel and then startQuiz, which loads questions from DatabaseHelper and launches
 * QuestionActivity. Purchases go from showBuyDialog to billingHelper and come back through
 * onActivityResult, and purchaseListener then writes the new unlock state. The user and help
 * popups disable the home controls while open, and their close paths enable them again.
 */
package com.soltanex.quiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltanex.filipinobible.BibleApplication;
import com.soltanex.filipinobible.R;
import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerError;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerView;
import app.bible.ads.AdManager;
import app.bible.billing.BillingHelper;
import app.error.ErrorDetail;
import app.bible.billing.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class QuizSplashActivity extends AppCompatActivity {
    /**
     * The 1-based level last picked. levelClickListener sets it from the button tag and
     * selectLevel sets it as index + 1. It is static, so every instance shares it.
     */
    public static int selectedLevel;
    /**
     * Purchase state copied from the quizlevels preference: 0 to 4 count the level sets bought,
     * and 999 marks the full purchase. selectLevel reads it to choose between playing and the buy
     * prompt; for example, 2 lets levels 1 to 60 start.
     */
    public static int unlockState;
    /**
     * Copy of the last_level preference, reloaded in onCreate and onResume. A tapped level starts
     * only when it is at most lastLevel + 1.
     */
    public static int lastLevel;
    /**
     * The user and purchase popups are found again after every setContentView. onBackPressed uses
     * their visibility to decide which one to close.
     */
    public View userPopup;
    public View purchasePopup;
    BillingHelper billingHelper;
    Button buyAllButton;
    Button buySetButton;
    /**
     * Player names as loadNames returned them when the user popup opened.
     * RemoveUserConfirmListener removes entries from it by row position.
     */
    ArrayList<String> userNames;
    String userNameValue;
    /**
     * Kept parallel to userNames: entry i is the preference stored under userNames.get(i) +
     * "Name", or null when that key is absent.
     */
    ArrayList<String> userDisplayNames;
    UserListAdapter userAdapter;
    ListView userListView;
    TextView lastPlayerText;
    LinearLayout adContainer;
    com.google.android.gms.ads.AdView adMobBanner;
    com.google.android.gms.ads.AdView adMobSmallBanner;
    IMBannerView imBanner;
    Animation closeAnimation;
    /**
     * Callback passed to every launchPurchaseFlow call in this class; it turns a finished purchase
     * into a new quizlevels value.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener;
    View.OnClickListener levelClickListener;
    /**
     * Created only by the purchase popup handler. It is dismissed when a purchase finishes, when
     * billingHelper does not handle an activity result, and in onStop.
     */
    ProgressDialog progressDialog;
    /**
     * The current player. It starts from last_name (default "Guest") and changes through the user
     * popup and through removal of the current player.
     */
    String lastPlayerName;
    View helpPopup;
    ImageView purchaseImage;
    ImageView helpImage;
    /**
     * Holds 101 slots, but the build loops fill only indices 0 to 99. showUserPopup and its close
     * handlers toggle only indices 0 to 39.
     */
    Button[] levelButtons;
    ImageView dashboardImage;
    ImageView scoreboardImage;
    ImageView addUserImage;
    /**
     * Runs before onCreate, so no views exist yet. It only creates listeners, and those read the
     * view fields when they fire, after onCreate has set them.
     */
    public QuizSplashActivity() {
        this.levelAdapter = null;
        this.adManager = AdManager.getInstance();

        // Click handler for the purchase popup buttons; the instance is not kept.
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    progressDialog = new ProgressDialog(QuizSplashActivity.this);
                    progressDialog.setTitle("Please wait..");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    String purchase_key = "";
                    if (v.getId() == R.id.buy_all) {
                        purchasePopup.setVisibility(View.GONE);
                        purchasePopup.startAnimation(closeAnimation);
                        backImage.setEnabled(true);
                        dashboardImage.setEnabled(true);
                        addUserImage.setEnabled(true);
                        levelGrid.setEnabled(true);
                        scoreboardImage.setEnabled(true);
                        helpImage.setEnabled(true);
                        purchaseImage.setEnabled(true);
                        adManager.getClass();
                        purchase_key = "quiz_set_all";
                        levelGrid.invalidateViews();
                    }
                    if (v.getId() == R.id.buy_setofLevel) {
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this.getApplicationContext());
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        unlockState = sharedPrefs.getInt("quizlevels", 0);
                        if (unlockState == 4) {
                            purchaseImage.setVisibility(View.GONE);
                        } else {
                            buyAllButton.setVisibility(View.GONE);
                        }
                        editor.putInt("quizlevels", unlockState);
                        editor.commit();
                        purchasePopup.setVisibility(View.GONE);
                        purchasePopup.startAnimation(closeAnimation);
                        backImage.setEnabled(true);
                        dashboardImage.setEnabled(true);
                        addUserImage.setEnabled(true);
                        levelGrid.setEnabled(true);
                        scoreboardImage.setEnabled(true);
                        helpImage.setEnabled(true);
                        purchaseImage.setEnabled(true);
                        if (adManager.recentItems.size() > 0) {
                            purchase_key = adManager.recentItems.get(0);
                        }
                    }
                    billingHelper.launchPurchaseFlow(QuizSplashActivity.this, purchase_key, 10001, purchaseListener, "mypurchasetoken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The tag holds the 1-based level number set when the buttons are built. A level starts
        // when it is at most one past lastLevel: with lastLevel 5, level 6 starts and level 7
        // shows the toast. This check does not consult unlockState, and any exception is
        // swallowed.
        this.levelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Integer SObject = Integer.valueOf(v.getId());
                    QuizSplashActivity.selectedLevel = Integer.parseInt(v.getTag().toString());

                    if (lastLevel + 1 >= QuizSplashActivity.selectedLevel) {
                        startLevel(selectedLevel, lastPlayerName);
                    } else {
                        Toast.makeText(getApplicationContext(), "You Can't play this Level", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e2) {
                }

            }
        };
        // Runs when a purchase flow ends. It always dismisses the progress dialog first. On
        // failure it only logs the response code; on success it rewrites quizlevels from the
        // bought sku.
        this.purchaseListener = new BillingHelper.PurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(ErrorDetail result, Purchase purchase) {
                Log.d("purchase", "" + purchase);
                ProgressDialog progressDialog = QuizSplashActivity.this.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (result.isFailure()) {
                    Log.d("result.getResponse()", "" + result.getResponse());
                    result.getResponse();
                    BillingHelper helper = QuizSplashActivity.this.billingHelper;
                } else {
                    SharedPreferences.Editor editor;
                    // 999 marks the full purchase. onCreate, onResume and showBuyDialog hide the
                    // purchase icon when they read this value, and selectLevel lets every level
                    // start.
                    int i = 999;
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this.getApplicationContext());
                    int storeState = sharedPrefs.getInt("quizlevels", 0);
                    String purchased_item = purchase.getSku();
                    QuizSplashActivity.this.adManager.getClass();
                    int k;
                    // The full purchase overwrites any per-set count with 999, so the sets bought
                    // earlier no longer matter.
                    if (purchased_item.equals("quiz_set_all")) {
                        QuizSplashActivity.this.levelGrid.invalidateViews();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this.getBaseContext());
                        editor = preferences.edit();
                        editor.putInt("quizlevels", i);
                        editor.commit();
                    } else {
                        // A per-set sku adds one to the stored count for each quizSetNames entry
                        // it equals and drops that name from recentItems. For example, stored 1
                        // and an sku equal to quizSetNames[1] gives 2, which lets levels up to 60
                        // start. An sku that matches no entry writes the count back unchanged.
                        for (k = 0; k < QuizSplashActivity.this.adManager.quizSetNames.length; k++) {
                            if (purchase.getSku().equals(QuizSplashActivity.this.adManager.quizSetNames[k])) {
                                storeState++;
                                QuizSplashActivity.this.adManager.recentItems.remove(QuizSplashActivity.this.adManager.quizSetNames[k]);
                                QuizSplashActivity.this.levelGrid.invalidateViews();
                            }
                        }
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this.getBaseContext());
                        editor = preferences.edit();
                        editor.putInt("quizlevels", storeState);
                        editor.commit();
                    }
                }
            }
        };
        new BillingHelper.InventoryListener() {
        };
    }

    /**
     * Initializes Mobile Ads on every call. Unless ads are off, it then builds an adaptive banner
     * from entry 1 of the first unit set, replaces the container's content with it and loads it.
     * Any exception, such as a missing unit entry, is printed and the steps after it do not run.
     */
    private void loadAdMobBanner() {
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            if (AdManager.adFree) return;
            String adsUnitId = AdManager.admobUnitSets.get(0).get(1);
            adContainer = ((LinearLayout) findViewById(R.id.linear_ad));
            adMobBanner = new com.google.android.gms.ads.AdView(this);
            adMobBanner.setAdUnitId(adsUnitId);
            adContainer.removeAllViews();
            adContainer.addView(adMobBanner);
            // The size depends on the container's width, so it is taken after the banner has been
            // added. adSizeForWidth uses the screen width while the container still measures 0
            // pixels.
            AdSize adSize = adSizeForWidth();
            adMobBanner.setAdSize(adSize);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adMobBanner.loadAd(adRequest);
            // The container is shown only after a load succeeds and is hidden on a failure, so no
            // empty strip stays on screen.
            adMobBanner.setAdListener(new AdListener() {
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
            e.printStackTrace();
        }
    }

    /**
     * Small-banner variant, chosen when bannerKind is "1". Its unit id is entry 0 of the
     * first quiz set.
     */
    private void loadAdMobSmallBanner() {
        try {
            String adsUnitId = AdManager.admobUnitSets.get(0).get(0);
            adContainer = ((LinearLayout) findViewById(R.id.linear_ad));

            // The container is looked up before the adFree check, so the field is set even when no
            // banner is made. Returning here also skips the listener block below, because return
            // leaves the whole method.
            if (AdManager.adFree) return;

            adMobSmallBanner = new com.google.android.gms.ads.AdView(this);
            adMobSmallBanner.setAdSize(AdSize.SMART_BANNER);
            adMobSmallBanner.setAdUnitId(adsUnitId);
            adMobSmallBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Unlike the adaptive banner, this view is added without clearing the container.
            adContainer.addView(adMobSmallBanner);
            AdRequest.Builder builder1 = new AdRequest.Builder();
            adMobSmallBanner.loadAd(builder1.build());
        } catch (Exception e) {
        }
        // If the first block threw before a new view was made, this sets the listener on whatever
        // adMobSmallBanner already holds. Any exception here is swallowed.
        try {
            adMobSmallBanner.setAdListener(new AdListener() {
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
        } catch (Exception e1) {
        }
    }

    /**
     * Banner from the IMBanner SDK. It takes its app id from imAppIds and adds to adContainer
     * without clearing it; the callers in onCreate and onResume clear the container before
     * calling.
     */
    private void loadImBanner() {
        try {
            String adsUnitId = AdManager.imAppIds.get(0).get(0);
            // The app id is looked up before the adFree check, so a missing id ends in the catch
            // even when ads are off.
            if (AdManager.adFree) return;

            imBanner = new IMBannerView(this, null);
            IMBannerSdk.initialize(this, adsUnitId);
            imBanner.setAppId(adsUnitId);
            imBanner.loadBanner();
            imBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(imBanner);
            // The listener is attached after loadBanner. From then on, each banner callback sets
            // the container's visibility through BannerAdListener.
            bannerListener = new BannerAdListener();
            imBanner.setIMBannerListener(bannerListener);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Checks the name and builds a QuizPager from freshly loaded questions. It hands the pager to
     * the application object and starts QuestionActivity with request code 1. last_name is written
     * only after the launch call returns, so a failure earlier leaves it unchanged.
     */
    private void startQuiz(String name) {
        // An empty or null name reopens the player popup instead of starting, so the user can pick
        // or add a player first.
        if (name == null || name.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter Your Name", Toast.LENGTH_LONG).show();
            showUserPopup();
            return;
        }
        try {
            List<QuizItem> questions = loadQuestions();
            QuizPager quizpager = new QuizPager();
            quizpager.setQuestions(questions);
            // The pager's position is set to the round count from SETTINGS, which is 15 when
            // unset.
            quizpager.setPosition(getNumRounds());
            ((BibleApplication) getApplication()).setQuizPager(quizpager);

            Intent i = new Intent(QuizSplashActivity.this, QuestionActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("name", name);
            ArrayList<String> names = loadNames();
            i.putExtra("all_names", names);
            i.putExtras(mBundle);
            // onActivityResult offers every result, including this request code 1, to
            // billingHelper before the superclass sees it.
            QuizSplashActivity.this.startActivityForResult(i, 1);

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("last_name", name);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the help pager only when the AdimagedetailCount counter, after this call's increment,
     * is 1 or 2. A fresh install calls this from onCreate (count 1) and then from onResume (count
     * 2), so both show it. A stored 2 becomes 3 and nothing shows. The counter is saved on every
     * call, whether or not the pager was shown.
     */
    private void showHelpPagerOnce() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        int countAdImage = sharedpreferences.getInt("AdimagedetailCount", 0);
        countAdImage++;
        if (countAdImage <= 2) {

            try {
                helpPopup.setVisibility(View.VISIBLE);
                helpPopup.startAnimation(openAnimation);
                backImage.setEnabled(false);
                dashboardImage.setEnabled(false);
                addUserImage.setEnabled(false);
                levelGrid.setEnabled(false);
                purchaseImage.setEnabled(false);
                helpImage.setEnabled(false);
                scoreboardImage.setEnabled(false);
                // The four help pages, in order. The pager starts at page 0, and the indicator is
                // bound to the same pager so it tracks the page.
                int[] mImages = new int[]{R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4};

                ViewPager mPager = findViewById(R.id.pager);
                ImageView closePagerButton = findViewById(R.id.closepager);
                ImagePagerAdapter adapter = new ImagePagerAdapter(this, mImages);
                mPager.setAdapter(adapter);

                mPager.setCurrentItem(0);

                closePagerButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Closing acts only while the popup is visible. It enables again the seven
                        // controls that opening disabled.
                        if (helpPopup.getVisibility() == View.VISIBLE) {
                            helpPopup.setVisibility(View.GONE);
                            helpPopup.startAnimation(closeAnimation);
                            backImage.setEnabled(true);
                            dashboardImage.setEnabled(true);
                            addUserImage.setEnabled(true);
                            levelGrid.setEnabled(true);
                            scoreboardImage.setEnabled(true);
                            helpImage.setEnabled(true);
                            purchaseImage.setEnabled(true);
                        }

                    }
                });
                CirclePageIndicator mIndicator = findViewById(R.id.indicator);
                mIndicator.setViewPager(mPager);
            } catch (Exception e) {
            }


        }
        editor.putInt("AdimagedetailCount", countAdImage);
        editor.commit();
    }


    /**
     * Opens the same help popup as showHelpPagerOnce but without the counter; the help icon calls
     * it. The adapter, the close listener and the indicator binding are built anew on each open.
     */
    private void showHelpPager() {
        helpPopup.setVisibility(View.VISIBLE);
        helpPopup.startAnimation(openAnimation);
        backImage.setEnabled(false);
        dashboardImage.setEnabled(false);
        addUserImage.setEnabled(false);
        levelGrid.setEnabled(false);
        purchaseImage.setEnabled(false);
        helpImage.setEnabled(false);
        scoreboardImage.setEnabled(false);
        int[] mImages = new int[]{R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4};

        ViewPager mPager = findViewById(R.id.pager);
        ImageView closePagerButton = findViewById(R.id.closepager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, mImages);
        mPager.setAdapter(adapter);

        mPager.setCurrentItem(0);

        closePagerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (helpPopup.getVisibility() == View.VISIBLE) {
                    helpPopup.setVisibility(View.GONE);
                    helpPopup.startAnimation(closeAnimation);
                    backImage.setEnabled(true);
                    dashboardImage.setEnabled(true);
                    addUserImage.setEnabled(true);
                    levelGrid.setEnabled(true);
                    scoreboardImage.setEnabled(true);
                    helpImage.setEnabled(true);
                    purchaseImage.setEnabled(true);
                }

            }
        });
        CirclePageIndicator mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

    }

    /**
     * Single entry point for the buy dialog, used by selectLevel for locked levels and by the
     * purchase icon.
     */
    private void showBuyPrompt() {
        showBuyDialog();
    }

    /**
     * Acts on the banner field that matches bannerKind, the same choice the loaders make. It
     * does nothing when ads are off. If that banner was never created, the exception is swallowed.
     */
    private void requestAd() {
        try {
            if (AdManager.adFree) return;
            if (AdManager.bannerKind.equalsIgnoreCase("1")) {
                AdRequest.Builder builder1 = new AdRequest.Builder();
                adMobSmallBanner.loadAd(builder1.build());
            } else {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adMobBanner.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    TextView titleText;
    /**
     * Singleton taken from AdManager.getInstance() in the constructor. Its recentItems and
     * quizSetNames drive the per-set offer, while the ad settings are read from AdManager's static
     * fields.
     */
    AdManager adManager;

    /**
     * Opens the player popup. It disables the home controls and the first 40 level buttons, loads
     * the saved names with their display names, and wires the add, cancel, close, tap and
     * long-press handlers. A successful add, cancel, close or tap closes the popup and enables
     * what opening disabled; a long press goes to RemoveUserListener.
     */
    private void showUserPopup() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // highestQuizLevel is reset to the stored last level each time the popup opens.
        AdManager.highestQuizLevel = sharedPrefs.getInt("last_level", 0);
        userPopup.setVisibility(View.VISIBLE);
        userPopup.startAnimation(openAnimation);
        for (int i = 0; i < 40; i++) {
            levelButtons[i].setEnabled(false);
        }
        backImage.setEnabled(false);
        dashboardImage.setEnabled(false);
        addUserImage.setEnabled(false);
        levelGrid.setEnabled(false);
        purchaseImage.setEnabled(false);
        helpImage.setEnabled(false);
        scoreboardImage.setEnabled(false);

        final EditText editText = findViewById(R.id.editText);
        TextView addbtn = findViewById(R.id.bAdd);
        userListView = findViewById(R.id.listView_popup);
        TextView cancel_btn = findViewById(R.id.cancel_btn);
        Button close_btn = findViewById(R.id.close_btn);

        userNames = loadNames();
        userDisplayNames = new ArrayList<String>();
        userNameValue = null;
        SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        for (int i = 0; i < userNames.size(); i++) {
            // Display names come from a separate preference per player, keyed by the name plus
            // "Name". A missing key adds null, which keeps both lists the same length.
            userNameValue = sharedPrefs2.getString(userNames.get(i) + "Name", null);
            userDisplayNames.add(userNameValue);
        }
        ArrayList<String> array = loadNames();
        // loadNames returns [""] when the stored list is empty, because splitting "" yields one
        // empty piece. The list view is then hidden so that no blank row shows.
        if (array.contains("") || array.contains(null)) {
            userListView.setVisibility(View.INVISIBLE);
        } else {
            userListView.setVisibility(View.VISIBLE);
        }
        userAdapter = new UserListAdapter(this, userNames, userDisplayNames);
        userListView.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> oldArray = loadNames();
                // The text is read before the field is cleared. A name that is already listed is
                // not added again and last_name is not rewritten, but it still becomes the current
                // player shown on screen.
                lastPlayerName = editText.getText().toString();

                editText.setText("");
                // Blank input, including spaces only, shows a toast and leaves the popup open.
                if (lastPlayerName.length() == 0 || lastPlayerName == null || lastPlayerName.trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!oldArray.contains(lastPlayerName)) {
                    // New names go to the front, so the list reads most recent first. If the
                    // stored list was empty, [""] becomes ["Bob", ""], which is saved as "Bob,,"
                    // and read back by loadNames as [Bob].
                    oldArray.add(0, lastPlayerName);
                    SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this);
                    SharedPreferences.Editor editor = sharedPrefs2.edit();
                    editor.putString("last_name", lastPlayerName);
                    editor.commit();
                }

                saveNameList("names", "", oldArray);
                editText.setText("");

                userPopup.setVisibility(View.GONE);
                userPopup.startAnimation(closeAnimation);
                for (int i = 0; i < 40; i++) {
                    levelButtons[i].setEnabled(true);
                }
                backImage.setEnabled(true);
                dashboardImage.setEnabled(true);
                addUserImage.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseImage.setEnabled(true);
                scoreboardImage.setEnabled(true);
                helpImage.setEnabled(true);
                lastPlayerText.setText(lastPlayerName);
                // The keyboard is hidden using the text field's window token, because the field
                // may still hold focus after the popup closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            }

        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                userPopup.setVisibility(View.GONE);
                userPopup.startAnimation(closeAnimation);
                for (int i = 0; i < 40; i++) {
                    levelButtons[i].setEnabled(true);
                }
                backImage.setEnabled(true);
                dashboardImage.setEnabled(true);
                addUserImage.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseImage.setEnabled(true);
                scoreboardImage.setEnabled(true);
                helpImage.setEnabled(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                userPopup.setVisibility(View.GONE);
                userPopup.startAnimation(closeAnimation);
                for (int i = 0; i < 40; i++) {
                    levelButtons[i].setEnabled(true);
                }
                backImage.setEnabled(true);
                dashboardImage.setEnabled(true);
                addUserImage.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseImage.setEnabled(true);
                scoreboardImage.setEnabled(true);
                helpImage.setEnabled(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        // Tapping a player makes that name current and moves it to the front of the saved list,
        // without writing last_name. position indexes a fresh loadNames, which matches the rows on
        // screen as long as the stored list has not changed since the popup opened.
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                ArrayList<String> array = loadNames();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                String[] arr = array.toArray(new String[array.size()]);
                String strName = arr[position];
                Log.d("Select String", strName);
                lastPlayerName = strName;
                lastPlayerText.setText(strName);
                // For example, with [Ann, Bob, Cy], tapping Bob saves "Bob,Ann,Cy,".
                String selectedName = array.get(position);
                array.remove(position);
                array.add(0, selectedName);
                saveNameList("names", "", array);
                userPopup.setVisibility(View.GONE);
                userPopup.startAnimation(closeAnimation);
                for (int i = 0; i < 40; i++) {
                    levelButtons[i].setEnabled(true);
                }
                backImage.setEnabled(true);
                dashboardImage.setEnabled(true);
                addUserImage.setEnabled(true);
                levelGrid.setEnabled(true);
                purchaseImage.setEnabled(true);
                scoreboardImage.setEnabled(true);
                helpImage.setEnabled(true);

            }
        });
        // A long press goes to a confirm dialog. The listener keeps the text field so that removal
        // can clear it and hide the keyboard.
        userListView.setOnItemLongClickListener(new RemoveUserListener(QuizSplashActivity.this, editText));
    }

    LevelAdapter levelAdapter;
    private BannerAdListener bannerListener;
    GridView levelGrid;
    String[] levelLabels;
    private Animation openAnimation;
    ImageView backImage;

    /**
     * Converts the container's pixel width into density-independent units for an anchored adaptive
     * banner; widthPixels here holds the density, not a width. With a container 0 pixels wide on a
     * 1080-pixel screen at density 2.75, adWidth is 1080 / 2.75 = 392 after truncation.
     */
    private AdSize adSizeForWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / widthPixels);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Difficulty from the private SETTINGS preferences, 2 when unset.
     */
    private int getDifficulty() {
        return getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt(
                "DIFFICULTY", 2);
    }

    /**
     * Round count from SETTINGS, 15 when unset. startQuiz uses it both as the number of questions
     * loaded and as the pager position.
     */
    private int getNumRounds() {
        return getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt(
                "NUM_ROUNDS", 15);
    }

    /**
     * Creates the database if needed, opens it, reads rounds questions and closes it. A creation
     * failure becomes an Error and a SQLException is thrown on unchanged, so a failure never
     * returns a partial list.
     */
    private List<QuizItem> loadQuestions() {
        int diff = getDifficulty();
        int rounds = getNumRounds();

        DatabaseHelper db = new DatabaseHelper(this);
        try {
            db.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            db.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        List<QuizItem> questions = db.loadQuestions(rounds);
        db.close();
        return questions;
    }

    /**
     * Starts Statistics with the saved player names under all_names. The bundle added after it is
     * empty and adds no extras.
     */
    private void openStatistics() {
        Intent i = new Intent(QuizSplashActivity.this, Statistics.class);
        ArrayList<String> names = loadNames();
        Bundle mBundle = new Bundle();
        i.putExtra("all_names", names);
        i.putExtras(mBundle);
        startActivity(i);
    }

    /**
     * Records the level in highestQuizLevel and starts the quiz for the given player.
     */
    public void startLevel(int level, String lastPlayerName2) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // highestQuizLevel ends as the larger of the stored last_level and level. For example, stored
            // 5 with level 7 gives 7, and level 3 gives 5.
            AdManager.highestQuizLevel = prefs.getInt("last_level", 0);

            if (level >= AdManager.highestQuizLevel) {
                AdManager.highestQuizLevel = level;
            }

            startQuiz(lastPlayerName2);
        } catch (Exception e) {

        }
    }

    /**
     * Joins the names with a comma after each one, so [Ann, Bob] becomes "Ann,Bob,"; loadNames
     * drops the trailing empty piece. prefix is the starting prefix, which is "" at every
     * call here. Anything thrown while joining ends the loop, and the text built so far is still
     * saved.
     */
    protected void saveNameList(String key, String prefix, ArrayList<String> list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A null list skips the join and saves prefix as given, which is "" at every call here.
        if (list != null) {
            try {
                for (int i = 0; i <= list.size(); i++) {
                    prefix = prefix + (String) list.get(i) + ",";
                }
            } catch (Exception localException) {
            }
        }
        try {
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.putString(key, prefix);
            localEditor.commit();
        } catch (Exception localException1) {
            return;
        }
    }

    /**
     * level is a 0-based index, and the 1-based result goes to selectedLevel. Each call first
     * reloads the banner through requestAd. At most one unlockState branch runs. State 0 allows
     * levels 1 to 20, 1 allows up to 40, 2 up to 60 and 3 up to 80, while 4 and 999 allow any
     * level. Locked levels up to 100 open the buy prompt. For example, state 2 with index 64 gives
     * level 65, which prompts a purchase. Any other unlockState does nothing.
     */
    public void selectLevel(int level) {
        requestAd();
        QuizSplashActivity.selectedLevel = level + 1;

        if (QuizSplashActivity.unlockState == 999) {
            startLevel(QuizSplashActivity.selectedLevel, lastPlayerName);
        }
        if (QuizSplashActivity.unlockState == 1) {
            if (QuizSplashActivity.selectedLevel > 0 && QuizSplashActivity.selectedLevel <= 40) {

                startLevel(QuizSplashActivity.selectedLevel, lastPlayerName);
            } else if (QuizSplashActivity.selectedLevel > 40 && QuizSplashActivity.selectedLevel <= 60) {

                showBuyPrompt();
            } else if (QuizSplashActivity.selectedLevel > 60 && QuizSplashActivity.selectedLevel <= 80) {

                showBuyPrompt();
            } else if (QuizSplashActivity.selectedLevel > 80 && QuizSplashActivity.selectedLevel <= 100) {

                showBuyPrompt();
            }

        }
        if (QuizSplashActivity.unlockState == 2) {
            if (QuizSplashActivity.selectedLevel > 0 && QuizSplashActivity.selectedLevel <= 60) {

                startLevel(QuizSplashActivity.selectedLevel, lastPlayerName);
            } else if (QuizSplashActivity.selectedLevel > 60 && QuizSplashActivity.selectedLevel <= 80) {

                showBuyPrompt();
            } else if (QuizSplashActivity.selectedLevel > 80 && QuizSplashActivity.selectedLevel <= 100) {

                showBuyPrompt();
            }
        }
        if (QuizSplashActivity.unlockState == 3) {
            if (QuizSplashActivity.selectedLevel > 0 && QuizSplashActivity.selectedLevel <= 80) {

                startLevel(QuizSplashActivity.selectedLevel, lastPlayerName);
            } else if (QuizSplashActivity.selectedLevel > 80 && QuizSplashActivity.selectedLevel <= 100) {

                showBuyPrompt();
            }
        }
        if (QuizSplashActivity.unlockState == 4) {
            startLevel(QuizSplashActivity.selectedLevel, lastPlayerName);
        }
        if (QuizSplashActivity.unlockState == 0) {
            if (QuizSplashActivity.selectedLevel > 0 && QuizSplashActivity.selectedLevel <= 20) {

                startLevel(QuizSplashActivity.selectedLevel, lastPlayerName);
                // Only free levels in state 0 record Current_Level; the other states never write
                // it.
                SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPrefs2.edit();
                editor.putInt("Current_Level", selectedLevel);
                editor.commit();
            } else if (QuizSplashActivity.selectedLevel > 20 && QuizSplashActivity.selectedLevel <= 40) {

                showBuyPrompt();
            } else if (QuizSplashActivity.selectedLevel > 40 && QuizSplashActivity.selectedLevel <= 60) {

                showBuyPrompt();
            } else if (QuizSplashActivity.selectedLevel > 60 && QuizSplashActivity.selectedLevel <= 80) {

                showBuyPrompt();
            } else if (QuizSplashActivity.selectedLevel > 80 && QuizSplashActivity.selectedLevel <= 100) {

                showBuyPrompt();
            }
        }
    }

    /**
     * Splits the names preference on commas, using "Guest" when the key is absent. split drops
     * trailing empty pieces, so "Ann,Bob," gives [Ann, Bob], while "" gives [""]. Copying into a
     * new ArrayList gives callers a list they can add to and remove from, which the fixed-size
     * Arrays.asList result does not allow.
     */
    protected ArrayList<String> loadNames() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        List names = Arrays.asList(prefs.getString("names", "Guest").split(","));
        ArrayList nameList = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            nameList.add(i, (String) names.get(i));
        }
        return nameList;
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        Log.i("onActivityResult", "onActivityResult(" + paramInt1 + "," + paramInt2 + "," + paramIntent);
        // Every result is offered to billingHelper first. Only results it does not handle reach
        // the superclass, and in that case the progress dialog is dismissed as well.
        if (!this.billingHelper.handleActivityResult(paramInt1, paramInt2, paramIntent)) {
            super.onActivityResult(paramInt1, paramInt2, paramIntent);
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            return;
        } else {
            Log.i("onActivityResult", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one popup at a time, checked in the order user, help, purchase, and leaves
        // the screen only when none is visible. The grid is redrawn first in every case.
        this.levelGrid.invalidateViews();
        if (QuizSplashActivity.this.userPopup.getVisibility() == View.VISIBLE) {
            QuizSplashActivity.this.userPopup.setVisibility(View.GONE);
            QuizSplashActivity.this.userPopup.startAnimation(closeAnimation);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            addUserImage.setEnabled(true);
            levelGrid.setEnabled(true);
            scoreboardImage.setEnabled(true);
            helpImage.setEnabled(true);
            purchaseImage.setEnabled(true);

        } else if (helpPopup.getVisibility() == View.VISIBLE) {
            helpPopup.setVisibility(View.GONE);
            helpPopup.startAnimation(closeAnimation);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            addUserImage.setEnabled(true);
            levelGrid.setEnabled(true);
            scoreboardImage.setEnabled(true);
            helpImage.setEnabled(true);
            purchaseImage.setEnabled(true);
        } else if (purchasePopup.getVisibility() == View.VISIBLE) {
            purchasePopup.setVisibility(View.GONE);
            purchasePopup.startAnimation(closeAnimation);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            addUserImage.setEnabled(true);
            levelGrid.setEnabled(true);
            scoreboardImage.setEnabled(true);
            helpImage.setEnabled(true);
            purchaseImage.setEnabled(true);

        } else {
            super.onBackPressed();
        }


    }

    /**
     * Builds the home screen. It finds the views, wires the icons, loads the player and progress
     * from preferences, builds the level list for the grid, may offer to resume, sets up billing,
     * sets the purchase icon and loads a banner. Most of the body sits in one try whose exceptions
     * are swallowed, so a failure leaves every later step undone.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        super.onResume();
        try {
            Bundle bundle = getIntent().getExtras();
            String btnText = bundle.getString("name");
            Log.d("nBtnCnt", 41 + "-");
        } catch (Exception e) {
        }
        // Score slots: slot 0 is unused and slots 1 to 100 hold the levels.
        AdManager.scoreSlotCount = 101;

        levelGrid = findViewById(R.id.gridView_levels);
        lastPlayerText = findViewById(R.id.lastplayerName_tv);
        // The title and player labels use the shared typeface held by AdManager.
        lastPlayerText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        backImage = findViewById(R.id.quizhome_backimg);
        dashboardImage = findViewById(R.id.quizhome_dashboard);
        scoreboardImage = findViewById(R.id.scoreboard_img);
        addUserImage = findViewById(R.id.adname_btn);
        helpImage = findViewById(R.id.help);
        purchaseImage = findViewById(R.id.purchase_img);
        buyAllButton = findViewById(R.id.buy_all);
        adContainer = findViewById(R.id.linear_ad);
        LinearLayout purchase_layout = findViewById(R.id.purchaselayout);
        LinearLayout addUser_layout = findViewById(R.id.adduser);
        buySetButton = findViewById(R.id.buy_setofLevel);
        View deleteUser = findViewById(R.id.inflatedquizpopupdelete);
        RelativeLayout layout = findViewById(R.id.fulllayoutQuiz);
        RelativeLayout layout_bar = findViewById(R.id.actionbar_layoutQuiz);
        titleText = findViewById(R.id.ml_title1);
        TextView name = findViewById(R.id.username_tv);
        titleText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        name.setTypeface(AdManager.myriadProTypeface);

        // fontColor 1 selects the dark scheme: black background, white player name and blue title.
        if (AdManager.fontColor == 1) {
            layout.setBackgroundColor(Color.BLACK);
            lastPlayerText.setTextColor(ContextCompat.getColor(this, R.color.white));
            titleText.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
        }
        purchaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyPrompt();
            }
        });

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPager();

            }
        });

        addUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserPopup();
            }
        });
        scoreboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatistics();
            }
        });
        // Both animations are loaded before any popup can open. Every open and close path in this
        // class and in the remove-user listeners reuses these two objects.
        this.openAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
        this.closeAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);
        userPopup = findViewById(R.id.inflatedquizpopup);
        purchasePopup = findViewById(R.id.inflatedquizpurchase1);
        helpPopup = findViewById(R.id.inflatedhelp);
        // The back and dashboard icons both just finish this activity.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizSplashActivity.this.finish();
            }
        });
        dashboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizSplashActivity.this.finish();
            }
        });

        try {
            SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // lastLevel defaults to 0. With 0, only level 1 gets the selector style and only level
            // 1 passes the tap check.
            lastLevel = localSharedPreferences.getInt("last_level", 0);
            SharedPreferences localSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(this);
            lastPlayerName = localSharedPreferences2.getString("last_name", "Guest");
            lastPlayerText.setText(lastPlayerName);

            // Holds 101 slots, of which indices 0 to 99 are filled with the unpadded label, for
            // example "Level 7".
            levelLabels = new String[101];

            ColorStateList states = null;
            try {
                XmlResourceParser colorsXml = this.getResources().getXml(R.color.quiz_level_selector);
                //If the color you try to get is not in the right format, this function throw an exception
                states = ColorStateList
                        .createFromXml(this.getResources(), colorsXml);
            } catch (Exception ex) {

            }
            levelButtons = new Button[101];
            ArrayList<String> namesArray = new ArrayList<String>();
            ArrayList<String> levelNamesArray = new ArrayList<String>();
            ArrayList<Integer> unlockedArray = new ArrayList<Integer>();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Builds one button per level from 1 to 100. Each has id 1000 + index, the level
            // number as its tag, and text zero-padded below 10, so index 6 shows "07".
            for (int i = 0; i < 100; i++) {
                levelButtons[i] = new Button(this);

                try {
                    // Per-level values stored under last_level plus the level number, such as
                    // last_level3, are collected only when present, with -1 marking absence. The
                    // list is therefore compact and its positions do not match level numbers: with
                    // only last_level3 and last_level8 stored, it holds two entries.
                    int lastLevel = prefs.getInt("last_level" + (i + 1), -1);
                    if (lastLevel != -1) {
                        unlockedArray.add(lastLevel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String text1 = (i + 1) > 9 ? (i + 1) + "" : "0" + (i + 1);
                levelButtons[i].setText(text1 + "");
                levelButtons[i].setId(i + 1000);
                levelButtons[i].setTag(Integer.valueOf(i + 1));
                levelButtons[i].setTextSize(12);
                levelButtons[i].setTag(Integer.valueOf(i + 1));
                // Before the progress check below can override it, level 1 gets the selector
                // style, levels 2 to 20 the enabled circle and levels 21 to 100 the red circle.
                if (i == 0) {
                    levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    levelButtons[i].setTextColor(states);
                } else if (i < 20) {
                    levelButtons[i].setBackgroundResource(R.drawable.circle_enable);
                    levelButtons[i].setTextColor(Color.parseColor("#000000"));
                } else {
                    levelButtons[i].setBackgroundResource(R.drawable.circle_red);
                    levelButtons[i].setTextColor(Color.parseColor("#000000"));
                }
                levelButtons[i].setOnClickListener(levelClickListener);
                String text = i + 1 > 9 ? "Level " + (i + 1) + "" : "Level 0" + (i + 1);
                levelLabels[i] = "Level " + (i + 1) + "";
                // Levels up to lastLevel + 1 get the selector style: lastLevel 5 styles indices 0
                // to 5, that is, levels 1 to 6.
                if (i < lastLevel + 1) {
                    levelButtons[i].setEnabled(true);
                    levelButtons[i].setTextColor(states);
                    levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                }
                levelButtons[i].setOnClickListener(levelClickListener);
                namesArray.add(text);
                levelNamesArray.add(text);
            }
            // The adapter receives the padded labels twice and the compact list of stored values;
            // the buttons themselves are not passed to it.
            levelAdapter = new LevelAdapter(this, namesArray, levelNamesArray, unlockedArray);
            levelGrid.setAdapter(levelAdapter);


            // The resume prompt needs a non-blank player. A qnLastLevel of 0, its value before the
            // first visit, means no prompt.
            if (lastPlayerName.length() != 0 && lastPlayerName != null && !lastPlayerName.trim().equalsIgnoreCase("")) {
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int qnLastLevel = prefs.getInt("qnLastLevel", 0);

                if (qnLastLevel != 0) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Do you want to proceed to the last played level?");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    // unlockState is read from preferences further down in
                                    // onCreate, before this button can be tapped, so selectLevel
                                    // applies the current purchase state.
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // selectLevel adds 1, so this asks for level lastLevel +
                                        // 1 (at most 100), under the same purchase rules as a grid
                                        // tap.
                                        selectLevel(Math.min(lastLevel, 99));
                                        dialog.cancel();
                                    }
                                });
                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // qnLastLevel is rewritten on each visit as lastLevel + 1, which is at least 1, so
                // every later onCreate with a non-blank player shows the prompt. It is written
                // right after show(), before the user answers.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("qnLastLevel", lastLevel + 1);
                editor.commit();
            }
            // onResume calls this again right after onCreate, so a launch raises the help counter
            // by two.
            showHelpPagerOnce();

            try {
                adManager.getClass();
                billingHelper = new BillingHelper(this, "YOUR_BASE64_LICENSE_KEY");
                // Setup only logs its outcome. The purchase flows in showBuyDialog use this helper
                // later through the billingHelper field.
                billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                    @Override
                    public void onSetupFinished(ErrorDetail result) {
                        Log.d("inappbilling", result.isSuccess() ? "In-app Billing is set up OK" : "In-app Billing setup failed: " + result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // unlockState is refreshed after the level list is built. 999 hides the purchase icon;
            // 4 hides both the icon and the Buy One Set button; any other value shows the icon.
            unlockState = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("quizlevels", 0);
            if (unlockState == 999) {
                purchaseImage.setVisibility(View.GONE);
            } else if (unlockState != 4) {
                purchaseImage.setVisibility(View.VISIBLE);
            } else {
                buySetButton.setVisibility(View.GONE);
                purchaseImage.setVisibility(View.GONE);
            }
            try {
                adContainer = ((LinearLayout) findViewById(R.id.linear_ad));
                // Clearing here removes the previous banner before a loader adds the new one.
                adContainer.removeAllViews();
                try {
                    // This if has no braces, so the whole network chain below depends on it.
                    // adNetwork "1" or any unknown value picks AdMob, using the small
                    // banner when bannerKind is "1". "2" picks the IM banner. "4" calls
                    // loadFbNativeAd when fbNativeFlag is "1", otherwise loadFbBanner.
                    if (android.os.Build.VERSION.SDK_INT >= 9)

                        if (AdManager.adNetwork.equalsIgnoreCase("1")) {
                            if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
                                loadAdMobBanner();
                            } else {
                                loadAdMobSmallBanner();
                            }
                        } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                            loadImBanner();
                        } else if (AdManager.adNetwork
                                .equalsIgnoreCase("4")) {

                            if (AdManager.fbNativeFlag
                                    .equalsIgnoreCase("1")) {
                                AdManager.loadFbNativeAd(
                                        QuizSplashActivity.this, adContainer);
                            } else {
                                AdManager.loadFbBanner(QuizSplashActivity.this,
                                        adContainer);
                            }
                        } else {
                            if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
                                loadAdMobBanner();
                            } else {
                                loadAdMobSmallBanner();
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
        }

    }

    @Override
    public void onDestroy() {
        // The helper is disposed only if setup created one. Nulling the field makes a later null
        // check skip a second dispose.
        super.onDestroy();
        if (this.billingHelper != null) {
            this.billingHelper.dispose();
        }
        this.billingHelper = null;
    }

    /**
     * Inflates the welcome layout again and repeats onCreate's setup on the new views, because
     * setContentView replaces every view the fields pointed to. The order differs from onCreate:
     * the banner loads before the level list, and unlockState is re-read only after the list is
     * built, so the styling loop uses the value from the previous read.
     */
    @Override
    protected void onResume() {
        setContentView(R.layout.welcome);
        super.onResume();
        try {
            Bundle bundle = getIntent().getExtras();
            String btnText = bundle.getString("name");
            Log.d("nBtnCnt", 41 + "-");
        } catch (Exception e) {
        }
        // Score slots: slot 0 is unused and slots 1 to 100 hold the levels.
        AdManager.scoreSlotCount = 101;

        levelGrid = findViewById(R.id.gridView_levels);
        lastPlayerText = findViewById(R.id.lastplayerName_tv);
        lastPlayerText.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        backImage = findViewById(R.id.quizhome_backimg);
        dashboardImage = findViewById(R.id.quizhome_dashboard);
        scoreboardImage = findViewById(R.id.scoreboard_img);
        this.openAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_open);
        this.closeAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_close);
        userPopup = findViewById(R.id.inflatedquizpopup);
        helpPopup = findViewById(R.id.inflatedhelp);
        purchasePopup = findViewById(R.id.inflatedquizpurchase1);
        helpImage = findViewById(R.id.help);
        purchaseImage = findViewById(R.id.purchase_img);
        buyAllButton = findViewById(R.id.buy_all);
        buySetButton = findViewById(R.id.buy_setofLevel);
        RelativeLayout layout = findViewById(R.id.fulllayoutQuiz);
        RelativeLayout layout_bar = findViewById(R.id.actionbar_layoutQuiz);
        TextView title_text = findViewById(R.id.ml_title1);
        title_text.setTypeface(AdManager.myriadProTypeface, Typeface.BOLD);
        if (AdManager.fontColor == 1) {
            layout.setBackgroundColor(Color.BLACK);
            // Unlike onCreate, the dark scheme here also turns the action bar black.
            layout_bar.setBackgroundColor(Color.BLACK);
            lastPlayerText.setTextColor(ContextCompat.getColor(this, R.color.white));
            title_text.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
        }
        purchaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyPrompt();
            }
        });

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPager();

            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuizSplashActivity.this.finish();
            }
        });
        dashboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizSplashActivity.this.finish();
            }
        });
        addUserImage = findViewById(R.id.adname_btn);
        addUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserPopup();
            }
        });
        try {
            SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            lastLevel = localSharedPreferences.getInt("last_level", 0);
            SharedPreferences localSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(this);
            lastPlayerName = localSharedPreferences2.getString("last_name", "Guest");
            lastPlayerText.setText(lastPlayerName);

            try {
                // The same network choice as in onCreate, made again for the freshly inflated
                // container.
                adContainer = ((LinearLayout) findViewById(R.id.linear_ad));
                adContainer.removeAllViews();
                try {
                    if (android.os.Build.VERSION.SDK_INT >= 9)

                        if (AdManager.adNetwork.equalsIgnoreCase("1")) {
                            if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
                                loadAdMobBanner();
                            } else {
                                loadAdMobSmallBanner();
                            }
                        } else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
                            loadImBanner();
                        } else if (AdManager.adNetwork
                                .equalsIgnoreCase("4")) {

                            if (AdManager.fbNativeFlag
                                    .equalsIgnoreCase("1")) {
                                AdManager.loadFbNativeAd(
                                        QuizSplashActivity.this, adContainer);
                            } else {
                                AdManager.loadFbBanner(QuizSplashActivity.this,
                                        adContainer);
                            }
                        } else {
                            if (!AdManager.bannerKind.equalsIgnoreCase("1")) {
                                loadAdMobBanner();
                            } else {
                                loadAdMobSmallBanner();
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ColorStateList states = null;
            try {
                XmlResourceParser colorsXml = this.getResources().getXml(R.color.quiz_level_selector);
                //If the color you try to get is not in the right format, this function throw an exception
                states = ColorStateList
                        .createFromXml(this.getResources(), colorsXml);
            } catch (Exception ex) {

            }
            levelButtons = new Button[101];
            ArrayList<String> namesArray = new ArrayList<String>();
            ArrayList<String> levelNamesArray = new ArrayList<String>();
            ArrayList<Integer> unlockedArray = new ArrayList<Integer>();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int n = 100;
            for (int i = 0; i < n; i++) {
                levelButtons[i] = new Button(this);
                try {
                    int lastLevel = prefs.getInt("last_level" + (i + 1), -1);
                    if (lastLevel != -1) {
                        unlockedArray.add(lastLevel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String text1 = (i + 1) > 9 ? (i + 1) + "" : "0" + (i + 1);
                levelButtons[i].setText(text1 + "");
                levelButtons[i].setId(i + 1000);
                levelButtons[i].setTag(Integer.valueOf(i + 1));
                levelButtons[i].setTextSize(12);
                levelButtons[i].setTag(Integer.valueOf(i + 1));
                if (i == 0) {
                    levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    levelButtons[i].setTextColor(states);
                } else if (i > 1 && 20 > i) {
                    levelButtons[i].setBackgroundResource(R.drawable.circle_enable);
                    levelButtons[i].setTextColor(Color.parseColor("#000000"));
                } else {
                    levelButtons[i].setBackgroundResource(R.drawable.circle_red);
                    levelButtons[i].setTextColor(Color.parseColor("#000000"));
                }
                levelButtons[i].setOnClickListener(levelClickListener);
                String text = i + 1 > 9 ? "Level " + (i + 1) + "" : "Level 0" + (i + 1);
                // States 999 and 4 style levels up to lastLevel + 1, as onCreate does. States 0 to
                // 3 test only lastLevel against 20, 40, 60 or 80, never i, so either all 100
                // buttons are enabled and styled or none is. With state 1 and lastLevel 12, all
                // 100 are.
                if (unlockState == 999) {
                    if (i < lastLevel + 1) {
                        levelButtons[i].setEnabled(true);
                        levelButtons[i].setTextColor(states);
                        levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    }
                } else if (unlockState == 0) {
                    if (lastLevel < 20) {
                        levelButtons[i].setEnabled(true);
                        levelButtons[i].setTextColor(states);
                        levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    }
                } else if (unlockState == 1) {
                    if (lastLevel < 40) {
                        levelButtons[i].setEnabled(true);
                        levelButtons[i].setTextColor(states);
                        levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    }
                } else if (unlockState == 2) {
                    if (lastLevel < 60) {
                        levelButtons[i].setEnabled(true);
                        levelButtons[i].setTextColor(states);
                        levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    }
                } else if (unlockState == 3) {
                    if (lastLevel < 80) {
                        levelButtons[i].setEnabled(true);
                        levelButtons[i].setTextColor(states);
                        levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    }
                } else if (unlockState == 4) {
                    if (i < lastLevel + 1) {
                        levelButtons[i].setEnabled(true);
                        levelButtons[i].setTextColor(states);
                        levelButtons[i].setBackgroundResource(R.drawable.circle_level_selector);
                    }
                }
                // The text is then replaced with the padded "Level 07" form, so the short "07" set
                // above does not remain.
                levelButtons[i].setText(text + "");
                levelButtons[i].setOnClickListener(levelClickListener);
                namesArray.add(text);
                levelNamesArray.add(text);
            }
            levelAdapter = new LevelAdapter(this, namesArray, levelNamesArray, unlockedArray);
            levelGrid.setAdapter(levelAdapter);
            scoreboardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStatistics();
                }
            });
            // Runs after onCreate's call on launch; the counter keeps it from showing past the
            // second time.
            showHelpPagerOnce();

            try {
                adManager.getClass();
                billingHelper = new BillingHelper(this, "YOUR_BASE64_LICENSE_KEY");
                billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                    @Override
                    public void onSetupFinished(ErrorDetail result) {
                        Log.d("inappbilling", result.isSuccess() ? "In-app Billing is set up OK" : "In-app Billing setup failed: " + result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            unlockState = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("quizlevels", 0);
            if (unlockState == 999) {
                purchaseImage.setVisibility(View.GONE);
            } else if (unlockState != 4) {
                purchaseImage.setVisibility(View.VISIBLE);
            } else {
                buySetButton.setVisibility(View.GONE);
                purchaseImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Maps IM banner callbacks to the ad container's visibility. The container is shown when a
     * banner loads or opens, and hidden when it fails, closes, leaves the app or reports any other
     * event.
     */
    class BannerAdListener implements IMBannerListener {

        @Override
        public void onBannerLoaded(IMBannerView bannerView) {
            adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBannerFailed(IMBannerView bannerView, IMBannerError error) {
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBannerEvent(IMBannerView bannerView, Map<String, String> map) {
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBannerClosed(IMBannerView bannerView) {
            adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onBannerOpened(IMBannerView bannerView) {
            adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBannerLeftApp(IMBannerView bannerView) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Dismissing and clearing the dialog here makes the null checks in onActivityResult and
        // purchaseListener skip a dialog that is already gone.
        super.onStop();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Re-reads quizlevels and fills recentItems with the sets not yet bought. It updates the
     * buttons in the purchase popup to match, then shows a two-button dialog whose choices start a
     * purchase flow with request code 10001 and purchaseListener.
     */
    public void showBuyDialog() {

        unlockState = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("quizlevels", 0);
        // The sets not bought yet, in order: "Buy One Set" offers the first.
        adManager.recentItems.clear();
        // Starting at index unlockState skips the sets already bought: with unlockState 1, the
        // list holds quizSetNames[1] onward. When unlockState is not less than the array length,
        // the list stays empty and Buy One Set keeps an empty key.
        for (int k = unlockState; k < adManager.quizSetNames.length; k++) {
            adManager.recentItems.add(adManager.quizSetNames[k]);
        }
        // Buy all is hidden once any set has been bought, 999 also hides the purchase icon, and 4
        // hides Buy One Set and the icon.
        if (unlockState > 0) {
            buyAllButton.setVisibility(View.GONE);
            if (unlockState == 999) {
                purchaseImage.setVisibility(View.GONE);
            }
        }
        if (unlockState == 4) {
            buySetButton.setVisibility(View.GONE);
            purchaseImage.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quiz Pro Level");
        builder.setMessage("Do you want to buy a set of Quiz Pro levels?");
        // Buy Full Quiz asks for the quiz_set_all sku, which purchaseListener turns into state
        // 999.
        builder.setPositiveButton("Buy Full Quiz", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    backImage.setEnabled(true);
                    dashboardImage.setEnabled(true);
                    addUserImage.setEnabled(true);
                    levelGrid.setEnabled(true);
                    scoreboardImage.setEnabled(true);
                    helpImage.setEnabled(true);
                    purchaseImage.setEnabled(true);
                    adManager.getClass();
                    levelGrid.invalidateViews();
                    billingHelper.launchPurchaseFlow(QuizSplashActivity.this, "quiz_set_all", 10001, purchaseListener, "mypurchasetoken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Buy One Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String purchase_key = "";
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(QuizSplashActivity.this.getApplicationContext());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    unlockState = sharedPrefs.getInt("quizlevels", 0);
                    if (unlockState == 4) {
                        purchaseImage.setVisibility(View.GONE);
                    } else {
                        buyAllButton.setVisibility(View.GONE);
                    }
                    // The value written is the one just read, so quizlevels does not change here;
                    // only purchaseListener raises it.
                    editor.putInt("quizlevels", unlockState);
                    editor.commit();
                    backImage.setEnabled(true);
                    dashboardImage.setEnabled(true);
                    addUserImage.setEnabled(true);
                    levelGrid.setEnabled(true);
                    scoreboardImage.setEnabled(true);
                    helpImage.setEnabled(true);
                    purchaseImage.setEnabled(true);
                    // Buy One Set offers the first unbought set, which is the head of the list
                    // filled when the dialog opened.
                    if (adManager.recentItems.size() > 0) {
                        purchase_key = adManager.recentItems.get(0);
                    }
                    billingHelper.launchPurchaseFlow(QuizSplashActivity.this, purchase_key, 10001, purchaseListener, "mypurchasetoken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }
}
