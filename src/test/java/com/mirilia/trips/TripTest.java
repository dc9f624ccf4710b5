/*
 * Opens the trip screen from a real sign-in and checks it against the accounts the local server
 * serves. It covers the record's fields and city spinners, the advertise image, the date and time
 * pickers, and which updates the server keeps or refuses.
 */
package com.mirilia.trips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirilia.trips.services.entity.Individual;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TripTest extends AppTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tripScreenShowsTheAccountsRecord() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("CAR-202", "secret2")).setup().get();

        assertEquals("خالد الحربي", text(main, R.id.driverNameInArInput));
        assertEquals("Khaled Alharbi", text(main, R.id.driverNameInEnInput));
        assertEquals("عمر الزهراني", text(main, R.id.assistantDriverNameInArInput));
        assertEquals("Omar Alzahrani", text(main, R.id.assistantDriverNameInEnInput));
        assertEquals("T-2002", text(main, R.id.tripNumberInput));
        assertEquals("CAR-202", text(main, R.id.updateInfoOfCarCode));
        assertEquals("0500000002", text(main, R.id.contact_number));
        // Shown as the server sent it, with zero-padded hours.
        assertEquals("2026-12-21 06:30", text(main, R.id.fromDateInput));
        assertEquals("2026-12-21 20:00", text(main, R.id.toDateInput));

        Spinner origin = main.findViewById(R.id.originSelector);
        Spinner destination = main.findViewById(R.id.destinationSelector);
        assertEquals(3, origin.getCount());
        assertEquals("Makkah", origin.getSelectedItem());
        assertEquals("Madinah", destination.getSelectedItem());

        ImageView advertise = main.findViewById(R.id.advertiseImageView);
        // The image is fetched from the server's advertise.png after the screen opens, so the test
        // polls until a bitmap is set.
        waitFor(() -> advertise.getDrawable() instanceof BitmapDrawable);
        // 320 pixels is the width of the advertise.png served beside accounts.tsv.
        assertEquals(320, ((BitmapDrawable) advertise.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void datePickerThenTimePickerFillTheField() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("CAR-101", "secret1")).setup().get();

        // Tapping the field opens a date dialog, and confirming it leads to a time dialog.
        main.findViewById(R.id.toDateInput).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 0 is January and shows below as 1.
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Picked values are written without zero padding: 2027, month 0 plus 1, day 5 and 9:30
        // give "2027-1-5 9:30", unlike the padded "06:30" that the server sends.
        assertEquals("2027-1-5 9:30", text(main, R.id.toDateInput));
    }

    @Test
    public void updateIsKeptByTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("CAR-101", "secret1")).setup().get();
        type(main, R.id.driverNameInEnInput, "Salem A. Alotaibi");
        ((Spinner) main.findViewById(R.id.destinationSelector)).setSelection(3);
        main.findViewById(R.id.updateTripInfoBtn).performClick();
        waitFor(() -> main.getString(R.string.information_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));

        // A second sign-in fetches the record afresh from the server, so the checks read what the
        // server kept.
        Individual again = (Individual) signIn("CAR-101", "secret1").getSerializableExtra("individual");
        assertEquals("Salem A. Alotaibi", again.getFirstDriverNameEn());
        // Position 3 of the destination spinner is expected to be Madinah, and the origin was left
        // as Riyadh.
        assertEquals("Madinah", again.getPointToEn());
        assertEquals("Riyadh", again.getPointFromEn());
    }

    @Test
    public void updateRefusalsAreShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("CAR-101", "secret1")).setup().get();

        // A trip number of only a space is refused before sending, as the update count of zero
        // shows.
        type(main, R.id.tripNumberInput, " ");
        main.findViewById(R.id.updateTripInfoBtn).performClick();
        assertEquals(main.getString(R.string.please_complete_all_inputs), ShadowToast.getTextOfLatestToast());
        assertEquals(0, updates.get());

        type(main, R.id.tripNumberInput, "T-1001");
        type(main, R.id.assistantDriverNameInEnInput, "");
        main.findViewById(R.id.updateTripInfoBtn).performClick();
        // The server refuses any sent field that is blank with status 400, and the emptied name is
        // expected to come back as this message.
        waitFor(() -> main.getString(R.string.something_is_wrong_please_complete_all_inputs_then_try_again)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again gives the account a new token. The token held by this screen then no
        // longer matches, the server refuses the update with 401, and the app returns to the login
        // form.
        signIn("CAR-101", "secret1");
        main.findViewById(R.id.updateTripInfoBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        server.stop();
        // With the server stopped, the update cannot connect and is expected to end in this toast.
        main.findViewById(R.id.updateTripInfoBtn).performClick();
        waitFor(() -> main.getString(R.string.updating_information_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
