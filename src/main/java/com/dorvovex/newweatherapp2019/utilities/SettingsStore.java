/*
 * Typed getters and setters for a few app settings, all kept in the private SharedPreferences file
 * "w_settings" under fixed keys. Each public method delegates to a private read or write helper; a
 * null context makes reads return the default (an empty set for cities) and writes do nothing.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.dorvovex.newweatherapp2019.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

public class SettingsStore {

    private static HashSet<String> readStringSet(Context context, String key) {
        HashSet<String> returnSet = new HashSet<>();
        if (context == null)
            return returnSet;
        SharedPreferences settings = context.getSharedPreferences("w_settings", Context.MODE_PRIVATE);
        // The stored Set is cast to HashSet; a missing key yields the fresh empty default.
        returnSet = (HashSet<String>) settings.getStringSet(key, new HashSet<String>());

        return returnSet;
    }

    private static void writeStringSet(Context context, String key, HashSet<String> set) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("w_settings", Context.MODE_PRIVATE);
        // Remove the old value before storing the new set
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();

        editor.putStringSet(key, set);
        editor.apply();
    }

    private static boolean readBoolean(Context context, String key, boolean defaultValue) {
        if (context == null)
            return defaultValue;

        SharedPreferences settings = context.getSharedPreferences("w_settings", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    private static void writeBoolean(Context context, String key, boolean value) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("w_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    private static int readInt(Context context, String key, int defaultValue) {
        if (context == null)
            return defaultValue;

        SharedPreferences settings = context.getSharedPreferences("w_settings", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    private static void writeInt(Context context, String key, int value) {
        if (context == null)
            return;
        SharedPreferences settings = context.getSharedPreferences("w_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();

    }

    /**
     * Notifications count as enabled until false is stored.
     */
    public static boolean isNotificationEnabled(Context context) {
        return readBoolean(context, "w_notification", true);
    }

    public static void setNotificationEnabled(Context context, boolean value) {
        writeBoolean(context, "w_notification", value);
    }

    /**
     * The default 0, returned when no city has been saved, is the value WeatherTasks treats as no
     * city id, choosing the forecast endpoints without an id.
     */
    public static int getCityId(Context context) {
        return readInt(context, "w_city_id", 0);
    }

    public static void setCityId(Context context, int id) {
        writeInt(context, "w_city_id", id);
    }

    public static HashSet<String> getCities(Context context) {
        return readStringSet(context, "w_cities");
    }

    /**
     * Replaces the whole stored set rather than merging with it.
     */
    public static void setCities(Context context, HashSet<String> cities) {
        writeStringSet(context, "w_cities", cities);
    }

    /**
     * Defaults to 0 when no unit has been saved.
     */
    public static int getTempUnit(Context context) {
        return readInt(context, "w_temp_unit", 0);
    }

    public static void setTempUnit(Context context, int unit) {
        writeInt(context, "w_temp_unit", unit);
    }
}
