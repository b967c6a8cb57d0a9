/*
 * Registers the app with the ULWP library at startup, naming the wallpaper service class it should
 * run, switching ads on and giving the banner and interstitial ad unit ids.
 */
package com.fentetra.aquariumfish3d;

import android.app.Application;

import com.melvevel.ulwp.ULWP;
import com.melvevel.ulwp.ULWPInfo;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Done in Application.onCreate so these settings are in place before the app's activities
        // and services are created.
        ULWP.init(getApplicationContext(), new ULWPInfo(this) {
            @Override
            public Class getWallpaperServiceClass() {
                return Wallpaper.class;
            }

            @Override
            public boolean displayAds() {
                return true;
            }

            @Override
            public String getBannerAdId() {
                return "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
            }

            @Override
            public String getInterstitialAdId() {
                return "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
            }
        });
    }
}
