/*
 * Plain holder that SettingsXmlReader.readAssetsFile fills; spKey is null when the root element
 * has no such attribute.
 */
package com.melvevel.ulwp.settings;

import com.melvevel.ulwp.settings.items.SettingsBaseWidget;

import java.util.List;

/**
 * A settings file as read: the SharedPreferences name and the top-level widgets.
 */
public class SettingsXml {
    public String spKey;
    public List<SettingsBaseWidget> settingWidgets;
}
