/*
 * Base for layout helpers; keeps the constructor's Activity for subclasses to use.
 */
package com.mirilia.trips.services.layout;

import android.app.Activity;

public abstract class LayoutService {
    protected Activity activity;

    public LayoutService(Activity activity)
    {
        this.activity = activity;
    }
}
