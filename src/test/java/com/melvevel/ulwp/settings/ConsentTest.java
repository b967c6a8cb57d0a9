/*
 * Robolectric tests of the consent flow, both on the settings screen and on AppPoliciesManager
 * directly. The first accepts the consent dialog on one settings screen, then opens a second one
 * and checks that no new dialog appears. The second checks that cancelling keeps consent required,
 * that a removed listener hears only the call made when it was added, and that no dialog is
 * returned after acceptance. Both assume each test starts with no consent stored.
 */
package com.melvevel.ulwp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.melvevel.apppolicies.AppPoliciesManager;
import com.melvevel.apppolicies.IAppPoliciesEventListener;
import com.melvevel.ulwp.ULWPSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void settingsScreenAsksForConsentOnlyUntilAccepted() {
        SettingsActivity first = Robolectric.buildActivity(ULWPSettingsActivity.class).setup().get();
        // With no consent stored, the settings screen is expected to have shown the dialog during
        // setup.
        AlertDialog dialog = first.apConsentDialog;
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the messages that the button click posts, including the
        // dialog's dismissal, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(first.apConsentDialog);

        // Counts the dialogs shown so far, so the check below proves that building the second
        // screen showed none.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        SettingsActivity second = Robolectric.buildActivity(ULWPSettingsActivity.class).setup().get();
        assertNull(second.apConsentDialog);
        assertEquals(shown, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void cancelKeepsConsentRequiredAndRemovedListenerHearsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPoliciesManager manager = AppPoliciesManager.getInstance(activity);
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        manager.addListener(kept);
        manager.addListener(removed);
        // The removed listener already received "required" when it was added.
        manager.removeListener(removed);

        manager.showConsentDialogIfNeeded(activity).cancel();
        assertTrue(manager.isConsentRequired());

        manager.showConsentDialogIfNeeded(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The kept listener heard "required" when added and "obtained" on acceptance; the cancel
        // produced no call.
        assertEquals(List.of("required", "obtained"), kept.calls);
        assertEquals(List.of("required"), removed.calls);
        // Once consent is stored, no dialog is built and null comes back.
        assertNull(manager.showConsentDialogIfNeeded(activity));
    }

    /**
     * Records each callback as a short word in call order, so tests can compare the whole sequence
     * at once.
     */
    private static class Recorder implements IAppPoliciesEventListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAppPoliciesConsentRequired() {
            calls.add("required");
        }

        @Override
        public void onAppPoliciesConsentNotRequired() {
            calls.add("not required");
        }

        @Override
        public void onAppPoliciesConsentObtained() {
            calls.add("obtained");
        }

        @Override
        public void onAppPrivacySettingsUpdate() {
            calls.add("privacy");
        }
    }
}
