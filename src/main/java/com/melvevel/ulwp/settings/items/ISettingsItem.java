/*
 * Contract for widgets that hold a stored value: give the default from the settings file, reset to
 * it, and refresh the view when the value changes elsewhere.
 */
package com.melvevel.ulwp.settings.items;

/**
 * A widget that holds a stored value.
 */
public interface ISettingsItem {
    String getDefaultValue();

    void restoreDefaultValue();

    /**
     * The stored value was changed from outside the widget: its view shows the new one.
     */
    void onExternalUpdate();
}
