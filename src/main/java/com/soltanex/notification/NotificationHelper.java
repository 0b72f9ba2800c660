package com.soltanex.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * The reading-plan reminder: its time of day, kept in the default preference
 * "readingplannotificationtime" as "HH:mm" (the key ReadingPlanDetails1 reads back), and the daily
 * alarm that fires ReadingPlanNotificationReceiver at that time.
 */
public class NotificationHelper {

    public static void setNotificationTime(Context context, String hour, String minute) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("readingplannotificationtime",
                String.format("%02d:%02d", Integer.parseInt(hour), Integer.parseInt(minute)));
        editor.commit();
    }

    /**
     * Arms the daily repeating alarm at the stored time (06:00 when none is stored), from the next
     * time that hour comes round. It uses the same PendingIntent (request code 0) as
     * ReadingPlanDetails1, so the reminder is replaced, never doubled.
     */
    public static void scheduleNotifications(Context context) {
        String[] time = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("readingplannotificationtime", "06:00").split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReadingPlanNotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
