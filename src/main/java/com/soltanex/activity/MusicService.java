/*
 * Reads a chapter of verses aloud with TextToSpeech inside an Android service and keeps a
 * media-style notification in step with playback. playVerses takes the selection from static
 * fields on AudioBibleActivity, reads the verse text through loadVerses and queues one utterance
 * per verse; showNotification then rebuilds the notification, whose play and delete actions
 * broadcast to MusicNotificationBroadcastReceiver. Playback state is shared through static fields
 * (tts, isPlaying, trackLabel, database) and the activity's playToggle. The static database must
 * be set, and onInit must have succeeded, before playVerses can speak anything.
 */
package com.soltanex.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bible.db.BibleDatabase;

import com.soltanex.filipinobible.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

public class MusicService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Shared engine, created in onCreate and shut down in onDestroy; the receiver, phone listener
     * and completion callback all read it.
     */
    public static TextToSpeech tts;
    /**
     * Put in front of the chapter number to form trackLabel; nothing in this class changes it.
     */
    public static String defaultBook = "Genesis";
    /**
     * permissionRequestCode is handed to requestPermissions, so the activity receives the
     * READ_PHONE_STATE result under this code.
     */
    public static int currentChapter, permissionRequestCode = 101;
    /**
     * Such as "Genesis 3"; shown as the notification text and as the media session's artist.
     */
    public static String trackLabel;
    /**
     * Selects the pause or play icon in showNotification and decides whether the service stays in
     * the foreground.
     */
    public static boolean isPlaying;
    /**
     * Keyed by list position as a string. playVerses replaces it on each run, and loadVerses
     * writes to it, so it must already exist; if it is still null, the first put throws, the outer
     * catch swallows it and an empty builder is returned.
     */
    static HashMap<String, String> verseCache;
    public static BibleDatabase database;
    public static NotificationManager notificationManager;
    int verse, chapter, book;
    private final IBinder binder = new LocalBinder();
    /**
     * Created lazily on the first showNotification and released in onDestroy.
     */
    private MediaSessionCompat mediaSession;

    /**
     * Used as the notification's delete intent, so swiping the notification away sends "destroy".
     * It shares request code 0 with the play intent, but the different actions keep the two
     * PendingIntents distinct.
     */
    protected PendingIntent getDestroyPendingIntent() {

        Intent destroyIntent = new Intent(getApplicationContext(), MusicNotificationBroadcastReceiver.class).setAction("destroy");
        return PendingIntent.getBroadcast(getApplicationContext(), 0, destroyIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Collects the verses from the selected one onward, joined with "~" for the speech queue.
    public StringBuilder loadVerses(BibleDatabase dataBase, int book, int chapter, int verse) {
        Cursor c;
        StringBuilder data = null;
        try {
            // The verse parameter only narrows the query; the starting position inside the result
            // is chosen below.
            c = dataBase.getBibleVerses(book, chapter, verse);
            // Replaces the activity's shared list, so any earlier contents are lost.
            AudioBibleActivity.verseList = new ArrayList<String>();
            try {
                if (c.moveToFirst()) {
                    do {
                        String s = c.getString(c.getColumnIndex("TB"));
                        // The "TB" column holds verse text with <br> tags, which would otherwise
                        // be read aloud.
                        s = s.replace("<br>", "");
                        AudioBibleActivity.verseList.add(s);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
            }

            data = new StringBuilder();
            // The start is a position in the result list, not the verse argument. Example:
            // selectedVerse 2 with 5 rows gives rows 2, 3 and 4 as "a~b~c~". If it is at or past
            // the size, the builder stays empty.
            int index = AudioBibleActivity.selectedVerse;

            int len = AudioBibleActivity.verseList.size();

            for (int i = index; i < len; i++) {
                data.append(AudioBibleActivity.verseList.get(i) + "~");
                verseCache.put(String.valueOf(i), AudioBibleActivity.verseList.get(i));
            }
            Log.d("Verse", "" + data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only if the query itself threw; playVerses then fails on toString and its catch
        // swallows the failure.
        return data;
    }

    /**
     * On API 31 and above, listening needs READ_PHONE_STATE. Without it, the method asks through
     * the activity and returns without listening, so it has to be called again after the user
     * grants the permission.
     */
    public void registerPhoneStateListener(final AudioBibleActivity audioBibleActivity) {
        try {
            TelephonyManager telephoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 31) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(audioBibleActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                    return;
                }
                telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }else if(telephoneManager == null){
                return;
            }else {
                telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered on LocalBroadcastManager for the "TRACKS" action; the command travels in the
     * "actionname" extra.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getExtras().getString("actionname");
            if (action.equals("actionplay")) {
                // "actionplay" is a toggle: it stops speech if any is playing, otherwise it
                // restarts the chapter from the current selection.
                if (tts.isSpeaking()) {
                    tts.stop();
                    isPlaying=false;
                    AudioBibleActivity.playToggle.setChecked(false);
                } else {
                    playVerses();
                }
                // Redraws the notification so its icon and foreground state match the new
                // isPlaying.
                showNotification();
            } else if (action.equals("destroy")) {
                if(tts.isSpeaking()){
                    tts.stop();
                }
                // If clients are still bound, Android keeps the service alive, and onDestroy runs
                // only after they unbind.
                stopSelf();
                isPlaying=false;
                Log.d("MusicService", "onReceive: destroy from notification called");
            }
        }
    };


    protected PendingIntent getPlayPendingIntent() {

        Intent playIntent = new Intent(getApplicationContext(), MusicNotificationBroadcastReceiver.class).setAction("actionplay");
        return PendingIntent.getBroadcast(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Resolves the selection, stops any current speech, marks playback as on, shows the
     * notification, then queues every verse from the selected position onward.
     */
    public void playVerses() {
        try {
            // A chapterIndex of 0 is labelled chapter 1.
            if (AudioBibleActivity.chapterIndex == 0) {
                currentChapter = 1;
            } else {
                currentChapter = AudioBibleActivity.chapterIndex;
            }
            trackLabel = defaultBook + " " + currentChapter;
            // Pitch and rate are kept as numbers on the activity and applied again on every play,
            // so changes made between plays take effect.
            tts.setPitch((float) AudioBibleActivity.pitchRate);
            Log.d("pitch",""+AudioBibleActivity.pitchRate);
            tts.setSpeechRate((float) AudioBibleActivity.speechRate);

            verseCache = new HashMap<String, String>();
            // Stopping flushes the engine's queue, so the verses added below are not appended
            // after the old ones.
            if (tts.isSpeaking()) {
                tts.stop();
                AudioBibleActivity.playToggle.setChecked(false);
                isPlaying=false;
            }
            // isPlaying goes first, so the toggle's listener doesn't start a second playVerses.
            isPlaying=true;
            AudioBibleActivity.playToggle.setChecked(true);
            showNotification();

            Cursor c;

            c = database.getBibleVerses(AudioBibleActivity.bookIndex,
                    AudioBibleActivity.chapterIndex, AudioBibleActivity.verseIndex);
            AudioBibleActivity.verseList = new ArrayList<String>();
            try {
                if (c.moveToFirst()) {
                    do {
                        String s = c.getString(c.getColumnIndex("TB"));
                        s = s.replace("<br>", "");
                        AudioBibleActivity.verseList.add(s);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
            }

            // All three indices at zero means nothing was chosen, so book 1, chapter 1, verse 1 is
            // used.
            if(AudioBibleActivity.bookIndex==0 && AudioBibleActivity.chapterIndex==0 && AudioBibleActivity.verseIndex==0){
                book=chapter=verse=1;
            }else{
                book = AudioBibleActivity.bookIndex;
                chapter = AudioBibleActivity.chapterIndex;
                verse = AudioBibleActivity.verseIndex;
            }
            StringBuilder verses = loadVerses(database, book, chapter, verse);

            // StringTokenizer skips empty tokens, so a verse with no text produces no utterance,
            // and a "~" inside verse text would split that verse in two.
            StringTokenizer strTok = new StringTokenizer(verses.toString(), "~");
            HashMap<String, String> speakParams = new HashMap<String, String>();
            // Every verse shares the utterance id "verse", so the completion callback cannot tell
            // them apart and checks isSpeaking instead.
            speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "verse");

            while (strTok.hasMoreTokens()) {

                // QUEUE_ADD keeps the verses in order behind each other.
                tts.speak(strTok.nextToken(), TextToSpeech.QUEUE_ADD, speakParams);
            }
            // Cancels the activity's repeat timer once a new play has been queued.
            if (AudioBibleActivity.repeatTimer != null) {
                AudioBibleActivity.repeatTimer.cancel();
                AudioBibleActivity.repeatTimer=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showNotification() {

        try {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "notify_001");
            Intent playQueueIntent = new Intent(getApplicationContext(), AudioBibleActivity.class);
            playQueueIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ACTIVITY_SINGLE_TOP reuses the activity instance if it is already on top of the
            // stack instead of creating another.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    playQueueIntent, PendingIntent.FLAG_IMMUTABLE );

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

            style.setBigContentTitle("verseurl");
            style.bigText("Today's Bible Verse");
            style.setSummaryText("Text in detail");

            PendingIntent playIntentAction;
            int playDrawable;
            String playCommand;
            // Both branches send the same play intent; the receiver decides between pausing and
            // playing from tts.isSpeaking, so only the icon and label differ.
            if(isPlaying) {
                playDrawable = R.drawable.ic_pause_black;
                playCommand = "Pause";
                playIntentAction = getPlayPendingIntent();
            }else{
                playDrawable = R.drawable.ic_play_black;
                playCommand = "Play";
                playIntentAction = getPlayPendingIntent();
            }
            notificationBuilder.addAction(playDrawable, playCommand, playIntentAction);

            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.img4);

            notificationBuilder.setLargeIcon(image);
            notificationBuilder.setContentIntent(pendingNotificationIntent);
            notificationBuilder.setSmallIcon(R.drawable.icon);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            String songName = "Audio Bible";
            String artistName = MusicService.trackLabel;
            notificationBuilder.setContentTitle(songName);
            notificationBuilder.build().flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR;
            notificationBuilder.setContentText(trackLabel);

            notificationBuilder.setDeleteIntent(getDestroyPendingIntent());


            if (mediaSession == null) {
                mediaSession = new MediaSessionCompat(getApplicationContext(), "MusicService");
            }
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Audio Bible")

                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName)

                    .build();
            mediaSession.setMetadata(metadata);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            // Action 0 is the only action added, the play/pause button, so it is the one kept in
            // compact view.
            mediaStyle.setShowActionsInCompactView(new int[]{0});
            notificationBuilder.setStyle(mediaStyle);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an existing id is allowed, so running this on every
                // refresh is harmless; on O and later this channel replaces "notify_001".
                NotificationChannel mChannel = new NotificationChannel(
                        "Your_channel_id", "HolyBible Notification", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(mChannel);
                notificationBuilder.setChannelId("Your_channel_id");
            }

            // Each refresh posts under id 2, replacing the previous notification. When playback is
            // off, stopForeground(false) drops foreground status but leaves the notification in
            // place so it can be resumed.
            startForeground(2, notificationBuilder.build());
            if(!isPlaying){
                stopForeground(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Gives clients in the same process direct access to this instance, including its public
     * methods and fields.
     */
    public class LocalBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the engine exists, so a "TRACKS" broadcast that arrives before onInit
        // reaches a tts that is not ready yet.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("TRACKS"));
        // Initialisation is asynchronous; onInit reports when the engine is usable.
        tts = new TextToSpeech(this, this); // initialize TTS

    }

    @Override
    public void onDestroy() {
        Log.d("MusicService", "service destroyed");
        if(actionReceiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        Log.d("MusicService", "onDestroy: notification broadcast receiver unregistered");
        TelephonyManager telephoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(telephoneManager!=null) {
            // LISTEN_NONE removes the call-state listener added in registerPhoneStateListener.
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The static notificationManager is never assigned in this class, so this cleanup runs
            // only if other code has set it.
            if(notificationManager!=null) {
                if (tts.isSpeaking()) {
                    tts.stop();
                }
                stopForeground(true);
                notificationManager.cancelAll();
                isPlaying=false;
            }
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (tts != null) {
            // Frees the engine; the static tts still points at it and cannot speak afterwards.
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops speech when a call rings or is answered; when the call returns to idle, playback is
     * not resumed automatically.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state != TelephonyManager.CALL_STATE_RINGING) {
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    if (state == TelephonyManager.CALL_STATE_OFFHOOK && tts.isSpeaking() == true) {
                        tts.stop();
                        AudioBibleActivity.playToggle.setChecked(false);
                        isPlaying=false;
                    }
                }
            } else if (tts.isSpeaking() == true) {
                tts.stop();
                AudioBibleActivity.playToggle.setChecked(false);
                isPlaying=false;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Override
    public void onInit(int initStatus) {
        try {
            if (initStatus == TextToSpeech.SUCCESS) {
                tts.setOnUtteranceCompletedListener(this);
                // Uses the device's locale. Unsupported or missing language data is only logged,
                // and the engine is still used.
                int result = tts.setLanguage(Locale.getDefault());
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language is not supported");
                }

            } else {
                Log.e("TTS", "Initilization Failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUtteranceCompleted(String uttId) {
        // Called on the speech engine's thread; the toggle is a view, so the check runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs after every verse, but the toggle is cleared only when the engine
                    // reports that nothing is being spoken.
                    if (tts.isSpeaking() == false) {
                        isPlaying = false;
                        AudioBibleActivity.playToggle.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
