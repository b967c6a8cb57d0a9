/*
 * Hooks an activity passes to its ads manager. onCreate comes before the others, and onUserAction
 * marks a moment where an interstitial may be shown.
 */
package com.melvevel.common.ads;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Ads of one activity, driven by its lifecycle and its user's actions.
 */
public interface IActivityAdsManager {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onUserAction(Activity activity);

    void onConfigurationChanged(Configuration newConfig);
}
