package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import app.bible.ads.AdManager;

/** Starts the app as its users do (the launcher HomePageActivity) and follows the screens it opens. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * The launcher screen, with MusicService bindable as on a device (the host binds no service by itself), and the
     * app's process-wide statics as in a fresh process (earlier tests ran in this one).
     */
    public static HomePageActivity start() {
        ReflectionHelpers.setStaticField(AdManager.PrefStore.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        AdManager.pendingDailyVerse = "";
        AdManager.pendingRestore = AdManager.pendingBackup = MusicService.isPlaying = false;
        AudioBibleActivity.selectedVerse = 0;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Clicks the view and opens the screen it starts, which must be of the given class. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return follow(from, screen);
    }

    /** Opens the screen the activity last started, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
