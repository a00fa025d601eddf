/*
 * Wraps one app-private SharedPreferences file to read and write booleans, ints and strings by
 * key. The file name is derived once, in the constructor, from the package name. Every getter and
 * setter reopens that file through the context and stores it in prefs before use, so prefs is null
 * until the first call. Missing keys read as false, -1 and the empty string.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.Regex;

public final class PrefStore {
    public Context context;
    public SharedPreferences prefs;
    public String prefsName;

    public PrefStore(Context context) {
        this.prefsName = "";
        this.context = context;
        // Preferences file is named after the package, dots replaced by underscores
        this.prefsName = new Regex("\\.").replace(context.getPackageName(), "_").toLowerCase();
    }

    public final boolean getBoolean(String key) {
        this.prefs = this.getContext().getSharedPreferences(this.prefsName, 0);
        return this.prefs.getBoolean(key, false);
    }

    public final int getInt(String key) {
        this.prefs = this.getContext().getSharedPreferences(this.prefsName, 0);
        // -1 comes back both for a missing key and for a stored -1, so callers cannot tell the two
        // apart.
        return this.prefs.getInt(key, -1);
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getString(String key) {
        this.prefs = this.getContext().getSharedPreferences(this.prefsName, 0);
        return this.prefs.getString(key, "");
    }

    public final void putBoolean(String key, boolean value) {
        this.prefs = this.getContext().getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final void putInt(String key, int value) {
        this.prefs = this.getContext().getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public final void putString(String key, String value) {
        this.prefs = this.getContext().getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
