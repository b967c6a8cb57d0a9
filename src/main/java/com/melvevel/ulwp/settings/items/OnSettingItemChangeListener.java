/*
 * Callback that SettingsBaseItem fires after its stored value changes, either through a user edit
 * or a reset to the default.
 */
package com.melvevel.ulwp.settings.items;

public interface OnSettingItemChangeListener {
    void onSettingChanged(SettingsBaseItem item);
}
