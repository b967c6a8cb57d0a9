/*
 * Callbacks through which AppPoliciesManager reports the consent state to interested code.
 */
package com.melvevel.apppolicies;

public interface IAppPoliciesEventListener {
    void onAppPoliciesConsentRequired();

    void onAppPoliciesConsentNotRequired();

    void onAppPoliciesConsentObtained();

    void onAppPrivacySettingsUpdate();
}
