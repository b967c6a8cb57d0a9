/*
 * Builds an ACTION_CHANGE_LIVE_WALLPAPER intent naming the service class from ULWP.getInfo(),
 * starts it and finishes at once, so the activity shows no UI of its own; ULWP.init must have run
 * before it.
 */
package com.melvevel.ulwp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started from the app icon: opens the system's preview of the app's live wallpaper, then
 * finishes.
 */
public class ULWPLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, ULWP.getInfo().getWallpaperServiceClass()));
        startActivity(intent);
        // Finishing right after startActivity means leaving the preview never returns to this
        // empty activity.
        finish();
    }
}
