/*
 * Drives the audio Bible screen the way a user reaches it: AppHost starts the launcher in a reset
 * process and clicks through to AudioBibleActivity, then the main looper is idled so posted work
 * and spinner listeners run. Speech is checked through the shadow of the engine held in
 * MusicService.tts. Its spoken-text list keeps growing during a test, so each check slices it from
 * a size taken before the action. SpeakingTts makes isSpeaking follow speak and stop, so code that
 * waits for the engine to finish can be exercised. Tests share static state on AudioBibleActivity
 * and MusicService, such as playToggle, repeatTimer and isPlaying.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;


import com.soltanex.filipinobible.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The audio Bible, from the home screen's audio button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioBibleTest.SpeakingTts.class)
public class AudioBibleTest {

    /** Robolectric's engine, which here also answers isSpeaking: from a speak until stop. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTts extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // A fresh engine has an empty list and reads as idle; once something is queued, only a
            // stop makes it report not speaking.
            return !isStopped() && !getSpokenTextList().isEmpty();
        }
    }

    /**
     * Runs before each test builds its activity, so the property is already set when the spinners
     * are first laid out.
     */
    @Before
    public void freshStart() throws Exception {
        // Spinners select as on a device: their listeners run at layout, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void endSpinnerMode() {
        // Cleared after each test so later tests in the same JVM get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * On return the audio screen is laid out, its spinners' listeners have fired and the opening
     * reading of Genesis 1 is queued.
     */
    static AudioBibleActivity openAudio() {
        AudioBibleActivity audio = AppHost.open(AppHost.start(), R.id.home_audio, AudioBibleActivity.class);
        idle();
        return audio;
    }

    /**
     * Runs every task posted to the main looper; needed after each spinner selection, since the
     * listeners run at layout rather than inside setSelection.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list holds every text the current engine was given, so callers record its size first and
     * compare only what was added.
     */
    static List<String> spoken() {
        return shadowOf(MusicService.tts).getSpokenTextList();
    }

    /** Asserts the texts are verses from..to of the chapter, in order, each once, with no {@code <br>}. */
    static void assertVerses(List<String> texts, String chapter, int from, int to) {
        // Size is checked first, with the whole list as the message, so a missing or repeated
        // verse fails showing every text; for example, from 3 to 7 expects 5 texts.
        assertEquals(texts.toString(), to - from + 1, texts.size());
        for (int v = from; v <= to; v++) {
            String text = texts.get(v - from);
            // For chapter "1:1" and v = 3 the required suffix is "(1:1:3)".
            assertTrue(text, text.endsWith("(" + chapter + ":" + v + ")") && !text.contains("<br>"));
        }
    }

    static String row(ListView list, int position) {
        // Binds a fresh row through the adapter with no recycled view, so any position can be read
        // whether or not the ListView has laid it out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txttamil1)).getText().toString();
    }

    @Test
    public void picksPassageAndSpeaksFromSelectedVerseOnce() {
        AudioBibleActivity audio = openAudio();
        Spinner book = audio.findViewById(R.id.spinner_book);
        Spinner chapter = audio.findViewById(R.id.spinner_chapter);
        ListView list = audio.findViewById(R.id.searchlist);
        assertEquals("Genesis", book.getSelectedItem());
        assertEquals("Kabanata 1", chapter.getSelectedItem());
        // Genesis 1 has 7 verses; verse 3 holds a <br> in the data.
        assertEquals(8, ((Spinner) audio.findViewById(R.id.spinner_verse)).getCount());
        // Binding a row asks for no further layout.
        int[] changes = {0};
        // Counts notifications from the adapter; if binding a row triggered a data-set change, the
        // count would leave zero.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Position 2 is verse 3, the row whose data holds a <br>.
        assertTrue(row(list, 2), row(list, 2).startsWith("3.") && !row(list, 2).contains("<br>"));
        assertEquals(0, changes[0]);
        // Opening the chapter reads it once.
        assertVerses(spoken(), "1:1", 1, 7);
        assertTrue(AudioBibleActivity.playToggle.isChecked());

        int before = spoken().size();
        // Clicking verse 3 must add exactly verses 3 to 7 of 1:1, five texts, with nothing
        // repeated from the earlier reading.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertVerses(spoken().subList(before, spoken().size()), "1:1", 3, 7);

        // Another book stops the reading and reads its first chapter from the top.
        before = spoken().size();
        // Position 2 gives the "2:1" suffix below; idle lets the chapter spinner refill to 40
        // entries before the new reading is checked.
        book.setSelection(2);
        idle();
        assertEquals(40, chapter.getCount());
        assertVerses(spoken().subList(before, spoken().size()), "2:1", 1, 6);

        audio.findViewById(R.id.play_next).performClick();
        idle();
        assertEquals("Kabanata 2", chapter.getSelectedItem());
        // Row 0 of the next chapter carries the suffix book 2, chapter 2, verse 1.
        assertTrue(row(list, 0).endsWith("(2:2:1)"));
        audio.findViewById(R.id.play_previous).performClick();
        idle();
        assertEquals("Kabanata 1", chapter.getSelectedItem());
        // Next at the book's last chapter stays there.
        chapter.setSelection(39);
        idle();
        audio.findViewById(R.id.play_next).performClick();
        idle();
        assertEquals("Kabanata 40", chapter.getSelectedItem());
    }

    @Test
    public void readerOpensItsChapterAndTheBookCanStillChange() {
        // Seeds the stored reading position before the app starts, so the reader opens from saved
        // values rather than a fresh state.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("biblepos", 1).putInt("biblespos", 4).commit();
        BibleDetailActivity reader = AppHost.open(AppHost.start(), R.id.home_read, BibleDetailActivity.class);
        idle();
        reader.findViewById(R.id.chapter1).performClick();
        // Peek leaves the intent queued, so follow can still take it and build the audio screen
        // from it.
        Intent sent = shadowOf(reader).peekNextStartedActivity();
        AudioBibleActivity audio = AppHost.follow(reader, AudioBibleActivity.class);
        idle();
        Spinner book = audio.findViewById(R.id.spinner_book);
        // The book and chapter extras are spinner positions, and the audio screen must select
        // exactly those.
        assertEquals(sent.getIntExtra("book", 0), book.getSelectedItemPosition());
        assertEquals(sent.getIntExtra("chapter", 0), ((Spinner) audio.findViewById(R.id.spinner_chapter)).getSelectedItemPosition());
        // Choosing a book after opening from the reader must still take effect: position 5 is
        // Deuteronomio, and its first row ends "(5:1:1)".
        book.setSelection(5);
        idle();
        assertEquals("Deuteronomio", book.getSelectedItem());
        assertTrue(row(audio.findViewById(R.id.searchlist), 0).endsWith("(5:1:1)"));
    }

    @Test
    public void wholeChapterModeSpeaksAndAdvances() throws Exception {
        AudioBibleActivity audio = openAudio();
        int before = spoken().size();
        audio.findViewById(R.id.playpause).performClick();
        // The finally cancels the static repeat timer even when an assertion fails, so no timer
        // started in this test keeps running into later ones.
        try {
            // Read chapter first stops the reading that opening started; off and on again, it reads
            // the chapter.
            audio.findViewById(R.id.playpause).performClick();
            audio.findViewById(R.id.playpause).performClick();
            // After the three clicks, exactly verses 1 to 7 of 1:1 are new.
            assertVerses(spoken().subList(before, spoken().size()), "1:1", 1, 7);
            // The repeat timer's check, once the chapter has been read.
            MusicService.tts.stop();
            before = spoken().size();
            // The check is run directly instead of waiting for the timer; it is reached by name,
            // and the first declared constructor is invoked with the arguments below.
            Constructor<?> check = Class.forName(AudioBibleActivity.class.getName() + "$RepeatTask").getDeclaredConstructors()[0];
            check.setAccessible(true);
            ((Runnable) check.newInstance(audio, audio, AudioBibleActivity.txtOkToggle, "Repeat")).run();
            idle();
            assertEquals("Kabanata 2", ((Spinner) audio.findViewById(R.id.spinner_chapter)).getSelectedItem());
            // Chapter 2 of Genesis has 10 verses, all read once after the check advances the
            // chapter.
            assertVerses(spoken().subList(before, spoken().size()), "1:2", 1, 10);
        } finally {
            AudioBibleActivity.repeatTimer.cancel();
        }
    }

    @Test
    public void leavingTheScreenEndsItsRepeatTimer() {
        // A second screen built from the same intent gives the test a controller to drive through
        // pause, stop and destroy.
        ActivityController<AudioBibleActivity> audio = Robolectric.buildActivity(AudioBibleActivity.class, openAudio().getIntent()).setup();
        idle();
        audio.get().speakChapter();
        // Kept before destroy, because the check must probe the timer that speakChapter left in
        // the static field.
        Timer timer = AudioBibleActivity.repeatTimer;
        audio.pause().stop().destroy();
        try {
            // java.util.Timer throws IllegalStateException when a task is scheduled on a cancelled
            // timer, so a no-op task probes whether destroy cancelled it.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("The repeat timer outlived its screen");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void notificationAndCallsControlTheService() throws Exception {
        // Granted before the app starts, because the ringing check below depends on the app
        // receiving call-state changes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        openAudio();
        Notification playing = shadowOf(HomePageActivity.musicService).getLastForegroundNotification();
        assertEquals("Pause", playing.actions[0].title);
        // Sending the action's PendingIntent delivers it to the app; idle lets the pause be
        // handled before the asserts.
        playing.actions[0].actionIntent.send();
        idle();
        assertFalse(MusicService.isPlaying || MusicService.tts.isSpeaking() || AudioBibleActivity.playToggle.isChecked());

        Notification paused = shadowOf(HomePageActivity.musicService).getLastForegroundNotification();
        assertEquals("Play", paused.actions[0].title);
        int before = spoken().size();
        // Play restarts the chapter from verse 1, so all seven verses are new.
        paused.actions[0].actionIntent.send();
        idle();
        assertVerses(spoken().subList(before, spoken().size()), "1:1", 1, 7);

        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // No idle follows; the assertion expects the ringing state to stop playback as soon as it
        // is set.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MusicService.isPlaying || MusicService.tts.isSpeaking() || AudioBibleActivity.playToggle.isChecked());

        // The notification opens the screen with no extras.
        Intent content = shadowOf(paused.contentIntent).getSavedIntent();
        // Built from the notification's saved intent, which carries no extras, so the screen must
        // fall back to Genesis.
        AudioBibleActivity reopened = Robolectric.buildActivity(AudioBibleActivity.class, content).setup().get();
        idle();
        assertEquals("Genesis", ((Spinner) reopened.findViewById(R.id.spinner_book)).getSelectedItem());
    }

    @Test
    public void finishingTheChapterClearsPlay() {
        AudioBibleActivity audio = openAudio();
        // Fires the engine's init callback with success, as a device engine would once it is
        // ready.
        shadowOf(MusicService.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListView list = audio.findViewById(R.id.searchlist);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(MusicService.isPlaying && AudioBibleActivity.playToggle.isChecked());
        // The engine reaches the end of the chapter's queue.
        MusicService.tts.stop();
        idle();
        assertFalse(MusicService.isPlaying || AudioBibleActivity.playToggle.isChecked());
    }

    @Test
    public void rateAndPitchAreStoredAndReadOnOneScale() {
        AudioBibleActivity audio = openAudio();
        // Opens the panel holding the rate and pitch seek bars and the voice buttons.
        audio.findViewById(R.id.menu).performClick();
        ((SeekBar) audio.findViewById(R.id.sBSpeechRate)).setProgress(14);
        audio.findViewById(R.id.radioMale).performClick();
        // Choosing the male voice must move the pitch bar to 4.
        assertEquals(4, ((SeekBar) audio.findViewById(R.id.sBPitchRate)).getProgress());
        // Both values use one scale, stored value = progress × 10 + 10: rate 14 gives 150, and
        // pitch 4 gives 50.
        assertEquals(150, PreferenceManager.getDefaultSharedPreferences(audio).getLong("speech_rate", 0));
        assertEquals(50, PreferenceManager.getDefaultSharedPreferences(audio).getLong("pitch_rate", 0));

        // A fresh screen reloads the stored values, dividing by 100: 150 becomes 1.5 and 50
        // becomes 0.5, and the rate bar returns to 14.
        AudioBibleActivity again = Robolectric.buildActivity(AudioBibleActivity.class, audio.getIntent()).setup().get();
        assertEquals(1.5, AudioBibleActivity.speechRate, 1e-9);
        assertEquals(0.5, AudioBibleActivity.pitchRate, 1e-9);
        assertEquals(14, ((SeekBar) again.findViewById(R.id.sBSpeechRate)).getProgress());
    }
}
