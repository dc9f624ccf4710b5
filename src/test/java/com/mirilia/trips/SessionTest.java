/*
 * Follows the session through the login screens against the local server. It covers signing in,
 * refused and failed sign-ins, reopening with a stored session, logout, and the callbacks and
 * mapper used on their own. Settings writes land after the calls that make them, so checks of
 * stored values poll with waitFor. The logins counter tells how many requests actually reached the
 * server.
 */
package com.mirilia.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.mirilia.trips.services.api.ApiService;
import com.mirilia.trips.services.callback.LoginCallback;
import com.mirilia.trips.services.callback.SplashCallback;
import com.mirilia.trips.services.callback.UpdateIndividualCallback;
import com.mirilia.trips.services.entity.Advertise;
import com.mirilia.trips.services.entity.Individual;
import com.mirilia.trips.services.mapper.IndividualMapper;
import com.mirilia.trips.services.storage.PreferencesDataStorageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

public class SessionTest extends AppTestBase {

    @Test
    public void signInStoresTheSessionAndOpensTheTrip() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent main = signIn(login, "CAR-101", "secret1");

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Individual individual = (Individual) main.getSerializableExtra("individual");
        assertEquals(Arrays.asList("Riyadh", "Jeddah", "Makkah", "Madinah", "Dammam"), individual.getAvailableCities());
        // The server builds this address from the request's Host header, so the value shows that
        // the app reached localhost:8089.
        assertEquals("http://localhost:8089/api/advertise.png", ((Advertise) main.getSerializableExtra("advertise")).getCurrent());

