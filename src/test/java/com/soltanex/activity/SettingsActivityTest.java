/*
 * Drives the settings screen through Robolectric and checks that its choices survive a restart of
 * the app. The test changes font style, font size, night mode, the notification time and the
 * notification switch. It then clears the static fields in AdManager and SettingsActivity and
 * starts the home screen again, so the values asserted afterwards can only come from the default
 * shared preferences. The same preferences object and the same alarm shadow are read before and
 * after the restart, which lets the alarm checks span both starts. pickTime needs the settings
 * screen in front, because it works on whatever dialog was shown last.
 */
package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.soltanex.LoginAndBackup.ViewProfile;
import com.soltanex.filipinobible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.bible.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Each setting is saved, read back at the next start and shown again; backup logged out opens the profile. */
    @Test
    public void savesEachSettingAndTheNextStartAppliesIt() {
        HomePageActivity home = AppHost.start();
        SettingsActivity settings = AppHost.open(home, R.id.home_settings, SettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Kept for the whole test, so the checks after the restart read the same alarm shadow as
        // the checks before it.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));

        settings.findViewById(R.id.Lobster).performClick();
        for (int i = 0; i < 8; i++) {
            settings.findViewById(R.id.btn_ok).performClick();
        }
        ((Switch) settings.findViewById(R.id.Nighttglbtn)).setChecked(true);
        // Picking 07:05 while the notification switch is still on stores the time zero-padded and
        // also schedules the next alarm at that hour and minute, as the four asserts below
        // confirm.
        pickTime(settings, 7, 5);
        assertEquals("07:05", prefs.getString("notificationtime", null));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        ((Switch) settings.findViewById(R.id.toggleButton1)).setChecked(false);

        // the next start of the app reads them back
        AdManager.fontSize = AdManager.fontColor = 0;
        AdManager.fontStyle = null;
        // Set to the opposite of the saved switch state, so an empty alarm list after the restart
        // shows the switch was read back from preferences rather than left over in memory.
        SettingsActivity.notifyEnabled = true;
        home = AppHost.start();
        assertEquals(30, AdManager.fontSize);
        assertEquals(1, AdManager.fontColor);
        assertEquals("Lobster", AdManager.fontStyle);
        // No pending alarm: with notifications switched off, the new start leaves nothing
        // scheduled, not even the 07:05 alarm set earlier.
        assertNull(alarms.getNextScheduledAlarm());

        settings = AppHost.open(home, R.id.home_settings, SettingsActivity.class);
        assertEquals("30", ((TextView) settings.findViewById(R.id.txt_font_new)).getText().toString());
        // touching and releasing the size bar without moving it leaves the label as it was
        TextView label = settings.findViewById(R.id.fontsizetext);
        float labelSize = label.getTextSize();
        SeekBar bar = settings.findViewById(R.id.fontbar);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("30", label.getText().toString());
        // A delta of zero demands exactly the same pixel size as before the touch.
        assertEquals(labelSize, label.getTextSize(), 0);
        assertTrue(((Switch) settings.findViewById(R.id.Nighttglbtn)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.toggleButton1)).isChecked());
        // With the switch off, a new time is still saved, but no alarm follows from it.
        pickTime(settings, 8, 0);
        assertEquals("08:00", prefs.getString("notificationtime", null));
        assertNull(alarms.getNextScheduledAlarm());
        settings.findViewById(R.id.btn_defaulttxts).performClick();
        // The defaults button writes a font size of 16 straight to the preferences.
        assertEquals(16, prefs.getInt("fontsize", 0));

        // backup while logged out opens the profile screen, and the login that follows still knows to back up
        AppHost.open(settings, R.id.backup_btn, ViewProfile.class);
        assertTrue(AdManager.pendingBackup);
    }

    /**
     * Opens the time picker from the time row, moves it to the given hour and minute, and confirms
     * with the positive button. updateTime only moves the picker, so the confirm click is what
     * hands the time to the screen.
     */
    private static void pickTime(SettingsActivity settings, int hour, int minute) {
        settings.findViewById(R.id.time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
