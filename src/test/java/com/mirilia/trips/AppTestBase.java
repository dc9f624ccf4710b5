/*
 * Gives each test a new local TripsApiServer whose login and update handlers count their calls. It
 * also gives helpers that fill the login form and step the main looper until asynchronous work has
 * landed. Before each test, the shared DataStore field of PreferencesDataStorageManager is cleared
 * by reflection, so the test's first manager builds a new store.
 */
package com.mirilia.trips;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mirilia.trips.services.storage.PreferencesDataStorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import tripsapi.TripsApiServer;

/**
 * Runs the app against the trips API stand-in of stubs/server, started afresh for each test, with
 * a fresh settings store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected TripsApiServer server;
    /**
     * Incremented before the real handler runs, so tests can count every request that reached the
     * server, refused ones included.
     */
    protected final AtomicInteger logins = new AtomicInteger();
    protected final AtomicInteger updates = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Robolectric keeps static fields between tests in the same sandbox, so without this reset
        // the store of an earlier test would be reused.
        Field instance = PreferencesDataStorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        server = new TripsApiServer(Path.of("stubs/server/tripsapi/accounts.tsv")) {
            @Override
            protected synchronized String login(Map<String, String> form, String advertiseUrl) {
                logins.incrementAndGet();
                return super.login(form, advertiseUrl);
            }

            @Override
            protected synchronized String update(Map<String, String> form, String advertiseUrl) {
                updates.incrementAndGet();
                return super.update(form, advertiseUrl);
            }
        };
        // Binds port 8089 on the loopback address; if that port is in use, the test fails here.
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused main looper's clock on by 20 ms and runs what falls due;
            // the real sleep gives background threads such as network and DataStore IO time to
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in through the login form and returns the intent that opens MainActivity. */
    protected static Intent signIn(LoginActivity login, String carCode, String password) throws InterruptedException {
        type(login, R.id.companyPrefixInput, "MRL");
        type(login, R.id.carCodeInput, carCode);
        type(login, R.id.passwordInput, password);
        login.findViewById(R.id.updateTripInfoBtn).performClick();
        // The started activity shows up only after the login answer has been handled on the main
        // looper, which waitFor keeps stepping.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Unlike peek, get also removes the intent, so later checks see only newer ones.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertNotNull(main.getSerializableExtra("individual"));
        return main;
    }

    protected static Intent signIn(String carCode, String password) throws InterruptedException {
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), carCode, password);
    }
}
