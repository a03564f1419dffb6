/*
 * Relays notification button broadcasts onto the app's local broadcast bus. The ACTION_PLAY and
 * ACTION_STOP intents are re-sent as the local actions "PlayIT" and "StopIT" for receivers
 * registered with LocalBroadcastManager.
 */
package com.raltenix.fmradio.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.raltenix.fmradio.MainActivity;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
    MainActivity mainActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        mainActivity = new MainActivity();
        String action = intent.getAction();

        // Only these two action strings are handled; any other action falls through and sends
        // nothing.
        if (action.equals("com.raltenix.fmradio.ACTION_PLAY")) {
            Log.e("Play", "Start");
            Intent go = new Intent("PlayIT");
            // LocalBroadcastManager delivers only within this process, so the relayed intent never
            // leaves the app.
            LocalBroadcastManager.getInstance(context).sendBroadcast(go);
        } else if (action.equals("com.raltenix.fmradio.ACTION_STOP")) {
            Log.e("Play", "Stop");
            Intent go = new Intent("StopIT");
            LocalBroadcastManager.getInstance(context).sendBroadcast(go);

        }
    }
}
