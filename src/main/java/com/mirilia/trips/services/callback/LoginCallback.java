/*
 * Handles the login response by parsing the body. On status 200 it copies the returned data into
 * the Individual, saves the credentials, token and id through the storage manager, then opens
 * MainActivity with the Individual and the advert. Other statuses and network errors only show a
 * toast.
 */
package com.mirilia.trips.services.callback;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mirilia.trips.MainActivity;
import com.mirilia.trips.services.entity.Advertise;
import com.mirilia.trips.services.mapper.IndividualMapper;
import com.mirilia.trips.services.storage.PreferencesDataStorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback extends Callback {
    protected IndividualMapper individualMapper;
    protected PreferencesDataStorageManager storageManager;

    public LoginCallback(Activity activity, IndividualMapper individualMapper, PreferencesDataStorageManager storageManager) {
        super(activity);
        this.individualMapper = individualMapper;
        this.storageManager = storageManager;
    }

    @Override
    public void onSuccess(Object object) {

        JSONObject returnedObject = null;
        JSONObject data = null;
        try {
            // The data value is read as a string and parsed again as its own object. If either
            // step fails a toast appears, but returnedObject may already be set, so the switch can
            // still run.
            returnedObject = new JSONObject(object.toString());
            data = new JSONObject(returnedObject.getString("data"));
        } catch (JSONException e) {
            Log.e("error", e.getMessage());
            Toast.makeText(activity, "something wrong happened, please try again", Toast.LENGTH_LONG).show();
        }

        if (returnedObject != null && returnedObject.has("data"))
            switch (returnedObject.optInt("status")) {
                case 200:
                    // data is null when only its second parse failed, and this path then ends with
                    // no further message.
                    if (data == null)
                        break;
                    individualMapper.mapResponseIntoIndividual(data);

                    // A key absent from data is stored as an empty string, because optString
                    // returns one.
                    storageManager.storeValue("company_prefix", data.optString("company_prefix"));
                    storageManager.storeValue("car_code", data.optString("car_code"));
                    storageManager.storeValue("password", data.optString("password"));
                    storageManager.storeValue("token", data.optString("token"));
                    storageManager.storeValue("id", data.optString("id"));

                    Advertise advertise = new Advertise();
                    advertise.setCurrent(data.optString("advertise"));

                    Intent startMainActivity = new Intent(activity, MainActivity.class);
                    startMainActivity.putExtra("individual", individualMapper.getIndividual());
                    startMainActivity.putExtra("advertise", advertise);
                    activity.startActivity(startMainActivity);
                    break;

                case 401:
                    Toast.makeText(activity, "Wrong inputs", Toast.LENGTH_LONG).show();
                    break;

                default:
                    Toast.makeText(activity, "something is wrong, please try again", Toast.LENGTH_LONG).show();
                    break;
            }
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
        Toast.makeText(activity, "login failed", Toast.LENGTH_LONG).show();
    }
}
