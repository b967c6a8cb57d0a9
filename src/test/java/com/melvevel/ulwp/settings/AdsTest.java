/*
 * Robolectric tests of the ads wiring on the settings screen. The first relies on the app's info
 * turning ads on: it finds the banner as the second child of the column that ActivityAdsManager
 * builds, counts ad views across the window, and then clicks the first settings widget so the user
 * action shows an interstitial. The second calls ULWP.init again with info that turns ads off,
 * then checks that the screen gets the empty manager and shows no banner.
 */
package com.melvevel.ulwp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.melvevel.common.ads.ActivityAdsManagerEmpty;
import com.melvevel.ulwp.R;
import com.melvevel.ulwp.ULWP;
import com.melvevel.ulwp.ULWPInfo;
import com.melvevel.ulwp.ULWPSettingsActivity;
import com.fentetra.aquariumfish3d.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Counts the view itself and then every descendant, depth first.
     */
    private static int countAdViews(View view) {
        int count = view instanceof AdView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countAdViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void settingsScreenShowsBannerAndInterstitialOnSettingChange() {
        SettingsActivity activity = Robolectric.buildActivity(ULWPSettingsActivity.class).setup().get();
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AdView banner = (AdView) column.getChildAt(1);
        assertEquals(ULWP.getInfo().getBannerAdId(), banner.getAdUnitId());
        // Exactly one ad view across the whole window means the banner was added once.
        assertEquals(1, countAdViews(activity.getWindow().getDecorView()));

        ((ViewGroup) activity.findViewById(R.id.lwpSettings_layout)).getChildAt(0).performClick();

        // Relies on the ads library in the test environment showing the loaded interstitial as a
        // dialog whose text includes its ad unit id.
        View interstitial = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shadowOf(interstitial).innerText().contains(ULWP.getInfo().getInterstitialAdId()));
    }

    @Test
    public void withoutAdsTheManagerIsEmptyAndNoBannerShows() {
        // Running init again replaces ULWP's info and settings manager for this process, so the
        // screen built below reads displayAds as false; the ad ids here are never used.
        ULWP.init(RuntimeEnvironment.getApplication(), new ULWPInfo(RuntimeEnvironment.getApplication()) {
            @Override
            public Class getWallpaperServiceClass() {
                return Wallpaper.class;
            }

            @Override
            public boolean displayAds() {
                return false;
            }

            @Override
            public String getBannerAdId() {
                return "banner";
            }

            @Override
            public String getInterstitialAdId() {
                return "interstitial";
            }
        });

        SettingsActivity activity = Robolectric.buildActivity(ULWPSettingsActivity.class).setup().get();

        assertTrue(activity.getAdsManager() instanceof ActivityAdsManagerEmpty);
        // No ad view anywhere in the window confirms that the empty manager left the layout
        // untouched.
        assertEquals(0, countAdViews(activity.getWindow().getDecorView()));
    }
}
