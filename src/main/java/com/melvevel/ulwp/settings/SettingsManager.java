/*
 * Loads a settings screen definition from an XML asset, stores its values in SharedPreferences and
 * gives typed access to them. The constructor reads the file with the given widget classes, opens
 * a data store named by the file's spKey, indexes every item in the widget tree by key and then
 * initialises the top-level widgets, in that order. Every value is stored as a string. The setters
 * convert to text and may tell the matching item to refresh, and the getters parse the text back,
 * falling back to the caller's default. Changes made through an item go to an optional
 * OnSettingChangeListener, and widget user actions go to an optional OnUserActionListener.
 */
package com.melvevel.ulwp.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvevel.ulwp.settings.items.ISettingsItem;
import com.melvevel.ulwp.settings.items.OnSettingItemChangeListener;
import com.melvevel.ulwp.settings.items.SettingsBaseItem;
import com.melvevel.ulwp.settings.items.SettingsBaseWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingsManager {
    public interface OnSettingChangeListener {
        public void onSettingChange(String settingKey, String settingValue);
    }

    public interface OnUserActionListener {
        public void onUserAction(View view);
    }

    protected OnSettingChangeListener onSettingChangeListener;
    private Context context;
    protected OnUserActionListener onUserActionListener;
    /**
     * Every item in the widget tree, nested ones included, keyed by item key and filled by
     * _processItems.
     */
    private HashMap<String, ISettingsItem> settingsItems = new HashMap<>();

    private ISettingsDataStore settingsDataStore;
    /**
     * Top-level widgets only; display and init iterate this list, not the nested children.
     */
    private List<SettingsBaseWidget> settingsWidgets = new ArrayList<>();

    public SettingsManager(Context context, Class<?>[] widgetClasses, String settingsFileName) throws IOException {
        this.context = context;
        SettingsXmlReader settingsXmlReader = new SettingsXmlReader(widgetClasses);
        SettingsXml settingsXml = settingsXmlReader.readAssetsFile(context, settingsFileName);
        settingsDataStore = new SettingsSharedPreferencesDataStore(context, settingsXml.spKey);

        // Indexing runs before init, so every item is already in settingsItems by the time the
        // widgets are initialised with this manager.
        processWidgets(settingsXml.settingWidgets);

        this.init();
    }

    public String getSystemLanguageCode() {
        // Upper-cased language of the default locale, e.g. "en" becomes "EN", the same form as
        // getDefaultLanguageCode.
        return Locale.getDefault().getLanguage().toUpperCase();
    }

    public Context getContext() {
        return context;
    }

    protected HashMap<String, ISettingsItem> getSettingsItems() {
        return settingsItems;
    }

    protected ISettingsDataStore getSettingsDataStore() {
        return settingsDataStore;
    }

    protected List<SettingsBaseWidget> getSettingsWidgets() {
        return settingsWidgets;
    }

    protected void setSettingsWidgets(List<SettingsBaseWidget> settingsWidgets) {
        this.settingsWidgets = settingsWidgets;
    }

    protected void processWidgets(List<SettingsBaseWidget> settingsWidgets) {

        this.setSettingsWidgets(settingsWidgets);

        this._processItems(settingsWidgets);
    }

    protected void _processItems(List<SettingsBaseWidget> settingsWidgets) {
        // Depth-first walk: a widget that is an item gets registered, and its children are visited
        // whether or not it is an item. A later item with the same key replaces the earlier one in
        // the map, though both keep their change listeners.
        for (SettingsBaseWidget settingsWidget : settingsWidgets) {
            if (SettingsBaseItem.class.isInstance(settingsWidget)) {
                final SettingsBaseItem iSettingsItem = (SettingsBaseItem) settingsWidget;
                getSettingsItems().put(iSettingsItem.getKey(), iSettingsItem);
                iSettingsItem.setOnSettingItemChangeListener(new OnSettingItemChangeListener() {
                    @Override
                    public void onSettingChanged(SettingsBaseItem iItem) {
                        if (SettingsManager.this.getOnSettingChangeListener() != null) {
                            // Reads the value from the store when the change happens, with null as
                            // the default, so the listener gets null for a key with nothing
                            // stored.
                            SettingsManager.this.getOnSettingChangeListener().onSettingChange(iItem.getKey(), SettingsManager.this.getSettingsDataStore().get(iItem.getKey(), null));
                        }
                    }
                });
            }

            if (settingsWidget.getChildren() != null && settingsWidget.getChildren().size() > 0) {
                _processItems(settingsWidget.getChildren());
            }
        }
    }

    public Map<String, String> listSettings() {
        Map<String, String> map = new HashMap<>();
        for (String key : getSettingsItems().keySet()) {
            // Each indexed key maps to its stored value, or to the item's default if nothing is
            // stored.
            map.put(key, this.getValue(key, getSettingsItems().get(key).getDefaultValue()));
        }
        return map;
    }

    public void onUserAction(SettingsBaseWidget settingsWidget, View view) {

        // Without a listener the action is dropped; the widget argument is not used.
        if (getOnUserActionListener() != null) {
            getOnUserActionListener().onUserAction(view);
        }

    }

    public void display(ViewGroup parentLayout) {
        for (SettingsBaseWidget baseWidget : getSettingsWidgets()) {
            baseWidget.display(parentLayout);
        }
    }

    public void init() {
        for (SettingsBaseWidget baseWidget : getSettingsWidgets()) {
            baseWidget.init(this);
        }
    }

    public void restoreDefaults() {
        // Resets only the items in the map, one per key.
        for (ISettingsItem iItem : getSettingsItems().values()) {
            iItem.restoreDefaultValue();
        }
    }

    /**
     * The store is written before the item is told, so onExternalUpdate sees the new value. With
     * notifyUI false, or for a key that no item declares, the value is only stored.
     */
    public void setValue(String key, String value, boolean notifyUI) {
        getSettingsDataStore().put(key, value);
        if (notifyUI && getSettingsItems().containsKey(key)) {
            getSettingsItems().get(key).onExternalUpdate();
        }
    }

    public void setValue(String key, String value) {
        this.setValue(key, value, true);
    }

    public void setValue(String key, int value) {
        this.setValue(key, value, true);
    }

    public void setValue(String key, int value, boolean notifyUI) {
        // Numbers and booleans are stored as their String.valueOf text, e.g. 1.5f as "1.5" and
        // true as "true"; the overloads without notifyUI pass true.
        this.setValue(key, String.valueOf(value), notifyUI);
    }

    public void setValue(String key, float value) {
        this.setValue(key, value, true);
    }

    public void setValue(String key, float value, boolean notifyUI) {
        this.setValue(key, String.valueOf(value), notifyUI);
    }

    public void setValue(String key, long value) {
        this.setValue(key, value, true);
    }

    public void setValue(String key, long value, boolean notifyUI) {
        this.setValue(key, String.valueOf(value), notifyUI);
    }

    public void setValue(String key, boolean value, boolean notifyUI) {
        this.setValue(key, String.valueOf(value), notifyUI);
    }

    public void setValue(String key, boolean value) {
        this.setValue(key, value, true);
    }

    public void setValue(String key, String[] value, boolean notifyUI) {
        // Arrays go through StringArrayConverter, and getValueStrings reads them back with its
        // parse.
        this.setValue(key, StringArrayConverter.toString(value), notifyUI);
    }

    public void setValue(String key, String[] value) {
        this.setValue(key, value, true);
    }

    public String getValue(String key, String defaultValue) {
        return getSettingsDataStore().get(key, defaultValue);
    }

    public String[] getValueStrings(String key, String[] defaultValue) {
        String strValue = getSettingsDataStore().get(key, null);
        // A missing key returns defaultValue as given, while an empty stored string still goes
        // through parse.
        if (strValue != null) {
            return StringArrayConverter.parse(strValue);
        } else {
            return defaultValue;
        }
    }

    public boolean getValueBool(String key, boolean defaultValue) {
        try {
            String strValue = getSettingsDataStore().get(key, null);
            if (strValue != null) {
                // Boolean.parseBoolean does not throw, so any text other than "true" in any case,
                // e.g. "yes", reads as false rather than as the default.
                return Boolean.parseBoolean(strValue);
            } else {
                return defaultValue;
            }
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public int getValueInt(String key, int defaultValue) {
        try {
            // A missing key reaches parseInt as null, which throws, so missing and malformed
            // values such as "12a" both return defaultValue, while "12" returns 12.
            return Integer.parseInt(getSettingsDataStore().get(key, null));
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public long getValueLong(String key, long defaultValue) {
        try {
            // Same fallback as getValueInt: missing or unparsable text returns defaultValue.
            return Long.parseLong(getSettingsDataStore().get(key, null));
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public float getValueFloat(String key, float defaultValue) {
        try {
            // Float.parseFloat(null) throws NullPointerException rather than
            // NumberFormatException, and catching Exception covers both.
            return Float.parseFloat(getSettingsDataStore().get(key, null));
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public String getDefaultLanguageCode() {
        return "EN";
    }

    public OnUserActionListener getOnUserActionListener() {
        return onUserActionListener;
    }

    public void setOnUserActionListener(OnUserActionListener onUserActionListener) {
        // Replaces any earlier listener; SettingsActivity sets one only when ads are shown.
        this.onUserActionListener = onUserActionListener;
    }

    public OnSettingChangeListener getOnSettingChangeListener() {
        return onSettingChangeListener;
    }

    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }
}
