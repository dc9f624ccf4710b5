/*
 * Base for key-value stores that share one static preferences DataStore across all subclasses; the
 * first manager constructed creates it through createInstance.
 */
package com.mirilia.trips.services.storage;

import android.content.Context;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.rxjava2.RxDataStore;

public abstract class StorageManager {
    static protected RxDataStore<Preferences> instance = null;

    protected Context context = null;

    public StorageManager(Context context) {
        this.context = context;

        // createInstance runs before subclass field initializers, so it can rely only on context.
        if (this.instance == null) {
            this.createInstance();
        }
    }

    protected abstract void createInstance();

    public abstract void storeValue(String key, String value);

    public abstract String getValue(String key);
}
