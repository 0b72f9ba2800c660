/*
 * Starts the app through the launcher with its shared static state cleared, then checks that
 * start-up filled that state: fonts, the music service, the verse database and a scheduled alarm.
 * From that home screen it opens each top-level screen in turn and, for screens with a back
 * control, clicks it and expects the screen to finish. Last, it reaches a second home screen from
 * the daily-verse title icon and checks that the start-up objects are reused rather than rebuilt.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import com.soltanex.LoginAndBackup.LoginActivity;
import com.soltanex.ReadingPlans.ReadingPlan;
import com.soltanex.filipinobible.R;
import com.soltanex.quiz.QuizSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bible.ads.AdManager;
import app.bible.db.BibleDatabase;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /** The launcher does the start-up work once and opens every top-level screen, which leads back. */
    @Test
    public void startsOnceAndOpensEveryScreen() {
        // The typeface, font size and music service are nulled or zeroed first, so the assertions
        // that follow can only pass if starting the launcher sets them again.
        AdManager.myriadProTypeface = null;
        AdManager.fontSize = 0;
        HomePageActivity.musicService = null;
        HomePageActivity home = AppHost.start();
        assertNotNull(AdManager.myriadProTypeface);
        assertEquals(16, AdManager.fontSize);
        assertNotNull(HomePageActivity.musicService);
        assertNotNull(MusicService.notificationManager);
        BibleDatabase database = MusicService.database;
        // Verse -1 asks for the whole chapter, so this counts the rows of Genesis 1; any row
        // proves the bundled database opened and holds text.
        assertTrue(database.getBibleVerses(1, 1, -1).getCount() > 0);
        // Start-up must leave at least one alarm pending on the Robolectric alarm manager.
        assertNotNull(shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Each row holds the home button id, the screen it must open, and that screen's
        // back-control id, or 0 where the test only checks that the screen opens.
        Object[][] screens = {{R.id.home_read, BibleDetailActivity.class, 0},
                {R.id.home_search, SearchActivity.class, R.id.search_dashboard},
                {R.id.home_wordsearch, WordsearchActivity.class, R.id.search_dashboard},
                {R.id.home_bookmarks, BookmarkActivity.class, R.id.mainpage},
                {R.id.home_highlights, Highlight.class, R.id.dash_board}, {R.id.home_notes, NotesActivity.class, 0},
                {R.id.home_history, VerseHistoryActivity.class, R.id.mainpage},
                {R.id.home_daily, DailyReadingActivity.class, 0}, {R.id.home_plans, ReadingPlan.class, 0},
                {R.id.home_audio, AudioBibleActivity.class, R.id.search_dashboard},
                {R.id.home_quiz, QuizSplashActivity.class, 0},
                {R.id.home_settings, SettingsActivity.class, R.id.search_dashboard},
                {R.id.home_profile, LoginActivity.class, R.id.mainpage}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = AppHost.open(home, (Integer) s[0], (Class<? extends Activity>) s[1]);
            // Rows with 0 skip the back check; the others must finish after their back control is
            // clicked, and the class name labels any failure.
            if ((Integer) s[2] != 0) {
                screen.findViewById((Integer) s[2]).performClick();
                assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
            }
        }
        // the verse of the day's title icon starts a second home screen, which reuses the start-up work
        DailyReadingActivity daily = AppHost.open(home, R.id.home_daily, DailyReadingActivity.class);
        daily.findViewById(R.id.title_icon).performClick();
        // The second home screen must go through start-up; the next two checks show that it keeps
        // the first database object and adds no second service binding.
        AppHost.follow(daily, HomePageActivity.class);
        assertSame(database, MusicService.database);
        assertEquals(1, shadowOf(home.getApplication()).getBoundServiceConnections().size());
    }
}
