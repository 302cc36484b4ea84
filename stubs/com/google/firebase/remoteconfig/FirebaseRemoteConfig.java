// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, 2019 API):
// FirebaseRemoteConfig. Defaults come from an XML resource in Firebase's
// <defaultsMap><entry><key/><value/></entry></defaultsMap> form. The Remote Config server is
// replaced by a local file: fetch() reads key=value lines from the file that the JVM system
// property "remoteconfig.file" names; without that setting there is no server and the fetch fails.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    /** The system property naming the file that stands in for the Remote Config server. */
    private static final String SERVER_FILE_PROPERTY = "remoteconfig.file";

    // How Firebase reads a value as true.
    private static final Pattern TRUE_REGEX =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    /** Values from the last successful fetch not yet activated; null when there are none. */
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    /**
     * Firebase's getInstance throws IllegalStateException until the default FirebaseApp exists;
     * this stub makes its instance without one, and only setDefaults reads the app.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetch here has no cache or throttle for the settings to change. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Replaces the defaults with the entries of the XML resource. An entry without both a key
     * and a value is skipped, as Firebase does.
     */
    public void setDefaults(int resourceId) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            map.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults = map;
        }
    }

    /**
     * Reads the stand-in server's file afresh on every call, so there is no cache for
     * cacheExpirationSeconds to govern. The task completes at once; its listeners run as
     * play-services-tasks runs them (without an executor: posted to the main thread).
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return Tasks.forException(new IOException(
                    "No Remote Config server: system property " + SERVER_FILE_PROPERTY + " is not set"));
        }
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (line.trim().startsWith("#") || eq <= 0) {
                    continue;
                }
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            Log.w(TAG, "fetch failed: " + path, e);
            return Tasks.forException(e);
        }
        synchronized (this) {
            fetched = map;
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values the active ones; false when nothing new was fetched.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : "";
    }

    /** True only for 1, true, t, yes, y or on (any case); anything else, or no value, is false. */
    public boolean getBoolean(String key) {
        return TRUE_REGEX.matcher(getString(key)).matches();
    }

    /** The value as a long; 0 when there is none or it is not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Keys of the active values and of the defaults that start with prefix. */
    public synchronized Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : active.keySet()) {
            if (key.startsWith(prefix)) keys.add(key);
        }
        for (String key : defaults.keySet()) {
            if (key.startsWith(prefix)) keys.add(key);
        }
        return keys;
    }
}
