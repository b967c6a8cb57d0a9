/*
 * Static holder that init fills with the app's info and a SettingsManager built from the settings
 * asset, which accepts check box and colour widgets. A static initializer registers one
 * EventsProxy listener that answers a "getSettings" message with the current settings list. init
 * hooks the manager so that each setting change is sent as "settingChanged" with a one-entry
 * key/value map. Until init runs, both fields are null, so it must come before getInfo,
 * getSettingsManager or any "getSettings" message.
 */
package com.melvevel.ulwp;

import android.content.Context;

import com.melvevel.ulwp.settings.SettingsManager;
import com.melvevel.ulwp.settings.items.SettingsCheckBoxItem;
import com.melvevel.ulwp.settings.items.SettingsColorItem;
import com.melvevel.unity.eventsproxy.EventsProxy;
import com.melvevel.unity.eventsproxy.Message;

import java.io.IOException;
import java.util.Collections;

/**
 * Entry point of the library: keeps the app's info and settings, and bridges the settings to
 * Unity through EventsProxy under the handler id {@link #SETTINGS_HANDLER_ID}.
 */
public final class ULWP {
    public static final String SETTINGS_HANDLER_ID = "ULWPSettings";
    public static final String SETTINGS_FILE = "ulwp_settings.xml";

    private static ULWPInfo info;
    private static SettingsManager settingsManager;

    static {
        // Registered once per process; it answers with whichever manager init built last.
        EventsProxy.registerListener(SETTINGS_HANDLER_ID, new EventsProxy.OnEventReceiveListener() {
            @Override
            public void onReceive(Message msg, EventsProxy.IEventsSender sender) {
                if ("getSettings".equals(msg.getMessageId())) {
                    sender.send("settings", settingsManager.listSettings());
                }
            }
        });
    }

    private ULWP() {
    }

    public static void init(Context context, ULWPInfo ulwpInfo) {
        info = ulwpInfo;
        try {
            settingsManager = new SettingsManager(context, new Class<?>[]{
                    SettingsCheckBoxItem.class, SettingsColorItem.class}, SETTINGS_FILE);
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, so callers of init need no try
            // block; a settings file that cannot be read stops init outright.
            throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
        }
        settingsManager.setOnSettingChangeListener(new SettingsManager.OnSettingChangeListener() {
            @Override
            public void onSettingChange(String settingKey, String settingValue) {
                // Looks the sender up on every change instead of keeping one, and wraps the pair
                // as a single-entry map, for example {"bubbles": "false"}.
                EventsProxy.getEventsSender(SETTINGS_HANDLER_ID)
                        .send("settingChanged", Collections.singletonMap(settingKey, settingValue));
            }
        });
    }

    public static ULWPInfo getInfo() {
        return info;
    }

    public static SettingsManager getSettingsManager() {
        return settingsManager;
    }
}
