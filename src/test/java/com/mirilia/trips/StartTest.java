/*
 * Checks where the app starts and how it ends. The launcher intent opens LoginActivity with the
 * form shown and the three-entry language selector on English, and back on either screen finishes
 * the task. A shadow of Activity, added through @Config, counts finishAffinity calls and then
 * hands on to ShadowActivity.
 */
package com.mirilia.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Config(shadows = StartTest.TaskShadowActivity.class)
public class StartTest extends AppTestBase {

    /** Counts the calls of finishAffinity, which Robolectric otherwise treats as finish. */
    @Implements(Activity.class)
    public static class TaskShadowActivity extends ShadowActivity {
        /**
         * Static, so the count carries across tests in the same sandbox; the test that reads it
         * sets it to zero first.
         */
        static int tasksFinished;

        @Implementation
        @Override
        protected void finishAffinity() {
            tasksFinished++;
            super.finishAffinity();
        }
    }

    @Test
    public void launcherShowsTheLoginForm() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        Spinner languages = login.findViewById(R.id.langaugeSelector);
        assertEquals(3, languages.getCount());
        assertEquals("English", languages.getSelectedItem().toString());
        assertTrue(login.findViewById(R.id.companyPrefixInput).isShown());
        assertTrue(login.findViewById(R.id.passwordInput).isShown());
    }

    @Test
    public void backFinishesTheTaskOnEitherScreen() throws Exception {
        TaskShadowActivity.tasksFinished = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // MainActivity is built from the intent that a real sign-in produced.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(login, "CAR-101", "secret1")).setup().get();

        main.onBackPressed();
        assertTrue(main.isFinishing());
        // One finishAffinity call from the trip screen; back on the login screen adds the second.
        assertEquals(1, TaskShadowActivity.tasksFinished);

        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(2, TaskShadowActivity.tasksFinished);
    }
}
