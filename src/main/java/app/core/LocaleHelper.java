/*
 * Persists a chosen language in the default shared preferences and applies it both as the JVM
 * default locale and as the context's resource configuration. applySavedLanguage reads that stored
 * choice back, falling back to the device's current language.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LocaleHelper {
    public static final Context applySavedLanguage(Context context) {
        String defaultLanguage = Locale.getDefault().getLanguage();
        setLocale(context, PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language.NoCrop", defaultLanguage));
        return context;
    }

    public static final Context setLocale(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Locale.Helper.Selected.Language.NoCrop", language);
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply();
        if (context != null) {
            // A bare language code such as "fr" builds a locale with no country part.
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return context;
    }
}
