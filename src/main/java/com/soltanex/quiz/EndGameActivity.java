/*
 * Shows the end-of-quiz result screen, records the score, and lets the player replay, review
 * answers, move to the next level or open statistics. onCreate reads the score, level, player name
 * and answer lists from the launching Intent. It writes the result to default SharedPreferences
 * and picks a banner source from AdManager settings. A perfect score of 10 lays a FlowerRainView
 * and a looping GIF over the layout and disables the five buttons until the overlay is tapped or
 * back is pressed. Replay and next level both build a new QuizPager from DatabaseHelper, store it
 * on BibleApplication and start QuestionActivity, sharing level state through static fields of
 * QuizSplashActivity and AdManager.
 */
package com.soltanex.quiz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.bible.ads.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltanex.filipinobible.BibleApplication;
import com.soltanex.filipinobible.R;
import app.banner.sdk.IMBannerSdk;
import app.banner.view.IMBannerView;
import app.banner.view.IMBannerListener;
import app.banner.view.IMBannerError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class EndGameActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Assigned in onCreate, which registers this activity as the click listener of all five
	 * buttons; onBackPressed and the flower overlay's click listener re-enable them together.
	 */
	Button finishButton, playAgainButton, viewAnswersButton, nextLevelButton, statisticsButton;
	int score;
	/**
	 * Filled from Intent extras in onCreate and passed to AnswersActivity, partly under different
	 * keys: "ANS" goes out as "ANS_NEW" and "correct_ans" as "ans_list".
	 */
	ArrayList<String> questions, selectedAnswers, correctAnswers, questionNumbers, answers;

	AdView largeAdView;
	AdView adViewSmall;
	IMBannerView imadview;
	LinearLayout adContainer;
	private BannerListener bannerListener;
	/**
	 * Created before setContentView so the field is never null later, but it is added to the
	 * layout only on a perfect score.
	 */
	FlowerRainView flowerView;
	/**
	 * Assigned only when score is 10; onBackPressed reaches it only while flowerView is visible,
	 * which also happens only then.
	 */
	ImageView congratsImage;
	String playerName;
	/**
	 * Static, so the value read from the "level" extra outlives this instance; it is shown as
	 * "Level N" and sent to AnswersActivity as "level2ans".
	 */
	static int level;

	/**
	 * Stores value as its decimal text under levelName + "Name" in the default preferences,
	 * replacing any earlier entry; onCreate passes the selected level and the player name, so
	 * player "Ana" at level 3 gives key "AnaName" = "3".
	 */
	private void storeNameValue(int value, String levelName) {
		try {
			levelName = levelName + "Name";
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			String nameString = null;
			nameString = prefs.getString(levelName, null);
			nameString = value + "";
			editor.putString(levelName, nameString);
			editor.commit();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh QuizPager from loadQuestions and hands it to QuestionActivity through
	 * BibleApplication, not through the Intent. If loading failed, the pager gets a null list.
	 */
	private void restartQuiz() {

		try {

			List<QuizItem> questions = loadQuestions();

			QuizPager quiz = new QuizPager();
			quiz.setQuestions(questions);
			// Position is set to the configured round count, 15 when nothing is stored.
			quiz.setPosition(getNumRounds());
			((BibleApplication) getApplication()).setQuiz(quiz);

			Intent startIntent = new Intent(EndGameActivity.this,
					QuestionActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("name", playerName);
			startIntent.putExtras(bundle);

			startActivityForResult(startIntent, 1);

			// Finishing here means back from QuestionActivity does not return to this result
			// screen.
			finish();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Converts the container width from pixels to density-independent units for the adaptive
	 * banner; the local named widthPixels actually holds the display density.
	 */
	private AdSize buildAdSize() {

		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.density;
		float adWidthPixels = adContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// Example: an unlaid-out container on a 1080 px screen at density 3.0 gives 1080 / 3.0 =
		// 360 dp.
		int adWidth = (int) (adWidthPixels / widthPixels);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Reads NUM_ROUNDS from the private "SETTINGS" file with a default of 15; it returns 0 only
	 * when the read throws.
	 */
	private int getNumRounds() {
		int numRounds = 0;
		try {
			SharedPreferences prefs = getSharedPreferences("SETTINGS",
					Context.MODE_PRIVATE);
			numRounds = prefs.getInt("NUM_ROUNDS", 15);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return numRounds;

	}

	/**
	 * Returns null when opening or reading the database fails. An IOException from createDatabase
	 * becomes an Error, which is not an Exception, so neither the catch here nor the callers'
	 * catch blocks stop it.
	 */
	private List<QuizItem> loadQuestions() {

		List<QuizItem> questions = null;
		try {

			int numRounds = getNumRounds();

			DatabaseHelper dbHelper = new DatabaseHelper(this);

			try {

				dbHelper.createDatabase();

			} catch (IOException ioe) {

				throw new Error("Unable to create database");

			}
			try {

				dbHelper.openDatabase();

			} catch (SQLException sqle) {

				// The rethrown SQLException is caught by the outer catch, so the method logs it
				// and returns null.
				throw sqle;

			}

			questions = dbHelper.loadQuestions(numRounds);

			dbHelper.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return questions;
	}

	/**
	 * Called from onCreate, from the finish button and from next level before selectedLevel is
	 * raised, so it always records the level just played.
	 */
	private void saveLastLevel() {

		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
				// last_level is updated only when the selected level is the highest reached
				// (highestQuizLevel), so a replayed lower level leaves it. The per-level key below is
				// written every time.
				if (QuizSplashActivity.selectedLevel >= AdManager.highestQuizLevel) {
					editor.putInt("last_level",
							QuizSplashActivity.selectedLevel);
					editor.commit();
				}
			editor.commit();
			// Per-level key, e.g. level 7 writes "last_level7" = 7.
			editor.putInt("last_level" + QuizSplashActivity.selectedLevel,
					QuizSplashActivity.selectedLevel);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MobileAds is initialized before the adFree check, so the SDK starts even when ads are off.
	 */
	private void loadBannerAd() {

		try {

			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			if (AdManager.adFree)
				return;

			// This loader takes index 1 of the first unit set; loadLargeBannerAd takes index 0.
			String bannerAdId = AdManager.admobUnitSets.get(0).get(1);

			// Looked up again here because buildAdSize reads the container's width.
			adContainer = findViewById(R.id.linear_ad);

			adViewSmall = new com.google.android.gms.ads.AdView(this);
			adViewSmall.setAdUnitId(bannerAdId);
			// Clears the container so only this banner is shown.
			adContainer.removeAllViews();
			adContainer.addView(adViewSmall);

			AdSize adSize = buildAdSize();

			adViewSmall.setAdSize(adSize);

			AdRequest adRequest = new AdRequest.Builder().build();

			adViewSmall.loadAd(adRequest);
			// The container's visibility follows the load result, hiding the empty area on
			// failure.
			adViewSmall.setAdListener(new AdListener() {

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
	 * The return inside the first try leaves the method before a listener is attached. When that
	 * block throws instead, control still reaches the listener block below.
	 */
	private void loadLargeBannerAd() {

		try {

			String bannerAdId = AdManager.admobUnitSets.get(0).get(0);

			// The unit id is read before the ad-free check, so an empty admobUnitSets throws and is
			// logged even when ads are off.
			if (AdManager.adFree)
				return;

			largeAdView = new AdView(this);
			// Uses the fixed SMART_BANNER size rather than the adaptive size built by buildAdSize.
			largeAdView.setAdSize(AdSize.SMART_BANNER);

			largeAdView.setAdUnitId(bannerAdId);
			largeAdView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Added without clearing the container first, unlike loadBannerAd.
			adContainer.addView(largeAdView);

			AdRequest.Builder adRequest2 = new AdRequest.Builder();
			AdRequest adRequest = adRequest2.build();
			largeAdView.loadAd(adRequest);
		} catch (Exception e) {

			try {

				e.printStackTrace();
			} catch (Exception e2) {

				e2.printStackTrace();
				return;
			}
		}

		try {

			largeAdView.setAdListener(new AdListener() {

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
	 * As in loadLargeBannerAd, the app id is read before the adFree check. The SDK is initialized
	 * with the same id before the view is configured and loaded. The listener is attached only
	 * after loadBanner.
	 */
	private void loadThirdPartyBanner() {

		try {

			String appId = AdManager.imAppIds.get(0).get(0);
			if (AdManager.adFree)
				return;

			imadview = new IMBannerView(this, null);
			IMBannerSdk.initialize(this, appId);

			imadview.setAppId(appId);
			imadview.loadBanner();
			imadview.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			adContainer.addView(imadview);

			// Set the IMBannerListener
			bannerListener = new BannerListener();
			imadview.setIMBannerListener(bannerListener);

		} catch (Exception e) {

			try {

				e.printStackTrace();
			} catch (Exception e2) {

				e2.printStackTrace();
			}
		}

	}

	/**
	 * Keeps one comma-separated string per player (levelName is the player name from onCreate) and
	 * puts value in slot position, which onCreate sets to the selected level. Example with
	 * scoreSlotCount 3, position 1, value 8: a new entry becomes ",8,".
	 */
	public void recordAnswer(int value, int position, String levelName) {

		String nameString = null;
		SharedPreferences.Editor editor;
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			editor = prefs.edit();
			nameString = prefs.getString(levelName, null);
			if (nameString == null) {
				nameString = "";
				// The new string has AdManager.scoreSlotCount slots separated by scoreSlotCount - 1 commas.
				// value goes only into slot number position.
				for (int i = 0; i < AdManager.scoreSlotCount; i++) {
					if (i == position) {
						nameString += value;
					}
					if (i < AdManager.scoreSlotCount - 1)
						nameString += ",";
				}
			} else {
				try {
					// The limit -1 keeps empty trailing slots: ",8," splits into ["", "8", ""].
					// Setting slot 2 to 6 then rejoins as ",8,6".
					String[] arr = nameString.split("\\,", -1);
					// An out-of-range position throws before nameString is cleared, so the old
					// string is written back unchanged.
					arr[position] = value + "";
					nameString = "";
					for (int i = 0; i < arr.length; i++) {
						nameString += arr[i];
						if (i < arr.length - 1)
							nameString += ",";
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			editor.putString(levelName, nameString);
			// last_level moves only for a score of at least 5 and when the level is the highest
			// reached (highestQuizLevel), as in saveLastLevel.
			if (value >= 5) {
				if (QuizSplashActivity.selectedLevel >= AdManager.highestQuizLevel) {
					editor.putInt("last_level",
							QuizSplashActivity.selectedLevel);
					editor.commit();
				}
			}

			// The per-level key is written whatever the score.
			editor.putInt("last_level" + QuizSplashActivity.selectedLevel,
					QuizSplashActivity.selectedLevel);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the perfect-score overlay showing, the first back press only dismisses it and
	 * re-enables the buttons; the next one leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (flowerView.getVisibility() == View.VISIBLE) {
				flowerView.setVisibility(View.GONE);
				congratsImage.setVisibility(View.GONE);

				finishButton.setEnabled(true);
				playAgainButton.setEnabled(true);
				viewAnswersButton.setEnabled(true);
				nextLevelButton.setEnabled(true);
				statisticsButton.setEnabled(true);
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes all five buttons by view id; each case catches its own exceptions, and the statistics
	 * case relies on the outer catch.
	 */
	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {

			case R.id.finishBtn:
				try {
					saveLastLevel();
					finish();
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;

			// Performs the same steps as restartQuiz with selectedLevel unchanged, so the player
			// replays the level just finished.
			case R.id.playagain_btn:

				try {

					List<QuizItem> questions = loadQuestions();

					QuizPager quiz = new QuizPager();
					quiz.setQuestions(questions);
					quiz.setPosition(getNumRounds());
					((BibleApplication) getApplication()).setQuiz(quiz);

					Intent startIntent = new Intent(EndGameActivity.this,
							QuestionActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("name", playerName);
					startIntent.putExtras(bundle);

					startActivityForResult(startIntent, 1);

					finish();
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;

			case R.id.view_ans_btn:
				try {

					Intent intent = new Intent(EndGameActivity.this,
							AnswersActivity.class);
					// The bundle's level and name are merged into the same Intent as the list
					// extras.
					Bundle bundle = new Bundle();
					intent.putExtra("ANS_NEW", answers);
					intent.putExtra("qs_list", questions);
					intent.putExtra("select_ans", selectedAnswers);
					intent.putExtra("ans_list", correctAnswers);
					intent.putExtra("qs_num", questionNumbers);
					bundle.putInt("level2ans", level);
					bundle.putString("username2ans", playerName);
					intent.putExtras(bundle);
					startActivity(intent);

				} catch (Exception e) {

					e.printStackTrace();
				}

				break;
			case R.id.next_level:
				try {

					// Saved before selectedLevel is raised below, so the finished level is what
					// gets recorded.
					saveLastLevel();
					
					// highestQuizLevel rises only when the current level has reached it and it is not yet
					// 100. It therefore follows the highest level reached, capped at 100.
					if (QuizSplashActivity.selectedLevel < AdManager.highestQuizLevel
							|| AdManager.highestQuizLevel == 100) {

					} else {
						AdManager.highestQuizLevel++;

					}

					// unlockState 999 allows every level up to 100. States 0 to 3 cap the level at
					// 20, 40, 60 and 80 and need selectedLevel above 0. For example, state 1 at
					// level 39 moves to 40, but at level 40 it toasts and stops. State 4 stays at
					// 100 like 999, and any other state returns silently. saveLastLevel and the
					// highestQuizLevel change above have already happened even when this blocks.
					if (QuizSplashActivity.unlockState != 999) {

						if (QuizSplashActivity.unlockState == 0) {

							if (QuizSplashActivity.selectedLevel > 0
									&& QuizSplashActivity.selectedLevel < 20) {

								QuizSplashActivity.selectedLevel++;
							} else {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"Purchase set 1", Toast.LENGTH_LONG);
								toast.show();
								return;
							}
						} else if (QuizSplashActivity.unlockState == 1) {

							if (QuizSplashActivity.selectedLevel > 0
									&& QuizSplashActivity.selectedLevel < 40) {
								QuizSplashActivity.selectedLevel++;
							} else {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"Purchase set 2", Toast.LENGTH_LONG);
								toast.show();
								return;
							}

						} else if (QuizSplashActivity.unlockState == 2) {

							if (QuizSplashActivity.selectedLevel > 0
									&& QuizSplashActivity.selectedLevel < 60) {

								QuizSplashActivity.selectedLevel++;
							} else {

								Toast toast = Toast.makeText(
										getApplicationContext(),
										"Purchase set 3", Toast.LENGTH_LONG);
								toast.show();
								return;

							}

						}

						else if (QuizSplashActivity.unlockState == 3) {

							if (QuizSplashActivity.selectedLevel > 0
									&& QuizSplashActivity.selectedLevel < 80) {
								QuizSplashActivity.selectedLevel++;
							} else {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"Purchase set 4", Toast.LENGTH_LONG);
								toast.show();
								return;

							}

						} else if (QuizSplashActivity.unlockState == 4) {

							// At level 100 nothing changes, and restartQuiz replays level 100.
							if (QuizSplashActivity.selectedLevel != 100)
								QuizSplashActivity.selectedLevel++;
						} else {
							return;
						}
					} else {

						if (QuizSplashActivity.selectedLevel != 100)
							QuizSplashActivity.selectedLevel++;

					}

					// Reached only when no unlock check returned early; starts QuestionActivity
					// and finishes this screen.
					restartQuiz();

				} catch (Exception e) {

					e.printStackTrace();

				}
				break;

			case R.id.statistics_btn:

				Intent intent2 = new Intent(EndGameActivity.this,
						Statistics.class);
				Bundle extras = new Bundle();
				extras.putInt("score", score);
				// The unchecked cast yields null when the launching Intent had no "all_names"
				// extra; the value is passed on unchanged.
				ArrayList<ArrayList<String>> allNames = (ArrayList<ArrayList<String>>) getIntent()
						.getSerializableExtra("all_names");

				extras.putString("name", playerName);

				intent2.putExtra("all_names", allNames);

				intent2.putExtras(extras);

				startActivity(intent2);

				break;

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			// super.onCreate sits inside the try, so later failures such as missing extras only
			// log. The button-colour block at the end still runs in its own try.
			super.onCreate(savedInstanceState);
			flowerView = new FlowerRainView(this);
			setContentView(R.layout.newlayout);

			Bundle extras = getIntent().getExtras();
			// A missing extras bundle throws here and skips the rest of the setup, including the
			// buttons and ads.
			score = extras.getInt("score");
			level = extras.getInt("level");

			// Runs before the score is recorded, so last_level and the per-level key are written
			// whenever this screen opens.
			saveLastLevel();
			flowerView.setVisibility(View.GONE);
			// ******** AdView **********
			try {
				// Looked up before the loaders run because loadLargeBannerAd and
				// loadThirdPartyBanner add views to it without finding it themselves.
				adContainer = findViewById(R.id.linear_ad);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					// Network "1" uses the Mobile Ads banner, "2" the IMBannerView, and "4"
					// AdManager's native or banner helper chosen by fbNativeFlag. Any other value
					// falls back to the same choice as "1", by bannerKind.
					if (AdManager.adNetwork.equalsIgnoreCase("1")) {
						if (AdManager.bannerKind.equalsIgnoreCase("1"))
							loadLargeBannerAd();
						else
							loadBannerAd();
					} else if (AdManager.adNetwork.equalsIgnoreCase("2")) {
						loadThirdPartyBanner();
					} else if (AdManager.adNetwork.equalsIgnoreCase("4")) {
						if (AdManager.fbNativeFlag.equalsIgnoreCase("1")) {

							AdManager.loadFbNativeAd(EndGameActivity.this,
									adContainer);

						} else {
							AdManager.loadFbBanner(EndGameActivity.this,
									adContainer);

						}

					} else {

						if (AdManager.bannerKind.equalsIgnoreCase("1"))
							loadLargeBannerAd();
						else
							loadBannerAd();
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			ImageView headerBackLogo = findViewById(R.id.forum_backimg);
			ImageView headerHomeLogo = findViewById(R.id.forum_dashboard);

			// Both header images only finish the activity, returning to whatever started it.
			headerBackLogo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			headerHomeLogo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					finish();
				}
			});

			playerName = extras.getString("name");
			String endResult = score + "";
			answers = (ArrayList<String>) getIntent().getSerializableExtra(
					"ANS");
			questions = (ArrayList<String>) getIntent().getSerializableExtra(
					"qs_list");
			selectedAnswers = (ArrayList<String>) getIntent()
					.getSerializableExtra("select_ans");
			correctAnswers = (ArrayList<String>) getIntent()
					.getSerializableExtra("correct_ans");
			questionNumbers = (ArrayList<String>) getIntent()
					.getSerializableExtra("qs_num");

			TextView resultView = findViewById(R.id.endgameResult);
			TextView levelView = findViewById(R.id.level_score);
			TextView nameView = findViewById(R.id.userName);
			
			RelativeLayout relativeLayout2= findViewById(R.id.score_tv_layout);
			RelativeLayout relativeLayout= findViewById(R.id.endgame_Rlayout);
			
			// fontColor 1 switches the score text to white on black backgrounds; the button text
			// is set to black at the end of onCreate.
			if (AdManager.fontColor == 1) {
				resultView.setTextColor(Color.parseColor("#FFFFFF"));
				relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
				relativeLayout2.setBackgroundColor(Color.parseColor("#000000"));
				levelView.setTextColor(Color.parseColor("#FFFFFF"));
			}
			levelView.setText("Level " + level);
			nameView.setText(playerName);
			// Records the score under the player's name in the slot for the selected level, then
			// stores that level under the name plus "Name".
			recordAnswer(score, QuizSplashActivity.selectedLevel, playerName);
			storeNameValue(QuizSplashActivity.selectedLevel, playerName);

			try {

				// The denominator is fixed at 10, matching the perfect-score check below.
				resultView.setText(endResult + "/10");

			} catch (Exception e) {
			}

			finishButton = findViewById(R.id.finishBtn);
			finishButton.setOnClickListener(this);

			playAgainButton = findViewById(R.id.playagain_btn);
			playAgainButton.setOnClickListener(this);

			viewAnswersButton = findViewById(R.id.view_ans_btn);
			viewAnswersButton.setOnClickListener(this);

			nextLevelButton = findViewById(R.id.next_level);
			nextLevelButton.setOnClickListener(this);

			statisticsButton = findViewById(R.id.statistics_btn);
			statisticsButton.setOnClickListener(this);

			// Only a perfect score of 10 builds and shows the overlay.
			if (score == 10) {
				// All answers right: display falling flowers
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(25, 0, 0, 0);
				// CENTER_IN_PARENT takes effect because the image is added to the RelativeLayout
				// below; these params replace the plain ones set just before.
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				congratsImage = new ImageView(this);
				ImageButton smileyButton = new ImageButton(this);

				congratsImage.setBackgroundColor(Color.TRANSPARENT);
				congratsImage.setVisibility(View.VISIBLE);
				// Load smiley GIF
				try {
					Log.v("GifAnimationDrawable", "===>One");
					AnimationDrawable smileyAnimation = new GifAnimationDrawable(
							getResources().openRawResource(R.raw.congraz));
					smileyAnimation.setOneShot(true);

					Log.v("GifAnimationDrawable", "===>Two");

					smileyButton.setImageDrawable(smileyAnimation);
					Log.v("GifAnimationDrawable", "===>Three");
					// This second decode loops, and it is the animation congratsImage shows.
					AnimationDrawable _congratsAnimation = new GifAnimationDrawable(
							getResources().openRawResource(R.raw.congraz));
					_congratsAnimation.setOneShot(false);

					Log.v("GifAnimationDrawable", "===>Four");

					((GifAnimationDrawable) smileyButton.getDrawable())
							.setVisible(true, true);

					if (congratsImage.getDrawable() == null) {
						congratsImage
								.setImageDrawable(_congratsAnimation);
					}
					// setVisible(true, true) restarts the animation from its first frame.
					_congratsAnimation.setVisible(true, true);

				} catch (IOException ex) {
				}

				congratsImage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				congratsImage.setLayoutParams(lp);

				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.fly_in_from_top_corner);
				congratsImage.setAnimation(animation);
				animation.start();

				flowerView.setVisibility(View.VISIBLE);
				flowerView.setBackgroundColor(ContextCompat.getColor(this,
						R.color.semi_transparent));

				// flowerView is added before congratsImage so the image draws on top of the
				// falling flowers.
				relativeLayout.addView(flowerView);
				relativeLayout.addView(congratsImage);

				// The buttons stay disabled until the overlay is tapped or back is pressed.
				finishButton.setEnabled(false);
				playAgainButton.setEnabled(false);
				viewAnswersButton.setEnabled(false);
				nextLevelButton.setEnabled(false);
				statisticsButton.setEnabled(false);
			}

			// Registered whatever the score, but flowerView is only attached to the layout on a
			// perfect score, so it can only be clicked then.
			flowerView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					flowerView.setVisibility(View.GONE);

					congratsImage.setVisibility(View.GONE);

					finishButton.setEnabled(true);
					playAgainButton.setEnabled(true);
					viewAnswersButton.setEnabled(true);
					nextLevelButton.setEnabled(true);
					statisticsButton.setEnabled(true);

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Kept in a separate try so it runs even when the setup above failed part-way, in which
		// case a null button throws and is logged.
		try {
			if (AdManager.fontColor == 1) {
				playAgainButton.setTextColor(Color.parseColor("#000000"));
				nextLevelButton.setTextColor(Color.parseColor("#000000"));
				viewAnswersButton.setTextColor(Color.parseColor("#000000"));
				finishButton.setTextColor(Color.parseColor("#000000"));
				statisticsButton.setTextColor(Color.parseColor("#000000"));

			}

		} catch (Exception e2) {

			e2.printStackTrace();
		}

	}

	// ---------------------- Inner Class for Flowers animation ----- //

	private class FlowerRainView extends View {

		/**
		 * One shared drawable bounded to its intrinsic size; each AnimatedDrawable in flowers
		 * wraps it with its own animation.
		 */
		private final Drawable flowerDrawable;

		/**
		 * Rebuilt together with positions in onSizeChanged, so index i of each refers to the same
		 * flower.
		 */
		private final List<android.graphics.drawable.Drawable> flowers = new ArrayList<android.graphics.drawable.Drawable>();;
		private int flowerCount = 1;
		/**
		 * Each entry is {x, y}: x is random in [0, w - 30) and y is -30, so a flower starts just
		 * above the top edge.
		 */
		private int[][] positions;

		public FlowerRainView(Context context) {
			super(context);

			setFocusable(true);
			setFocusableInTouchMode(true);

			flowerDrawable = context.getResources()
					.getDrawable(R.drawable.flwr);
			flowerDrawable.setBounds(0, 0,
					flowerDrawable.getIntrinsicWidth(),
					flowerDrawable.getIntrinsicHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Each flower is drawn at its base position, translating the canvas per flower and
			// restoring it so offsets do not accumulate.
			try {
				for (int i = 0; i < flowerCount; ++i) {
					final Drawable d = flowers.get(i);
					canvas.save();
					canvas.translate(positions[i][0], positions[i][1]);
					d.draw(canvas);
					canvas.restore();
				}
				// Invalidating from onDraw schedules another draw, so the view redraws
				// continuously while it is shown.
				invalidate();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Example for a 1080 × 1920 view: 1920 / 20 gives 96 flowers. A view narrower than 31
			// px or shorter than 5 px makes nextInt throw, which is caught and logged.
			try {
				final Random r = new Random();
				final LinearInterpolator lin = new LinearInterpolator();

				flowerCount = Math.max(w, h) / 20;

				positions = new int[flowerCount][];
				flowers.clear();

				for (int i = 0; i < flowerCount; ++i) {
					// The horizontal drift is h/10 minus a random value below h/5, so it falls in
					// (-h/10, h/10]. The fall is h + 30 px, so each flower ends below the bottom
					// edge.
					final Animation anim = new TranslateAnimation(0, h / 10
							- r.nextInt(h / 5), 0, h + 30);
					// Duration is 3h to 6h - 1 ms; for h = 1920 that is 5760 to 11519 ms.
					anim.setDuration(3 * h + r.nextInt(3 * h));
					// A repeat count of -1 means the fall repeats indefinitely.
					anim.setRepeatCount(-1);
					anim.initialize(10, 50, 10, 50);
					anim.setInterpolator(lin);

					positions[i] = new int[] { r.nextInt(w - 30), -30 };

					final Drawable flower = new AnimatedDrawable(flowerDrawable,
							anim);
					flowers.add(flower);
					// A random start offset below 20h ms (up to 38399 ms for h = 1920) staggers
					// the flowers so they do not fall together.
					anim.setStartOffset(r.nextInt(20 * h));
					anim.startNow();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

	// ---------------------- Inner Class for ThirdParty Banner----- //

	class BannerListener implements IMBannerListener {

		/**
		 * The container is shown when a banner loads or resumes and hidden on data received,
		 * pause, leaving the app or failure. The null checks guard against adContainer not having
		 * been found.
		 */
		@Override
		public void onBannerLoaded(IMBannerView bannerView) {
			if (null != adContainer) {
				adContainer.setVisibility(View.VISIBLE);

			}

		}

		/**
		 * Receiving banner data hides the container, as failure does.
		 */
		@Override
		public void onBannerDataReceived(IMBannerView bannerView, Map<String, String> params) {
			if (null != adContainer) {
				adContainer.setVisibility(View.GONE);

			}

		}

		@Override
		public void onBannerPaused(IMBannerView bannerView) {
			if (null != adContainer) {
				adContainer.setVisibility(View.GONE);

			}

		}

		@Override
		public void onBannerResumed(IMBannerView bannerView) {
			if (null != adContainer) {
				adContainer.setVisibility(View.VISIBLE);

			}

		}

		@Override
		public void onBannerLeftApp(IMBannerView bannerView) {
			if (null != adContainer) {
				adContainer.setVisibility(View.GONE);

			}

		}

		@Override
		public void onBannerFailed(IMBannerView bannerView, IMBannerError errorCode) {
			if (null != adContainer) {
				adContainer.setVisibility(View.GONE);

			}

		}

	}// End of class BannerListener

}
