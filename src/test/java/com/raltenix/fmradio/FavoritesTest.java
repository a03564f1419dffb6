/*
 * Checks that stations ticked as favourites in PlayerActivity are listed on MainActivity's
 * favourites screen, open the player from there, and leave the list once unticked. Every test runs
 * against a StandInServer that is started before it and stopped after it. markInPlayer puts the
 * station into the shared PlayerModel before it builds the player, in the same way the station
 * lists do. The test then relies on the ticked stations surviving from one activity to the next.
 */
package com.raltenix.fmradio;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.raltenix.fmradio.player.PlayerActivity;
import com.raltenix.fmradio.player.PlayerModel;
import com.raltenix.fmradio.radioList.RadioListModel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the player on a station as the lists do and ticks its favourite box. */
    private static void markInPlayer(String id, String name) {
        PlayerModel.setInstance(new PlayerModel(id, "http://streams.example/" + id + ".mp3", name, false, false, false));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        player.findViewById(R.id.cb_fav).performClick();
        // Each new station starts unticked, so one click must leave the box checked.
        assertTrue(((CheckBox) player.findViewById(R.id.cb_fav)).isChecked());
    }

    @Test
    public void stationsMarkedInThePlayerAreListedAndPlayable() {
        markInPlayer("lisboa-fado", "Lisboa Fado");
        markInPlayer("porto-rock", "Porto Rock");

        MainActivity main = TestSupport.startMain();
        ((ExpandableListView) main.findViewById(R.id.navigationList)).performItemClick(null, 2, 2);
        // The fragment switch and the title change run as posted work, so 300 ms of looper time
        // passes before the container and the title are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
        assertEquals(main.getString(R.string.fav_stations), main.getTitle());
        ListView channels = (ListView) main.findViewById(R.id.channels);
        // The rows keep the order in which the stations were ticked: Lisboa Fado first, then Porto
        // Rock.
        assertEquals(2, TestSupport.count(main));
        assertEquals("Lisboa Fado", ((RadioListModel) channels.getAdapter().getItem(0)).getName());
        assertEquals("Porto Rock", ((RadioListModel) channels.getAdapter().getItem(1)).getName());

        // One tap must do two things: start PlayerActivity and load that row's id, name and
        // address into PlayerModel.
        channels.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("porto-rock", PlayerModel.getInstance().getId());
        assertEquals("Porto Rock", PlayerModel.getInstance().getName());
        assertEquals("http://streams.example/porto-rock.mp3", PlayerModel.getInstance().getUrl());

        // unmarked in that player, it leaves the list when the screen comes back
        Robolectric.buildActivity(PlayerActivity.class, next).setup().get().findViewById(R.id.cb_fav).performClick();
        // The pause and resume cycle stands for coming back to the screen, and it makes the list
        // reread the saved favourites. Without it the unticked station would still be shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Runs the reload that the resume queued before the rows are counted.
        TestSupport.idle();
        assertEquals(1, TestSupport.count(main));
        assertEquals("Lisboa Fado", ((RadioListModel) channels.getAdapter().getItem(0)).getName());
    }
}
