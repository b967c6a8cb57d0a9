/*
 * Connects the generic SettingsActivity to ULWP's static state: the settings manager comes from
 * ULWP.init, and the ads decision and ad unit ids come from the app's info.
 */
package com.melvevel.ulwp;

import com.melvevel.common.ads.ActivityAdsManager;
import com.melvevel.common.ads.IActivityAdsManager;
import com.melvevel.ulwp.settings.SettingsActivity;
import com.melvevel.ulwp.settings.SettingsManager;

/**
 * The wallpaper's settings screen: shows the settings ULWP built, with ads as the app's info
 * asks.
 */
public class ULWPSettingsActivity extends SettingsActivity {

    @Override
    protected SettingsManager getSettingsManager() {
        return ULWP.getSettingsManager();
    }

    @Override
    protected boolean displayAds() {
        return ULWP.getInfo().displayAds();
    }

    @Override
    protected IActivityAdsManager createAdsManager() {
        // With ads on, it builds a banner and interstitial manager from the info's two ids;
        // otherwise the parent's choice is used, which AdsTest finds to be
        // ActivityAdsManagerEmpty.
        if (displayAds()) {
            return new ActivityAdsManager(ULWP.getInfo().getBannerAdId(), ULWP.getInfo().getInterstitialAdId());
        }
        return super.createAdsManager();
    }
}
