/*
 * Checks app start-up: after two seconds of looper time SplashActivity starts MainActivity.
 * MainActivity, built from that same intent, fills its station list from the StandInServer, with
 * Rio Rock FM first and the radio stations title shown.
 */
package com.raltenix.fmradio;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.raltenix.fmradio.radioList.RadioListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashHandsOverToMainWhichListsStationsFromTheServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time covers the splash's delayed hand-off. The started intent is
        // only recorded, so the next step builds the activity by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the captured intent gives it whatever the splash put into
        // that intent.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The list fills from a network reply, so the test polls until rows appear.
        TestSupport.waitFor(() -> TestSupport.count(main) > 0);
        ListView channels = (ListView) main.findViewById(R.id.channels);
        assertEquals("Rio Rock FM", ((RadioListModel) channels.getAdapter().getItem(0)).getName());
        assertEquals(main.getString(R.string.radio_stations), main.getTitle());
    }
}
