/*
 * Small wrapper over one named, app-private SharedPreferences file. The file is opened on first
 * use and cached. Each put or clear commits its own edit with apply(), and the getters default to
 * null or false.
 */
package tech.cytetec.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private final Context context;
    private final String name;
    private SharedPreferences cache;

    public PrefsStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Opened on the first call, so constructing a store doesn't touch storage.
     */
    private SharedPreferences getPrefs() {
        if (cache == null) {
            cache = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        return cache;
    }

    public PrefsStore putString(final String key, final String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value.
        getPrefs().edit().putString(key, value).apply();
        return this;
    }

    public PrefsStore putBoolean(final String key, final boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
        return this;
    }

    public PrefsStore clear() {
        getPrefs().edit().clear().apply();
        return this;
    }

    public String getStringWithDefault(final String key, final String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public boolean getBooleanWithDefault(final String key, final boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public String getString(final String key) {
        return getStringWithDefault(key, null);
    }

    public boolean getBoolean(final String key) {
        return getBooleanWithDefault(key, false);
    }

}
