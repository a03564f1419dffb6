/*
 * Builds and immediately posts an ongoing custom notification that shows the channel name. Tapping
 * the title opens PlayerActivity, and the stop button fires the ACTION_STOP broadcast that
 * AudioPlayerBroadcastReceiver turns into "StopIT". The notification is posted under a fixed id,
 * so a new instance replaces the one shown and notificationCancel removes whichever is current.
 */
package com.raltenix.fmradio.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.raltenix.fmradio.R;
import com.raltenix.fmradio.player.PlayerActivity;

public class MyNotification extends Notification {

    private NotificationManager mNotificationManager;
    private Activity ctx;

    public MyNotification(Activity ctx, String title, String channelName) {
        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
        this.ctx = ctx;
        CharSequence tickerText = title;
        long when = System.currentTimeMillis();

        @SuppressWarnings("deprecation")
        Notification.Builder builder = new Notification.Builder(ctx);
        // The builder only supplies a blank notification; when, ticker, icon and content view are
        // then set directly on its public fields.
        Notification notification = builder.getNotification();
        notification.when = when;
        notification.tickerText = tickerText;

        notification.icon = R.mipmap.ic_launcher;


        // RemoteViews is inflated outside this process, so the layout can only be changed through
        // its view ids, as setTextViewText and setOnClickPendingIntent do here.
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.notification);
        contentView.setTextViewText(R.id.title, channelName);
        notification.contentView = contentView;

        // FLAG_NO_CLEAR keeps the notification through a clear-all, so it stays until
        // notificationCancel runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        Intent go = new Intent(ctx, PlayerActivity.class);
        // Request codes 100 and 200 keep the two PendingIntents distinct, and FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching intent that already exists.
        PendingIntent goPending = PendingIntent.getActivity(ctx, 100, go,
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.title, goPending);
        // The intent carries only the action string, which matches the ACTION_STOP check in
        // AudioPlayerBroadcastReceiver.
        Intent stop = new Intent("com.raltenix.fmradio.ACTION_STOP");
        PendingIntent stopPending = PendingIntent.getBroadcast(ctx, 200, stop, 0);
        contentView.setOnClickPendingIntent(R.id.stop, stopPending);
        // notificationCancel uses the same id, so the two must stay in step.
        mNotificationManager.notify(548853, notification);
    }

    public void notificationCancel() {
        mNotificationManager.cancel(548853);
    }
}
