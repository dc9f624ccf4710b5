/*
 * Decides where a startup check leads. A well-formed body with status 200 fills the Individual
 * from data and opens MainActivity with it and the advert. Any parse failure, any other status or
 * a network error opens LoginActivity with the logout extra set to true.
 */
package com.mirilia.trips.services.callback;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.mirilia.trips.LoginActivity;
import com.mirilia.trips.MainActivity;
import com.mirilia.trips.services.entity.Advertise;
import com.mirilia.trips.services.mapper.IndividualMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashCallback extends Callback {
    protected IndividualMapper individualMapper;
    public SplashCallback(Activity activity, IndividualMapper individualMapper) {
        super(activity);
        this.individualMapper = individualMapper;
    }

    @Override
    public void onSuccess(Object object) {

        JSONObject returnedObject = null;
        JSONObject data = null;
        try {
            // A body without a data key makes getString throw, so it ends in the catch rather than
            // the switch.
            returnedObject = new JSONObject(object.toString());
            data = new JSONObject(returnedObject.getString("data"));
        } catch (JSONException e) {
            Intent startLoginActivity = new Intent(activity, LoginActivity.class);
            startLoginActivity.putExtra("logout", true);
            activity.startActivity(startLoginActivity);
            // Returning here keeps the switch from running with a null data.
            return;
        }

        // Once the try completes both objects are set and data was present, so this test always
        // passes and the status alone picks the screen.
        if (returnedObject != null && returnedObject.has("data"))
            switch (returnedObject.optInt("status")) {
                case 200:
                    individualMapper.mapResponseIntoIndividual(data);

                    Advertise advertise = new Advertise();
                    advertise.setCurrent(data.optString("advertise"));

                    Intent startMainActivity = new Intent(activity, MainActivity.class);
                    startMainActivity.putExtra("individual", individualMapper.getIndividual());
                    startMainActivity.putExtra("advertise", advertise);
                    activity.startActivity(startMainActivity);
                    break;

                default:
                    Intent startLoginActivity = new Intent(activity, LoginActivity.class);
                    startLoginActivity.putExtra("logout", true);
                    activity.startActivity(startLoginActivity);
                    break;
            }
    }

    /**
     * Network errors lead to the same login screen as a rejected status.
     */
    @Override
    public void onError(VolleyError error) {
        Intent startLoginActivity = new Intent(activity, LoginActivity.class);
        startLoginActivity.putExtra("logout", true);
        activity.startActivity(startLoginActivity);
    }
}
