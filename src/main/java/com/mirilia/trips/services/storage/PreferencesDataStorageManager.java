/*
 * Keeps string settings under string keys in a Preferences DataStore reached through its RxJava 2
 * wrapper. Writes and deletions copy the current preferences, change one key and hand the copy
 * back without waiting, while reads block until the current state arrives. Every manager works on
 * the one store built from the first manager's Context.
 */
package com.mirilia.trips.services.storage;

import android.content.Context;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.rxjava2.RxPreferenceDataStoreBuilder;
import androidx.datastore.rxjava2.RxDataStore;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Wraps one DataStore file named "settings". The static instance is built by the first constructor
 * call and then shared, since DataStore allows only one active instance per file.
 */
public class PreferencesDataStorageManager {
    /**
     * Stays null until a constructor first runs, and nothing in this class sets it back, so it
     * outlives the manager that built it.
     */
    static protected RxDataStore<Preferences> instance;

    protected Context context;

    public PreferencesDataStorageManager(Context context) {
        this.context = context;

        if (instance == null) {
            createInstance();
        }
    }

    protected void createInstance() {
        instance = new RxPreferenceDataStoreBuilder(this.context, "settings").build();
    }

    /**
     * Returns without waiting for the write to complete.
     */
    public void storeValue(String key, String value) {
        Preferences.Key<String> theKey = PreferencesKeys.stringKey(key);

        // The Single from updateDataAsync is dropped, so a getValue right after this call may
        // still read the old value; the tests poll with waitFor for that reason.
        instance.updateDataAsync(
                prefsIn -> {
                    MutablePreferences mutablePreferences = prefsIn.toMutablePreferences();
                    mutablePreferences.set(theKey, value);
                    return Single.just(mutablePreferences);
                });
    }

    /**
     * Blocks the calling thread until the store emits. For a missing key, map returns null, which
     * RxJava rejects with an exception, so "" covers both a missing key and a failed read.
     */
    public String getValue(String key) {
        Preferences.Key<String> theKey = PreferencesKeys.stringKey(key);

        // data emits the current preferences and then each change; blockingFirst takes only the
        // first, the state at the time of the call.
        Flowable<String> theValue = instance.data()
                .map(prefs -> prefs.get(theKey));

        try {
            return theValue.blockingFirst();
        } catch (Exception e) {
            return "";
        }
    }

    public void deleteValue(String key) {
        Preferences.Key<String> theKey = PreferencesKeys.stringKey(key);

        instance.updateDataAsync(
                prefsIn -> {
                    MutablePreferences mutablePreferences = prefsIn.toMutablePreferences();
                    // Removing an absent key changes nothing; either way a later getValue returns
                    // an empty string.
                    mutablePreferences.remove(theKey);
                    return Single.just(mutablePreferences);
                });
    }
}
