/*
 * Stand-in for RxPreferenceDataStoreBuilder of androidx.datastore:datastore-preferences-rxjava2,
 * which no reachable registry serves: only the members that PreferencesDataStorageManager
 * calls. It builds the served preferences DataStore on the file that the library uses.
 */
package androidx.datastore.preferences.rxjava2;

import android.content.Context;

import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.rxjava2.RxDataStore;

import java.io.File;

public class RxPreferenceDataStoreBuilder {
    protected Context context;
    protected String name;

    public RxPreferenceDataStoreBuilder(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public RxDataStore<Preferences> build() {
        return new RxDataStore<>(PreferenceDataStoreFactory.INSTANCE.create(() ->
                new File(context.getApplicationContext().getFilesDir(), "datastore/" + name + ".preferences_pb")));
    }
}
