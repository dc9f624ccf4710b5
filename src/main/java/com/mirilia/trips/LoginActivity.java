/*
 * Decides at start-up whether to show a login form or to log in again silently with credentials
 * kept in PreferencesDataStorageManager. The form path runs on a logout request, on a restart
 * carrying typed credentials, or when no token is stored. It wires a language spinner and a login
 * button that posts an Individual to the remote /login endpoint with a LoginCallback. Picking a
 * language restarts this activity with the new locale and the typed fields as intent extras, so
 * the form path runs again and refills them.
 */
package com.mirilia.trips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilia.trips.services.api.ApiService;
import com.mirilia.trips.services.callback.LoginCallback;
import com.mirilia.trips.services.callback.SplashCallback;
import com.mirilia.trips.services.entity.Individual;
import com.mirilia.trips.services.locale.LocaleService;
import com.mirilia.trips.services.mapper.IndividualMapper;
import com.mirilia.trips.services.storage.PreferencesDataStorageManager;

public class LoginActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Intent intent = getIntent();


        PreferencesDataStorageManager registry = new PreferencesDataStorageManager(this);
        String token = registry.getValue("token");

        Individual currentIndividual = new Individual();


        // Any one of these forces the form, and a logout extra wins even when a token exists; with
        // a stored token and neither extra, control falls to the silent login branch below.
        if (
                intent.getBooleanExtra("logout", false) ||
                intent.getBooleanExtra("has_credentials", false) ||
                token.length() == 0
        ) {


            // Once the token is removed, a later start without extras shows the form instead of
            // logging in silently.
            if (intent.getBooleanExtra("logout", false))
                registry.deleteValue("token");


            else if (intent.getBooleanExtra("has_credentials", false)) {

                // Refills the fields from the extras put there by setLocale, so text typed before
                // a language change survives the restart.
                EditText companyPrefixInput  = findViewById(R.id.companyPrefixInput);
                        companyPrefixInput.setText(intent.getStringExtra("company_code"));

                EditText carCodeInput        = findViewById(R.id.carCodeInput);
                        carCodeInput.setText(intent.getStringExtra("car_code"));

                EditText passwordInput       = findViewById(R.id.passwordInput);
                        passwordInput.setText(intent.getStringExtra("password"));

            }



            setLanguageSelector(intent);
            setPasswordLayout();


            final Button login_button = findViewById(R.id.updateTripInfoBtn);
            login_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isInputsValid()) {
                        // Values are read from the views at click time, so edits made after
                        // onCreate are what get sent.
                        String companyPrefix = String.valueOf(((EditText) findViewById(R.id.companyPrefixInput)).getText());
                        String carCode = String.valueOf(((EditText) findViewById(R.id.carCodeInput)).getText());
                        String password = String.valueOf(((EditText) findViewById(R.id.passwordInput)).getText());

                        // currentIndividual is captured by the listener; each click overwrites its
                        // three fields before the mapper and request are built.
                        currentIndividual.setCompanyPrefix(companyPrefix);
                        currentIndividual.setCarCode(carCode);
                        currentIndividual.setPassword(password);

                        IndividualMapper individualMapper = new IndividualMapper(currentIndividual);

                        LoginCallback loginCallback = new LoginCallback(LoginActivity.this, individualMapper, registry);
                        new ApiService(LoginActivity.this.getString(R.string.remote_trips_api) + "/login", LoginActivity.this)
                                .sendPostRequest(currentIndividual, loginCallback);

                        // The spinner position, not a language code, is stored as text, and it is
                        // written right after the request is sent without waiting for its result.
                        Spinner languagesSpinner = findViewById(R.id.langaugeSelector);
                        registry.storeValue("selectedLanguage", String.valueOf(languagesSpinner.getSelectedItemPosition()));


                    } else
                        Toast.makeText(LoginActivity.this,
                                String.valueOf(((TextView) LoginActivity.this.findViewById(R.id.completeAllInptsErrorMsg)).getText()),
                                Toast.LENGTH_LONG
                        ).show();

                }
            });


        } else if (token.length() > 0) {

            // A session exists: log in again with the stored credentials
            String companyPrefixInputCache = registry.getValue("company_prefix");
            String carCodeInputCache = registry.getValue("car_code");
            String passwordInputCache = registry.getValue("password");


            // The Individual is rebuilt only from the cached credentials; the layout's inputs and
            // spinner are never wired on this path.
            currentIndividual.setCompanyPrefix(companyPrefixInputCache);
            currentIndividual.setCarCode(carCodeInputCache);
            currentIndividual.setPassword(passwordInputCache);

            IndividualMapper individualMapper = new IndividualMapper(currentIndividual);

            LocaleService.setLocaleFromStorage(LoginActivity.this);

            // SplashCallback, not LoginCallback, receives this result and is given no storage
            // manager.
            SplashCallback loginTriedCallback = new SplashCallback(LoginActivity.this, individualMapper);
            new ApiService(LoginActivity.this.getString(R.string.remote_trips_api) + "/login", LoginActivity.this)
                    .sendPostRequest(currentIndividual, loginTriedCallback);

        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // finishAffinity closes the activities of this task that share its affinity, so back
        // leaves the app rather than returning to an earlier screen.
        finishAffinity();
        finish();
    }

    private void setPasswordLayout() {

        Spinner languagesSpinner = findViewById(R.id.langaugeSelector);
        // Position 1 is the entry onItemSelected maps to "en"; for every other position the
        // password text is right-aligned.
        if(languagesSpinner.getSelectedItemPosition() != 1) {
            ((EditText) findViewById(R.id.passwordInput)).setGravity(Gravity.RIGHT);
        }

    }


    protected boolean isInputsValid() {

        String companyPrefix = String.valueOf(((EditText) findViewById(R.id.companyPrefixInput)).getText());
        String carCode = String.valueOf(((EditText) findViewById(R.id.carCodeInput)).getText());
        String password = String.valueOf(((EditText) findViewById(R.id.passwordInput)).getText());

        // Trimmed lengths are tested, so a field holding only spaces counts as empty.
        return
                companyPrefix.trim().length() > 0 &&
                        carCode.trim().length() > 0 &&
                        password.trim().length() > 0;


    }

    private void setLanguageSelector(Intent intent) {

        Spinner languagesSpinner = findViewById(R.id.langaugeSelector);
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.available_languages, R.layout.language_selector);

        staticAdapter.setDropDownViewResource(R.layout.language_selector_options);

        languagesSpinner.setAdapter(staticAdapter);

        // The string form of the first configured locale is turned into a spinner position by
        // LocaleService, and false sets it without an animated change.
        languagesSpinner.setSelection(
                LocaleService.getPositionFromLangCode(String.valueOf(getResources().getConfiguration().getLocales().get(0))), false
        );


        // From here on every selection goes to onItemSelected, which restarts the activity.
        languagesSpinner.setOnItemSelectedListener(this);

        setPasswordLayout();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Positions map by index: 0 to "ar", 1 to "en", 2 to "ur". This order has to match the
        // available_languages array, and a position above 2 would throw
        // ArrayIndexOutOfBoundsException.
        String[] languages = new String[]{"ar", "en", "ur"};

        setLocale(this, languages[position], position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    protected void setLocale(Activity activity, String languageCode, int position) {
        LocaleService.setLocale(activity, languageCode);

        Intent newIntent = new Intent(this, LoginActivity.class);

        String companyCodeCached = String.valueOf(((EditText) findViewById(R.id.companyPrefixInput)).getText());
        String carCodeCached = String.valueOf(((EditText) findViewById(R.id.carCodeInput)).getText());
        String passwordCached = String.valueOf(((EditText) findViewById(R.id.passwordInput)).getText());

        // Extras are added only if at least one field has text. For example, with just car code
        // "A1" typed, all three are passed, two of them as empty strings, along with
        // has_credentials true, which routes the new instance to the refill branch.
        if (companyCodeCached.length() > 0 || carCodeCached.length() > 0 || passwordCached.length() > 0) {

            newIntent.putExtra("company_code", companyCodeCached);
            newIntent.putExtra("car_code", carCodeCached);
            newIntent.putExtra("password", passwordCached);
            newIntent.putExtra("has_credentials", true);

        }

        // finish removes the old instance, and overridePendingTransition(0, 0) suppresses the
        // transition animation, so the language change looks like an in-place refresh.
        startActivity(newIntent);
        finish();

        overridePendingTransition(0, 0);

    }

}
