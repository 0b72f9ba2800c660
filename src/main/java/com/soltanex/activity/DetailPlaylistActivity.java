/*
 * Shows Bible verses in a list and reads them aloud with the platform text-to-speech engine,
 * either as a saved playlist or as one verse or chapter. onCreate reads the book, chapter and
 * verse numbers from the intent extras; in playlist mode it reads three parallel lists instead. It
 * queries BibleDatabase for each entry and fills a VerseAdapter with verse text, version and title
 * strings. The play toggle joins verse texts with '~', splits them again and queues each piece on
 * the shared static TextToSpeech. Long-pressing a playlist row deletes that entry from the
 * database and the lists, then rebuilds the adapter. Lifecycle callbacks stop and shut down
 * speech.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltanex.filipinobible.R;

import app.adapter.VerseAdapter;
import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;

@SuppressLint("NewApi")
public class DetailPlaylistActivity extends AppCompatActivity implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	/**
	 * Replaced on every load, so after a call it holds only the texts of the last query made.
	 */
	static ArrayList<String> verseTexts;
	static ListView verseListView;
	/**
	 * Static so the static loaders can reach it; it is created in onCreate, which must run before
	 * either loader.
	 */
	private static BibleDatabase database;
	/**
	 * -1 marks a value the intent did not supply. The playlist loops overwrite these per entry, so
	 * afterwards they hold the last entry's values.
	 */
	int bookNumber = -1, verseNumber = -1, chapterNumber = 0;
	private Cursor cursor;
	public static ToggleButton playToggle;
	public static TextToSpeech tts;
	LinearLayout adLayout, detailLayout;
	String[] bookNames;
	/**
	 * Stays null until onCreate reads the "flag" extra; unboxing it earlier would throw.
	 */
	Boolean isPlaylist = null;
	String playlistName;
	NotificationManager notificationManager;
	public static Timer speechTimer;
	Notification notification;
	AdManager settings = AdManager.getInstance();
	/**
	 * Parallel lists in which index i of each list describes one playlist entry. confirmDelete
	 * removes the same index from all three, which keeps their lengths equal.
	 */
	private static ArrayList<Integer> bookNumbers, chapterNumbers, verseNumbers;
	static int currentBook, currentChapter, currentVerse;
	/**
	 * Queries each playlist entry in order, strips "<br>" from every row and appends each text
	 * followed by '~'. For example, two entries returning "A" and "B" give "A~B~". Empty lists
	 * give an empty buffer, which the play toggle treats as nothing to play. An entry whose rows
	 * fail to read adds nothing, because the exception is swallowed.
	 */
	private static StringBuilder loadVersesForList(
			ArrayList<Integer> bookNumbers, ArrayList<Integer> chapterNumbers,
			ArrayList<Integer> verseNumbers) {
		Cursor cur = null;
		StringBuilder versesBuffer = new StringBuilder();
		for (int i = 0; i < bookNumbers.size(); i++) {
			int bookNumber = bookNumbers.get(i), chapterNumber = chapterNumbers
					.get(i), verseNumber = verseNumbers.get(i);
			cur = database.getBibleVerses(bookNumber, chapterNumber, verseNumber);
			// Reset per entry so the inner append loop adds only this entry's rows and not earlier
			// ones again.
			verseTexts = new ArrayList<String>();
			try {
				if (cur.moveToFirst()) {
					do {
						String verseText = cur.getString(cur
								.getColumnIndex("TB"));
						verseText = verseText.replace("<br>", "");
						verseTexts.add(verseText);
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
			}
			if (cur != null) {
				cur.close();
			}

			for (int j = 0; j < verseTexts.size(); j++) {
				versesBuffer.append(verseTexts.get(j) + "~");
			}
			Log.d("Verse", "" + versesBuffer);
		}
		return versesBuffer;
	}

	/**
	 * Single-entry counterpart of loadVersesForList, used when the screen is not a playlist;
	 * returns the rows joined with '~'.
	 */
	private static StringBuilder loadVerses(int book, int chapter, int verseNum) {
		Cursor cur = null;
		cur = database.getBibleVerses(book, chapter, verseNum);
		verseTexts = new ArrayList<String>();

		try {
			if (cur.moveToFirst()) {
				do {
					String verseText = cur.getString(cur
							.getColumnIndex("TB"));
					verseText = verseText.replace("<br>", "");
					verseTexts.add(verseText);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
		}
		if (cur != null) {
			cur.close();
		}

		StringBuilder versesBuffer = new StringBuilder();

		// Verses are separated by '~' so they can be queued one by one for speech
		for (int i = 0; i < verseTexts.size(); i++) {
			versesBuffer.append(verseTexts.get(i) + "~");
		}
		Log.d("Verse", "" + versesBuffer);
		return versesBuffer;
	}

	private void resetPlayback() {
	}

	/**
	 * Asks for confirmation, then removes the entry at index and rebuilds all three display lists
	 * from the entries that remain.
	 */
	private void confirmDelete(final int index) {
		final ArrayList<String> verseText = new ArrayList<String>();
		final ArrayList<String> verseText2 = new ArrayList<String>();
		final ArrayList<String> verseText3 = new ArrayList<String>();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(DetailPlaylistActivity.this);
		alertDialog.setMessage("Delete this verse?");
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Must run before the removals below, because it reads the values stored
						// at index. Only this playlist's row goes, found by the playlist's name.
						database.removePlaylistVerse(database.getPlaylistChapter(playlistName), bookNumbers.get(index),
								chapterNumbers.get(index), verseNumbers
										.get(index));
						// These lists hold Integer, but an int argument selects
						// ArrayList.remove(int), so the element at the position is removed and not
						// a matching value.
						bookNumbers.remove(index);
						chapterNumbers.remove(index);
						verseNumbers.remove(index);
						// Repeats the onCreate playlist loop on the shortened lists, building one
						// list item per remaining entry.
						for (int i = 0; i < bookNumbers.size(); i++) {
							bookNumber = bookNumbers.get(i);
							chapterNumber = chapterNumbers.get(i);
							verseNumber = verseNumbers.get(i);
							if (AdManager.bibleLanguage == 0
									|| AdManager.bibleLanguage == 2) {
								bookNames = getResources().getStringArray(
										R.array.Book);
							} else {
								bookNames = getResources().getStringArray(
										R.array.Book);
							}
							// Chapter numbers below 1 are queried and titled as chapter 1.
							if (chapterNumber < 1) {
								chapterNumber = 1;
							}

							// Entries with no valid book are skipped, which also keeps the
							// bookNames index below from going negative.
							if (bookNumber > 0) {

								Cursor cur = database.getBibleVerses(bookNumber,
										chapterNumber, verseNumber);
								// After the loop these hold the last remaining entry.
								currentBook = bookNumber;
								currentChapter = chapterNumber;
								currentVerse = verseNumber;

								// Closes the previous cursor before replacing it, so the field
								// owns at most one open cursor.
								if (cursor != null) {
									cursor.close();
								}
								cursor = cur;
								String text = "", version = "";
								// Only the last row's text and version survive the loop, so each
								// entry gives exactly one list item.
								if (cur.moveToFirst()) {
									do {
										text = cursor.getString(cur
												.getColumnIndex("TB"));
										text = text.replace("<br>", "");
										version = cursor
												.getString(cur
														.getColumnIndex("Version"));
										version.replace("<br>", "");

									} while (cur.moveToNext());
								}
								verseText.add(text);
								verseText2.add(version);
								// Book numbers start at 1, so book 1 maps to element 0 of the
								// array.
								String name = bookNames[+bookNumber - 1];
								verseText3.add(name + " : " + chapterNumber);

							}
						}
							// Set after the loop, so removing the last entry empties the list.
							VerseAdapter adapter = new VerseAdapter(
									DetailPlaylistActivity.this, verseText,
									verseText2, verseText3, isPlaylist);
							verseListView.setAdapter(adapter);
							verseListView.invalidateViews();
						dialog.cancel();
					}
				});
		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Cancels only the notification with id 1; failures are printed and ignored.
	 */
	private void cancelNotification() {
		try {
			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the stored rate and pitch, stops any current speech and queues each token in order.
	 * QUEUE_ADD keeps the tokens playing one after another rather than each one replacing the
	 * last.
	 */
	public void speakTokens(StringTokenizer st) {
		// A verse number of 0 is turned into -1, the same value used when no verse was given.
		if (verseNumber == 0) {
			verseNumber = -1;
		}
		try {
			// Stored as rate x 100: a stored 150 gives 1.5.
			AudioBibleActivity.speechRate = settings.getSpeechRate(this) / 100.0;
			AudioBibleActivity.pitchRate = settings.getPitchRate(this) / 100.0;
			tts.setPitch((float) AudioBibleActivity.pitchRate);
			Log.d("pitch", AudioBibleActivity.pitchRate + "");

			tts.setSpeechRate((float) AudioBibleActivity.speechRate);
			if (tts.isSpeaking()) {
				tts.stop();
			}

			while (st.hasMoreTokens()) {

				tts.speak(st.nextToken(), TextToSpeech.QUEUE_ADD, null);
			}
			if (speechTimer != null) {
				speechTimer.cancel();
				speechTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Speaks the entry held in bookNumber, chapterNumber and verseNumber; only the non-playlist
	 * branch of the toggle calls it.
	 */
	public void speakCurrentVerse() {
		try {
			AudioBibleActivity.speechRate = settings.getSpeechRate(this) / 100.0;
			AudioBibleActivity.pitchRate = settings.getPitchRate(this) / 100.0;
			tts.setPitch((float) AudioBibleActivity.pitchRate);

			tts.setSpeechRate((float) AudioBibleActivity.speechRate);
			if (tts.isSpeaking()) {
				tts.stop();
			}

			StringBuilder versesBuffer = loadVerses(bookNumber, chapterNumber,
					verseNumber);
			StringTokenizer st = new StringTokenizer(versesBuffer.toString(),
					"~");
			while (st.hasMoreTokens()) {
				tts.speak(st.nextToken(), TextToSpeech.QUEUE_ADD, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 0 carries the result of the voice-data check. On success it creates the engine
	 * if none exists; otherwise it opens the system installer for voice data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				if (tts == null) {
					tts = new TextToSpeech(this, DetailPlaylistActivity.this);
				}
			} else {
				Intent installTTSIntent = new Intent();
				installTTSIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installTTSIntent);
			}
		}
	}

	/**
	 * Back navigation and all cleanup here run only while tts is non-null. Any exception is
	 * swallowed, so later cleanup steps are skipped once one fails.
	 */
	@Override
	public void onBackPressed() {
		if (tts != null) {
			try {
				super.onBackPressed();
				tts.stop();
				if (speechTimer != null) {
					speechTimer.cancel();
					speechTimer = null;
				}
				notificationManager.cancelAll();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				tts.shutdown();
			} catch (Exception e) {
			}
		}

	}

	@Override
	@SuppressLint("Range")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.detailplaylist_activity);
			verseListView = findViewById(R.id.defaulte);
			ArrayList<String> verseText = new ArrayList<String>();
			ArrayList<String> verseText2 = new ArrayList<String>();
			ArrayList<String> verseText3 = new ArrayList<String>();
			database = new BibleDatabase(this);
			detailLayout = findViewById(R.id.detailplaylayout);
			TextView textView_title = findViewById(R.id.l_title);
			ImageView title_icon = findViewById(R.id.title_icon);
			ImageView dashboardIcon = findViewById(R.id.dash_board);
			playToggle = findViewById(R.id.Txt_ok_play);

			// The engine starts asynchronously; onInit runs once it is ready, and speech cannot be
			// set up before then.
			tts = new TextToSpeech(this, this);
			title_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DetailPlaylistActivity.this.notificationManager != null) {
						DetailPlaylistActivity.this.notificationManager
								.cancelAll();
					}
					finish();
				}
			});

			dashboardIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DetailPlaylistActivity.this.notificationManager != null) {
						DetailPlaylistActivity.this.notificationManager
								.cancelAll();
					}
					finish();
				}
			});

			// A fontColor of 0 gives a white background, 1 gives black, and any other value gives
			// the default background. onResume repeats this so a changed setting applies on
			// return.
			if (AdManager.fontColor == 0) {
				detailLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.white));
			} else if (AdManager.fontColor == 1) {
				detailLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
			} else {
				detailLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.default_bg));
			}

			// getExtras() returns null when the intent carries no extras. The resulting exception
			// is caught by the outer handler, which skips the rest of this setup.
			playlistName = getIntent().getExtras().getString("name");
			bookNumber = getIntent().getExtras().getInt(
					"Book", -1);
			chapterNumber = getIntent().getExtras().getInt(
					"Chapter", -1);
			verseNumber = getIntent().getExtras().getInt(
					"Verse", -1);
			isPlaylist = getIntent().getExtras().getBoolean("flag");
			bookNumbers = getIntent().getExtras().getIntegerArrayList("Booknum");

			chapterNumbers = getIntent().getExtras().getIntegerArrayList(
					"Chapternum");

			verseNumbers = getIntent().getExtras().getIntegerArrayList("Versenum");

			textView_title.setText(playlistName);
			try {
				adLayout = findViewById(R.id.linear_ad);
				boolean isDisplay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
				if (isDisplay) {
					// A bannerNetwork of "1" selects the loader that takes bannerUnitId; any other
					// value uses the small-banner unit with the other loader.
					if (AdManager.bannerNetwork
							.equalsIgnoreCase("1")) {
						settings.loadAdByTypeWithUnit(this, adLayout,
								AdManager.bannerUnitId,
								AdManager.bannerKind);
					} else {
						settings.loadAdByType(this, adLayout,
								AdManager.fbSmallBannerUnitId,
								AdManager.bannerKind);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Playlist mode builds one row per entry with a valid book number, from the parallel
			// lists.
			if (isPlaylist) {
				String verseText1 = null, verseText4 = null;
				for (int i = 0; i < bookNumbers.size(); i++) {
					bookNumber = bookNumbers.get(i);
					chapterNumber = chapterNumbers.get(i);
					verseNumber = verseNumbers.get(i);
					if (AdManager.bibleLanguage == 0
							|| AdManager.bibleLanguage == 2) {
						bookNames = getResources()
								.getStringArray(R.array.Book);
					} else {
						bookNames = getResources()
								.getStringArray(R.array.Book);
					}
					if (chapterNumber < 1) {
						chapterNumber = 1;
					}

					if (bookNumber > 0) {

						Cursor cur = database.getBibleVerses(bookNumber, chapterNumber,
								verseNumber);
						if (cursor != null) {
							cursor.close();
						}
						cursor = cur;
						ArrayList<String> verses = new ArrayList<String>();
						ArrayList<String> versions = new ArrayList<String>();
						ArrayList<String> titles = new ArrayList<String>();
						if (cur.moveToFirst()) {
							do {
								verseText1 = cursor.getString(cur
										.getColumnIndex("TB"));
								verseText1 = verseText1.replace("<br>", "");
								verses.add(verseText1);
								verseText4 = cursor.getString(cur
										.getColumnIndex("Version"));
								verseText4 = verseText4.replace("<br>", "");
								versions.add(verseText4);

							} while (cur.moveToNext());
						}
						// These hold the last row read. If an entry's query returns no rows, the
						// previous entry's text and version are added again, or null for the first
						// entry.
						verseText.add(verseText1);
						verseText2.add(verseText4);
						String name = bookNames[+bookNumber - 1];
						titles.add(name + " : " + chapterNumber);
						verseText3.add(name + " : " + chapterNumber);

					}

					// The adapter is rebuilt on every pass, so the one left after the loop shows
					// every entry.
					VerseAdapter adapter = new VerseAdapter(
							DetailPlaylistActivity.this, verseText,
							verseText2, verseText3, isPlaylist);
					verseListView.setAdapter(adapter);
				}
			} else {
				if (AdManager.bibleLanguage == 0
						|| AdManager.bibleLanguage == 2) {
					bookNames = getResources().getStringArray(R.array.Book);
				} else {
					bookNames = getResources().getStringArray(R.array.Book);
				}
				if (chapterNumber < 1) {
					chapterNumber = 1;
				}

				if (bookNumber > 0) {

					Cursor cur = database.getBibleVerses(bookNumber, chapterNumber,
							verseNumber);
					cursor = cur;
					verseText = new ArrayList<String>();
					verseText2 = new ArrayList<String>();

					if (cur.moveToFirst()) {
						do {
							String verseText4 = cursor.getString(cur
									.getColumnIndex("TB"));
							verseText4 = verseText4.replace("<br>", "");
							verseText.add(verseText4);
							String title = cursor.getString(cur
									.getColumnIndex("Version"));
							title.replace("<br>", "");
							verseText2.add(title);
							verseText3.add(title);

						} while (cur.moveToNext());
					}

					VerseAdapter adapter = new VerseAdapter(
							DetailPlaylistActivity.this, verseText,
							verseText2, verseText3, isPlaylist);
					verseListView.setAdapter(adapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Makes the screen start idle. This runs before the toggle listener is attached, so
		// unchecking here triggers no playback logic.
		try {
			if (tts != null) {
				if (!tts.isSpeaking()) {
					tts.stop();
				} else {
					tts.stop();
				}
				playToggle.setChecked(false);
			}
			verseListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(
								AdapterView<?> parentView, View childView,
								int position, long id) {
							if (isPlaylist) {
								confirmDelete(position);
							}

							// Returning false leaves the long press unconsumed.
							return false;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When checked while idle, this starts playback; when checked while speaking, or when
		// unchecked, it stops speech and cancels the notification.
		playToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						try {
							if (isChecked) {

								if (!tts.isSpeaking()) {

									if (isPlaylist) {

										StringBuilder verseArray = loadVersesForList(
												bookNumbers, chapterNumbers,
												verseNumbers);
										if (verseArray.length() == 0) {
											Toast.makeText(
													DetailPlaylistActivity.this,
													"Please Add verse to play",
													Toast.LENGTH_LONG)
													.show();
											// Unchecking re-enters this listener with isChecked
											// false, which stops speech and cancels the
											// notification before the return.
											playToggle.setChecked(false);
											return;
										}
										StringTokenizer st1 = new StringTokenizer(
												verseArray.toString(), "~");
										speakTokens(st1);
									} else {

										speakCurrentVerse();

									}
									resetPlayback();
								} else {
									try {
										if (tts != null) {
											tts.stop();
											playToggle.setChecked(false);
											try {
												cancelNotification();
											} catch (Exception e) {
												e.printStackTrace();
											}

										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							} else {
								try {
									if (tts != null) {
										tts.stop();
										playToggle.setChecked(false);
										try {
											cancelNotification();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();

						}

					}
				});

	}

	/**
	 * Releases the held cursor and the database, then stops and shuts down the static engine
	 * shared with any other instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		if (database != null) {
			database.close();
		}
		if (tts != null) {
			try {
				tts.stop();
				if (speechTimer != null) {
					speechTimer.cancel();
					speechTimer = null;
				}
				if (notificationManager != null) {
					notificationManager.cancelAll();
				}
				if (notification != null) {
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
				}
				tts.shutdown();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets the device's default locale. An unsupported language only shows a toast and a log line,
	 * and the progress listener is still installed.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			try {
				int result = tts.setLanguage(Locale.getDefault());
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(this, "Language not supported",
							Toast.LENGTH_LONG).show();
					Log.e("ptts", "Language is not supported");
				}
				try {

					tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

						@Override
						public void onStart(String utteranceId) {
							Log.e("ptts", "onStart");
						}

						@Override
						public void onError(String utteranceId) {
							Log.e("ptts", "Error");
						}

						@Override
						public void onDone(String utteranceId) {
							// Unchecking the toggle runs its listener, which stops speech and
							// cancels the notification.
							playToggle.setChecked(false);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUtteranceCompleted(String utteranceID) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (AdManager.fontColor == 0) {
				detailLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.white));
			} else if (AdManager.fontColor == 1) {
				detailLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.black));
			} else {
				detailLayout.setBackgroundColor(ContextCompat.getColor(this,
						R.color.default_bg));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops speech, unchecks the toggle and shuts the engine down each time the screen leaves
	 * view.
	 */
	@Override
	protected void onStop() {
		if (tts != null) {
			try {
				tts.stop();
				playToggle.setChecked(false);
				if (speechTimer != null) {
					speechTimer.cancel();
					speechTimer = null;
				}
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				tts.shutdown();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}
}
