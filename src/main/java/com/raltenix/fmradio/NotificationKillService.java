package com.raltenix.fmradio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.raltenix.fmradio.player.PlayerActivity;

/**
 * Started by MainActivity only so that it hears the app's task being swiped away: the player is
 * then stopped and its notification (id 548853, as MyNotification posts it) removed.
 */
public class NotificationKillService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PlayerActivity.stopPlayer();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(548853);
        stopSelf();
    }
}
