/*
 * Handles the response to an update of the Individual. On status 200 it copies data into the
 * Individual and confirms with a toast, and on 401 it opens LoginActivity. Otherwise it shows an
 * error toast from string resources.
 */
package com.mirilia.trips.services.callback;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mirilia.trips.LoginActivity;
import com.mirilia.trips.R;
import com.mirilia.trips.services.mapper.IndividualMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIndividualCallback extends Callback {
    protected IndividualMapper individualMapper;

    public UpdateIndividualCallback(Activity activity, IndividualMapper individualMapper) {
        super(activity);
        this.individualMapper = individualMapper;
    }

    @Override
    public void onSuccess(Object object) {

        JSONObject returnedObject = null;
        JSONObject data = null;
        try {
            // A parse failure shows a toast, yet returnedObject may already be set from the first
            // parse. The switch below can then still run and add a second toast.
            returnedObject = new JSONObject(object.toString());
            data = new JSONObject(returnedObject.getString("data"));
        } catch (JSONException e) {
            Log.e("error", e.getMessage());
            Toast.makeText(activity, R.string.something_wrong_happened_please_try_again, Toast.LENGTH_LONG).show();
        }

        if (returnedObject != null && returnedObject.has("data"))
            switch (returnedObject.optInt("status")) {
                case 200:
                    // data is null when only its second parse failed, and the success toast is
                    // then skipped.
                    if (data == null)
                        break;
                    individualMapper.mapResponseIntoIndividual(data);
                    Toast.makeText(activity, R.string.information_updated_successfully, Toast.LENGTH_LONG).show();
                    break;

                case 401:
                    // Unlike the startup path, no logout extra is added here.
                    Intent startLoginActivity = new Intent(activity, LoginActivity.class);
                    activity.startActivity(startLoginActivity);
                    break;

                default:
                    // Also reached when status is missing, because optInt returns 0.
                    Toast.makeText(activity, R.string.something_is_wrong_please_complete_all_inputs_then_try_again, Toast.LENGTH_LONG).show();
                    break;
            }
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
        Toast.makeText(activity, R.string.updating_information_failed, Toast.LENGTH_LONG).show();
    }
}