        // A new manager shares the static store, so it reads what the login callback wrote.
        PreferencesDataStorageManager registry = new PreferencesDataStorageManager(login);
        waitFor(() -> registry.getValue("token").equals(individual.getToken()));
        assertEquals("CAR-101", registry.getValue("car_code"));
    }

    @Test
    public void signInRefusalsAreToasted() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.companyPrefixInput, "MRL");
        type(login, R.id.carCodeInput, "CAR-101");
        login.findViewById(R.id.updateTripInfoBtn).performClick();
        // Without a password, the form refuses at once and toasts, and no request is sent.
        assertEquals(login.getString(R.string.please_complete_all_inputs), ShadowToast.getTextOfLatestToast());

        type(login, R.id.passwordInput, "wrong");
        login.findViewById(R.id.updateTripInfoBtn).performClick();
        // The server answers a wrong password with status 401, and the test expects this toast for
        // that answer.
        waitFor(() -> "Wrong inputs".equals(ShadowToast.getTextOfLatestToast()));
        // Only one request: the earlier click without a password never reached the server.
        assertEquals(1, logins.get());

        server.stop();
        login.findViewById(R.id.updateTripInfoBtn).performClick();
        // With the server stopped, the request cannot connect, and the test expects this toast.
        waitFor(() -> "login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void storedSessionOpensTheTripInTheStoredLanguage() throws Exception {
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) english.findViewById(R.id.langaugeSelector)).setSelection(2);
        // Position 2 is Urdu, as the last assertion shows, and the form restarts in it.
        LoginActivity urdu = Robolectric.buildActivity(LoginActivity.class, shadowOf(english).getNextStartedActivity()).setup().get();
        shadowOf(english).clearNextStartedActivities();
        signIn(urdu, "CAR-101", "secret1");
        PreferencesDataStorageManager registry = new PreferencesDataStorageManager(urdu);
        // The language is stored as its position in text, here "2", and both writes must land
        // before the next start reads them.
        waitFor(() -> registry.getValue("selectedLanguage").equals("2") && registry.getValue("token").length() > 0);

        // Resets the default configuration to English, so the Urdu found later can only come from
        // the stored setting.
        RuntimeEnvironment.setQualifiers("en");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(urdu).clearNextStartedActivities();
        // With a token stored, a plain start goes straight on to MainActivity and does not stay on
        // the form.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity trip = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("ur", trip.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void refusedStoredSessionEndsOnTheFormAfterOneTry() throws Exception {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(first, "CAR-101", "secret1");
        PreferencesDataStorageManager registry = new PreferencesDataStorageManager(first);
        waitFor(() -> registry.getValue("token").length() > 0);
        // With the stored password changed, the server refuses the automatic login on the next
        // start.
        registry.storeValue("password", "changed");
        waitFor(() -> registry.getValue("password").equals("changed"));

        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent again = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        waitFor(() -> registry.getValue("token").isEmpty());
        assertNotNull(((Spinner) form.findViewById(R.id.langaugeSelector)).getAdapter());
        // Gives any late extra request time to arrive. The count of 2, the first sign-in plus one
        // automatic try, then shows the refused session is not retried.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, logins.get());
    }

    @Test
    public void logoutShowsTheFormAndForgetsTheToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("CAR-101", "secret1")).setup().get();
        PreferencesDataStorageManager registry = new PreferencesDataStorageManager(main);
        waitFor(() -> registry.getValue("token").length() > 0);

        main.findViewById(R.id.logout).performClick();
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, logout).setup().get();
        // An adapter on the language selector shows that the form was set up and not skipped by an
        // automatic login.
        assertNotNull(((Spinner) form.findViewById(R.id.langaugeSelector)).getAdapter());
        waitFor(() -> registry.getValue("token").isEmpty());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(((Spinner) next.findViewById(R.id.langaugeSelector)).getAdapter());
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1: the start after logout sent no automatic login, because the token was cleared.
        assertEquals(1, logins.get());
    }

    @Test
    public void requestsQueuedTogetherKeepTheirOwnIndividuals() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferencesDataStorageManager registry = new PreferencesDataStorageManager(login);
        RequestQueue[] held = new RequestQueue[1];
        // The instance initializer reaches the protected queue field and stops it, so both
        // requests wait in the queue before either is sent.
        ApiService api = new ApiService(login.getString(R.string.remote_trips_api) + "/login", login) {{
            held[0] = queue;
            queue.stop();
        }};
        String[][] accounts = {{"CAR-101", "secret1"}, {"CAR-202", "secret2"}};
        Individual[] individuals = {new Individual(), new Individual()};
        for (int i = 0; i < 2; i++) {
            individuals[i].setCompanyPrefix("MRL");
            individuals[i].setCarCode(accounts[i][0]);
            individuals[i].setPassword(accounts[i][1]);
            // Each request gets its own mapper and Individual, so a response written to the wrong
            // object would show in the checks below.
            api.sendPostRequest(individuals[i], new LoginCallback(login, new IndividualMapper(individuals[i]), registry));
        }
        held[0].start();
        waitFor(() -> individuals[0].getToken() != null && individuals[1].getToken() != null);
        assertEquals("CAR-101", individuals[0].getCarCode());
        assertEquals("CAR-202", individuals[1].getCarCode());
    }

    @Test
    public void callbacksStopAtDataThatIsNotAnObject() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The data field is a string, not an object.
        String response = "{\"status\":200,\"data\":\"\"}";

        new LoginCallback(login, new IndividualMapper(new Individual()), new PreferencesDataStorageManager(login)).onSuccess(response);
        // LoginCallback's toast is matched against fixed English text, and
        // UpdateIndividualCallback's toast below against the string resource.
        assertEquals("something wrong happened, please try again", ShadowToast.getTextOfLatestToast());
        new UpdateIndividualCallback(login, new IndividualMapper(new Individual())).onSuccess(response);
        assertEquals(login.getString(R.string.something_wrong_happened_please_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        new SplashCallback(login, new IndividualMapper(new Individual())).onSuccess(response);
        // SplashCallback instead opens another activity with logout set to true, and the null
        // check after it shows that only one was started.
        assertTrue(shadowOf(login).getNextStartedActivity().getBooleanExtra("logout", false));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void mapperLeavesUnsetFieldsOutOfTheSentMap() {
        Individual individual = new Individual();
        individual.setCarCode("CAR-101");
        Map<String, String> sent = new IndividualMapper(individual).getMapped();
        assertEquals("CAR-101", sent.get("car_code"));
        // Unset fields are left out, not sent as empty values; TripsApiServer's update changes
        // only the fields it receives and refuses blank ones.
        assertFalse(sent.containsKey("password"));
        assertFalse(sent.containsKey("token"));
    }
}
