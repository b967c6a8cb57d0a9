/*
 * Backs ISettingsDataStore with a private SharedPreferences file: get reads a string with a
 * fallback, and put stores one without waiting for the disk write.
 */
package com.melvevel.ulwp.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps every setting as a string in the SharedPreferences of the given name.
 */
public class SettingsSharedPreferencesDataStore implements ISettingsDataStore {
    private final SharedPreferences preferences;

    public SettingsSharedPreferencesDataStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        // apply updates the in-memory map at once and writes in the background, so a get right
        // after put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
