package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import app.bible.ads.AdManager;
import com.piotrek.customspinner.CustomSpinner;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.filipinobible.R;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements
		TextToSpeech.OnInitListener {

	static String currentTitle;

	Toolbar toolbar;

	private Cursor chapterCursor;

	TextToSpeech textToSpeech;
	AdManager fontManager;

	int chapterCount;

	RelativeLayout bottomLayout,fontLayout,chapterLayout;

	RelativeLayout headerLayout;

	ListView verseList2;

	TextView fontLabel,fontSizeText;

	private TextView labelShare,labelCopy,labelBookmark,labelHighlight,fontLabelTwo,colorLabel,audioLabel,bookmarkChapterLabel,daylightLabel;

	private FloatingActionButton copyFab,copyFab2,bookmarkFab,fabFont,colorFab,bookmarkFab3,dictionaryFab,audioFab,bookmarkFab2,bookmarkChapterFab;

	private RelativeLayout actionRow1,actionRow2,actionRow3,actionRow4,actionRow5,actionRow6,actionRow7,actionRow8,actionRow9,actionRow10;

	View bottomPanel;

	ImageButton buttonNotes;

	ImageButton backButton,buttonShare;

	ImageButton buttonZoomIn;

	Button buttonPrev,buttonNext;

	Button actionButton;

	CustomSpinner chapterSpinner,bookSpinner;

	ImageView backButtonImage,backgroundImage;

	LinearLayout bottomBar;

	Switch dayNightSwitch;

	ToggleButton toggleButton;

	ViewPager viewPager;

	ChapterPagerAdapter pagerAdapter;

	androidx.appcompat.app.b_2 drawerToggle;

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	Animation fadeAnimation;

	private int fontProgress;
	Boolean actionModeActive;

	int fontStep;

	public int fontSize;
	public int selectedVerse2;

	String titleText;
	String verseText;

	private ContentResolver contentResolver;
	private Window window;
	private int pendingBook;
	ToggleButton nightToggle;
	boolean flagEnabled;

	private TextView highlightLabel;

	/**
	 * Opens the font, theme and brightness panel. The reading controls are disabled while the
	 * panel is open, and only the tick image re-enables them. Every call finds the panel views
	 * again and replaces their listeners.
	 */
	@SuppressLint("SetTextI18n")
	public void showFontOverlay() {
		try {
			bookSpinner.setEnabled(false);

			chapterSpinner.setEnabled(false);
			verseList2.setEnabled(false);
			actionButton.setEnabled(false);
			fontLayout.setEnabled(false);

			chapterLayout.setEnabled(false);
			backgroundImage.setEnabled(false);


			bottomPanel.setVisibility(View.VISIBLE);
			try {

				// actionModeActive is a boxed Boolean, so a null value throws on unboxing here.
				// The catch below logs it, and the verse action rows are then left as they are.
				if (actionModeActive == true) {
					actionModeActive = false;


						copyFab.startAnimation(fadeAnimation);
						labelShare.startAnimation(fadeAnimation);
						copyFab2.startAnimation(fadeAnimation);
						labelCopy.startAnimation(fadeAnimation);
						bookmarkFab.startAnimation(fadeAnimation);
						labelBookmark.startAnimation(fadeAnimation);
						fabFont.startAnimation(fadeAnimation);
						fontLabelTwo.startAnimation(fadeAnimation);
						colorFab.startAnimation(fadeAnimation);
						colorLabel.startAnimation(fadeAnimation);
						bookmarkFab3.startAnimation(fadeAnimation);
						labelHighlight.startAnimation(fadeAnimation);
						audioFab.startAnimation(fadeAnimation);
						audioLabel.startAnimation(fadeAnimation);
						dictionaryFab.startAnimation(fadeAnimation);
						daylightLabel.startAnimation(fadeAnimation);
						bookmarkFab2.startAnimation(fadeAnimation);
						highlightLabel.startAnimation(fadeAnimation);
						bookmarkChapterFab.startAnimation(fadeAnimation);
						bookmarkChapterLabel.startAnimation(fadeAnimation);


 						// Faded-out action buttons and labels are also made unclickable, so hidden
 						// controls cannot receive taps.
 						bookmarkChapterFab.setClickable(false);
						bookmarkChapterLabel.setClickable(false);
							actionRow1.setVisibility(View.GONE);
						actionRow2.setVisibility(View.GONE);
						actionRow3.setVisibility(View.GONE);
						actionRow4.setVisibility(View.GONE);
						actionRow5.setVisibility(View.GONE);
						actionRow6.setVisibility(View.GONE);
						actionRow7.setVisibility(View.GONE);
						actionRow8.setVisibility(View.GONE);
						actionRow9.setVisibility(View.GONE);
						actionRow10.setVisibility(View.GONE);
						bookmarkFab2.setClickable(false);
						highlightLabel.setClickable(false);
						dictionaryFab.setClickable(false);
						daylightLabel.setClickable(false);
						audioFab.setClickable(false);
						audioLabel.setClickable(false);
						copyFab.setClickable(false);
						labelShare.setClickable(false);
						copyFab2.setClickable(false);
						labelCopy.setClickable(false);
						bookmarkFab.setClickable(false);
						labelBookmark.setClickable(false);
						fabFont.setClickable(false);
						fontLabelTwo.setClickable(false);
					colorFab.setClickable(false);
					colorLabel.setClickable(false);
						bookmarkFab3.setClickable(false);
						labelHighlight.setClickable(false);
						// Replacing the adapter makes the pager rebuild its pages so they pick up
						// the new state, and ViewPager.setAdapter moves back to the first page.
						// That is why the current position is read first and restored afterwards.
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int lastSelectedPos = viewPager.getCurrentItem();
							viewPager.setAdapter(pagerAdapter);
							viewPager.setCurrentItem(lastSelectedPos);

						}

					}

			}
			catch (Exception e1) {
				e1.printStackTrace();
			}

			bottomPanel.startAnimation(fadeInAnimation);

 			fontLabel = (TextView) findViewById(R.id.txt_font);
			fontLabel.setTypeface(AdManager.myriadProTypeface);
			fontSizeText = (TextView) findViewById(R.id.txt_font_new);
			fontSizeText.setTypeface(AdManager.myriadProTypeface);

			TextView labelFont = (TextView) findViewById(R.id.fonttxt1);
			TextView labelReading = (TextView) findViewById(R.id.Reading1);
			TextView labelDeviceBright = (TextView) findViewById(R.id.Device);
			labelFont.setTypeface(AdManager.myriadProTypeface);
			labelReading.setTypeface(AdManager.myriadProTypeface);
			labelDeviceBright.setTypeface(AdManager.myriadProTypeface);

			TextView labelSize = (TextView) findViewById(R.id.fontsizetext);
			labelSize.setTypeface(AdManager.myriadProTypeface);
			fontSizeText.setText(AdManager.fontSize + "");
			buttonPrev = (Button) findViewById(R.id.btn_cancel);
			buttonNext = (Button) findViewById(R.id.btn_ok);
			buttonPrev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontStep = 11;
					} });
			buttonNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fontStep = 11;
					increaseFontSize();
				}
			});

			final SeekBar seekbar = (SeekBar) findViewById(R.id.fontbar);
			seekbar.setProgress(AdManager.fontSize);
			// The maximum is set after the progress, so a stored size above 30 is clipped to 30 on
			// the bar, while fontSizeText still shows the stored value.
			seekbar.setMax(30);
			labelSize.setText(AdManager.fontSize + "");
			labelSize.setTextSize(AdManager.fontSize);
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					// Any slider value at or below 12 is treated as 12, so only sizes 12 to 30 are
					// applied. For example, 5 becomes 12 and 20 stays 20.
					if (progress <= 12) {
						fontProgress = 12;
					} else {
						fontProgress = progress;
					}

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
					// The size is applied only when the drag ends, so the verses are not
					// re-rendered on every step of the slider.
					setFontSize(fontProgress);
					labelSize.setText(fontProgress + "");
					labelSize.setTextSize(fontProgress);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			});


			// The switch starts from the stored day/night choice, which defaults to day when
			// nothing has been saved.
			boolean nightMode = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("daynight", false);
			dayNightSwitch.setChecked(nightMode);

			dayNightSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
													 boolean isChecked) {

							if (isChecked) {
								setNightTheme();
							} else {
								setDayTheme();
							}

							try {

								// fontColor 1 gives the black scheme and 0 the white and
								// light-blue scheme. Any other value leaves these views with
								// whatever colors the theme methods set.
								if (AdManager.fontColor == 1) {
									backButtonImage.setBackgroundColor(Color.BLACK);
									bottomBar.setBackgroundColor(Color.BLACK);
									actionButton.setBackgroundColor(Color.BLACK);
									actionButton.setTextColor(Color.WHITE);
									toolbar.setBackgroundColor(Color.BLACK);
									headerLayout.setBackgroundColor(Color.BLACK);
									toolbar.setBackgroundColor(Color.BLACK);
									bottomLayout.setBackgroundColor(Color.BLACK);
									viewPager.setBackgroundColor(Color.BLACK);

								} else if (AdManager.fontColor == 0) {
									bottomBar.setBackgroundColor(Color.WHITE);
									actionButton.setBackgroundColor(Color.WHITE);
									actionButton.setTextColor(Color.BLACK);
									headerLayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
									toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
									backButtonImage.setBackgroundColor(Color.parseColor("#d2e6ff"));
									bottomLayout.setBackgroundColor(Color.WHITE);
									bottomBar.setBackgroundColor(Color.WHITE);
									viewPager.setBackgroundColor(Color.WHITE);

								}


								// The chapter and verse spinner frames get the same rounded
								// drawable in both schemes. Only the surrounding backgrounds
								// differ.
								if (AdManager.fontColor == 1) {
									 RelativeLayout spinner = (RelativeLayout) findViewById(R.id.relchap);
									 RelativeLayout spinner2 = (RelativeLayout) findViewById(R.id.relver);

									 spinner.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									 spinner2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									 backButtonImage=(ImageView)findViewById(R.id.setting_btn);
									 viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									 bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									 backButtonImage.setBackgroundColor(Color.BLACK);

								} else if (AdManager.fontColor == 0) {
									 viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
									 bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));

									 RelativeLayout spinner = (RelativeLayout) findViewById(R.id.relchap);
									 RelativeLayout spinner2 = (RelativeLayout) findViewById(R.id.relver);
									 backButtonImage=(ImageView)findViewById(R.id.setting_btn);
									 backButtonImage.setBackgroundColor(Color.parseColor("#d2e6ff"));
									 spinner.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									 spinner2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
								}

								// Rebuilds the pages so the verse text is drawn in the new theme
								// while keeping the reader on the same chapter.
								int lastSelectedPos = viewPager.getCurrentItem();
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(lastSelectedPos);
							} catch (Exception e) {
								e.printStackTrace();
							}



						}
					});



			

			final SeekBar brightSeekBar = (SeekBar) findViewById(R.id.brightbar);
			try {

				contentResolver = getContentResolver();
				window = getWindow();

				// Set the seekbar range between 0 and 255
				brightSeekBar.setMax(0xFF);

				// Set the seek bar increments ( 1 system setting)
				brightSeekBar.setKeyProgressIncrement(1);

				// If the setting is missing, pendingBook keeps its previous value. On the first
				// call this is the field default of 0.
				try {
					// Get the current system brightness
					pendingBook = Settings.System.getInt(contentResolver,
							Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					Log.e("Error", "Cannot access system brightness");
					e.printStackTrace();
				}
				// Set the progress of this seek bar cursor.
				brightSeekBar.setProgress(pendingBook);



				brightSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onProgressChanged(SeekBar seekBar,
														  int progress, boolean fromUser) {
								// Brightness below 20 is clamped to 20
								if (progress <= 20) {
									pendingBook = 20;
								} else {
									pendingBook = progress;
								}


							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							public void applyBrightness() {
								// Set the system brightness using the brightness
								// variable value
								Settings.System.putInt(contentResolver,
										Settings.System.SCREEN_BRIGHTNESS,
										pendingBook);
								// Get the current window attributes
								WindowManager.LayoutParams layoutpars = window
										.getAttributes();
								// Set the brightness of this window
								layoutpars.screenBrightness = pendingBook / (float) 255;
								// Apply attribute changes to this window
								window.setAttributes(layoutpars);
								Settings.System.putInt(
										getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS,
										pendingBook);
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								try {
									// Apps need the user-granted permission to write system
									// settings from API 23 onward. Without it, the settings screen
									// opens and nothing is applied, so the user must move the
									// slider again after granting it.
									if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT >= 23
											&& !Settings.System.canWrite(getApplicationContext())) {
												Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
												intent.setData(Uri.parse("package:" + getPackageName()));
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
												Toast.makeText(BibleDetailActivity.this, "Enable App Permission to access the Mobile brightness", Toast.LENGTH_LONG).show();
									}else{
										applyBrightness();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			}
			catch(Exception e){
				e.printStackTrace();
			}

			   buttonNotes = (ImageButton) findViewById(R.id.btn_default);
				backButton = (ImageButton) findViewById(R.id.btn_day);
				buttonShare = (ImageButton) findViewById(R.id.btn_night);
				buttonZoomIn = (ImageButton) findViewById(R.id.btn_defaulttxts);




			// Reads the same "daynight" preference as the switch above, so both controls start in
			// the same state.
			boolean Iscomplete = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("daynight", false);
			nightToggle=(ToggleButton)findViewById(R.id.Nighttglbtn);
			nightToggle
					.setChecked(Iscomplete);
			nightToggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
													 boolean isChecked) {

							if (isChecked) {
								setNightTheme();
							} else {
								setDayTheme();
							}

							// Same recoloring as the day/night switch above, but for the toggle
							// button. In the black scheme this path leaves the spinner frames as
							// they are.
							try {


								if (AdManager.fontColor == 1) {
									viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
									((ImageView)findViewById(R.id.setting_btn)).setBackgroundColor(Color.BLACK);

								} else if (AdManager.fontColor == 0) {
									viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
									bottomBar.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));

									RelativeLayout spinner = (RelativeLayout) findViewById(R.id.relchap);
									RelativeLayout spinner2 = (RelativeLayout) findViewById(R.id.relver);
									((ImageView)findViewById(R.id.setting_btn)).setBackgroundColor(Color.parseColor("#d2e6ff"));
									spinner.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
									spinner2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));



								}
								int lastSelectedPos;
								lastSelectedPos = viewPager.getCurrentItem();
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(lastSelectedPos);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

			buttonZoomIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View payBookView) {
					fontStep = 11;
					// Resets the size to the default of 16 and stores it under "fontsize". This is
					// the same key read when the size is next loaded.
					fontManager.setFontSize(BibleDetailActivity.this, 16, fontSize);
					fontSizeText.setText("" + 16);

					onResume();
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(BibleDetailActivity.this);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("fontsize", 16);
					// commit writes synchronously, so the stored size is in place before the pager
					// rebuilds its pages below.
					editor.commit();

					ViewPager v = viewPager;
					if (v != null) {
						 v.setCurrentItem(v.getCurrentItem());
						viewPager.setAdapter(pagerAdapter);
					}
				}
			});



			// Marks the button for the active scheme: 0 is day, 1 is night and 2 is sepia. Any
			// other value leaves all three buttons unselected.
			if (AdManager.fontColor == 0)
				backButton.setSelected(true);
			else if (AdManager.fontColor == 1)
				buttonShare.setSelected(true);
			else if (AdManager.fontColor == 2)
				buttonNotes.setSelected(true);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View payBookView) {
					setDayTheme();

				}
			});
			buttonShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View payBookView) {
					setNightTheme();

				}
			});
			buttonNotes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View payBookView) {
					setSepiaTheme();


				}
			});

			// The tick image is the only control shown here that closes the panel. It undoes every
			// setEnabled(false) made at the top of this method.
			final ImageView tickImage=(ImageView)findViewById(R.id.tick_img);
			tickImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View payBookView) {
					try{
					bottomPanel.setVisibility(View.GONE);
					bottomPanel.startAnimation(fadeOutAnimation);
						// Marks the reading controls as usable again.
						flagEnabled=true;
					bookSpinner.setEnabled(true);
					chapterSpinner.setEnabled(true);
					verseList2.setEnabled(true);
					actionButton.setEnabled(true);
					fontLayout.setEnabled(true);

					chapterLayout.setEnabled(true);
					backgroundImage.setEnabled(true);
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
	 * Span that underlines its text in a given color instead of the text color.
	 */
	final class UnderlineColorSpan extends CharacterStyle implements UpdateAppearance {
		private final int color;

		public UnderlineColorSpan(int color) {
			this.color = color;
		}

		/**
		 * This runs on every draw of the spanned text. It calls TextPaint's setUnderlineText(int,
		 * float) by reflection to get a colored underline 10 units thick. If that method cannot be
		 * found or called, it falls back to a plain underline in the paint's own color.
		 */
		@Override
		public void updateDrawState(TextPaint tp) {
			try {
				// Hidden API: colored underline with the given thickness
				Method method = TextPaint.class.getMethod(
						"setUnderlineText", int.class, float.class);

				method.invoke(tp, color, 10.0F);
			} catch (Exception e) {
				tp.setUnderlineText(true);
			}
		}
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			try {

				if (drawerLayout.e(3)) {
					drawerLayout
							.a(3);
				}

				// Clears any verse selection so the newly loaded book does not start on a stale
				// verse.
				selectedVerse2 = -1;
				// List positions start at 0 and book numbers start at 1, so position 0 loads book
				// 1.
				loadBook(position + 1);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
