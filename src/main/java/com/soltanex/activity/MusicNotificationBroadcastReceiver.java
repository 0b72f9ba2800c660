/*
 * Forwards each received broadcast's action as the "actionname" extra of a local broadcast with
 * action "TRACKS", for in-app receivers registered for that action.
 */
package com.soltanex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MusicNotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1=new Intent("TRACKS");
        intent1.putExtra("actionname",intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
    }
}
