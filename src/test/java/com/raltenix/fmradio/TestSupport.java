package com.raltenix.fmradio;

import android.os.Looper;
import android.widget.ListView;

import com.raltenix.fmradio.common.Utilities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's network replies, which arrive on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** MainActivity as the launcher opens it, with the promo dialog already declined. */
    static MainActivity startMain() {
        Utilities.saveBoolean(RuntimeEnvironment.getApplication(), "dontShow", true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> count(main) > 0);
        return main;
    }

    /** Rows in the current screen's station list. */
    static int count(MainActivity main) {
        ListView channels = (ListView) main.findViewById(R.id.channels);
        return channels == null || channels.getAdapter() == null ? 0 : channels.getAdapter().getCount();
    }
}
