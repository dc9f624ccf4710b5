/*
 * Abstract receiver for ApiService results. Subclasses get the Activity for toasts and navigation
 * and may keep the last VolleyError.
 */
package com.mirilia.trips.services.callback;

import android.app.Activity;

import com.android.volley.VolleyError;

public abstract class Callback {
    protected Activity activity;
    protected VolleyError error;

    public Callback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(Object object);
    public abstract void onError(VolleyError error);
}
