/*
 * Tests PlayerActivity on top of the StandInServer: playback, notification, stop controls, volume,
 * sleep timer, recording and the favourite box. open loads a station into PlayerModel, builds the
 * activity, and waits until no ProgressDialog is showing, which marks that the stream was tried.
 * play does this for Rio Rock FM and also requires the ready state and a held Wi-Fi lock. The
 * ExoPlayer and the WifiLock are static fields read by reflection, so they outlive a single
 * activity. That is how one test sees a second player stop the first.
 */
package com.raltenix.fmradio.player;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.gson.Gson;
import com.raltenix.fmradio.R;
import com.raltenix.fmradio.TestSupport;
import com.raltenix.fmradio.common.Utilities;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Executors;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String RIO = "http://streams.example/rio-rock-fm.mp3";
    /**
     * The main looper is shared by all the tests, which advance it to run posted work and timed
     * tasks.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the station as the lists do and waits until the player stand-in has tried its stream. */
    private PlayerActivity open(String id, String url, String name) {
        PlayerModel.setInstance(new PlayerModel(id, url, name, false, false, false));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // No loading dialog left showing means the stream either opened or failed.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return activity;
    }

    private PlayerActivity play() {
        PlayerActivity activity = open("br01", RIO, "Rio Rock FM");
        assertEquals(ExoPlayer.STATE_READY, state());
        assertTrue(wifiLock().isHeld());
        return activity;
    }

    private static int state() {
        return ReflectionHelpers.<ExoPlayer>getStaticField(PlayerActivity.class, "exoPlayer").getPlaybackState();
    }

    private static WifiManager.WifiLock wifiLock() {
        return ReflectionHelpers.getStaticField(PlayerActivity.class, "wifiLock");
    }

    private static Notification notification() {
        // Reads whatever notification is posted under this id; null means it was cleared.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(548853);
    }

    /**
     * finished tells the two stop paths apart: the in-screen stop control closes the screen, while
     * the notification's stop button leaves it open.
     */
    private static void assertStopped(PlayerActivity activity, boolean finished) {
        assertNotEquals(ExoPlayer.STATE_READY, state());
        assertFalse(wifiLock().isHeld());
        assertEquals(finished, activity.isFinishing());
    }

    @Test
    public void showsTheStationsName() {
        assertEquals("Rio Rock FM", play().binding.station.getText().toString());
    }

    @Test
    public void postsTheNotificationWithTheStationAndAStopButton() {
        PlayerActivity activity = play();
        // Applying the notification's RemoteViews inflates a real view, so its title and stop
        // button can be checked.
        View content = notification().contentView.apply(activity, null);
        assertEquals("Rio Rock FM", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertTrue(content.findViewById(R.id.stop).hasOnClickListeners());
    }

    @Test
    public void stopControlStopsPlaybackAndClosesTheScreen() {
        PlayerActivity activity = play();
        activity.binding.action.performClick();
        assertStopped(activity, true);
    }

    @Test
    public void notificationStopButtonStopsPlaybackAndClearsTheNotification() {
        PlayerActivity activity = play();
        notification().contentView.apply(activity, null).findViewById(R.id.stop).performClick();
        // Runs the work the click posts before the stop is checked.
        looper.idle();
        assertStopped(activity, false);
        assertNull(notification());
    }

    @Test
    public void playerOpenedAgainFromItsNotificationStopsTheFirstOne() {
        PlayerActivity activity = play();
        ExoPlayer first = ReflectionHelpers.getStaticField(PlayerActivity.class, "exoPlayer");
        // Tapping the notification title starts PlayerActivity again, and building that second
        // activity must leave the first ExoPlayer idle.
        notification().contentView.apply(activity, null).findViewById(R.id.title).performClick();
        Intent again = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), again.getComponent().getClassName());
        Robolectric.buildActivity(PlayerActivity.class, again).setup();
        assertEquals(ExoPlayer.STATE_IDLE, first.getPlaybackState());
    }

    @Test
    public void volumeBarSetsTheMusicStreamVolume() {
        PlayerActivity activity = play();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.binding.soundProgressBar.getMax());
        // The volume must not already be 3, so that a change to 3 proves the bar set it.
        assertNotEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.binding.soundProgressBar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stationThatCannotBeOpenedShowsNotAvailableWhoseDoneClosesTheScreen() {
        PlayerActivity activity = open("xx01", "http://streams.example/gone.mp3", "Gone FM");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert comes from the support library, so its title is found under the appcompat id.
        assertEquals("Not Available", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sleepTimerStopsEverythingOnlyWhenItsTimeHasPassedAndNeedsADuration() {
        PlayerActivity activity = play();
        activity.binding.timer.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText duration = dialog.findViewById(R.id.duration);
        dialog.findViewById(R.id.btnTimerSet).performClick();
        // With the duration empty, setting the timer shows a required-field error and keeps the
        // dialog open.
        assertEquals(activity.getString(R.string.field_is_required), duration.getError().toString());
        assertTrue(dialog.isShowing());

        duration.setText("1");
        ((Spinner) dialog.findViewById(R.id.type)).setSelection(1);
        // Lets the spinner's selection callback run before the timer is set.
        looper.idleFor(Duration.ofMillis(100));
        // due is one hour (3,600,000 ms) after the current looper time.
        long due = SystemClock.uptimeMillis() + Duration.ofHours(1).toMillis();
        dialog.findViewById(R.id.btnTimerSet).performClick();
        assertFalse(dialog.isShowing());
        // Polls until the looper holds a task scheduled at or after due, which is the timer's
        // stop.
        TestSupport.waitFor(() -> looper.getLastScheduledTaskTime().toMillis() >= due);
        // Advancing to 1 ms before due must leave playback, the notification and the screen
        // untouched.
        looper.idleFor(Duration.ofMillis(due - 1 - SystemClock.uptimeMillis()));
        assertEquals(ExoPlayer.STATE_READY, state());
        assertNotNull(notification());
        assertFalse(activity.isFinishing());
        // One more second carries the clock past due, so the timer stops playback, releases the
        // lock, clears the notification and closes the screen.
        looper.idleFor(Duration.ofSeconds(1));
        assertStopped(activity, true);
        assertNull(notification());
    }

    @Test
    public void recordAsksForStorageThenWritesTheStreamAndToggles() throws Exception {
        PlayerActivity activity = play();
        activity.binding.record.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.fm_radio));
        // Until permission is granted, no recording folder may be created.
        assertFalse(folder.exists());

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        byte[] stream = new byte[16384];
        // Reads the first 16,384 bytes of the same stream, and each recording must match these
        // bytes exactly.
        try (DataInputStream in = new DataInputStream(new URL(RIO).openStream())) {
            in.readFully(stream);
        }
        TestSupport.waitFor(() -> recorded(folder, stream, 1));

        // The second tap stops the recording with a toast, and the third starts a new file, so two
        // equal files must appear.
        activity.binding.record.performClick();
        looper.idle();
        assertEquals(activity.getString(R.string.recording_stop), ShadowToast.getTextOfLatestToast());
        activity.binding.record.performClick();
        TestSupport.waitFor(() -> recorded(folder, stream, 2));
    }

    @Test
    public void recordOnAStationThatDidNotOpenStartsAgainOnTheNextTap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerActivity activity = open("xx01", "http://streams.example/gone.mp3", "Gone FM");
        activity.binding.record.performClick();
        // On a station that failed to open, the recording flag must drop back to false by itself.
        TestSupport.waitFor(() -> !PlayerModel.getInstance().getRecording());
        // Because the flag was reset, the next tap must start a recording again rather than stop
        // one.
        activity.binding.record.performClick();
        looper.idle();
        assertEquals(activity.getString(R.string.recording_started), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenEndsItsRecordingSoTheNextStationPlays() throws Exception {
        HttpServer live = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler writes 1 KB every 10 ms up to 2000 times, about 2 MB over about 20 s. A
        // write failure means the listener left, and the exchange is then closed.
        live.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // a live stream: it goes on until the listener leaves, 20 s at most
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 2000; i++) {
                    out.write(new byte[1024]);
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (IOException | InterruptedException e) {
                exchange.close();
            }
        });
        // A thread pool lets this long handler run without blocking other requests to the server.
        live.setExecutor(Executors.newCachedThreadPool());
        live.start();
        // Points the HTTP proxy port at the live server, so the player's request for the live
        // address goes there.
        System.setProperty("http.proxyPort", String.valueOf(live.getAddress().getPort()));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PlayerModel.setInstance(new PlayerModel("lv01", "http://live.example/on-air.mp3", "On Air", false, false, false));
            ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class).setup();
            TestSupport.waitFor(() -> state() == ExoPlayer.STATE_READY);
            screen.get().binding.record.performClick();
            File folder = new File(Environment.getExternalStorageDirectory(), screen.get().getString(R.string.fm_radio));
            // Waits until the single recording file has received some bytes.
            TestSupport.waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
            // Taking the screen through pause, stop and destroy must end its recording.
            screen.pause().stop().destroy();
            // With the proxy back on the StandInServer's port, play must reach the ready state
            // with the Wi-Fi lock held, which shows the recording no longer holds up the next
            // station.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            play();
        } finally {
            live.stop(0);
        }
    }

    /** The folder holds n Recording-*.mp3 files, each with all of the stream's bytes. */
    private static boolean recorded(File folder, byte[] stream, int n) {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist yet, which counts as not recorded.
        if (files == null || files.length != n) {
            return false;
        }
        try {
            for (File file : files) {
                // A file counts only if its name is Recording-, then digits, then .mp3, and its
                // bytes equal the whole captured stream.
                if (!file.getName().matches("Recording-\\d+\\.mp3") || !Arrays.equals(stream, Files.readAllBytes(file.toPath()))) {
                    return false;
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    @Test
    public void favouriteBoxSavesAndRemovesTheStationAndComesBackChecked() {
        PlayerActivity activity = play();
        activity.binding.cbFav.performClick();
        // favList holds the favourites as a JSON array of PlayerModel, here with only br01.
        PlayerModel[] saved = new Gson().fromJson(Utilities.getSaveData(activity, "favList"), PlayerModel[].class);
        assertEquals(1, saved.length);
        assertEquals("br01", saved[0].getId());
        activity.binding.cbFav.performClick();
        // Unticking leaves an empty JSON array stored under favList.
        assertEquals("[]", Utilities.getSaveData(activity, "favList"));

        activity.binding.cbFav.performClick();
        // Opening the same station again must show the box checked, while a different station
        // opens with it unchecked.
        assertTrue(play().binding.cbFav.isChecked());
        assertFalse(open("br02", "http://streams.example/samba-central.mp3", "Samba Central").binding.cbFav.isChecked());
    }
}
