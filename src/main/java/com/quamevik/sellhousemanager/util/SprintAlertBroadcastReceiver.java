/*
 * Receives the scheduled sprint alarm, arms the next one so the chain of one-shot alarms
 * continues, then asks the application to load sprint data.
 */
package com.quamevik.sellhousemanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SprintAlertBroadcastReceiver extends BroadcastReceiver {

    public SprintAlertBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            Log.d("SprintBroadcastReceiver", "收到后台广播");
            SprintAlertHelper.setNextAlarm(context);
            SprintAlertHelper.getSprintData( context);
        }
}
