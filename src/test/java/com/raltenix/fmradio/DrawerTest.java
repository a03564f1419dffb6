/*
 * Robolectric tests of MainActivity's navigation drawer and of the screens it reaches, each run
 * against a local server that is started and stopped around the test. open clicks a drawer group
 * by its index, advances the main looper by 300 ms and returns the next started activity intent,
 * which is null when none was started. seen reads the data URI of the next intent that an activity
 * started. The tests cover the saved language at launch, the service that clears the notification
 * and stops the player when the task is removed, the rate dialog and the other drawer actions, the
 * promo dialog, restoring the last screen, and the double-BACK exit.
 */
package com.raltenix.fmradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlayer;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.ourApps.OurAppsActivity;
import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.productTour.ProductTourActivity;
import com.raltenix.fmradio.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ExpandableListView drawer() {
        return (ExpandableListView) main.findViewById(R.id.navigationList);
    }

    private Intent open(int group) {
        drawer().performItemClick(null, group, group);
        idleFor(300);
        // Each call takes the intent it returns off the queue of started activities, so a later
        // check sees only newer starts.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String seen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void launchAppliesTheSavedLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        // pt is saved under the language key before the splash starts, so that by the time the
        // drawer is built, group 3 shows its Portuguese label.
        Utilities.saveData(app, app.getString(R.string.key_language), "pt");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing 1500 ms lets the splash's delayed work run; the intent it started is then used
        // to build MainActivity.
        idleFor(1500);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("Bate-papo", drawer().getExpandableListAdapter().getGroup(3));
    }

    @Test
    public void killServiceStopsThePlayerWhenTheTaskIsRemoved() {
        main = TestSupport.startMain();
        // MainActivity is expected to start NotificationKillService as soon as it opens.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertStarts(NotificationKillService.class, service);
        PlayerModel.setInstance(new PlayerModel("br01", "http://streams.example/rio-rock-fm.mp3", "Rio", false, false, false));
        Robolectric.buildActivity(PlayerActivity.class).setup();
        // The player lives in a static field of PlayerActivity, which is read here through
        // reflection.
        ExoPlayer player = ReflectionHelpers.getStaticField(PlayerActivity.class, "exoPlayer");
        TestSupport.waitFor(() -> player.getPlaybackState() == ExoPlayer.STATE_READY);
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // One notification is showing while the station plays; onTaskRemoved must clear it and
        // return the player to the idle state.
        assertEquals(1, shadowOf(manager).size());
        Robolectric.buildService(NotificationKillService.class, service).create().get().onTaskRemoved(null);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(ExoPlayer.STATE_IDLE, player.getPlaybackState());
    }

    /**
     * Group 5 opens the rate dialog, and whichever button is pressed must dismiss it.
     */
    private void rate(int button) {
        open(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerActionsShowRateDialogOrStartScreens() {
        main = TestSupport.startMain();
        rate(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the market page for this package.
        assertEquals("market://details?id=com.raltenix.fmradio", seen(main));
        rate(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        rate(AlertDialog.BUTTON_NEGATIVE);
        // The negative button saves dontshowagain in the apprater preferences.
        assertTrue(main.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        Intent share = open(6);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.raltenix.fmradio", share.getStringExtra(Intent.EXTRA_TEXT));
        // Both intents are taken in drawer order, group 7 first and then group 8, before either
        // one is checked.
        Intent tour = open(7), apps = open(8);
        assertStarts(ProductTourActivity.class, tour);
        assertStarts(OurAppsActivity.class, apps);
        assertEquals("https://www.shoutcast.com/", open(9).getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertStarts(SettingsActivity.class, shadowOf(main).getNextStartedActivity());

        ProductTourActivity pages = Robolectric.buildActivity(ProductTourActivity.class, tour).setup().get();
        View next = pages.findViewById(R.id.next);
        // Two clicks move from page 0 to page 2, the last page; only the third click finishes the
        // tour.
        next.performClick();
        next.performClick();
        assertEquals(2, ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(pages.isFinishing());
        next.performClick();
        assertTrue(pages.isFinishing());

        OurAppsActivity ours = Robolectric.buildActivity(OurAppsActivity.class, apps).setup().get();
        GridView grid = (GridView) ours.findViewById(R.id.apps);
        // The first app has a store URL and the second has only a download URL, so the two clicks
        // below cover both choices in the click handler.
        assertEquals(2, grid.getAdapter().getCount());
        // A new row from getView is clicked directly, without laying out the grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.flixteaser", seen(ours));
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("https://downloads.example/movie-geek.apk", seen(ours));
    }

    @Test
    public void promoDialogShowsUntilDontShowIsSaved() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Teaserflix", ((TextView) promo.findViewById(R.id.alertTitle)).getText());
        // Pressing skip and then the negative button must save dontShow. A second MainActivity
        // then shows no new dialog, so the latest dialog is still the first one.
        promo.findViewById(R.id.skip).performClick();
        promo.findViewById(android.R.id.button2).performClick();
        TestSupport.idle();
        assertTrue(Utilities.getSaveBoolean(main, "dontShow"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void screenChosenJustBeforeLeavingIsShownOnReturn() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // The screen is chosen without idling and the activity is stopped at once. After the 300
        // ms idle and the return, the container must hold the favourites fragment.
        drawer().performItemClick(null, 2, 2);
        screen.pause().stop();
        idleFor(300);
        screen.start().resume();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeaves() {
        // Reset before the loop, because a static field keeps its value across all the activities
        // this test builds.
        AllStationsFragment.isSearchViewAdded = false;
        for (int group : new int[] {0, 2, 3, 4}) {
            main = TestSupport.startMain();
            open(group);
            // The activity title must match the label of the drawer group that was opened.
            assertEquals(drawer().getExpandableListAdapter().getGroup(group), main.getTitle());
            main.onBackPressed();
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            // After 1500 ms the first press has expired, so the second press counts as a new first
            // press. The third press comes 1400 ms after that, still inside the window, and
            // finishes the activity.
            idleFor(1500);
            main.onBackPressed();
            assertFalse(main.isFinishing());
            idleFor(1400);
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
    }
}
