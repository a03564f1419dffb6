/*
 * Runs the app's launch path in a single Robolectric test. It starts a local server, creates
 * SplashActivity, and advances the main looper past the splash delay. It then builds MainActivity
 * from the intent the splash started and waits until the channel list has rows. Finally it prints
 * the title, the drawer's group labels, whether a dialog is showing and the station names. The
 * server is stopped in finally, whether or not any step throws.
 */
package com.raltenix.fmradio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltenix.fmradio.radioList.RadioListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * The README's start command: starts the stand-in server, launches SplashActivity as Android does
 * (under Robolectric), follows it into MainActivity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            AppCompatActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs every task posted to the main looper within the next three seconds of virtual
            // time, which covers SplashActivity's 1500 ms delayed start of MainActivity; without
            // it getNextStartedActivity would return null.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            // Built from the captured intent, so MainActivity gets the extras and flags the splash
            // launched it with.
            AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ListView channels = (ListView) main.findViewById(R.id.channels);
            // The stations reach the adapter later, through tasks posted to the main looper, so
            // this polls at most 250 times with 20 ms sleeps, about five seconds; after that the
            // printing goes ahead with whatever the list holds.
            for (int i = 0; i < 250 && (channels.getAdapter() == null || channels.getAdapter().getCount() == 0); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("FM Radio started: " + main.getClass().getSimpleName());
            System.out.println("title: " + main.getTitle());
            ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.navigationList);
            StringBuilder entries = new StringBuilder();
            // Joins the group labels with " | ", with no separator before the first, e.g. "A | B |
            // C".
            for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++)
                entries.append(i == 0 ? "" : " | ").append(drawer.getExpandableListAdapter().getGroup(i));
            System.out.println("drawer: " + entries);
            // Null when no dialog was shown, which prints false.
            Dialog promo = ShadowDialog.getLatestDialog();
            System.out.println("promo dialog showing: " + (promo != null && promo.isShowing()));
            ListAdapter stations = channels.getAdapter();
            System.out.println("stations:");
            // The body is skipped when no adapter was ever set.
            for (int i = 0; stations != null && i < stations.getCount(); i++)
                System.out.println("  " + ((RadioListModel) stations.getItem(i)).getName());
        } finally {
            server.stop();
        }
    }
}
