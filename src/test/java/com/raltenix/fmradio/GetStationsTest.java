/*
 * Runs GetStations for the "brazil" category and checks the JSON file it writes to external
 * storage. The file is deleted first, so its appearance marks the end of the work, and waitFor
 * keeps running the main looper until then. The four expected names span both requested pages.
 * Every entry must carry a stream address taken from its page, today's date, and fixed default
 * values for the other fields.
 */
package com.raltenix.fmradio;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GetStationsTest {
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
    public void twoCategoryPagesAreWrittenAsOneEntryPerStationWithAStream() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "brazil.json");
        file.delete();
        // The constructor alone starts the work, with "1" as the country id and 2 as the number of
        // pages.
        new GetStations(Robolectric.buildActivity(MainActivity.class).setup().get(), "brazil", "1", 2);
        TestSupport.waitFor(file::exists);

        JSONArray stations = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        String[] names = {"Radio Tropical", "Onda Verde", "Praia FM", "Serra Radio"};
        // The date is day first, for example 07-02-… for the 7th of February, and both date fields
        // must equal it.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(names.length, stations.length());
        for (int i = 0; i < names.length; i++) {
            JSONObject station = stations.getJSONObject(i);
            assertEquals(names[i], station.getString("name"));
            // both address forms: file=http….mp3" (flashvars) and file: 'http….mp3' (script); the
            // pages of Praia FM and Serra Radio quote another mp3 address above their player
            assertEquals("http://streams.example/lo/" + names[i].toLowerCase().replace(' ', '-') + ".mp3", station.getString("Url"));
            assertEquals("1", station.getString("countryId"));
            // objectId must be exactly eight lowercase hex digits.
            assertTrue(station.getString("objectId").matches("[0-9a-f]{8}"));
            assertEquals(today, station.getString("createdAt"));
            assertEquals(today, station.getString("updatedAt"));
            assertEquals("", station.getString("Am"));
            assertEquals("", station.getString("Fm"));
            assertFalse(station.getBoolean("featured"));
            assertEquals(0, station.getInt("position"));
        }
    }
}
