/*
 * Implements every ads hook as a no-op, so an activity drives its ads manager the same way whether
 * or not ads are shown; AdsTest expects the settings screen to hold this manager when the app's
 * info turns ads off.
 */
package com.melvevel.common.ads;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Shows no ads.
 */
public class ActivityAdsManagerEmpty implements IActivityAdsManager {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onUserAction(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
