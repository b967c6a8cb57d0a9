/*
 * Adds a banner and an interstitial to one activity. onCreate must run after the activity has set
 * its content view: it moves that view into a vertical column above a banner, then starts loading
 * the banner and the first interstitial. The loaded interstitial waits in a field until
 * onUserAction shows it once and starts loading the next one, so actions made before a load
 * finishes show nothing. The onResume, onPause and onDestroy calls go to the banner, which exists
 * only after onCreate.
 */
package com.melvevel.common.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A banner below the activity's content, and an interstitial shown on a user action once one
 * is loaded.
 */
public class ActivityAdsManager implements IActivityAdsManager {
    private final String bannerAdId;
    private final String interstitialAdId;
    private AdView bannerView;
    private InterstitialAd interstitialAd;

    public ActivityAdsManager(String bannerAdId, String interstitialAdId) {
        this.bannerAdId = bannerAdId;
        this.interstitialAdId = interstitialAdId;
    }

    @Override
    public void onCreate(Activity activity) {
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(bannerAdId);

        // The content and the banner are stacked, so the banner covers none of the content.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        // The activity's own layout is the first child of the content frame; it is detached so it
        // can be put inside the column.
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the content all the height left after the banner takes its
        // wrap-content height.
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
        column.addView(bannerView, bannerParams);
        // setContentView replaces the content frame's children with the column, which now holds
        // the original layout.
        activity.setContentView(column);

        bannerView.loadAd(new AdRequest.Builder().build());
        loadInterstitial(activity);
    }

    private void loadInterstitial(Activity activity) {
        InterstitialAd.load(activity, interstitialAdId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Until this callback runs, interstitialAd stays null and onUserAction
                        // does nothing.
                        interstitialAd = ad;
                    }
                });
    }

    @Override
    public void onResume(Activity activity) {
        bannerView.resume();
    }

    @Override
    public void onPause(Activity activity) {
        bannerView.pause();
    }

    @Override
    public void onDestroy(Activity activity) {
        bannerView.destroy();
    }

    @Override
    public void onUserAction(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared before reloading so the same ad is never shown twice; a user action before
            // the next load finishes is ignored.
            interstitialAd = null;
            loadInterstitial(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
