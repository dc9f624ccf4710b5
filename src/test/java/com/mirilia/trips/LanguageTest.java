/*
 * Checks the language selector of the login form. Picking a language finishes the form and starts
 * it again in that language, with the typed values kept. The test also checks that LocaleService's
 * position and code mappings agree for the three selector positions.
 */
package com.mirilia.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.mirilia.trips.services.locale.LocaleService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageTest extends AppTestBase {

    private static int passwordAlignment(LoginActivity login) {
        // Keeps only the horizontal bits of the gravity, so the vertical part cannot spoil the
        // comparison with Gravity.RIGHT.
        return ((EditText) login.findViewById(R.id.passwordInput)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void pickingArabicRestartsTheFormInArabicKeepingWhatWasTyped() throws Exception {
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checked first, so that the later RIGHT shows a switch to right-to-left text and not a
        // fixed alignment.
        assertNotEquals(Gravity.RIGHT, passwordAlignment(english));
        type(english, R.id.companyPrefixInput, "MRL");
        type(english, R.id.carCodeInput, "CAR-101");
        type(english, R.id.passwordInput, "secret1");

        ((Spinner) english.findViewById(R.id.langaugeSelector)).setSelection(0);
        assertTrue(english.isFinishing());
        // Builds the restarted form from the intent that the English form started, as the system
        // would.
        LoginActivity arabic = Robolectric.buildActivity(LoginActivity.class, shadowOf(english).getNextStartedActivity()).setup().get();

        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("تسجيل الدخول", ((Button) arabic.findViewById(R.id.updateTripInfoBtn)).getText().toString());
        assertEquals(0, ((Spinner) arabic.findViewById(R.id.langaugeSelector)).getSelectedItemPosition());
        assertEquals("MRL", ((EditText) arabic.findViewById(R.id.companyPrefixInput)).getText().toString());
        assertEquals("CAR-101", ((EditText) arabic.findViewById(R.id.carCodeInput)).getText().toString());
        assertEquals("secret1", ((EditText) arabic.findViewById(R.id.passwordInput)).getText().toString());
        assertEquals(Gravity.RIGHT, passwordAlignment(arabic));

        // With the restart intent cleared, draining the looper shows that the Arabic form does not
        // restart itself again when its selector starts on its own language.
        shadowOf(english).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(arabic).peekNextStartedActivity());
    }

    @Test
    public void languagePositionsAndCodesMapBothWays() {
        assertEquals(1, LocaleService.getPositionFromLangCode("fr"));
        // The mapping is not one-to-one for every code: "fr" gives position 1, and position 1
        // gives back "en".
        assertEquals("en", LocaleService.getLangCodeFromPosition(LocaleService.getPositionFromLangCode("fr")));
        for (int position = 0; position < 3; position++) {
            assertEquals(position, LocaleService.getPositionFromLangCode(LocaleService.getLangCodeFromPosition(position)));
        }
    }
}
