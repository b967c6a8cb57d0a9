/*
 * Lays out the settings supplied by a subclass's SettingsManager and coordinates optional ads and
 * privacy-consent prompts across the activity lifecycle. An ads manager is always created in
 * onCreate. Its lifecycle hooks and the user-action forwarding run only when displayAds returns
 * true, which it does only if a subclass overrides it. Consent events arrive only between onStart
 * and onStop, and apConsentDialog holds at most one consent dialog at a time. getInstance exposes
 * a static reference to the current activity.
 */
package com.melvevel.ulwp.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.melvevel.apppolicies.AppPoliciesManager;
import com.melvevel.apppolicies.IAppPoliciesEventListener;
import com.melvevel.common.ads.ActivityAdsManagerEmpty;
import com.melvevel.common.ads.IActivityAdsManager;
import com.melvevel.ulwp.R;

public abstract class SettingsActivity extends Activity implements IAppPoliciesEventListener {
    public static final String INTENT_EXTRA__NON_TRANSPARENT = "non.transparent";
    /**
     * Set in both onCreate and onResume, so getInstance returns the last activity created or
     * resumed, and cleared when that activity is destroyed.
     */
    protected static SettingsActivity instance;
    /**
     * Added as a listener in onStart and removed in onStop, so consent callbacks reach only a
     * started activity.
     */
    protected AppPoliciesManager apConsentManager;
    /**
     * Non-null only while this activity holds a shown consent dialog; cancelling it,
     * closeConsentDialog or onDestroy clears it.
     */
    protected AlertDialog apConsentDialog;
    protected IActivityAdsManager adsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setTheme(R.style.AppTheme);

        setContentView(R.layout.ulwp_settings_activity);

        // Runs after setContentView, so the layout must already contain lwpSettings_layout, and
        // the subclass must be able to return its manager at this point.
        getSettingsManager().display(findViewById(R.id.lwpSettings_layout));

        apConsentManager = AppPoliciesManager.getInstance(this);

        // Created whether or not ads are shown; subclasses override createAdsManager to supply
        // their own implementation.
        adsManager= createAdsManager();
        if (displayAds()) {
            getAdsManager().onCreate(this);
            // Each user action reported by the settings widgets is passed on to the ads manager.
            getSettingsManager().setOnUserActionListener(new SettingsManager.OnUserActionListener() {
                @Override
                public void onUserAction(View view) {
                    Log.d("SettingsActivity", " ==> On User Action");
                    SettingsActivity.this.getAdsManager().onUserAction(SettingsActivity.this);

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        apConsentManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        apConsentManager.removeListener(this);
    }

    @Override
    public  void onDestroy(){
        super.onDestroy();
        if (displayAds()) {
            getAdsManager().onDestroy(this);
        }
        closeConsentDialog();
        // Clears the static reference only if no newer activity has replaced it, so destroying an
        // old instance does not wipe out a live one.
        if (instance == this) {
            instance = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again here so that, with several instances, getInstance points at the one brought to
        // the front most recently.
        instance = this;
        if (displayAds()) {
            getAdsManager().onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (displayAds()) {
            getAdsManager().onPause(this);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (displayAds()) {
            getAdsManager().onConfigurationChanged(newConfig);
        }
    }

    public static SettingsActivity getInstance() {
        return instance;
    }

    public void onClick(View view) {
        // Handles only the restore-defaults button and ignores other ids; the prompt is the string
        // resource with a question mark added.
        if (view.getId() == R.id.lwpSettings_restoreDefaultSettingsBtn) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.lwps_RestoreDefaultSettings) + "?");
            alertDialog.setPositiveButton(getString(android.R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Resets every item the settings manager has indexed to its default
                            // value.
                            getSettingsManager().restoreDefaults();
                            dialog.dismiss();
                        }
                    });
            alertDialog.setNegativeButton(getString(android.R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.create().show();
        }
    }

    protected IActivityAdsManager createAdsManager(){
        return new ActivityAdsManagerEmpty();
    }

    protected IActivityAdsManager getAdsManager(){
        return adsManager;
    }

    protected abstract SettingsManager getSettingsManager();

    @Override
    public void onAppPoliciesConsentRequired() {
        Log("showConsentDialogIfNeeded");
        // This check stops a second event from stacking another dialog on top of one already
        // showing. If showConsentDialogIfNeeded returns null, nothing is kept and a later event
        // tries again.
        if (apConsentDialog == null) {
            apConsentDialog = apConsentManager.showConsentDialogIfNeeded(this);
            if (apConsentDialog != null) {
                apConsentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log("consent dialog canceled");
                        // Clearing the field lets a later consent-required event show a new
                        // dialog.
                        apConsentDialog = null;
                    }
                });
            }
        }
    }

    @Override
    public void onAppPoliciesConsentNotRequired() {
        closeConsentDialog();
    }

    @Override
    public void onAppPoliciesConsentObtained() {
        closeConsentDialog();
    }

    @Override
    public void onAppPrivacySettingsUpdate() {

    }

    protected void closeConsentDialog() {
        // Does nothing when no dialog is held, so onDestroy and both consent callbacks can all
        // call it.
        if (apConsentDialog != null) {
            apConsentDialog.dismiss();
            apConsentDialog = null;
        }
    }

    protected void Log(String s) {
        Log.i("ULWPSettingsActivity", s);
    }

    protected boolean displayAds() {
        // With false, every ad hook stays off unless a subclass overrides this.
        return false;
    }
}
