/*
 * Takes its key and default from the "key" and "default" attributes, and reads its value from the
 * settings manager with that default as fallback. A user change stores the value, notifies the
 * single listener, and then reports the user action to the manager. A reset stores the default and
 * notifies the listener. init must have supplied settingsManager first.
 */
package com.melvevel.ulwp.settings.items;

import android.view.View;

/**
 * A widget with a key and a default value, stored through the settings manager.
 */
public abstract class SettingsBaseItem extends SettingsBaseWidget implements ISettingsItem {
    private OnSettingItemChangeListener onSettingItemChangeListener;

    public String getKey() {
        return getAttribute("key");
    }

    @Override
    public String getDefaultValue() {
        return getAttribute("default");
    }

    public String getValue() {
        return settingsManager.getValue(getKey(), getDefaultValue());
    }

    public void setOnSettingItemChangeListener(OnSettingItemChangeListener listener) {
        // Holds one listener only; a new call replaces the previous one, and null turns
        // notification off.
        onSettingItemChangeListener = listener;
    }

    /**
     * Called by the view on a user change: stores the value, reports the change and the action.
     */
    protected void onUserChange(String value, View view) {
        settingsManager.setValue(getKey(), value, false);
        notifyChanged();
        settingsManager.onUserAction(this, view);
    }

    @Override
    public void restoreDefaultValue() {
        settingsManager.setValue(getKey(), getDefaultValue());
        notifyChanged();
    }

    private void notifyChanged() {
        if (onSettingItemChangeListener != null) {
            onSettingItemChangeListener.onSettingChanged(this);
        }
    }
}
