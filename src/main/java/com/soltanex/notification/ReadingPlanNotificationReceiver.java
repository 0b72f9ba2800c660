package com.soltanex.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.soltanex.ReadingPlans.ReadingPlanStart;
import com.soltanex.filipinobible.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Fired daily by the reading-plan alarm (NotificationHelper, ReadingPlanDetails1). The alarm is
 * not cancelled when the plan stops or reminders are turned off, so it posts "today's reading"
 * only while "planstart" and "readingnotify" are set. A tap opens the running plan's schedule.
 */
public class ReadingPlanNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sp.getBoolean("planstart", false) || !sp.getBoolean("readingnotify", true)) {
            return;
        }
        String text = sp.getString("plantypes", "");
        try {
            // Day of the plan from "planstartdate" (d/M/yyyy), at least 1 as in ReadingPlanDetails1.
            // Both dates are read as UTC days, so a daylight-saving change cannot shift the count.
            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long start = format.parse(sp.getString("planstartdate", null)).getTime();
            long today = format.parse(new SimpleDateFormat("d/M/yyyy").format(new Date())).getTime();
            int day = Math.max(1, (int) ((today - start) / 86400000L) + 1);
            text = context.getResources().getString(R.string.Day) + " " + day;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent planIntent = new Intent(context, ReadingPlanStart.class);
        planIntent.putExtra("planduration", sp.getString("plantypes", null));
        planIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, planIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "readingplan")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Pagbabasa ng Plano")
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(
                    "readingplan", "Pagbabasa ng Plano", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(3, builder.build());
    }
}
