/*
 * Drives the settings layer under Robolectric from two ends. Raw strings passed to
 * EventsProxy.receive act as Unity's requests, and clicks on the views of a fully set-up
 * ULWPSettingsActivity act as the user. Results are checked in two places: the SettingsManager
 * from ULWP.getSettingsManager(), and the stub's static UnityPlayer.sentMessages list, whose
 * newest entry is the last message sent. The remaining tests cover typed getter fallbacks,
 * StringArrayConverter round trips and constructor failures.
 */
package com.melvevel.ulwp.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.melvevel.ulwp.R;
import com.melvevel.ulwp.ULWP;
import com.melvevel.ulwp.ULWPSettingsActivity;
import com.melvevel.ulwp.settings.items.SettingsCheckBoxItem;
import com.melvevel.unity.eventsproxy.Message;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SettingsManager settings = ULWP.getSettingsManager();

    /**
     * setup() takes the activity through create, start and resume, so its views exist. The tests
     * then rely on child 0 of the returned layout being the bubbles checkbox and child 1 being the
     * water colour item.
     */
    private static LinearLayout openSettingsScreen() {
        return Robolectric.buildActivity(ULWPSettingsActivity.class).setup().get()
                .findViewById(R.id.lwpSettings_layout);
    }

    /**
     * Index 2 of a recorded send holds the serialized message. If nothing has been sent yet,
     * get(-1) throws IndexOutOfBoundsException.
     */
    private static Message lastSentToUnity() {
        return Message.deserialize(UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)[2]);
    }

    @Test
    public void unityGetsAllSettingsOnRequest() {
        com.melvevel.unity.eventsproxy.EventsProxy.receive("ULWPSettings;getSettings;STRING;");

        Message reply = lastSentToUnity();
        assertEquals("ULWPSettings", reply.getHandlerId());
        assertEquals("settings", reply.getMessageId());
        assertEquals(Map.of("bubbles", "true", "waterColor", "#FF1E6FA8"), reply.getDataParameters());
    }

    @Test
    public void checkBoxChangeIsStoredAndSentToUnity() {
        // The bubbles default is true, so one click turns it to false. The change is both stored
        // and pushed to Unity as a single-entry parameter map.
        openSettingsScreen().getChildAt(0).performClick();

        assertFalse(settings.getValueBool("bubbles", true));
        Message sent = lastSentToUnity();
        assertEquals("settingChanged", sent.getMessageId());
        assertEquals(Map.of("bubbles", "false"), sent.getDataParameters());
    }

    @Test
    public void restoreDefaultsAfterConfirmingResetsEveryItem() {
        settings.setValue("bubbles", false, false);
        settings.setValue("waterColor", "#FF000000", false);
        LinearLayout layout = openSettingsScreen();
        assertFalse(((CheckBox) layout.getChildAt(0)).isChecked());

        ((ViewGroup) layout.getParent().getParent()).findViewById(R.id.lwpSettings_restoreDefaultSettingsBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main thread before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("true", settings.getValue("bubbles", null));
        assertEquals("#FF1E6FA8", settings.getValue("waterColor", null));
        assertTrue(((CheckBox) layout.getChildAt(0)).isChecked());
    }

    @Test
    public void colourDialogStoresOnOkNotOnCancel() {
        LinearLayout layout = openSettingsScreen();

        pickColourBelowCentre(layout).findViewById(R.id.ulwp_dialogColorPicker_buttonCancel).performClick();
        assertEquals("#FF1E6FA8", settings.listSettings().get("waterColor"));

        pickColourBelowCentre(layout).findViewById(R.id.ulwp_dialogColorPicker_buttonOK).performClick();
        // Straight below the centre is a quarter turn: halfway from magenta to blue.
        assertEquals("#FF8000FF", settings.getValue("waterColor", null));
    }

    /**
     * Clicks the colour item and idles so the dialog is showing. It then sends one move event 10
     * px straight below the centre of the picker, which is the first child of the dialog's
     * content, and leaves the caller to press OK or Cancel.
     */
    private static Dialog pickColourBelowCentre(LinearLayout layout) {
        layout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.ulwp_dialogColorPicker_content);
        View picker = content.getChildAt(0);
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                picker.getWidth() / 2f, picker.getHeight() / 2f + 10, 0));
        return dialog;
    }

    @Test
    public void typedValuesFallBackToDefaultsWhenAbsentOrUnparsable() {
        assertEquals(7, settings.getValueInt("count", 7));
        assertTrue(settings.getValueBool("count", true));
        assertArrayEquals(new String[]{"x"}, settings.getValueStrings("count", new String[]{"x"}));

        // 1.5 is neither an int nor a long, so those getters fall back to 7, while the float
        // getter parses it.
        settings.setValue("count", "1.5", false);
        assertEquals(7, settings.getValueInt("count", 7));
        assertEquals(7L, settings.getValueLong("count", 7L));
        assertEquals(1.5f, settings.getValueFloat("count", 0f), 0f);

        settings.setValue("count", "yes", false);
        // A stored value other than true reads as false rather than falling back to the default.
        assertFalse(settings.getValueBool("count", true));
        // 2^40 lies past the int range, so this checks that the long path keeps every bit.
        settings.setValue("count", 1L << 40, false);
        assertEquals(1L << 40, settings.getValueLong("count", 0L));
    }

    @Test
    public void stringArraysRoundTrip() {
        // Each element holds something the encoding must escape or keep: a semicolon, nothing at
        // all, and the characters ü, & and %.
        String[] values = {"a;b", "", "ü & %"};
        settings.setValue("names", values, false);
        assertArrayEquals(values, settings.getValueStrings("names", null));
        // An empty array and an array of one empty string must encode differently, or one would
        // parse back as the other.
        assertArrayEquals(new String[0], StringArrayConverter.parse(StringArrayConverter.toString(new String[0])));
        assertArrayEquals(new String[]{""}, StringArrayConverter.parse(StringArrayConverter.toString(new String[]{""})));
    }

    @Test
    public void unreadableSettingsFileFailsWithIOException() {
        Context context = RuntimeEnvironment.getApplication();
        // An element naming no given widget class, and a file that is not there.
        assertThrows(IOException.class, () -> new SettingsManager(context,
                new Class<?>[]{SettingsCheckBoxItem.class}, ULWP.SETTINGS_FILE));
        assertThrows(IOException.class, () -> new SettingsManager(context,
                new Class<?>[]{SettingsCheckBoxItem.class}, "missing.xml"));
    }
}
