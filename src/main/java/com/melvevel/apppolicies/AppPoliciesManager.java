/*
 * Persists in a private SharedPreferences file whether the user accepted the app's policies, and
 * tells registered listeners about it. getInstance keeps one manager per application context.
 * addListener reports the current state to each new listener at once. The accept button of the
 * dialog from showConsentDialogIfNeeded stores the flag and then notifies every registered
 * listener. Consent counts as required until that button is pressed, because the stored flag
 * defaults to false.
 */
package com.melvevel.apppolicies;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.melvevel.ulwp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps whether the user accepted the app's policies and tells its listeners.
 */
public class AppPoliciesManager {
    private static final String PREFERENCES = "app_policies";
    private static final String KEY_CONSENT = "consent";

    /**
     * Replaced when a call passes a context whose application context differs from the cached one;
     * the new manager starts with an empty listener list.
     */
    private static AppPoliciesManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final List<IAppPoliciesEventListener> listeners = new ArrayList<>();

    private AppPoliciesManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * One manager for the application.
     */
    public static AppPoliciesManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppPoliciesManager(appContext);
        }
        return instance;
    }

    public boolean isConsentRequired() {
        // A missing key reads as false, so a fresh install requires consent.
        return !preferences.getBoolean(KEY_CONSENT, false);
    }

    /**
     * The new listener is told at once whether consent is still required.
     */
    public void addListener(IAppPoliciesEventListener listener) {
        // An ArrayList keeps duplicates, so a listener added twice is called twice on acceptance.
        listeners.add(listener);
        if (isConsentRequired()) {
            listener.onAppPoliciesConsentRequired();
        } else {
            listener.onAppPoliciesConsentNotRequired();
        }
    }

    public void removeListener(IAppPoliciesEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the policies with an accept button while consent is required; returns null otherwise.
     * Cancelling the dialog leaves consent required.
     */
    public AlertDialog showConsentDialogIfNeeded(Activity activity) {
        if (!isConsentRequired()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.ulwp_policiesTitle)
                .setMessage(R.string.ulwp_policiesText)
                .setPositiveButton(R.string.ulwp_policiesAccept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory value at once and writes to disk in the
                        // background, so isConsentRequired already returns false when the
                        // listeners below run.
                        preferences.edit().putBoolean(KEY_CONSENT, true).apply();
                        // Iterates a copy, so a listener may add or remove listeners inside its
                        // callback without a ConcurrentModificationException.
                        for (IAppPoliciesEventListener listener : new ArrayList<>(listeners)) {
                            listener.onAppPoliciesConsentObtained();
                        }
                    }
                })
                .show();
    }
}
