/*
 * A node of the widget tree read from the settings file, holding raw string attributes. init
 * passes the manager down the whole tree and must run before getTitle or display. display adds
 * this node's view and then every descendant's view to the same parent, so nested widgets appear
 * flat, in pre-order, rather than inside nested layouts.
 */
package com.melvevel.ulwp.settings.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvevel.ulwp.settings.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of the settings file: its attributes, its children and its view.
 */
public abstract class SettingsBaseWidget {
    private final Map<String, String> attributes = new HashMap<>();
    private final List<SettingsBaseWidget> children = new ArrayList<>();
    protected SettingsManager settingsManager;

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public List<SettingsBaseWidget> getChildren() {
        // Returns the live list; SettingsXmlReader adds children to it directly.
        return children;
    }

    /**
     * The title for the system language, else the one for the default language.
     */
    public String getTitle() {
        // Titles are attributes named "title" plus a language code; with codes "de" and "en", a
        // missing "titlede" falls back to "titleen", and the result is null if both are missing.
        String title = getAttribute("title" + settingsManager.getSystemLanguageCode());
        return title != null ? title : getAttribute("title" + settingsManager.getDefaultLanguageCode());
    }

    public void init(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
        for (SettingsBaseWidget child : children) {
            child.init(settingsManager);
        }
    }

    public void display(ViewGroup parentLayout) {
        parentLayout.addView(createView(parentLayout.getContext()));
        for (SettingsBaseWidget child : children) {
            // Children go into parentLayout itself, not into this widget's view.
            child.display(parentLayout);
        }
    }

    protected abstract View createView(Context context);
}
