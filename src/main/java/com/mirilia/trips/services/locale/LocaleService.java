/*
 * Switches the app's display language, given a language code or a list position, and restores a
 * saved position from preferences; positions index the language-code array.
 */
package com.mirilia.trips.services.locale;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mirilia.trips.services.storage.PreferencesDataStorageManager;

import java.util.Locale;

public class LocaleService {
    /**
     * Order matters: stored positions and getLangCodeFromPosition depend on these indexes, so
     * reordering changes which language a saved value selects.
     */
    static String[] availableLanguagesCodes = {
            "ar",
            "en",
            "ur"
    };

    public static void setLocale(Activity activity, String lang) {
        Locale myLocale = new Locale(lang);
        // Changes the JVM default locale as well as this activity's resource configuration.
        Locale.setDefault(myLocale);
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    public static void setLocale(Activity activity, int languageId) {
        LocaleService.setLocale(activity, getLangCodeFromPosition(languageId));
    }

    public static void setLocaleFromStorage(Activity activity) {
       String language = new PreferencesDataStorageManager(activity).getValue("selectedLanguage");
       // An empty saved value leaves the locale unchanged; a non-numeric one makes parseInt throw
       // NumberFormatException.
       if(language.length() > 0) {
           LocaleService.setLocale(activity, Integer.parseInt(language));
       }
    }

    public static String getLangCodeFromPosition(int position) {
        return availableLanguagesCodes[position];
    }

    public static int getPositionFromLangCode(String langCode) {
        for(int i = 0; i < availableLanguagesCodes.length; i++){
            if(availableLanguagesCodes[i].equals(langCode)){
                return i;
            }
        }

        // We should return a default language
        return 1;
    }

}
