/*
 * Shows and edits one trip record handed over as a serialized Individual, plus an Advertise whose
 * image is loaded with Picasso. fillInputs copies the record into the views once, at creation. The
 * update button first checks the required fields, then runs initialize to copy the views back into
 * the same Individual object and posts it to the remote /update endpoint with an
 * UpdateIndividualCallback. Date fields are filled through a date picker followed by a time
 * picker, and the logout icon reopens LoginActivity with a logout extra.
 */
package com.mirilia.trips;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilia.trips.services.api.ApiService;
import com.mirilia.trips.services.callback.UpdateIndividualCallback;
import com.mirilia.trips.services.entity.Advertise;
import com.mirilia.trips.services.entity.Individual;
import com.mirilia.trips.services.layout.DropDownService;
import com.mirilia.trips.services.mapper.IndividualMapper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportActionBar(findViewById(R.id.toolbar));

        Intent intent = getIntent();

        // Both extras must be present, because fillInputs calls methods on each of them.
        Individual individual = (Individual) intent.getSerializableExtra("individual");
        Advertise advertise = (Advertise) intent.getSerializableExtra("advertise");

        // A checked IOException from fillInputs is rethrown unchecked, so it ends creation with a
        // crash rather than leaving a half-filled screen.
        try {
            fillInputs(individual, advertise);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


        final Button update_trip_button = findViewById(R.id.updateTripInfoBtn);
        update_trip_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isInputsValid()) {

                    ApiService updateTripService = new ApiService(MainActivity.this.getString(R.string.remote_trips_api) + "/update", MainActivity.this);

                    // The form is copied into the same individual received in the intent, so
                    // fields not on the form, such as car code and the city list, travel unchanged
                    // into the request.
                    initialize(individual);

                    IndividualMapper individualMapper = new IndividualMapper(individual);

                    UpdateIndividualCallback updateIndividualCallback = new UpdateIndividualCallback(MainActivity.this, individualMapper);
                    updateTripService.sendPostRequest(individual, updateIndividualCallback);

                } else

                    Toast.makeText(MainActivity.this,
                            String.valueOf(((TextView) MainActivity.this.findViewById(R.id.completeAllInptsErrorMsg)).getText()),
                            Toast.LENGTH_LONG
                    ).show();

            }
        });

        ImageView logoutButton = findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The logout extra makes LoginActivity delete the stored token and show its form;
                // this activity is not finished here.
                Intent newIntent = new Intent(MainActivity.this, LoginActivity.class);
                newIntent.putExtra("logout", true);

                startActivity(newIntent);

            }
        });


        TextView fromDateInput = findViewById(R.id.fromDateInput);
        fromDateInput.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both date fields share openDatePicker, which writes straight into the TextView
                // it is given.
                openDatePicker(fromDateInput);
            }
        });


        TextView toDateInput = findViewById(R.id.toDateInput);
        toDateInput.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                 openDatePicker(toDateInput);
            }
        });

    }


    /**
     * Opens a date dialog starting on today; once a date is chosen the field text is replaced and
     * a time dialog follows to append the time.
     */
    protected void openDatePicker(TextView textView) {

        // The dialog's initial month is passed as getMonthValue() - 1 to match the zero-based
        // months the picker uses.
        LocalDate currentLocalDate = LocalDate.now();

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                MainActivity.this,

                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1. No zero padding is
                        // added, so month index 2 and day 5 give text ending in "-3-5".
                        String fullDate = year + "-" + (month + 1) + "-" + (day);
                        textView.setText(fullDate);

                        openTimePicker(textView);
                    }

                },

                Year.now().getValue(),
                currentLocalDate.getMonthValue() - 1,
                currentLocalDate.getDayOfMonth());

        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // finishAffinity closes the task's activities that share this affinity, so back exits
        // rather than revealing an earlier screen.
        finishAffinity();
        finish();
    }

    protected void openTimePicker(TextView textView) {

        // The dialog starts at the current hour and minute and is shown in 24-hour mode because of
        // the final true argument.
        Calendar mcurrentTime = Calendar.getInstance();

        int hours = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minutes = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                MainActivity.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfTheDay, int minute) {

                // Relies on the date text set just before and appends the time, so hour 9 and
                // minute 5 add " 9:5", again without padding. Picking a new date later replaces
                // the whole text, time included.
                String preDate = (String) textView.getText();
                String fullDate = preDate + " " + hourOfTheDay + ":" + minute;
                textView.setText(fullDate);

            }
        }, hours, minutes, true);

        timePickerDialog.show();

    }

    /**
     * Only the two dates, the first driver's two names, the trip number and the contact number are
     * required; the assistant driver fields may stay empty. Whitespace-only text counts as empty.
     */
    protected boolean isInputsValid() {

        String fromDate = String.valueOf(((TextView) findViewById(R.id.fromDateInput)).getText());
        String toDate = String.valueOf(((TextView) findViewById(R.id.toDateInput)).getText());
        String driverNameInAr = String.valueOf(((EditText) findViewById(R.id.driverNameInArInput)).getText());
        String driverNameInEn = String.valueOf(((EditText) findViewById(R.id.driverNameInEnInput)).getText());
        String tripNumber = String.valueOf(((EditText) findViewById(R.id.tripNumberInput)).getText());
        String contactNumber = String.valueOf(((EditText) findViewById(R.id.contact_number)).getText());

        return
                fromDate.trim().length() > 0 &&
                        toDate.trim().length() > 0 &&
                        driverNameInAr.trim().length() > 0 &&
                        driverNameInEn.trim().length() > 0 &&
                        tripNumber.trim().length() > 0 &&
                        contactNumber.trim().length() > 0;

    }

    protected void fillInputs(Individual individual, Advertise advertise) throws IOException {

        Spinner originSelector = findViewById(R.id.originSelector);
        Spinner destinationSelector = findViewById(R.id.destinationSelector);
        TextView fromDateInput = findViewById(R.id.fromDateInput);
        TextView toDateInput = findViewById(R.id.toDateInput);
        EditText driverNameInArInput = findViewById(R.id.driverNameInArInput);
        EditText driverNameInEnInput = findViewById(R.id.driverNameInEnInput);
        EditText assistantDriverNameInArInput = findViewById(R.id.assistantDriverNameInArInput);
        EditText assistantDriverNameInEnInput = findViewById(R.id.assistantDriverNameInEnInput);
        EditText tripNumberInput = findViewById(R.id.tripNumberInput);
        // Car code is shown in a plain TextView and is never read back by initialize.
        TextView updateInfoOfCarCode = findViewById(R.id.updateInfoOfCarCode);
        EditText contactNumberInput = findViewById(R.id.contact_number);


        driverNameInArInput.setText(individual.getFirstDriverNameAr());
            driverNameInEnInput.setText(individual.getFirstDriverNameEn());
        assistantDriverNameInArInput.setText(individual.getSecondDriverNameAr());
        assistantDriverNameInEnInput.setText(individual.getSecondDriverNameEn());
        tripNumberInput.setText(individual.getVoucher());
        updateInfoOfCarCode.setText(individual.getCarCode());
        contactNumberInput.setText(individual.getContactNumber());


        fromDateInput.setText(String.valueOf(individual.getFromDate()));
        toDateInput.setText(String.valueOf(individual.getToDate()));



        // The city list is copied before being handed to the spinners, while selections are later
        // resolved against the individual's own list; both hold the cities in the same order.
        List<String> availableCities = new ArrayList<>();
        List<String> citiesFromResponse = individual.getAvailableCities();

        for (int i = 0; i < citiesFromResponse.size(); i++) {
            availableCities.add(i, citiesFromResponse.get(i));
        }

        DropDownService dropDownService = new DropDownService(MainActivity.this);

        // indexOf gives the starting selection by matching the stored English point name, and it
        // is -1 when that name is not in the list.
        dropDownService.generate(
                availableCities,
                originSelector,
                individual.getAvailableCities().indexOf(individual.getPointFromEn())
        );

        dropDownService.generate(
                availableCities,
                destinationSelector,
                individual.getAvailableCities().indexOf(individual.getPointToEn())
        );



        ImageView advertiseImageView = findViewById(R.id.advertiseImageView);
                  // Picasso loads the image asynchronously into the view from whatever getCurrent
                  // returns.
                  Picasso.with(MainActivity.this).load(advertise.getCurrent()).into(advertiseImageView);


    }


    /**
     * Writes every editable field back into the given Individual, changing it in place rather than
     * building a new one.
     */
    protected void initialize(Individual individual) {

        Spinner originSelector = findViewById(R.id.originSelector);
        Spinner destinationSelector = findViewById(R.id.destinationSelector);
        TextView fromDateInput = findViewById(R.id.fromDateInput);
        TextView toDateInput = findViewById(R.id.toDateInput);
        EditText driverNameInArInput = findViewById(R.id.driverNameInArInput);
        EditText driverNameInEnInput = findViewById(R.id.driverNameInEnInput);
        EditText assistantDriverNameInArInput = findViewById(R.id.assistantDriverNameInArInput);
        EditText assistantDriverNameInEnInput = findViewById(R.id.assistantDriverNameInEnInput);
        EditText tripNumberInput = findViewById(R.id.tripNumberInput);
        EditText contactNumberInput = findViewById(R.id.contact_number);



        individual.setFirstDriverNameEn(String.valueOf( driverNameInEnInput.getText()));
        individual.setFirstDriverNameAr(String.valueOf( driverNameInArInput.getText()));
        individual.setSecondDriverNameEn(String.valueOf( assistantDriverNameInEnInput.getText()));
        individual.setSecondDriverNameAr(String.valueOf( assistantDriverNameInArInput.getText()));

        individual.setFromDate(String.valueOf(fromDateInput.getText()));
        individual.setToDate(String.valueOf(toDateInput.getText()));


        individual.setVoucher(String.valueOf( tripNumberInput.getText()));
        individual.setContactNumber(String.valueOf( contactNumberInput.getText()));


        List<String> availableCities = individual.getAvailableCities();

        // The loop picks the cities at the two selected positions. A spinner with no selection
        // reports -1, which matches no index, so the previous point stays. For example, origin at
        // position 2 sets pointFromEn to the third city.
        for (int i = 0; i < availableCities.size(); i++) {
            if (i == originSelector.getSelectedItemPosition())
                individual.setPointFromEn(String.valueOf(availableCities.get(i)));

            if (i == destinationSelector.getSelectedItemPosition())
                individual.setPointToEn(String.valueOf(availableCities.get(i)));
        }


    }
}
