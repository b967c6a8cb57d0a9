/*
 * Abstract description that each app passes to ULWP.init: the WallpaperService subclass to launch,
 * whether ads show, and the ad unit ids. The context is kept for subclasses.
 */
package com.melvevel.ulwp;

import android.content.Context;

/**
 * What an app tells ULWP about itself: its wallpaper service and its ad settings.
 */
public abstract class ULWPInfo {

    protected final Context context;

    public ULWPInfo(Context context) {
        this.context = context;
    }

    public abstract Class getWallpaperServiceClass();

    public abstract boolean displayAds();

    public abstract String getBannerAdId();

    public abstract String getInterstitialAdId();
}
