/*
 * Parses a settings XML asset into a SettingsXml tree by recursion. The constructor maps each
 * allowed class's simple name to that class. readWidgets then creates each element through its
 * class's no-argument constructor, copies every attribute onto it, and recurses for its children
 * before moving to the next sibling. Parse, reflection and cast failures are all rethrown as an
 * IOException that names the file, so callers handle one exception type.
 */
package com.melvevel.ulwp.settings;

import android.content.Context;
import android.util.Xml;

import com.melvevel.ulwp.settings.items.SettingsBaseWidget;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a settings file: the root's spKey attribute names the SharedPreferences; every element
 * below it is a widget whose tag is the simple name of one of the given classes, with its
 * attributes, and nested elements are its children.
 */
public class SettingsXmlReader {
    private final Map<String, Class<?>> widgetClasses = new HashMap<>();

    public SettingsXmlReader(Class<?>[] widgetClasses) {
        for (Class<?> widgetClass : widgetClasses) {
            // If two classes share a simple name, the later one in the array wins.
            this.widgetClasses.put(widgetClass.getSimpleName(), widgetClass);
        }
    }

    public SettingsXml readAssetsFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration or the
            // input.
            parser.setInput(in, null);
            // Moves to the root start tag, past the prolog and whitespace; the root only supplies
            // spKey and never becomes a widget.
            parser.nextTag();
            SettingsXml settingsXml = new SettingsXml();
            settingsXml.spKey = parser.getAttributeValue(null, "spKey");
            settingsXml.settingWidgets = readWidgets(parser);
            return settingsXml;
        } catch (XmlPullParserException | ReflectiveOperationException | ClassCastException e) {
            throw new IOException("Cannot read settings file " + fileName, e);
        }
    }

    /**
     * Reads sibling elements up to the parent's end tag, which it consumes.
     */
    private List<SettingsBaseWidget> readWidgets(XmlPullParser parser)
            throws IOException, XmlPullParserException, ReflectiveOperationException {
        List<SettingsBaseWidget> widgets = new ArrayList<>();
        // nextTag skips whitespace and stops at the next start or end tag, so an end tag ends this
        // level; for <root><A><B/></A><C/></root> the outer call reads A, recurses to read B and
        // stops at </A>, then reads C and stops at </root>.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            Class<?> widgetClass = widgetClasses.get(parser.getName());
            if (widgetClass == null) {
                throw new XmlPullParserException("Unknown settings widget " + parser.getName(), parser, null);
            }
            // Needs a no-argument constructor; a class that is not a SettingsBaseWidget fails this
            // cast, which readAssetsFile catches.
            SettingsBaseWidget widget = (SettingsBaseWidget) widgetClass.getDeclaredConstructor().newInstance();
            // Attributes are copied before recursing, because after readWidgets returns the parser
            // sits on the end tag, where they are no longer available.
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                widget.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            widget.getChildren().addAll(readWidgets(parser));
            widgets.add(widget);
        }
        return widgets;
    }
}
