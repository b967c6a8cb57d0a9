/*
 * Key/value string storage for setting values; the SharedPreferences implementation returns
 * defaultValue for a missing key.
 */
package com.melvevel.ulwp.settings;

public interface ISettingsDataStore {
    String get(String key, String defaultValue);

    void put(String key, String value);
}
