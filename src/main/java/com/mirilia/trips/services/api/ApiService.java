/*
 * Sends one Volley StringRequest to a fixed URL per call. It takes form parameters from an
 * IndividualMapper built for that call and hands the raw response or error to a Callback. Volley
 * delivers both listeners on the main thread, so callbacks may show toasts and start activities.
 */
package com.mirilia.trips.services.api;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mirilia.trips.services.callback.Callback;
import com.mirilia.trips.services.entity.Individual;
import com.mirilia.trips.services.mapper.IndividualMapper;

import java.util.Map;

public class ApiService {
    protected String mainUrl;
    protected Activity activity;
    protected RequestQueue queue;
    /**
     * Mapper of the most recent request; each sendRequest call replaces it.
     */
    protected IndividualMapper individualMapper;

    public ApiService(String mainUrl, Activity activity) {
        this.mainUrl = mainUrl;
        this.activity = activity;

        queue = Volley.newRequestQueue(activity);
    }

    public void sendRequest(Individual individual, final Callback callback, int method) {
        // getParams captures the final local, so a later call that replaces the field does not
        // change the parameters of a request already queued.
        final IndividualMapper individualMapper = this.individualMapper = new IndividualMapper(individual);
        StringRequest stringRequest = new StringRequest(method, mainUrl
                , new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // the body may carry the password and token, so it is not logged
                Log.i("track_response", "response received");
                // The response is the body as a String, which callbacks parse through toString.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams only to build a request body, so these fields are sent
                // with POST but not with GET.
                return individualMapper.getMapped();
            }
        };

        queue.add(stringRequest);
    }

    public void sendPostRequest(Individual individual, final Callback callback) {
        sendRequest(individual, callback, Request.Method.POST);
    }

    public void sendGetRequest(Individual individual, final Callback callback) {
        sendRequest(individual, callback, Request.Method.GET);
    }
}
