/*
 * Drives MainActivity's Shoutcast genre screen against the StandInServer: opening a genre from the
 * drawer, listing a sub-genre's stations, changing sub-genre, filtering, and tapping stations with
 * and without a stream. openAlternative is the shared setup. It expands group 1 of the navigation
 * list, opens its first child, then waits first for the sub-genre spinner and then for the
 * stations of the first sub-genre. settle is needed after every drawer move because the slide only
 * finishes when computeScroll is called, and nothing here draws the view.
 */
package com.raltenix.fmradio;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.shoutcast.ShoutcastAdapter;
import com.raltenix.fmradio.shoutcast.ShoutcastStationModel;
import com.raltenix.fmradio.shoutcast.SubCategoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoutcastTest {
    private StandInServer server;
    private MainActivity main;
    private ListView channels;
    private DrawerLayout drawer;
    private Spinner spinner;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens Alternative from the drawer and waits for its first sub-genre's stations. */
    private void openAlternative() {
        main = TestSupport.startMain();
        drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle();
        ExpandableListView nav = (ExpandableListView) main.findViewById(R.id.navigationList);
        // Clicking a group header at flat position 1 only expands it: the drawer stays open and
        // nine children appear.
        nav.performItemClick(null, 1, 1);
        TestSupport.idle();
        assertTrue(nav.isGroupExpanded(1));
        assertEquals(9, nav.getExpandableListAdapter().getChildrenCount(1));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // After group 1 expands, its first child sits at flat position 2 (group 0 at 0, group 1 at
        // 1, its children from 2 on), and that child is Alternative.
        nav.performItemClick(null, 2, 2);
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllStationsShoutcastFragment);
        assertEquals("Alternative", main.getTitle());
        spinner = (Spinner) main.findViewById(R.id.mSubCategorySpinner);
        // The spinner gets its adapter only after the sub-category reply arrives, so the test
        // polls for it.
        TestSupport.waitFor(() -> spinner.getAdapter() != null);
        assertEquals(2, spinner.getCount());
        assertEquals("Indie Rock", ((SubCategoryModel) spinner.getItemAtPosition(0)).getName());
        assertEquals("Punk", ((SubCategoryModel) spinner.getItemAtPosition(1)).getName());
        // the spinner selects its first sub-genre, Indie Rock, by itself
        channels = (ListView) main.findViewById(R.id.channels);
        // The list fills only after the station reply for the selected sub-genre arrives.
        TestSupport.waitFor(() -> TestSupport.count(main) > 0);
    }

    /** Ends the drawer's slide, which Robolectric never draws. */
    private void settle() {
        // One second of looper time lets the drawer's scroller reach its end, computeScroll
        // applies that end position, and the final idle runs the open or close callbacks it fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        TestSupport.idle();
    }

    private String station(int position) {
        return ((ShoutcastStationModel) channels.getAdapter().getItem(position)).getName();
    }

    @Test
    public void genreFromTheDrawerListsSubGenreStationsAndPlaysOne() {
        openAlternative();
        assertEquals(2, TestSupport.count(main));
        assertEquals("Indie Wave", station(0));
        assertEquals("Indie Silence", station(1));

        channels.performItemClick(null, 0, 0);
        // The player is started only after queued work finishes, so the test polls for the start
        // instead of checking right away.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Indie Wave", PlayerModel.getInstance().getName());
        assertEquals("http://streams.example/sc/indie-wave.mp3", PlayerModel.getInstance().getUrl());

        // Choosing Punk replaces the list; the wait holds until the first row has become a Punk
        // station.
        spinner.setSelection(1);
        TestSupport.waitFor(() -> "Punk Garage".equals(station(0)));
        assertEquals("Punk Pit", station(1));
    }

    @Test
    public void aDragAsTheFilteredStationsLandKeepsTheListWhole() {
        openAlternative();
        ShoutcastAdapter adapter = (ShoutcastAdapter) channels.getAdapter();
        // a drag that reaches the list just as the filtered stations land
        adapter.getFilter().filter("wave", count -> channels.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
        TestSupport.waitFor(() -> adapter.getCount() == 1);
        assertEquals("Indie Wave", station(0));
    }

    @Test
    public void stationWithoutStreamToastsAndOpensNothing() {
        openAlternative();
        // Row 1 is Indie Silence, which has no stream, so the tap must show a toast and start no
        // activity.
        channels.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please try some other station", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
