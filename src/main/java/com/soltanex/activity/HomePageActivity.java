/*
 * On each create, sets the shared fonts and ad fields in AdManager. Only for the first home screen
 * of a process, it then prepares the database, hands it and the notification manager to
 * MusicService's statics, resets AudioBibleActivity's verse map and binds MusicService. The verse
 * alarm is rescheduled and an interstitial requested on every create. All home buttons route
 * through the one onClick, which picks the target screen and its extras.
 */
package com.soltanex.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.LoginAndBackup.LoginActivity;
import com.soltanex.LoginAndBackup.ViewProfile;
import com.soltanex.ReadingPlans.ReadingPlan;
import com.soltanex.filipinobible.R;
import com.soltanex.quiz.QuizSplashActivity;
import com.soltanex.versenotification.VerseNotifier;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher and home screen. It does the start-up work the other screens rely on (fonts and
 * ad settings in AdManager, the database and its user tables, the bound MusicService, the daily
 * verse alarm) and leads to every top-level screen.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {

    /** The bound audio service that AudioBibleActivity plays through. */
    public static MusicService musicService;

    /**
     * Static, so the binding outlives this activity. Binding completes after onCreate returns, so
     * musicService can still be null right after start-up. It is cleared again if the connection
     * to the service is lost.
     */
    private static final ServiceConnection musicConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            musicService = ((MusicService.LocalBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Remembers which application context did the one-time set-up. A new process has a new context
     * and a null static, so the set-up runs again there.
     */
    private static Context startedIn;

    private static final int[] buttonIds = {R.id.home_read, R.id.home_search, R.id.home_wordsearch,
            R.id.home_bookmarks, R.id.home_highlights, R.id.home_notes, R.id.home_history, R.id.home_daily,
            R.id.home_plans, R.id.home_audio, R.id.home_quiz, R.id.home_settings, R.id.home_profile};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdManager.getInstance().initFonts(this);
        AdManager.getInstance().loadFontStyle(this);

        // Ad settings read by the screens: network "1" (AdMob; "2" InMobi, "4" Facebook), banner
        // kind "1", no ad rows in the verse lists. The unit ids are placeholders.
        AdManager.bannerNetwork = AdManager.adNetwork = AdManager.bannerKind = "1";
        AdManager.fbNativeFlag = "1";
        AdManager.adId = "0";
        AdManager.bannerUnitId = AdManager.admobBannerUnitId = "admob-banner";
        AdManager.admobNativeUnitId = "admob-native";
        AdManager.fbBannerUnitId = AdManager.fbSmallBannerUnitId = "fb-banner";
        AdManager.fbNativeUnitId = AdManager.nativeBannerUnitId = "fb-native";
        AdManager.admobInterstitialUnitId = "admob-interstitial";
        AdManager.admobUnitSets = new ArrayList<List<String>>(Arrays.asList(
                Arrays.asList("admob-banner", "admob-banner-adaptive"), Arrays.asList("admob-banner-medium")));
        AdManager.imAppIds = new ArrayList<List<String>>(Arrays.asList(Arrays.asList("im-app")));

        // Once per process (its application): a second home screen (the daily verse screen starts
        // one) reuses them.
        if (startedIn != getApplicationContext()) {
            startedIn = getApplicationContext();
            BibleDatabase database = new BibleDatabase(this);
            // The user tables are created before the database object is handed to MusicService.
            database.createTables();
            MusicService.database = database;
            MusicService.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            AudioBibleActivity.verseMap = new HashMap<String, String>();
            // Bound through the application context rather than the activity, so closing this
            // screen does not unbind it. BIND_AUTO_CREATE starts the service if it isn't running.
            getApplicationContext().bindService(new Intent(this, MusicService.class), musicConnection,
                    Context.BIND_AUTO_CREATE);
        }
        // Runs on every create, not only the first, so the daily alarm is set again each time the
        // home screen opens.
        VerseNotifier.rescheduleVerseNotifications(this);
        // The interstitial the screens show on leaving when it has loaded.
        AdManager.getInstance().loadInterstitial(this, AdManager.admobInterstitialUnitId, null);

        // onClick is attached only here, so a button missing from buttonIds does nothing when
        // tapped.
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Same text as the profile and login screens send: "Android SDK: 30 (11)".
     */
    public static String getOsVersionString() {
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.home_read:
                // The last position the reader saved: biblepos is the 0-based book, biblespos the
                // chapter.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                intent = new Intent(this, BibleDetailActivity.class);
                intent.putExtra("Bindex", "" + (prefs.getInt("biblepos", 0) + 1));
                intent.putExtra("Bspos", prefs.getInt("biblespos", 1));
                break;
            case R.id.home_search:
                intent = new Intent(this, SearchActivity.class);
                break;
            case R.id.home_wordsearch:
                intent = new Intent(this, WordsearchActivity.class);
                break;
            case R.id.home_bookmarks:
                intent = new Intent(this, BookmarkActivity.class).putExtra("flag", 2);
                break;
            case R.id.home_highlights:
                intent = new Intent(this, Highlight.class);
                break;
            case R.id.home_notes:
                intent = new Intent(this, NotesActivity.class);
                break;
            case R.id.home_history:
                intent = new Intent(this, VerseHistoryActivity.class);
                break;
            case R.id.home_daily:
                intent = new Intent(this, DailyReadingActivity.class).putExtra("dailyflag", false);
                break;
            case R.id.home_plans:
                intent = new Intent(this, ReadingPlan.class);
                break;
            case R.id.home_audio:
                intent = new Intent(this, AudioBibleActivity.class).putExtra("condition", false);
                break;
            case R.id.home_quiz:
                intent = new Intent(this, QuizSplashActivity.class);
                break;
            case R.id.home_settings:
                intent = new Intent(this, SettingsActivity.class);
                break;
            // The default branch serves home_profile, the only id in buttonIds without its own
            // case. The "login" preference chooses between the profile screen and the login
            // screen.
            default:
                boolean loggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("login", false);
                intent = new Intent(this, loggedIn ? ViewProfile.class : LoginActivity.class);
                break;
        }
        // Every branch sets intent, so each tap starts exactly one screen.
        startActivity(intent);
    }
}
