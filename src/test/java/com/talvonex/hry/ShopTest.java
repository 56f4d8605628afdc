/*
 * Base class for the Robolectric screen tests. A static block starts a ShopServer and sets
 * hry.server to its address, and helpers wait on the main looper, read and type text, and click
 * views.
 */
package com.talvonex.hry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the screens under Robolectric against the server stand-in, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    static {
        try {
            // Port 0 lets the system choose the port. This static block runs before any screen
            // loads Urls, whose BASE reads the property only once.
            System.setProperty("hry.server", new ShopServer(0).address());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until done holds, for ten seconds at the most. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails the test instead of hanging when the condition never comes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the paused main looper in 20 ms steps so that network callbacks posted to
            // it are delivered, and yields so the queue's worker threads get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
